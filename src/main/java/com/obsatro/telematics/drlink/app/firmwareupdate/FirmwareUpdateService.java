/*
 * Runs a firmware update on the IntentService worker thread by passing the application and a
 * Bluetooth device, rebuilt from the start intent, to one static runner shared by every instance.
 * createStartIntent packs the device's address, class and friendly name;
 * createBluetoothDeviceFromIntent reads them back under the same keys; cancelService reaches the
 * same runner from any caller.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

import org.apache.log4j.Logger;

/** Dr. Link firmware update service. */
public class FirmwareUpdateService extends IntentService {
  /** Logger. */
  private static final Logger LOG = Logger.getLogger(FirmwareUpdateService.class);

  /** Intent constant. */
  private static final String INTENT_EXTRA_BT_DEVICE_ADDRESS = "INTENT_EXTRA_BT_DEVICE_ADDRESS";

  /** Intent constant. */
  private static final String INTENT_EXTRA_BT_DEVICE_CLASS = "INTENT_EXTRA_BT_DEVICE_CLASS";

  /** Intent constant. */
  private static final String INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME = "INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME";


  /** The firmware update runner is static, so that it can be canceled via {@link #cancelService()}. */
  private static final FirmwareUpdateRunner RUNNER = new FirmwareUpdateRunner();

  /** Constructor. */
  public FirmwareUpdateService() {
    // The name is given to the IntentService worker thread.
    super(FirmwareUpdateService.class.getName());
  }

  /** Cancel the update service. */
  public static void cancelService() {
    LOG.info("cancelService() Firmware Update canceled");
    // Only sets the runner's flag; a running update stops at its next check, and if none is
    // running the next runUpdate clears the flag again.
    RUNNER.cancel();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    LOG.info("onHandleIntent() Firmware Update start");
    DrLinkApplication drLinkApplication = (DrLinkApplication) getApplication();
    BluetoothDevice bluetoothDevice = createBluetoothDeviceFromIntent(intent);
    // Blocks until the update ends; the IntentService queues further start intents, so updates run
    // one after another on the same runner.
    RUNNER.runUpdate(drLinkApplication, bluetoothDevice);
  }

  /** Create start intent. */
  public static Intent createStartIntent(Activity activity, BluetoothDevice bluetoothDevice) {
    Intent intent = new Intent(activity, FirmwareUpdateService.class);
    intent.putExtra(INTENT_EXTRA_BT_DEVICE_ADDRESS, bluetoothDevice.btAddress);
    intent.putExtra(INTENT_EXTRA_BT_DEVICE_CLASS, bluetoothDevice.deviceClass);
    intent.putExtra(INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME, bluetoothDevice.getFriendlyName());
    return intent;
  }

  /** Create Bluetooth device from intent content. */
  private BluetoothDevice createBluetoothDeviceFromIntent(Intent intent) {
    String btAddress = intent.getStringExtra(INTENT_EXTRA_BT_DEVICE_ADDRESS);
    // A missing class extra becomes 0.
    int deviceClass = intent.getIntExtra(INTENT_EXTRA_BT_DEVICE_CLASS, 0);
    String friendlyName = intent.getStringExtra(INTENT_EXTRA_BT_DEVICE_FRIENDLY_NAME);
    // The constructor takes address, friendly name and class, in a different order from the
    // extras.
    return new BluetoothDevice(btAddress, friendlyName, deviceClass);
  }


}
