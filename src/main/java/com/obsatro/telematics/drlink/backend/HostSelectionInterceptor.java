/*
 * Rewrites each request's placeholder host to the real scheme, host and port of the current
 * backend. This lets the Retrofit clients be built against fixed placeholder base URLs while the
 * target follows the logged-in user's backend id. Path and query stay unchanged.
 */
package com.obsatro.telematics.drlink.backend;

import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostSelectionInterceptor implements Interceptor {

	private BackendConfigProvider backendConfigProvider;

    private LoginDataProvider loginDataProvider;

    public HostSelectionInterceptor(BackendConfigProvider backendConfigProvider, LoginDataProvider loginDataProvider) {
        this.backendConfigProvider = backendConfigProvider;
        this.loginDataProvider = loginDataProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String backendId = this.resolveBackendId(loginDataProvider, request);

        // The placeholder host of the request names the backend resource to resolve
        String host = request.url().host();
        BackendConfigProvider.Host resource = BackendConfigProvider.Host.getById(host);
		// backendId is null when no login data exists, and BackendConfigProvider decides how that
		// case resolves.
		BackendConfigProvider.BackendConfig backendConfig = this.backendConfigProvider.getBackendConfig(backendId, resource);

        // Only scheme, host and port are replaced, so the relative endpoint paths and query
        // parameters from the client interfaces survive the rewrite.
        HttpUrl.Builder builder = request.url()
                .newBuilder()
                .scheme(backendConfig.scheme)
                .host(backendConfig.host)
                .port(backendConfig.port);
        request = request.newBuilder().url(builder.build()).build();

        return chain.proceed(request);
    }

    private String resolveBackendId(LoginDataProvider loginDataProvider, Request request) {
        LoginData loginData = loginDataProvider.getLoginData();
        return loginData != null ? loginData.getBackendId() : null;
    }
}
