/*
 * Jackson binding of a token response: the JSON keys access_token, expires_in and refresh_token
 * map onto the private fields, and the no-arg constructor lets Jackson create the instance before
 * filling them.
 */
package com.obsatro.telematics.drlink.backend.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OAuthToken
{
    @JsonProperty("access_token")
    private String accessToken;
    /**
     * Relative lifetime in seconds, not an absolute time; it stays 0 when the JSON omits
     * expires_in.
     */
    @JsonProperty("expires_in")
    private int lifetimeSeconds;
    @JsonProperty("refresh_token")
    private String refreshToken;

    public OAuthToken()
    {
    }

    public OAuthToken(final String accessToken, final int lifetimeSeconds, final String refreshToken)
    {
        this.accessToken = accessToken;
        this.lifetimeSeconds = lifetimeSeconds;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public int getLifetimeSeconds()
    {
        return lifetimeSeconds;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }
}
