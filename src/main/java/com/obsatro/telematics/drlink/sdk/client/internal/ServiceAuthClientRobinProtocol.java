/*
 * Runs the service-session handshake over the Robin protocol transfer queue. Each method builds a
 * protocol request block, passes it with the expected response class to the inherited
 * sendAndWaitForResponse, and maps the typed response to SDK types. A caller first calls
 * requestLogin; only when the state is AUTHENTICATION_NEEDED does it need the returned challenge
 * and serial to sign and then call requestAuth.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;
import com.obsatro.telematics.drlink.sdk.robinprotocol.AbstractClientRobinProtocol;
import com.obsatro.telematics.drlink.sdk.robinprotocol.TransferQueue;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheePingRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheePingResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeServiceSessionAuthRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeServiceSessionAuthResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeServiceSessionLoginRequest;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeServiceSessionLoginResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeAuthResult;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeLoginLevel;

import java.util.Arrays;

public class ServiceAuthClientRobinProtocol
        extends AbstractClientRobinProtocol
        implements ServiceAuthClient {

    public ServiceAuthClientRobinProtocol(TransferQueue transferQueue) {
        super(transferQueue);

    }

    @Override
    public ServiceAuthLoginInfo requestLogin(ServiceAuthLoginLevel loginLevel) {
        ProtocolBlockRobinLycheeServiceSessionLoginRequest request = new ProtocolBlockRobinLycheeServiceSessionLoginRequest();
        // A null loginLevel makes this switch throw NullPointerException; any level not listed
        // here falls back to the protocol DEFAULT level.
        switch (loginLevel) {
            case DIAGNOSIS:
                request.level = ProtocolEnumRobinLycheeLoginLevel.DIAGNOSIS;
                break;
            case INSTALLER:
                request.level = ProtocolEnumRobinLycheeLoginLevel.INSTALLER;
                break;
            default:
                request.level = ProtocolEnumRobinLycheeLoginLevel.DEFAULT;
                break;
        }

        ProtocolBlockRobinLycheeServiceSessionLoginResponse response = sendAndWaitForResponse(request, ProtocolBlockRobinLycheeServiceSessionLoginResponse.class);

        ServiceAuthLoginInfo loginInfo = new ServiceAuthLoginInfo();
        // Only the two statuses below produce a result; any other status becomes an
        // ErrorCodeRuntimeException with LINK_PROTOCOL_FAILURE and the status text, so callers
        // never see a partly filled info.
        switch (response.status) {
            case LOGGED_IN:
                loginInfo.state = ServiceAuthLoginState.LOGGED_IN;
                break;

            // challenge and serialNo are set only in this branch; after LOGGED_IN both stay null.
            case AUTHENTICATION_NEEDED:
                loginInfo.state = ServiceAuthLoginState.AUTHENTICATION_NEEDED;
                loginInfo.challenge = response.challenge;
                loginInfo.serialNo = response.serial;
                break;

            default:
                throw new ErrorCodeRuntimeException(DrLinkSdkErrorCode.LINK_PROTOCOL_FAILURE, "requestLogin status " + response.status);
        }

        return loginInfo;
    }

    @Override
    public boolean requestAuth(byte[][] signatureCertificates, byte[] signatureAlgorithm, byte[] signature) {
        ProtocolBlockRobinLycheeServiceSessionAuthRequest request = new ProtocolBlockRobinLycheeServiceSessionAuthRequest();
        // Arrays.asList wraps the caller's array without copying it, so later writes to that array
        // show through the request; a null array throws NullPointerException.
        request.signatureCertificates = Arrays.asList(signatureCertificates);
        request.signatureAlgorithm = signatureAlgorithm;
        request.signature = signature;
        ProtocolBlockRobinLycheeServiceSessionAuthResponse response = sendAndWaitForResponse(request, ProtocolBlockRobinLycheeServiceSessionAuthResponse.class);

        // Any result other than ACCESS_GRANTED, including other grant-like values, yields false.
        return response.result == ProtocolEnumRobinLycheeAuthResult.ACCESS_GRANTED;
    }

    @Override
    public void sendPing() {
        ProtocolBlockRobinLycheePingRequest request = new ProtocolBlockRobinLycheePingRequest();
        // The response is thrown away; the call is made only for the request and response round
        // trip.
        sendAndWaitForResponse(request, ProtocolBlockRobinLycheePingResponse.class);
    }
}
