// Stand-in for the installer backend and its OAuth server: log-in, user, version, unit-type mapping, device access
// (Bluetooth PIN, service token, service auth) and per-unit access (linkaccess).
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Handlers of the auth server (token) and of the installer backend's me, version, unitTypeMapping, bluetoothpin,
 * servicetoken, serviceauth and linkaccess endpoints.
 */
final class AccessHandlers {

    /** The account name the app appends to the user name ("user@LINK Toolkit"). */
    static final String ACCOUNT_SUFFIX = "@LINK Toolkit";
    /** DER of OID 1.2.840.10045.4.3.2 (ecdsa-with-SHA256), the signing algorithm service auth names. */
    static final byte[] SIGNING_ALGORITHM_OID = {0x06, 0x08, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04, 0x03, 0x02};
    static final byte[] SIGNER_CERTIFICATE = "CN=Backend stand-in service signer".getBytes(StandardCharsets.UTF_8);

    private final BackendStandIn standIn;

    AccessHandlers(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    void register() {
        standIn.auth("POST", "token", this::token);
        standIn.route("GET", "me", r -> standIn.object().put("profile", standIn.profile)
                .put("userHash", hex(sha256((BackendStandIn.USER + ACCOUNT_SUFFIX).getBytes(StandardCharsets.UTF_8)))));
        standIn.route("POST", "me/changePassword", this::changePassword);
        // Reports fixed version strings plus this class's own appVersion field, not the values of
        // any deployed backend.
        standIn.route("GET", "version", r -> standIn.object().put("backendVersion", "1.0.0-standin")
                .put("majorVersion", "1").put("minorVersion", "0").put("gitHash", "standin")
                .put("appVersion", standIn.appVersion));
        standIn.route("GET", "unitTypeMapping", r -> {
            final ArrayNode mappings = BackendStandIn.MAPPER.createArrayNode();
            for (Map.Entry<String, String> e : StandInUnit.SERIAL_PREFIXES.entrySet()) {
                mappings.addObject().put("serialPrefix", e.getKey()).put("unitType", e.getValue());
            }
            return mappings;
        });
        standIn.route("GET", "bluetoothpin", r -> standIn.object().put("pin", bluetoothPin(r.query("linkaddr"))));
        standIn.route("GET", "servicetoken", r -> standIn.object().put("token",
                serviceToken(r.query("linkaddr"), r.query("deviceaddr"), r.query("magic"))));
        standIn.route("POST", "serviceauth", this::serviceAuth);
        standIn.route("POST", "linkaccess/([^/]+)/checkCak", r -> {
            checkAccess(r.path(0), r.bodyTree());
            return null;
        });
        standIn.route("POST", "linkaccess/([^/]+)", r -> {
            final StandInUnit unit = checkAccess(r.path(0), r.bodyTree());
            final String token = standIn.issueToken();
            standIn.foreignTokens.put(token, unit.serialNo);
            return tokenAnswer(token);
        });
    }

    private Object token(StandInRequest r) {
        final Map<String, String> form = r.form();
        if ("password".equals(form.get("grant_type"))
                && (BackendStandIn.USER + ACCOUNT_SUFFIX).equals(form.get("username"))
                && standIn.password.equals(form.get("password"))) {
            return tokenAnswer(standIn.issueToken());
        }
        throw BackendError.oauth(400, "invalid_grant", "Bad credentials");
    }

    private ObjectNode tokenAnswer(String token) {
        return standIn.object().put("access_token", token).put("expires_in", BackendStandIn.TOKEN_LIFETIME_SECONDS)
                .put("refresh_token", "refresh-" + token);
    }

    private Object changePassword(StandInRequest r) throws Exception {
        final JsonNode change = r.bodyTree();
        final String newPassword = change.path("newPassword").asText("");
        if (!standIn.password.equals(change.path("oldPassword").asText(null))) {
            throw BackendError.code(400, 31);
        }
        if (newPassword.equals(standIn.password)) {
            throw BackendError.code(400, 35);
        }
        if (newPassword.length() < 8) {
            throw BackendError.code(400, 33);
        }
        standIn.password = newPassword;
        return null;
    }

    /**
     * The grant rules: unknown or not activated unit → 41; no CAK → 42; a CAK that does not decode → 2; another
     * customer's CAK → 17; with OSC task credentials the task must be known.
     */
    private StandInUnit checkAccess(String serialNo, JsonNode credentials) {
        final StandInUnit unit = standIn.units.get(serialNo);
        if (unit == null || !unit.isActivated()) {
            throw BackendError.code(403, 41);
        }
        final String cak = credentials.path("cak").asText(null);
        if (cak == null || cak.isEmpty()) {
            throw BackendError.code(403, 42);
        }
        try {
            new CAKAlgorithm().decode(cak);
        } catch (RuntimeException e) {
            throw BackendError.code(403, 2);
        }
        if (!normalizeCak(BackendStandIn.CAK).equals(normalizeCak(cak))) {
            throw BackendError.code(403, 17);
        }
        final String taskId = credentials.path("taskId").asText(null);
        if (taskId != null && !standIn.oscSubTasks.containsKey(taskId)) {
            throw BackendError.code(403, 27);
        }
        return unit;
    }

    static String normalizeCak(String cak) {
        return cak == null ? "" : cak.replace(" ", "").replace("-", "").trim().toUpperCase();
    }

    /**
     * The answer only has the shape of a signed one. The signature is the bare SHA-256 of the
     * serial number's UTF-8 bytes followed by the challenge, computed with no key, and a null
     * challenge hashes as empty. The chain's single entry is the UTF-8 bytes of a name string
     * rather than a certificate. Nothing here is signed with the ECDSA algorithm the OID names.
     */
    private Object serviceAuth(StandInRequest r) throws Exception {
        final JsonNode parameter = r.bodyTree();
        final String serialNo = parameter.path("serialNo").asText("");
        final byte[] challenge = parameter.path("challenge").isNull() ? new byte[0]
                : parameter.path("challenge").binaryValue();
        standIn.unit(serialNo);
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(serialNo.getBytes(StandardCharsets.UTF_8));
        digest.update(challenge == null ? new byte[0] : challenge);
        final ObjectNode answer = standIn.object();
        answer.putArray("signerCertificateChain").add(SIGNER_CERTIFICATE);
        answer.put("signingAlgorithmOid", SIGNING_ALGORITHM_OID);
        answer.put("signature", digest.digest());
        return answer;
    }

    /** The PIN the device stand-in pairs with for this Link address (DeviceSecrets' derivation). */
    static String bluetoothPin(String linkAddress) throws Exception {
        final Class<?> secrets = Class.forName("com.obsatro.stubs.device.DeviceSecrets");
        final Method pin = secrets.getDeclaredMethod("bluetoothPin", String.class);
        pin.setAccessible(true);
        return new String((byte[]) pin.invoke(null, linkAddress), StandardCharsets.US_ASCII);
    }

    /** A service token computed from the Link address, the session (device) address and the magic. */
    static int serviceToken(String linkAddress, String deviceAddress, String magic) {
        final CRC32 crc = new CRC32();
        crc.update((linkAddress + "|" + deviceAddress + "|" + magic).getBytes(StandardCharsets.UTF_8));
        return (int) (crc.getValue() & 0x7FFFFFFF);
    }

    static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    static String hex(byte[] bytes) {
        final StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xFF));
        }
        return s.toString();
    }
}
