/*
 * Reads the current ignition state through the DrLink SDK for the Bluetooth path. The base task is
 * given the device, connection listener and callback, and process returns the IgnitionInfo from
 * the SDK's diagnosis client.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;

class GetCurrentIgnitionInfoTask extends AbstractDrLinkSdkTask<IgnitionInfo>
{
   public GetCurrentIgnitionInfoTask(DrLinkApplication application, BluetoothDevice bluetoothDevice,
         OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener,
         TaskCallback<IgnitionInfo, ?> callback)
   {
      super(application, bluetoothDevice, onBluetoothConnectionStateChangedListener, callback);
   }

   /**
    * FunctionalCheckTaskFactory creates this task when diagnosis via backend is not supported for
    * the unit's serial number.
    */
   @Override
   public IgnitionInfo process(DrLinkApplication drLinkApplication)
   {
      return drLinkApplication.getDrLinkSdk().getDiagnosisClient().getIgnitionInfo();
   }
}
