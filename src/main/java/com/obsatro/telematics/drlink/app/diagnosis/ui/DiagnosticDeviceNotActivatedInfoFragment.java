/*
 * Shows a fixed information layout for a device that is not activated; it has no state and no
 * update logic.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.telematics.installer.R;

public class DiagnosticDeviceNotActivatedInfoFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnostic_device_not_activated_info, container, false);
    }

}
