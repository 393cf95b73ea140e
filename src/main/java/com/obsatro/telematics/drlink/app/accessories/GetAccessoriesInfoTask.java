/*
 * Reads the link's current accessory state over the SDK's accessory client and packs it into an
 * AccessoriesInfo. It first asks for the OBD accessory type, then fetches type-specific info for
 * RobinEco or EcoPlus, then reads the remote control info. The constructor without a callback is
 * the one ensureAccessoriesInfo uses for its repeated reads.
 */
package com.obsatro.telematics.drlink.app.accessories;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.AbstractDrLinkSdkTask;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailActivity;
import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryClient;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryInfo;
import com.obsatro.telematics.drlink.sdk.client.accessory.ObdAccessoryType;
import com.obsatro.telematics.drlink.sdk.client.accessory.RemoteControlInfo;

public class GetAccessoriesInfoTask extends AbstractDrLinkSdkTask<AccessoriesInfo> {

	public GetAccessoriesInfoTask(
			DrLinkApplication drLinkApplication,
			TaskCallback<AccessoriesInfo, ManageAccessoriesActivity> callback) {
		// Both wizard-based constructors read the device from the link activation wizard state,
		// while the third takes an explicit device for a LinkDetailActivity callback.
		super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice(), callback);
	}

	public GetAccessoriesInfoTask(DrLinkApplication drLinkApplication) {
		super(drLinkApplication, drLinkApplication.getLinkActivationWizardState().getBluetoothDevice());
	}

	public GetAccessoriesInfoTask(
			DrLinkApplication drLinkApplication,
			BluetoothDevice bluetoothDevice,
			TaskCallback<AccessoriesInfo, LinkDetailActivity> callback) {
		super(drLinkApplication, bluetoothDevice, callback);
	}

	@Override
	public AccessoriesInfo process(DrLinkApplication drLinkApplication) {

		final AccessoryClient accessoryClient = drLinkApplication.getDrLinkSdk()
				.getAccessoryClient();

		ObdAccessoryType obdAccessoryType = accessoryClient
				.getObdAccessoryType();
		ObdAccessoryInfo obdAccessoryInfo = null;
		// A null type from the client would throw NullPointerException here, because a Java switch
		// on an enum cannot take null.
		switch (obdAccessoryType) {
		case RobinEco: {
			obdAccessoryInfo = accessoryClient.getRobinEcoInfo();
			break;
		}
		case EcoPlus: {
			obdAccessoryInfo = accessoryClient.getEcoPlusInfo();
			break;
		}
		default: {
			// any other type means no known OBD accessory is installed
			obdAccessoryType = null;
			break;
		}
		}

		// The remote control is queried whatever the OBD result, so one AccessoriesInfo covers
		// both kinds.
		final RemoteControlInfo remoteControlInfo = accessoryClient
				.getRemoteControlInfo();

		return new AccessoriesInfo(obdAccessoryType, obdAccessoryInfo, remoteControlInfo);
	}
}
