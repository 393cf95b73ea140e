/*
 * Runs a firmware update of a Bluetooth-connected device as one blocking sequence. It connects the
 * SDK, backs up the device's files into the firmware image, cleans up device memory and computes
 * addresses and CRC. It then writes the firmware block by block, initializes the firmware file,
 * soft-resets the device, reconnects and checks the reported device info. Progress and errors go
 * out as local broadcasts under one action, which receivers decode with the static helpers; steps
 * without measurable progress use a timer that sends rising fake percentages. A cancel flag, set
 * by cancel() or by the first broadcastError, makes most later steps skip their work and silences
 * further broadcasts.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.ThreadSleep;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.sdk.BluetoothDeviceSocketRemoteConnection;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkConstants;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.DiagnosisClient;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFile;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFileDirectory;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFileDirectoryEntry;
import com.obsatro.telematics.drlink.sdk.client.firmware.FirmwareUpdateClient;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoV2;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfoClient;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Firmware update runner.
 */
public class FirmwareUpdateRunner implements OnBluetoothConnectionStateChangedListener {
  /** Logger. */
  private static final Logger LOG = Logger.getLogger(FirmwareUpdateRunner.class);

  /** Broadcast progress Intent action. */
  private static final String BROADCAST_PROGRESS_INTENT_ACTION = "com.obsatro.telematics.firmwareupdate.progress";

  /** Intent constant. */
  private static final String INTENT_EXTRA_FIRMWARE_UPDATE_STEP = "INTENT_EXTRA_FIRMWARE_UPDATE_STEP";

  /** Intent constant. */
  private static final String INTENT_EXTRA_FIRMWARE_UPDATE_STEP_PROGRESS = "INTENT_EXTRA_FIRMWARE_UPDATE_STEP_PROGRESS";

  /** Intent constant. */
  private static final String INTENT_EXTRA_FIRMWARE_UPDATE_ERROR = "INTENT_EXTRA_FIRMWARE_UPDATE_ERROR";

  /** DrLink application. */
  private DrLinkApplication drLinkApplication;

  /** Bluetooth device. */
  private BluetoothDevice bluetoothDevice;

  /** DrLink firmware update client. */
  private FirmwareUpdateClient firmwareUpdateClient;

  /** DrLink diagnosis client. */
  private DiagnosisClient diagnosisClient;

  /** DrLink device info client. */
  private DeviceInfoClient deviceInfoClient;

  /** Analytics tracker. */
  private AnalyticsTracker analyticsTracker;

  /** Context or result storage. */
  private FirmwareUpdateContext firmwareUpdateContext;

  /** Tool with all firmware update logic. */
  private FirmwareUpdateTool firmwareUpdateTool;

  /** Last progress notification. Only used for creating error report. */
  private FirmwareUpdateProgress firmwareUpdateProgress;

  /** True, if device is connected . */
  private volatile boolean deviceConnected;

  /**
   * Set by cancel() and by broadcastError, cleared at the start of each runUpdate; steps poll it
   * through isCanceled() so a running step stops at its next check.
   */
  private boolean canceled;

  /** Cancel the firmware update. */
  public synchronized void cancel() {
    LOG.info("Firmware Update canceled");
    canceled = true;
  }

  /** True, if cancel was called. */
  public synchronized boolean isCanceled() {
    return canceled;
  }

