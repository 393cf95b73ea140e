/*
 * Builds CameraModel with its constructor parameters for a ViewModelProvider through getModel.
 * create ignores the requested class and always returns a CameraModel, hence the unchecked cast.
 * The provider only calls create when the activity has no stored CameraModel, so parameters from
 * later calls go unused.
 */
package com.obsatro.telematics.drlink.app.camera.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class CameraModelFactory implements ViewModelProvider.Factory {

    private final CameraModelParameters parameters;

    private CameraModelFactory(CameraModelParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new CameraModel(parameters);
    }

    public static CameraModel getModel(FragmentActivity fragmentActivity, CameraModelParameters parameters) {
        return new ViewModelProvider(fragmentActivity, new CameraModelFactory(parameters)).get(CameraModel.class);
    }
}
