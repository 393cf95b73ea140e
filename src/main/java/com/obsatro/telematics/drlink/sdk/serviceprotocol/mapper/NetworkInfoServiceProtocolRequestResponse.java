/*
 * Decodes the network status response into a NetworkInfo by reading fields in strict sequence from
 * one buffer: three single-byte readings, a length-prefixed operator name, a state byte and a
 * length-prefixed SIM id. Every read advances the shared position, so reordering any line shifts
 * all later fields.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkState;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

public class NetworkInfoServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, NetworkInfo> {

    public NetworkInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.NETWORK_STATUS, MessageSignature.Response.NETWORK_STATUS);
    }

    @Override
    public NetworkInfo mapResponseFrom(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        final byte gsmStrength = buffer.get();
        final byte gsmBer = buffer.get();
        final byte gpsSatellites = buffer.get();
        // The two-byte length sizes the array below; buffer.get(array) throws
        // BufferUnderflowException if fewer bytes remain.
        final int networkOperatorNameLength = ServiceProtocolTool.getIntFrom2Bytes(buffer);
        final byte[] networkOperatorNameBytes = new byte[networkOperatorNameLength];
        buffer.get(networkOperatorNameBytes);
        // Decoded with the platform default charset.
        final String networkOperatorName = new String(networkOperatorNameBytes);
        final byte networkStateData = buffer.get();
        final NetworkState networkState;
        // Codes 0 to 3 map to states, for example 2 gives TCP_CONNECTION; any other value,
        // including negative bytes, gives UNKNOWN rather than failing.
        switch (networkStateData) {
            case 0:
                networkState = NetworkState.NO_CONNECTION;
                break;
            case 1:
                networkState = NetworkState.PPP_CONNECTION;
                break;
            case 2:
                networkState = NetworkState.TCP_CONNECTION;
                break;
            case 3:
                networkState = NetworkState.WEBFLEET_CONNECTION;
                break;
            default:
                networkState = NetworkState.UNKNOWN;
                break;
        }
        // Same length-then-bytes layout as the operator name; both lengths are also passed to
        // NetworkInfo.
        final int simIdLength = ServiceProtocolTool.getIntFrom2Bytes(buffer);
        final byte[] simIdBytes = new byte[simIdLength];
        buffer.get(simIdBytes);
        final String simId = new String(simIdBytes);
        return new NetworkInfo(gsmStrength, gsmBer, gpsSatellites, networkState,
                networkOperatorNameLength, simIdLength, networkOperatorName, simId);
    }
}
