/*
 * Keeps the camera screens' state as LiveData and uses DrLinkBackendService to find, insert, link
 * and unlink cameras for the object serial number given at construction. The unlinked-camera list
 * feeds both the serial popup and an auto-fill: a serial number matching one of those cameras sets
 * the IMEI through the selectedImei mediator. Adding validates both inputs, reuses or inserts a
 * camera, then links it, and a successful link sets camera. Public methods call setValue on
 * loading, so they must run on the main thread; future callbacks use postValue because they may
 * complete on another thread.
 */
package com.obsatro.telematics.drlink.app.camera.model;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.drlink.backend.camera.InsertCameraRequest;
import com.obsatro.telematics.drlink.backend.camera.LinkCameraRequest;
import com.obsatro.telematics.drlink.commons.utils.CompletionUtil;
import com.obsatro.telematics.installer.R;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import java9.util.concurrent.CompletableFuture;

public class CameraModel extends AndroidViewModel {

    /**
     * Serial numbers are one uppercase letter followed by at least one digit: "A12345" passes,
     * while "a12345" and "A" fail. An IMEI is exactly 15 digits, and both patterns are matched
     * after trimming.
     */
    private static final String SERIAL_NUMBER_PATTERN = "^[A-Z]\\d+$";
    private static final String IMEI_PATTERN = "^\\d{15}$";

    public MutableLiveData<Camera> camera = new MutableLiveData<>();
    /**
     * Starts as an empty list, so the popup check and getExistingCamera can stream it before the
     * first load.
     */
    public MutableLiveData<List<Camera>> unlinkedCamera = new MutableLiveData<>(Collections.emptyList());
    public MutableLiveData<String> selectedSerialNumber = new MutableLiveData<>();
    public MutableLiveData<String> serialNumberError = new MutableLiveData<>();
    public MediatorLiveData<String> selectedImei = new MediatorLiveData<>();
    public MutableLiveData<String> imeiError = new MutableLiveData<>();
    public MutableLiveData<ErrorCodeRuntimeException> error = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    private final DrLinkBackendService drLinkBackendService;
    private final String objectSerialNo;

    public CameraModel(CameraModelParameters parameters) {
        super(parameters.getApplication());
        this.drLinkBackendService = parameters.getApplication().getDrLinkBackendService();
        this.objectSerialNo = parameters.getObjectSerialNumber();
        // Each new serial number is looked up among the unlinked cameras, and on a match that
        // camera's IMEI replaces selectedImei. With no match, the IMEI is left as it is.
        selectedImei.addSource(selectedSerialNumber, this::onSerialNumberChange);
    }

    private void onSerialNumberChange(String serialNumber) {
        getExistingCamera(serialNumber).ifPresent(camera -> selectedImei.setValue(camera.getImei()));
    }

    public void removeCamera() {
        loading.setValue(true);
        // Requires a held camera. On success camera becomes null, so refreshCamera fetches again,
        // and failures go to error through CompletionUtil.unwrap before loading is cleared.
        drLinkBackendService.unlinkCameraAsync(camera.getValue().getCameraId())
                .thenAccept(c -> camera.postValue(null))
                .exceptionally(CompletionUtil.unwrap(error::postValue))
                .thenRun(() -> loading.postValue(false));
    }

    public void addCamera() {
        boolean isSerialNumberValid = validateSerialNumber(this.selectedSerialNumber.getValue());
        // Both fields are checked and their messages posted before deciding, so an empty serial
        // and a 14-digit IMEI report two errors at once.
        serialNumberError.postValue(isSerialNumberValid ? null : getApplication().getString(R.string.error_INVALID_SERIAL_NO));
        boolean isImeiValid = validateImei(this.selectedImei.getValue());
        imeiError.postValue(isImeiValid ? null : getApplication().getString(R.string.error_INVALID_IMEI));

        if (isSerialNumberValid && isImeiValid) {
            Optional<Camera> existingCamera = getExistingCamera(this.selectedSerialNumber.getValue());

            loading.setValue(true);

            // Reuse a known unlinked camera, otherwise register a new one before linking
            CompletableFuture<Camera> addCameraOp = existingCamera.map(CompletableFuture::completedFuture).orElseGet(() -> drLinkBackendService.insertCameraAsync(new InsertCameraRequest(this.selectedImei.getValue().trim(), this.selectedSerialNumber.getValue().trim())));

            // linkCamera starts its own request without returning it, so loading is cleared when
            // the insert or reuse step finishes, not when the link does.
            addCameraOp
                    .thenAccept(this::linkCamera)
                    .exceptionally(CompletionUtil.unwrap(error::postValue))
                    .thenRun(() -> loading.postValue(false));
        }
    }

    private Optional<Camera> getExistingCamera(String serialnumber) {
        // Compares serial numbers exactly, without trimming; a null serial matches nothing and
        // gives an empty result.
        return unlinkedCamera.getValue().stream().filter(c -> c.getSerialNumber().equals(serialnumber)).findFirst();
    }

    private void linkCamera(Camera camera) {
        LinkCameraRequest linkCameraRequest = new LinkCameraRequest();
        // The link request carries the object serial number, and the camera returned on success
        // becomes the camera value that closes the add screen.
        linkCameraRequest.setSerialNo(objectSerialNo);

        drLinkBackendService.linkCameraAsync(camera.getCameraId(), linkCameraRequest)
                .thenAccept(this.camera::postValue)
                .exceptionally(CompletionUtil.unwrap(error::postValue));
    }

    private boolean validateSerialNumber(String serialNumber) {
        return serialNumber != null && serialNumber.trim().matches(SERIAL_NUMBER_PATTERN);
    }

    private boolean validateImei(String imei) {
        return imei != null && imei.trim().matches(IMEI_PATTERN);
    }

    public void refreshCamera() {
        // Fetches only while no camera is held and keeps the first camera in the returned list; a
        // null or empty list stores null.
        if (camera.getValue() == null) {
            loading.setValue(true);
            drLinkBackendService.getCamerasAsync(objectSerialNo, null)
                    .thenApply(cameras -> (cameras != null && !cameras.isEmpty()) ? cameras.get(0) : null)
                    .thenAccept(camera::postValue)
                    .exceptionally(CompletionUtil.unwrap(error::postValue))
                    .thenRun(() -> loading.postValue(false));
        }
    }

    public void refreshUnLinkedCameras() {
        loading.setValue(true);
        // Replaces the whole unlinked list with the backend result, which getExistingCamera and
        // the popup then read.
        drLinkBackendService.getCamerasAsync(null, false)
                .thenAccept(unlinkedCamera::postValue)
                .exceptionally(CompletionUtil.unwrap(error::postValue))
                .thenRun(() -> loading.postValue(false));
    }

    // A scanned code may belong to the other field, so it is routed by its format
    public void setScannedSerialNumber(String scannedValue) {
        // Fifteen-digit values go to the IMEI, and anything else, valid or not, goes to the serial
        // number. A 15-digit value can never match the serial pattern, which needs a leading
        // letter.
        if (validateImei(scannedValue)) {
            selectedImei.postValue(scannedValue);
        } else {
            selectedSerialNumber.postValue(scannedValue);
        }
    }

    public void setScannedImei(String scannedValue) {
        // Mirrors the method above: a value such as "B77" scanned for the IMEI matches the serial
        // pattern and goes to the serial number, and everything else goes to the IMEI.
        if (validateSerialNumber(scannedValue)) {
            selectedSerialNumber.postValue(scannedValue);
        } else {
            selectedImei.postValue(scannedValue);
        }
    }
}
