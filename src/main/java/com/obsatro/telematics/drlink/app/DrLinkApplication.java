/*
 * Holds the app-wide collaborators of the LINK installer app and creates each one lazily: a getter
 * builds its object on first call, keeps it in a field and returns that same instance afterwards,
 * while a setter replaces it. Dependents capture whatever instance exists when they are built, so
 * getBackendConfigProvider, getLoginDataProvider, getAnalyticsTracker and getRestErrorHandler feed
 * getDrLinkBackendService, which in turn feeds the token, auth and PIN providers. onCreate sets up
 * file logging, applies the stored analytics consent and creates the PIN event handler, which the
 * Bluetooth overload of initDrLinkSdk later needs. The two initDrLinkSdk overloads either reuse
 * the current SDK connection or destroy it and build a new DrLinkSdk.
 */
package com.obsatro.telematics.drlink.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsatro.business.commons.OnRemoteConnectionStateChangedListener;
import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.api.RemoteConnection;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.QuietClose;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.permissions.DefaultMandatoryPermissionChecker;
import com.obsatro.telematics.commons.permissions.DefaultPermissionManager;
import com.obsatro.telematics.commons.permissions.MandatoryPermissionChecker;
import com.obsatro.telematics.commons.permissions.PermissionManager;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.activation.factory.ActivationTasksFactory;
import com.obsatro.telematics.drlink.app.activation.factory.DefaultActivationTasksFactory;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibrary;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryStore;
import com.obsatro.telematics.drlink.app.login.DefaultLoginDataProvider;
import com.obsatro.telematics.drlink.app.login.DefaultLoginFailedHandler;
import com.obsatro.telematics.drlink.app.login.SplashScreenActivity;
import com.obsatro.telematics.drlink.backend.AuthServerClient;
import com.obsatro.telematics.drlink.backend.BackendConfigProvider;
import com.obsatro.telematics.drlink.backend.DrLinkBackendClient;
import com.obsatro.telematics.drlink.backend.DrLinkBackendConfigProvider;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.DrLinkExecutorService;
import com.obsatro.telematics.drlink.backend.DrLinkForeignResourcesBackendClient;
import com.obsatro.telematics.drlink.backend.RestObjectsFactory;
import com.obsatro.telematics.drlink.backend.common.DrLinkRestErrorHandler;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.common.LoginFailedHandler;
import com.obsatro.telematics.drlink.backend.common.RestErrorHandler;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsPermissionManager;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.commons.analytics.FirebaseAnalyticsPermissionManager;
import com.obsatro.telematics.drlink.commons.analytics.FirebaseAnalyticsTracker;
import com.obsatro.telematics.drlink.commons.utils.ValueCache;
import com.obsatro.telematics.drlink.commons.utils.ValueCacheKey;
import com.obsatro.telematics.drlink.sdk.BluetoothDeviceSocketRemoteConnection;
import com.obsatro.telematics.drlink.sdk.BluetoothEnterPinEventHandler;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkConstants;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkRobinProtocol;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkServiceProtocol;
import com.obsatro.telematics.drlink.sdk.accesscontrol.BluetoothPinBackendProvider;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceAuthBackendProvider;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceAuthProvider;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceTokenBackendProvider;
import com.obsatro.telematics.drlink.sdk.accesscontrol.ServiceTokenProvider;
import com.obsatro.telematics.installer.R;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Also receives the callback from the mandatory permission checker when a required permission
 * disappears, and answers it by restarting at the splash screen.
 */
