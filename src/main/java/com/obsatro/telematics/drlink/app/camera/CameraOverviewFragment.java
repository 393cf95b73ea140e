/*
 * Shows the camera linked to the selected object and offers adding or removing one, using the
 * CameraModel held by the activity. The model is bound to the layout. The right wizard button
 * navigates to the add screen, and the left one unlinks the current camera. Resuming and
 * acknowledging an error both ask the model to reload the camera, which it only does while none is
 * held.
 */
package com.obsatro.telematics.drlink.app.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentCameraOverviewBinding;

public class CameraOverviewFragment extends Fragment implements ErrorFragment.OnErrorOkButtonListener {

    private CameraModel model;
    private FragmentCameraOverviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = new ViewModelProvider(requireActivity()).get(CameraModel.class);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_overview, container, false);
        binding.setModel(model);
        binding.setLifecycleOwner(this);

        binding.wizardButtonBar.wizardButtonRight.setOnClickListener(this::onAddCamera);
        binding.wizardButtonBar.wizardButtonLeft.setOnClickListener(this::onRemoveCamera);

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Routed through the activity, so Up goes through the same back handling as a hardware
        // back press.
        requireActivity().onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the add screen also lands here; a camera linked there is already held,
        // so no new request is sent.
        model.refreshCamera();
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException error) {
        model.refreshCamera();
    }

    private void onRemoveCamera(View view) {
        // The model reads the held camera's id, so a camera is expected to be present when this
        // button is pressed.
        model.removeCamera();
    }

    private void onAddCamera(View view) {
        NavHostFragment.findNavController(this).navigate(R.id.action_add_camera);
    }

}
