/*
 * Base class for the activation wizard's confirmation screens. onCreateView inflates the
 * subclass's layout, wraps it in a ViewTool and caches the "info not available" text. updateView
 * later passes that ViewTool, the wizard state and the distance unit to the subclass's doBind.
 * updateView must only be called after onCreateView, because vt is null until then.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.installer.R;

public abstract class AbstractConfirmActivationFragment extends Fragment {

    @SuppressWarnings("CanBeFinal")
    protected String infoNotAvailableText;

    private ViewTool vt;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setRetainInstance(true);
        vt = new ViewTool(inflater.inflate(getLayoutResId(), container, false));
        infoNotAvailableText = getString(R.string.confirm_activation_info_not_available);
        return vt.root;
    }

    protected abstract int getLayoutResId();

    public void updateView(LinkActivationWizardState state, DistanceUnit distanceUnit) {
        doBind(vt, state, distanceUnit);
    }


    protected abstract void doBind(ViewTool vt, LinkActivationWizardState state, DistanceUnit distanceUnit);
}
