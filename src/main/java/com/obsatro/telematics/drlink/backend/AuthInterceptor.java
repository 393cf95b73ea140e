/*
 * Attaches a JSON Accept header and an OAuth bearer token to each outgoing backend request. The
 * token comes from the LoginDataProvider cache. When it is absent or OAuthTokenUtil reports it
 * expired, a new one is fetched synchronously from the auth server with the stored login data and
 * written back to the cache before the request proceeds. Failures to obtain a token leave
 * intercept as unchecked exceptions rather than IOException.
 */
package com.obsatro.telematics.drlink.backend;

import com.google.common.net.MediaType;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthTokenUtil;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import java.io.IOException;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class AuthInterceptor implements okhttp3.Interceptor {
    private static final Logger LOG = Logger.getLogger(AuthInterceptor.class);

    private final LoginDataProvider loginDataProvider;
    private final BackendConfigProvider backendConfigProvider;
    private final AuthServerClient authServerClient;
    private final OAuthTokenUtil tokenUtil;
    
    public AuthInterceptor(LoginDataProvider loginDataProvider, BackendConfigProvider backendConfigProvider, AuthServerClient authServerClient, OAuthTokenUtil tokenUtil) {
        this.loginDataProvider = loginDataProvider;
        this.backendConfigProvider = backendConfigProvider;
        this.authServerClient = authServerClient;
        this.tokenUtil = tokenUtil;
    }

    /**
     * Overrides {@link okhttp3.Interceptor#intercept(okhttp3.Interceptor.Chain)} by adding 
     * "Accept: application/json" and "Authorization: Bearer token" headers.
     */
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // header replaces any existing Accept value, while the Authorization header below is
        // appended with addHeader.
        Request.Builder requestBuilder = chain.request()
        		.newBuilder()
        		.header("Accept", MediaType.JSON_UTF_8.toString());

        InstallerOAuthToken token = getToken();
        String authHeader = "Bearer " + token.getAccessToken();
        requestBuilder.addHeader("Authorization", authHeader);
        
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Returns the cached token while it is still valid; otherwise it builds a new one and stores
     * it, so later requests reuse it until it expires.
     */
    InstallerOAuthToken getToken() throws IOException {
        InstallerOAuthToken oauthToken = loginDataProvider.getInstallerToken();
        if (oauthToken == null || tokenUtil.isExpired(oauthToken)) {
            oauthToken = createToken(loginDataProvider.getLoginData());
            loginDataProvider.setInstallerToken(oauthToken);
        }
        return oauthToken;
    }

    private InstallerOAuthToken createToken(LoginData loginData) throws IOException {
        if ((loginData == null) 
                || StringUtils.isEmpty(loginData.getUserName()) 
                || StringUtils.isEmpty(loginData.getPassword())) {
            // Thrown before any network call; being unchecked, it passes through intercept
            // unchanged.
            throw new IllegalArgumentException("login data missing");
        }
        String backendId = loginData.getBackendId();
        String accountName = backendConfigProvider.getAccountName(backendId);
        OAuthToken oauthToken;

        String grantType = "password";
        String clientId = "YOUR_CLIENT_ID";
        // The user name is qualified with the backend's account name, so with
        // DrLinkBackendConfigProvider the user "jdoe" is sent as "jdoe@LINK Toolkit".
        String userName = loginData.getUserName() + "@" + accountName;
        String password = loginData.getPassword();
        retrofit2.Response<OAuthToken> response = this.authServerClient.getAccessToken(grantType, clientId, userName, password).execute();
        oauthToken = response.body();
        // A non-2xx status and an empty body both count as failure; only the status code is
        // logged, not the credentials.
        if (!response.isSuccessful() || oauthToken == null) {
            LOG.info("Unable to request new access token! code=" + response.code());
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED, "Unable to request new access token!");
        }
        // OAuthTokenUtil converts the raw token response into the installer token form that
        // getToken caches.
        return tokenUtil.createInstallerToken(oauthToken);
    }
}
