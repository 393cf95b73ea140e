/*
 * Success screen that shows a result text and a bar of follow-up buttons for device check,
 * accessories, tariff features, configuration and position check. The bar stays hidden until
 * updateButtonBar sets each button's visibility from the unit type, the tariff and the customer
 * flag, and then shows the panel. Taps are forwarded to the hosting activity, which must implement
 * OnActivationSuccessfulButtonBarListener.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

public class ActivationSuccessfulFragment extends Fragment {

    private OnActivationSuccessfulButtonBarListener onActivationSuccessfulButtonBarListener;

    private ViewTool vt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the listener.
        onActivationSuccessfulButtonBarListener = (OnActivationSuccessfulButtonBarListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onActivationSuccessfulButtonBarListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_activation_successful, container, false);
        vt = new ViewTool(layout);

        vt.onClick(R.id.activation_device_check_button, b -> onActivationSuccessfulButtonBarListener.onDeviceCheckClicked());
        vt.onClick(R.id.activation_accessories_button, b -> onActivationSuccessfulButtonBarListener.onAccessoriesClicked());
        vt.onClick(R.id.activation_tariff_features_button, b -> onActivationSuccessfulButtonBarListener.onTariffOptionsClicked());
        vt.onClick(R.id.activation_configuration_button, b -> onActivationSuccessfulButtonBarListener.onConfigurationClicked());
        vt.onClick(R.id.activation_position_check_button, b -> onActivationSuccessfulButtonBarListener.onPositionCheckClicked());

        // The panel stays hidden until updateButtonBar runs, so no button appears before its
        // support is known.
        vt.gone(R.id.activation_finished_button_panel);

        return layout;
    }

    public void setResultText(String text) {
        vt.text(R.id.activation_successful_text, text);
    }

    public void updateButtonBar(UnitType unitType, TariffInfo tariffSpecification, boolean isAccessoriesEnabledForCustomer) {

        // A missing tariff counts as EcoLink, so a null tariff never hides the accessories button
        // on the EcoLink ground.
        boolean isEcoLinkChosen = tariffSpecification == null || tariffSpecification.getParameters().getEcolink();
        // Accessories show only when the customer has them enabled, the unit supports them, and
        // the unit is not limited by isAccessoriesOnlyRobinEco while the tariff lacks EcoLink.
        // Example: customer enabled, unit supports accessories, that flag true, and a tariff with
        // ecolink false gives hidden; with a null tariff the button shows.
        boolean isAccessoriesTabSupported = isAccessoriesEnabledForCustomer
                && unitType.isAccessoriesSupported()
                && !(unitType.isAccessoriesOnlyRobinEco() && !isEcoLinkChosen);

        // The other four buttons follow only the unit type's support flags.
        vt.visibleIfTrueElseGone(R.id.activation_device_check_button, unitType.isFunctionalCheckSupported());
        vt.visibleIfTrueElseGone(R.id.activation_accessories_button, isAccessoriesTabSupported);
        vt.visibleIfTrueElseGone(R.id.activation_tariff_features_button, unitType.isTariffFeaturesSupported());
        vt.visibleIfTrueElseGone(R.id.activation_configuration_button, unitType.isConfigurationSupported());
        vt.visibleIfTrueElseGone(R.id.activation_position_check_button, unitType.isPositionCheckSupported());

        // The panel is revealed only after all five buttons have their visibility set.
        vt.visible(R.id.activation_finished_button_panel);
    }


    public interface OnActivationSuccessfulButtonBarListener {
        void onAccessoriesClicked();

        void onTariffOptionsClicked();

        void onConfigurationClicked();

        void onPositionCheckClicked();

        void onDeviceCheckClicked();

    }
}
