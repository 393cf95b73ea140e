/*
 * Base activity that builds a navigation drawer from the current login and turns drawer taps into
 * screen changes. The application object is cached in onCreate, and createDrawerFragment reads the
 * login data from it to set the header text and to decide whether the fulfillment entry appears.
 * initDrawerFragment registers this activity as the drawer's presenter, so taps come back to
 * onItemSelected. That method starts the matching activity, records the tap in analytics and
 * closes the drawer.
 */
package com.obsatro.telematics.drlink.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.application.DrawerActivity;
import com.obsatro.business.commons.view.NavigationDrawerFragment;
import com.obsatro.telematics.drlink.app.devicediscovery.DeviceDiscoveryActivity;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryActivity;
import com.obsatro.telematics.drlink.app.installationinstructions.VehicleGenerationSelectionForInstallationInstructionsActivity;
import com.obsatro.telematics.drlink.app.login.LogoutActivity;
import com.obsatro.telematics.drlink.app.osctasks.OscTaskSummaryActivity;
import com.obsatro.telematics.drlink.app.settings.SettingsActivity;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class DrLinkDrawerActivity extends DrawerActivity
        implements NavigationDrawerFragment.NavigationDrawerPresenter {

    @SuppressWarnings("ConstantConditions") private static final Logger Log = Logger.getLogger(DrLinkDrawerActivity.class);

    protected DrLinkApplication drLinkApplication;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set if the superclass's onCreate
        // calls back into the overrides here that read it.
        drLinkApplication = (DrLinkApplication) getApplication();
        super.onCreate(savedInstanceState);
        Log.info(getClass().getSimpleName() + "#onCreate(..)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the coarse location check repeats each time
        // a drawer screen returns to the foreground.
        drLinkApplication.getMandatoryPermissionChecker().ensurePermissionsGranted(this, drLinkApplication, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    protected Fragment createDrawerFragment() {
        // Login data may be null, for example before a login; the header text is then empty and
        // the fulfillment entry is left out.
        final LoginData loginData = drLinkApplication.getLoginDataProvider().getLoginData();

        final String confIdHash;
        if (loginData != null) {
            // User name, plus the hash on a second line when there is one: name "user1" with hash
            // "ab12" gives "user1\nab12", and with no hash it gives just "user1".
            confIdHash = loginData.getUserName() + ((loginData.getUserHash() != null) ? ("\n" + loginData.getUserHash()) : "");
        } else {
            confIdHash = "";
        }

        // Only OSC installers see the fulfillment entry.
        final boolean isOscInstaller = (loginData != null) && loginData.isOscInstaller();
        return new NavigationDrawerFragment.Builder(confIdHash, createDrawerItemInfo(isOscInstaller)).build();
    }

    /**
     * The order of adding is the order shown in the drawer; settings and logout pass -1 where the
     * other entries pass a drawable resource.
     */
    private ArrayList<NavigationDrawerFragment.ItemInfo> createDrawerItemInfo(final boolean showFulfillment) {
        final ArrayList<NavigationDrawerFragment.ItemInfo> menuItems = new ArrayList<>();
        menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.NEARBY_DEVICES, R.string.drawer_item_nearby_devices, R.drawable.ic_menu_nearby_devices_24dp));
        menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.FIRMWARE_LIBRARY, R.string.drawer_item_firmware_library, R.drawable.ic_menu_firmware_library_24dp));
        menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.INSTALLATION_INSTRUCTIONS, R.string.drawer_item_installation_instructions, R.drawable.ic_menu_circuit));

        if (showFulfillment) {
            menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.FULFILLMENT, R.string.drawer_item_fulfillment, R.drawable.ic_menu_fulfillment));
        }

        menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.SETTINGS, R.string.drawer_item_settings, -1, true));
        menuItems.add(new NavigationDrawerFragment.ItemInfo(DrawerItem.LOGOUT, R.string.drawer_item_logout, -1));

        return menuItems;
    }

    @Override
    protected void initDrawerFragment(final Fragment drawerFragment) {
        ((NavigationDrawerFragment) drawerFragment).setPresenter(this);
    }

    @Override
    public void onItemSelected(final Enum<?> item) {
        // Compared by identity because these are enum constants; any item not matched below falls
        // through to the logout branch.
        Intent intent = null;
        if (item == DrawerItem.NEARBY_DEVICES) {
            intent = new Intent(getApplicationContext(), DeviceDiscoveryActivity.class);
        } else if (item == DrawerItem.FIRMWARE_LIBRARY) {
            intent = new Intent(getApplicationContext(), FirmwareLibraryActivity.class);
        } else if (item == DrawerItem.SETTINGS) {
            intent = new Intent(getApplicationContext(), SettingsActivity.class);
        } else if (item == DrawerItem.INSTALLATION_INSTRUCTIONS) {
            intent = new Intent(getApplicationContext(), VehicleGenerationSelectionForInstallationInstructionsActivity.class);
        } else if (item == DrawerItem.FULFILLMENT) {
            intent = new Intent(getApplicationContext(), OscTaskSummaryActivity.class);
            // Passes showContinueWithoutTask as false to the task summary when it is opened from
            // the drawer.
            intent.putExtra("showContinueWithoutTask", false);
        } else {  //logout
            intent = new Intent(getApplicationContext(), LogoutActivity.class);
            // Only logout finishes this activity, taking it off the back stack; for the other
            // entries it stays behind the new screen.
            finish();
        }

        startActivity(intent);

        // Logged by enum constant name, e.g. "FIRMWARE_LIBRARY", so renaming a constant changes
        // what analytics receives.
        drLinkApplication.getAnalyticsTracker().record(AnalyticsTracker.Category.DrawerItem, AnalyticsTracker.Action.Tapped, item.name());

        closeDrawer();
    }

    /**
     * Private, so the only items that can reach onItemSelected are the ones added in
     * createDrawerFragment.
     */
    private enum DrawerItem {
        NEARBY_DEVICES,
        FIRMWARE_LIBRARY,
        INSTALLATION_INSTRUCTIONS,
        FULFILLMENT,
        SETTINGS,
        LOGOUT,
    }
}
