/*
 * Collects the trailer's identifying data, namely VIN, license plate and tractor serial number,
 * through a data-bound layout whose model is the activity-scoped TrailerActivationViewModel. The
 * VIN and plate buttons start OcrScannerActivity, and the serial number button starts a ZXing
 * barcode scan, with request codes 1, 2 and 3. onActivityResult routes each result by its code
 * into the matching model field. A history button lists earlier serial numbers from the model in a
 * popup and copies the chosen one into the serial number field.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.common.OcrScannerActivity;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.drlink.commons.utils.ScanResultParser;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfigBinding;

import java.util.List;

public class TrailerActivationConfigFragment extends Fragment {

    /**
     * Set in onViewCreated; onActivityResult and the history popup read it.
     */
    private TrailerActivationViewModel model;
    private ViewTool vt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same activity-scoped instance as the field, fetched here so the binding gets it
        // during inflation.
        TrailerActivationViewModel model = new ViewModelProvider(requireActivity()).get(TrailerActivationViewModel.class);
        FragmentTrailerActivationConfigBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_trailer_activation_config, container, false);
        binding.setModel(model);

        vt = new ViewTool(requireActivity(), binding.getRoot());
        // Each OCR scan button is shown only when OcrScannerActivity.hasCameraHardware reports a
        // camera; the serial number scan button is not toggled here.
        vt.visibleIfTrueElseGone(R.id.scan_vin_button, OcrScannerActivity.hasCameraHardware(getContext()));
        vt.visibleIfTrueElseGone(R.id.scan_license_plate_button, OcrScannerActivity.hasCameraHardware(getContext()));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = new ViewModelProvider(requireActivity()).get(TrailerActivationViewModel.class);
        vt.byId(R.id.serialno_history_button).setOnClickListener(v -> showSerialNumberHistory());
        vt.byId(R.id.scan_license_plate_button).setOnClickListener(v -> onScanLicensePlate(v));
        vt.byId(R.id.scan_vin_button).setOnClickListener(v -> onScanVin(v));
        vt.byId(R.id.scan_serialno_button).setOnClickListener(v -> onScanSerialNo(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent is ignored for every request code.
        if (data == null) {
            return;
        }
        // The codes match onScanVin (1), onScanLicensePlate (2) and startScanner (3); any other
        // code does nothing.
        switch (requestCode) {
            case 1:
                // The OCR text comes under the "SCANNED_TEXT_EXTRA" key. The VIN is upper-cased
                // before it is stored, so "wdb123" becomes "WDB123", while the plate text below is
                // stored as scanned.
                String scannedText = data.getStringExtra("SCANNED_TEXT_EXTRA");
                if (scannedText != null) {
                    model.vin.set(scannedText.toUpperCase());
                }
                break;
            case 2:
                String licencePlateText = data.getStringExtra("SCANNED_TEXT_EXTRA");
                if (licencePlateText != null) {
                    model.licensePlate.set(licencePlateText);
                }
                break;
            case 3:
                // ZXing unpacks the result, and ScanResultParser derives the serial number from
                // it; a scan with no contents leaves the current serial number unchanged.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                if (scanResult.getContents() != null) {
                    String serialNo = ScanResultParser.parseSerialNumber(scanResult, getContext());
                    model.serialNumberOfTractor.set(serialNo);
                }
                break;
        }
    }

    private void onScanVin(View view) {
        Intent intent = new Intent(getContext(), OcrScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    private void onScanLicensePlate(View view) {
        Intent intent = new Intent(getContext(), OcrScannerActivity.class);
        startActivityForResult(intent, 2);
    }

    public void onScanSerialNo(View view) {
        startScanner(3);
    }

    /**
     * Limits the scan to Data Matrix and QR codes and locks the orientation. It also tags the
     * result with the given request code; forSupportFragment returns that result to this
     * fragment's onActivityResult, which routes it to the serial number case.
     */
    private void startScanner(int requestCode) {
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setOrientationLocked(true);
        integrator.setRequestCode(requestCode);
        integrator.setDesiredBarcodeFormats(BarcodeFormat.DATA_MATRIX.name(), BarcodeFormat.QR_CODE.name());
        integrator.initiateScan();
    }

    /**
     * Does nothing when the history is empty; otherwise each entry becomes a menu item in a popup
     * anchored to the history button. Picking an item sets the serial number field and moves the
     * cursor to the end of the text, and returning true marks the click as handled.
     */
    private void showSerialNumberHistory() {
        List<String> history = model.getSerialNumberHistory();
        if (history.isEmpty()) return;
        PopupMenu popup = new PopupMenu(getContext(), vt.byId(R.id.serialno_history_button));
        for (String scan : history) {
            popup.getMenu().add(scan);
        }
        popup.setOnMenuItemClickListener(item -> {
            EditText editSerialNo = (EditText) vt.byId(R.id.serial_no_edit);
            editSerialNo.setText(item.getTitle());
            editSerialNo.setSelection(item.getTitle().length());
            return true;
        });
        popup.show();
    }

}
