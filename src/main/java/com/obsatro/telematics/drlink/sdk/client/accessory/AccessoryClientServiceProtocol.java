/*
 * Implements AccessoryClient over the service protocol, answering every method of the interface
 * with a device request, including ecoPlus and remote control. Each method picks a prebuilt mapper
 * object and passes it to the inherited sendSync, which returns the typed value. Install and
 * uninstall calls add a second argument, either a parameter object or the CAK. Queries return
 * ObdAccessoryType, ObdAccessoryInfo or RemoteControlInfo, and commands return
 * AccessoryInstallationResult. Every call writes an info log line before the request and another
 * after sendSync returns.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.EcoPlusDeinstallationServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.EcoPlusInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.EcoPlusInstallationServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InstallRemoteControlServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.ObdAccessoryInstallationParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.ObdAccessoryTypeServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.RemoteControlInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.RemoteControlInstallationParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.RobinEcoDeinstallationServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.RobinEcoInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.RobinEcoInstallationServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.UninstallRemoteControlServiceProtocolRequest;

import org.apache.log4j.Logger;

public class AccessoryClientServiceProtocol extends AbstractClientServiceProtocol implements AccessoryClient {
    private static final Logger Log = Logger.getLogger(AccessoryClientServiceProtocol.class);

    /**
     * These request/response mappers are created once per client and reused on every call of the
     * matching method; each get method passes its mapper alone to sendSync.
     */
    private final ObdAccessoryTypeServiceProtocolRequestResponse obdAccessoryTypeServiceProtocolRequestResponse = new ObdAccessoryTypeServiceProtocolRequestResponse();
    private final RobinEcoInfoServiceProtocolRequestResponse robinEcoInfoServiceProtocolRequestResponse = new RobinEcoInfoServiceProtocolRequestResponse();
    private final RemoteControlInfoServiceProtocolRequestResponse remoteControlInfoServiceProtocolRequestResponse = new RemoteControlInfoServiceProtocolRequestResponse();
    private final EcoPlusInfoServiceProtocolRequestResponse ecoInfoServiceProtocolRequestResponse = new EcoPlusInfoServiceProtocolRequestResponse();

    /**
     * These request-only mappers serve the install and uninstall commands; each is sent with a
     * parameter object or CAK as the second sendSync argument.
     */
    private final UninstallRemoteControlServiceProtocolRequest uninstallRemoteControlServiceProtocolRequest = new UninstallRemoteControlServiceProtocolRequest();
    private final InstallRemoteControlServiceProtocolRequest installRemoteControlServiceProtocolRequest = new InstallRemoteControlServiceProtocolRequest();

    private final RobinEcoDeinstallationServiceProtocolRequest robinEcoDeinstallationServiceProtocolRequest = new RobinEcoDeinstallationServiceProtocolRequest();
    private final RobinEcoInstallationServiceProtocolRequest robinEcoInstallationServiceProtocolRequest = new RobinEcoInstallationServiceProtocolRequest();
    private final EcoPlusDeinstallationServiceProtocolRequest ecoPlusDeinstallationServiceProtocolRequest = new EcoPlusDeinstallationServiceProtocolRequest();
    private final EcoPlusInstallationServiceProtocolRequest ecoPlusInstallationServiceProtocolRequest = new EcoPlusInstallationServiceProtocolRequest();

    /**
     * The transceiver and journal go to AbstractClientServiceProtocol, which provides sendSync.
     */
    public AccessoryClientServiceProtocol(final LinkTransceiver linkTransceiver, final RequestResponseJournal requestResponseJournal) {
        super(linkTransceiver, requestResponseJournal);
    }

    @Override
    public ObdAccessoryType getObdAccessoryType() {
        Log.info("Requesting OBD accessory type...");
        // sendSync returns the value the mapper produced, and the next line logs it through its
        // toString.
        final ObdAccessoryType obdAccessoryType = sendSync(obdAccessoryTypeServiceProtocolRequestResponse);
        Log.info("Received OBD accessory type: '" + obdAccessoryType + "'.");

        return obdAccessoryType;
    }

    @Override
    public ObdAccessoryInfo getRobinEcoInfo() {
        Log.info("Requesting Robin eco info...");
        // The logged text comes from ObdAccessoryInfo.toString, so the address appears both as
        // text and as a list of signed bytes.
        final ObdAccessoryInfo robinEcoInfo = sendSync(robinEcoInfoServiceProtocolRequestResponse);
        Log.info("Received Robin eco info: '" + robinEcoInfo + "'.");

        return robinEcoInfo;
    }

    @Override
    public ObdAccessoryInfo getEcoPlusInfo() {
        Log.info("Requesting ecoPlus info...");
        // ecoPlus info comes back as the same ObdAccessoryInfo type as RobinEco info, through the
        // mapper held in ecoInfoServiceProtocolRequestResponse.
        final ObdAccessoryInfo ecoPlusInfo = sendSync(ecoInfoServiceProtocolRequestResponse);
        Log.info("Received ecoPlus info: '" + ecoPlusInfo + "'.");

        return ecoPlusInfo;
    }

    @Override
    public RemoteControlInfo getRemoteControlInfo() {
        Log.info("Requesting remote control info...");
        // Unlike the Robin protocol client, which returns null here, this client queries the
        // device.
        final RemoteControlInfo remoteControlInfo = sendSync(remoteControlInfoServiceProtocolRequestResponse);
        Log.info("Received remote control info: '" + remoteControlInfo + "'.");

        return remoteControlInfo;
    }

    @Override
    public AccessoryInstallationResult uninstallRemoteControl(byte[] bluetoothAddress) {
        Log.info("Uninstalling remote control...");
        // Uninstall and install of the remote control both wrap only the address in a
        // RemoteControlInstallationParameter; they differ only in which request mapper is sent.
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(uninstallRemoteControlServiceProtocolRequest,
                                                                                new RemoteControlInstallationParameter(bluetoothAddress));
        // The completion log omits the result, so it is written for SUCCESS, NEED_CAK and
        // INVALID_CAK alike; callers must check the returned value.
        Log.info("Uninstalled remote control.");

        return accessoryInstallationResult;
    }

    @Override
    public AccessoryInstallationResult installRemoteControl(byte[] bluetoothAddress_bued) {
        Log.info("Installing remote control...");
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(installRemoteControlServiceProtocolRequest,
                                                                                new RemoteControlInstallationParameter(bluetoothAddress_bued));
        Log.info("Installed remote control.");

        return accessoryInstallationResult;
    }

    @Override
    public AccessoryInstallationResult uninstallEcoPlus(byte[] bluetoothAddress, String cak, short engineSize_ccm) {
        Log.info("Uninstalling ecoPlus...");
        // Sends the CAK, the address and the engine size, with (short) -1 in the engine-power
        // slot, since the ecoPlus methods take no power value.
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(ecoPlusDeinstallationServiceProtocolRequest,
                                                                                new ObdAccessoryInstallationParameter(cak, bluetoothAddress, engineSize_ccm,
                                                                                        (short) -1));
        Log.info("Uninstalled ecoPlus.");

        return accessoryInstallationResult;
    }

    @Override
    public AccessoryInstallationResult installEcoPlus(byte[] bluetoothAddress_bued, short engineSize_ccm) {
        Log.info("Installing ecoPlus...");
        // Installation sends a null CAK, and the engine-power slot again gets (short) -1.
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(ecoPlusInstallationServiceProtocolRequest,
                                                                                new ObdAccessoryInstallationParameter(null, bluetoothAddress_bued, engineSize_ccm, (short) -1));
        Log.info("Installed ecoPlus.");

        return accessoryInstallationResult;
    }

    @Override
    public AccessoryInstallationResult uninstallRobinEco(String cak) {
        Log.info("Uninstalling RobinEco...");
        // Only the CAK string is sent, with no address or engine data, unlike uninstallEcoPlus;
        // the Robin protocol client instead sends a null address and zero engine values.
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(robinEcoDeinstallationServiceProtocolRequest,
                                                                                cak);
        Log.info("Uninstalled RobinEco.");

        return accessoryInstallationResult;
    }

    @Override
    public AccessoryInstallationResult installRobinEco(byte[] bluetoothAddress_bued, short engineSize_ccm, short enginePower_kw) {
        Log.info("Installing RobinEco...");
        // Uses the same parameter type as ecoPlus, but here the caller's engine power fills the
        // last slot and the CAK is null.
        final AccessoryInstallationResult accessoryInstallationResult = sendSync(robinEcoInstallationServiceProtocolRequest,
                                                                                new ObdAccessoryInstallationParameter(null, bluetoothAddress_bued, engineSize_ccm,
                                                                                        enginePower_kw));
        Log.info("Installed RobinEco.");

        return accessoryInstallationResult;
    }
}
