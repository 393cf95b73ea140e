/*
 * Shows the tire-pressure state of the unit and leads to its configuration screens. onResume
 * starts a one-shot sensor-receiver query on the worker fragment. On success that query starts a
 * periodic chassis query. Every chassis result and every failure goes to presentResult, which
 * either rebuilds the receiver and axle stacks or shows an error. sensorReceiverList, chassis and
 * error are the state the task callbacks write and presentResult reads. Polling is cancelled in
 * onPause, on the unknown-chassis and unknown-receiver errors, and before each click starts
 * another activity.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.tirepressure.ConfigureChassisActivity;
import com.obsatro.telematics.drlink.app.tirepressure.ConfigureSensorReceiversActivity;
import com.obsatro.telematics.drlink.app.tirepressure.SensorAssignmentActivity;
import com.obsatro.telematics.drlink.app.tirepressure.SensorReceiverActivity;
import com.obsatro.telematics.drlink.app.tirepressure.TireStateActivity;
import com.obsatro.telematics.drlink.app.ui.AxisView;
import com.obsatro.telematics.drlink.app.ui.SensorReceiverView;
import com.obsatro.telematics.drlink.app.unitconfiguration.QueryTirePressureChassis;
import com.obsatro.telematics.drlink.app.unitconfiguration.QueryTirePressureSensorReceiverTask;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigActivity;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.List;

/**
 * Implements the tire and sensor-receiver click callbacks so the views built into the stacks
 * report their clicks back to this fragment.
 */
