/*
 * Runs a password change in two stages. onWizardButtonClicked checks the three fields on the main
 * thread, and input that is empty or does not match never reaches the backend. Valid input goes to
 * ChangePasswordTask through the worker fragment, with a progress fragment shown meanwhile. The
 * task callback gets an activity instance as a parameter: on success it finishes that instance
 * with a toast, on failure it hands the error to the same showError the local checks use. The help
 * panel's visibility lives in a preference that onResume reads and onHideHelpPanel sets to false.
 */
package com.obsatro.telematics.drlink.app.login;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.me.PasswordChange;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Form for changing the user's password: the current password and the new one twice. The change
 * is sent to the backend, whose password rules decide; on success the stored login data gets the
 * new password, so later logins in the background keep working.
 */
public class ChangePasswordActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    private ViewTool vt;
    private PrefTool pref;
    /**
     * Created in onCreate; tasks executed through it report back through TaskCallback, which
     * receives the activity instance to act on.
     */
    private WorkerFragment<ChangePasswordActivity> workerFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.change_password_title);

        vt = new ViewTool(this);
        pref = new PrefTool(this);
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hint shows until dismissed once.
        vt.visibleIfTrueElseGone(R.id.help_panel, pref.getBoolean(PrefTool.KnownPref.ShowPasswordChangeHint, true));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back, so the form is left without sending anything.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the hint now and stores false, so onResume keeps it gone on every later visit.
     */
    public void onHideHelpPanel(final View view) {
        vt.gone(R.id.help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowPasswordChangeHint, false);
    }

    @Override
    public void onWizardButtonClicked() {
        final String oldPassword = vt.getText(R.id.change_password_old);
        final String newPassword = vt.getText(R.id.change_password_new);
        final String newPasswordRepeated = vt.getText(R.id.change_password_new_repeat);

        // isEmpty also counts null as empty. Only the old and new passwords are checked here; an
        // empty repeat fails the equality check below, e.g. new "abc" with repeat "" gives
        // NEW_PASSWORD_MISMATCH, not PASSWORD_MISSING.
        if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword)) {
            showError(new ErrorCodeRuntimeException(DrLinkErrorCode.PASSWORD_MISSING));
            return;
        }
        // An exact, case-sensitive comparison; rules on length or content are left to the backend.
        if (!newPassword.equals(newPasswordRepeated)) {
            showError(new ErrorCodeRuntimeException(DrLinkErrorCode.NEW_PASSWORD_MISMATCH));
            return;
        }

        // Shown before the task starts; it is dismissed in onResult on success and through
        // showError on failure.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new ChangePasswordTask(drLinkApplication, new PasswordChange(oldPassword, newPassword),
                new TaskCallback<Void, ChangePasswordActivity>() {
                    @Override
                    public void onResult(final Void result, final ChangePasswordActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        Toast.makeText(activity, R.string.change_password_success, Toast.LENGTH_LONG).show();
                        activity.finish();
                    }

                    @Override
                    public void onFailure(final ErrorCodeRuntimeException e, final ChangePasswordActivity activity) {
                        // showError also dismisses the progress fragment.
                        activity.showError(e);
                    }
                }));
    }

    /**
     * Dismisses the progress first so none remains shown together with the error. For the local
     * checks no progress is shown yet, and the dismiss then has nothing to remove.
     */
    private void showError(final ErrorCodeRuntimeException e) {
        ProgressFragment.dismiss(getSupportFragmentManager());
        ErrorFragment.show(e, getSupportFragmentManager(), R.id.fragment_host);
    }

    /**
     * Sends the change and then stores the new password with the login data.
     */
    private static class ChangePasswordTask extends AbstractTask<Void> {
        private final DrLinkApplication drLinkApplication;
        private final PasswordChange passwordChange;

        ChangePasswordTask(final DrLinkApplication drLinkApplication, final PasswordChange passwordChange,
                           final TaskCallback<Void, ChangePasswordActivity> callback) {
            super(callback, drLinkApplication.getAnalyticsTracker());
            this.drLinkApplication = drLinkApplication;
            this.passwordChange = passwordChange;
        }

        @Override
        public Void process() {
            // The backend call comes first. If it throws, the stored login data is left with the
            // old password.
            drLinkApplication.getDrLinkBackendService().changePassword(passwordChange);
            final LoginDataProvider loginDataProvider = drLinkApplication.getLoginDataProvider();
            // Rebuilds the stored login data with only the password replaced, so user name,
            // backend id and the other fields carry over.
            loginDataProvider.setLoginData(loginDataProvider.getLoginData().toBuilder()
                    .setPassword(passwordChange.getNewPassword())
                    .build());
            // A Void task has no value to deliver; the callback only needs the success signal.
            return null;
        }
    }
}
