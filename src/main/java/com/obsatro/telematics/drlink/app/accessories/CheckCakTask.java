/*
 * Sends the serial number to the backend checkCak call, together with credentials built from the
 * customer access key stored in the link activation wizard state.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.Map;

public class CheckCakTask extends AbstractTask<Void> {

	private final DrLinkApplication drLinkApplication;
	private final String serialNo;

	public CheckCakTask(DrLinkApplication drLinkApplication, String serialNo,
			TaskCallback<Void, ?> callback) {
		super(callback, drLinkApplication.getAnalyticsTracker());
		this.drLinkApplication = drLinkApplication;
		this.serialNo = serialNo;
	}

	@Override
	public Void process() {

		// The credentials are derived from this key, so it must be read from the wizard state
		// before the backend call.
		String customerAccessKey = drLinkApplication.getLinkActivationWizardState().getCak();
		Map<String, String> credentials = drLinkApplication.getLinkActivationWizardState().getTaskCredentials(customerAccessKey);
		drLinkApplication.getDrLinkBackendService().checkCak(serialNo, credentials);

		// The task has no result value; the method only returns when checkCak returns.
		return null;
	}
}
