package com.obsatro.telematics.drlink.app.settings;

import android.os.Bundle;
import android.view.MenuItem;

import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.installer.R;

/**
 * Hosts the {@link SettingsFragment} (R.xml.settings). SettingsFragment is a framework
 * PreferenceFragment, so it goes through the framework fragment manager.
 */
public class SettingsActivity extends DrLinkActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.drawer_item_settings);

        // After recreation the framework restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
