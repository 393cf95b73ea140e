/*
 * Immutable, serializable token pairing an access token and absolute expiry with a serial number
 * and a map of task credentials. Lombok @Value generates getters, equals and hashCode. The private
 * constructor leaves of() as the only way to build one.
 */
package com.obsatro.telematics.drlink.backend.oauth;

import com.google.common.collect.ImmutableMap;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import java.io.Serializable;

@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class ForeignResourcesOAuthToken implements Serializable, AppOAuthToken
{
    private final String accessToken;
    private final long expirationTimeMillis;
    private final String referencedSerialNumber;
    /**
     * Guava ImmutableMap, so holders cannot alter the credentials; OAuthTokenUtil copies the
     * caller's map into one.
     */
    private final ImmutableMap<String, String> referencedTaskCredentials;

    public static ForeignResourcesOAuthToken of(String accessToken, long expirationTimeMillis, String referencedSerialNumber, ImmutableMap<String, String> referencedTaskCredentials) {
        return new ForeignResourcesOAuthToken(accessToken, expirationTimeMillis, referencedSerialNumber, referencedTaskCredentials);
    }
}
