package com.obsatro.telematics.drlink.app.firmwarelibrary;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.login.LocalHttpServer;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: the firmware library lists the backend's latest firmware and downloads it to the phone. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareLibraryJobTest {
    private static final String FIRMWARE = "FIRMWARE-IMAGE-f2";

    private LocalHttpServer backend;
    private DrLinkApplication app;

    @Before
    public void setUp() throws Exception {
        backend = new LocalHttpServer(LocalHttpServer.BACKEND_PORT);
        backend.answer("/firmware/latest", 200, "{\"latestFirmware\":[{\"id\":\"f2\",\"label\":\"LINK 710\","
                + "\"hwVersion\":\"3.1\",\"appVersion\":\"9.10\",\"osVersion\":\"12.01\"}]}");
        backend.answer("/firmware/f2", 200, FIRMWARE);
        app = (DrLinkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.getLoginDataProvider().setLoginData(new LoginData("installer33", "pw", "localhost", "INSTALLER", "hash-33"));
        app.getLoginDataProvider().setInstallerToken(InstallerOAuthToken.of("installer-33", "r", System.currentTimeMillis() + 3600000));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void latestFirmwareIsDownloadedToThePhone() throws Exception {
        final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Android's download ids are database row ids, starting at 1; Robolectric's start at 0,
        // an id the library treats as "no download". One earlier download of another app takes it.
        downloads.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost:8080/other")));
        final FirmwareLibraryActivity activity = Robolectric.buildActivity(FirmwareLibraryActivity.class).setup().get();
        LocalHttpServer.idleUntil(() -> shadowDownloads.getRequestCount() == 2);   // autostart is on by default

        final long reference = app.getFirmwareLibrary().getEntries().get(0).getDownloadManagerReference();
        final DownloadManager.Request request = shadowDownloads.getRequest(reference);
        completeAsAndroidWould(reference, request);

        final FirmwareLibraryEntry onPhone = app.getFirmwareLibrary().getEntry("3.1", false);
        assertEquals("LINK 710", onPhone.getLabel());
        final File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(FIRMWARE, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("Bearer installer-33", backend.lastRequest("/firmware/f2").authorization);
        final TextView status = activity.findViewById(R.id.firmware_library_item_download_status);
        assertEquals(app.getString(FirmwareDownloadState.FINISHED.getStringResId()), status.getText().toString());
    }

    /**
     * What Android's download service does with an enqueued request: fetches the URI with the
     * request's headers into the destination, marks it successful and broadcasts the completion.
     */
    private void completeAsAndroidWould(long id, DownloadManager.Request request) throws Exception {
        final HttpURLConnection connection =
                (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
