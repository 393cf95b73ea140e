/*
 * Synchronous task that removes both the ignition-on and ignition-off event registrations from the
 * SDK's diagnosis client, returning null as its Void result.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.sdk.DrLinkSdk;

public class UnregisterAllIgnitionEventsTask
    implements WorkerFragment.SynchronousTask<Void> {

  private final DrLinkApplication drLinkApplication;

  public UnregisterAllIgnitionEventsTask(final DrLinkApplication drLinkApplication) {
    this.drLinkApplication = drLinkApplication;
  }

  @Override
  public Void process() {

    DrLinkSdk drLinkSdk = drLinkApplication.getDrLinkSdk();
    // Skips both calls when no SDK exists or its connection is closed, so the task then does
    // nothing.
    if (drLinkSdk != null && !drLinkSdk.isConnectionClosed()) {
      drLinkSdk.getDiagnosisClient().unregisterIgnitionOnEvent();
      drLinkSdk.getDiagnosisClient().unregisterIgnitionOffEvent();
    }
    return null;
  }
}
