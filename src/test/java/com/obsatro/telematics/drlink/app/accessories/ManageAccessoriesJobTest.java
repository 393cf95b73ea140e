package com.obsatro.telematics.drlink.app.accessories;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.commons.utils.TTTCRC8;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 25: installing an OBD accessory (Robin Eco) on a Robin Link from the accessories screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class ManageAccessoriesJobTest {

    private static final byte[] ACCESSORY = { 0x00, 0x1A, 0x7D, 0x10, 0x20, 0x30 };

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void robinEcoIsInstalledOnTheLink() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.ROBIN);
        link.accessoryType = 0;

        ManageAccessoriesActivity accessories = open(ManageAccessoriesActivity.class, null);
        idleUntil("the Link's accessories", () -> shown(accessories, R.id.assign_obd_accessory_button));
        // The printed address carries its CRC-8 as seventh byte.
        StringBuilder printed = new StringBuilder();
        for (byte b : ACCESSORY) {
            printed.append(String.format("%02X", b));
        }
        printed.append(String.format("%02X", TTTCRC8.crc(ACCESSORY)));
        ((EditText) accessories.findViewById(R.id.obd_bluetooth_edit)).setText(printed);
        ((EditText) accessories.findViewById(R.id.engine_size_edit)).setText("1998");
        ((EditText) accessories.findViewById(R.id.engine_power_edit)).setText("110");
        accessories.findViewById(R.id.assign_obd_accessory_button).performClick();

        idleUntil("the accessory assigned", () -> accessories.getString(R.string.obd_accessory_successfully_assigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, link.accessoryType);
        assertArrayEquals(ACCESSORY, link.accessoryAddress);
        assertEquals(1998, link.engineSize);
        assertEquals(110, link.enginePower);
        // The screen now offers to remove it.
        assertEquals(true, shown(accessories, R.id.unassign_obd_accessory_button));
    }
}
