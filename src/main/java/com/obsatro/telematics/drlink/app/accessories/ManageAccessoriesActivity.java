/*
 * Lets an installer view, assign and unassign an OBD accessory (Robin Eco or Eco+) and a Bluetooth
 * remote control for the current unit. onCreate shows a progress view and starts Bluetooth service
 * authentication; its success callback calls getAccessories, which fetches AccessoriesInfo or
 * reuses a restored copy, and update renders it into the form. Assign buttons validate the form
 * fields and then run an assign task. Unassign buttons first make sure a CAK is stored and
 * checked, through CakInputDialog and CheckCakTask, then run an unassign task. Every task runs on
 * workerFragment, and each successful result is passed back into update, which keeps it as the
 * state saved across recreation.
 */
package com.obsatro.telematics.drlink.app.accessories;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.linkdetails.BluetoothServiceAuthTask;
import com.obsatro.telematics.drlink.app.linkdetails.CakInputDialog;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.TTTCRC8;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;
import com.obsatro.telematics.installer.R;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Activity which support Robin Eco and Eco+ Bluetooth accessory
 * <p></p>
 * This activity will show all the assigned and not assigned accessory for TTTC Installer
 */
public class ManageAccessoriesActivity extends DrLinkActivity implements CakInputDialog.CakInputDialogListener {
    /**
     * Tags carried through the CAK dialog arguments ("POST_ACTION") and checkCak to pick which
     * unassign runs once the CAK has been checked.
     */
    private static final String POST_ACTION_UNASSIGN_BT = "POST_ACTION_UNASSIGN_BT";
    private static final String POST_ACTION_UNASSIGN_OBD = "POST_ACTION_UNASSIGN_OBD";
    /**
     * Bundle key for the last loaded accessoriesInfo, written in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String EXTRA_ACCESSORIES_INFO = "accessoriesInfo";

    private static final Logger Log = Logger.getLogger(ManageAccessoriesActivity.class);

    /**
     * Runs the background tasks and hands each callback an activity argument; the callbacks call
     * methods on that argument.
     */
    private WorkerFragment<ManageAccessoriesActivity> workerFragment;

    /**
     * Null until the first load; set only by update. When it is non-null, getAccessories renders
     * it without fetching. The unassign methods read addresses from it, so they depend on update
     * having run.
     */
    private AccessoriesInfo accessoriesInfo;

    private ViewTool viewTool;

    /**
     * When true, the type spinner and the Bluetooth remote control card are hidden, and assign
     * always uses RobinEco. The initial true is replaced in onCreate.
     */
    private boolean isOnlyRobinEcoSupported = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info("onCreate(..)");
        super.onCreate(savedInstanceState);

        getSupportActionBar().setShowHideAnimationEnabled(false);

        //Add back button on the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_manage_accessories);

        viewTool = new ViewTool(this);

        // register to handle worker result
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        // Must be set before update runs, because update branches on it throughout.
        isOnlyRobinEcoSupported = drLinkApplication.getLinkActivationWizardState().getUnitType(this)
                .isAccessoriesOnlyRobinEco();
        // A restored accessoriesInfo lets getAccessories render straight after authentication
        // instead of fetching again.
        if (savedInstanceState != null) {
            accessoriesInfo = (AccessoriesInfo) savedInstanceState.getSerializable(EXTRA_ACCESSORIES_INFO);
        }

        // The progress view stays up until authentication and loading finish. getAccessories is
        // only reached from the authentication success callback, so accessories are never loaded
        // before authentication.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        authenticateForBluetooth();

