package com.obsatro.business.commons.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.Theme;
import com.obsatro.business.commons.ui.OnDialogActionListener;

/**
 * Displays the license text to be accepted by the user.
 */
public class LicenseFragment extends Fragment {
    /** Key of the license configuration in the fragment's arguments. */
    private static final String LICENSE_CONFIG_KEY
        = LicenseFragment.class.getName() + ".licenseConfig";

    /**
     * Create an instance of the license fragment and add it to the fragment stack using a fragment
     * transaction.
     *
     * @param masterFragment The fragment which will receive the action performed by the user.
     * @param requestCode    The code passed back to the master fragment's
     *                       {@link OnDialogActionListener} when the licence fragment is closed.
     * @param config         The configuration which holds the license and title text which will be
     *                       displayed to the user. Not null.
     */
    public static void showLicense(final Fragment masterFragment, final int requestCode,
            final LoginViewFragment.LicenseConfig config) {
        // Checked here because notifyListener later casts the target without a check.
        if (!(masterFragment instanceof OnDialogActionListener)) {
            throw new IllegalArgumentException("The target fragment needs to implement "
                + OnDialogActionListener.class.getName());
        }

        LicenseFragment licenseFragment = new LicenseFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(LICENSE_CONFIG_KEY, config);
        licenseFragment.setArguments(arguments);
        licenseFragment.setTargetFragment(masterFragment, requestCode);

        FragmentTransaction transaction = masterFragment.getFragmentManager().beginTransaction();
        // Replaces the master fragment in its container. The back stack entry lets the back button
        // bring the master fragment back.
        transaction.replace(masterFragment.getId(), licenseFragment);
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(
                Theme.getAndroidResId(masterFragment.getResources(), "anim/dialog_enter"),
                Theme.getAndroidResId(masterFragment.getResources(), "anim/dialog_exit"));
        transaction.commit();
    }

    /** Master fragment's operation configuration. */
    private LoginViewFragment.LicenseConfig licenseConfig;
    /** Manages the licence text. */
    private WebView webView;
    /** Will be true if the user has pressed the agree button. */
    private boolean wasAgreed = false;
    /** Used for notifying the listeners about fragment destruction. */
    private boolean isRotating = false;


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The fragment has to be created by showLicense, otherwise the arguments are missing.
        licenseConfig = (LoginViewFragment.LicenseConfig) getArguments().getSerializable(LICENSE_CONFIG_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.license_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setShowHideAnimationEnabled(false);
        supportActionBar.setTitle(licenseConfig.dialogTitleResId);
        supportActionBar.show();

        webView = (WebView) view.findViewById(R.id.login_licenseText);
        if (this.getResources().getResourceTypeName(licenseConfig.dialogTextResId).equals("raw")) {
            webView.loadUrl("file:///android_res/raw/"
                + this.getResources().getResourceEntryName(licenseConfig.dialogTextResId) + ".html");
        } else {
            webView.loadDataWithBaseURL(null, getString(licenseConfig.dialogTextResId),
                "text/html", "utf-8", null);
        }

        view.findViewById(R.id.login_licenseAgreeButton).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(final View clickedView) {
                    agreeLicenseAndFinish();
                }
            });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state marks a recreation, so the detach that follows is not reported as a cancel.
        isRotating = true;
    }

    @Override
    public void onDetach() {
        // A detach that is neither an agreement nor a recreation counts as leaving through the
        // back button.
        if (!isRotating && !wasAgreed) {
            // Terminated using back button.
            notifyListener(OnDialogActionListener.DialogAction.CANCELLED);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView's resources together with the fragment.
        webView.destroy();
        super.onDestroy();
    }

    private void agreeLicenseAndFinish() {
        // Set before finishing so onDetach does not also report CANCELLED.
        wasAgreed = true;
        finish();
        notifyListener(OnDialogActionListener.DialogAction.POSITIVE);
    }

    private void notifyListener(final OnDialogActionListener.DialogAction action) {
        ((OnDialogActionListener) getTargetFragment()).onDialogAction(action,
            getTargetRequestCode(), null);
    }

    private void finish() {
        getFragmentManager().popBackStack();
    }
}
