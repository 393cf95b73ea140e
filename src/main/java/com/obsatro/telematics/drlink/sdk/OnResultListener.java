/*
 * Callback receiving either a typed result or a failure's error-code exception.
 */
package com.obsatro.telematics.drlink.sdk;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

public interface OnResultListener<RESPONSE> {
	void onSuccess(RESPONSE result);

	void onFailure(ErrorCodeRuntimeException errorCode);
}
