/*
 * Installs an accessory in a subclass and then confirms the change by re-reading the accessory
 * state. Subclasses do the install in process and then call ensureAccessoriesInfo. That method
 * repeatedly runs a GetAccessoriesInfoTask and checks each result against an
 * ExpectedAccessoriesState, throwing the given error code if no read ever matches.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.business.commons.tools.ThreadSleep;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;

public abstract class AbstractAssignAccessoryTask extends AbstractDrLinkSdkTask<AccessoriesInfo> {

	/**
	 * Each constant selects one check on AccessoriesInfo, hasObdAccessory or hasRemoteControl, and
	 * whether it must be true or false.
	 */
	public enum ExpectedAccessoriesState {
		ObdAccessoryAssigned, ObdAccessoryUnassigned, BtAccessoryAssigned, BtdAccessoryUnassigned;
	}

	public AbstractAssignAccessoryTask(
			DrLinkApplication drLinkApplication,
			TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> callback) {
		// The Bluetooth device comes from the link activation wizard state, the same source the
		// polling GetAccessoriesInfoTask uses.
		super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice(), callback);
	}

	public AccessoriesInfo ensureAccessoriesInfo(ExpectedAccessoriesState expectedAccessoriesState, DrLinkErrorCode errorCode) {
		// Poll the accessories info until it reflects the expected state or the attempts run out
		GetAccessoriesInfoTask getAccessoriesInfoTask = new GetAccessoriesInfoTask(getDrLinkApplication());
		// At most ten reads: a match on the first read returns with no pause, while a state that
		// never matches costs ten reads and ten pauses before the throw.
		for (int attempt = 10; attempt > 0; --attempt) {
			AccessoriesInfo accessoriesInfo = getAccessoriesInfoTask.process();
			switch (expectedAccessoriesState) {
				case ObdAccessoryAssigned: {
					if (accessoriesInfo.hasObdAccessory()) {
						return accessoriesInfo;
					}
					break;
				}
				case ObdAccessoryUnassigned: {
					if (!accessoriesInfo.hasObdAccessory()) {
						return accessoriesInfo;
					}
					break;
				}
				case BtAccessoryAssigned: {
					if (accessoriesInfo.hasRemoteControl()) {
						return accessoriesInfo;
					}
					break;
				}
				case BtdAccessoryUnassigned: {
					if (!accessoriesInfo.hasRemoteControl()) {
						return accessoriesInfo;
					}
					break;
				}
			}

			ThreadSleep.silent(1000);
		}

		throw new ErrorCodeRuntimeException(errorCode);
	}
}