  /**
   * Run the firmware update (in background).
   * @param drLinkApplication Dr. Link application (contains complete configuration).
   * @param bluetoothDevice Bluetooth device to connect to.
   */
  public void runUpdate(DrLinkApplication drLinkApplication, BluetoothDevice bluetoothDevice) {
    try {
      LOG.info("Firmware Update start");
      // Cleared so that a runner reused for another update, such as the single instance held by
      // the service, does not start out canceled.
      canceled = false;
      this.drLinkApplication = drLinkApplication;
      this.bluetoothDevice = bluetoothDevice;
      // Must come first because the client fields used by every step are only assigned in
      // connectDrLinkSdk.
      connectDrLinkSdk();
      // The context is the shared store the tool and the steps read and fill: device files,
      // directory, memory info and the working folder.
      firmwareUpdateContext = new FirmwareUpdateContext(this.drLinkApplication.getApplicationFolders()
          .getFirmwareUpdateFolder(), this.drLinkApplication.getLinkActivationWizardState().getSerialNo(),
          this.drLinkApplication.getLinkActivationWizardState().getHwVersion());
      firmwareUpdateTool = new FirmwareUpdateTool(this.drLinkApplication.getFirmwareLibrary(), firmwareUpdateContext,
          new MemoryAddressCalculator(), new UpdateScriptBuilder(), new UpdateScriptMerger());
      analyticsTracker = this.drLinkApplication.getAnalyticsTracker();
      startAnalytics();
      // Step 0: prepare
      broadcastProgress(FirmwareUpdateProgress.PREPARE);
      // LED commands are not gated by the cancel flag, so they still reach the device after a
      // cancel.
      flashDeviceLed();
      stepPrepare();
      // Step 1: rescue device file
      broadcastProgress(FirmwareUpdateProgress.RESCUE_DEVICE_FILES, 0);
      stepRescueDeviceFiles();
      flashDeviceLed();
      ThreadSleep.silent(700);
      // Step 2: memory cleanup and build addresses
      startFakeProgress(FirmwareUpdateProgress.MEMORY_CLEANUP_AND_CRC);
      stepMemoryCleanup();
      flashDeviceLed();
      stepCalcMemoryAddressAndCrc();
      stopFakeProgress();
      flashDeviceLed();
      // Step 3: transfer firmware
      broadcastProgress(FirmwareUpdateProgress.TRANSFER_FIRMWARE, 0);
      stepTransferFirmware();
      flashDeviceLed();
      // Step 4: initialize firmware file
      startFakeProgress(FirmwareUpdateProgress.INITIALIZE_FIRMWARE);
      stepInitializeFirmwareFile();
      stopFakeProgress();
      // Step 5/6: reset LINK and check version
      broadcastProgress(FirmwareUpdateProgress.RESET_DEVICE);
      stepResetDevice();
      startFakeProgress(FirmwareUpdateProgress.REBOOT_AND_CHECK_VERSION);
      boolean versionChecked = stepCheckVersion();
      stopFakeProgress();
      // A false result also occurs after a cancel or a transfer error; broadcastError then sends
      // nothing because the flag is already set.
      if (versionChecked) {
        broadcastProgress(FirmwareUpdateProgress.FINISHED);
      } else {
        broadcastError(FirmwareUpdateError.INITIALIZATION_FAILED);
      }
      // Step 7: clean up
      firmwareUpdateContext.deleteContext();
      stopFakeProgress();
      // Passing true does not force a Finished record: after INITIALIZATION_FAILED, broadcastError
      // has called cancel(), so stopAnalytics records Canceled instead.
      stopAnalytics(true, null);
    } catch (ErrorCodeRuntimeException e) {
      // Built before stopAnalytics because the failure record needs it, and it reads the last
      // broadcast step.
      String errorInfo = createErrorInfo(e);
      LOG.error("Firmware Update failed because caught exception. Error info: " + errorInfo, e);
      stopAnalytics(false, errorInfo);
      stopFakeProgress();
      if (firmwareUpdateContext != null) {
        firmwareUpdateContext.deleteContext();
      }
      if (e.getErrorCode() == DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE) {
        broadcastError(FirmwareUpdateError.UNABLE_TO_CONNECT_BT);
      } else if (!deviceConnected && e.getErrorCode() == ErrorCodeRuntimeException.ErrorCode.TIMEOUT
          || e.getErrorCode() == DrLinkSdkErrorCode.CONNECTION_LOST) {
        broadcastError(FirmwareUpdateError.LOST_BT_CONNECTION);
      } else {
        broadcastError(FirmwareUpdateError.GENERAL_EXCEPTION);
      }
    } catch (Throwable e) {
      String errorInfo = createErrorInfo(e);
      LOG.error("Firmware Update failed because caught exception. Error info: " + errorInfo, e);
      stopAnalytics(false, errorInfo);
      stopFakeProgress();
      if (firmwareUpdateContext != null) {
        firmwareUpdateContext.deleteContext();
      }
      broadcastError(FirmwareUpdateError.GENERAL_EXCEPTION);
    }
  }

