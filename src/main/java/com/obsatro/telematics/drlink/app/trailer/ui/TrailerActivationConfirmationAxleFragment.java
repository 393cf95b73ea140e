/*
 * Shows a read-only summary of one TirePressureAxle. newInstance puts the axle into the arguments
 * as a Serializable, and onCreateView reads it back and binds it to the layout. The pressure text,
 * which includes its unit, is set directly on the view.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfirmationAxleBinding;

public class TrailerActivationConfirmationAxleFragment extends Fragment {

    /**
     * The key is private, so newInstance is the only shown way to supply the axle.
     */
    private static final String EXTRA_AXLE = "EXTRA_AXLE";

    public static TrailerActivationConfirmationAxleFragment newInstance(final TirePressureAxle axle) {
        TrailerActivationConfirmationAxleFragment fragment = new TrailerActivationConfirmationAxleFragment();
        Bundle args = new Bundle();
        // Storing it with putSerializable requires TirePressureAxle to implement Serializable.
        args.putSerializable(EXTRA_AXLE, axle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The axle is read in onCreateView, so each time the view is built it comes from the
        // arguments and not from a field.
        TirePressureAxle tirePressureAxle = (TirePressureAxle)arguments.getSerializable(EXTRA_AXLE);
        FragmentTrailerActivationConfirmationAxleBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_trailer_activation_confirmation_axle, container, false);
        binding.setModel(tirePressureAxle);

        ViewTool vt = new ViewTool(requireActivity(), binding.getRoot());
        // The pressure text carries its unit, so it is set here instead of through data binding
        ((TextView)vt.byId(R.id.trailer_overview_axle_pressure)).setText(
                TireTool.combinePressureWithUnit(getContext(), tirePressureAxle.getPressure()));

        return binding.getRoot();
    }
}
