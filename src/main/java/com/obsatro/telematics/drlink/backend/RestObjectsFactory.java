/*
 * Builds the shared Jackson ObjectMapper and the three Retrofit clients used to reach the
 * backends. Each client gets its own OkHttp stack with connect and read timeouts and a placeholder
 * base URL that host selection later swaps for the real one. In each stack
 * HostSelectionInterceptor runs first, then authentication where the client has it, then logging
 * and analytics. The clients depend on one another and must be created in order: the auth server
 * client feeds the DrLink client, which the foreign-resources client needs to renew its tokens.
 */
package com.obsatro.telematics.drlink.backend;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.oauth.OAuthTokenUtil;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class RestObjectsFactory {

    /**
     * Both timeouts are given in milliseconds, so 30000 means 30 seconds for connecting and 30
     * seconds for reading.
     */
    private static final int REST_BACKEND_CONNECT_TIMEOUT = 30000;
    private static final int REST_BACKEND_READ_TIMEOUT = 30000;

    private RestObjectsFactory() {
    }

    public static ObjectMapper createObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();
        // An enum value the local type does not know is read as the enum's declared default value,
        // where one is declared, instead of failing the whole response.
        objectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true);
        // Unknown JSON fields are ignored, so responses carrying extra fields still map onto the
        // local classes.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Null fields are left out of request bodies rather than sent as explicit nulls, which
        // affects every POST body sent through these clients.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }

    public static DrLinkBackendClient createDrLinkBackendClient(ObjectMapper objectMapper,
                                                                BackendConfigProvider backendConfigProvider,
                                                                LoginDataProvider loginDataProvider,
                                                                AnalyticsTracker analyticsTracker,
                                                                AuthServerClient authServerClient) {
        final HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor(backendConfigProvider, loginDataProvider);
        final AnalyticsInterceptor analyticsInterceptor = new AnalyticsInterceptor(analyticsTracker);
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing, although every request still passes
        // through it.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        final JacksonConverterFactory jacksonConverterFactory = JacksonConverterFactory.create(objectMapper);
        final AuthInterceptor authInterceptor = new AuthInterceptor(loginDataProvider, backendConfigProvider, authServerClient, new OAuthTokenUtil());

        // OkHttp runs application interceptors in the order they are added. The URL is therefore
        // rewritten before authentication sees the request, and analytics sees the final request.
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(REST_BACKEND_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(REST_BACKEND_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(hostSelectionInterceptor)
                .addInterceptor(authInterceptor)
                .addInterceptor(logging)
                .addInterceptor(analyticsInterceptor);
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(jacksonConverterFactory)
                .client(okHttpBuilder.build())
                .baseUrl("http://" + BackendConfigProvider.Host.INSTALLER_BACKEND.getId())
                .build();

        return retrofit.create(DrLinkBackendClient.class);
    }

    /**
     * Needs an already built DrLinkBackendClient, which ForeignResourcesAuthInterceptor uses to
     * renew foreign tokens. That client keeps its own AuthInterceptor, so the renewal call goes
     * through the regular authentication.
     */
    public static DrLinkForeignResourcesBackendClient createDrLinkForeignResourcesBackendClient(ObjectMapper objectMapper,
                                                                                                BackendConfigProvider backendConfigProvider,
                                                                                                LoginDataProvider loginDataProvider,
                                                                                                AnalyticsTracker analyticsTracker,
                                                                                                DrLinkBackendClient drLinkBackendClient) {
        final HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor(backendConfigProvider, loginDataProvider);
        final AnalyticsInterceptor analyticsInterceptor = new AnalyticsInterceptor(analyticsTracker);
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        final JacksonConverterFactory jacksonConverterFactory = JacksonConverterFactory.create(objectMapper);
        // Apart from this interceptor, which supplies the foreign-resources token in place of the
        // regular one, the stack matches the DrLink client.
        final ForeignResourcesAuthInterceptor authInterceptor = new ForeignResourcesAuthInterceptor(loginDataProvider, drLinkBackendClient, new OAuthTokenUtil());

        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(REST_BACKEND_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(REST_BACKEND_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(hostSelectionInterceptor)
                .addInterceptor(authInterceptor)
                .addInterceptor(logging)
                .addInterceptor(analyticsInterceptor);
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(jacksonConverterFactory)
                .client(okHttpBuilder.build())
                .baseUrl("http://" + BackendConfigProvider.Host.INSTALLER_BACKEND.getId())
                .build();

        return retrofit.create(DrLinkForeignResourcesBackendClient.class);
    }

    /**
     * Built without any auth interceptor, because the AuthInterceptor of the DrLink client depends
     * on this client. It must therefore exist before createDrLinkBackendClient is called.
     */
    public static AuthServerClient createAuthServerClient(ObjectMapper objectMapper, BackendConfigProvider backendConfigProvider, LoginDataProvider loginDataProvider,
                                                          AnalyticsTracker analyticsTracker) {
        final HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor(backendConfigProvider, loginDataProvider);
        final AnalyticsInterceptor analyticsInterceptor = new AnalyticsInterceptor(analyticsTracker);
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        final JacksonConverterFactory jacksonConverterFactory = JacksonConverterFactory.create(objectMapper);
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(REST_BACKEND_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(REST_BACKEND_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(hostSelectionInterceptor)
                .addInterceptor(logging)
                .addInterceptor(analyticsInterceptor);
        final Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(jacksonConverterFactory)
                .client(okHttpBuilder.build())
                .baseUrl("http://" + BackendConfigProvider.Host.AUTH_SERVER.getId() + "/uaa/oauth/")
                .build();

        return retrofit.create(AuthServerClient.class);
    }
}
