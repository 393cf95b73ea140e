// Stand-in for the installer backend and its OAuth server: one HTTP request as a handler of the stand-in sees it.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the backend stand-in: the path parameters matched by its route, the query (or form) parameters,
 * the bearer token and the body.
 */
public final class StandInRequest {

    public final String method;
    public final String path;
    /** The path segments the route's groups matched, in order. */
    public final List<String> pathParams;
    public final Map<String, String> query;
    public final String bearerToken;
    public final byte[] body;

    StandInRequest(String method, String path, List<String> pathParams, String rawQuery, String authorization,
            byte[] body) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = parseForm(rawQuery);
        this.bearerToken = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
        this.body = body;
    }

    public String path(int index) {
        return pathParams.get(index);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** The body as form fields (application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        return parseForm(new String(body, StandardCharsets.UTF_8));
    }

    public <T> T body(Class<T> type) throws IOException {
        return BackendStandIn.MAPPER.readValue(body, type);
    }

    public JsonNode bodyTree() throws IOException {
        return body.length == 0 ? BackendStandIn.MAPPER.createObjectNode() : BackendStandIn.MAPPER.readTree(body);
    }

    static Map<String, String> parseForm(String encoded) {
        final Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            final int eq = pair.indexOf('=');
            final String name = eq < 0 ? pair : pair.substring(0, eq);
            final String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
