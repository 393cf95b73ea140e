/*
 * Screen for editing one unit's configuration, chosen by the serial number passed as an intent
 * extra. onCreate builds a view model that loads the initial data and publishes load and save
 * errors and save results as observable values. The activity observes them to build the tab pager,
 * show a failure fragment, or show toasts and leave. Tabs are picked from the unit type's
 * capabilities and the booked tariff features. Before any save, every tab fragment writes its
 * edits back through updateUnitConfig. Back and up navigation both go through save(true), which
 * asks for confirmation when something changed and only leaves once the save result arrives.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Supplier;
import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.tools.SimpleProgressDialog;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.activation.ui.ActionFailedFragment;
import com.obsatro.telematics.drlink.app.ui.TTTFragmentPagerAdapter;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigDeviceFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigFmsCanConfigFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigGenIoFunctionDeviceSelectionFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigInputOutputFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigObdFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigTerminalFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigTerminalNavigationSystemFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigTpmsFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.ui.UnitConfigVehicleFragment;
import com.obsatro.telematics.drlink.backend.common.ErrorDetailRest;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatureCategory;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class UnitConfigActivity extends DrLinkActivity implements ActionFailedFragment.OnActionFailedButtonsListener,
        SaveUnitConfigConfirmationDialog.OnSaveUnitConfigConfirmationDialogListener
{
    /**
     * Intent key for the serial number. start() writes it, and onCreate requires it to be
     * non-null.
     */
    public static final String EXTRA_SERIAL_NO = "serialNo";

    private static final String SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG = "SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG";
    private static final Logger LOG = Logger.getLogger(UnitConfigActivity.class);
    private static final String ERROR_FRAGMENT_TAG = "ERROR_FRAGMENT_TAG";
    /**
     * Used only to show and dismiss the save progress dialog; all other fragment work calls
     * getSupportFragmentManager() directly.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Read by onPrepareOptionsMenu. enableMenu and disableMenu change it and invalidate the menu
     * so the new value takes effect.
     */
    private boolean isMenuVisible = true;

    private SimpleProgressDialog savingUnitConfigProgressDialog;

    private FragmentTool ft;
    private ViewTool vt;

    private WorkerFragment<UnitConfigActivity> workerFragment;

    /**
     * Title and fragment supplier for each tab, in pager order. Null until initPager first runs,
     * and both initPager and forEachUnitConfigFragmentDo check for that.
     */
    private List<Pair<String, Supplier<UnitConfigFragment>>> tabFragments;

    private UnitConfigViewModel viewModel;


    public static void start(Context context, String serialNo)
    {
        Intent intent = new Intent(context, UnitConfigActivity.class);
        intent.putExtra(EXTRA_SERIAL_NO, serialNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Orientation stays locked while this screen is open; onDestroy switches back to sensor
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        String serialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);
        AssertTool.notNull(serialNo);

        // Created once here. saveUnitConfig shows it; it is dismissed on a save result, on a save
        // error and in onSaveInstanceState.
        savingUnitConfigProgressDialog = SimpleProgressDialog.newInstance(getResources().getString(R.string.save_unit_config_progress_text));
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_unit_config);
        ViewPager viewPager = findViewById(R.id.unit_config_tab_view_pager);
        TabLayout tabLayout = findViewById(R.id.unit_config_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, com.obsatro.business.commons.R.color.tomtom_black),
                ContextCompat.getColor(this, com.obsatro.business.commons.R.color.tomtom_black));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ft = new FragmentTool(getSupportFragmentManager());
        vt = new ViewTool(this);
        // Tabs and pager stay hidden until initial data arrives and updateUnitConfigUI shows them.
        vt.gone(R.id.unit_config_tab_layout, R.id.unit_config_tab_view_pager);
        workerFragment = DrLinkWorkerFragment.<UnitConfigActivity>create(getSupportFragmentManager());
        viewModel = UnitConfigViewModel.Factory.getModel(this, serialNo, drLinkApplication, workerFragment);

        // initView runs on every delivery of initial data. initPager builds the tabs only once per
        // activity instance, but updateUnitConfigUI runs each time.
        viewModel.getInitialData().observe(this, this::initView);
        viewModel.getError().observe(this, this::consumeError);
        viewModel.getSaveResult().observe(this, this::consumeSavedResult);
    }

    private void initView(UnitConfigInitData initData)
    {
        initPager(initData.getTariffFeatures());
        updateUnitConfigUI();
    }

    private void initPager(final TariffFeatures tariffFeatures)
    {
        // A second delivery of initial data to the same instance keeps the existing tabs and
        // fragments.
        if (tabFragments != null)
        {
            // pager is already initialized, do nothing
            return;
        }

        final UnitType unitType = viewModel.getUnitType();
        tabFragments = new ArrayList<>();

        if (unitType.isLinkDeviceConfigSupported())
        {
            tabFragments.add(Pair.create(getString(R.string.unit_config_tab_link_device_title), UnitConfigDeviceFragment::newInstance));
        }

        if (unitType.isObdSupported())
        {
            tabFragments.add(Pair.create(getString(R.string.unit_config_tab_obd_title), UnitConfigObdFragment::newInstance));
        }

        // The FMS/CAN tab appears for FMS on the Robin protocol without special FMS handling, or
        // for a TPMS-capable unit with TPMS booked. The second case also adds the tire pressure
        // tab below.
        if ((unitType.isFmsSupported() && unitType.isRobinProtocol() && !unitType.isfmsSpecialHandlingSupported()) ||
                (unitType.isTpmsSupported() && tariffFeatures.isTariffFeatureBooked(TariffFeatureCategory.TPMS)))
        {
            tabFragments.add(Pair.create(getString(R.string.unit_config_tab_fms_can_title), UnitConfigFmsCanConfigFragment::newInstance));
        }

        if (unitType.isInputOutputSupported())
        {
            // The input/output tab uses a different fragment depending on the protocol.
            if (unitType.isRobinProtocol())
            {
                tabFragments.add(Pair.create(getString(R.string.unit_config_tab_input_output_title), UnitConfigGenIoFunctionDeviceSelectionFragment::newInstance));
            }
            else
            {
                tabFragments.add(Pair.create(getString(R.string.unit_config_tab_input_output_title), UnitConfigInputOutputFragment::newInstance));
            }
        }

        if (unitType.isDriverTerminalSupported())
        {
            // With input/output support the full terminal fragment is used; without it, the
            // navigation-system variant.
            if (unitType.isInputOutputSupported())
            {
                tabFragments.add(Pair.create(getString(R.string.unit_config_tab_driver_terminal_title), UnitConfigTerminalFragment::newInstance));
            }
            else
            {
                tabFragments.add(Pair.create(getString(R.string.unit_config_tab_driver_terminal_title), UnitConfigTerminalNavigationSystemFragment::newInstance));
            }
        }

        // The tire pressure tab needs TPMS to be both booked and supported, unless the unit is a
        // TPMS asset, which gets it whatever the tariff.
        if ((tariffFeatures.isTariffFeatureBooked(TariffFeatureCategory.TPMS) && unitType.isTpmsSupported()) || unitType.isTpmsAsset())
        {
            tabFragments.add(Pair.create(getString(R.string.unit_config_tab_tire_pressure), UnitConfigTpmsFragment::newInstance));
        }

        // The vehicle tab is always added last, so the list is never empty. For example, a unit
        // that supports only OBD gets two tabs: OBD, then Vehicle.
        tabFragments.add(Pair.create(getString(R.string.unit_config_tab_vehicle_title), UnitConfigVehicleFragment::newInstance));

        TTTFragmentPagerAdapter adapter = new TTTFragmentPagerAdapter<>(getSupportFragmentManager(), tabFragments);
        ViewPager viewPager = findViewById(R.id.unit_config_tab_view_pager);
        viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every tab fragment created. Without it
        // getFragmentAtIndex could return null, and collectUnitConfigFromUI would throw when
        // calling updateUnitConfig on it.
        viewPager.setOffscreenPageLimit(tabFragments.size());
    }

    private void consumeError(UnitConfigViewModel.ActionError actionError)
    {
        // Null is posted after an error has been handled by retry or cancel, so there is nothing
        // to show.
        if (actionError == null)
        {
            return;
        }

        switch (actionError.getAction())
        {
            case QUERY_CONFIG:
                showError(actionError.getCause(), actionError.getAction(), R.string.could_not_load_the_configuration, null);
                break;
            // Both save variants close the save progress dialog. A load error instead relies on
            // showError dismissing the loading spinner.
            case UPDATE_CONFIG_GO_BACK:
            case UPDATE_CONFIG:
                savingUnitConfigProgressDialog.dismiss(fragmentManager, SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG);
                showError(actionError.getCause(), actionError.getAction(), R.string.could_not_save_the_configuration, null);
                break;
            default:
                break;
        }
    }

    private void consumeSavedResult(final UnitConfigViewModel.SaveResult result)
    {
        if (result == null)
        {
            return;
        }
        savingUnitConfigProgressDialog.dismiss(fragmentManager, SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG);
        // When nothing changed, showFinalToast gets updated=false and null errors, so no toast
        // appears.
        if (!result.isUpdated())
        {
            LOG.info("sendUnitConfig() no backend call because nothing changed");
            showFinalToast(this, false, null);
        }
        else
        {
            showFinalToast(this, true, result.getSaveErrors());
        }

        if (result.isGoBack())
        {
            goBack();
        }
        // Clearing the value stops an observer that is attached later from replaying the toast and
        // the navigation.
        viewModel.getSaveResult().setValue(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Removes the progress dialog before state is saved. A pending save still ends through
        // consumeSavedResult or consumeError.
        savingUnitConfigProgressDialog.dismiss(fragmentManager, SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The loading spinner is shown on start while the initial data and a load error are
        // missing. It is removed by updateUnitConfigUI or showError.
        if (viewModel.getInitialData().getValue() == null && viewModel.getError().getValue() == null)
        {
            ProgressFragment.show(getSupportFragmentManager(), R.id.unit_config_fragment_host);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves directly; save(true) decides whether to confirm, save or leave.
        save(true);
    }

    private void goBack()
    {
        // Calls the superclass, because the overridden onBackPressed would start save(true) again.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_unit_config, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.unit_config_menu_save_config).setVisible(isMenuVisible);
        return true;
    }

    private void enableMenu()
    {
        isMenuVisible = true;
        this.invalidateOptionsMenu();
    }

    private void disableMenu()
    {
        isMenuVisible = false;
        this.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up navigation takes the same path as the back button.
                this.onBackPressed();
                return true;
            case R.id.unit_config_menu_save_config:
                save(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Edits are collected first so that wasConfigChanged and the save see the current contents of
     * every tab. With goBack, a change opens the confirmation dialog, whose buttons call back into
     * onSaveUnitConfigConfirmationDialog or onDiscardUnitConfigConfirmationDialog; no change
     * leaves at once. Without goBack a save always starts, and the view model reports through
     * SaveResult.isUpdated whether anything was sent.
     */
    private void save(boolean goBack)
    {
        collectUnitConfigFromUI();
        if (goBack)
        {
            if (viewModel.wasConfigChanged())
            {
                getSupportFragmentManager().beginTransaction().add(new SaveUnitConfigConfirmationDialog(), "succ").commit();
            }
            else
            {
                this.goBack();
            }
        }
        else
        {
            saveUnitConfig(false);
        }
    }

    @Override
    public void onSaveUnitConfigConfirmationDialog()
    {
        saveUnitConfig(true);
    }

    @Override
    public void onDiscardUnitConfigConfirmationDialog()
    {
        this.goBack();
    }

    public void saveUnitConfig(boolean goBack)
    {
        // The dialog is shown before the request starts; consumeSavedResult or consumeError
        // dismiss it.
        this.show(savingUnitConfigProgressDialog, SAVE_UNIT_CONFIG_PROGRESS_DIALOG_TAG);
        viewModel.saveUnitConfig(goBack);
    }

    private void showFinalToast(Context context, boolean updated, List<ErrorDetailRest> saveErrors)
    {
        // No toast when nothing was updated and there are no errors. Null or empty errors give the
        // short success toast. Otherwise a long toast names only the first error, so with two
        // errors only the first is reported.
        if (updated || saveErrors != null)
        {
            if (saveErrors == null || saveErrors.isEmpty())
            {
                Toast.makeText(this, R.string.configuration_successfully_sent, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, context.getString(R.string.configuration_successfully_sent_with_error,
                        context.getString(saveErrors.get(0).getError().getStringResId())), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public void sendDriverList()
    {
        // Runs outside the view model on the worker fragment. The callback uses the contextObject
        // the worker hands it for both the toast and the error screen.
        workerFragment.execute(new SendDriverListTask(drLinkApplication, viewModel.getSerialNo(), new TaskCallback<Void, UnitConfigActivity>()
        {
            @Override
            public void onResult(Void result, UnitConfigActivity contextObject)
            {
                Toast.makeText(contextObject, R.string.list_of_drivers_successfully_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException error, UnitConfigActivity contextObject)
            {
                CharSequence hintText = ActionFailedFragment.createHintBulletList(getApplicationContext(), R.string.could_not_send_the_driver_list_hint_1);
                contextObject.showError(error, UnitConfigViewModel.UnitConfigAction.SEND_DRIVER_LIST, R.string.could_not_send_the_driver_list, hintText);
            }
        }));
    }

    /**
     * Dismisses the loading spinner and hides the menu and tabs, so the failure fragment takes the
     * whole host. The message comes from the cause's error code, with the general backend error
     * string passed in. The action id is handed to the fragment so the retry and cancel callbacks
     * know which action failed.
     */
    private void showError(ErrorCodeRuntimeException cause, UnitConfigViewModel.UnitConfigAction action, int titleStringResId, CharSequence hintText)
    {
        ProgressFragment.dismiss(getSupportFragmentManager());
        disableMenu();
        vt.gone(R.id.unit_config_tab_layout, R.id.unit_config_tab_view_pager);
        final String error = getString(cause.getErrorCodeMessageResId(R.string.error_GENERAL_BACKEND));
        ft.replace(new ActionFailedFragment(), R.id.unit_config_fragment_host, ERROR_FRAGMENT_TAG)
                .show(cause, getString(titleStringResId), error, hintText, action.getId());
    }

    @Override
    public void onRetryClicked(int tagId)
    {
        // The error is cleared first; a stale error would stop onStart from showing the loading
        // spinner.
        viewModel.getError().setValue(null);
        ft.hide(ERROR_FRAGMENT_TAG);
        // Retrying a load reloads while the tabs stay hidden until the data arrives. Retrying a
        // save re-collects the edits, and a save-and-leave may ask for confirmation again.
        // Retrying the driver list restores the tabs and menu itself, because its success callback
        // only shows a toast. An unknown id leaves the screen.
        switch (UnitConfigViewModel.UnitConfigAction.fromId(tagId))
        {
            case QUERY_CONFIG:
                viewModel.loadInitData();
                break;
            case UPDATE_CONFIG:
                save(false);
                break;
            case UPDATE_CONFIG_GO_BACK:
                save(true);
                break;
            case SEND_DRIVER_LIST:
                vt.visible(R.id.unit_config_tab_layout, R.id.unit_config_tab_view_pager);
                enableMenu();
                sendDriverList();
                break;
            default:
                goBack();
                break;
        }
    }

    @Override
    public void onCancelClicked(int tagId)
    {
        viewModel.getError().setValue(null);
        // Cancelling a failed load or a failed save-and-leave exits the screen. Cancelling a
        // failed plain save or driver-list send returns to the tabs with the edits kept.
        switch (UnitConfigViewModel.UnitConfigAction.fromId(tagId))
        {
            case QUERY_CONFIG:
            case UPDATE_CONFIG_GO_BACK:
                goBack();
                break;
            case UPDATE_CONFIG:
            case SEND_DRIVER_LIST:
                ft.hide(ERROR_FRAGMENT_TAG);
                vt.visible(R.id.unit_config_tab_layout, R.id.unit_config_tab_view_pager);
                enableMenu();
                break;
            default:
                goBack();
        }
    }

    /**
     * Reverses showError's hiding and removes the loading spinner.
     */
    protected void updateUnitConfigUI()
    {
        vt.visible(R.id.unit_config_tab_layout, R.id.unit_config_tab_view_pager);
        enableMenu();
        ProgressFragment.dismiss(getSupportFragmentManager());
    }

    protected void collectUnitConfigFromUI()
    {
        LOG.info("collectUnitConfigFromUI()");
        forEachUnitConfigFragmentDo(UnitConfigFragment::updateUnitConfig);
    }

    private void forEachUnitConfigFragmentDo(Consumer<UnitConfigFragment> fn)
    {
        // Does nothing before the pager is built, so an early back press only runs the change
        // check and navigation.
        if (tabFragments != null)
        {
            for (int position = 0; position < tabFragments.size(); position++)
            {
                fn.accept(getFragmentAtIndex(position));
            }
        }
    }

    private UnitConfigFragment getFragmentAtIndex(int position)
    {
        // Assumes the adapter tags its pages the way FragmentPagerAdapter does when item ids equal
        // positions. Position 2, for example, gives "android:switcher:" + pager id + ":2".
        final String tag = "android:switcher:" + R.id.unit_config_tab_view_pager + ":" + position;
        return (UnitConfigFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    public DistanceUnit getDistanceUnit()
    {
        return drLinkApplication.getDistanceUnit();
    }

    public void setDistanceUnit(DistanceUnit distanceUnit)
    {
        drLinkApplication.setDistanceUnit(distanceUnit);
    }

    protected void show(SimpleProgressDialog progressDialog, String tag)
    {
        progressDialog.show(fragmentManager, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are used. Request code 1 fills the VIN with all whitespace
        // removed and upper-cased, so "wdb 12 3x" becomes "WDB123X". Code 2 fills the license
        // plate with whitespace trimmed and runs collapsed, so "  AB   12 " becomes "AB 12". Any
        // other code is ignored.
        if (resultCode == RESULT_OK)
        {
            final String scannedText = data.getStringExtra("SCANNED_TEXT_EXTRA");
            Log.d("OCR", scannedText);

            switch (requestCode)
            {
                case 1:
                    // for VIN
                    String vin = scannedText.replaceAll("\\s", "").toUpperCase();
                    Log.d("OCR", vin);
                    viewModel.getVehicleDetail().setVin(vin);
                    break;
                case 2:
                    // for LicensePlate
                    viewModel.getVehicleDetail().setLicensePlate(StringUtils.normalizeSpace(scannedText));
                    break;
            }
        }
    }

    public TariffFeatures getBookedTariffFeatures()
    {
        // Requires the initial data to be loaded; before that getValue() is null and this call
        // throws.
        return viewModel.getInitialData().getValue().getTariffFeatures();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the orientation lock set in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onDestroy();
    }

}
