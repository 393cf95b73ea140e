/*
 * Installs a Bluetooth remote control at the given address, then polls until the remote control
 * shows as assigned.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;

class AssignBluetoothAccessoryTask extends AbstractAssignAccessoryTask {

	private final byte[] bluetoothAddress;

	public AssignBluetoothAccessoryTask(DrLinkApplication drLinkApplication,
			TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> callback,
			byte[] bluetoothAddress) {
		super(drLinkApplication, callback);

		this.bluetoothAddress = bluetoothAddress;
	}

	@Override
	public AccessoriesInfo process(DrLinkApplication drLinkApplication) {

		// Any result other than SUCCESS fails at once, with no polling.
		if (drLinkApplication.getDrLinkSdk().getAccessoryClient().installRemoteControl(bluetoothAddress) != AccessoryInstallationResult.SUCCESS) {
			throw new ErrorCodeRuntimeException(DrLinkErrorCode.REMOTE_CONTROL_INSTALLATION_FAILED);
		}

		// An install reported as SUCCESS but never seen by a read gets a separate error code, so
		// callers can tell a rejected install from an unverified one.
		return ensureAccessoriesInfo(ExpectedAccessoriesState.BtAccessoryAssigned,
				DrLinkErrorCode.REMOTE_CONTROL_INSTALLATION_NOT_VERIFIED);
	}
}
