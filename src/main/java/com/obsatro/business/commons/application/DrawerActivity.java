/*
 * Base activity that puts a subclass layout inside a drawer layout, links the toolbar to a drawer
 * toggle, sizes the drawer from the screen and keeps a single drawer fragment found by tag.
 * onCreate builds the layout, the toolbar and the drawer in that order, because the toggle needs
 * both the drawer layout and the toolbar. The toggle is then synced in onPostCreate, receives
 * configuration changes and gets first chance at menu items. setDrawerEnabled switches between the
 * drawer icon and a back action.
 */
package com.obsatro.business.commons.application;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.DeviceTool;
import com.obsatro.business.commons.tools.Theme;

/**
 * Base class of all activities that use a navigation drawer.
 * <p/>
 * The subclasses have to provide a content layout and the fragment shown inside the drawer.
 */
public abstract class DrawerActivity extends AppCompatActivity {
    /**
     * Tag of the <b>NavigationDrawer</b> fragment.
     */
    private static final String DRAWER_FRAGMENT_TAG = DrawerActivity.class.getName() + ".DrawerFragment";
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ViewGroup contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initDrawer uses the drawerLayout set by initLayout and the toolbar
        // set by initToolbar.
        initLayout();
        initToolbar();
        initDrawer();
    }

    /**
     * Set the layout for the activity.
     */
    private void initLayout() {
        // Calls super.setContentView directly, so any subclass override of setContentView does not
        // replace the drawer frame.
        super.setContentView(R.layout.drawer_activity);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerActivity_drawerLayout);
        contentView = (ViewGroup) findViewById(R.id.drawerActivity_content);

        // With an invalid id only a warning is logged, and the content area stays empty.
        if (Theme.isValidResId(getLayoutResId())) {
            View.inflate(this, getLayoutResId(), contentView);
        } else {
            Log.w(getClass().getSimpleName(), "The activity does not specify a valid res.");
        }
    }

    /**
     * Initialise the toolbar.
     */
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.drawerActivity_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Initialize the drawer.
     */
    private void initDrawer() {
        // Passing the toolbar lets the toggle draw its indicator there and handle taps on it.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                                                          R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Example: on a phone with a 360 dp smallest width, min(360 - 56, 56 * 5) = min(304, 280)
        // gives 280 dp. On a tablet with 600 dp, min(536, 320) gives 320 dp.
        changeDrawerWidth(calculateDrawerWidth());

        initDrawerFragment(loadDrawerFragment());
    }

    private void changeDrawerWidth(int widthInPixels) {
        View drawer = findViewById(R.id.drawerActivity_drawer);
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        params.width = widthInPixels;
        drawer.setLayoutParams(params);
    }

    private int calculateDrawerWidth() {
        int smallestScreenWidth = DeviceTool.getSmallestScreenWidthDp(this);
        int minSpaceRight; // in dp
        // Every device type other than Phone gets the 64 dp margin.
        switch (DeviceTool.getDeviceType(this)) {
            case Phone:
                minSpaceRight = 56;
                break;
            default:
                minSpaceRight = 64;
                break;
        }
        // the drawer leaves minSpaceRight free and is at most five times as wide
        int drawerWidth = Math.min(smallestScreenWidth - minSpaceRight, minSpaceRight * 5);

        return DeviceTool.convertDpToPx(this, drawerWidth);
    }

    private Fragment loadDrawerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment drawerFragment = fragmentManager.findFragmentByTag(DRAWER_FRAGMENT_TAG);

        // After recreation the fragment manager restores the fragment under the tag, so a new one
        // is created only when none exists; this avoids stacking duplicates.
        if (drawerFragment == null) {
            drawerFragment = createDrawerFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.drawerActivity_drawer, drawerFragment, DRAWER_FRAGMENT_TAG);
            fragmentTransaction.commit();
            // Runs the commit at once, so the fragment is already attached when initDrawerFragment
            // receives it.
            getSupportFragmentManager().executePendingTransactions();
        }

        return drawerFragment;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncing after restore makes the indicator match the drawer's restored open or closed
        // state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items fall
        // through to super.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The resource id of the content layout.
     *
     * @return The resource id of content layout.
     */
    protected abstract int getLayoutResId();

    /**
     * Initialize the Fragment if needed.
     */
    protected abstract void initDrawerFragment(Fragment drawerFragment);

    /**
     * Defines whether the drawer is enabled or not.
     * <p/>
     * If not enabled, the drawer icon will be replaced by a back navigation.
     */
    public void setDrawerEnabled(boolean drawerEnabled) {
        actionBarDrawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops it from being swiped open.
        drawerLayout.setDrawerLockMode(drawerEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout
                .LOCK_MODE_LOCKED_CLOSED);
        if (!drawerEnabled) {
            // With the indicator off, a tap on the navigation icon goes to this listener, which
            // acts as back.
            actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Creates the drawer fragment that should be loaded into the drawer.
     */
    protected abstract Fragment createDrawerFragment();

    public void closeDrawer() {
        // Closes every open drawer in the layout.
        drawerLayout.closeDrawers();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
