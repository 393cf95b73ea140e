/*
 * Unit tests of FirmwareLibrary alone, over an empty store in a fresh temporary folder. Helper
 * methods build the backend's LatestFirmware answer from plain strings. The tests feed it to
 * update() and check three things: the boolean change result, which version is offered per
 * hardware id, and the split between entries offered (getEntry(hw, true)) and entries whose file
 * is on the phone (getEntry(hw, false)).
 */
package com.obsatro.telematics.drlink.app.firmwarelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obsatro.telematics.drlink.backend.firmware.LatestFirmware;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareLibraryTest {

    /**
     * A new temporary folder per test; downloaded files are looked up here by their local
     * filename.
     */
    private File folder;
    private FirmwareLibrary library;

    @Before
    public void setUp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        folder = Files.createTempDirectory("firmware").toFile();
        // An empty store means each test starts with no entries, so every entry comes from
        // update().
        library = new FirmwareLibrary(context, FirmwareLibraryStore.createEmpty(folder), null, null);
    }

    /**
     * Fills one server entry: firmware id, label, hardware, app and OS version.
     */
    private static LatestFirmware.LatestFirmwareEntry serverEntry(String id, String label, String hw, String app, String os) {
        final LatestFirmware.LatestFirmwareEntry entry = new LatestFirmware.LatestFirmwareEntry();
        entry.setId(id);
        entry.setLabel(label);
        entry.setHwVersion(hw);
        entry.setAppVersion(app);
        entry.setOsVersion(os);
        return entry;
    }

    /**
     * Wraps the entries, in the given order, as the backend's latest-firmware answer.
     */
    private static LatestFirmware latest(LatestFirmware.LatestFirmwareEntry... entries) {
        final List<LatestFirmware.LatestFirmwareEntry> list = new ArrayList<>();
        for (LatestFirmware.LatestFirmwareEntry entry : entries) {
            list.add(entry);
        }
        final LatestFirmware latestFirmware = new LatestFirmware();
        latestFirmware.setLatestFirmware(list);
        return latestFirmware;
    }

    /**
     * Job: the backend's latest firmware list becomes library entries; for a hardware id the newest
     * version (numerically, app before OS) is the one offered, and only downloaded files count as on
     * the phone.
     */
    @Test
    public void queryResultOffersNewestFirmwarePerHardware() throws Exception {
        // Hardware 3.1 has app versions 9.2 and 9.10. Compared numerically 10 > 2, so 9.10 (label
        // B) wins, though as strings "9.10" sorts first. The older OS version 12.01 does not
        // matter because the app version decides first.
        assertTrue(library.update(latest(
                serverEntry("f1", "A", "3.1", "9.2", "12.04"),
                serverEntry("f2", "B", "3.1", "9.10", "12.01"),
                serverEntry("f3", "C", "4.0", "10.0", "1.0"))));

        assertEquals("B", library.getEntry("3.1", true).getLabel());
        assertEquals(FirmwareDownloadState.AVAILABLE, library.getEntry("3.1", true).getDownloadState());
        // A hardware id the server never listed has no entry.
        assertNull(library.getEntry("5.0", true));
        // Nothing is downloaded yet, so no entry for 3.1 counts as on the phone.
        assertNull(library.getEntry("3.1", false));

        // A finished download puts the file on the phone.
        final FirmwareLibraryEntry entry = library.getEntry("3.1", true);
        // The local filename must name a file that exists in the store folder before
        // downloadFinished() is called.
        entry.setDownloadLocalFilename("f2");
        new File(folder, "f2").createNewFile();
        entry.downloadFinished();
        assertEquals("B", library.getEntry("3.1", false).getLabel());
    }

    /**
     * A second query with the same firmware changes nothing; a new firmware id makes the entry
     * available for download again, and labels the server no longer lists are dropped.
     */
    @Test
    public void repeatedQueryOnlyReportsRealChanges() {
        // Marking the entry FINISHED lets the next update show whether it resets the state.
        library.update(latest(serverEntry("f1", "A", "3.1", "9.2", "12.04"), serverEntry("f3", "C", "4.0", "10.0", "1.0")));
        library.getEntry("3.1", true).setDownloadState(FirmwareDownloadState.FINISHED);

        // The same list again reports no change and keeps the finished state.
        assertFalse(library.update(latest(serverEntry("f1", "A", "3.1", "9.2", "12.04"), serverEntry("f3", "C", "4.0", "10.0", "1.0"))));
        assertEquals(FirmwareDownloadState.FINISHED, library.getEntry("3.1", true).getDownloadState());

        // New id f4 for hardware 3.1 counts as a change and makes it downloadable again. Hardware
        // 4.0 is no longer listed, so one entry remains.
        assertTrue(library.update(latest(serverEntry("f4", "A", "3.1", "9.3", "12.04"))));
        assertEquals(FirmwareDownloadState.AVAILABLE, library.getEntry("3.1", true).getDownloadState());
        assertEquals("9.3", library.getEntry("3.1", true).getServerAppVersion());
        assertEquals(1, library.getEntries().size());
    }
}
