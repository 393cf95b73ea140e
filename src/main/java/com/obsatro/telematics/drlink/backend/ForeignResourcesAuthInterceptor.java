/*
 * Adds a JSON Accept header and a bearer token to each request of the foreign-resources client,
 * taking the token from LoginDataProvider and renewing it when it has expired. Renewal calls
 * grantAccessForLink on the regular DrLink client synchronously, using the serial number and task
 * credentials held in the current token. It then stores the new token back so later requests reuse
 * it. A missing token or a failed renewal ends the request with an ErrorCodeRuntimeException
 * carrying LINK_ACCESS_REVOKED.
 */
package com.obsatro.telematics.drlink.backend;

import com.google.common.net.MediaType;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthTokenUtil;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.log4j.Logger;

public class ForeignResourcesAuthInterceptor implements Interceptor {

    private static final Logger LOG = Logger.getLogger(ForeignResourcesAuthInterceptor.class);

    private final LoginDataProvider loginDataProvider;
    private final DrLinkBackendClient drLinkBackendClient;
    private final OAuthTokenUtil tokenUtil;

    public ForeignResourcesAuthInterceptor(
            LoginDataProvider loginDataProvider,
            DrLinkBackendClient drLinkBackendClient,
            OAuthTokenUtil tokenUtil) {
        this.loginDataProvider = loginDataProvider;
        this.drLinkBackendClient = drLinkBackendClient;
        this.tokenUtil = tokenUtil;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request()
                .newBuilder()
                .header("Accept", MediaType.JSON_UTF_8.toString());
        // The token is resolved for each request, so one that expired between calls is renewed
        // before the next request goes out, which may block on a network call.
        String token = getForeignToken().getAccessToken();
        requestBuilder.addHeader("Authorization", "Bearer " + token);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Public so callers can get a valid token outside the HTTP chain. A null token is never
     * refreshed and counts as revoked access.
     */
    public ForeignResourcesOAuthToken getForeignToken() throws IOException {
        ForeignResourcesOAuthToken token = loginDataProvider.getForeignToken();
        if (token == null) {
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.LINK_ACCESS_REVOKED, "Invalid AppOAuthToken for accessing Link!");
        }

        if (tokenUtil.isExpired(token)) {
            token = refreshForeignResourcesToken(token, loginDataProvider);
        }

        return token;
    }

    private ForeignResourcesOAuthToken refreshForeignResourcesToken(ForeignResourcesOAuthToken currentToken, final LoginDataProvider loginDataProvider) throws IOException {
        // Runs on the calling thread inside the interceptor. A non-success status and an empty
        // body both count as revoked access, and only the status code is logged.
        retrofit2.Response<OAuthToken> foreignResourcesRefreshResponse = this.drLinkBackendClient.grantAccessForLink(currentToken.getReferencedSerialNumber(), currentToken.getReferencedTaskCredentials()).execute();
        if (!foreignResourcesRefreshResponse.isSuccessful() || foreignResourcesRefreshResponse.body() == null) {
            LOG.info("Unable to refresh foreign resources token! code=" + foreignResourcesRefreshResponse.code());
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.LINK_ACCESS_REVOKED, "Unable to refresh new foreign resources access token!");
        }

        ForeignResourcesOAuthToken token = tokenUtil.createForeignResourceToken(
                foreignResourcesRefreshResponse.body(),
                currentToken.getReferencedSerialNumber(),
                currentToken.getReferencedTaskCredentials());
        // Writing the token back is what stops the next getForeignToken from refreshing again.
        loginDataProvider.setForeignToken(token);
        return token;
    }
}
