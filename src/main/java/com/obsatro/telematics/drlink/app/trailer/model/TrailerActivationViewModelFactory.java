/*
 * Builds TrailerActivationViewModel from a fixed parameter object, through a ViewModelProvider
 * scoped to the given activity. The provider calls create only when it holds no instance for that
 * activity, so later parameters are then ignored.
 */
package com.obsatro.telematics.drlink.app.trailer.model;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class TrailerActivationViewModelFactory implements ViewModelProvider.Factory {

    private final TrailerActivationViewModelParameters parameters;

    private TrailerActivationViewModelFactory(final TrailerActivationViewModelParameters parameters) {
        this.parameters = parameters;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // modelClass is ignored; the provider only asks for TrailerActivationViewModel, so the
        // unchecked cast matches.
        return (T) new TrailerActivationViewModel(parameters);
    }

    /**
     * The only way to get the model, since the constructor is private.
     */
    public static TrailerActivationViewModel getModel(final FragmentActivity activity, final TrailerActivationViewModelParameters parameters) {
        return new ViewModelProvider(activity, new TrailerActivationViewModelFactory(parameters)).get(TrailerActivationViewModel.class);
    }
}
