/*
 * Holds a handover date and whether it may be changed, and formats that date for display through
 * DateFormatter using an Android Context.
 */
package com.obsatro.telematics.drlink.backend.handover;

import android.content.Context;

import com.obsatro.telematics.drlink.commons.utils.DateFormatter;

import java.util.Date;

public class HandoverState {

    private Date handoverDate;

    private boolean isChangeable;

    public HandoverState() {

    }

    public HandoverState(Date date, boolean isChangeable) {

        this.handoverDate = date;
        this.isChangeable = isChangeable;
    }

    /**
     * Returns null rather than calling the formatter when no date is set, as after the no-argument
     * constructor.
     */
    public String handoverDateString(Context context) {
        return handoverDate == null ? null : DateFormatter.formatHandoverDate(context, handoverDate);
    }

    /**
     * Returns the stored Date itself, so mutating it changes this state too.
     */
    public Date getHandoverDate() {
        return handoverDate;
    }

    public void setHandoverDate(Date handoverDate) {
        this.handoverDate = handoverDate;
    }

    public boolean isChangeable() {
        return isChangeable;
    }

    public void setChangeable(boolean changeable) {
        isChangeable = changeable;
    }

    @Override
    public String toString() {
        return "HandoverState{" +
                "handoverDate=" + handoverDate +
                ", isChangeable=" + isChangeable +
                '}';
    }
}
