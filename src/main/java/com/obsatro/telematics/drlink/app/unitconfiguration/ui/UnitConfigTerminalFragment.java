/*
 * Hosts two child fragments for terminal settings, a navigation-system form and a plugtown form,
 * in separate placeholders. It hides whichever one showPlugtown does not select. showPlugtown
 * follows the plugtown availability in the shared view model and is kept in the saved instance
 * state. When the choice flips, the form being hidden first writes its values through
 * updateUnitConfig, and saving the tab delegates to the child forms.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

public class UnitConfigTerminalFragment extends UnitConfigFragment {

    /**
     * Bundle key for showPlugtown; the two tags name the child fragments in the child fragment
     * manager.
     */
    public static final String INSTANCE_STATE_SHOW_PLUGTOWN = "INSTANCE_STATE_SHOW_PLUGTOWN";
    public static final String NAVIGATION_SYSTEM_FRAGMENT_TAG = "PND";
    public static final String PLUGTOWN_FRAGMENT_TAG = "PLUGTOWN";

    /**
     * Set in onViewCreated; while it is null, onPlugtownUpdate and updateUnitConfig do nothing.
     */
    private FragmentManager childFragmentManager;
    /**
     * True while the plugtown form is the selected one.
     */
    private boolean showPlugtown;

    public static UnitConfigTerminalFragment newInstance() {
        return new UnitConfigTerminalFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tied to the view lifecycle owner; the value is posted by UnitConfigInputOutputFragment
        // whenever its output mode is selected.
        getViewModel().getPlugtownAvailable().observe(getViewLifecycleOwner(), this::onPlugtownUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_unit_config_terminal, container, false);

        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the selected form after recreation; a fresh start selects the navigation
        // system.
        if(savedInstanceState != null){
            showPlugtown = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_PLUGTOWN, false);
        } else {
            showPlugtown = false;
        }

        childFragmentManager = getChildFragmentManager();
        // These new instances are only used for tags not yet in the child manager; fragments
        // already registered under those tags are kept as they are.
        UnitConfigTerminalNavigationSystemFragment navigationSystemFragment = UnitConfigTerminalNavigationSystemFragment.newInstance();
        UnitConfigTerminalPlugtownFragment plugtownFragment = UnitConfigTerminalPlugtownFragment.newInstance();

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if(childFragmentManager.findFragmentByTag(NAVIGATION_SYSTEM_FRAGMENT_TAG) == null){
            fragmentTransaction.add(R.id.unit_config_terminal_pnd_placeholder, navigationSystemFragment, NAVIGATION_SYSTEM_FRAGMENT_TAG);
            // The newly added fragment that showPlugtown does not select is hidden in the same
            // transaction, so it never appears.
            if(showPlugtown){
                fragmentTransaction.hide(navigationSystemFragment);
            }
        }

        if(childFragmentManager.findFragmentByTag(PLUGTOWN_FRAGMENT_TAG) == null){
            fragmentTransaction.add(R.id.unit_config_terminal_plugtown_placeholder, plugtownFragment, PLUGTOWN_FRAGMENT_TAG);
            if(!showPlugtown){
                fragmentTransaction.hide(plugtownFragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(INSTANCE_STATE_SHOW_PLUGTOWN, showPlugtown);
        super.onSaveInstanceState(outState);
    }

    private void onPlugtownUpdate(boolean showPlugtown){
        // XOR: acts only when the posted value differs from the current one, for example true
        // arriving while false is set. Ignored until onViewCreated has set the manager.
        if(this.showPlugtown ^ showPlugtown && childFragmentManager != null){

            // The flag is updated even if a child fragment is missing below.
            this.showPlugtown = showPlugtown;
            UnitConfigFragment navigationSystemFragment = (UnitConfigFragment) childFragmentManager.findFragmentByTag(NAVIGATION_SYSTEM_FRAGMENT_TAG);
            UnitConfigFragment plugtownFragment = (UnitConfigFragment) childFragmentManager.findFragmentByTag(PLUGTOWN_FRAGMENT_TAG);

            if(navigationSystemFragment != null && plugtownFragment != null) {

                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                if (this.showPlugtown) {
                    // The form being hidden writes its values through updateUnitConfig before it
                    // is hidden.
                    navigationSystemFragment.updateUnitConfig();
                    fragmentTransaction.hide(navigationSystemFragment);
                    fragmentTransaction.show(plugtownFragment);
                } else {
                    plugtownFragment.updateUnitConfig();
                    fragmentTransaction.hide(plugtownFragment);
                    fragmentTransaction.show(navigationSystemFragment);
                }
                // commitNow applies the swap synchronously, so the visibility matches the flag
                // when this method returns.
                fragmentTransaction.commitNow();
            }
        }
    }

    @Override
    public void updateUI() { }

    @Override
    public void updateUnitConfig(UnitConfig config, VehicleDetail vehicle) {
        // Ignores the passed config and vehicle and lets each child write through its own
        // updateUnitConfig: the navigation form always writes, the plugtown form only while
        // showPlugtown is true.
        if (null != childFragmentManager) {
            UnitConfigFragment navigationSystemFragment = (UnitConfigFragment) childFragmentManager.findFragmentByTag(NAVIGATION_SYSTEM_FRAGMENT_TAG);
            UnitConfigFragment plugtownFragment = (UnitConfigFragment) childFragmentManager.findFragmentByTag(PLUGTOWN_FRAGMENT_TAG);
            if(navigationSystemFragment != null && plugtownFragment != null) {
                navigationSystemFragment.updateUnitConfig();
                if(showPlugtown) {
                    plugtownFragment.updateUnitConfig();
                }
            }
        }
    }
}