  /**
   * Create the error info. The string shall be human readable.
   * @param e Throwable if any.
   * @return Error info.
   */
  private String createErrorInfo(Throwable e) {
    // Produces one line such as "SomeException: msg appvc=82 step=TRANSFER_FIRMWARE ser=<serial>
    // st=FirmwareUpdateRunner:286 " for the analytics failure record.
    StringBuffer b = new StringBuffer();
    if (e != null) {
      b.append(e.toString().replace("com.obsatro.telematics.commons.", "")); // shrink it a bit
      b.append(" ");
    }
    b.append("appvc=");
    b.append(82);
    b.append(" ");
    b.append("step=");
    // Holds the last step that was broadcast, so a failure before any broadcast prints "null".
    b.append(firmwareUpdateProgress);
    b.append(" ");
    b.append("ser=");
    b.append(drLinkApplication.getLinkActivationWizardState().getSerialNo());
    b.append(" ");
    b.append("st=");
    b.append(shrinkStackTrace(e));
    LOG.info("Length of created error info = " + b.length());
    return b.toString();
  }

  /** Step 0: prepare. */
  private void stepPrepare() throws IOException {
    firmwareUpdateTool.prepare();
  }

  /** Step 1: Rescue device files. */
  private void stepRescueDeviceFiles() {
    if (!isCanceled()) {
      DeviceFileDirectory tempFolder = getDeviceFileDirectory();
      firmwareUpdateContext.setDeviceFileDirectory(tempFolder);
      for (int iFile = 0; iFile < tempFolder.size(); iFile++) {
        // Percent is the share of files already read, in integer math: with 4 files it sends 0,
        // 25, 50, 75 and never 100; an empty directory skips the loop and avoids division by zero.
        broadcastProgress(FirmwareUpdateProgress.RESCUE_DEVICE_FILES, iFile * 100 / tempFolder.size());
        DeviceFileDirectoryEntry entry = tempFolder.get(iFile);
        DeviceFile file = getDeviceFile(entry.getId(), entry.getName());
        firmwareUpdateContext.getDeviceFileList().add(file);
        // On cancel the partial file list stays in the context and the rescue file is not built.
        if (isCanceled()) {
          break;
        }
      }
      if (!isCanceled()) {
        // Building the rescue file and merging it into the firmware image happen only after every
        // listed file was read.
        firmwareUpdateTool.buildDeviceFilesRescueFile();
        firmwareUpdateTool.mergeDeviceFilesRescueFileIntoFirmware();
      }
    }
  }

  /** Step 2: Memory cleanup. */
  private void stepMemoryCleanup() {
    if (!isCanceled()) {
      MemoryInfoV2 memoryInfo = firmwareUpdateClient.getMemoryInfo();
      firmwareUpdateContext.setMemoryInfo(memoryInfo);
      // Request/acknowledge protocol: the tool returns the first delete request, or null if there
      // is nothing to delete, and each acknowledged response yields the next request until null.
      DeleteExternalFileStructParameter request = firmwareUpdateTool.initializeExternalFileCleanup();
      while (request != null) {
        DeleteExternalFileStructResponse response = null;
        try {
          response = firmwareUpdateClient.deleteExternalFileStruct(request);
        } catch (ErrorCodeRuntimeException e) {
          if (e.getErrorCode() == DrLinkSdkErrorCode.LINK_REPORTED_FAILURE_ERROR_CODE_26) {
            // error 26 is tolerated: continue as if the request had been answered
            response = new DeleteExternalFileStructResponse(request.getExternalFileNumber(), request.getMode());
            LOG.warn("Ignored ErrorCodeRuntimeException caused by LINK device error 26.");
          } else {
            // Any other device error aborts the update; runUpdate's catch maps it to a broadcast
            // error.
            throw e;
          }
        }
        request = firmwareUpdateTool.acknowledgeExternalFileCleanup(response);
        if (isCanceled()) {
          break;
        }
      }
    }
  }

  /** Step 2: Calculate memory addresses and CRC. */
  private void stepCalcMemoryAddressAndCrc() {
    if (!isCanceled()) {
      firmwareUpdateTool.calculateMemoryAddress();
    }
    // Checked again so a cancel during address calculation also skips the CRC.
    if (!isCanceled()) {
      firmwareUpdateTool.calculateCrc();
    }
  }