public class DrLinkApplication extends MultiDexApplication
        implements MandatoryPermissionChecker.MandatoryPermissionRevokedHandler
{
    /**
     * log4j logger; it writes to the file set up in onCreate once that method has run.
     */
    private static final Logger Log = Logger.getLogger(DrLinkApplication.class);

    /**
     * Handles tracking events to firebase analytics.
     */
    private AnalyticsTracker                     analyticsTracker;
    /**
     * Manages the permission state for firebase analytics.
     */
    private AnalyticsPermissionManager           analyticsPermissionManager;
    /**
     * Created with a no-argument DefaultPermissionManager and reused by
     * getMandatoryPermissionChecker when that checker is first built.
     */
    private PermissionManager                    permissionManager;
    /**
     * Captures the permission manager present at its first creation, so setPermissionManager must
     * be called before this is first requested to take effect here.
     */
    private MandatoryPermissionChecker           mandatoryPermissionChecker;
    /**
     * Shared by the firmware library, all three REST clients and logout; deleted on logout, but
     * the cached object itself stays in the field.
     */
    private LoginDataProvider                    loginDataProvider;
    private BackendConfigProvider                backendConfigProvider;
    private ServiceTokenBackendProvider          serviceTokenBackendProvider;
    private ServiceAuthProvider                  serviceAuthProvider;
    private RestErrorHandler                     restErrorHandler;
    private ObjectMapper                         objectMapper;
    /**
     * Passed into the REST error handler when that handler is first built, so replacing it later
     * does not reach an already created error handler.
     */
    private LoginFailedHandler                   loginFailedHandler;
    private DrLinkApplicationFolders             applicationFolders;
    /**
     * Reset to null by logout so the next getter call starts a fresh wizard state.
     */
    private LinkActivationWizardState            linkActivationWizardState;
    private ActivationTasksFactory               activationTasksFactory;
    /**
     * Central place for access to the SDK.
     */
    protected DrLinkSdk                          drLinkSdk;
    private FirmwareLibrary                      firmwareLibrary;
    private DistanceUnit                         distanceUnit;
    private DrLinkBackendService                 drLinkBackendService;
    /**
     * Final and built eagerly, unlike the other collaborators; it is handed to the backend service
     * and has no setter.
     */
    private final DrLinkExecutorService          executorService = new DrLinkExecutorService();
    /**
     * Assigned only in onCreate; the Bluetooth overload of initDrLinkSdk dereferences it without a
     * null check.
     */
    private BluetoothEnterPinEventHandler        bluetoothEnterPinEventHandler;


    private ValueCache<ValueCacheKey> valueCache;
    /**
     * Plain holder with no lazy default; getBackendVersion returns null until setBackendVersion
     * has been called.
     */
    private String backendVersion;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, because classes from them may be
        // loaded during application startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getApplicationFolders creates the logs folder under the external files directory if it
        // is missing, so the appender can open the file.
        File logFile = new File(getApplicationFolders().getLoggingFolder(), "drlink.log");
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(logFile.toString());
        // DEBUG root level sends debug, info and error messages of every logger, including this
        // class, to the file.
        logConfigurator.setRootLevel(Level.DEBUG);
        // Each line holds date, priority, logger category and thread in parentheses, then the
        // message and a line break.
        logConfigurator.setFilePattern("%d %p/%c(%t): %m%n");
        // 1024 * 1024 * 10 = 10,485,760 bytes, so the file rolls over once it reaches 10 MiB.
        logConfigurator.setMaxFileSize(1024 * 1024 * 10);
        logConfigurator.configure();

        // initialize firebase analytics according to stored permission state
        getAnalyticsPermissionManager().applyStoredPermissionState();
        // Needs the application as its context; it is only started and stopped around the secure
        // connection test in initDrLinkSdk.
        bluetoothEnterPinEventHandler = new BluetoothEnterPinEventHandler(this);
    }

    /**
     * Get the firmware library.
     */
    public FirmwareLibrary getFirmwareLibrary() {
        // The store is loaded from disk once; later calls return the same library until
        // setFirmwareLibrary replaces it.
        if (firmwareLibrary == null) {
            // getFirmwareLibraryFolder creates the folder if needed before the store reads from
            // it.
            FirmwareLibraryStore store = FirmwareLibraryStore.load(getApplicationFolders().getFirmwareLibraryFolder());
            this.firmwareLibrary =
                    new FirmwareLibrary(getApplicationContext(), store, getLoginDataProvider(), getBackendConfigProvider());
        }
        return firmwareLibrary;
    }

    public void setFirmwareLibrary(FirmwareLibrary firmwareLibrary) {
        this.firmwareLibrary = firmwareLibrary;
    }

    /**
     * Get the user's configured distance unit. If no unit has been set yet, a suitable default is
     * selected based on the default locale.
     */
    public DistanceUnit getDistanceUnit() {
        // The resolved unit is cached in the field for the life of the process; a later change to
        // the saved preference is not read again.
        if (distanceUnit == null) {
            PrefTool prefTool = new PrefTool(this);
            // A null value means the user has never picked a unit through setDistanceUnit.
            String distanceUnitId = prefTool.getString(PrefTool.KnownPref.DistanceUnit);

            // Determine the default unit to use if none has been set yet
            if (distanceUnitId == null) {
                Locale locale = Locale.getDefault();
                // Exact locale match only: en_US and en_GB give MILES, but en_CA, de_DE or a
                // language-only en locale give KILOMETER. The chosen default is kept in memory and
                // not written to preferences.
                if (locale != null &&
                        (locale.equals(Locale.US) || locale.equals(Locale.UK)))
                {
                    this.distanceUnit = DistanceUnit.MILES;
                } else {
                    this.distanceUnit = DistanceUnit.KILOMETER;
                }
            } else {
                // The stored id is the one written by setDistanceUnit, so a value saved there
                // round-trips through DistanceUnit.from.
                this.distanceUnit = DistanceUnit.from(distanceUnitId);
            }
        }
        return distanceUnit;
    }

    /**
     * Updates the cache and persists the unit's id in one step; distanceUnit must not be null,
     * since its id field is read.
     */
    public void setDistanceUnit(DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
        new PrefTool(this).setString(PrefTool.KnownPref.DistanceUnit, distanceUnit.id);
    }

    /**
     * Not synchronized; onCreate calls it first, so the folders object normally exists before
     * other threads ask for it.
     */
    public DrLinkApplicationFolders getApplicationFolders() {
        if (applicationFolders == null) {
            applicationFolders = new DrLinkApplicationFolders(getApplicationContext());
        }
        return applicationFolders;
    }

    /**
     * Returns the instance of {@link AnalyticsTracker} which is used to track activities and events.
     *
     * @return an instance of {@link AnalyticsTracker}.
     */
    public synchronized AnalyticsTracker getAnalyticsTracker() {
        // Built on first use only, so an instance passed to setAnalyticsTracker is returned from
        // here. All callers share one tracker.
        if (analyticsTracker == null) {
            // The tracker receives the permission manager so its enabled state follows the user's
            // stored analytics consent.
            analyticsTracker = new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(this),
                    getAnalyticsPermissionManager());
        }

        // Runs on every call, so the three calls while building the backend service each log one
        // line.
        Log.debug("AnalyticsTracker enabled=" + analyticsTracker.isEnabled());

        return analyticsTracker;
    }

    public void setAnalyticsTracker(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Returns an instance of {@link AnalyticsPermissionManager} which is used to manage the permission of using
     * firebase analytics.
     *
     * @return an instance of {@link AnalyticsPermissionManager}.
     */
    public AnalyticsPermissionManager getAnalyticsPermissionManager() {
        if (analyticsPermissionManager == null) {
            // The manager keeps its state in the same preference file PrefTool uses, under the
            // AnalyticsPermissionState key name.
            analyticsPermissionManager = new FirebaseAnalyticsPermissionManager(this, PrefTool.getPrefFileName(),
                    PrefTool.KnownPref.AnalyticsPermissionState.name());
        }
        return analyticsPermissionManager;
    }

    public void setAnalyticsPermissionManager(AnalyticsPermissionManager analyticsPermissionManager) {
        this.analyticsPermissionManager = analyticsPermissionManager;
    }

    public PermissionManager getPermissionManager() {
        if (permissionManager == null) {
            permissionManager = new DefaultPermissionManager();
        }
        return permissionManager;
    }

    public void setPermissionManager(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
    }

    public MandatoryPermissionChecker getMandatoryPermissionChecker() {
        if (mandatoryPermissionChecker == null) {
            // Receives the current permission manager, so a replacement set after this point is
            // not seen by the checker.
            mandatoryPermissionChecker = new DefaultMandatoryPermissionChecker(getPermissionManager());
        }
        return mandatoryPermissionChecker;
    }

    public void setMandatoryPermissionChecker(MandatoryPermissionChecker mandatoryPermissionChecker) {
        this.mandatoryPermissionChecker = mandatoryPermissionChecker;
    }

    /**
     * Besides this getter, initDrLinkSdk reads the field directly when it creates the
     * RobinProtocol SDK.
     */
    public LoginDataProvider getLoginDataProvider() {
        if (loginDataProvider == null) {
            loginDataProvider = new DefaultLoginDataProvider(this);
        }
        return loginDataProvider;
    }

    public void setLoginDataProvider(LoginDataProvider loginDataProvider) {
        this.loginDataProvider = loginDataProvider;
    }

    public LoginFailedHandler getLoginFailedHandler() {
        if (loginFailedHandler == null) {
            loginFailedHandler = new DefaultLoginFailedHandler(this);
        }
        return loginFailedHandler;
    }

    public void setLoginFailedHandler(LoginFailedHandler loginFailedHandler) {
        this.loginFailedHandler = loginFailedHandler;
    }

    public BackendConfigProvider getBackendConfigProvider() {
        if (backendConfigProvider == null) {
            backendConfigProvider = new DrLinkBackendConfigProvider();
        }
        return backendConfigProvider;
    }

    public void setBackendConfigProvider(BackendConfigProvider backendConfigProvider) {
        this.backendConfigProvider = backendConfigProvider;
    }

    /**
     * No setter exists; the provider is built on top of getDrLinkBackendService, which it creates
     * first if needed.
     */
    public ServiceTokenProvider getServiceTokenProvider() {
        if (serviceTokenBackendProvider == null) {
            serviceTokenBackendProvider = new ServiceTokenBackendProvider(getDrLinkBackendService());
        }
        return serviceTokenBackendProvider;
    }

    /**
     * Like the token provider, bound to whatever backend service exists when it is first
     * requested.
     */
    public ServiceAuthProvider getServiceAuthProvider() {
        if (serviceAuthProvider == null) {
            serviceAuthProvider = new ServiceAuthBackendProvider(getDrLinkBackendService());
        }
        return serviceAuthProvider;
    }

    public RestErrorHandler getRestErrorHandler() {
        if (restErrorHandler == null) {
            // Built from getLoginFailedHandler, so a login failure reported through the REST error
            // path reaches the login failed handler.
            restErrorHandler = new DrLinkRestErrorHandler(getLoginFailedHandler());
        }
        return restErrorHandler;
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * One mapper is shared by all REST clients and the backend service, so serialization settings
     * are the same everywhere.
     */
    private ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = RestObjectsFactory.createObjectMapper();
        }
        return objectMapper;
    }

    /**
     * Lazily recreated after logout cleared it, so each new login starts with empty wizard state.
     */
    public LinkActivationWizardState getLinkActivationWizardState() {
        if (linkActivationWizardState == null) {
            linkActivationWizardState = new LinkActivationWizardState();
        }
        return linkActivationWizardState;
    }

    public void setLinkActivationWizardState(LinkActivationWizardState linkActivationWizardState) {
        this.linkActivationWizardState = linkActivationWizardState;
    }

    public ActivationTasksFactory getActivationTasksFactory() {
        if (activationTasksFactory == null) {
            activationTasksFactory = new DefaultActivationTasksFactory();
        }
        return activationTasksFactory;
    }

    /**
     * Use with caution. Replaces the factory used to create the activation tasks.
     */
    public void setActivationTasksFactory(ActivationTasksFactory activationTasksFactory) {
        this.activationTasksFactory = activationTasksFactory;
    }

    /**
     * If the device is already connected then the existing connection will be discarded if a
     * connection to a different device is requested or the connection was closed.
     * Otherwise the existing connection will be reused.
     */
    public void initDrLinkSdk(RemoteConnection<BluetoothDevice> remoteDevice) {
        // This overload only ever creates a ServiceProtocol SDK on the connection passed in and
        // does no connection probing.
        if (this.needFreshConnection(remoteDevice.getRemoteDevice())) {
            disconnect();
            // disconnect runs first so the previous SDK is destroyed before its field is
            // overwritten.
            drLinkSdk = DrLinkSdkServiceProtocol.create(
                    remoteDevice,
                    getServiceTokenProvider());
        } else {
            // The cast throws ClassCastException if the supplied connection carries a listener
            // that is not a Bluetooth listener.
            OnBluetoothConnectionStateChangedListener connectionListener =
                    (OnBluetoothConnectionStateChangedListener) remoteDevice.getOnRemoteConnectionStateChangedListener();
            this.updateConnectionStateListenerOnExistingConnection(connectionListener);
        }
    }

    /**
     * Check whether there is an existing Bluetooth connection and if so whether if it refers to a
     * different device from the one we want to connect to. Returns {@code true} if a new
     * connection is needed, i.e. if not yet connected or if an existing connection must be closed
     * and a new connection established.
     */
    private boolean needFreshConnection(BluetoothDevice btDevice) {
        // Defaults to true; only the same device with a connection still open flips it to false.
        boolean needFreshConnection = true;

        if (drLinkSdk == null) {
            Log.info("Not yet connected to a LINK, establishing new connection to '" +
                    btDevice + "'.");
        } else {
            BluetoothDevice connectedDevice = drLinkSdk.getConnectedBluetoothDevice();
            // Compares with the device's equals; for example the same device with an open
            // connection is reused, while a different device or a closed connection leads to a
            // fresh connection.
            if (connectedDevice.equals(btDevice)) {
                if (drLinkSdk.isConnectionClosed()) {
                    Log.info("Connection to LINK '" + connectedDevice +
                            "' was closed in the meantime, establishing another connection...");
                } else {
                    Log.info("Already connected to LINK '" + connectedDevice +
                            "', reusing existing connection.");
                    needFreshConnection = false;
                }
            } else {
                Log.info("Connected to LINK '" + connectedDevice +
                        "', closing connection and establishing new connection to '" +
                        btDevice + "'.");
            }
        }

        return needFreshConnection;
    }

    /**
     * Update the connection state listener on the existing Bluetooth connection and notify it
     * that the connection is available.
     */
    private void updateConnectionStateListenerOnExistingConnection(OnBluetoothConnectionStateChangedListener connectionListener) {
        // Called only when needFreshConnection returned false, so drLinkSdk is not null and its
        // connection is still open here.
        BluetoothDevice btDevice = drLinkSdk.getConnectedBluetoothDevice();
        RemoteConnection<BluetoothDevice> connection = drLinkSdk.getRemoteConnection();
        // Moves listener ownership to the caller's listener so later state changes of the reused
        // connection reach the current screen.
        connection.setOnRemoteConnectionStateChangedListener(connectionListener);
        OnRemoteConnectionStateChangedListener<BluetoothDevice> onConnListener =
                connection.getOnRemoteConnectionStateChangedListener();
        // A null listener is allowed; in that case nothing is notified.
        if (onConnListener != null) {
            // if DrLinkSdk.isConnectionClosed returns false, we must be connected
            onConnListener.onConnectionAvailable(btDevice);
        }
    }

    /**
     * Test the connection to a device Bluetooth by performing a blocking attempt to connect.
     */
    private boolean testBluetoothConnection(BluetoothDevice btDevice, UUID sppUuid, boolean secure) {
        // Stays null if socket creation throws, and is closed afterwards on both the success and
        // the failure path.
        BluetoothSocket btTestSocket = null;
        boolean result;
        try {
            Log.info("Testing " + (secure ? "secure" : "insecure") + " BT connection to " + btDevice + " uuid:" + sppUuid + " ...");
            // Looks up the platform device by the stored Bluetooth address to open a raw RFCOMM
            // socket outside the SDK.
            android.bluetooth.BluetoothDevice nativeDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btDevice.btAddress);
            btTestSocket = secure
                    ? nativeDevice.createRfcommSocketToServiceRecord(sppUuid)
                    : nativeDevice.createInsecureRfcommSocketToServiceRecord(sppUuid);
            // Blocks until the connection succeeds or fails with an IOException, so this must not
            // run on the main thread.
            btTestSocket.connect();
            Log.info("Successful test " + (secure ? "secure" : "insecure") + " BT connection to " + btDevice + " uuid:" + sppUuid);
            result = true;
        } catch (IOException e) {
            Log.info("Unsuccessful test " + (!secure ? "insecure" : "secure") + " BT connection to " + btDevice + " uuid:" + sppUuid + "failed (exception: " + e.getMessage() + ")");
            result = false;
        }
        // The test socket is always released before the real connection is opened, so the SDK can
        // open its own socket to the same UUID.
        QuietClose.silently(btTestSocket);
        return result;
    }

    /**
     * Init DrLinkSdk.
     * The connection method is determined as follows (stop on first match):
     * - if an insecure Bluetooth connection via ServiceProtocol works:
     *   use ServiceProtocol with the service token provider
     * - if a secure Bluetooth connection via RobinProtocol works (the Bluetooth PIN is retrieved from the backend):
     *   use RobinProtocol with the service auth provider
     * - otherwise an {@link ErrorCodeRuntimeException} is thrown.
     */
    public void initDrLinkSdk(BluetoothDevice btDevice, OnBluetoothConnectionStateChangedListener connectionListener) {
        // Reuse check comes first; only when a fresh connection is needed are the probes run.
        if (needFreshConnection(btDevice)) {
            // On the very first connection drLinkSdk is null, so this only writes an error-level
            // log line.
            disconnect();
            // Insecure probe first, which needs no pairing; success means the LINK speaks
            // ServiceProtocol.
            if (testBluetoothConnection(btDevice, DrLinkSdkConstants.LINK_SERVICE_PROTOCOL_UUID, false)) {
                // Supports ServiceProtocol
                drLinkSdk = DrLinkSdkServiceProtocol.create(
                        new BluetoothDeviceSocketRemoteConnection(btDevice, DrLinkSdkConstants.LINK_SERVICE_PROTOCOL_UUID, false, connectionListener),
                        getServiceTokenProvider());
            } else {
                // Only the RobinProtocol is left, which may need pairing.
                // The event handler enters the Bluetooth PIN when pairing is requested.
                BluetoothPinBackendProvider bluetoothPinBackendProvider = new BluetoothPinBackendProvider(getDrLinkBackendService());
                // Calls the backend synchronously to fetch the PIN for this address; a failure
                // here throws before the PIN handler is started.
                byte[] btPin = bluetoothPinBackendProvider.getBluetoothPin(btDevice.btAddress);
                // The handler must be running before the secure connect, since that connect can
                // trigger a pairing request that asks for the PIN.
                bluetoothEnterPinEventHandler.start(btPin, btDevice.btAddress);
                // Secure probe on the RobinProtocol UUID; pairing, if needed, happens during this
                // call.
                if (testBluetoothConnection(btDevice, DrLinkSdkConstants.LINK_ROBIN_PROTOCOL_UUID, true)) {
                    // The LINK supports RobinProtocol
                    drLinkSdk = DrLinkSdkRobinProtocol.create(
                            new BluetoothDeviceSocketRemoteConnection(btDevice, DrLinkSdkConstants.LINK_ROBIN_PROTOCOL_UUID, true, connectionListener),
                            getServiceAuthProvider(),
                            loginDataProvider);
                    // Stops the PIN handler once the SDK exists, so later pairing requests are not
                    // answered with this PIN.
                    bluetoothEnterPinEventHandler.stop();
                } else {
                    // Stopped before throwing so the handler does not stay active after a failed
                    // attempt.
                    bluetoothEnterPinEventHandler.stop();
                    // Unexpected, the LINK does not even support the old protocol.
                    throw new ErrorCodeRuntimeException(
                            DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE,
                            "Could not connect to LINK '" + btDevice + "' via ServiceProtocol or RobinProtocol.");
                }
            }
        } else {
            updateConnectionStateListenerOnExistingConnection(connectionListener);
        }
    }

    /**
     * Null before any initDrLinkSdk call; after disconnect it still returns the destroyed instance
     * until a new one is assigned.
     */
    public DrLinkSdk getDrLinkSdk() {
        return drLinkSdk;
    }

    public void setDrLinkSdk(DrLinkSdk drLinkSdk) {
        this.drLinkSdk = drLinkSdk;
    }

    /**
     * Not synchronized; the first call builds three REST clients plus the service and later calls
     * return the cached service.
     */
    public DrLinkBackendService getDrLinkBackendService() {
        if (drLinkBackendService == null) {

            // Build order follows the dependencies. The backend client takes the auth client, and
            // the foreign-resources client takes the backend client. All share one ObjectMapper.
            // Each getAnalyticsTracker() call hands the same tracker instance.
            AuthServerClient authServerClient = RestObjectsFactory.createAuthServerClient(
                    getObjectMapper(),
                    getBackendConfigProvider(),
                    getLoginDataProvider(),
                    getAnalyticsTracker());
            DrLinkBackendClient drLinkBackendClient = RestObjectsFactory.createDrLinkBackendClient(
                    getObjectMapper(),
                    getBackendConfigProvider(),
                    getLoginDataProvider(),
                    getAnalyticsTracker(), authServerClient);
            DrLinkForeignResourcesBackendClient drLinkForeignResourcesBackendClient = RestObjectsFactory.createDrLinkForeignResourcesBackendClient(
                    getObjectMapper(),
                    getBackendConfigProvider(),
                    getLoginDataProvider(),
                    getAnalyticsTracker(),
                    drLinkBackendClient);
            // The service combines the shared executor, mapper, both clients and the error
            // handler.
            drLinkBackendService = new DrLinkBackendService(
                    executorService,
                    getObjectMapper(),
                    drLinkBackendClient,
                    drLinkForeignResourcesBackendClient,
                    getRestErrorHandler());
        }
        return drLinkBackendService;
    }

    public void setDrLinkBackendService(DrLinkBackendService drLinkBackendService) {
        this.drLinkBackendService = drLinkBackendService;
    }

    /**
     * Destroys the current SDK but leaves the field pointing at it; needFreshConnection then
     * relies on isConnectionClosed for the same device.
     */
    public void disconnect() {
        if (drLinkSdk == null) {
            Log.error("DrLinkSdk is NULL, unable to disconnect...");
        } else {
            drLinkSdk.destroy();
        }
    }

    /**
     * Util method that logoff/erase all user specific info, that should not be used by other users
     * next time they login.
     */
    public void logout() {
        // invalidate link activation state
        linkActivationWizardState = null;

        // clear all user related stored data
        getLoginDataProvider().delete();
        // Preferences are cleared through PrefTool; cached fields such as distanceUnit, drLinkSdk
        // and the backend service keep their in-memory values.
        PrefTool prefTool = new PrefTool(this);
        prefTool.clearForLogout();
    }

    /**
     * Called by the mandatory permission checker; the toast uses the given activity, while the
     * restart uses the application context.
     */
    @Override
    public void handleMandatoryPermissionRevoked(Activity activity) {
        // Display a toast indicating why we are returning to the Splash Screen
        Toast.makeText(activity, R.string.permission_mandatory_hint, Toast.LENGTH_LONG).show();

        // the user has revoked one of our mandatory permissions -> reset app
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // NEW_TASK is required because the activity is started from the application context, and
        // CLEAR_TASK removes every existing activity so the app starts over at the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * One cache per process, keyed by the ValueCacheKey enum type, created on first request and
     * never reset by logout.
     */
    public ValueCache<ValueCacheKey> getValueCache() {
        if (null == valueCache) {
            valueCache = new ValueCache<>(ValueCacheKey.class);
        }
        return valueCache;
    }

    /**
     * Overwrites any earlier value; nothing here derives it, so callers supply the version they
     * received.
     */
    public void setBackendVersion(String backendVersion) {
        this.backendVersion = backendVersion;
    }

    public String getBackendVersion() {
        return backendVersion;
    }
}
