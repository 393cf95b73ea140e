/*
 * A vehicle-identification form that collects a make and model from auto-complete fields, a
 * manufacture year, a fuel type and, when available, a generation. The host activity must
 * implement all four listener interfaces and supplies the suggestion and generation lists through
 * the init and update methods. The chosen Make and Model are kept as view tags that any edit of
 * their text clears, so the getters return null until a dropdown item is picked. Each edit or
 * selection notifies the host through the data-changed callback, and the host reads the current
 * values back through the getters.
 */
package com.obsatro.telematics.drlink.app.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.KeyboardTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.accessories.CustomSpinner;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.can.Make;
import com.obsatro.telematics.drlink.backend.can.Model;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class VehicleGenerationSelectionFragment extends Fragment {
    public interface OnMakeSelectedListener {
        void onMakeSelected();
    }

    public interface OnModelSelectedListener {
        void onModelSelected();
    }

    public interface OnVehicleGenerationSelectionDataChangedListener {
        void onVehicleGenerationSelectionDataChanged();
    }

    public interface OnVehicleGenerationLoadedListener {
        void onVehicleGenerationLoaded(boolean result);
    }

    private OnMakeSelectedListener onMakeSelectedListener;
    private OnModelSelectedListener onModelSelectedListener;
    private OnVehicleGenerationSelectionDataChangedListener onVehicleGenerationSelectionDataChangedListener;
    private OnVehicleGenerationLoadedListener onVehicleGenerationLoadedListener;
    private ViewTool vt;
    private AppCompatAutoCompleteTextView makeAutoSuggest;
    private AppCompatAutoCompleteTextView modelAutoSuggest;
    private EditText manufacturedYearEdit;
    private CustomSpinner fuelTypeSpinner;
    private Spinner generationSpinner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host context implements all four
        // interfaces.
        onMakeSelectedListener = (OnMakeSelectedListener) context;
        onModelSelectedListener = (OnModelSelectedListener) context;
        onVehicleGenerationSelectionDataChangedListener = (OnVehicleGenerationSelectionDataChangedListener) context;
        onVehicleGenerationLoadedListener = (OnVehicleGenerationLoadedListener) context;
    }

    @Override
    public void onDetach() {
        // The references are dropped so the fragment holds no reference to the host once it is
        // detached.
        onMakeSelectedListener = null;
        onModelSelectedListener = null;
        onVehicleGenerationSelectionDataChangedListener = null;
        onVehicleGenerationLoadedListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_generation_selection, container, false);
        // vt and the view fields are assigned only here, so initGui and the other public methods
        // need onCreateView to have run first.
        vt = new ViewTool(getActivity(), root);

        makeAutoSuggest = (AppCompatAutoCompleteTextView) vt.byId(R.id.make_auto_suggest);
        modelAutoSuggest = (AppCompatAutoCompleteTextView) vt.byId(R.id.model_auto_suggest);
        fuelTypeSpinner = (CustomSpinner) vt.byId(R.id.fuel_type_spinner);
        manufacturedYearEdit = (EditText) vt.byId(R.id.manufactured_year_edit);
        vt.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onVehicleGenerationSelectionDataChangedListener.onVehicleGenerationSelectionDataChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        }, R.id.manufactured_year_edit);
        vt.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing discards any previously picked Make. When a dropdown item is clicked, the
                // widget replaces the text first and then calls the item-click listener, so the
                // tag set there survives this reset.
                makeAutoSuggest.setTag(null);
                onVehicleGenerationSelectionDataChangedListener.onVehicleGenerationSelectionDataChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, R.id.make_auto_suggest);
        vt.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This works the same way as the make field: any edit clears the chosen Model
                // until a dropdown item is clicked again.
                modelAutoSuggest.setTag(null);
                onVehicleGenerationSelectionDataChangedListener.onVehicleGenerationSelectionDataChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, R.id.model_auto_suggest);
        // An editor action reports a model only if one was already picked from the dropdown.
        // Returning false leaves the default action handling in place.
        modelAutoSuggest.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (getModel() != null) {
                onModelSelectedListener.onModelSelected();
            }
            return false;
        });

        generationSpinner = (Spinner) vt.byId(R.id.generation_spinner);

        // The picked Make is stored as the tag that getMake reads. Clearing the model text
        // afterwards runs the model watcher, which drops any Model picked for the previous make.
        makeAutoSuggest.setOnItemClickListener((parent, view, position, id) -> {
            Make make = (Make) parent.getAdapter().getItem(position);
            makeAutoSuggest.setTag(make);
            onMakeSelectedListener.onMakeSelected();
            modelAutoSuggest.requestFocus();
            modelAutoSuggest.setText("");
        });
        // A tap opens the suggestion list without the user having to type.
        makeAutoSuggest.setOnClickListener(v -> makeAutoSuggest.showDropDown());
        modelAutoSuggest.setOnItemClickListener((parent, view, position, id) -> {
            Model model = (Model) parent.getAdapter().getItem(position);
            modelAutoSuggest.setTag(model);
            onModelSelectedListener.onModelSelected();
            // The keyboard is hidden once a model is picked.
            KeyboardTool.hideKeyboard(getActivity());
        });
        modelAutoSuggest.setOnClickListener(v -> modelAutoSuggest.showDropDown());

        fuelTypeSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                // The fuel label is highlighted while the spinner is open and set back to the grey
                // colour when it closes.
                vt.textColor(R.id.fuel_type_label, getResources().getColor(R.color.tomtom_green));
            }

            @Override
            public void onSpinnerClosed() {
                vt.textColor(R.id.fuel_type_label, getResources()
                        .getColor(com.obsatro.business.commons.R.color.tomtom_black60Percent));
            }
        });
        fuelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the fuel type counts as a form edit, just like typing in the text
                // fields.
                onVehicleGenerationSelectionDataChangedListener.onVehicleGenerationSelectionDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return vt.root;
    }

    /**
     * Resets the form to its empty state. Setting the texts to null runs the watchers, which
     * notify the host. Fuel position 0 is the entry that getFuelType maps to null. The tags are
     * also cleared explicitly.
     */
    public void initGui() {
        vt.text(R.id.make_auto_suggest, null);
        vt.text(R.id.model_auto_suggest, null);
        vt.text(R.id.manufactured_year_edit, null);
        fuelTypeSpinner.setSelection(0);
        makeAutoSuggest.requestFocus();
        makeAutoSuggest.dismissDropDown();

        makeAutoSuggest.setTag(null);
        modelAutoSuggest.setTag(null);

        hideGenerationSpinner();
    }

    public void hideGenerationSpinner() {
        vt.invisible(R.id.generation_selection_panel);
    }

    public void showGenerationSpinner() {
        vt.visible(R.id.generation_selection_panel);
    }

    /**
     * ArrayAdapter filters and displays each Make by its toString value.
     */
    public void initMakeAutoSuggest(List<Make> allMake) {
        ArrayAdapter<Make> makeAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                allMake);
        makeAutoSuggest.setAdapter(makeAdapter);
    }

    /**
     * The host calls this with the models for the current make. The field's text and tag are not
     * touched, so an earlier Model tag stays until the text changes.
     */
    public void initModelAutoSuggest(List<Model> models) {
        ArrayAdapter<Model> modelAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                models);
        modelAutoSuggest.setAdapter(modelAdapter);
    }

    /**
     * An empty list hides the panel and removes the adapter, so getGeneration then returns null,
     * and reports false. Otherwise the host is told true before the new adapter is set, so inside
     * that callback getGeneration still reflects the previous adapter.
     */
    public void updateGenerationSpinner(List<Generation> generations) {
        if (generations.isEmpty()) {
            hideGenerationSpinner();
            generationSpinner.setAdapter(null);
            onVehicleGenerationLoadedListener.onVehicleGenerationLoaded(false);
        } else {
            onVehicleGenerationLoadedListener.onVehicleGenerationLoaded(true);
            showGenerationSpinner();

            ArrayAdapter<Generation> generationAdapter = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_dropdown_item_1line,
                    generations);
            generationSpinner.setAdapter(generationAdapter);
        }
    }

    /* --- getters ---------------------------------------------- */
    public Make getMake() {
        // Returns null unless a dropdown item was clicked after the last edit of the make text.
        return (Make) makeAutoSuggest.getTag();
    }

    public Model getModel() {
        return (Model) modelAutoSuggest.getTag();
    }

    /**
     * Blank text gives null, and "2015" gives 2015. Integer.valueOf throws NumberFormatException
     * for text that is not an integer, such as "20a".
     */
    public Integer getManufacturedYear() {
        String yearStr = manufacturedYearEdit.getText().toString();
        return StringUtils.hasText(yearStr)
                ? Integer.valueOf(yearStr)
                : null;
    }

    public FuelType getFuelType() {
        FuelType result;
        // The result depends only on the spinner position, so it relies on the order of the
        // spinner's entries: position 3 gives DIESEL, for example. Position 0, any position above
        // 6, and -1 when nothing is selected all give null.
        switch (fuelTypeSpinner.getSelectedItemPosition()) {
            case 1:
                result = FuelType.PETROL;
                break;
            case 2:
                result = FuelType.GAS;
                break;
            case 3:
                result = FuelType.DIESEL;
                break;
            case 4:
                result = FuelType.ELECTRIC;
                break;
            case 5:
                result = FuelType.HYBRID_PETROL;
                break;
            case 6:
                result = FuelType.HYBRID_DIESEL;
                break;
            default:
                result = null;
        }
        return result;
    }

    public Generation getGeneration() {
        // Returns null when there is no adapter or no selected item, for example after
        // updateGenerationSpinner receives an empty list.
        return (Generation) generationSpinner.getSelectedItem();
    }
}