  /** Step 3: Transfer firmware. */
  private void stepTransferFirmware() {
    if (!isCanceled()) {
      int blockCount = 0;
      WriteCurrentFlashPageParameter request = firmwareUpdateTool.initializeTransfer();
      while (request != null) {
        // Post-increment flashes on blocks 0, 10, 20, …, so the first block always flashes.
        if (blockCount++ % 10 == 0) {
          flashDeviceLed();
        }
        // Sent before each write, so the percentage shown lags the block being written.
        broadcastProgress(FirmwareUpdateProgress.TRANSFER_FIRMWARE, firmwareUpdateTool.getTransmittedPercent());
        WriteCurrentFlashPageResponse response = firmwareUpdateClient.writeCurrentFlashPage(request);
        if (firmwareUpdateTool.acknowledgeTransferBlock(response)) {
          request = firmwareUpdateTool.nextTransferBlock();
        } else {
          // The request is not advanced here; broadcastError sets the cancel flag, so the check
          // below exits the loop instead of resending the same block forever.
          broadcastError(FirmwareUpdateError.GENERAL_EXCEPTION);
        }
        if (isCanceled()) {
          break;
        }
      }
    }
  }

  /** Step 4: Initialize firmware file. */
  private void stepInitializeFirmwareFile() {
    if (!isCanceled()) {
      InitializeExternalFileStructParameter request = firmwareUpdateTool.initializeExternalFile();
      // The device's response is not inspected; failures surface only as exceptions.
      firmwareUpdateClient.initializeExternalFileStruct(request);
    }
  }

  /** Step 5: Reset device. */
  private void stepResetDevice() {
    if (!isCanceled()) {
      // The reset is expected to drop the Bluetooth link, which stepCheckVersion waits for.
      diagnosisClient.sendSoftReset();
    }
  }

  /** Step 6: Check device info. */
  private boolean stepCheckVersion() {
    if (!isCanceled()) {
      // Each trial sleeps about one second; the >= 0 checks allow 181 iterations per loop.
      int trialsConnect = 180; // up to 3 min without connection
      int trialsDisconnect = 180; // up to 3 min
      // deviceConnected is cleared by onDisconnected on the Bluetooth callback thread, hence the
      // polling.
      while (deviceConnected && trialsDisconnect >= 0 && !isCanceled()) {
        LOG.debug("Wait for disconnect (" + trialsDisconnect + " trials are left)");
        ThreadSleep.silent(1000);
        trialsDisconnect--;
      }
      // If the device never disconnected within the wait, no reconnect is tried and the step
      // returns false.
      if (!deviceConnected && !isCanceled()) {
        LOG.debug("Connect Link SDK (multiple ErrorCodeRuntimeException are expected)");
        boolean linkSdkConnected = false;
        while (!linkSdkConnected && trialsConnect >= 0 && !isCanceled()) {
          trialsConnect--;
          try {
            ThreadSleep.silent(1000);
            // Builds a fresh connection and SDK and reassigns all client fields; failures are
            // swallowed and retried until the trials run out.
            connectDrLinkSdk();
            linkSdkConnected = true;
          } catch (ErrorCodeRuntimeException e) {
            LOG.debug("Connect Link SDK failed with exception ... retry");
          }
        }
        if (linkSdkConnected && !isCanceled()) {
          LOG.debug("Query device info");
          DeviceInfo info = deviceInfoClient.getDeviceInfo();
          // The tool decides from the reported device info whether the new firmware is active.
          return firmwareUpdateTool.acknowledgeFinalDeviceInfo(info);
        }
      }

    }
    // Reached on cancel, on a missed disconnect or on failing to reconnect within the trials.
    return false;
  }

  /** Read the first file (=0x01) which holds the directory. */
  private DeviceFileDirectory getDeviceFileDirectory() {
    DeviceFile deviceFile = firmwareUpdateClient.getDeviceFile((short) 1);
    return new DeviceFileDirectory(deviceFile);
  }

  /** Read file and set name. */
  private DeviceFile getDeviceFile(short id, String name) {
    DeviceFile deviceFile = firmwareUpdateClient.getDeviceFile(id);
    deviceFile.setName(name);
    return deviceFile;
  }

  /** Flash LINK LEDs for a short while as sign that the firmware update is still active. */
  private void flashDeviceLed() {
    // Both LEDs get the same temporary pulse, sent as two separate device commands.
    OutputParameter params1 = new OutputParameter(OutputParameter.Index.LED_1_YELLOW,
        OutputParameter.Type.TEMP_NEG_PULSE, (short) 5, (short) 5);
    firmwareUpdateClient.setLinkLedMode(params1);
    OutputParameter params2 = new OutputParameter(OutputParameter.Index.LED_2_GREEN,
        OutputParameter.Type.TEMP_NEG_PULSE, (short) 5, (short) 5);
    firmwareUpdateClient.setLinkLedMode(params2);
  }

