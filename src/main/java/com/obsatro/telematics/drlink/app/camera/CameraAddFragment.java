/*
 * Lets the user type, pick or scan a camera's serial number and IMEI, then asks the shared
 * CameraModel to add and link that camera. The inputs live in the activity-scoped model. Observers
 * here mirror the serial and IMEI errors onto the two edit fields and clear each error when its
 * value changes. Scans use the ZXing IntentIntegrator with the request code set to the scan type,
 * and onActivityResult passes the result to the model according to that code. Back press, the Up
 * button, Cancel and a linked camera all pop this screen and reset the inputs.
 */
package com.obsatro.telematics.drlink.app.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentCameraAddBinding;

public class CameraAddFragment extends Fragment implements ErrorFragment.OnErrorOkButtonListener {

    /**
     * Used as scanner request codes; onActivityResult treats 1 as a serial-number scan and any
     * other code as an IMEI scan.
     */
    private static final int SCAN_TYPE_SERIAL_NUMBER = 1;
    private static final int SCAN_TYPE_IMEI = 2;

    private CameraModel model;
    private FragmentCameraAddBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Bound to this fragment's lifecycle, so the callback only intercepts back presses while
        // this fragment is started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                goBack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Activity scope returns the instance the activity created through CameraModelFactory,
        // shared with the overview screen.
        model = new ViewModelProvider(requireActivity()).get(CameraModel.class);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_add, container, false);
        binding.setModel(model);
        binding.setLifecycleOwner(this);

        binding.scanSerialnoButton.setOnClickListener(this::onScanSerialNo);
        binding.scanImeiButton.setOnClickListener(this::onScanImei);
        binding.wizardButtonBar.wizardButtonRight.setOnClickListener(this::onAddCamera);
        binding.wizardButtonBar.wizardButtonLeft.setOnClickListener(this::onCancel);
        binding.serialnoSelectorButton.setOnClickListener(this::onShowUnlinkedSerials);

        model.serialNumberError.observe(getViewLifecycleOwner(), this::onSerialNumberError);
        model.imeiError.observe(getViewLifecycleOwner(), this::onImeiError);
        model.camera.observe(getViewLifecycleOwner(), this::onCamera);
        // Any change to a selected value clears that field's error, including the null that
        // clear() posts.
        model.selectedSerialNumber.observe(getViewLifecycleOwner(), s -> model.serialNumberError.postValue(null));
        model.selectedImei.observe(getViewLifecycleOwner(), s -> model.imeiError.postValue(null));

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        goBack();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from the scanner activity, so the popup
        // and the IMEI auto-fill read a fresh list.
        model.refreshUnLinkedCameras();
    }

    private void onSerialNumberError(String error) {
        binding.serialNoEdit.setError(error);
    }

    private void onImeiError(String error) {
        binding.imeiEdit.setError(error);
    }

    private void onShowUnlinkedSerials(View view) {
        // With no unlinked cameras, the selector button does nothing.
        if (model.unlinkedCamera.getValue().isEmpty()) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), binding.serialnoSelectorButton);

        for (Camera camera : model.unlinkedCamera.getValue()) {
            popupMenu.getMenu().add(camera.getSerialNumber());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            // Puts the chosen serial into the field and moves the cursor to its end.
            binding.serialNoEdit.setText(item.getTitle());
            binding.serialNoEdit.setSelection(item.getTitle().length());
            return true;
        });

        popupMenu.show();
    }

    private void onCancel(View view) {
        goBack();
    }

    private void onAddCamera(View view) {
        model.addCamera();
    }

    private void onCamera(Camera camera) {
        // A non-null camera means linking succeeded. LiveData delivers its current value to a new
        // observer, so a camera that is already held also pops this screen as soon as the view is
        // created.
        if (camera != null) {
            NavHostFragment.findNavController(this).popBackStack();
            clear();
        }
    }

    private void goBack() {
        NavHostFragment.findNavController(this).popBackStack();
        clear();
    }

    /**
     * The model outlives this fragment, so inputs and errors are reset here to leave the next
     * visit empty. postValue applies them later on the main thread.
     */
    private void clear() {
        model.selectedSerialNumber.postValue(null);
        model.serialNumberError.postValue(null);
        model.selectedImei.postValue(null);
        model.imeiError.postValue(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);

        // Null contents, as from a cancelled scan, leave both fields unchanged.
        if (result.getContents() != null) {
            // The model may still move the value to the other field if it matches that field's
            // format.
            if (requestCode == SCAN_TYPE_SERIAL_NUMBER) {
                model.setScannedSerialNumber(result.getContents());
            } else {
                model.setScannedImei(result.getContents());
            }
        }
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        model.addCamera();
    }

    private void onScanImei(View view) {
        startScanner(SCAN_TYPE_IMEI);
    }

    public void onScanSerialNo(View view) {
        startScanner(SCAN_TYPE_SERIAL_NUMBER);
    }

    /**
     * Scans only Data Matrix codes, with the orientation locked; the request code carries the scan
     * type back to onActivityResult.
     */
    private void startScanner(int scanType) {
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setOrientationLocked(true);
        integrator.setRequestCode(scanType);
        integrator.setDesiredBarcodeFormats(BarcodeFormat.DATA_MATRIX.name());
        integrator.initiateScan();
    }

}
