/*
 * Fetches the installation manual for a vehicle generation number from the backend service and
 * turns it into a Pair the activity can display. The Boolean is true for PDF data, which is
 * written to a temp file in the app cache directory and returned as a file Uri. Otherwise the
 * Boolean is false and the Uri is the manual's URL, parsed. An invalid manual, or any other
 * exception, leaves process as an ErrorCodeRuntimeException with the download-failure code.
 */
package com.obsatro.telematics.drlink.app.common;

import android.net.Uri;
import android.util.Pair;

import com.obsatro.business.commons.tools.QuietClose;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.installation.InstallationManual;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Task for loading installation instructions. Method process() checks if we can properly get instructions file and returns it via Uri.
 * If instructions are in PDF format uri is a result of saving instructions in temp file, if no, uri is a result of getting real address of instruction file.
 */
public class LoadInstallationInstructionTask extends AbstractTask<Pair<Boolean, Uri>> {
    private final Long vehicleGenerationNumber;
    private final DrLinkApplication drLinkApplication;

    public LoadInstallationInstructionTask(final Long vehicleGenerationNumber, final DrLinkApplication drLinkApplication,
                                           final TaskCallback<Pair<Boolean, Uri>, ?> pairTaskCallback) {
        super(pairTaskCallback, drLinkApplication.getAnalyticsTracker());
        this.vehicleGenerationNumber = vehicleGenerationNumber;
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Pair<Boolean, Uri> process() {
        FileOutputStream outputStream = null;
        Pair<Boolean, Uri> result;
        try {
            final InstallationManual installationManual = drLinkApplication.getDrLinkBackendService()
                    .getInstallationManual(vehicleGenerationNumber);

            if (installationManual.isValid()) {
                if (installationManual.isPdf()) {
                    // createTempFile appends a unique part and, with a null suffix, ".tmp" to the
                    // given prefix, so each call creates a new file in the cache directory.
                    final File file = File.createTempFile("installation-instruction.pdf", null, drLinkApplication.getCacheDir());
                    outputStream = new FileOutputStream(file);
                    outputStream.write(installationManual.getData());
                    outputStream.flush();
                    result = Pair.create(true, Uri.fromFile(file));
                } else {
                    result = Pair.create(false, Uri.parse(installationManual.getUrl()));
                }
            } else {
                throw new ErrorCodeRuntimeException(DrLinkErrorCode.UNABLE_TO_DOWNLOAD_INSTALLATION_INSTRUCTION);
            }

        } catch (final ErrorCodeRuntimeException error) {
            // Errors that already carry a code, including the invalid-manual case, are rethrown
            // unchanged so the generic catch below does not wrap them again.
            throw error;
        } catch (final Exception error) {
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.UNABLE_TO_DOWNLOAD_INSTALLATION_INSTRUCTION, error);
        } finally {
            // Runs on every path, including URL results and failures where the stream was never
            // opened and is still null.
            QuietClose.silently(outputStream);
        }
        return result;
    }
}