  /** Send progress information. */
  private void broadcastProgress(FirmwareUpdateProgress step) {
    // -1 marks unknown progress; createProgressInfoFromIntent turns it into step-only info.
    broadcastProgress(step, -1);
  }

  /**
   * Send progress information. Progress is 0..100 or -1 if unknown.
   */
  private void broadcastProgress(FirmwareUpdateProgress step, int progress) {
    // After cancel or an error nothing more is sent, so the error stays the last broadcast a
    // receiver sees.
    if (!isCanceled()) {
      // Also updated from the fake-progress timer thread, so it reflects the latest step from
      // either source.
      firmwareUpdateProgress = step;
      Intent intent =
          new Intent(BROADCAST_PROGRESS_INTENT_ACTION).putExtra(INTENT_EXTRA_FIRMWARE_UPDATE_STEP, step).putExtra(
              INTENT_EXTRA_FIRMWARE_UPDATE_STEP_PROGRESS, progress);
      LocalBroadcastManager.getInstance(drLinkApplication).sendBroadcast(intent);
    }
  }

  /**
   * Send error information. Error cancels the update. No further progress information will be send besides this error.
   */
  private void broadcastError(FirmwareUpdateError error) {
    // Only the first error is broadcast; later errors, and errors after a user cancel, are
    // dropped.
    if (!isCanceled()) {
      cancel();
      Intent intent = new Intent(BROADCAST_PROGRESS_INTENT_ACTION).putExtra(INTENT_EXTRA_FIRMWARE_UPDATE_ERROR, error);
      LocalBroadcastManager.getInstance(drLinkApplication).sendBroadcast(intent);
    }
  }

  /** Fake progress for steps without real progress information. */
  private double fakeProgress;

  /**
   * Created lazily and set back to null on stop, because a canceled Timer cannot schedule again.
   */
  private Timer fakeProgressTimer;

