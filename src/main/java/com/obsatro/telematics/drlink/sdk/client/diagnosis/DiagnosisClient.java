package com.obsatro.telematics.drlink.sdk.client.diagnosis;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.OutputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;

public interface DiagnosisClient {

	/**
	 * Each getter returns a single snapshot. The event registrations below deliver unsolicited
	 * updates pushed from LINK instead.
	 */
	IgnitionInfo getIgnitionInfo();

	InputInfo getInputInfo();

	OutputInfo getOutputInfo();

	VoltageInfo getVoltageInfo();

	/**
	 * Binds {@code listener} on ignition on event message (an unsolicited message from link to sdk). When receiving this event sdk client wil trigger the listener.
	 *
	 * @param listener Listen to the ignition on event.
	 */
	void registerForIgnitionOnEvent(OnResultListener<LinkOsEvent> listener);

	/**
	 * Unbinds current ignition on event listener if any was registered.
	 */
	void unregisterIgnitionOnEvent();

	/**
	 * Binds {@code listener} on ignition off event message (an unsolicited message from link to sdk). When receiving this event sdk client wil trigger the listener.
	 *
	 * @param listener Listen to the ignition off event.
	 */
	void registerForIgnitionOffEvent(OnResultListener<LinkOsEvent> listener);

	/**
	 * Unbinds current ignition off event listener if any was registered.
	 */
	void unregisterIgnitionOffEvent();

	/**
	 * Binds {@code listener} on GPS info event message (an unsolicited message from link to sdk). When receiving this event sdk client wil trigger the listener.
	 *
	 * @param listener Listen to the GPS info event.
	 */
	void registerForGpsInfoEvent(OnResultListener<GpsInfo> listener);

	/**
	 * Unbinds current GPS info event listener if any was registered.
	 */
	void unregisterGpsInfoEvent();

	/**
	 * Binds {@code listener} on FMS data info event message (an unsolicited message from link to sdk). When receiving this event sdk client wil trigger the listener.
	 *
	 * @param listener Listen to the FMS data info event.
	 */
	void registerForFmsDataInfoEvent(OnResultListener<FmsDataInfo> listener);

	/**
	 * Unbinds current FMS data info event listener if any was registered.
	 */
	void unregisterFmsDataInfoEvent();

	void setOutput(boolean output);

	/**
	 * Triggers a soft reset of LINK.
	 */
	void sendSoftReset();

	/**
	 * Triggers a hard reset of LINK.
	 */
	void sendHardReset();
}
