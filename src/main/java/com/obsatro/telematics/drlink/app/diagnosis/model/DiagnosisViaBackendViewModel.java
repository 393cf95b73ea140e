/*
 * Backs a diagnosis screen that polls a backend for a device's diagnostic state. When a Bluetooth
 * device is supplied, it also reads tachograph info over Bluetooth and merges that into the
 * published state. Construction starts the chain: optional Bluetooth authentication, then a
 * backend device-info fetch that decides whether the device is activated. Callers then drive
 * polling through updateDiagnosticState, which schedules a task on the shared worker fragment only
 * when no run of the same kind is in flight. Task callbacks store results in fields and publish
 * through LiveData, and failures go to the error LiveData.
 */
package com.obsatro.telematics.drlink.app.diagnosis.model;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.GetDiagnosticStateViaBackendTask;
import com.obsatro.telematics.drlink.app.diagnosis.GetTachographInfoTask;
import com.obsatro.telematics.drlink.app.linkdetails.BluetoothServiceAuthTask;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.app.linkdetails.GetGeneralDeviceInfoViaBackendTask;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.Clock;

import java.util.concurrent.atomic.AtomicBoolean;

public class DiagnosisViaBackendViewModel extends ViewModel {

    private static final String LOG_TAG = DiagnosisViaBackendViewModel.class.getCanonicalName();

    private final DrLinkApplication application;
    private final WorkerFragment<AppCompatActivity> workerFragment;
    private final String serialNumber;
    private final BluetoothDevice bluetoothDevice;

    private final GetDiagnosticStateViaBackendTask diagnosticStateTask;
    /**
     * Guards that keep at most one backend diagnostic run and one tachograph read in flight. Each
     * flag is claimed by compareAndSet in updateDiagnosticState and cleared in both the result and
     * failure callbacks of its task, so a missing reset would block all further polling of that
     * kind.
     */
    private final AtomicBoolean diagnosticStateTaskRunning = new AtomicBoolean();
    private final AtomicBoolean tachographInfoTaskRunning = new AtomicBoolean();

    /**
     * Stays false until the device-info fetch reports an activated device. While it is false,
     * updateDiagnosticState never starts the backend task and publishDiagnosticState builds a
     * tacho-only state.
     */
    private boolean deviceActivated;
    private final MutableLiveData<DeviceState> deviceState = new MutableLiveData<>();
    private final MutableLiveData<DiagnosticState> diagnosticState = new MutableLiveData<>();
    private final MutableLiveData<ErrorCodeRuntimeException> error = new MutableLiveData<>();
    private final MutableLiveData<Boolean> signalResetFinished = new MutableLiveData<>();
    private final MutableLiveData<RmaState> rmaState = new MutableLiveData<>();

    /**
     * Latest results are kept between callbacks so that whichever task finishes later can publish
     * a combined state. lastTachoUpdateTime is read from clock when tachograph info arrives.
     */
    private DiagnosticState lastDiagnosticState;
    private TachographInfo lastTachoInfo;
    private long lastTachoUpdateTime;
    private Clock clock = new Clock();

    DiagnosisViaBackendViewModel(DiagnosisViaBackendViewModelParameters parameters) {
        Log.v(LOG_TAG, "construct");

        this.application = parameters.getApplication();
        this.workerFragment = parameters.getWorkerFragment();
        this.serialNumber = parameters.getSerialNumber();
        this.bluetoothDevice = parameters.getBluetoothDevice();

        // A single task instance is reused for every poll, so onCleared can read the id of the
        // most recent diagnostic run from it.
        diagnosticStateTask = createGetDiagnosticStateTask();
        authenticateAndUpdateDeviceState();
    }

    public MutableLiveData<DeviceState> getDeviceState() {
        return deviceState;
    }

    public MutableLiveData<DiagnosticState> getDiagnosticState() {
        return diagnosticState;
    }

    public MutableLiveData<ErrorCodeRuntimeException> getError() {
        return error;
    }

    public MutableLiveData<Boolean> getSignalResetFinished() {
        return signalResetFinished;
    }

    public MutableLiveData<RmaState> getRmaState() {
        return rmaState;
    }

    /**
     * Triggers a new backend diagnostic task if the device is activated and no such task is running.
     * If tacho diagnosis is via bluetooth, also triggers a tachograph info update if none is running.
     */
    public void updateDiagnosticState() {

        // compareAndSet checks and claims the flag in one step, so two quick calls start only one
        // tachograph read.
        if (isTachoDiagnosisViaBluetooth() && tachographInfoTaskRunning.compareAndSet(false, true)) {
            updateTachographInfo();
        }

        if (deviceActivated && diagnosticStateTaskRunning.compareAndSet(false, true)) {
            workerFragment.execute(diagnosticStateTask);
        }
    }


