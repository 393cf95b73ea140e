/*
 * Hosts the camera screens and creates their shared CameraModel through CameraModelFactory. The
 * model is scoped to this activity and built from the application and the "selectedSerialNo"
 * intent extra. The fragments fetch it from the activity's ViewModelProvider without a factory, so
 * they depend on the instance already being stored here. The model's error and loading values
 * become an error fragment or a progress indicator over the navigation host.
 */
package com.obsatro.telematics.drlink.app.camera;

import android.os.Bundle;

import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.camera.model.CameraModelFactory;
import com.obsatro.telematics.drlink.app.camera.model.CameraModelParameters;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.installer.R;

public class CameraActivity extends DrLinkActivity {

    private CameraModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_cameras);

        String objectSerialNumber = getIntent().getStringExtra("selectedSerialNo");

        model = CameraModelFactory.getModel(this, new CameraModelParameters(getDrLinkApplication(), objectSerialNumber));

        model.error.observe(this, this::onError);
        model.loading.observe(this, this::onLoading);
    }

    private void onError(ErrorCodeRuntimeException error) {
        if (error != null) {
            // Clearing the value first stops LiveData from delivering the same error again when
            // observation restarts. The null this sets comes back through this observer and is
            // ignored by the check above.
            model.error.setValue(null);
            ErrorFragment.show(error, getSupportFragmentManager(), R.id.nav_host_fragment);
        }
    }

    private void onLoading(Boolean isLoading) {
        // Unboxed directly, which works because the model starts loading at false and only ever
        // sets true or false.
        if (isLoading) {
            ProgressFragment.show(getSupportFragmentManager(), R.id.nav_host_fragment);
        } else {
            ProgressFragment.dismiss(getSupportFragmentManager());
        }
    }

}
