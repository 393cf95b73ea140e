/*
 * Builds the uninstall remote control request; it changes nothing in its parent except the request
 * signature handed to the parent constructor.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * Map service protocol uninstall remote control request.
 */
public class UninstallRemoteControlServiceProtocolRequest extends RemoteControlInstallationServiceProtocolRequest {

    public UninstallRemoteControlServiceProtocolRequest() {
        super(MessageSignature.Request.UNINSTALL_REMOTE_CONTROL);
    }

}
