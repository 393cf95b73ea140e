/*
 * Callback that DrLinkRestErrorHandler invokes when the backend reports authentication failure.
 */
package com.obsatro.telematics.drlink.backend.common;

public interface LoginFailedHandler {

  void onLoginFailed();
}
