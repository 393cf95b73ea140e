/*
 * Background task that books a tariff feature for a device. The constructor hands the callback and
 * the application's analytics tracker to AbstractTask, and process sends the serial number and
 * feature to the backend service.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeature;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class AssignTariffFeatureTask extends AbstractTask<TariffFeatures> {

	private final DrLinkApplication drLinkApplication;
	private final String serialNo;
	private final TariffFeature tariffFeature;

	public AssignTariffFeatureTask(
			final DrLinkApplication drLinkApplication,
			final String serialNo,
			final TariffFeature tariffFeature,
			final TaskCallback<TariffFeatures, ?> callback
	) {
		super(callback, drLinkApplication.getAnalyticsTracker());
		this.drLinkApplication = drLinkApplication;
		this.serialNo = serialNo;
		this.tariffFeature = tariffFeature;
	}

	@Override
	public TariffFeatures process() {

		// The backend's reply is returned as the task result; the activity's callback uses it as
		// the new feature set.
		return drLinkApplication.getDrLinkBackendService().assignTariffFeatures(serialNo, tariffFeature);
	}
}
