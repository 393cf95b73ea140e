/*
 * Sends a numeric service PIN to the device and returns its status.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

public interface ServiceTokenClient {

    ServiceTokenStatus sendServiceToken(int servicePinNumber) throws ErrorCodeRuntimeException;

}
