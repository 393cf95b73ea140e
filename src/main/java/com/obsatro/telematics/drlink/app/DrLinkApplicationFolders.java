package com.obsatro.telematics.drlink.app;

import android.content.Context;

import java.io.File;

/**
 * Paths to several folders used by the DrLink App.
 */
public class DrLinkApplicationFolders
{
    private static final String FIRMWARE_LIBRARY_FOLDER_NAME = "firmwarelibrary";
    private static final String LOGGING_FOLDER_NAME          = "logs";
    private static final String FIRMWARE_UPDATE_FOLDER_NAME  = "firmwareupdate";

    /**
     * Each folder getter rebuilds its path and re-checks the disk on every call. Nothing is
     * cached.
     */
    private final Context context;

    /**
     * @param context
     *        context in which the folders are created. The context is only used to retrieve the
     *        {@link Context#getExternalFilesDir(String)} directory.
     */
    public DrLinkApplicationFolders(Context context) {
        this.context = context;
    }

    public File getLoggingFolder() {
        // getExternalFilesDir may return null when external storage is unavailable. new File(null,
        // name) then yields a relative path.
        File folder = new File(context.getExternalFilesDir(null), LOGGING_FOLDER_NAME);
        if (!folder.exists()) {
            // The mkdirs result is ignored, so the returned folder may still not exist.
            folder.mkdirs();
        }
        return folder;
    }

    public File getFirmwareLibraryFolder() {
        File folder = new File(firmwareFeatureBaseDir(), FIRMWARE_LIBRARY_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public File getFirmwareUpdateFolder() {
        File folder = new File(firmwareFeatureBaseDir(), FIRMWARE_UPDATE_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Override point for the firmware folders only. The logging folder always uses the external
     * files directory.
     */
    protected File firmwareFeatureBaseDir() {
        return context.getExternalFilesDir(null);
    }
}
