/*
 * Immutable holder for the four constructor inputs of DiagnosisViaBackendViewModel. It is passed
 * through the factory, whose create method receives only the model class.
 */
package com.obsatro.telematics.drlink.app.diagnosis.model;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;

public class DiagnosisViaBackendViewModelParameters {
    private final DrLinkApplication application;
    private final WorkerFragment<AppCompatActivity> workerFragment;
    private final String serialNumber;
    /**
     * May be null; the model then skips Bluetooth authentication and tachograph reads and
     * publishes backend results unchanged.
     */
    private final BluetoothDevice bluetoothDevice;

    public DiagnosisViaBackendViewModelParameters(DrLinkApplication application, WorkerFragment<AppCompatActivity> workerFragment, String serialNumber, BluetoothDevice bluetoothDevice) {
        this.application = application;
        this.workerFragment = workerFragment;
        this.serialNumber = serialNumber;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Getters are package-private, so only classes in the model package read these values.
     */
    DrLinkApplication getApplication() {
        return application;
    }

    WorkerFragment<AppCompatActivity> getWorkerFragment() {
        return workerFragment;
    }

    String getSerialNumber() {
        return serialNumber;
    }

    BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
