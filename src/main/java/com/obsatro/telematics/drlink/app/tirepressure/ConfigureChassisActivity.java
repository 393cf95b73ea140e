/*
 * Lets a user edit the tire pressure chassis of one unit and save it through the backend. The
 * axles list is the model every step shares. onCreate fills it from saved state or from the
 * intent's chassis, each AxleViews panel is drawn from the axle at the same index, and readAxles
 * copies the panels back before state is saved, the pressure unit is switched or the chassis is
 * sent. The count spinner only hides or shows panels and never trims the list, so axles beyond the
 * count keep their edits. Saving checks the shown pressures, runs a ConfigureChassisTask on the
 * worker fragment, then finishes on success or shows the error.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxleType;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxlesCount;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the TPMS chassis of a unit: the number of axles and, per axle, its type, tire count and
 * recommended pressure. The layout holds one included axle panel per possible axle
 * ({@link TirePressureAxlesCount#getIncludedAxlesId(int)}); only as many as the axle count are
 * shown. The wizard button saves the chassis and closes the screen.
 */
public class ConfigureChassisActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {
    /**
     * Intent extras carry the serial and the starting chassis; the two state keys hold the edited
     * axles and the selected count across recreation.
     */
    private static final String EXTRA_SERIAL_NO = "serialNo";
    private static final String EXTRA_CHASSIS = "chassis";
    private static final String STATE_AXLES_COUNT = "axlesCount";
    private static final String STATE_AXLES = "axles";

    private ViewTool vt;
    /**
     * Runs the save task; its callbacks receive the activity as a parameter and use that instead
     * of capturing this instance.
     */
    private WorkerFragment<ConfigureChassisActivity> workerFragment;
    private String serialNo;

    /**
     * Its selected count decides how many panels are visible, how many pressures are checked and
     * how many axles are sent.
     */
    private ArrayAdapterSpinnerBridge<TirePressureAxlesCount> axlesCountBridge;
    /**
     * One entry per axle panel, axle number = index + 1. Edited in place and sent for the
     * selected count.
     */
    private ArrayList<TirePressureAxle> axles;
    /**
     * Filled once by initAxleViews in panel order, so axleViews.get(i) and axles.get(i) always
     * describe the same axle.
     */
    private final List<AxleViews> axleViews = new ArrayList<>();

    /**
     * @param chassis the current chassis, or null if it is not known (a default is edited then)
     */
    public static void start(Context context, String serialNo, TirePressureChassis chassis) {
        // The chassis travels as a serializable extra; a null chassis makes onCreate start from
        // default axles and a count of TWO.
        Intent intent = new Intent(context, ConfigureChassisActivity.class);
        intent.putExtra(EXTRA_SERIAL_NO, serialNo);
        intent.putExtra(EXTRA_CHASSIS, chassis);
        context.startActivity(intent);
    }

