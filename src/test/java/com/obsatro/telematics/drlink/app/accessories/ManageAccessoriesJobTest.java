package com.obsatro.telematics.drlink.app.accessories;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.selectLink;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.shown;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.stubs.device.ShadowLinkBluetoothAdapter;
import com.obsatro.stubs.device.ShadowLinkBluetoothDevice;
import com.obsatro.stubs.device.SimulatedLink;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.app.linkdetails.CakInputDialog;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailActivity;
import com.obsatro.telematics.drlink.commons.utils.TTTCRC8;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Installing accessories from the accessories screen, which a Link's details offer: Robin Eco on a Robin Link
 * with an eco tariff, Eco+ and a remote control on a Link talking the service protocol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLinkBluetoothAdapter.class, ShadowLinkBluetoothDevice.class})
public class ManageAccessoriesJobTest {

    // Six address bytes for the OBD accessory; printed appends a CRC byte, so the field receives
    // 14 hex digits.
    private static final byte[] ACCESSORY = { 0x00, 0x1A, 0x7D, 0x10, 0x20, 0x30 };
    // Differs from ACCESSORY only in the last three bytes.
    private static final byte[] REMOTE_CONTROL = { 0x00, 0x1A, 0x7D, 0x40, 0x50, 0x60 };

    @After
    public void tearDown() {
        // Runs after each test, including a failing one, and hands back what LinkJobFixture set
        // up.
        LinkJobFixture.release();
    }

