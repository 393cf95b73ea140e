/*
 * Asks the backend to send the driver list for one serial number, as a worker task with no result
 * value. process() returns null, so the callback only tells the caller whether the call succeeded
 * or failed.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class SendDriverListTask extends AbstractTask<Void>
{
    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public SendDriverListTask(DrLinkApplication application,
                              String serialNo,
                              TaskCallback<Void, ?> taskCallback)
    {
        super(taskCallback, application.getAnalyticsTracker());
        this.drLinkApplication = application;
        this.serialNo = serialNo;
    }

    @Override
    public Void process()
    {
        this.drLinkApplication.getDrLinkBackendService().sendDriverList(serialNo);
        return null;
    }
}
