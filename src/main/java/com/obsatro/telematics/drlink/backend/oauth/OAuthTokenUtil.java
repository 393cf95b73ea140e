/*
 * Converts a parsed OAuthToken into the app's immutable token types and tests tokens for expiry.
 * Both factory methods turn the relative lifetime into an absolute time using the clock at the
 * moment of the call, so they belong right after the response is received. isExpired reads the
 * same clock.
 */
package com.obsatro.telematics.drlink.backend.oauth;

import com.google.common.collect.ImmutableMap;
import com.obsatro.telematics.drlink.commons.utils.Clock;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OAuthTokenUtil
{
    /**
     * Tokens count as expired this many milliseconds before their stored expiry time.
     */
    private static final int TOKEN_GRACE_PERIOD_MILLIS = 30000;
    private Clock clock;

    public OAuthTokenUtil() {
        this(new Clock());
    }

    public OAuthTokenUtil(final Clock clock) {
        this.clock = clock;
    }

    public InstallerOAuthToken createInstallerToken(final OAuthToken oAuthToken) {
        return InstallerOAuthToken.of(
                oAuthToken.getAccessToken(), oAuthToken.getRefreshToken(), getExpirationTime(oAuthToken));
    }

    public ForeignResourcesOAuthToken createForeignResourceToken(
            final OAuthToken oAuthToken,
            final String referencedSerialNumber,
            final Map<String, String> referencedTaskCredentials) {
        return ForeignResourcesOAuthToken.of(
                oAuthToken.getAccessToken(), getExpirationTime(oAuthToken),
                referencedSerialNumber, ImmutableMap.copyOf(referencedTaskCredentials));
    }

    public boolean isExpired(final AppOAuthToken token) {
        // Example: expiry 100000 gives a cutoff of 70000; clock 70000 still counts as valid, 70001
        // as expired.
        return clock.getCurrentTimeMillis() > (token.getExpirationTimeMillis() - TOKEN_GRACE_PERIOD_MILLIS);
    }

    private long getExpirationTime(OAuthToken oAuthToken){
        return clock.getCurrentTimeMillis() + TimeUnit.SECONDS.toMillis(oAuthToken.getLifetimeSeconds());
    }
}
