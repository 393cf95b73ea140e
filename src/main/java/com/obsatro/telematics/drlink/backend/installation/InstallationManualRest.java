/*
 * Holds a single public, mutable media identifier, null until assigned.
 */
package com.obsatro.telematics.drlink.backend.installation;

public class InstallationManualRest {
    public String mediaIdentifier;

    public InstallationManualRest() {
    }
}
