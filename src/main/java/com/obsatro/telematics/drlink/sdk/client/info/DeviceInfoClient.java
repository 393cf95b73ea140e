/*
 * Declares the three queries a link client answers, each returning a snapshot of device, network
 * or diagnostic data.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

public interface DeviceInfoClient {

	public DeviceInfo getDeviceInfo() throws ErrorCodeRuntimeException;

	public NetworkInfo getNetworkInfo() throws ErrorCodeRuntimeException;

	public DiagnosticInfo getDiagnosticInfo();
}
