/*
 * Lets the user fill three TPMS receiver MAC fields by scanning QR codes. Each scan button starts
 * the ZXing scanner with its own request code. When the scanner returns, onActivityResult maps
 * that request code back to one of three setters on TrailerActivationViewModel, which the inflated
 * layout is bound to. The view model is scoped to the activity, so every fragment of that activity
 * that asks for it gets the same instance and sees the scanned values.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationTpmsReceiverBoxConfigBinding;

public class TrailerActivationTpmsReceiverFragment extends Fragment {

    /**
     * Request codes passed to the scanner and read back in onActivityResult; each value picks
     * which of the three MAC fields receives the scanned text.
     */
    private static final int SCAN_TYPE_RECEIVER_1 = 1;
    private static final int SCAN_TYPE_RECEIVER_2 = 2;
    private static final int SCAN_TYPE_RECEIVER_3 = 3;

    private TrailerActivationViewModel model;

    private ViewTool viewTool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Fetched from the activity scope, so the binding shows the same instance that
        // onViewCreated later stores in the field and onActivityResult writes into.
        TrailerActivationViewModel model = new ViewModelProvider(this.requireActivity())
                .get(TrailerActivationViewModel.class);
        FragmentTrailerActivationTpmsReceiverBoxConfigBinding b = DataBindingUtil
                .inflate(inflater,
                        R.layout.fragment_trailer_activation_tpms_receiver_box_config,
                        container, false);
        b.setModel(model);
        // onViewCreated looks up the scan buttons through this ViewTool, so it must be created
        // here, before that call.
        viewTool = new ViewTool(requireActivity(), b.getRoot());
        return b.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = new ViewModelProvider(this.requireActivity()).get(TrailerActivationViewModel.class);
        viewTool.byId(R.id.tpms_receiver_mac_1_scan)
                .setOnClickListener(this::onScanTpmsReceiverMac1);
        viewTool.byId(R.id.tpms_receiver_mac_2_scan)
                .setOnClickListener(this::onScanTpmsReceiverMac2);
        viewTool.byId(R.id.tpms_receiver_mac_3_scan)
                .setOnClickListener(this::onScanTpmsReceiverMac3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is written when no intent comes back or the parsed result has no contents, so
        // the field keeps its previous value. A request code other than the three scan types
        // matches no case and changes nothing.
        if (null != data) {
            IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
            if (result.getContents() != null) {
                switch (requestCode) {
                    case SCAN_TYPE_RECEIVER_1:
                        model.setTpmsReceiverMac1(result.getContents());
                        break;
                    case SCAN_TYPE_RECEIVER_2:
                        model.setTpmsReceiverMac2(result.getContents());
                        break;
                    case SCAN_TYPE_RECEIVER_3:
                        model.setTpmsReceiverMac3(result.getContents());
                        break;
                }
            }
        }
    }

    private void onScanTpmsReceiverMac1(View view) {
        startScanner(SCAN_TYPE_RECEIVER_1);
    }

    private void onScanTpmsReceiverMac2(View view) {
        startScanner(SCAN_TYPE_RECEIVER_2);
    }

    private void onScanTpmsReceiverMac3(View view) {
        startScanner(SCAN_TYPE_RECEIVER_3);
    }

    private void startScanner(int scanType) {
        // forSupportFragment sends the scan result back to this fragment's onActivityResult,
        // tagged with the request code set below. Only QR codes are accepted, and the orientation
        // stays locked while scanning.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setOrientationLocked(true);
        integrator.setRequestCode(scanType);
        integrator.setDesiredBarcodeFormats(BarcodeFormat.QR_CODE.name());
        integrator.initiateScan();
    }
}
