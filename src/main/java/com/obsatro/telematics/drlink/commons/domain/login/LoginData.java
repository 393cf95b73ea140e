/*
 * Immutable, serializable holder of one user's login details. Lombok generates the six-argument
 * constructor, getters, value equality and a builder whose methods carry a "set" prefix. toBuilder
 * copies an instance so single fields can be changed.
 */
package com.obsatro.telematics.drlink.commons.domain.login;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@AllArgsConstructor
@Builder(toBuilder = true, setterPrefix = "set")
public class LoginData implements Serializable {
    private static final long serialVersionUID = -1L;
    private final String userName;
    private final String password;
    private final String backendId;
    private final String webfleetProfile;
    private final String userHash;
    private final boolean hasSeenPrivacyNotice;

    @Deprecated
    public LoginData(String userName, String password, String backendId) {
        // Fills the two missing strings with null and the notice flag with false.
        this(userName, password, backendId, null, null, false);
    }

    @Deprecated
    public LoginData(String userName, String password, String backendId, String webfleetProfile, String userHash) {
        this(userName, password, backendId, webfleetProfile, userHash, false);
    }

    public boolean isOscInstaller() {
        // True only for an exact, case-sensitive match, and false when the profile is null.
        return "OSC_INSTALLER".equals(webfleetProfile);
    }
}
