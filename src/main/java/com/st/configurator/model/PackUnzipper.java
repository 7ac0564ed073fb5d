package com.st.configurator.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * A class use to unzip a STCubeX pack or an other one.
 */
public class PackUnzipper {
    static final Logger LOG = Logger.getLogger(PackUnzipper.class.getName());

    private String packFilePath = null;
    private String unzipTargetDir = null;

    /**
     * Unziper constructor
     * 
     * @param packFilePath a pack absolute path
     * @param unzipTargetDir the directory where to extract the pack
     */
    public PackUnzipper(String packFilePath, String unzipTargetDir) {
        this.packFilePath = packFilePath;
        this.unzipTargetDir = unzipTargetDir;
    }

    /**
     * Function to extract a pack file. A buffer is used in order to not consume to much RAM. Note that all files are
     * overwritten.
     */
    public List<String> unzip() {
        // return a list of errors if any for a better feedback in end user
        List<String> errors = new ArrayList<>();

        // Buffer size in read / copy operations
        final byte[] buffer = new byte[524288];

        // Any IOException, whether opening the archive or copying an entry, stops the remaining
        // entries and adds one error. Errors collected before that are kept.
        try (ZipFile zipFile = new ZipFile(packFilePath)) {
            System.out.println("packFilePath = " + packFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            LOG.info("Unzip Pack - START");

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // Create a directory if needed
                if (entry.isDirectory()) {
                    // Entry names are appended as stored in the archive. The path is checked
                    // before anything is created on disk.
                    String destPath = unzipTargetDir + File.separator + entry.getName();
                    LOG.debug("dir  : " + entry.getName() + " => " + destPath);

                    if (!isValidDestPath(destPath)) {
                        errors.add("Unzip Pack: Invalid directory output path: " + destPath);
                        continue;
                    }

                    File file = new File(destPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                // Create a file
                } else {
                    String destPath = unzipTargetDir + File.separator + entry.getName();
                    File file = new File(destPath);

                    // The check runs before the parent directory or file is created, so a rejected
                    // entry leaves nothing behind and extraction goes on with the next entry.
                    if (!isValidDestPath(destPath)) {
                        errors.add("Unzip Pack: Invalid file output path: " + destPath);
                        continue;
                    }

                    // Ensure that the parent directory is well created
                    File parentFile = file.getParentFile();
                    // The parent is created even when the archive has no directory entry for it,
                    // or lists that entry after its files.
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    // Extract file from pack
                    try (InputStream inputStream = zipFile.getInputStream(entry);
                         FileOutputStream outputStream = new FileOutputStream(destPath)) {
                        // read may return fewer bytes than the buffer holds, so only that count is
                        // written. -1 marks the end of the entry.
                        int data = inputStream.read(buffer);
                        while (data != -1) {
                            outputStream.write(buffer, 0, data);
                            data = inputStream.read(buffer);
                        }
                    }

                    LOG.debug("file : " + entry.getName() + " => " + destPath);
                }
            }

            LOG.info("Unzip Pack - END");

        } catch (IOException e) {
            LOG.fatal("Exception caught", e);
            errors.add("Unzip Pack: Extraction failed for " + packFilePath + ": " + e.getMessage());
        }

        return errors;
    }

    /**
     * Check destination path for Zip slip vulnerability. Zip slip is a critical vulnerability found in many archive
     * libraries that allows an attacker to write files outside of a temporary destination directory.
     * 
     * @param sDestPath the destination path
     * @return true is the destination is valid
     */
    private boolean isValidDestPath(String sDestPath) {

        Path destPath = Paths.get(sDestPath);
        Path destPathNormalized = destPath.normalize();

        // The normalized path must start with the target directory plus a separator. For example,
        // target "/tmp/out" with entry "../x" gives "/tmp/out/../x", which normalizes to "/tmp/x"
        // and is rejected. This is a plain string compare, so unzipTargetDir must already be in
        // normalized form without a trailing separator. "/tmp/out/" would be compared as
        // "/tmp/out//", and every entry would fail.
        return destPathNormalized.toString().startsWith(unzipTargetDir + File.separator);
    }
}