public class UnitConfigTpmsFragment
    extends UnitConfigFragment
    implements AxisView.OnClickTire, SensorReceiverView.OnClickSensorReceiver
{

    // ==========================================================================
    // PRIVATE FIELDS
    // ==========================================================================

    private WorkerFragment<UnitConfigActivity> workerFragment;
    /**
     * Set by the receiver query. The value is kept and redrawn each time a periodic chassis result
     * calls presentResult.
     */
    private List<TirePressureSensorReceiver> sensorReceiverList;
    /**
     * Latest result of the periodic query, set to null on its failure. It is also handed to
     * ConfigureChassisActivity.
     */
    private TirePressureChassis chassis;
    /**
     * Non-null means the last query failed; presentResult branches on it.
     */
    private ErrorCodeRuntimeException error;
    private ViewTool vt;

    // ==========================================================================
    // CONSTRUCTION
    // ==========================================================================

    public static UnitConfigTpmsFragment newInstance() {
        return new UnitConfigTpmsFragment();
    }

    // ==========================================================================
    // OVERRIDES
    // ==========================================================================

    @Override public View onCreateView(
        LayoutInflater inflater,
        ViewGroup      container,
        Bundle         savedInstanceState)
    {
        View fragment = inflater.inflate(R.layout.fragment_unit_config_tire_pressure, container, false);
        vt = new ViewTool(this.getActivity(), fragment);

        // Both buttons stop polling before starting their configuration activity.
        vt.onClick(R.id.configure_chassis_button, this::onClickConfigureChassis);
        vt.onClick(R.id.configure_receivers_button, this::onClickConfigureReceivers);

        // Obtained through the activity's support fragment manager rather than this fragment's
        // child manager.
        workerFragment = DrLinkWorkerFragment.create(getActivity().getSupportFragmentManager());

        return vt.root;
    }

    @Override public void onResume() {
        super.onResume();

        // For units whose type reports isTpmsAsset, the info text is taken out of the layout.
        if (getUnitType().isTpmsAsset()) {
            vt.gone(R.id.tire_pressure_info_text);
        }

        // Reloading on every resume restarts the receiver query, and through it the periodic
        // chassis updates that onPause or a click cancelled.
        loadSensorReceiver();
    }

    @Override public void onPause() {
        // Cancels before super.onPause so the periodic query stops while the fragment is not in
        // the foreground.
        stopCyclicUpdate();

        super.onPause();
    }

    // ==========================================================================
    // TASKS
    // ==========================================================================

    private void loadSensorReceiver() {
        // Cleared so that an earlier failure does not remain set while the new query runs.
        error = null;

        // The progress overlay stays until presentResult dismisses it. That happens after a
        // chassis result or a failure, not after the receiver result alone.
        ProgressFragment.show(getParentFragmentManager(), R.id.tpms_fragment_host);
        // Called on every load, because onPause or a click may already have called cancel() on
        // this same worker.
        workerFragment.resume();

        QueryTirePressureSensorReceiverTask task =
            new QueryTirePressureSensorReceiverTask(
                getUnitConfigActivity().getDrLinkApplication(), getSerialNo(),
                new TaskCallback<List<TirePressureSensorReceiver>, UnitConfigActivity>() {

                @Override public void onResult(List<TirePressureSensorReceiver> result, UnitConfigActivity activity) {
                    sensorReceiverList = result;
                    error = null;

                    // Receivers are not drawn yet. The chassis query started here calls
                    // presentResult, which draws receivers and axles together.
                    startCyclicUpdate();
                }

                @Override public void onFailure(ErrorCodeRuntimeException errorParameter, UnitConfigActivity activity) {
                    // On failure no chassis query starts, so presentResult is called directly to
                    // dismiss progress and show the error.
                    sensorReceiverList = null;
                    error = errorParameter;
                    presentResult();
                }

            });
        workerFragment.execute(task);
    }

    private void startCyclicUpdate() {
        DrLinkApplication            dr       = getUnitConfigActivity().getDrLinkApplication();
        QueryTirePressureChassis task =
            new QueryTirePressureChassis(dr, getSerialNo(),
                new TaskCallback<TirePressureChassis, UnitConfigActivity>() {

                @Override public void onResult(
                    TirePressureChassis  result,
                    UnitConfigActivity activity)
                {
                    chassis = result;
                    error = null;
                    presentResult();
                }

                @Override public void onFailure(
                    ErrorCodeRuntimeException errorParameter,
                    UnitConfigActivity        activity)
                {
                    chassis = null;
                    error = errorParameter;
                    presentResult();
                }

            });
        // Runs the chassis query repeatedly with a period argument of 5000 until stopCyclicUpdate
        // cancels the worker. Each run replaces chassis and redraws both stacks.
        workerFragment.executePeriodic(task,5000);
    }

    private void presentResult() {
        ProgressFragment.dismiss(getParentFragmentManager());
        // With no error both stacks are rebuilt. Otherwise all data sections are hidden and the
        // error handling below applies.
        if (error == null) {
            // Hide error
            vt.gone(R.id.tire_pressure_error);
            vt.visible(R.id.configure_chassis_button);
            vt.visible(R.id.sensor_receiver_title);
            vt.visible(R.id.sensor_receiver_line);
            vt.visible(R.id.chassis_title);
            vt.visible(R.id.chassis_line);

            // Present sensor receivers
            createSensorReceiver();

            // Present axles
            createTireAxis();
        } else {
            // No data to show
            vt.gone(R.id.sensor_receiver_title, R.id.sensor_receiver_line, R.id.sensor_receiver_stack,
                    R.id.chassis_title, R.id.chassis_line, R.id.tire_axis_stack);

            // Present error
            if (error.getErrorCode() == DrLinkErrorCode.TIRE_PRESSURE_UNKNOWN_CHASSIS
                || error.getErrorCode() == DrLinkErrorCode.TIRE_PRESSURE_SENSOR_RECEIVER_UNKNOWN)
            {
                // An unknown chassis or receiver gets no error message. The configure button stays
                // available so a chassis can be set up, and polling stops.
                vt.visible(R.id.configure_chassis_button);
                vt.gone(R.id.tire_pressure_error);
                stopCyclicUpdate();
            } else {
                // R.string.error_GENERAL_BACKEND is passed as the fallback resource id for the
                // message.
                int errorId = error.getErrorCodeMessageResId(R.string.error_GENERAL_BACKEND);

                vt.text(R.id.tire_pressure_error_text, getString(errorId));
                vt.visible(R.id.tire_pressure_error);
                // For all other errors the configure button is withheld and only the error text is
                // shown.
                vt.gone(R.id.configure_chassis_button);
            }
        }
    }

    /**
     * Called from onPause, from presentResult for the two unknown-configuration errors, and from
     * every click handler before it starts another activity.
     */
    private void stopCyclicUpdate() { workerFragment.cancel(); }

    // ==========================================================================
    // PRIVATE
    // ==========================================================================

    private void createSensorReceiver() {
        // Reset stack
        LinearLayout stack = vt.byId(R.id.sensor_receiver_stack);
        // Clearing first makes each redraw replace the previous receiver views rather than add to
        // them.
        stack.removeAllViews();
        // Both a null list (after a failed receiver query) and an empty list hide the stack.
        if (sensorReceiverList == null || sensorReceiverList.size() == 0) {
            // Hide stack
            vt.gone(R.id.sensor_receiver_stack);
        } else {
            // Display stack
            vt.visible(R.id.sensor_receiver_stack);

            // Fill stack
            for (int i = 0; i < sensorReceiverList.size(); i++) {
                // Each view gets this fragment as its listener, so a click arrives in
                // onClickSensorReceiver.
                stack.addView(SensorReceiverView.newInstance(this.getContext(), sensorReceiverList.get(i), this));
            }
        }
    }

    private void createTireAxis() {
        // Reset stack
        LinearLayout tireAxisStack = vt.byId(R.id.tire_axis_stack);
        tireAxisStack.removeAllViews();
        // A missing chassis or axle list hides the stack. An empty axle list also hides it,
        // through the size > 0 check below.
        if (chassis == null || chassis.getAxles() == null) {
            vt.gone(R.id.tire_axis_stack);
        } else {
            // Check if at least one axle exist
            int size = chassis.getAxles().size();
            vt.visibleIfTrueElseGone(R.id.tire_axis_stack, size > 0);

            // Fill stack
            for (int i = 0; i < size; i++) {
                // Axle numbers passed to AxisView start at 1: a three-axle chassis yields views
                // numbered 1, 2 and 3 for indices 0, 1 and 2.
                tireAxisStack
                    .addView(AxisView.newInstance(
                        getActivity(),
                        i + 1,
                        chassis.getAxles().get(i).getTires(),
                        chassis.getAxles().get(i).getPressure(),
                        this)
                    );
            }
        }
    }

    // ==========================================================================
    // BUTTON CALLBACKS
    // ==========================================================================

    public void onClickConfigureChassis(View v) {
        // Polling stops before leaving; onResume starts a fresh load when the user returns.
        stopCyclicUpdate();
        // Passes the last fetched chassis, which is null if the chassis query failed or has not
        // returned yet.
        ConfigureChassisActivity.start(this.getContext(), getSerialNo(), this.chassis);
    }

    public void onClickConfigureReceivers(View v) {
        stopCyclicUpdate();
        ConfigureSensorReceiversActivity.start(this.getContext(), getSerialNo());
    }

    // ==========================================================================
    // WIDGET CALLBACKS
    // ==========================================================================

    @Override public void onClickTire(
        TirePressureTire tire,
        Double                    recommendedPressure)
    {
        stopCyclicUpdate();
        // A tire without a sensor goes to sensor assignment. A tire with a sensor goes to the tire
        // state screen, together with the axle's recommended pressure.
        if (tire.sensor == null) {
            Intent intent = new Intent(this.getContext(), SensorAssignmentActivity.class);

            intent.putExtra("tire_data", tire);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this.getContext(), TireStateActivity.class);

            intent.putExtra("tire_date", tire);
            intent.putExtra("recommended_pressure", recommendedPressure);
            startActivity(intent);
        }
    }

    @Override public void onClickSensorReceiver(TirePressureSensorReceiver sensorReceiver) {
        // Polling stops before the receiver detail screen opens, as in the other click handlers.
        stopCyclicUpdate();

        Intent intent = new Intent(this.getContext(), SensorReceiverActivity.class);

        intent.putExtra("sensor_receiver", sensorReceiver);
        startActivity(intent);
    }

    // ==========================================================================
    // UNIT CONFIG FRAGMENT OVERRIDES
    // ==========================================================================

    @Override public void updateUI() {
        // do nothing
    }

    /**
     * Leaves the UnitConfig untouched. This screen takes its data from its own queries, not from
     * getUnitConfig(), which is also why updateUI does nothing.
     */
    @Override public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail) {
        // do nothing
    }

}
