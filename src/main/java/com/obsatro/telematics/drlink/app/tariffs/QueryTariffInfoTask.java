/*
 * Background task that loads tariff information for one device. The constructor passes the
 * callback and the analytics tracker to AbstractTask. process returns the backend service's
 * TariffInfo for the serial number, whose name the tariff features screen shows.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class QueryTariffInfoTask extends AbstractTask<TariffInfo> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public QueryTariffInfoTask(
            final DrLinkApplication drLinkApplication,
            final String serialNo,
            final TaskCallback<TariffInfo, ?> callback
    ) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public TariffInfo process() {
        return drLinkApplication.getDrLinkBackendService().getTariffInfo(serialNo);
    }
}
