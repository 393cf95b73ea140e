package com.obsatro.telematics.drlink.app.login;

import com.obsatro.telematics.commons.worker.Task;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;

/**
 * This class represents a task running the logout in the background in a worker fragment.
 */
public class LogoutTask extends Task<Void, LogoutActivity> {
    private final DrLinkApplication drLinkApplication;

    public LogoutTask(TaskCallback<Void, LogoutActivity> callback, DrLinkApplication drLinkApplication){
        super(callback, drLinkApplication.getAnalyticsTracker());

        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public Void process() {
        drLinkApplication.logout();
        return null;
    }


}
