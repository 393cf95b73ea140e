/*
 * Supplies DiagnosisViaBackendViewModel instances through ViewModelProvider, so the model is
 * scoped to the given activity and survives its recreation.
 */
package com.obsatro.telematics.drlink.app.diagnosis.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DiagnosisViaBackendViewModelFactory implements ViewModelProvider.Factory {
    private DiagnosisViaBackendViewModelParameters parameters;

    private DiagnosisViaBackendViewModelFactory(DiagnosisViaBackendViewModelParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new DiagnosisViaBackendViewModel(parameters);
    }

    /**
     * ViewModelProvider returns a model already stored for this activity, so the parameters only
     * take effect when no model exists yet.
     */
    public static DiagnosisViaBackendViewModel getModel(FragmentActivity activity,
                                                        DiagnosisViaBackendViewModelParameters parameters) {
        return new ViewModelProvider(activity, new DiagnosisViaBackendViewModelFactory(parameters))
                .get(DiagnosisViaBackendViewModel.class);
    }
}
