/*
 * Contract for reading, writing and resetting the device's J1939 CAN configuration.
 */
package com.obsatro.telematics.drlink.sdk.client.can;

import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;

public interface CanClient {

	CanConfig queryCanConfig();

	CanConfigUpdateState setCanConfig(CanConfig canConfig);

	Boolean resetJ1939Config();

}