        // allowEditing is false, so a CAK already stored in the wizard state is checked directly
        // without prompting the user.
        viewTool.onClick(R.id.unassign_bluetooth_accessory_button, v -> openCakInputDialogAndPerformAction(POST_ACTION_UNASSIGN_BT, false));
        viewTool.onClick(R.id.assign_bluetooth_accessory_button, v -> assignBluetoothAccessory());
        viewTool.onClick(R.id.assign_obd_accessory_button, v -> assignObdAccessory());
        viewTool.onClick(R.id.unassign_obd_accessory_button, v -> openCakInputDialogAndPerformAction(POST_ACTION_UNASSIGN_OBD, false));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is only written once accessories have loaded; without it, onCreate reads null
        // and fetches again.
        if (accessoriesInfo != null) {
            outState.putSerializable(EXTRA_ACCESSORIES_INFO, accessoriesInfo);
        }
    }

    //Close the activity when user press the back button on the toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows CakInputDialog, with postAction in its arguments, when editing is forced or no CAK is
     * stored; onCakInput later receives a CAK and the post action. Otherwise the stored CAK is
     * checked at once. For example, the first unassign with no CAK opens the dialog. A failed
     * check reopens it with allowEditing true, so the user is prompted even though a CAK is now
     * stored.
     */
    public void openCakInputDialogAndPerformAction(String postAction, boolean allowEditing) {
        if (allowEditing || drLinkApplication.getLinkActivationWizardState().getCak() == null) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("POST_ACTION", postAction);
            CakInputDialog cid = new CakInputDialog();
            cid.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(cid, "cid").commit();
        } else {
            checkCak(postAction);
        }
    }

    /**
     * Checks the stored CAK against the unit serial number. On success it dispatches to the
     * unassign method named by postAction; an unrecognised action does nothing. On failure it asks
     * for the CAK again.
     */
    private void checkCak(final String postAction) {
        workerFragment.execute(new CheckCakTask(drLinkApplication,
                drLinkApplication.getLinkActivationWizardState().getSerialNo(),
                new TaskCallback<Void, ManageAccessoriesActivity>() {
                    @Override
                    public void onResult(Void result, ManageAccessoriesActivity activity) {
                        if (POST_ACTION_UNASSIGN_OBD.equals(postAction)) {
                            activity.unassignObdAccessory();
                        } else if (POST_ACTION_UNASSIGN_BT.equals(postAction)) {
                            activity.unassignBluetoothAccessory();
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, ManageAccessoriesActivity driverIdentificationActivity) {
                        driverIdentificationActivity.openCakInputDialogAndPerformAction(postAction, true);
                    }
                })
        );
    }

    @Override
    public void onCakInput(String cak, String postAction) {
        // Normalizes the typed CAK: removes all whitespace, uppercases it and inserts one space
        // after the fifth character. For example, "ab12c d34ef" becomes "AB12CD34EF" and then
        // "AB12C D34EF".
        final String formatedCak = new StringBuilder(
                cak.replaceAll("\\s+", "").toUpperCase()).insert(5, " ").toString();

        // Storing the CAK in the wizard state lets later unassigns skip the dialog. It is also
        // where unassignObdAccessory reads the CAK (trimmed).
        LinkActivationWizardState state = drLinkApplication.getLinkActivationWizardState();
        state.setCak(formatedCak);
        drLinkApplication.setLinkActivationWizardState(state);

        checkCak(postAction);
    }

    /**
     * Authenticates with the wizard state's Bluetooth device. Any result delivered to onResult
     * goes on to load accessories; the Boolean value is not inspected.
     */
    private void authenticateForBluetooth() {
        workerFragment.execute(new BluetoothServiceAuthTask(
                drLinkApplication,
                drLinkApplication.getLinkActivationWizardState().getBluetoothDevice(),
                new TaskCallback<Boolean, ManageAccessoriesActivity>() {
                    @Override
                    public void onResult(Boolean success, ManageAccessoriesActivity activity) {
                        activity.getAccessories();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException exception, ManageAccessoriesActivity activity) {
                        Log.info("Higher Service Auth failed", exception);
                        // On failure the progress view is replaced by an error view in the same
                        // fragment host, and no accessories are loaded.
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        ErrorFragment.show(exception, activity.getSupportFragmentManager(), R.id.fragment_host);
                    }
                }
        ));
    }

    /**
     * Fetches only when nothing was restored. With a restored copy it dismisses the progress view
     * shown in onCreate and renders straight away.
     */
    private void getAccessories() {
        if (accessoriesInfo == null) {

            ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
            workerFragment.execute(new GetAccessoriesInfoTask(drLinkApplication,

                    new TaskCallback<AccessoriesInfo, ManageAccessoriesActivity>() {
                        @Override
                        public void onResult(AccessoriesInfo result, ManageAccessoriesActivity activity) {
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            activity.update(result);
                        }

                        @Override
                        public void onFailure(ErrorCodeRuntimeException exception, ManageAccessoriesActivity activity) {
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            ErrorFragment.show(exception, activity.getSupportFragmentManager(), R.id.fragment_host);
                        }
                    }
            ));
        } else {
            ProgressFragment.dismiss(getSupportFragmentManager());
            update(this.accessoriesInfo);
        }
    }

    /**
     * Stores the new state first, so state saving and the unassign methods use the latest
     * addresses. Then it renders the OBD card and, unless only Robin Eco is supported, the remote
     * control card.
     */
    private void update(AccessoriesInfo accessoriesInfo) {
        this.accessoriesInfo = accessoriesInfo;

        //request focus to avoid keyboard to appear on activity start
        viewTool.byId(R.id.accessory_panel).requestFocus();

        // No OBD accessory: the fields are editable and cleared, and the assign button is shown in
        // place of unassign.
        if (!accessoriesInfo.hasObdAccessory()) {
            viewTool.enable(
                    R.id.obd_bluetooth_edit,
                    R.id.engine_power_edit,
                    R.id.engine_size_edit,
                    R.id.obd_accessory_type_spinner
            );

            viewTool.text(R.id.obd_bluetooth_edit, "");
            viewTool.text(R.id.engine_power_edit, "");
            viewTool.text(R.id.engine_size_edit, "");

            viewTool.goneAndVisible(R.id.unassign_obd_accessory_button, R.id.assign_obd_accessory_button);

            viewTool.bgColor(R.id.obd_accessory_type_separator, getResources().getColor(com.obsatro.business.commons.R.color.tomtom_greyMedium));

            // With only Robin Eco, a fixed type name replaces the spinner and the engine power
            // field is always shown. Otherwise the spinner listeners are set again on every update
            // call.
            if (isOnlyRobinEcoSupported) {
                viewTool.goneAndVisible(R.id.obd_accessory_type_spinner, R.id.obd_accessory_type_name);
                enableEnginePower(true);
            } else {
                viewTool.goneAndVisible(R.id.obd_accessory_type_name, R.id.obd_accessory_type_spinner);

                CustomSpinner obdAccessoryTypeSpinner = (CustomSpinner) viewTool.byId(R.id.obd_accessory_type_spinner);
                obdAccessoryTypeSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
                    @Override
                    public void onSpinnerOpened() {
                        // Highlights the type label while the spinner is open;
                        // onWindowFocusChanged triggers the closed event that restores it.
                        viewTool.textColor(R.id.obd_accessory_type_label, getResources().getColor(R.color.tomtom_green));
                    }

                    @Override
                    public void onSpinnerClosed() {
                        viewTool.textColor(R.id.obd_accessory_type_label, getResources().getColor(com.obsatro.business.commons.R.color.tomtom_black60Percent));
                    }
                });

                obdAccessoryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Engine power only applies to Robin Eco: position 0 shows the engine
                        // power fields and position 1 hides them.
                        enableEnginePower(ROBIN_ECO_SPINNER_POSITION == i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }

        } else {
            // OBD accessory assigned: the spinner is set to the stored type. Any type other than
            // RobinEco selects the Eco+ position.
            if (isOnlyRobinEcoSupported) {
                viewTool.goneAndVisible(R.id.obd_accessory_type_spinner, R.id.obd_accessory_type_name);
            } else {
                viewTool.goneAndVisible(R.id.obd_accessory_type_name, R.id.obd_accessory_type_spinner);

                CustomSpinner obdAccessoryTypeSpinner = (CustomSpinner) viewTool.byId(R.id.obd_accessory_type_spinner);
                obdAccessoryTypeSpinner.setSelection(accessoriesInfo.obdAccessoryType == ObdAccessoryType.RobinEco ? ROBIN_ECO_SPINNER_POSITION : ECO_PLUS_SPINNER_POSITION);
            }

            viewTool.goneAndVisible(R.id.assign_obd_accessory_button, R.id.unassign_obd_accessory_button);

            // Fields are read-only while an accessory is assigned; only unassign is offered.
            viewTool.disable(
                    R.id.obd_bluetooth_edit,
                    R.id.engine_power_edit,
                    R.id.engine_size_edit,
                    R.id.obd_accessory_type_spinner
            );

            // Engine power stays visible for an assigned Robin Eco, and hidden for an assigned
            // Eco+.
            enableEnginePower(accessoriesInfo.obdAccessoryType == ObdAccessoryType.RobinEco);

            viewTool.bgColor(R.id.obd_accessory_type_separator, getResources().getColor(com.obsatro.business.commons.R.color.tomtom_greyMedium5Percent));

            viewTool.text(R.id.obd_bluetooth_edit, accessoriesInfo.obdAccessoryInfo.btAddressAsText);

            // A missing engine power or size is shown as an empty field rather than "null".
            String enginePower = accessoriesInfo.obdAccessoryInfo.enginePower == null ? "" : accessoriesInfo.obdAccessoryInfo.enginePower.toString();
            String engineSize = accessoriesInfo.obdAccessoryInfo.engineSize == null ? "" : accessoriesInfo.obdAccessoryInfo.engineSize.toString();

            viewTool.text(R.id.engine_power_edit, enginePower);
            viewTool.text(R.id.engine_size_edit, engineSize);
        }

        // The remote control card is shown only when accessories other than Robin Eco are
        // supported.
        if (isOnlyRobinEcoSupported) {
            viewTool.gone(R.id.bluetooth_accessory_card_view);
        } else {
            viewTool.visible(R.id.bluetooth_accessory_card_view);

            if (!accessoriesInfo.hasRemoteControl()) {
                viewTool.enable(R.id.bt_bluetooth_edit);
                viewTool.text(R.id.bt_bluetooth_edit, "");

                viewTool.goneAndVisible(R.id.unassign_bluetooth_accessory_button, R.id.assign_bluetooth_accessory_button);

            } else {
                viewTool.goneAndVisible(R.id.assign_bluetooth_accessory_button, R.id.unassign_bluetooth_accessory_button);

                viewTool.disable(R.id.bt_bluetooth_edit);
                viewTool.text(R.id.bt_bluetooth_edit, accessoriesInfo.remoteControlInfo.btAddressAsText);
            }
        }

        // The separator is hidden on devices below API 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            viewTool.gone(R.id.obd_accessory_type_separator);
        }
    }

    /**
     * Shows or hides the engine power panel. It also redirects focus-down from the OBD Bluetooth
     * field, so keyboard navigation skips the hidden power field and goes to engine size.
     */
    private void enableEnginePower(boolean enable) {
        View obdBluetoothEdit = viewTool.byId(R.id.obd_bluetooth_edit);
        if (enable) {
            viewTool.visible(R.id.engine_power_edit_panel, R.id.engine_power_edit, R.id.engine_power_size_separator);
            obdBluetoothEdit.setNextFocusDownId(R.id.engine_power_edit);
        } else {
            viewTool.gone(R.id.engine_power_edit_panel, R.id.engine_power_edit, R.id.engine_power_size_separator);
            obdBluetoothEdit.setNextFocusDownId(R.id.engine_size_edit);
        }
    }

    /**
     * Expects 14 hex digits after colons and spaces are removed: 6 address bytes plus 1 check
     * byte. TTTCRC8 is computed over the first 6 bytes and compared with the 7th. On a match the
     * first 12 digits are returned. A wrong length or a mismatch sets an error on the field and
     * returns null.
     */
    public String extractAndCheckBluetoothAddress(int resourceId) {
        final EditText editor = (EditText) viewTool.byId(resourceId);

        String bluetoothAddress = editor.getText().toString().replaceAll("[: ]", "");
        if (bluetoothAddress.length() == 14) {
            //check the crc
            byte[] bluetoothAddressArray = HexTool.hexStringToByteArray(bluetoothAddress);

            byte[] macAddress = Arrays.copyOf(bluetoothAddressArray, 6);

            byte crc = TTTCRC8.crc(macAddress);

            if (bluetoothAddressArray[6] == crc) {
                //The CRC inside the Bluetooth is ignored and removed
                return bluetoothAddress.substring(0, 12);
            }
        }
        editor.setError(getString(R.string.bluetooth_address_invalid));
        return null;
    }

    /**
     * Remote control address: exactly 12 characters after colons and spaces are removed, with no
     * check byte. Any other length sets an error on the field and returns null.
     */
    public String extractBluetoothAddress(int resourceId) {
        final EditText editor = (EditText) viewTool.byId(resourceId);

        String bluetoothAddress = editor.getText().toString().replaceAll("[: ]", "");
        if (bluetoothAddress.length() == 12) {
            return bluetoothAddress;
        }
        editor.setError(getString(R.string.bluetooth_address_invalid));
        return null;
    }

    //Validate and return the engine power or engine size
    public Integer extractEngineValue(int resourceId) {
        String engineValue = ((EditText) viewTool.byId(resourceId)).getText().toString();
        if (StringUtils.hasText(engineValue)
                && engineValue.length() <= 5) {
            Integer engineValueinInt =  Integer.valueOf(engineValue);
            if (engineValueinInt >= 1 && engineValueinInt <= 32000)
                return engineValueinInt;
        }
        return null;
    }

    /**
     * Sends the remote control address from the last loaded state. This is reached only after the
     * CAK check succeeds, although the task itself gets no CAK.
     */
    private void unassignBluetoothAccessory() {
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new UnassignBluetoothAccessoryTask(drLinkApplication,
                new TaskCallback<AccessoriesInfo, ManageAccessoriesActivity>() {
                    @Override
                    public void onResult(AccessoriesInfo accessoriesInfo, ManageAccessoriesActivity activity) {
                        // Renders the returned state before the progress view is dismissed, so the
                        // form already shows the remote control as unassigned.
                        activity.update(accessoriesInfo);
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        Toast.makeText(activity, R.string.remote_control_successfully_unassigned, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException e, ManageAccessoriesActivity activity) {
                        ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    }
                }, accessoriesInfo.remoteControlInfo.btAddress));
    }

    /**
     * Assigning a remote control needs no CAK check; only a valid 12-character address.
     */
    private void assignBluetoothAccessory() {
        String inputBluetoothAddress = extractBluetoothAddress(R.id.bt_bluetooth_edit);
        if (inputBluetoothAddress != null) {
            ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);

            // The 12 hex characters become the 6-byte address passed to the task.
            byte[] bluetoothAddress = HexTool.hexStringToByteArray(inputBluetoothAddress);
            workerFragment.execute(new AssignBluetoothAccessoryTask(drLinkApplication,
                    new TaskCallback<AccessoriesInfo, ManageAccessoriesActivity>() {
                        @Override
                        public void onResult(AccessoriesInfo accessoriesInfo, ManageAccessoriesActivity activity) {
                            activity.update(accessoriesInfo);
                            Toast.makeText(activity, R.string.remote_control_successfully_assigned, Toast.LENGTH_LONG).show();
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        }

                        @Override
                        public void onFailure(ErrorCodeRuntimeException e, ManageAccessoriesActivity activity) {
                            ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                            ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        }
                    }, bluetoothAddress));
        }
    }

    /**
     * Passes the stored OBD address, type and engine size, plus the trimmed CAK. The CAK is always
     * set here, because checkCak only runs after a CAK is stored. The task calls the Robin Eco or
     * the Eco+ uninstall depending on the type.
     */
    private void unassignObdAccessory() {
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new UnassignObdAccessoryTask(drLinkApplication,
                new TaskCallback<AccessoriesInfo, ManageAccessoriesActivity>() {
                    @Override
                    public void onResult(AccessoriesInfo accessoriesInfo, ManageAccessoriesActivity activity) {
                        Toast.makeText(activity, R.string.obd_accessory_successfully_unassigned, Toast.LENGTH_LONG).show();
                        activity.update(accessoriesInfo);
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException e, ManageAccessoriesActivity activity) {
                        ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                    }
                }, accessoriesInfo.obdAccessoryInfo.btAddress, drLinkApplication.getLinkActivationWizardState().getCak().trim(), accessoriesInfo.obdAccessoryType, accessoriesInfo.obdAccessoryInfo.engineSize));
    }

    /**
     * Every field is validated before the result is checked, so all invalid fields show their
     * errors together.
     */
    private void assignObdAccessory() {
        //Extract the Bluetooth address
        String inputBluetoothAddress = extractAndCheckBluetoothAddress(R.id.obd_bluetooth_edit);
        if (inputBluetoothAddress != null) {
            byte[] bluetoothAddress = HexTool.hexStringToByteArray(inputBluetoothAddress);

            //Get the position of the ObdAccessoryTypeSpinner
            Spinner spinner = (Spinner) viewTool.byId(R.id.obd_accessory_type_spinner);
            int accessoryTypeSpinnerPosition = spinner.getSelectedItemPosition();

            //Extract the engine size
            Integer engineSize = extractEngineValue(R.id.engine_size_edit);
            // Marks the field but keeps going, so an invalid engine power is flagged in the same
            // pass.
            if (engineSize == null)
                ((EditText) viewTool.byId(R.id.engine_size_edit)).setError(getString(R.string.engine_value_invalid));

            //If only Robin Eco is supported or the Robin Eco entry is on the spinner is selected then the Robin Eco type is selected
            ObdAccessoryType obdAccessoryType = (isOnlyRobinEcoSupported || (accessoryTypeSpinnerPosition == ROBIN_ECO_SPINNER_POSITION)) ? ObdAccessoryType.RobinEco : ObdAccessoryType.EcoPlus;

            // -1 is non-null, so Eco+ passes the check below without an engine power field. The -1
            // itself is what the task receives as engine power.
            Integer enginePower = -1;
            if (obdAccessoryType == ObdAccessoryType.RobinEco) {
                //Extract the engine power
                enginePower = extractEngineValue(R.id.engine_power_edit);
                if (enginePower == null)
                    ((EditText) viewTool.byId(R.id.engine_power_edit)).setError(getString(R.string.engine_value_invalid));
            }

            // Submits only when engine size and, for Robin Eco, engine power are both valid.
            if (enginePower != null && engineSize != null) {

                ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
                workerFragment.execute(new AssignObdAccessoryTask(drLinkApplication,
                        new TaskCallback<AccessoriesInfo, ManageAccessoriesActivity>() {
                            @Override
                            public void onResult(AccessoriesInfo accessoriesInfo, ManageAccessoriesActivity activity) {
                                Toast.makeText(activity, R.string.obd_accessory_successfully_assigned, Toast.LENGTH_LONG).show();
                                activity.update(accessoriesInfo);
                                ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            }

                            @Override
                            public void onFailure(ErrorCodeRuntimeException e, ManageAccessoriesActivity activity) {
                                ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                                ProgressFragment.dismiss(activity.getSupportFragmentManager());
                            }
                        }, bluetoothAddress, obdAccessoryType, engineSize, enginePower));
            }
        }
    }

    /**
     * When the window regains focus and the spinner reports it was opened, the closed event is
     * fired so onSpinnerClosed restores the label colour.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        CustomSpinner obdAccessoryTypeSpinner = (CustomSpinner) viewTool.byId(R.id.obd_accessory_type_spinner);
        if (obdAccessoryTypeSpinner.hasBeenOpened() && hasFocus)
            obdAccessoryTypeSpinner.performClosedEvent();
    }

    /**
     * Entry positions in the type spinner; they map between spinner selection and ObdAccessoryType
     * in both directions.
     */
    private static final int ROBIN_ECO_SPINNER_POSITION = 0;
    private static final int ECO_PLUS_SPINNER_POSITION = 1;

}
