/*
 * Persists a user's analytics consent as one of three states under a key in a named
 * SharedPreferences file, and passes the matching opt-out flag to a subclass hook. Every read goes
 * through loadState, which treats an absent key as ASK_USER, so after a fresh install or
 * resetState the user still counts as not yet asked. setAllowed saves the choice first and then
 * calls applyOptOut; applyStoredPermissionState re-applies whatever is saved.
 */
package com.obsatro.telematics.drlink.commons.analytics;

import android.content.Context;

public abstract class AnalyticsPermissionManager {
    /**
     * State reported when nothing has been saved under the key.
     */
    protected final static State DEFAULT_STATE = State.ASK_USER;

    private final String preferenceName;
    private final String preferenceKey;

    protected final Context context;

    public AnalyticsPermissionManager(final Context context
            , final String preferenceName
            , final String preferenceKey) {
        this.context = context;
        this.preferenceName = preferenceName;
        this.preferenceKey = preferenceKey;
    }

    /**
     * Receives true when collection must stop. setAllowed calls it after the choice is stored, and
     * applyStoredPermissionState calls it with the saved choice.
     */
    protected abstract void applyOptOut(boolean isOptedOut);

    public boolean isPermissionRequired() {
        return loadState() == State.ASK_USER;
    }

    /**
     * True for ASK_USER as well, so a settings toggle shows as on until the user explicitly
     * declines.
     */
    public boolean getPermissionFlagForSettings() {
        final State state = loadState();
        return state == State.ALLOWED_BY_USER || state == State.ASK_USER;
    }

    public boolean isAllowed() {
        return loadState() == State.ALLOWED_BY_USER;
    }

    public void setAllowed(final boolean isAllowed) {
        final State state = isAllowed ? State.ALLOWED_BY_USER : State.NOT_ALLOWED_BY_USER;
        saveState(state);
        applyOptOut(!isAllowed);
    }

    /**
     * Only ALLOWED_BY_USER counts as allowed, so ASK_USER also leads to opt-out here.
     */
    public void applyStoredPermissionState() {
        applyOptOut(!isAllowed());
    }

    /**
     * Removing the key makes loadState fall back to DEFAULT_STATE; apply writes asynchronously.
     */
    public void resetState() {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .edit()
                .remove(preferenceKey)
                .apply();
    }

    protected State loadState() {
        final String name = context
                .getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .getString(preferenceKey, DEFAULT_STATE.name());
        // A stored string that matches no constant name makes valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf(State.class, name);
    }

    protected void saveState(final State state) {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .edit()
                .putString(preferenceKey, state.name())
                .apply();
    }

    protected enum State {
        ASK_USER,
        ALLOWED_BY_USER,
        NOT_ALLOWED_BY_USER,
    }

}
