package com.obsatro.telematics.drlink.app.firmwarelibrary;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInFirmware;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.installer.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The firmware library lists the backend's latest firmware and downloads it to the phone. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareLibraryJobTest {

    /**
     * Its firmware list is the source of both the expected request count and the expected file
     * bytes.
     */
    private BackendStandIn backend;
    private DrLinkApplication app;

    @Before
    public void setUp() {
        backend = LinkJobFixture.startBackend();
        app = LinkJobFixture.app();
    }

    @After
    public void tearDown() {
        // Releases the fixture's shared state so the next test starts with a fresh backend.
        LinkJobFixture.release();
    }

    @Test
    public void latestFirmwareIsDownloadedToThePhone() throws Exception {
        final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow records every enqueued request, so the test can count them and read their
        // URI, headers and destination.
        final ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Android's download ids are database row ids, starting at 1; Robolectric's start at 0,
        // an id the library treats as "no download". One earlier download of another app takes it.
        downloads.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost:8080/other")));
        // setup() runs the activity through create, start and resume, which is where the library's
        // query and downloads start.
        final FirmwareLibraryActivity activity = Robolectric.buildActivity(FirmwareLibraryActivity.class).setup().get();
        // Expected requests are the earlier placeholder plus one per firmware, e.g. two listed
        // firmware give 3.
        final int listed = backend.firmware.size();
        LinkJobFixture.idleUntil("downloads enqueued",
                () -> shadowDownloads.getRequestCount() == 1 + listed);   // autostart is on by default

        // Each entry's download reference is the DownloadManager id, which also keys the request
        // in the shadow.
        for (FirmwareLibraryEntry entry : app.getFirmwareLibrary().getEntries()) {
            completeAsAndroidWould(entry.getDownloadManagerReference(),
                    shadowDownloads.getRequest(entry.getDownloadManagerReference()));
        }

        final StandInFirmware firmware = backend.firmware.get(0);
        // With false the library returns the entry only once its file counts as on the phone, so
        // an unprocessed completion gives null here.
        final FirmwareLibraryEntry onPhone = app.getFirmwareLibrary().getEntry(firmware.hwVersion, false);
        assertEquals(firmware.appVersion, onPhone.getAppVersion());
        // Copies the downloaded file into the cache folder and returns the copy, whose bytes must
        // equal the backend's.
        final File file = app.getFirmwareLibrary().copyFirmwareFile(firmware.hwVersion,
                app.getCacheDir());
        assertArrayEquals(firmware.file(), Files.readAllBytes(file.toPath()));
        final TextView status = activity.findViewById(R.id.firmware_library_item_download_status);
        assertEquals(app.getString(FirmwareDownloadState.FINISHED.getStringResId()), status.getText().toString());
    }

    /**
     * What Android's download service does with an enqueued request: fetches the URI with the
     * request's headers into the destination, marks it successful and broadcasts the completion.
     */
    private void completeAsAndroidWould(long id, DownloadManager.Request request) throws Exception {
        // Opens the request's own URI and sends its headers, so the backend sees the same request
        // the app built.
        final HttpURLConnection connection =
                (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // REPLACE_EXISTING lets the copy succeed even if the destination file already exists;
        // try-with-resources closes the stream.
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Status is set before the broadcast, so the download already reports success when the
        // broadcast is handled.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the completion receiver has handled this id before the next
        // request or the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