  /**
   * Each tick adds 5% of the remaining distance to 100, first at once and then every 2 s: 5, 9.75,
   * 14.26 give 5, 9, 14 after truncation, approaching but never reaching 100. Ticks run on the
   * timer thread, concurrently with the update thread.
   */
  private void startFakeProgress(final FirmwareUpdateProgress step) {
    if (fakeProgressTimer == null) {
      fakeProgressTimer = new Timer();
    }
    fakeProgress = 0;
	  fakeProgressTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        fakeProgress += 0.05 * (100 - fakeProgress);
        broadcastProgress(step, (int) fakeProgress);
      }
	  }, 0, 2 * 1000);
  }

  /**
   * Calling it repeatedly, as runUpdate does, is harmless because the timer is nulled after the
   * first call.
   */
  private void stopFakeProgress() {
    if (fakeProgressTimer != null) {
      fakeProgressTimer.cancel();
      fakeProgressTimer.purge();
      fakeProgressTimer = null;
    }
  }

  /** Listen to be notified of updated progress. */
  public static IntentFilter createProgressInfoIntentFilter() {
    // Progress and error intents share one action, so this filter receives both.
    return new IntentFilter(BROADCAST_PROGRESS_INTENT_ACTION);
  }

  /**
   * Create progress information.
   * @param intent Intent from broadcast.
   * @return Progress information.
   */
  public static FirmwareUpdateProgressInfo createProgressInfoFromIntent(Intent intent) {
    // The error extra is checked first since only error intents carry it and they have no step.
    FirmwareUpdateError firmwareUpdateError =
        (FirmwareUpdateError) intent.getSerializableExtra(INTENT_EXTRA_FIRMWARE_UPDATE_ERROR);
    if (firmwareUpdateError != null) {
      return new FirmwareUpdateProgressInfo(firmwareUpdateError);
    } else {
      FirmwareUpdateProgress step =
          (FirmwareUpdateProgress) intent.getSerializableExtra(INTENT_EXTRA_FIRMWARE_UPDATE_STEP);
      // A missing progress extra defaults to -1, the same value used for unknown progress.
      int stepProgress = intent.getIntExtra(INTENT_EXTRA_FIRMWARE_UPDATE_STEP_PROGRESS, -1);
      if (stepProgress == -1) {
        return new FirmwareUpdateProgressInfo(step);
      } else {
        return new FirmwareUpdateProgressInfo(step, stepProgress);
      }
    }
  }

  /**
   * Registers this runner as the connection listener, so its callbacks keep deviceConnected
   * current.
   */
  private void connectDrLinkSdk() {
    BluetoothDeviceSocketRemoteConnection remoteConnection =
        new BluetoothDeviceSocketRemoteConnection(this.bluetoothDevice, DrLinkSdkConstants.LINK_SERVICE_PROTOCOL_UUID,
            false, this);

    drLinkApplication.initDrLinkSdk(remoteConnection);
    // Set only after initDrLinkSdk returns; a throw there leaves the previous value.
    deviceConnected = true;
    // Clients are fetched again on every connect because the SDK is reinitialized with the new
    // connection.
    firmwareUpdateClient = drLinkApplication.getDrLinkSdk().getFirmwareClient();
    diagnosisClient = drLinkApplication.getDrLinkSdk().getDiagnosisClient();
    deviceInfoClient = drLinkApplication.getDrLinkSdk().getDeviceInfoClient();
  }

  @Override
  public void onConnecting(BluetoothDevice device) {
    LOG.debug("Connecting bluetooth " + device);
  }

  @Override
  public void onConnectionAvailable(BluetoothDevice device) {
    LOG.debug("Available bluetooth " + device);
  }

  @Override
  public void onDisconnected(BluetoothDevice device, boolean gracefully) {
    LOG.debug("Disconnect bluetooth " + (gracefully ? "gracefully" : "unexpectedly") + device);
    // Read by stepCheckVersion and by runUpdate's error mapping.
    deviceConnected = false;
  }

  /** Analytics stop watch. */
  private long startTime;

  /** Start analytics stop watch. */
  private void startAnalytics() {
    // Zero stays in startTime when there is no tracker, and stopAnalytics then records no timing.
    if (analyticsTracker != null) {
      startTime = System.currentTimeMillis();
    }
  }

  /** Stop analytics. */
  private void stopAnalytics(boolean finished, String errorInfo) {
    if (analyticsTracker != null) {
      AnalyticsTracker.Action action =
          isCanceled() ? AnalyticsTracker.Action.Canceled : (finished ? AnalyticsTracker.Action.Finished
              : AnalyticsTracker.Action.Failed);
      if (action == AnalyticsTracker.Action.Finished && startTime > 0) {
        long durationMillis = System.currentTimeMillis() - startTime;
        analyticsTracker.recordTiming(AnalyticsTracker.Category.PrimaryAppUseCase, "Firmware Update", durationMillis);
      } else if (action == AnalyticsTracker.Action.Failed && errorInfo != null && errorInfo.length() > 0) {
        analyticsTracker.recordInfo("Firmware Update Failed", errorInfo);
      }
      // Clearing the tracker makes later calls in the same run do nothing, so each run records at
      // most once.
      analyticsTracker = null;
      startTime = 0;
    }
  }

  /**
   * Shrink the stack trace to "interesting" lines. (File and line within com.obsatro)
   * @param t Throwable.
   * @return Shrunk stack trace, including the one of the cause if any.
   */
  private String shrinkStackTrace(Throwable t) {
    // Keeps only frames from classes in the drlink package that carry a file name, formatted as
    // "FileName:line " without ".java".
    StringBuilder b = new StringBuilder();
    for (StackTraceElement element : t.getStackTrace()) {
      if (element.getClassName().startsWith("com.obsatro.telematics.drlink.")
          && element.getFileName() != null) {
        b.append(element.getFileName().replace(".java", ""));
        b.append(":");
        b.append(element.getLineNumber());
        b.append(" ");
      }
    }
    // Only the direct cause is added; deeper causes are not followed.
    Throwable cause = t.getCause();
    if (cause != null) {
      b.append("cause ");
      for (StackTraceElement element : cause.getStackTrace()) {
        if (element.getClassName().startsWith("com.obsatro.telematics.drlink.")
            && element.getFileName() != null) {
          b.append(element.getFileName().replace(".java", ""));
          b.append(":");
          b.append(element.getLineNumber());
          b.append(" ");
        }
      }
    }
    return b.toString();
  }

}
