/*
 * Remote control installation request bound to the install-remote-control message; it adds no
 * mapping of its own.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class InstallRemoteControlServiceProtocolRequest extends RemoteControlInstallationServiceProtocolRequest {

    public InstallRemoteControlServiceProtocolRequest() {
        super(MessageSignature.Request.INSTALL_REMOTE_CONTROL);
    }

}
