/*
 * Immutable, serializable installer token holding an access token, a refresh token and an absolute
 * expiry time in milliseconds; Lombok makes the all-args constructor private, so instances come
 * only from of().
 */
package com.obsatro.telematics.drlink.backend.oauth;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import java.io.Serializable;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class InstallerOAuthToken implements Serializable, AppOAuthToken
{
    private final String accessToken;
    private final String refreshToken;
    private final long expirationTimeMillis;

    public static InstallerOAuthToken of(String accessToken, String refreshToken, long expirationTimeMillis) {
        return new InstallerOAuthToken(accessToken, refreshToken, expirationTimeMillis);
    }

}
