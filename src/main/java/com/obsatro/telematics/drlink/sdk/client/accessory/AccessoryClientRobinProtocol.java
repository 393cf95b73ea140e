/*
 * Implements AccessoryClient over the Robin Lime protocol, where only the RobinEco accessory is
 * handled, through the LINK 105 configuration blocks. Each supported call builds a request block
 * and sends it with the inherited sendAndWaitForResponse, naming the expected reply block class,
 * then maps the reply to the SDK's types. Install and uninstall both send the same set-config
 * block, with uninstall clearing the address and zeroing the engine fields. The ecoPlus and
 * remote-control methods throw UnsupportedOperationException, except getRemoteControlInfo, which
 * returns null.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.elririo.bp4javadevs.Nullable;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeEcoType;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeGetEcoType;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeGetLink105Config;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeLink105Config;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeLink105ConfigResult;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeSetLink105Config;

public class AccessoryClientRobinProtocol extends AbstractClientRobinProtocol
                                          implements AccessoryClient {

    /**
     * All requests go through the transfer queue handed to the superclass; this class keeps no
     * state of its own.
     */
    public AccessoryClientRobinProtocol(final TransferQueue transferQueue) {
        super(transferQueue);
    }

    /**
     * ecoPlus has no counterpart on this protocol; this method and the other ecoPlus and
     * remote-control commands throw rather than send anything.
     */
    @Override
    public ObdAccessoryInfo getEcoPlusInfo() {
        throw new UnsupportedOperationException("Not supported by device (Lime protocol)");
    }

    @Override
    public ObdAccessoryInfo getRobinEcoInfo() {
        // RobinEco info is read from the LINK 105 configuration block that the device returns for
        // the get request.
        final ProtocolBlockRobinLimeLink105Config link105Config =
                sendAndWaitForResponse(new ProtocolBlockRobinLimeGetLink105Config(), ProtocolBlockRobinLimeLink105Config.class);

        String btAddressAsText = null;
        // Text is built only for a 6-byte address. A null or other-length address leaves
        // btAddressAsText null, while the raw bytes still go into the result.
        if ((link105Config.bluetoothAddress != null) && (link105Config.bluetoothAddress.length == 6)) {
            // Each byte prints as two unsigned hex digits, then is upper-cased: 0x0A and 0xF0 give
            // "0A" and "F0".
            btAddressAsText = String.format(
                    "%02x:%02x:%02x:%02x:%02x:%02x",
                    link105Config.bluetoothAddress[0],
                    link105Config.bluetoothAddress[1],
                    link105Config.bluetoothAddress[2],
                    link105Config.bluetoothAddress[3],
                    link105Config.bluetoothAddress[4],
                    link105Config.bluetoothAddress[5]).toUpperCase();
        }

        // Engine size and power are copied from the config block without conversion.
        return new ObdAccessoryInfo(
                btAddressAsText,
                link105Config.bluetoothAddress,
                link105Config.engineSize_ccm,
                link105Config.enginePower_kw);
    }

    /**
     * Returns null instead of throwing, unlike the other remote-control methods, so callers must
     * check for null.
     */
    @Override
    public RemoteControlInfo getRemoteControlInfo() {
        return null;
    }

    @Override
    public ObdAccessoryType getObdAccessoryType() {
        final ProtocolBlockRobinLimeGetEcoType getEcoTypeRequest = new ProtocolBlockRobinLimeGetEcoType();
        final ProtocolBlockRobinLimeEcoType ecoTypeResponse = sendAndWaitForResponse(getEcoTypeRequest, ProtocolBlockRobinLimeEcoType.class);

        // Defaults to None, and only the LINK_105 eco type changes it to RobinEco, so this client
        // never reports EcoPlus.
        ObdAccessoryType retVal = ObdAccessoryType.None;
        switch (ecoTypeResponse.ecoType) {
            case LINK_105:
                retVal = ObdAccessoryType.RobinEco;
                break;
        }

        return retVal;
    }

    @Override
    public AccessoryInstallationResult installEcoPlus(final byte[] bluetoothAddress_bued, final short engineSize_ccm) {
        throw new UnsupportedOperationException("Not supported by device (Lime protocol)");
    }

    @Override
    public AccessoryInstallationResult installRobinEco(final byte[] bluetoothAddress_bued, final short engineSize_ccm, final short enginePower_kw) {
        final ProtocolBlockRobinLimeSetLink105Config setLink105ConfigMessage = new ProtocolBlockRobinLimeSetLink105Config();

        // The address is wrapped in Nullable as the block requires. The CAK field is not set on
        // install, unlike in uninstallRobinEco.
        setLink105ConfigMessage.bluetoothAddress = new Nullable<byte[]>(bluetoothAddress_bued);
        // The shorts widen to int with their sign kept, so (short) 1598 becomes 1598 and (short)
        // -1 becomes -1.
        setLink105ConfigMessage.engineSize_ccm = (int) engineSize_ccm;
        setLink105ConfigMessage.enginePower_kw = (int) enginePower_kw;

        final ProtocolBlockRobinLimeLink105ConfigResult confirmationResponse = sendAndWaitForResponse(
                setLink105ConfigMessage,
                ProtocolBlockRobinLimeLink105ConfigResult.class);

        // Result code 0 maps to SUCCESS, 1 maps to NEED_CAK, and any other code maps to
        // INVALID_CAK.
        return AccessoryInstallationResult.from(confirmationResponse.resultCode.byteValue());
    }

    @Override
    public AccessoryInstallationResult installRemoteControl(final byte[] bluetoothAddress) {
        throw new UnsupportedOperationException("Not supported by device (Lime protocol)");
    }

    @Override
    public AccessoryInstallationResult uninstallEcoPlus(final byte[] bluetoothAddress, final String cak, final short engineSize_ccm) {
        throw new UnsupportedOperationException("Not supported by device (Lime protocol)");
    }

    @Override
    public AccessoryInstallationResult uninstallRemoteControl(final byte[] bluetoothAddress) {
        throw new UnsupportedOperationException("Not supported by device (Lime protocol)");
    }

    @Override
    public AccessoryInstallationResult uninstallRobinEco(final String cak) {
        // Uninstalling reuses the set-config block. It carries a null address inside Nullable,
        // zero engine size and power, and the caller's CAK.
        final byte[] zeroBluetoothAddress = null;
        final short zeroEngineSize = 0;
        final short zeroMaxPower = 0;

        final ProtocolBlockRobinLimeSetLink105Config deinstallMessage = new ProtocolBlockRobinLimeSetLink105Config();

        deinstallMessage.bluetoothAddress = new Nullable<byte[]>(zeroBluetoothAddress);

        deinstallMessage.cak = cak;

        deinstallMessage.engineSize_ccm = (int) zeroEngineSize;
        deinstallMessage.enginePower_kw = (int) zeroMaxPower;

        final ProtocolBlockRobinLimeLink105ConfigResult deinstallResult = sendAndWaitForResponse(
                deinstallMessage,
                ProtocolBlockRobinLimeLink105ConfigResult.class);

        // The reply is mapped the same way as on install: 0 is SUCCESS, 1 is NEED_CAK and anything
        // else is INVALID_CAK.
        return AccessoryInstallationResult.from(deinstallResult.resultCode.byteValue());
    }
}
