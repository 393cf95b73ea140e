/*
 * A screen that lists Bluetooth Links and walks a startup chain on every resume. First it runs
 * InitAppTask on a worker fragment behind a progress view. The result goes to ensureValidVersion,
 * which compares the server's app version with a built-in lock version. If the app is still
 * compatible, checkFirmware may query the firmware library, and startDiscovery then wires the
 * provider's events into the list fragment. The provider's journal is saved in the instance state
 * and restored in onCreate. The OK button of an error fragment may end the screen, and taps on the
 * drawer image can unlock a hidden panel.
 */
package com.obsatro.telematics.drlink.app.devicediscovery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.BluetoothManager;
import com.obsatro.business.commons.bluetooth.DefaultBluetoothManager;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkDrawerActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.LinkBluetoothDeviceProvider;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.CakActivity;
import com.obsatro.telematics.drlink.app.activation.CakOscActivity;
import com.obsatro.telematics.drlink.app.devicediscovery.ui.DeviceDiscoveryFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.ui.NewAppVersionHintFragment;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailActivity;
import com.obsatro.telematics.drlink.app.trailer.ConnectToTrailerActivity;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.version.BackendVersionInfo;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitTypeExtractor;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.ValueCacheKey;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * Device discovery Activity
 * <p>
 * Lists the Links discovered over Bluetooth and opens the details of a selected one.
 */
