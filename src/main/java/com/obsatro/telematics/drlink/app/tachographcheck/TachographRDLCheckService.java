/*
 * Runs the tachograph check on the IntentService worker thread by handing each start intent to one
 * static runner. The start intent carries the Bluetooth device as primitive extras and the
 * countdown length, and onHandleIntent rebuilds the device from them. cancelService reaches the
 * static runner directly instead of going through the intent queue, so it can stop a check that is
 * still running.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

import org.apache.log4j.Logger;

public class TachographRDLCheckService extends IntentService {

    private static final Logger LOG = Logger.getLogger(TachographRDLCheckService.class);
    /**
     * Static so that cancelService, which has no service instance, can flag the check in progress.
     * IntentService handles intents one at a time, so run() calls on this runner do not overlap.
     */
    private static final TachographRDLCheckRunner RUNNER = new TachographRDLCheckRunner();

    private static final String INTENT_EXTRA_COUNT_DOWN_START_TIME = "INTENT_EXTRA_COUNT_DOWN_START_TIME";
    private static final String INTENT_EXTRA_BT_DEVICE_ADDRESS = "INTENT_EXTRA_BT_DEVICE_ADDRESS";
    private static final String INTENT_EXTRA_BT_DEVICE_CLASS = "INTENT_EXTRA_BT_DEVICE_CLASS";
    private static final String INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME = "INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME";

    public TachographRDLCheckService() {
        super(TachographRDLCheckService.class.getName());
    }

    public static void cancelService() {
        LOG.info("cancelService() Tachograph RDL Check canceled");
        RUNNER.cancel();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.info("onHandleIntent() Tachograph RDL Check start");
        DrLinkApplication drLinkApplication = (DrLinkApplication) getApplication();
        BluetoothDevice bluetoothDevice = createBluetoothDeviceFromIntent(intent);
        // Falls back to a 60-second countdown when the extra is missing.
        int countDownStartTimeSec = intent.getIntExtra(INTENT_EXTRA_COUNT_DOWN_START_TIME, 60);
        // Blocks the worker thread until the check ends, which delays any intents queued behind
        // this one.
        RUNNER.run(drLinkApplication, bluetoothDevice, countDownStartTimeSec);
    }

    /**
     * Flattens the device into address, class and name extras, which
     * createBluetoothDeviceFromIntent reads back.
     */
    public static Intent createStartIntent(Activity activity, BluetoothDevice bluetoothDevice, int countDownStartTimeSec) {
        Intent startIntent = new Intent(activity, TachographRDLCheckService.class);
        startIntent.putExtra(INTENT_EXTRA_BT_DEVICE_ADDRESS, bluetoothDevice.btAddress);
        startIntent.putExtra(INTENT_EXTRA_BT_DEVICE_CLASS, bluetoothDevice.deviceClass);
        startIntent.putExtra(INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME, bluetoothDevice.getFriendlyName());
        startIntent.putExtra(INTENT_EXTRA_COUNT_DOWN_START_TIME, countDownStartTimeSec);
        return startIntent;
    }

    private BluetoothDevice createBluetoothDeviceFromIntent(Intent intent) {
        String btAddress = intent.getStringExtra(INTENT_EXTRA_BT_DEVICE_ADDRESS);
        int deviceClass = intent.getIntExtra(INTENT_EXTRA_BT_DEVICE_CLASS, 0);
        String btFriendlyName = intent.getStringExtra(INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME);
        // The constructor takes the address, then the name, then the class, which is not the order
        // the extras were written in.
        return new BluetoothDevice(btAddress, btFriendlyName, deviceClass);
    }

}