    @Test
    public void robinEcoIsInstalledOnTheLink() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.ROBIN);
        // Type 0 is what unassigning leaves in the other test, so the Link starts with no
        // accessory.
        link.accessoryType = 0;
        assertTrue("offered under an eco tariff", accessoriesOffered(link, BackendStandIn.ECO_TARIFF_PREFIX + "LINK_ROBIN"));

        ManageAccessoriesActivity accessories = open(ManageAccessoriesActivity.class, null);
        // Waits until the name and the spinner differ in visibility, which marks the Link's
        // accessories as read.
        idleUntil("the Link's accessories", () -> accessoriesShown(accessories));
        // Robin Eco is the only accessory the Robin protocol assigns.
        assertFalse(shown(accessories, R.id.obd_accessory_type_spinner));
        // The remote control card stays hidden on a Robin Link.
        assertFalse(shown(accessories, R.id.bluetooth_accessory_card_view));
        ((EditText) accessories.findViewById(R.id.obd_bluetooth_edit)).setText(printed(ACCESSORY));
        ((EditText) accessories.findViewById(R.id.engine_size_edit)).setText("1998");
        ((EditText) accessories.findViewById(R.id.engine_power_edit)).setText("110");
        // Sends the address with its CRC, an engine size of 1998 and a power of 110.
        accessories.findViewById(R.id.assign_obd_accessory_button).performClick();

        idleUntil("the accessory assigned", () -> accessories.getString(R.string.obd_accessory_successfully_assigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Robin Eco is stored as type 2; the other test gets the same value from spinner position
        // 0.
        assertEquals(2, link.accessoryType);
        assertArrayEquals(ACCESSORY, link.accessoryAddress);
        assertEquals(1998, link.engineSize);
        assertEquals(110, link.enginePower);
        // The screen now offers to remove it, and reads the address back as it was entered.
        assertEquals(true, shown(accessories, R.id.unassign_obd_accessory_button));
        // The six bytes come back as colon-separated pairs, without the two CRC digits that were
        // typed.
        assertEquals("00:1A:7D:10:20:30", text(accessories, R.id.obd_bluetooth_edit));
    }

    @Test
    public void ecoPlusAndRemoteControlAreInstalledOnTheServiceProtocolLink() {
        SimulatedLink link = selectLink(SimulatedLink.Protocol.SERVICE);
        // On this Link a basic tariff is enough for the accessories button to show.
        assertTrue(accessoriesOffered(link, "Basic LINK_BLUETOOTH"));

        ManageAccessoriesActivity accessories = open(ManageAccessoriesActivity.class, null);
        idleUntil("the Link's accessories", () -> accessoriesShown(accessories));
        // Unlike on the Robin Link, the remote control card is shown here.
        assertTrue(shown(accessories, R.id.bluetooth_accessory_card_view));
        ((Spinner) accessories.findViewById(R.id.obd_accessory_type_spinner)).setSelection(1);
        ((EditText) accessories.findViewById(R.id.obd_bluetooth_edit)).setText(printed(ACCESSORY));
        ((EditText) accessories.findViewById(R.id.engine_size_edit)).setText("1598");
        // No engine power is typed for Eco+, only the size.
        accessories.findViewById(R.id.assign_obd_accessory_button).performClick();
        idleUntil("Eco+ assigned", () -> accessories.getString(R.string.obd_accessory_successfully_assigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Spinner position 1 is stored as accessory type 1.
        assertEquals(1, link.accessoryType);
        assertArrayEquals(ACCESSORY, link.accessoryAddress);
        // The Link's answer gives the engine size back, which unassigning sends again.
        assertEquals("1598", text(accessories, R.id.engine_size_edit));
        // Unassigning sends the size that the screen read back, here 1598.
        accessories.findViewById(R.id.unassign_obd_accessory_button).performClick();
        idleUntil("Eco+ unassigned", () -> accessories.getString(R.string.obd_accessory_successfully_unassigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Type 0 means no accessory is assigned.
        assertEquals(0, link.accessoryType);

        // Robin Eco, with the engine power too.
        ((Spinner) accessories.findViewById(R.id.obd_accessory_type_spinner)).setSelection(0);
        ((EditText) accessories.findViewById(R.id.obd_bluetooth_edit)).setText(printed(ACCESSORY));
        ((EditText) accessories.findViewById(R.id.engine_size_edit)).setText("2143");
        ((EditText) accessories.findViewById(R.id.engine_power_edit)).setText("125");
        // The same address is reused, which works because the previous accessory was unassigned.
        accessories.findViewById(R.id.assign_obd_accessory_button).performClick();
        idleUntil("Robin Eco assigned", () -> accessories.getString(R.string.obd_accessory_successfully_assigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, link.accessoryType);
        assertEquals("125", text(accessories, R.id.engine_power_edit));
        assertEquals("2143", text(accessories, R.id.engine_size_edit));

        // A remote control's address is typed without the CRC.
        ((EditText) accessories.findViewById(R.id.bt_bluetooth_edit)).setText(printed(REMOTE_CONTROL).substring(0, 12));
        // The field gets the first 12 hex digits, that is the six address bytes without the CRC
        // pair.
        accessories.findViewById(R.id.assign_bluetooth_accessory_button).performClick();
        idleUntil("the remote control assigned", () -> accessories.getString(R.string.remote_control_successfully_assigned)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The Link still stores all six bytes.
        assertArrayEquals(REMOTE_CONTROL, link.remoteControlAddress);
    }

    /** Activates the Link with the stand-in customer's tariff and tells whether its details screen offers accessories. */
    private static boolean accessoriesOffered(SimulatedLink link, String tariff) {
        // Both the simulated device and its backend unit must count as activated for the details
        // screen.
        link.activated = true;
        StandInUnit unit = LinkJobFixture.backend().units.get(link.serialNo);
        unit.activationState = "FINISHED";
        // If several volumes match, the last one wins; if none matches, unit.tariff keeps its
        // earlier value.
        for (ObjectNode volume : LinkJobFixture.backend().agreementVolumes) {
            if (tariff.equals(volume.path("tariff").asText())) {
                unit.tariff = volume;
            }
        }
        // The details screen gets the Bluetooth device held in the app's wizard state.
        LinkDetailActivity details = open(LinkDetailActivity.class, new Intent(LinkJobFixture.app(), LinkDetailActivity.class)
                .putExtra(LinkDetailActivity.EXTRA_SELECTED_BLUETOOTH_DEVICE,
                        LinkJobFixture.app().getLinkActivationWizardState().getBluetoothDevice()));
        // The details of an activated Link ask for the customer's CAK, for access to the unit.
        idleUntil("the CAK asked for", () -> details.getSupportFragmentManager().findFragmentByTag("cid") != null);
        // The dialog fragment tagged "cid" is a CakInputDialog; its positive button submits the
        // CAK.
        AlertDialog cakDialog = (AlertDialog) ((CakInputDialog) details.getSupportFragmentManager()
                .findFragmentByTag("cid")).getDialog();
        ((EditText) cakDialog.findViewById(R.id.cak_dialog_cak_edit)).setText(BackendStandIn.CAK);
        cakDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The details are loaded once the serial text equals the Link's serial number.
        idleUntil("the Link's details", () -> link.serialNo.equals(text(details, R.id.link_detail_serial_text)));
        // Both INVISIBLE and GONE count as not offered.
        return details.findViewById(R.id.button_accessories).getVisibility() == View.VISIBLE;
    }

    /** The layout shows the accessory type both as name and as choice, until the Link's accessories have been read. */
    private static boolean accessoriesShown(ManageAccessoriesActivity accessories) {
        // True only when exactly one of the two is shown; if both are shown or both are hidden,
        // the read is treated as unfinished.
        return shown(accessories, R.id.obd_accessory_type_name) != shown(accessories, R.id.obd_accessory_type_spinner);
    }

    /** The printed address: the MAC address with its CRC-8 as seventh byte. */
    private static String printed(byte[] address) {
        // For ACCESSORY the loop yields "001A7D102030", and the CRC adds two more hex digits.
        StringBuilder printed = new StringBuilder();
        for (byte b : address) {
            // Formats each byte as two upper-case hex digits.
            printed.append(String.format("%02X", b));
        }
        return printed.append(String.format("%02X", TTTCRC8.crc(address))).toString();
    }
}
