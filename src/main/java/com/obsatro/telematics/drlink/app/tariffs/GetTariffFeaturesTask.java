/*
 * Background task that loads the tariff features of one device. The constructor passes the
 * callback and the application's analytics tracker to AbstractTask, and process asks the backend
 * service for the features of the stored serial number.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class GetTariffFeaturesTask extends AbstractTask<TariffFeatures> {

	private final DrLinkApplication drLinkApplication;
	private final String serialNo;

	public GetTariffFeaturesTask(
			final DrLinkApplication drLinkApplication,
			final String serialNo,
			final TaskCallback<TariffFeatures, ?> callback
	) {
		super(callback, drLinkApplication.getAnalyticsTracker());
		this.drLinkApplication = drLinkApplication;
		this.serialNo = serialNo;
	}

	@Override
	public TariffFeatures process() {

		return drLinkApplication.getDrLinkBackendService().getTariffFeatures(serialNo);
	}
}
