package com.obsatro.business.commons.tools;

import java.io.File;
import java.io.FileFilter;

/**
 * File helpers.
 */
public final class FileTool {

    private FileTool() {
    }

    /**
     * Deletes the files (and directories with their content) in the given directory that the filter
     * accepts; a null filter accepts all. The directory itself stays.
     */
    public static void delete(FileFilter fileFilter, File directory) {
        File[] files = directory.listFiles(fileFilter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(null, file);
            }
            file.delete();
        }
    }
}
