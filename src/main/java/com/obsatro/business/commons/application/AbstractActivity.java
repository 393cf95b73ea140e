/*
 * Base activity that records the device type, sets the subclass layout, calls the onCreated hook
 * and then keeps the soft keyboard hidden on start.
 */
package com.obsatro.business.commons.application;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.DeviceTool;

public abstract class AbstractActivity extends AppCompatActivity {
    private DeviceTool.DeviceType deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getDeviceType already has a value while fragments are
        // restored during creation.
        deviceType = DeviceTool.getDeviceType(getApplicationContext());

        Log.d(getClass().getName(), "onCreate activity");

        super.onCreate(savedInstanceState);

        setContentView(getViewResId());

        // Runs after setContentView, so subclasses can look up views from getViewResId here.
        onCreated(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    abstract protected int getViewResId();

    /**
     * Invoked on end of
     * {@link #onCreate(android.os.Bundle)}, after the view of {@link #getViewResId()} has been set.
     */
    public void onCreated(Bundle bundle) {
    }

    public void quit() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the content view is needed to hide the keyboard before the activity
        // finishes.
        imm.hideSoftInputFromWindow(findViewById(R.id.content).getWindowToken(), 0);
        finish();
    }

    @SuppressWarnings("unchecked")
    protected <FRAGMENT extends FragmentInterface<?, ?>> FRAGMENT getF2(String fragmentTag) {
        // Unchecked cast; returns null when no fragment has this tag.
        return (FRAGMENT) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    public DeviceTool.DeviceType getDeviceType() {
        return deviceType;
    }
}