    /**
     * Silences the unchecked cast of the restored axle list.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_chassis);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.configure_chassis_title);

        vt = new ViewTool(this);
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        serialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);

        final TirePressureAxlesCount axlesCount;
        // After recreation the saved axles and count win over the intent's chassis, so edits not
        // yet sent survive, for example a rotation.
        if (savedInstanceState != null) {
            axles = (ArrayList<TirePressureAxle>) savedInstanceState.getSerializable(STATE_AXLES);
            axlesCount = (TirePressureAxlesCount) savedInstanceState.getSerializable(STATE_AXLES_COUNT);
        } else {
            final TirePressureChassis chassis = (TirePressureChassis) getIntent().getSerializableExtra(EXTRA_CHASSIS);
            axles = createAxles(chassis);
            // With no chassis, or no stored axle count, the spinner starts at TWO.
            axlesCount = chassis != null && chassis.getAxlesCount() != null
                    ? TirePressureAxlesCount.valueOf(chassis.getAxlesCount())
                    : TirePressureAxlesCount.TWO;
        }

        // Needs axles set first, since each panel is filled from axles.get(position); the list
        // holds one axle per panel, so the lookup stays in range.
        initAxleViews();

        Spinner axlesCountSpinner = vt.byId(R.id.configure_chassis_axles_count);
        axlesCountBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(this, TirePressureAxlesCount.inDropDown()), axlesCountSpinner);
        axlesCountBridge.setSelectedItem(axlesCount);
        // Changing the count only toggles visibility; no axle data is read or dropped here.
        axlesCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateAxleVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // keep the panels as they are
            }
        });
        // Called directly so the panels match the initial count without waiting for the spinner to
        // report its selection.
        updateAxleVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The axle panels repeat the same view ids, so their state is kept here instead of by the
        // views (see initAxleViews).
        readAxles();
        outState.putSerializable(STATE_AXLES, axles);
        outState.putSerializable(STATE_AXLES_COUNT, axlesCountBridge.getSelectedItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the pressure unit switch handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pressure_unit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.change_pressure_unit:
                // Pressures are kept in bar: read them in the old unit, show them in the new one.
                readAxles();
                TireTool.changePressureUnit(this);
                // Covers hidden panels too, so every axle already shows the new unit if its panel
                // is made visible later.
                for (int i = 0; i < axleViews.size(); i++) {
                    axleViews.get(i).showPressure(axles.get(i));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWizardButtonClicked() {
        readAxles();
        // Number of panels currently shown; only these axles are checked and sent.
        final int count = axlesCountBridge.getSelectedItem().getNumber();

        // Every shown axle needs a pressure within the allowed range.
        boolean valid = true;
        for (int i = 0; i < count; i++) {
            final EditText pressureEdit = axleViews.get(i).pressureEdit;
            final String errorMessage = TireTool.checkTirePressureInput(this, pressureEdit.getText().toString());
            pressureEdit.setError(errorMessage);
            // Accumulates instead of returning early, so every shown field gets its error set, or
            // cleared with null, in one pass.
            valid &= errorMessage == null;
        }
        if (!valid) {
            return;
        }

        // Copies the first count axles into a new list, since subList alone is a view backed by
        // axles; with three axles chosen, axles 1 to 3 are sent and later ones stay only on
        // screen.
        final TirePressureChassis chassis = new TirePressureChassis(count, new ArrayList<>(axles.subList(0, count)));
        // Shown before the task starts; both callbacks dismiss it before finishing or showing the
        // error.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new ConfigureChassisTask(drLinkApplication, serialNo, chassis,
                new TaskCallback<TirePressureChassis, ConfigureChassisActivity>() {
                    @Override
                    public void onResult(TirePressureChassis result, ConfigureChassisActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        // Closing only after the backend answers keeps the screen and its edits
                        // open when saving fails.
                        activity.finish();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException e, ConfigureChassisActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                    }
                }));
    }

    /**
     * The given chassis' axles, filled up to the number of axle panels with drive axles with two
     * tires and no pressure.
     */
    private static ArrayList<TirePressureAxle> createAxles(TirePressureChassis chassis) {
        final ArrayList<TirePressureAxle> result = new ArrayList<>();
        if (chassis != null && chassis.getAxles() != null) {
            result.addAll(chassis.getAxles());
        }
        // Numbers continue after the given axles: a chassis with two axles gets new axles numbered
        // 3 onward up to the panel count, and one with as many axles as panels gets none.
        for (int axleNo = result.size() + 1; axleNo <= TirePressureAxlesCount.getIncludeAxlesCount(); axleNo++) {
            result.add(new TirePressureAxle(axleNo, TirePressureAxleType.DRIVE, TirePressureTireCount.TWO, null, null));
        }
        return result;
    }

