package com.obsatro.telematics.drlink.backend.me;

/**
 * Body of the change password request: the current and the new password.
 */
public class PasswordChange {

    private final String oldPassword;

    private final String newPassword;

    public PasswordChange(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    @Override
    public String toString() {
        // The passwords are never printed.
        return "PasswordChange{}";
    }
}
