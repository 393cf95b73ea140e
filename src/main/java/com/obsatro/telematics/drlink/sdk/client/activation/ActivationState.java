/*
 * States of device activation; the Robin client yields only ACTIVATED or NOT_ACTIVATED.
 */
package com.obsatro.telematics.drlink.sdk.client.activation;

public enum ActivationState {
	ACTIVATED,
	NOT_ACTIVATED,
	EXPIRED
}
