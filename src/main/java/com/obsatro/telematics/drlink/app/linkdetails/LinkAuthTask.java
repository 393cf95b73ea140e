/*
 * Grants backend access to a LINK unit using the CAK held in the activation wizard state. process
 * turns the CAK into a credentials map and records a non-null CAK in the saved history that
 * CakInputDialog offers. It then returns the OAuth token from grantAccessForLink for the serial
 * number.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.Map;

/** Task that grants access to LINK. */
public class LinkAuthTask extends AbstractTask<ForeignResourcesOAuthToken> {
    private final DrLinkApplication drLinkApplication;
    private String serialNo;

    public LinkAuthTask(final DrLinkApplication drLinkApplication,
                        final String serialNo,
                        final TaskCallback<ForeignResourcesOAuthToken, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public ForeignResourcesOAuthToken process() {
        final String cak = this.drLinkApplication.getLinkActivationWizardState().getCak();
        // The credentials map is requested even when the CAK is null; only the history update is
        // skipped in that case.
        final Map<String, String> cakMap = this.drLinkApplication.getLinkActivationWizardState().getTaskCredentials(cak);
        if (cak != null) {
            // The CAK is saved before the grant request, so it lands in the history even if
            // granting access then fails.
            final CakSaver cakSaver = new CakSaver(new PrefTool(drLinkApplication));
            cakSaver.saveCakInHistory(cak);
        }
        return this.drLinkApplication.getDrLinkBackendService().grantAccessForLink(this.serialNo, cakMap);
    }
}
