/*
 * Shows the last known position of the device from the link activation wizard and lets the user
 * request a fresh one. onStart queries the position through QueryUnitPositionTask. The retry
 * button, and an error acknowledgement where refresh is supported, run ForcePositionUpdateTask,
 * which shows a progress fragment and, once the backend accepts the request, waits five seconds
 * and queries again. Both tasks run through one worker fragment. A successful query fills the text
 * views and dismisses progress, and a failure of either task replaces progress with an error
 * fragment whose button leads back into this cycle.
 */
package com.obsatro.telematics.drlink.app.positioncheck;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.positioncheck.UnitPosition;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.installer.R;

public class PositionCheckActivity extends DrLinkActivity implements ErrorFragment.OnErrorOkButtonListener {

    private ViewTool vt;
    private String serialNo;
    /**
     * Created in onCreate through DrLinkWorkerFragment.create with the support fragment manager;
     * both tasks are started through it.
     */
    private WorkerFragment<PositionCheckActivity> workerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serialNo = drLinkApplication.getLinkActivationWizardState().getSerialNo();
        // The serial number comes from the wizard state and must be set before this screen opens,
        // since every task sends it to the backend.
        AssertTool.notNull(serialNo);
        vt = new ViewTool(this);
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_position_check);

        // Both the extra info text and the retry button are shown only when the unit type reports
        // position check support as YES; for any other value they are gone.
        vt.visibleIfTrueElseGone(R.id.activity_position_info2, isRefreshSupported());
        vt.visibleIfTrueElseGone(R.id.position_retry_button, isRefreshSupported());
        vt.onClick(R.id.position_retry_button, view -> forcePositionUpdate());
    }

    /**
     * Reads the unit type from the wizard state on every call rather than caching it.
     */
    private boolean isRefreshSupported() {
        return drLinkApplication.getLinkActivationWizardState().getUnitType(this).getPositionCheckSupported() == UnitType.PositionCheckSupport.YES;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen also refreshes the displayed position.
        queryPositionFromBackend();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress fragment shown here stays up through the five-second wait and is dismissed only
     * by the follow-up query's result or failure callback.
     */
    public void forcePositionUpdate() {
        ProgressFragment.show(getSupportFragmentManager(), R.id.position_check_host);

        workerFragment.execute(new ForcePositionUpdateTask(drLinkApplication, serialNo,
                new TaskCallback<Void, PositionCheckActivity>(){
                    @Override
                    public void onResult(Void result, PositionCheckActivity activity) {
                        // query the position again after a 5 second delay
                        new CountDownTimer(5000, 5000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // The timer's tick and finish intervals are both 5000 ms, so only
                                // onFinish does any work and it starts the second query.
                                activity.queryPositionFromBackend();
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, PositionCheckActivity activity) {
                        // A failed force request never reaches the delayed query, so progress is
                        // dismissed here before the error is shown.
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        ErrorFragment.show(exception, getSupportFragmentManager(), R.id.position_check_host,
                                R.string.error_fragment_retry_button);
                    }
                }
        ));
    }

    /**
     * Does not show progress itself; the spinner is visible only when forcePositionUpdate showed
     * it, and dismiss runs on both outcomes either way.
     */
    public void queryPositionFromBackend() {
        workerFragment.execute(new QueryUnitPositionTask(drLinkApplication, serialNo,
                new TaskCallback<UnitPosition, PositionCheckActivity>(){
                    @Override
                    public void onResult(UnitPosition position, PositionCheckActivity activity) {
                        activity.updateUI(position);
                        // The UI is filled before progress is dismissed, so the new values are
                        // already in place when the spinner disappears.
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, PositionCheckActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        ErrorFragment.show(exception, getSupportFragmentManager(), R.id.position_check_host,
                                R.string.error_fragment_retry_button);
                    }
                }
        ));
    }

    /**
     * A null position clears latitude, longitude and address; a non-null one writes the
     * coordinates with Double.toString and formats the GPS time with DateFormatter.
     */
    private void updateUI(UnitPosition unitPosition) {
        if (unitPosition != null) {
            vt.text(R.id.position_request_latitude, Double.toString(unitPosition.getGpsLatitude()));
            vt.text(R.id.position_request_longitude, Double.toString(unitPosition.getGpsLongitude()));
            vt.text(R.id.position_request_gps_time, DateFormatter.format(this, unitPosition.getGpsTime()));

            if (unitPosition.getAddress() != null) {
                // Each ", " separator becomes a line break, so an address such as "Main St 1,
                // 12345 Town" shows on two lines.
                String address = unitPosition.getAddress().replace(", ", "\n");
                vt.text(R.id.position_request_address, address);
            } else {
                vt.text(R.id.position_request_address, getString(R.string.unit_config_input_not_available));
            }
        } else {
            vt.text(R.id.position_request_latitude, "");
            vt.text(R.id.position_request_longitude, "");
            vt.text(R.id.position_request_address, "");
        }
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException exception) {
        // The error button repeats the step that fits the unit: a new force request when refresh
        // is supported, otherwise just another query.
        if (isRefreshSupported()) {
            forcePositionUpdate();
        } else {
            queryPositionFromBackend();
        }
    }
}
