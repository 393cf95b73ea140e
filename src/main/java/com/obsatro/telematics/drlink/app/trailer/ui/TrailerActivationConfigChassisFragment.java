/*
 * Lets the user choose how many axles the trailer has and shows one
 * TrailerActivationConfigAxleFragment for each selected axle. Ten child axle fragments are created
 * up front, or recovered by tag, in a single container. After that, each count change shows the
 * first N and hides the rest. The count lives in the shared activity-scoped
 * TrailerActivationViewModel, and the fragment also adds the pressure unit menu to the options
 * menu.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxlesCount;
import com.obsatro.telematics.installer.R;

import java.util.LinkedList;
import java.util.List;

public class TrailerActivationConfigChassisFragment extends Fragment {

    private TrailerActivationViewModel model;
    private ViewTool vt;
    /**
     * Child fragments in axle order, so axle n is at index n - 1; updateAxleFragments depends on
     * initAxleFragments having filled it.
     */
    private final List<TrailerActivationConfigAxleFragment> axleConfigFragments = new LinkedList<>();
    private ArrayAdapterSpinnerBridge<TirePressureAxlesCount> spinnerAxleCountBridge;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this flag, onCreateOptionsMenu below is not called, and the pressure unit menu
        // never appears.
        setHasOptionsMenu(true);
        vt = new ViewTool(inflater.inflate(R.layout.fragment_trailer_activation_config_axles, container, false));
        return vt.root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pressure_unit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = new ViewModelProvider(requireActivity()).get(TrailerActivationViewModel.class);

        Spinner spinnerAxleCount = (Spinner) vt.byId(R.id.trailer_spec_axle_count_spinner);
        spinnerAxleCount.setPromptId(R.string.tire_pressure_axle_type);
        spinnerAxleCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the new count in the shared model before changing which axle fragments
                // are visible.
                model.axleCount.set(spinnerAxleCountBridge.getSelectedItem());
                updateAxleFragments(spinnerAxleCountBridge.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                model.axleCount.set(null);
            }
        });

        DisplayableTextArrayAdapter<TirePressureAxlesCount> spinnerAxleCountAdapter = new DisplayableTextArrayAdapter<>(
                getContext(),
                TirePressureAxlesCount.inDropDown()
        );
        spinnerAxleCountBridge = new ArrayAdapterSpinnerBridge<>(spinnerAxleCountAdapter, spinnerAxleCount);
        // Restores the spinner to the count already held in the model, for example after the view
        // is recreated.
        spinnerAxleCountBridge.setSelectedItem(model.axleCount.get());

        // The fragments must exist before updateAxleFragments, which indexes axleConfigFragments.
        initAxleFragments();
        updateAxleFragments(model.axleCount.get());
    }

    /**
     * Always prepares ten axles. Each fragment is looked up by FRAGMENT_TAG plus its number, so
     * fragments the child manager has restored are reused and not added a second time; only
     * missing ones get an add transaction. Clearing the list first keeps it at exactly ten entries
     * across calls.
     */
    void initAxleFragments() {
        FragmentManager manager = getChildFragmentManager();
        axleConfigFragments.clear();
        for (int axleNo = 1; axleNo <= 10; ++axleNo) {
            TrailerActivationConfigAxleFragment fragment = (TrailerActivationConfigAxleFragment)
                    manager.findFragmentByTag(TrailerActivationConfigAxleFragment.FRAGMENT_TAG + axleNo);
            if (fragment == null) {
                fragment = TrailerActivationConfigAxleFragment.newInstance(axleNo);
                manager
                        .beginTransaction()
                        .add(R.id.trailer_activation_confirmation_axle_container,
                                fragment,
                                TrailerActivationConfigAxleFragment.FRAGMENT_TAG + axleNo)
                        .commit();
            }
            axleConfigFragments.add(fragment);
        }
    }

    /**
     * For a count whose getNumber() is 3, axles 1 to 3 are shown and 4 to 10 are hidden, each in
     * its own transaction. Hidden fragments keep their views, and their values stay in the model.
     */
    void updateAxleFragments(TirePressureAxlesCount axleCount) {
        FragmentManager manager = getChildFragmentManager();
        for (int axleNo = 1; axleNo <= 10; ++axleNo) {
            if (axleNo <= axleCount.getNumber()) {
                manager.beginTransaction().show(axleConfigFragments.get(axleNo - 1)).commit();
            } else {
                manager.beginTransaction().hide(axleConfigFragments.get(axleNo - 1)).commit();
            }
        }
    }
}