    private void initAxleViews() {
        // One AxleViews per included panel, whether or not it is shown at the current count.
        for (int position = 0; position < TirePressureAxlesCount.getIncludeAxlesCount(); position++) {
            final View panel = vt.byId(TirePressureAxlesCount.getIncludedAxlesId(position));
            // The panels share their child ids, so the views must not restore each other's state.
            panel.setSaveFromParentEnabled(false);
            // Panel position 0 is labelled axle 1, matching the numbering createAxles uses for the
            // axles it adds.
            final AxleViews views = new AxleViews(panel, position + 1);
            views.show(axles.get(position));
            axleViews.add(views);
        }
    }

    private void updateAxleVisibility() {
        final int count = axlesCountBridge.getSelectedItem().getNumber();
        for (int position = 0; position < axleViews.size(); position++) {
            // GONE rather than INVISIBLE, so hidden panels take no space in the layout.
            axleViews.get(position).panel.setVisibility(position < count ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the panels' values into the axles.
     */
    private void readAxles() {
        // Reads hidden panels as well, so the saved state keeps their values for a later count
        // change.
        for (int i = 0; i < axleViews.size(); i++) {
            axleViews.get(i).read(axles.get(i));
        }
    }

    /**
     * The views of one axle panel.
     */
    private class AxleViews {
        final View panel;
        final ArrayAdapterSpinnerBridge<TirePressureAxleType> axleType;
        final ArrayAdapterSpinnerBridge<TirePressureTireCount> tireCount;
        final EditText pressureEdit;
        final ViewTool panelVt;

        /**
         * The title string is a format pattern taking the axle number as its one argument.
         */
        AxleViews(View panel, int axleNumber) {
            this.panel = panel;
            panelVt = new ViewTool(panel);
            panelVt.text(R.id.tire_pressure_axle_number_title,
                    String.format(getString(R.string.tire_pressure_axle_number_title), axleNumber));
            axleType = new ArrayAdapterSpinnerBridge<>(
                    new DisplayableTextArrayAdapter<>(ConfigureChassisActivity.this, TirePressureAxleType.values()),
                    (Spinner) panelVt.byId(R.id.tire_pressure_axle_type));
            tireCount = new ArrayAdapterSpinnerBridge<>(
                    new DisplayableTextArrayAdapter<>(ConfigureChassisActivity.this, TirePressureTireCount.values()),
                    (Spinner) panelVt.byId(R.id.tire_pressure_tires_pre_axle));
            pressureEdit = panelVt.byId(R.id.tire_pressure_value);
        }

        void show(TirePressureAxle axle) {
            // Axles without a type or tire count show DRIVE and TWO, the same defaults createAxles
            // gives new axles.
            axleType.setSelectedItem(axle.getAxleType() != null ? axle.getAxleType() : TirePressureAxleType.DRIVE);
            tireCount.setSelectedItem(axle.getTireCount() != null ? axle.getTireCount() : TirePressureTireCount.TWO);
            showPressure(axle);
        }

        void showPressure(TirePressureAxle axle) {
            // The unit label is refreshed together with the value, so both reflect the current
            // pressure unit.
            panelVt.text(R.id.tire_pressure_unit, getString(TireTool.getPressureUnitStringId(ConfigureChassisActivity.this)));
            pressureEdit.setText(TireTool.formattedPressure(ConfigureChassisActivity.this, axle.getPressure()));
        }

        void read(TirePressureAxle axle) {
            axle.setAxleType(axleType.getSelectedItem());
            // The bridge returns enum constants, so != tells whether the user picked another tire
            // count.
            if (axle.getTireCount() != tireCount.getSelectedItem()) {
                // The backend lays the tires out anew for another tire count.
                axle.setTireCount(tireCount.getSelectedItem());
                axle.setTires(null);
            }
            final String pressure = pressureEdit.getText().toString();
            // An empty field stores null; other text is read in the current display unit and
            // converted to bar.
            axle.setPressure(pressure.isEmpty() ? null : TireTool.valueStringToBar(ConfigureChassisActivity.this, pressure));
        }
    }
}
