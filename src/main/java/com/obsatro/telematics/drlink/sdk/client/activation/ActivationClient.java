/*
 * Contract for reading a device's activation state and for triggering its activation.
 */
package com.obsatro.telematics.drlink.sdk.client.activation;

public interface ActivationClient {

	ActivationInfo getActivationInfo();

	void performActivation();

}
