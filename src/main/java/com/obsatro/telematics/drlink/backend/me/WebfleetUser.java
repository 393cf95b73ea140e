/*
 * Immutable pair of a profile and a user hash with value equality: equals and hashCode both use
 * the two fields through Guava's Objects helpers, so null fields are allowed and a null matches a
 * null.
 */
package com.obsatro.telematics.drlink.backend.me;

import com.google.common.base.Objects;

public class WebfleetUser {

    private final String profile;

    private final String userHash;

    /**
     * Yields an instance with both fields null; nothing in this class calls it, so only reflective
     * code can reach it.
     */
    private WebfleetUser() {
        this(null, null);
    }

    public WebfleetUser(String profile, String userHash) {
        this.profile = profile;
        this.userHash = userHash;
    }

    public String getProfile() {
        return profile;
    }

    public String getUserHash() {
        return userHash;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final WebfleetUser that = (WebfleetUser) o;

        return Objects.equal(profile, that.profile) &&
               Objects.equal(userHash, that.userHash);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal users always share a hash
        // code.
        return Objects.hashCode(profile, userHash);
    }

    @Override
    public String toString() {
        return "WebfleetUser{" +
               "profile='" + profile + '\'' +
               ", userHash='" + userHash + '\'' +
               '}';
    }
}
