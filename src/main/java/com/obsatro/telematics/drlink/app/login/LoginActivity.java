package com.obsatro.telematics.drlink.app.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.view.LoginViewFragment;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.AuthServerClient;
import com.obsatro.telematics.drlink.backend.RestObjectsFactory;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.me.WebfleetUser;
import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthTokenUtil;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.BuildConfig;
import com.obsatro.telematics.installer.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * The login screen, shown when no or no valid login data is stored. It hosts the
 * {@link LoginViewFragment} (login stays disabled until the licence is accepted), requests the
 * installer token with the entered credentials, checks it against the backend, stores the login
 * data and continues to the privacy notice.
 */
public class LoginActivity extends AppCompatActivity implements LoginViewFragment.LoginPresenter {
    /**
     * Java system property naming the backend id to log in to when the build has no endpoint
     * choice (release), e.g. -Ddrlink.backendId=localhost. Unset, the release default applies.
     */
    public static final String BACKEND_ID_PROPERTY = "drlink.backendId";

    private static final Logger Log = Logger.getLogger(LoginActivity.class);

    private static final String LOGIN_VIEW_FRAGMENT_TAG = "loginViewFragment";

    private LoginViewFragment loginViewFragment;
    private WorkerFragment<LoginActivity> workerFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info("onCreate(..)");
        setContentView(R.layout.activity_login);

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        loginViewFragment = (LoginViewFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_VIEW_FRAGMENT_TAG);
        if (loginViewFragment == null) {
            final LoginViewFragment.LicenseConfig licenseConfig = new LoginViewFragment.LicenseConfig(
                    R.string.login_license_checkbox, R.string.login_licenseTitle, R.raw.eula);
            // The account name is fixed per backend, so there is no account field. Only debug
            // builds offer the endpoint choice.
            loginViewFragment = new LoginViewFragment.LoginViewFragmentBuilder(licenseConfig)
                    .titleResId(R.string.login_title)
                    .useAccountField(false)
                    .inDebugMode(BuildConfig.DEBUG)
                    .build();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_fragment_host, loginViewFragment, LOGIN_VIEW_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void doLoginAction() {
        final CharSequence endPoint = loginViewFragment.getEndPoint();
        final String backendId = endPoint != null ? endPoint.toString() : System.getProperty(BACKEND_ID_PROPERTY);
        final String userName = loginViewFragment.getUser().toString().trim();
        final String password = loginViewFragment.getPassword().toString();

        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new LoginTask((DrLinkApplication) getApplication(), userName, password, backendId,
                new TaskCallback<LoginData, LoginActivity>() {
                    @Override
                    public void onResult(final LoginData loginData, final LoginActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        activity.startActivity(new Intent(activity.getApplicationContext(), PrivacyNoticeActivity.class));
                        activity.finish();
                    }

                    @Override
                    public void onFailure(final ErrorCodeRuntimeException e, final LoginActivity activity) {
                        ProgressFragment.dismiss(activity.getSupportFragmentManager());
                        ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
                    }
                }));
    }

    /**
     * Logs in: password grant at the auth server, then the user's profile from the backend. The
     * login data is stored only when both succeed; after a failure nothing is left stored.
     */
    private static class LoginTask extends AbstractTask<LoginData> {
        private final DrLinkApplication drLinkApplication;
        private final String userName;
        private final String password;
        private final String backendId;

        LoginTask(DrLinkApplication drLinkApplication, String userName, String password, String backendId,
                  TaskCallback<LoginData, LoginActivity> callback) {
            super(callback, drLinkApplication.getAnalyticsTracker());
            this.drLinkApplication = drLinkApplication;
            this.userName = userName;
            this.password = password;
            this.backendId = backendId;
        }

        @Override
        public LoginData process() {
            if (StringUtils.isEmpty(userName)) {
                throw new ErrorCodeRuntimeException(DrLinkErrorCode.USER_NAME_MISSING);
            }
            if (StringUtils.isEmpty(password)) {
                throw new ErrorCodeRuntimeException(DrLinkErrorCode.PASSWORD_MISSING);
            }

            final LoginDataProvider loginDataProvider = drLinkApplication.getLoginDataProvider();
            // The old login and its tokens go. The new login data is set first, because the
            // backend clients take the host from the stored backend id.
            loginDataProvider.delete();
            final LoginData loginData = LoginData.builder()
                    .setUserName(userName)
                    .setPassword(password)
                    .setBackendId(backendId)
                    .build();
            loginDataProvider.setLoginData(loginData);
            try {
                // Password grant as AuthInterceptor does it, but through the error handler, so the
                // auth server's answers become WRONG_CREDENTIALS or USER_BLOCKED.
                final AuthServerClient authServerClient = RestObjectsFactory.createAuthServerClient(
                        RestObjectsFactory.createObjectMapper(),
                        drLinkApplication.getBackendConfigProvider(),
                        loginDataProvider,
                        drLinkApplication.getAnalyticsTracker());
                final String accountName = drLinkApplication.getBackendConfigProvider().getAccountName(backendId);
                final OAuthToken oAuthToken = drLinkApplication.getRestErrorHandler().executeAndHandleErrors(
                        authServerClient.getAccessToken("password", "YOUR_CLIENT_ID", userName + "@" + accountName, password),
                        true).body();
                if (oAuthToken == null) {
                    throw new ErrorCodeRuntimeException(DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED);
                }
                loginDataProvider.setInstallerToken(new OAuthTokenUtil().createInstallerToken(oAuthToken));

                final WebfleetUser webfleetUser = drLinkApplication.getDrLinkBackendService().validateAuthorisation(true);
                if (webfleetUser == null) {
                    throw new ErrorCodeRuntimeException(DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED);
                }

                final LoginData validLoginData = loginData.toBuilder()
                        .setWebfleetProfile(webfleetUser.getProfile())
                        .setUserHash(webfleetUser.getUserHash())
                        .build();
                loginDataProvider.setLoginData(validLoginData);
                return validLoginData;
            } catch (RuntimeException e) {
                loginDataProvider.delete();
                throw e;
            }
        }
    }
}
