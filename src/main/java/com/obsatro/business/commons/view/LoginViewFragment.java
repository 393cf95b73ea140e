package com.obsatro.business.commons.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.KeyboardTool;
import com.obsatro.business.commons.ui.OnDialogActionListener;

import java.io.Serializable;

/**
 * Login view.
 *
 * <pre>
 * <b>Dependencies:</b>
 * 'login_view.xml' layout.
 * </pre>
 */
public class LoginViewFragment extends ViewFragment<LoginViewFragment.LoginPresenter> implements OnDialogActionListener {

    /**
     * The key is taken from the builder's class name, so build() and onViewCreated always agree on
     * it.
     */
    private static final String LOGIN_BUILDER_KEY = LoginViewFragmentBuilder.class.getName();

    private EditText accountEdit, userEdit, passwordEdit;
    private Button loginButton;
    private CheckBox licenseCheck;
    private Spinner endPointsSpinner;

    /**
     * Read from the arguments in onViewCreated. The getters and setters below dereference it, so
     * call them only after the view is created.
     */
    private LoginViewFragmentBuilder loginViewConfig;
    /**
     * Set by the license dialog callback and read when view state is restored.
     */
    private boolean licenseWasDismissed = false;

    /** Receives the login action. */
    public interface LoginPresenter {

        /** Called when login action should be performed. */
        void doLoginAction();
    }

    /**
     * Configuration for the 'License agreement'.
     */
    public static class LicenseConfig implements Serializable {
        /**
         * The config is stored in the fragment arguments as part of the builder, so it must stay
         * serializable.
         */
        private static final long serialVersionUID = 1L;
        final int checkBoxTextResId, dialogTitleResId, dialogTextResId;

        public LicenseConfig(final int checkBoxTextResId, final int dialogTitleResId, final int dialogTextResId) {
            this.checkBoxTextResId = checkBoxTextResId;
            this.dialogTitleResId = dialogTitleResId;
            this.dialogTextResId = dialogTextResId;
        }
    }

    /** Configuration builder. */
    public static class LoginViewFragmentBuilder implements Serializable {
        /**
         * The builder itself goes into the arguments Bundle, so every field must stay
         * serializable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * A value of 0 means "not set", and applyConfiguration then keeps the layout default (the
         * title is hidden instead).
         */
        private int titleResId = 0;
        private int backgroundResId = 0;
        private int appLogoResId = 0;
        private boolean useAccountField = true;
        private boolean inDebugMode = false;

        /**
         * Must not be null, because applyConfiguration reads its checkbox text unconditionally.
         */
        private final LicenseConfig licenseConfig;

        public LoginViewFragmentBuilder(final LicenseConfig licenseConfig) {
            this.licenseConfig = licenseConfig;
        }

        /** Set title string res id. */
        public LoginViewFragmentBuilder titleResId(final int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        /** Set background image res id. */
        public LoginViewFragmentBuilder backgroundResId(final int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        /** Set app logo image res id. */
        public LoginViewFragmentBuilder appLogoResId(final int appLogoResId) {
            this.appLogoResId = appLogoResId;
            return this;
        }

        /** Set if account field is present. */
        public LoginViewFragmentBuilder useAccountField(final boolean useAccountField) {
            this.useAccountField = useAccountField;
            return this;
        }

        /** Set if 'end point services' spinner enabled. */
        public LoginViewFragmentBuilder inDebugMode(final boolean inDebugMode) {
            this.inDebugMode = inDebugMode;
            return this;
        }

        /** Builder of new fragment instance. */
        public LoginViewFragment build() {
            final LoginViewFragment loginViewFragment = new LoginViewFragment();

            final Bundle args = new Bundle();
            // The builder is the whole configuration, so the fragment can be recreated from its
            // arguments alone.
            args.putSerializable(LOGIN_BUILDER_KEY, this);
            loginViewFragment.setArguments(args);
            return loginViewFragment;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Assumes the host is an AppCompatActivity with a support action bar.
        hideActionBar();

        // Retrieve configuration from arguments
        loginViewConfig = (LoginViewFragmentBuilder) getArguments().getSerializable(LOGIN_BUILDER_KEY);

        // Views must be found before configuration and listeners are applied, since those steps
        // use the fields.
        getViews();
        applyConfiguration();
        addWatchersToEdits();
        addLicenseCheckListener();
        addLoginButtonListener();
    }

    /** Hide actionbar. */
    private void hideActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /** Find the input views, login button, license check box and end points spinner. */
    private void getViews() {
        accountEdit = (EditText) view.findViewById(R.id.login_account);
        userEdit = (EditText) view.findViewById(R.id.login_username);
        passwordEdit = (EditText) view.findViewById(R.id.login_password);
        loginButton = (Button) view.findViewById(R.id.login_button);
        licenseCheck = (CheckBox) view.findViewById(R.id.login_license);
        endPointsSpinner = (Spinner) view.findViewById(R.id.login_endpoints);
    }

    /** Apply built configuration. */
    private void applyConfiguration() {
        // Set license checkbox text
        licenseCheck.setText(loginViewConfig.licenseConfig.checkBoxTextResId);

        // Show if enabled
        setVisibility(accountEdit, loginViewConfig.useAccountField);

        // Show if enabled
        setVisibility(endPointsSpinner, loginViewConfig.inDebugMode);

        // Change title
        if (loginViewConfig.titleResId != 0) {
            // The title view is looked up here, not in getViews, because it is only touched in
            // this step.
            final TextView title = (TextView) view.findViewById(R.id.login_title);
            title.setText(loginViewConfig.titleResId);
        } else {
            // With no title, the view is removed from the layout so it takes no space.
            setVisibility(view.findViewById(R.id.login_title), false);
        }

        // Change app logo image
        if (loginViewConfig.appLogoResId != 0) {
            final ImageView imageView = (ImageView) view.findViewById(R.id.login_appLogo);
            imageView.setImageResource(loginViewConfig.appLogoResId);
        }

        // Change background image of root view
        if (loginViewConfig.backgroundResId != 0) {
            view.setBackgroundResource(loginViewConfig.backgroundResId);
        }
    }

    /** Set visibility of a given view (GONE if the second param is <code>false</code>). */
    private void setVisibility(final View view, final boolean visible) {
        // GONE rather than INVISIBLE, so hidden fields free their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Add watchers to all input edit fields. */
    private void addWatchersToEdits() {
        // One shared watcher, so an edit in any field re-checks the login button.
        final EnableLoginButtonWatcher watcher = new EnableLoginButtonWatcher();
        accountEdit.addTextChangedListener(watcher);
        userEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    /** Add click listener to login button. */
    private void addLoginButtonListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The keyboard is hidden before the presenter takes over the login.
                KeyboardTool.hideKeyboard(getActivity());
                presenter.doLoginAction();
            }
        });
    }

