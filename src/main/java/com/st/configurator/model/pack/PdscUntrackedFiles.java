/*
 * Keeps files that the pack description does not point to, each as a pair of a source name and a
 * destination name. populate loads the pairs from a text list file with one "source::destination"
 * pair per line. The UI table adds and removes entries and reads them back as UiPackFile objects.
 * addUntrackedFile refuses a destination that is already in use, so through it each destination
 * name appears once.
 */
package com.st.configurator.model.pack;

import com.st.configurator.exchange.UiPackFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/*****************************************************
 *  This part is responsible to store Model Data for files
 *  that are not pointed by the Pack
 */
public class PdscUntrackedFiles {
    static final Logger LOG = Logger.getLogger(PdscUntrackedFiles.class.getName());

    private ArrayList<UntrackedFile> untrackedFilesList = new ArrayList<UntrackedFile>();

    /********************************************
     *  Methods for UI (Table)
     ********************************************/
    public boolean isEmpty() {
        return untrackedFilesList.isEmpty();
    }

    /**
     * The file is added only when checkUiUntrackedFile finds no conflict, and that check's errors
     * are returned.
     */
    public ArrayList<String> addUntrackedFile(UiPackFile uiUntrackedFile) {
        // check validity
        ArrayList<String> errors = checkUiUntrackedFile(uiUntrackedFile);

        // add info to model
        if (errors.isEmpty()) {
            untrackedFilesList.add(new UntrackedFile(uiUntrackedFile));
        }
        return errors;
    }

    public ArrayList<String> removeUntrackedFile(UiPackFile uiUntrackedFile) {
        ArrayList<String> errors = new ArrayList<String>();
        boolean found = false;
        for (UntrackedFile untrackedFile : untrackedFilesList) {
            // An entry is removed only when both its destination and source match. The loop breaks
            // right after the removal, so the for-each iterator is not advanced over the changed
            // list, which would throw ConcurrentModificationException.
            if (uiUntrackedFile.getDestinationName().equals(untrackedFile.getDestinationName()) &&
                 uiUntrackedFile.getSourceName().equals(untrackedFile.getSourceName())) {
                // file found
                untrackedFilesList.remove(untrackedFile);
                found = true;
                break;
            }

        }
        if (!found) {
            errors.add("- Unknown file");
        }
        return errors;
    }

    public ArrayList<UiPackFile> getUiUntrackedFilesList() {
        ArrayList<UiPackFile> uiUntrackedFileList = new ArrayList<UiPackFile>();
        for (UntrackedFile untrackedFile : untrackedFilesList) {
            // Each entry is converted with getUiUntrackedFile into a new list, so adding to or
            // removing from the result does not change the model.
            uiUntrackedFileList.add(untrackedFile.getUiUntrackedFile());
        }
        return uiUntrackedFileList;
    }

    /********************************************
     *  Various methods
     ********************************************/
    public void populate(String untrackedFilesListFile){
        // $*FILE*$::$*DEST_PATH*$     (group 1 source, group 2 destination)
        Pattern pLine;
        // Group 1 is greedy and takes everything up to the last "::". "src/a.c::inc" gives source
        // "src/a.c" and destination "inc", while "a::b::c" gives source "a::b" and destination
        // "c".
        pLine = Pattern.compile("^(.*)::(.*)");
        Matcher mLine;

        // clean list
        untrackedFilesList.clear();

        // read data
        try (BufferedReader buffer = new BufferedReader(new FileReader(untrackedFilesListFile))) {
            // The list was cleared before reading, so a read that fails leaves it empty or only
            // partly filled.
            String line;
            while((line = buffer.readLine()) != null) {
                // read and trim line
                line = line.trim();
                // check validity
                mLine = pLine.matcher(line);
                // Lines are trimmed first, so outer spaces are not part of the names. Blank lines
                // and lines without "::" do not match and are skipped without an error.
                if (mLine.matches()) {
                    UntrackedFile untrackedFile = new UntrackedFile(mLine.group(1), mLine.group(2));
                    untrackedFilesList.add(untrackedFile);
                }
            }
        } catch (IOException e) {
            // Any IOException, including a missing file, is only logged, and the caller gets no
            // error back.
            LOG.fatal("Exception caught", e);
        }
    }

    /** delete all element for close project */
    public void closeProject() {
        untrackedFilesList.clear();
    }

    private ArrayList<String> checkUiUntrackedFile(UiPackFile uiUntrackedFile) {

        ArrayList<String> errors = new ArrayList<String>();

        // Every existing entry with the same destination adds one message: "already added" when
        // the source matches too, and "destination error" when the destination is taken by another
        // source. An empty list means the file can be added.
        for (UntrackedFile untrackedFile : untrackedFilesList) {
            if (uiUntrackedFile.getDestinationName().equals(untrackedFile.getDestinationName())) {
                if (uiUntrackedFile.getSourceName().equals(untrackedFile.getSourceName())) {
                    errors.add("- File already added.");
                } else {
                    errors.add("- Destination error. Already used for "+untrackedFile.getSourceName());
                }
            }
        }
        return errors;
    }
}