    private void authenticateAndUpdateDeviceState() {
        if (isTachoDiagnosisViaBluetooth()) {
            // Bluetooth authentication runs before device info is fetched. onResult proceeds
            // whatever Boolean it receives, while a failure ends the chain and leaves
            // deviceActivated false.
            workerFragment.execute(new BluetoothServiceAuthTask(application,
                bluetoothDevice, new TaskCallback<Boolean, AppCompatActivity>() {
                @Override
                public void onResult(Boolean data, AppCompatActivity originator) {
                    updateDeviceState();
                }

                @Override
                public void onFailure(ErrorCodeRuntimeException exception, AppCompatActivity originator) {
                    error.setValue(exception);
                }
            }));
        } else {
            updateDeviceState();
        }
    }

    private void updateDeviceState() {
        workerFragment.execute(new GetGeneralDeviceInfoViaBackendTask(
            application,
            serialNumber,
            new TaskCallback<DeviceState, AppCompatActivity>() {
                @Override
                public void onResult(DeviceState data, AppCompatActivity originator) {
                    // Any null along the path counts as not activated; for example, a DeviceState
                    // without activation info yields false. The state is still posted so observers
                    // see it.
                    deviceActivated = data != null && data.getActivationInfo() != null && data.getActivationInfo().isActivated();
                    deviceState.postValue(data);
                }

                @Override
                public void onFailure(ErrorCodeRuntimeException exception, AppCompatActivity originator) {
                    error.setValue(exception);
                }
            })
        );
    }

    private void updateTachographInfo() {
        workerFragment.execute(new GetTachographInfoTask(application, bluetoothDevice,
            new TaskCallback<TachographInfo, AppCompatActivity>() {
                @Override
                public void onResult(TachographInfo data, AppCompatActivity originator) {
                    lastTachoInfo = data;
                    lastTachoUpdateTime = clock.getCurrentTimeMillis();
                    tachographInfoTaskRunning.set(false);
                    publishDiagnosticState();
                }

                @Override
                public void onFailure(ErrorCodeRuntimeException exception, AppCompatActivity originator) {
                    error.setValue(exception);
                    tachographInfoTaskRunning.set(false);
                }
            }));
    }

    private GetDiagnosticStateViaBackendTask createGetDiagnosticStateTask() {
        return new GetDiagnosticStateViaBackendTask(
            application,
            serialNumber,
            new TaskCallback<DiagnosticState, AppCompatActivity>() {
                @Override
                public void onResult(DiagnosticState data, AppCompatActivity originator) {
                    lastDiagnosticState = data;
                    diagnosticStateTaskRunning.set(false);
                    publishDiagnosticState();
                }

                @Override
                public void onFailure(ErrorCodeRuntimeException exception, AppCompatActivity originator) {
                    error.setValue(exception);
                    diagnosticStateTaskRunning.set(false);
                }
            });
    }

    private void publishDiagnosticState() {
        // This holds the same object as lastDiagnosticState, not a copy, so setting tachograph
        // info below also changes the stored state.
        DiagnosticState clonedDiagnosticState = lastDiagnosticState;

        if (isTachoDiagnosisViaBluetooth()) {
            if (!deviceActivated) {
                // Not activated: use a new empty object with the latest tacho update time
                clonedDiagnosticState = new DiagnosticState();
                clonedDiagnosticState.setLatestUpdateTime(lastTachoUpdateTime);
            }
            // Null only when the device is activated and the backend has not answered yet; null is
            // then posted as is.
            if (clonedDiagnosticState != null) {
                clonedDiagnosticState.setTachographInfo(lastTachoInfo);
            }
        }

        diagnosticState.postValue(clonedDiagnosticState);
    }

    private boolean isTachoDiagnosisViaBluetooth() {
        // A null Bluetooth device means diagnosis runs via the backend only.
        return bluetoothDevice != null;
    }

    @Override
    protected void onCleared() {
        // Pending tasks are cancelled first. Then, if the reused task recorded a run id, the
        // backend is asked asynchronously to stop that run.
        workerFragment.cancel();

        final String diagnosticDataId = diagnosticStateTask.getLastDiagnosticDataId();
        if (diagnosticDataId != null) {
            application.getDrLinkBackendService().stopDiagnosticRunAsync(serialNumber, diagnosticDataId);
        }
    }
}
