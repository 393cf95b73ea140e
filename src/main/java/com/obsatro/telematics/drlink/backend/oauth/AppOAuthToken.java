/*
 * Shared read view of a stored token: the access token and its absolute expiry time in
 * milliseconds, which OAuthTokenUtil.isExpired checks.
 */
package com.obsatro.telematics.drlink.backend.oauth;

public interface AppOAuthToken
{
    String getAccessToken();
    long getExpirationTimeMillis();
}
