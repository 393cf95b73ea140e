/*
 * Runs a full firmware update from the maintenance screen against a simulated Link over shadowed
 * Bluetooth. A finished download is first written into the firmware library's store on disk. The
 * test then clicks through maintenance to the update activity, and then to the update service,
 * which Robolectric records but does not launch. The test builds the service itself and runs
 * onHandleIntent on a worker thread while the fixture idles the main looper. Finally it compares
 * the Link's flash pages and reported versions with the library firmware.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.app;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryStore;
import com.obsatro.telematics.drlink.app.maintenance.MaintenanceActivity;
import com.obsatro.telematics.installer.R;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Updating the firmware of a Link from the maintenance screen. The firmware downloaded
 * earlier lies in the firmware library; the update service writes it to the simulated Link,
 * initializes it and resets the Link, which comes back with the new version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class FirmwareUpdateJobTest {

    @After
    public void tearDown() {
        // The service is cancelled before the fixture is released, so no update keeps running into
        // the next test.
        FirmwareUpdateService.cancelService();
        LinkJobFixture.release();
    }

    @Test
    public void firmwareFromTheLibraryIsWrittenAndTheLinkReportsItsVersion() throws Exception {
        // A Link that speaks the service protocol, which the update path talks to.
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        // The versions the simulated Link reports after its reset; they match the library entry's
        // 9.3 and 12.05.
        link.updateAppVersion = "9.3";
        link.updateOsVersion = "12.05";
        // 0x1800 is 6144 bytes. Byte i holds i*7+1 wrapped to a byte (1, 8, 15, …), so a dropped,
        // shifted or zero-filled stretch differs from the expected image.
        byte[] image = new byte[0x1800];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7 + 1);
        }
        // The firmware must be in the library before maintenance opens, or no update is offered.
        putIntoFirmwareLibrary(link.hwId, image);

        MaintenanceActivity maintenance = open(MaintenanceActivity.class, null);
        idleUntil("the update offered", () -> shown(maintenance, R.id.diagnosis_firmware_update_button));
        maintenance.findViewById(R.id.diagnosis_firmware_update_button).performClick();
        // Robolectric records the started activity instead of showing it, so the intent is checked
        // and opened by hand.
        Intent next = shadowOf(maintenance).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), next.getComponent().getClassName());

        FirmwareUpdateActivity update = open(FirmwareUpdateActivity.class, next);
        update.findViewById(R.id.firmware_update_start_button).performClick();
        // The started service is likewise only recorded; its intent is used to build and run it.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FirmwareUpdateService.class.getName(), started.getComponent().getClassName());
        FirmwareUpdateService service = Robolectric.buildIntentService(FirmwareUpdateService.class, started)
                .create().get();
        // onHandleIntent blocks, so it runs on its own thread while idleUntil keeps this thread
        // running the main looper for the UI and Bluetooth callbacks.
        Thread worker = new Thread(() -> service.onHandleIntent(started), "FirmwareUpdateService");
        worker.start();

        idleUntil("the written firmware initialized and the Link reset", () -> link.resetCount == 1);
        idleUntil("the finished screen", () -> shown(update, R.id.firmware_update_finished_done_button));
        // Waits at most 5 seconds for the worker to end before the checks.
        worker.join(5000);
        // The pages put back in address order must equal the image byte for byte.
        assertArrayEquals(image, flashed(link));
        assertEquals("9.3", link.appVersion);
        assertEquals("12.05", link.osVersion);
    }

    /** A finished download of the backend's firmware for the hardware, as the library leaves it. */
    private static void putIntoFirmwareLibrary(String hwId, byte[] image) throws Exception {
        // Loads the store from the same folder the application's library uses, so the app finds
        // this entry.
        FirmwareLibraryStore store = FirmwareLibraryStore.load(app().getApplicationFolders().getFirmwareLibraryFolder());
        FirmwareLibraryEntry entry = new FirmwareLibraryEntry("LINK " + hwId);
        // The firmware id and the local filename are both "fw-93", and the file is written under
        // that name in the store.
        entry.setServerFirmwareFileId("fw-93");
        entry.setServerHwVersion(hwId);
        entry.setServerAppVersion("9.3");
        entry.setServerOsVersion("12.05");
        entry.setServerEfFilename("APP93.EF");
        entry.setDownloadLocalFilename("fw-93");
        Files.write(store.getFirmwareFile("fw-93").toPath(), image);
        // Called only after the file is written, as the library does when a download completes.
        entry.downloadFinished();
        store.addEntry(entry);
        // Saving writes the entry to disk, where the app loads the library from.
        store.save();
    }

    /** The flash pages the app wrote, in address order. */
    private static byte[] flashed(SimulatedLink link) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The TreeMap orders pages by their keys, the flash addresses, whatever order the Link
        // recorded them in.
        for (byte[] page : new TreeMap<>(link.flashPages).values()) {
            out.write(page);
        }
        return out.toByteArray();
    }
}
