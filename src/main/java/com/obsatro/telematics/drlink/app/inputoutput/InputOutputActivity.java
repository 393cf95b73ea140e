/*
 * Shows one unit's inputs and outputs and lets the user switch outputs. The serial number arrives
 * as an intent extra. Every resume and every tap on the refresh menu item runs GetInputOutputsTask
 * through the worker fragment under a progress overlay, and a successful result rebuilds the
 * RecyclerView adapter. Moving an output switch in the list calls onOutputSwitched, which runs
 * SwitchOutputTask; if that fails, the list is reloaded and an error is shown. Pressing OK on any
 * error shown here closes the screen.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class InputOutputActivity extends DrLinkActivity implements InputOutputListAdapter.OnOutputSwitchedListener,
        ErrorFragment.OnErrorOkButtonListener {

    public static final String EXTRA_SERIAL_NO = "serialNo";

    private WorkerFragment<InputOutputActivity> workerFragment;
    private String                              serialNo;
    private ViewTool                            vt;

    /**
     * Launches the screen for one unit; onCreate reads the serial number back under
     * EXTRA_SERIAL_NO.
     */
    public static void start(final Context context, final String serialNo) {
        final Intent i = new Intent(context, InputOutputActivity.class);
        i.putExtra(EXTRA_SERIAL_NO, serialNo);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);
        // Tasks run through this worker fragment, and the callbacks below act on the dispatcher
        // argument they receive, not on the enclosing activity instance.
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vt = new ViewTool(this);
        setContentView(R.layout.activity_inputoutput);
        ProgressFragment.show(getSupportFragmentManager(), R.id.inputoutput_host);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched again each time the
        // screen returns to the foreground.
        loadInputsOutputs();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inputs_outputs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.input_output_menu_refresh:
                loadInputsOutputs();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void loadInputsOutputs() {
        ProgressFragment.show(getSupportFragmentManager(), R.id.inputoutput_host);
        workerFragment.execute(
                new GetInputOutputsTask(drLinkApplication, serialNo,
                        new TaskCallback<List<InputOutput>, InputOutputActivity>() {

                            @Override
                            public void onResult(final List<InputOutput> inputsOutputs, final InputOutputActivity dispatcher) {
                                // Each successful load installs a new adapter instead of updating
                                // the old one.
                                dispatcher.initializeUi(inputsOutputs);
                                ProgressFragment.dismiss(dispatcher.getSupportFragmentManager());
                            }

                            @Override
                            public void onFailure(final ErrorCodeRuntimeException error, final InputOutputActivity dispatcher) {
                                ProgressFragment.dismiss(dispatcher.getSupportFragmentManager());
                                // The task's own error is dropped and replaced with the fixed code
                                // INPUTS_OUTPUTS_NOT_AVAILABLE; the OK button on that error then
                                // finishes the activity.
                                dispatcher.onFailure(new ErrorCodeRuntimeException(DrLinkErrorCode.INPUTS_OUTPUTS_NOT_AVAILABLE));
                            }
                        }));
    }

    /**
     * Called by the list adapter when an output switch changes; outputIndex is the backend index
     * of that output, not its row position.
     */
    @Override
    public void onOutputSwitched(final int outputIndex, final boolean on) {
        ProgressFragment.show(getSupportFragmentManager(), R.id.inputoutput_host);
        workerFragment.execute(
                new SwitchOutputTask(drLinkApplication, serialNo, outputIndex, on,
                        new TaskCallback<Void, InputOutputActivity>() {

                            @Override
                            public void onResult(final Void v, final InputOutputActivity dispatcher) {
                                // On success the list is not reloaded, so the switch keeps the
                                // position the user gave it.
                                ProgressFragment.dismiss(dispatcher.getSupportFragmentManager());
                            }

                            @Override
                            public void onFailure(final ErrorCodeRuntimeException error, final InputOutputActivity dispatcher) {
                                ProgressFragment.dismiss(dispatcher.getSupportFragmentManager());
                                // Reloading puts every switch back to the state the backend
                                // reports, so the switch the user moved shows the backend's state
                                // again.
                                dispatcher.loadInputsOutputs();
                                dispatcher.onFailure(new ErrorCodeRuntimeException(DrLinkErrorCode.OUTPUT_NOT_SWITCHABLE));
                            }
                        }));
    }

    @Override
    public void onErrorOkButton(final ErrorCodeRuntimeException error) {
        finish();
    }

    /**
     * Shows the error in the same host container as the progress overlay; the error's OK button
     * leads to onErrorOkButton.
     */
    protected void onFailure(final ErrorCodeRuntimeException error) {
        ErrorFragment.show(error, getSupportFragmentManager(), R.id.inputoutput_host, R.string.error_fragment_ok_button);
    }

    protected void initializeUi(final List<InputOutput> inputsOutputs) {
        final RecyclerView rv = vt.byId(R.id.input_output_list);
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new InputOutputListAdapter(inputsOutputs, this));
    }
}
