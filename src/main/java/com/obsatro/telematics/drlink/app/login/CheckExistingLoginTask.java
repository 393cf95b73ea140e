package com.obsatro.telematics.drlink.app.login;

import android.Manifest;

import com.obsatro.telematics.commons.permissions.PermissionManager;
import com.obsatro.telematics.commons.worker.Task;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.me.WebfleetUser;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import org.apache.commons.lang3.StringUtils;

import java.util.Objects;

/**
 * Checks in the background whether stored login data exists and is still accepted by the backend,
 * and combines the outcome with the permission state: whether the permissions still have to be
 * asked for (never asked yet, or denied but the rationale may be shown again).
 */
public class CheckExistingLoginTask extends Task<CheckExistingLoginTask.LoginState, SplashScreenActivity> {

    /**
     * The state of the stored login combined with the state of the permission request.
     */
    public enum LoginState {
        VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN,
        VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN,
        INVALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN,
        INVALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN,
        NO_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN,
        NO_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN
    }

    private final DrLinkApplication drLinkApplication;
    private final boolean shouldShowRequestPermissionRationale;

    public CheckExistingLoginTask(TaskCallback<LoginState, SplashScreenActivity> callback,
                                  DrLinkApplication drLinkApplication,
                                  boolean shouldShowRequestPermissionRationale) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public LoginState process() {
        // RequestPermissionRationaleActivity clears NeverAskedForPermissions once it has asked. A
        // mandatory permission taken away since then is asked for again.
        final PermissionManager permissionManager = drLinkApplication.getPermissionManager();
        final boolean askForPermissions = shouldShowRequestPermissionRationale
                || new PrefTool(drLinkApplication).getBoolean(PrefTool.KnownPref.NeverAskedForPermissions, true)
                || !permissionManager.isPermissionGranted(drLinkApplication, Manifest.permission.ACCESS_FINE_LOCATION)
                || !permissionManager.isPermissionGranted(drLinkApplication, Manifest.permission.ACCESS_COARSE_LOCATION);

        final LoginDataProvider loginDataProvider = drLinkApplication.getLoginDataProvider();
        final LoginData loginData = loginDataProvider.getLoginData();

        if (loginData == null
                || StringUtils.isEmpty(loginData.getUserName())
                || StringUtils.isEmpty(loginData.getPassword())) {
            return askForPermissions
                    ? LoginState.NO_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN
                    : LoginState.NO_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN;
        }

        // Rejected credentials give null; any other backend error fails the task.
        final WebfleetUser webfleetUser = drLinkApplication.getDrLinkBackendService().validateAuthorisation(true);
        if (webfleetUser == null) {
            return askForPermissions
                    ? LoginState.INVALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN
                    : LoginState.INVALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN;
        }

        // Login data stored by older versions has no profile and user hash; keep them current.
        if (!Objects.equals(webfleetUser.getProfile(), loginData.getWebfleetProfile())
                || !Objects.equals(webfleetUser.getUserHash(), loginData.getUserHash())) {
            loginDataProvider.setLoginData(loginData.toBuilder()
                    .setWebfleetProfile(webfleetUser.getProfile())
                    .setUserHash(webfleetUser.getUserHash())
                    .build());
        }

        return askForPermissions
                ? LoginState.VALID_LOGIN_DATA_PERMISSION_DENIED_BUT_ASK_AGAIN
                : LoginState.VALID_LOGIN_DATA_PERMISSION_GRANTED_OR_DENIED_AND_DONT_ASK_AGAIN;
    }
}
