package com.obsatro.business.commons.tools;

import java.io.File;

/**
 * The base directory in which files are stored, e.g. the app's private files directory (the
 * methods match those of android.content.Context).
 */
public interface BaseDirContext {

    File getFilesDir();

    /**
     * Deletes the file of the given name in {@link #getFilesDir()}.
     *
     * @return true if the file was deleted
     */
    boolean deleteFile(String name);
}
