/*
 * Callback pair that reports either a finished ignition check or the exception it failed with.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

interface OnIgnitionCheckListener {
  void onIgnitionChecked();

  void onFailure(ErrorCodeRuntimeException exception);
}
