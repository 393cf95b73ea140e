/*
 * Edits one axle of a trailer: axle type, tire count and tire pressure. It reads and writes the
 * axle at index axleNumber - 1 in the activity-scoped TrailerActivationViewModel, which it shares
 * with the chassis fragment and the sibling axle fragments. newInstance stores the 1-based axle
 * number in the arguments. onCreateView reads that number, observes the model's pressure unit and
 * validation LiveData, and fills the widgets from the stored axle. Every widget listener writes
 * its change back the same way: fetch the axle from the list, change it, then set it into the list
 * again.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxleType;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class TrailerActivationConfigAxleFragment extends Fragment {
    /**
     * Base tag only; the chassis fragment appends the axle number, so axle 3 is tagged with this
     * value followed by "3".
     */
    public static final String FRAGMENT_TAG = "TRAILER_ACTIVATION_CONFIG_FRAGMENT";
    public static final String EXTRA_AXLE_NO = "EXTRA_AXLE_NO";

    /**
     * 1-based axle number taken from the arguments; list positions are axleNumber - 1, so axle 1
     * is at index 0.
     */
    private int axleNumber;
    private TrailerActivationViewModel model;
    private ViewTool vt;
    private EditText tirePressureValueEdit;
    private ArrayAdapterSpinnerBridge<TirePressureAxleType> tirePressureAxleTypeBridge;
    private ArrayAdapterSpinnerBridge<TirePressureTireCount> tirePressureTireCountBridge;

    /**
     * Putting the number in the arguments bundle lets the framework restore it when it recreates
     * the fragment.
     */
    public static TrailerActivationConfigAxleFragment newInstance(int axleNo) {
        TrailerActivationConfigAxleFragment fragment = new TrailerActivationConfigAxleFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_AXLE_NO, axleNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Read first, because the observers and initAxleLayouts all index the model's axle list
        // with it.
        axleNumber = arguments.getInt(EXTRA_AXLE_NO);
        vt = new ViewTool(inflater.inflate(R.layout.fragment_trailer_activation_axle_config, container, false));
        // Scoped to the activity, so this fragment works on the same model instance as the other
        // trailer activation fragments.
        model = new ViewModelProvider(requireActivity()).get(TrailerActivationViewModel.class);
        // LiveData delivers to the view lifecycle owner only once the view has started, which is
        // after initAxleLayouts below has set tirePressureValueEdit, the field both handlers use.
        model.tirePressureUnitPSI.observe(
                getViewLifecycleOwner(), isPsi -> handlePressureUnitChange(isPsi));
        model.invalidAxles.observe(
                getViewLifecycleOwner(), errorMessages -> handleAxleError(errorMessages));
        initAxleLayouts(model.axles.get(axleNumber - 1));
        return vt.root;
    }

    /**
     * Fills the title, the two spinners and the pressure field from the given axle, then attaches
     * listeners that write each change to the model. With axleNumber 2, the title format string
     * receives 2.
     */
    void initAxleLayouts(TirePressureAxle axle) {
        ((TextView) vt.byId(R.id.tire_pressure_axle_number_title)).setText(
                String.format(getString(R.string.tire_pressure_axle_number_title), axleNumber));

        Spinner tirePressureAxleTypeSpinner = (Spinner) vt.byId(R.id.tire_pressure_axle_type);
        DisplayableTextArrayAdapter<TirePressureAxleType> tirePressureAxleTypeAdapter =
                new DisplayableTextArrayAdapter<>(getContext(), TirePressureAxleType.values());
        tirePressureAxleTypeBridge =
                new ArrayAdapterSpinnerBridge<>(tirePressureAxleTypeAdapter, tirePressureAxleTypeSpinner);
        // Preselects the stored axle type so the spinner matches the model when it appears.
        tirePressureAxleTypeBridge.setSelectedItem(axle.getAxleType());
        tirePressureAxleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the axle from the model at event time rather than using the method's
                // parameter, so the edit goes to whatever object the list currently holds at this
                // position.
                TirePressureAxle axle = model.axles.get(axleNumber - 1);
                axle.setAxleType(tirePressureAxleTypeBridge.getSelectedItem());
                model.axles.set(axleNumber - 1, axle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                model.axleCount.set(null);
            }
        });

        Spinner tirePressureTireCountSpinner = (Spinner) vt.byId(R.id.tire_pressure_tires_pre_axle);
        DisplayableTextArrayAdapter<TirePressureTireCount> tirePressureTireCountAdapter =
                new DisplayableTextArrayAdapter<>(getContext(), TirePressureTireCount.values());
        tirePressureTireCountBridge =
                new ArrayAdapterSpinnerBridge<>(tirePressureTireCountAdapter, tirePressureTireCountSpinner);
        // Preselects the stored tire count in the same way as the axle type.
        tirePressureTireCountBridge.setSelectedItem(axle.getTireCount());
        tirePressureTireCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TirePressureAxle axle = model.axles.get(axleNumber - 1);
                axle.setTireCount(tirePressureTireCountBridge.getSelectedItem());
                model.axles.set(axleNumber - 1, axle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                model.axleCount.set(null);
            }
        });

        ((TextView) vt.byId(R.id.tire_pressure_unit)).setText(
                TireTool.getPressureUnitStringId(getContext()));
        tirePressureValueEdit = (EditText) vt.byId(R.id.tire_pressure_value);
        // Shows the stored pressure formatted by TireTool in the current unit.
        tirePressureValueEdit.setText(
                TireTool.formattedPressure(getContext(), axle.getPressure()));
        tirePressureValueEdit.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every text change, not only when editing ends. The typed text is
                    // converted by TireTool.valueStringToBar and stored right away;
                    // afterTextChanged and beforeTextChanged do nothing.
                    TirePressureAxle axle = model.axles.get(axleNumber - 1);
                    axle.setPressure(TireTool.valueStringToBar(getActivity(), s.toString()));
                    model.axles.set(axleNumber - 1, axle);
                }
            }
        );
    }

    /**
     * Runs when the model's PSI flag changes. The flag value itself is not used, because TireTool
     * reads the unit from the context. Rewriting the text fires the TextWatcher above, which
     * parses the new text and stores it back on the axle.
     */
    private void handlePressureUnitChange(Boolean isPsi) {
        TirePressureAxle axle = model.axles.get(axleNumber - 1);
        ((TextView) vt.byId(R.id.tire_pressure_unit)).setText(
                TireTool.getPressureUnitStringId(getContext()));
        tirePressureValueEdit.setText(
                TireTool.formattedPressure(getContext(), axle.getPressure()));
    }

    /**
     * Sets an error only when the list has an entry for this axle. For axleNumber 3 the list needs
     * a size of at least 3 and a non-null element at index 2; a null entry leaves any earlier
     * error shown.
     */
    private void handleAxleError(List<String> errMsgList) {
        if (errMsgList != null && errMsgList.size() >= axleNumber &&
                errMsgList.get(axleNumber - 1) != null) {
            tirePressureValueEdit.setError(
                    errMsgList.get(axleNumber - 1));
        }
    }

}
