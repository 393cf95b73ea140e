package com.obsatro.telematics.drlink.backend.accesscontrol;

/**
 * Signed answer of the backend to a service authorisation challenge. In JSON each byte array is a
 * base64 string and the certificate chain an array of base64 strings.
 */
public final class ServiceAuth {

    private byte[][] signerCertificateChain;

    private byte[] signingAlgorithmOid;

    private byte[] signature;

    public ServiceAuth() {
    }

    public ServiceAuth(byte[][] signerCertificateChain, byte[] signingAlgorithmOid, byte[] signature) {
        this.signerCertificateChain = signerCertificateChain;
        this.signingAlgorithmOid = signingAlgorithmOid;
        this.signature = signature;
    }

    public byte[][] getSignerCertificateChain() {
        return signerCertificateChain;
    }

    public byte[] getSigningAlgorithmOid() {
        return signingAlgorithmOid;
    }

    public byte[] getSignature() {
        return signature;
    }
}