    /**
     * Add listener to license check box. When checked by the user will show the license dialog.
     */
    private void addLicenseCheckListener() {
        licenseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Runs on every change, including programmatic ones, so the button always matches
                // the checkbox.
                checkIfLoginButtonEnabled();
                // Only when checked by the user while resumed.
                if (isChecked && isResumed() && licenseCheck.isPressed()) {
                    showLicense();
                }
            }
        });
    }

    /** Launch the license dialog. */
    private void showLicense() {
        // Request code 0 is not read back: onDialogAction ignores it.
        LicenseFragment.showLicense(this, 0, loginViewConfig.licenseConfig);
    }

    @Override
    public void onDialogAction(final DialogAction action, final int requestCode, final Object data) {
        // set flag if user dismissed the dialog
        licenseWasDismissed = (action == DialogAction.CANCELLED);
    }

    /**
     * Uncheck the license check box after the view state is restored if the license was dismissed.
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Must run after super, which restores the checkbox to checked. Unchecking afterwards
        // re-runs the listener, which disables login without reopening the dialog.
        disableLicenseCheckIfDismissedByUser();
    }

    private void disableLicenseCheckIfDismissedByUser() {
        // uncheck the check manually..
        if (licenseWasDismissed) {
            licenseCheck.setChecked(false);
        }
    }

    /**
     * Hide the key-board when pausing.
     */
    @Override
    public void onPause() {
        // The keyboard is hidden before super.onPause, while the activity is still available.
        KeyboardTool.hideKeyboard(getActivity());
        super.onPause();
    }

    /** Check all input enabled to enable login button. */
    private void checkIfLoginButtonEnabled() {
        // The account only counts when its field is used. Example: useAccountField false, user
        // "a", password "b", license checked → enabled.
        final boolean capacitiesFulfilled = (!loginViewConfig.useAccountField || !accountEdit.getText().toString().isEmpty())
                && !userEdit.getText().toString().isEmpty()
                && !passwordEdit.getText().toString().isEmpty()
                && licenseCheck.isChecked();
        loginButton.setEnabled(capacitiesFulfilled);
    }

    /**
     * Helper method to get account.
     * Returns <code>null</code> if the account field is not used.
     */
    public CharSequence getAccount() {
        // When the field is used, this returns the live field text, not a snapshot.
        return loginViewConfig.useAccountField ? accountEdit.getText() : null;
    }

    /**
     * Helper method to set account.
     */
    public void setAccount(final CharSequence account) {
        accountEdit.setText(account);
    }

    public CharSequence getUser() {
        return userEdit.getText();
    }

    public void setUser(final CharSequence user) {
        userEdit.setText(user);
    }

    public CharSequence getPassword() {
        return passwordEdit.getText();
    }

    public void setPassword(final CharSequence password) {
        passwordEdit.setText(password);
    }

    /**
     * Helper method to get end point.
     * Returns <code>null</code> if not in debug mode.
     */
    public CharSequence getEndPoint() {
        // The spinner items must be Strings, or this cast fails.
        return loginViewConfig.inDebugMode ? (String) endPointsSpinner.getSelectedItem() : null;
    }

    /**
     * Helper method to set End point.
     * Only applied in debug mode.
     */
    public void setEndPoint(final String endPoint) {
        if (loginViewConfig.inDebugMode) {
            // The adapter must be an ArrayAdapter. false selects the item without animation.
            endPointsSpinner.setSelection(((ArrayAdapter) endPointsSpinner.getAdapter()).getPosition(endPoint), false);
        }
    }

    public void setLicenseCheck(final boolean check) {
        // A programmatic change re-checks the login button but never opens the license dialog,
        // since the box is not pressed.
        licenseCheck.setChecked(check);
    }

    /** Text watcher to activate login button. */
    private class EnableLoginButtonWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(final Editable s) {
            checkIfLoginButtonEnabled();
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // Nothing.
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Nothing.
        }
    }
}
