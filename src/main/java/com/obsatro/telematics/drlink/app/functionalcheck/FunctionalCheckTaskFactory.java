/*
 * Builds the tasks the functional check runs, choosing once per factory between backend-based and
 * Bluetooth-based variants. create looks up the serial number from the wizard state in the unit
 * serial prefix mapping to learn whether diagnosis via backend is supported. The constructor
 * builds one GetDiagnosticStateViaBackendTask, which every backend task from this factory shares.
 * Bluetooth variants read the device from the wizard state each time a task is created and receive
 * the connection listener given to create.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.GetDiagnosticStateViaBackendTask;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;

public class FunctionalCheckTaskFactory
{
   private final DrLinkApplication drLinkApplication;

   private final boolean viaBackend;

   private final GetDiagnosticStateViaBackendTask diagnosticStateViaBackendTask;

   private final OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener;

   private FunctionalCheckTaskFactory(DrLinkApplication drLinkApplication, boolean viaBackend,
         OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener)
   {
      this.drLinkApplication = drLinkApplication;
      this.viaBackend = viaBackend;
      this.onBluetoothConnectionStateChangedListener = onBluetoothConnectionStateChangedListener;

      String serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
      diagnosticStateViaBackendTask = new GetDiagnosticStateViaBackendTask(drLinkApplication, serialNo, null);
   }

   static FunctionalCheckTaskFactory create(DrLinkApplication drLinkApplication,
         OnBluetoothConnectionStateChangedListener onBluetoothConnectionStateChangedListener)
   {
      // The backend choice is fixed here for the factory's lifetime, keyed by the serial number
      // held in the wizard state at creation.
      return new FunctionalCheckTaskFactory(drLinkApplication,
            ApplicationState.getUnitSerialPrefixMapping(drLinkApplication).get(drLinkApplication.getLinkActivationWizardState().getSerialNo())
                  .isDiagnosisViaBackendSupported(),
            onBluetoothConnectionStateChangedListener);
   }

   /**
    * The backend variant reuses the shared diagnostic state task; the Bluetooth variant gets the
    * wizard's current device and the connection listener.
    */
   AbstractTask<IgnitionInfo> createGetCurrentIgnitionInfoTask(TaskCallback<IgnitionInfo, ?> callback)
   {
      return viaBackend ?
            new GetCurrentIgnitionInfoViaBackendTask(drLinkApplication, diagnosticStateViaBackendTask, callback) :
            new GetCurrentIgnitionInfoTask(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice(),
                  onBluetoothConnectionStateChangedListener, callback);
   }

   /**
    * waitOnIgnitionOn picks the awaited state: for the Bluetooth task true becomes EVT_OS_IGT_ON
    * and false becomes EVT_OS_IGT_OFF, while the backend task gets the boolean itself.
    * failIfAlreadyOn is passed unchanged to either. The activity passes false, true to wait for
    * off and true, false to wait for on.
    */
   AbstractTask<Void> createCheckIgnitionTask(OnIgnitionCheckListener onIgnitionCheckListener, boolean waitOnIgnitionOn,
         boolean failIfAlreadyOn)
   {
      return viaBackend ?
            new CheckIgnitionViaBackendTask(drLinkApplication, diagnosticStateViaBackendTask, onIgnitionCheckListener,
                  waitOnIgnitionOn, failIfAlreadyOn) :
            new CheckIgnitionTask(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice(),
                  onIgnitionCheckListener, onBluetoothConnectionStateChangedListener,
                  waitOnIgnitionOn ? LinkOsEvent.EVT_OS_IGT_ON : LinkOsEvent.EVT_OS_IGT_OFF, failIfAlreadyOn);
   }
}
