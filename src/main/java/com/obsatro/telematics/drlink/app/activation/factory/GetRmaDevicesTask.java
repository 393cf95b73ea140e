/*
 * Fetches from the backend the list of RMA devices for an activation key and the serial number of
 * a replacement device, and passes the list to the caller's callback.
 */
package com.obsatro.telematics.drlink.app.activation.factory;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class GetRmaDevicesTask extends AbstractTask<RmaDeviceList> {
    private final DrLinkApplication drLinkApplication;
    private final String cak;
    private final String serialNoOfReplacement;

    public GetRmaDevicesTask(final DrLinkApplication drLinkApplication,
                             final String cak,
                             final String serialNoOfReplacement,
                             TaskCallback<RmaDeviceList, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        // Only the key is trimmed, and a null key throws here; the serial number reaches the
        // backend as given.
        this.cak = cak.trim();
        this.serialNoOfReplacement = serialNoOfReplacement;
    }

    @Override
    public RmaDeviceList process() {
        // Makes one backend call per run, and the returned list goes straight to the callback.
        final RmaDeviceList replacements = drLinkApplication.getDrLinkBackendService().getRmaDevices(cak, serialNoOfReplacement);
        return replacements;
    }
}
