/*
 * Defines the contract for recording analytics events, timings, free-text info and screen views,
 * plus an enable switch. Events are keyed by the Category and Action enums, with an arbitrary
 * label and an optional numeric value. Each implementation decides where the data goes and how the
 * enable flag is kept.
 */
package com.obsatro.telematics.drlink.commons.analytics;

public interface AnalyticsTracker {

    // Possible Categories of the event.
    public enum Category {
        MenuItem,
        DrawerItem,
        Button,
        Permission,
        Task,
        WfcAction,
        RestBackendAction,
        FreeTextFilter,
        PrimaryAppUseCase,
        PostActivationSuccessAction,
        Info,
        Device,
    }

    // Possible Actions of the event.
    public enum Action {
        Tapped,
        Selected,
        Started,
        Finished,
        Failed,
        Canceled,
    }

    /**
     * The label is an Object; the log-based implementations concatenate it into text, so a null
     * label prints as "null".
     */
    public void record(final Category category,
                       final Action action,
                       final Object label);

    public void record(final Category category,
                       final Action action,
                       final Object label,
                       final long value);

    public void recordTiming(final Category category,
                             final String variable,
                             final long timing);

    public void recordTiming(final Category category,
                             final String variable,
                             final String label,
                             final long timing);

    /**
     * The log implementations report this under Category.Info.
     */
    public void recordInfo(final String caption, final String Info);


    public void record(final String screen);

    /**
     * The log implementations keep this flag in memory only, while the Firebase one stores it as
     * user consent.
     */
    public void setEnable(final boolean enable);

    public boolean isEnabled();

}
