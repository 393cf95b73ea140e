/*
 * Sends an uninstall request carrying a length-prefixed, upper-cased pin code. It decodes the
 * first byte of the reply into an AccessoryInstallationResult, reusing the OBD accessory
 * installation response signature.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.accessory.AccessoryInstallationResult;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RobinEcoDeinstallationServiceProtocolRequest extends
        AbstractServiceProtocolRequestResponse<String, AccessoryInstallationResult> {

    public RobinEcoDeinstallationServiceProtocolRequest() {
        super(MessageSignature.Request.UNINSTALL_ROBIN_ECO,
                MessageSignature.Response.OBD_ACCESSORY_INSTALLATION);
    }

    @Override
    protected byte[] mapRequestParameter(final String pinCode) {
        // pin code is sent in upper case
        final String upperCasePinCode = pinCode.toUpperCase();
        // The size counts one byte per character of the upper-case pin; for example, "ab12"
        // becomes "AB12" and is sent as 00 04 followed by the four character bytes.
        final int bytes = 2 + upperCasePinCode.length();
        final ByteBuffer buffer = ByteBuffer.allocate(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putShort((short) upperCasePinCode.length());
        buffer.put(upperCasePinCode.getBytes());
        return buffer.array();
    }

    @Override
    public AccessoryInstallationResult mapResponseFrom(final byte[] data) {
        // Only the first byte of the reply is read.
        return AccessoryInstallationResult.from(ByteBuffer.wrap(data).get());
    }
}
