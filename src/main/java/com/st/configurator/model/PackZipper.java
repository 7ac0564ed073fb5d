package com.st.configurator.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * A class use to zip a complete MX project in order to save it as a PACK.
 *
 */
public class PackZipper {

    static final Logger LOG = Logger.getLogger(PackZipper.class.getName());

    List<File> filesListInDir = new ArrayList<>();

    /**
     * Function to create a STCubeX pack file
     * 
     * @param packDir reference to the directory that contains all the MX project files
     * @param packFileName name of the pack file with its path
     * @param emptyMxProject set to true if you want to create an empty mx project like pdsc/MX/MX.../CubeMX directory
     */
    void createPackFile(File packDir, String packFileName, boolean emptyMxProject) {

        try (FileOutputStream fos = new FileOutputStream(packFileName);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            populateFilesList(packDir, emptyMxProject);
            LOG.info("Zip Pack - START");

            // Create the pack file from all files and sub-directories
            for (File file : filesListInDir) {
                LOG.debug("Zipping " + file.getAbsolutePath());

                // Zip files
                if (file.isFile()) {
                    ZipEntry entry = new ZipEntry(file.getAbsolutePath().substring(packDir.getAbsolutePath().length() + 1,
                                                                                   file.getAbsolutePath().length()));
                    zos.putNextEntry(entry);

                    try (FileInputStream fis = new FileInputStream(file.getAbsolutePath())) {

                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, len);
                        }

                        zos.closeEntry();
                    }

                // Zip directories
                // Need a blank entry for empty directories
                } else if (file.isDirectory()) {
                    ZipEntry entry = new ZipEntry(file.getAbsolutePath().substring(packDir.getAbsolutePath().length() + 1,
                                                                                   file.getAbsolutePath().length()) + "/");
                    zos.putNextEntry(entry);

                    zos.closeEntry();
                }
            }
            LOG.info("Zip Pack - END");

        } catch (IOException e) {
            LOG.fatal("Exception caught", e);
        }
    }

    /**
     * A method that populates filesListInDir reference. No new instance of filesListInDir is allocated in order to
     * destroy properly its data.
     * 
     * @param dir the root directory
     * @param emptyMxProject a boolean that is set to true if you want to create an empty MX project
     *
     * @throws IOException Operations on file structure exception
     */
    private void populateFilesList(File dir, boolean emptyMxProject) throws IOException {
        File[] files = dir.listFiles();

        for (File file : files) {
            if (file.isFile()) {
                filesListInDir.add(file);
            } else if (emptyMxProject && file.getPath().endsWith("CubeMX")) {
                // Empty MX project => don't keep CubeMX directory (and all its child folders)
            } else {
                filesListInDir.add(file);
                populateFilesList(file, true);
            }
        }
    }
}