public class DeviceDiscoveryActivity extends DrLinkDrawerActivity
        implements BluetoothManager.OnBluetoothDeviceDiscoveredListener,
        BluetoothManager.OnBluetoothDeviceDisappearedListener,
        DeviceDiscoveryFragment.OnLinkSelectedListener,
        BluetoothManager.OnBluetoothAdapterListener,
        BluetoothManager.OnBluetoothDeviceUpdatedListener,
        ErrorFragment.OnErrorOkButtonListener {

    /**
     * The provider's journal is stored under this key in onSaveInstanceState and read back in
     * onCreate, so the device list survives the activity being recreated.
     */
    private static final String DISCOVERED_DEVICES_SAVED_INSTANCE_STATE_KEY = "discoveredDevices";
    /**
     * The market URI opens the store app; onErrorOkButton falls back to the web URL below when no
     * activity can handle it.
     */
    private static final String GOOGLE_PLAY_INTERNAL_URL = "market://details?id=com.obsatro.telematics.installer";
    private static final String GOOGLE_PLAY_EXTERNAL_URL = "https://play.google.com/store/apps/details?id=com.obsatro.telematics.installer";
    /**
     * The fifth tap on the drawer image unlocks the panel; see the worked count in
     * initUnlockHiddenFeatures.
     */
    private static final int MAX_UNLOCK_HIDDEN_FEATURE_TAPS_COUNT = 5;

    private static final Logger Log = Logger.getLogger(DeviceDiscoveryActivity.class);
    /**
     * Stays null when the device has no Bluetooth adapter, so each use below is guarded by
     * isBluetoothAdapterAvailable().
     */
    private LinkBluetoothDeviceProvider linkBluetoothDeviceProvider;
    private DeviceDiscoveryFragment deviceDiscoveryFragment;
    private WorkerFragment<DeviceDiscoveryActivity> workerFragment;
    private NewAppVersionHintFragment newAppVersionHintFragment;
    /**
     * An instance field, so it starts again from zero whenever the activity is recreated.
     */
    private int unlockHiddenFeaturesCounter;
    /**
     * The last toast is kept so that the next tap can cancel it before showing a new one.
     */
    private Toast unlockHiddenFeaturesToast;

    /**
     * Helper method used for starting the activity again after some modification of the preferences.
     */
    public static void comeBackToMe(final Activity activity) {
        final Intent intent = new Intent(activity, DeviceDiscoveryActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so the new instance becomes its only
        // activity and back navigation cannot return to stale screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.info("onCreate(..)");
        super.onCreate(savedInstanceState);
        // The worker is created first because initApp, run from onResume, executes its task on it.
        workerFragment = createWorkerFragment();

        // The action bar stays hidden until startDiscovery shows it, once the startup checks are
        // done.
        getSupportActionBar().hide();

        if (isBluetoothAdapterAvailable()) {

            LinkBluetoothDeviceProvider.Journal journal = null;
            if (savedInstanceState != null) {
                // The journal is null on a fresh start; after recreation it holds the devices
                // found before.
                journal = (LinkBluetoothDeviceProvider.Journal) savedInstanceState.getSerializable(DISCOVERED_DEVICES_SAVED_INSTANCE_STATE_KEY);
            }

            linkBluetoothDeviceProvider = provideLinkDeviceBluetoothManager(journal);
            // The provider is initialised before its devices are read for the list.
            linkBluetoothDeviceProvider.init();

            final FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());
            deviceDiscoveryFragment = (DeviceDiscoveryFragment) fragmentTool.byId(R.id.device_discovery_list_fragment);
            // Restored devices are shown at once, before discovery runs again.
            deviceDiscoveryFragment.show(linkBluetoothDeviceProvider.getAll());
        }

        // This lookup sits outside the Bluetooth check because ensureValidVersion uses the hint
        // fragment even on devices without an adapter.
        final FragmentTool fragmentTool = new FragmentTool(getSupportFragmentManager());
        newAppVersionHintFragment = (NewAppVersionHintFragment) fragmentTool.byId(R.id.new_app_version_hint_fragment);
    }

    protected boolean enableBluetoothAdapter() {
        // enable() returns false when the request fails at once; enableBt shows an error in that
        // case.
        return BluetoothAdapter.getDefaultAdapter().enable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // removes from the UI devices journal those devices not discovered since the last discovery
        if (isBluetoothAdapterAvailable()) {
            linkBluetoothDeviceProvider.cleanUndiscoveredDevices();
        }

        // The wizard state is cleared each time this screen returns to the foreground.
        drLinkApplication.setLinkActivationWizardState(null);

        // The whole chain runs on every resume, so the version check and discovery repeat after
        // each pause, which stops discovery in onPause.
        initApp();
        initUnlockHiddenFeatures();
    }

    private void initApp() {

        // The progress view occupies the same host in which a backend error, or the version error,
        // is shown later; startDiscovery dismisses it.
        ProgressFragment.show(getSupportFragmentManager(), R.id.primary_device_discovery_fragment_host);

        // On success the activity handed to the callback moves on to the version check; on failure
        // a backend error is shown, and its OK button finishes the activity.
        workerFragment.execute(new InitAppTask(drLinkApplication,
                new TaskCallback<BackendVersionInfo, DeviceDiscoveryActivity>() {

                    @Override
                    public void onResult(final BackendVersionInfo result,
                                         final DeviceDiscoveryActivity outerObject) {
                        outerObject.ensureValidVersion(result.getAppVersion());
                    }

                    @Override
                    public void onFailure(final ErrorCodeRuntimeException exc,
                                          final DeviceDiscoveryActivity outerObject) {
                        ErrorFragment.show(DrLinkErrorCode.GENERAL_BACKEND,
                                outerObject.getSupportFragmentManager(),
                                R.id.primary_device_discovery_fragment_host);
                    }
                }));
    }

    private void ensureValidVersion(String serverAppVersion) {

        Version serverAppVersionObj = Version.fromString(serverAppVersion);
        // Example: the lock version has major 2, so a server version 3.0.0 gives 3 > 2 and the app
        // is blocked, while any server 2.x version only reaches the hint check below.
        Version softwareLockVersionObj = Version.fromString("2.4.1-b22");

        // a newer major version on the server means this app is no longer compatible
        if (serverAppVersionObj.getMajor() > softwareLockVersionObj.getMajor()) {
            // The drawer is disabled so that the error cannot be bypassed; this branch never
            // reaches checkFirmware, so discovery does not start.
            setDrawerEnabled(false);
            ErrorFragment.show(
                    new ErrorCodeRuntimeException(DrLinkErrorCode.APP_VERSION_NOT_COMPATIBLE),
                    getSupportFragmentManager(),
                    R.id.primary_device_discovery_fragment_host,
                    R.string.forward_to_google_play);
        } else {

            // When either version is invalid the hint is hidden; in both cases the chain goes on
            // to checkFirmware.
            if (serverAppVersionObj.isValid() && softwareLockVersionObj.isValid() && softwareLockVersionObj.before(serverAppVersionObj)) {

                final String message = String.format(getString(R.string.new_app_version_available),
                        serverAppVersion);

                newAppVersionHintFragment.showHint(message);
            } else {
                newAppVersionHintFragment.hideHint();
            }

            checkFirmware();
        }
    }

    private void checkFirmware() {

        // A null or false flag means no query is recorded in the cache.
        final Boolean firmwareLockup = (Boolean) drLinkApplication.getValueCache().get(ValueCacheKey.firmwareLockup);

        if (firmwareLockup == null || !firmwareLockup) {
            // query the firmware library from the backend at most once per four hours
            drLinkApplication.getFirmwareLibrary().queryBackend(drLinkApplication.getDrLinkBackendService(), null);
            // 14400000 ms = 4 × 60 × 60 × 1000, i.e. the four hours for which the flag is kept.
            drLinkApplication.getValueCache().put(ValueCacheKey.firmwareLockup, true, 14400000L);
        }

        // Discovery starts whether or not the firmware query ran.
        startDiscovery();
    }

    private void startDiscovery() {
        getSupportActionBar().show();
        // This dismisses the progress view shown by initApp.
        ProgressFragment.dismiss(getSupportFragmentManager());

        if (isBluetoothAdapterAvailable()) {
            if (isBluetoothAdapterEnabled()) {
                // The listeners are registered just before each start; they route the provider's
                // events into the list fragment through the callbacks below.
                linkBluetoothDeviceProvider.setOnBluetoothDeviceDiscoveredListener(DeviceDiscoveryActivity.this);
                linkBluetoothDeviceProvider.setOnBluetoothDeviceDisappearedListener(DeviceDiscoveryActivity.this);
                linkBluetoothDeviceProvider.setOnBluetoothAdapterListener(DeviceDiscoveryActivity.this);
                linkBluetoothDeviceProvider.setOnBluetoothDeviceUpdatedListener(DeviceDiscoveryActivity.this);
                linkBluetoothDeviceProvider.startDiscovery();
            } else {
                // When the adapter later reports that it is on, onAdapterSwitched calls
                // startDiscovery again.
                enableBt();
            }
        } else {
            final View retryHintView = findViewById(R.id.device_discovery_no_bluetooth_hint);
            // Without an adapter, a hint is shown instead and no listeners are registered.
            retryHintView.setVisibility(View.VISIBLE);
        }
    }

    private void enableBt() {
        if (isBluetoothAdapterAvailable()) {
            boolean success = enableBluetoothAdapter();
            if (!success) {
                // BLUETOOTH_NOT_ENABLED is one of the codes whose OK button finishes the activity.
                ErrorFragment.show(DrLinkErrorCode.BLUETOOTH_NOT_ENABLED, getSupportFragmentManager(), R.id.primary_device_discovery_fragment_host);
            }
        }
    }

    protected WorkerFragment<DeviceDiscoveryActivity> createWorkerFragment() {
        // This factory and the protected ones below let a subclass replace the worker, the
        // Bluetooth provider and the adapter checks.
        return DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    /**
     * A factory method for creating an instance of Bluetooth Manager.
     *
     * @param journal an object with previously discovered devices - this can be used when restoring
     *                the UI state.
     */
    protected LinkBluetoothDeviceProvider provideLinkDeviceBluetoothManager(
            final LinkBluetoothDeviceProvider.Journal journal) {

        final DefaultBluetoothManager bluetoothManagerDelegate = new DefaultBluetoothManager(getApplicationContext());
        // The adapter listener is set on the delegate here, before the provider is built, so
        // switch events reach onAdapterSwitched.
        bluetoothManagerDelegate.setOnBluetoothAdapterListener(this);
        return new LinkBluetoothDeviceProvider(this, bluetoothManagerDelegate, journal);
    }

    protected boolean isBluetoothAdapterAvailable() {
        // getDefaultAdapter() returns null on devices without Bluetooth; every Bluetooth path in
        // this class depends on this check.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    protected boolean isBluetoothAdapterEnabled() {
        // Callers check availability first, because the default adapter may be null.
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Called by Bluetooth Manager whenever a Link has been discovered. In this case the Link
     * information is posted to the Device Discovery UI.
     */
    @Override
    public void onDeviceDiscovered(final BluetoothDevice bluetoothDevice) {
        // The fragment is only set when an adapter exists, and these callbacks only arrive after
        // startDiscovery has registered them.
        deviceDiscoveryFragment.addDevice(bluetoothDevice);
    }

    @Override
    public void onDeviceDisappeared(final BluetoothDevice bluetoothDevice) {
        deviceDiscoveryFragment.removeDevice(bluetoothDevice);
    }

    @Override
    public void onDeviceUpdated(BluetoothDevice bluetoothDevice) {
        deviceDiscoveryFragment.updateDevice(bluetoothDevice);
    }

    @Override
    public void onAdapterSwitched(final boolean isEnabled) {
        // Switching the adapter on restarts discovery; switching it off triggers another attempt
        // to enable it.
        if (isEnabled) {
            startDiscovery();
        } else {
            enableBt();
        }
    }

    /**
     * Called by the {@link DeviceDiscoveryFragment} when a Link has been selected in order to
     * display its details view (corresponding {@link android.app.Activity}).
     */
    @Override
    public void onLinkSelected(final BluetoothDevice selectedBluetoothDevice) {
        // The unit type, derived from the friendly name, is used only for the analytics event.
        final UnitType unitType = UnitTypeExtractor.fromFriendlyName(this, selectedBluetoothDevice.getFriendlyName());
        drLinkApplication.getAnalyticsTracker().record(AnalyticsTracker.Category.Device, AnalyticsTracker.Action.Selected, unitType.toString());
        // The foreign token is cleared before the details screen opens.
        drLinkApplication.getLoginDataProvider().setForeignToken(null);
        final Intent linkDetailIntent = new Intent(getApplicationContext(), LinkDetailActivity.class);
        // This extra key must match the one the details screen reads.
        linkDetailIntent.putExtra("selectedBluetoothDevice", selectedBluetoothDevice);
        startActivity(linkDetailIntent);
    }

    /**
     * Handle "Ok" button from every error fragment
     *
     * @param e the error shown by the fragment
     */
    @Override
    public void onErrorOkButton(final ErrorCodeRuntimeException e) {
        // Only these three codes finish the activity; any other error leaves the screen open.
        final boolean invalidAppVersion = e.getErrorCode() == DrLinkErrorCode.APP_VERSION_NOT_COMPATIBLE;

        if (e.getErrorCode() == DrLinkErrorCode.GENERAL_BACKEND
                || e.getErrorCode() == DrLinkErrorCode.BLUETOOTH_NOT_ENABLED
                || invalidAppVersion) {
            finish();
            if (invalidAppVersion) {
                // The store is opened after finish(); if no activity handles the market URI, an
                // ActivityNotFoundException is thrown and the web URL is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(GOOGLE_PLAY_INTERNAL_URL)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(GOOGLE_PLAY_EXTERNAL_URL)));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity() also closes the activities below this one that share its affinity, so
        // back leaves the app.
        finishAffinity();
        finish();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (isBluetoothAdapterAvailable()) {
            // The journal saved here is the one onCreate passes to
            // provideLinkDeviceBluetoothManager.
            outState.putSerializable(DISCOVERED_DEVICES_SAVED_INSTANCE_STATE_KEY,
                    linkBluetoothDeviceProvider.getJournal());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        if (isBluetoothAdapterAvailable()) {
            // Discovery is stopped while the screen is in the background; onResume starts it again
            // through initApp.
            linkBluetoothDeviceProvider.cancelDeviceDiscovery();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isBluetoothAdapterAvailable()) {
            // The provider is only shut down when the activity is destroyed, not on pause.
            linkBluetoothDeviceProvider.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_discovery;
    }

    public void onClickRemoteAccess(final View view) {
        // The serial-number screen is limited to the unit types that support remote access.
        startActivity(SerialNumberActivity.createStartIntent(this, UnitType.typesWithRemoteAccessSupport()));
    }

    public void onClickTrailerAccess(final View view) {
        startActivity(ConnectToTrailerActivity.createStartIntent(this));
    }

    public void onClickActivateTrailer(final View view) {
        // OSC installers get the OSC activation flow; others get the standard one. Both aim at
        // trailer activation.
        if (drLinkApplication.getLoginDataProvider().getLoginData().isOscInstaller()) {
            startActivity(CakOscActivity.createStartIntent(this, "TARGET_ACTIVITY_TRAILER_ACTIVATION"));
        } else {
            startActivity(CakActivity.createStartIntent(this, "TARGET_ACTIVITY_TRAILER_ACTIVATION", null, null));
        }
    }

    private void initUnlockHiddenFeatures(){
        final PrefTool prefTool = new PrefTool(this);
        // Once the panel is unlocked it is simply shown, and no tap listener is installed.
        boolean isTpmsUnlocked = prefTool.getBoolean(PrefTool.KnownPref.TpmsUnlocked, false);
        if (isTpmsUnlocked) {
            findViewById(R.id.tpms_asset_panel).setVisibility(View.VISIBLE);
        } else {

            final ImageView drawerContainerCircleImage = (ImageView) findViewById(R.id.drawer_circleImage);
            drawerContainerCircleImage.setOnClickListener(v -> {

                if (unlockHiddenFeaturesToast != null) {
                    unlockHiddenFeaturesToast.cancel();
                }

                // Taps 1 to 4 raise the counter from 0 to 4, and the toasts show 4, 3, 2 and 1
                // taps left; on tap 5 the counter is 4 >= 4, so the panel unlocks.
                if (unlockHiddenFeaturesCounter >= (MAX_UNLOCK_HIDDEN_FEATURE_TAPS_COUNT - 1)) {
                    unlockHiddenFeaturesToast = Toast.makeText(this, "Hidden features unlocked", Toast.LENGTH_SHORT);
                    prefTool.setBoolean(PrefTool.KnownPref.TpmsUnlocked, true);
                    // The relaunched instance reads the stored flag and shows the panel.
                    comeBackToMe(this);

                } else {
                    unlockHiddenFeaturesCounter++;
                    unlockHiddenFeaturesToast = Toast.makeText(this, (MAX_UNLOCK_HIDDEN_FEATURE_TAPS_COUNT - unlockHiddenFeaturesCounter) + " taps left to unlock hidden features...", Toast.LENGTH_SHORT);
                }
                // A single show() call serves both branches, because each branch has just created
                // a new toast.
                unlockHiddenFeaturesToast.show();

            });
        }
    }
}
