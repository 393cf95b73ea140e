/*
 * Retrofit definition of the OAuth token endpoint. Both calls POST form-encoded fields to the
 * relative path "token", one with a password grant and one with a refresh token. Each carries an
 * analyticsName header that AnalyticsInterceptor reads and strips.
 */
package com.obsatro.telematics.drlink.backend;

import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthServerClient {
    @FormUrlEncoded
    @POST("token")
    @Headers("analyticsName: Request OAuth token")
	Call<OAuthToken> getAccessToken(
			@Field("grant_type") String grantType, 
			@Field("client_id") String clientId,
			@Field("username") String userName,
			@Field("password") String password
			);
    
    @FormUrlEncoded
    @POST("token")
    @Headers("analyticsName: Request OAuth token")
    Call<OAuthToken> refreshToken(
    		@Field("grant_type") String grantType, 
    		@Field("client_id") String clientId,
    		@Field("refresh_token") String refreshToken);
}
