/*
 * Shows and edits the CAN settings of the linked device: operation mode, termination resistor and
 * bus speed. On a fresh start it reads the current config through a worker task and fills two
 * spinners and a switch. It then re-enables the mode listener after a short delay. The send button
 * builds a CanConfig from the widgets and writes it through another task. While the listener is
 * suspended, selection changes made by code don't overwrite the switch and speed with mode
 * defaults. Errors go to an ErrorFragment, and a flag decides whether confirming the error closes
 * the screen.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.commons.domain.can.CanBusSpeed;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.commons.domain.can.CanOperationMode;
import com.obsatro.telematics.drlink.commons.domain.can.CanTerminationResistorMode;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.can.CanConfigUpdateState;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

public class CanConfigurationActivity extends DrLinkActivity
        implements OnBluetoothConnectionStateChangedListener,
        ErrorFragment.OnErrorOkButtonListener {

    private static final Logger Log = Logger.getLogger(CanConfigurationActivity.class);

    /**
     * Delay before the mode listener is re-armed, so selection callbacks caused by filling the
     * spinners from code arrive while the listener is still suspended and are ignored.
     */
    private static final int RESUME_LISTENER_DELAY_MILLIS = 250;

    private LinkActivationWizardState linkActivationWizardState;

    private ViewTool vt;

    private FragmentTool ft;

    private WorkerFragment<CanConfigurationActivity> workerFragment;

    private ArrayAdapterSpinnerBridge<CanOperationMode> canOperationModeSpinnerBridge;

    /**
     * Starts true so the first selection and the values loaded from the device never reset the
     * other fields to mode defaults; only the delayed runnable sets it to false.
     */
    private boolean canOperationModeSpinnerItemSelectedListenerSuspended = true;

    private TTTSwitch canTerminationResistorModeSwitch;

    private ArrayAdapterSpinnerBridge<CanBusSpeed> canBusSpeedSpinnerBridge;

    /**
     * Written by showError and read only when the error's OK button is pressed: true after a
     * failed load, false after a failed send.
     */
    private boolean closeActivityAfterError;

    /**
     * Created without a Looper argument while the activity is built, so it posts to the main
     * thread and the delayed flag change runs on the UI thread.
     */
    private final Handler handler = new Handler();

    // *************************** Activity event methods ****************************************
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_can_configuration);

        linkActivationWizardState = drLinkApplication.getLinkActivationWizardState();

        workerFragment = createWorkerFragment();

        ft = new FragmentTool(getSupportFragmentManager());

        vt = new ViewTool(this);

        View root = vt.byId(R.id.can_config_content);

        // The bridge pairs an adapter over all CanOperationMode values with the spinner, so
        // selection is read and set as enum items instead of positions.
        canOperationModeSpinnerBridge =
                new ArrayAdapterSpinnerBridge<CanOperationMode>(
                        new DisplayableTextArrayAdapter<>(this, CanOperationMode.values()),
                        (Spinner) root.findViewById(R.id.can_config_can_operation_mode_spinner));

        canTerminationResistorModeSwitch =
                (TTTSwitch) vt.byId(R.id.can_config_can_termination_resistor_mode_switch);

        canBusSpeedSpinnerBridge = new ArrayAdapterSpinnerBridge<CanBusSpeed>(
                new DisplayableTextArrayAdapter<>(this, CanBusSpeed.values()),
                (Spinner) root.findViewById(R.id.can_config_can_baud_rate_spinner));

        vt.text(R.id.can_config_device_serial_no, linkActivationWizardState.getSerialNo());

        // Same view id as the spinner wrapped by the bridge, looked up again to attach the mode
        // listener.
        final Spinner spinner = (Spinner) vt.byId(R.id.can_config_can_operation_mode_spinner);

        /*
         * Listen whenever the user switches between FMS or J1939
         */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> adapterView, View view, int i, long l) {

                // Any selection made while the flag is true, including the initial one and those
                // from loading the device config, is ignored entirely.
                if (!canOperationModeSpinnerItemSelectedListenerSuspended) {
                    final CanOperationMode selection =
                            canOperationModeSpinnerBridge.getItemAtPosition(i);

                    // Both FMS and J1939 set the speed to 250; they differ only in the termination
                    // switch, on for FMS and off for J1939. Any other mode leaves the switch and
                    // speed untouched.
                    switch (selection) {
                        case FMS: {
                            /*
                             * If user selects FMS then reset to the FMS default values.
                             * User can change any of these values as he needs.
                             */
                            canTerminationResistorModeSwitch.setChecked(true);
                            canBusSpeedSpinnerBridge.setSelectedItem(CanBusSpeed.CAN_BDR_250);
                            break;
                        }
                        case J1939: {
                            /*
                             * If user selects J1939 then reset to the J1939 default values.
                             * User can change any of these values as he needs.
                             */
                            canTerminationResistorModeSwitch.setChecked(false);
                            canBusSpeedSpinnerBridge.setSelectedItem(CanBusSpeed.CAN_BDR_250);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Only a fresh start queries the device. After recreation, no query is made and only the
        // listener is re-armed, so the widgets keep what they show.
        if (savedInstanceState == null) {
            queryCanConfig();
        } else {
            resumeCanOperationModeSpinnerItemSelectedListenerDelayed();
        }
    }

    /**
     * Protected factory, so a subclass can supply a different worker.
     */
    protected WorkerFragment<CanConfigurationActivity> createWorkerFragment() {
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    public void queryCanConfig() {
        hideButtonShowProgress();

        workerFragment.execute(new GetCanConfigTask(drLinkApplication,
                linkActivationWizardState.getBluetoothDevice(), this,
                new TaskCallback<CanConfig, CanConfigurationActivity>() {
                    @Override
                    public void onResult(CanConfig result, CanConfigurationActivity target) {
                        // Suspends the listener again before setting the loaded mode, so its
                        // selection callback can't replace the loaded switch and speed with
                        // defaults if a query runs after the listener was already active.
                        target.canOperationModeSpinnerItemSelectedListenerSuspended = true;
                        // event listener has to be enabled after configuration is loaded from Link

                        target.canOperationModeSpinnerBridge.setSelectedItem(result.canOperationMode);
                        // Every resistor mode other than DISABLED shows the switch as on.
                        target.canTerminationResistorModeSwitch
                                .setChecked(result.canTerminationResistorMode
                                        != CanTerminationResistorMode.DISABLED);
                        target.canBusSpeedSpinnerBridge.setSelectedItem(result.canBusSpeed);

                        target.showButtonHideProgress();

                        target.resumeCanOperationModeSpinnerItemSelectedListenerDelayed();
                    }

                    @Override
                    public void onFailure(
                            ErrorCodeRuntimeException e, final CanConfigurationActivity target) {
                        showButtonHideProgress();

                        // A failed load passes true, so OK closes the screen because there is no
                        // config to edit.
                        target.showError(e, true);
                    }
                }));
    }

    public void sendCanConfig() {
        hideButtonShowProgress();

        // The switch maps only to ENABLED when on or DISABLED when off, whatever mode the device
        // reported before.
        CanConfig canConfig = new CanConfig(
                canOperationModeSpinnerBridge.getSelectedItem(),
                canTerminationResistorModeSwitch.isChecked() ?
                        CanTerminationResistorMode.ENABLED :
                        CanTerminationResistorMode.DISABLED,
                canBusSpeedSpinnerBridge.getSelectedItem());

        workerFragment.execute(new SetCanConfigTask(drLinkApplication,
                linkActivationWizardState.getBluetoothDevice(), this,
                new TaskCallback<CanConfigUpdateState, CanConfigurationActivity>() {
                    @Override
                    public void onResult(CanConfigUpdateState result,
                            CanConfigurationActivity target) {
                        showButtonHideProgress();

                        // FAILED means the call completed but the device rejected the config; it
                        // becomes a LINK_REPORTED_FAILURE error with the screen kept open. Any
                        // other state shows the success toast.
                        if (result == CanConfigUpdateState.FAILED) {
                            target.showError(new ErrorCodeRuntimeException(
                                    DrLinkSdkErrorCode.LINK_REPORTED_FAILURE), false);
                        } else {
                            Toast.makeText(target, R.string.configuration_successfully_sent,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(
                            ErrorCodeRuntimeException e, final CanConfigurationActivity target) {
                        target.showError(e, false);

                        showButtonHideProgress();
                    }
                }, canConfig));
    }

    /**
     * The View parameter fits the click-handler signature and is not used.
     */
    public void canConfigSendButtonPressed(View view) {
        sendCanConfig();
    }

    /**
     * Each call posts its own runnable; several pending ones all just clear the flag after 250 ms.
     */
    private void resumeCanOperationModeSpinnerItemSelectedListenerDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canOperationModeSpinnerItemSelectedListenerSuspended = false;
            }
        }, RESUME_LISTENER_DELAY_MILLIS);
    }

    /**
     * Hiding the button while a task runs keeps a second load or send from being started from the
     * screen.
     */
    private void hideButtonShowProgress() {
        vt.gone(R.id.can_config_can_config_send_button);
        vt.visible(R.id.can_config_can_config_progress);
    }

    private void showButtonHideProgress() {
        vt.visible(R.id.can_config_can_config_send_button);
        vt.gone(R.id.can_config_can_config_progress);
    }

    /**
     * The close flag is stored rather than acted on, because closing waits for the user to confirm
     * the error.
     */
    private void showError(ErrorCodeRuntimeException ex, boolean close) {
        closeActivityAfterError = close;
        ErrorFragment.show(ex, getSupportFragmentManager(), R.id.can_config_fragment_host);
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException ex) {
        if (closeActivityAfterError) {
            finish();
        }
    }

    /**
     * All three connection-state callbacks are empty here; this screen reacts only to task
     * results.
     */
    @Override
    public void onConnecting(BluetoothDevice device) {
        //no implementation required at the moment
    }

    @Override
    public void onConnectionAvailable(BluetoothDevice device) {
        //no implementation required at the moment
    }

    @Override
    public void onDisconnected(BluetoothDevice device, boolean wasIntentional) {
        //no implementation required at the moment
    }
}
