/*
 * Installs an OBD accessory of the chosen type, passing the engine figures the device needs, and
 * then polls until an OBD accessory shows as assigned. It uses the shared ensureAccessoriesInfo
 * check from the base class.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;

class AssignObdAccessoryTask extends AbstractAssignAccessoryTask {

	private final byte[] bluetoothAddress;
	private final ObdAccessoryType obdAccessoryType;
	/**
	 * Kept as int but narrowed to short when sent, so values outside -32768..32767 wrap; for
	 * example, 40000 becomes -25536.
	 */
	private final int engineSize;
	private final int enginePower;

	public AssignObdAccessoryTask(DrLinkApplication drLinkApplication,
			TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> callback,
			byte[] bluetoothAddress, ObdAccessoryType obdAccessoryType,
			int engineSize, int enginePower) {
		super(drLinkApplication, callback);

		this.bluetoothAddress = bluetoothAddress;
		this.obdAccessoryType = obdAccessoryType;
		this.engineSize = engineSize;
		this.enginePower = enginePower;
	}

	@Override
	public AccessoriesInfo process(DrLinkApplication drLinkApplication) {

		final AccessoryClient accessoryClient = drLinkApplication.getDrLinkSdk().getAccessoryClient();

		AccessoryInstallationResult accessoryInstallationResult;
		// Every type other than RobinEco, null included, takes the EcoPlus path, where enginePower
		// is not sent.
		if (obdAccessoryType == ObdAccessoryType.RobinEco) {
			accessoryInstallationResult = accessoryClient.installRobinEco(bluetoothAddress,
					(short) engineSize, (short) enginePower);
		} else {
			accessoryInstallationResult = accessoryClient.installEcoPlus(bluetoothAddress,
					(short) engineSize);
		}

		// A failed install throws before polling; verification only checks that some OBD accessory
		// is present, not that it is the requested type.
		if (accessoryInstallationResult != AccessoryInstallationResult.SUCCESS) {
			throw new ErrorCodeRuntimeException(DrLinkErrorCode.OBD_ACCESSORY_INSTALLATION_FAILED);
		}

		return ensureAccessoriesInfo(ExpectedAccessoriesState.ObdAccessoryAssigned,
				DrLinkErrorCode.OBD_ACCESSORY_INSTALLATION_NOT_VERIFIED);
	}

}
