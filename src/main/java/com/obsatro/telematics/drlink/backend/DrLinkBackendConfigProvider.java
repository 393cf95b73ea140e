/*
 * Maps each backend id to the scheme, host and port of its auth server and its installer backend.
 * The constructor builds a fixed, immutable table once. Lookups treat a null id as the production
 * entry and reject unknown ids. The account name used to qualify login user names is the same for
 * every backend.
 */
package com.obsatro.telematics.drlink.backend;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class DrLinkBackendConfigProvider implements BackendConfigProvider {

    /**
     * Returned for any backend id, so AuthInterceptor appends the same account suffix to every
     * login.
     */
    private static final String LINK_TOOLKIT_ACCOUNT_NAME = "LINK Toolkit";

    public static final String PROD_BACKEND_ID = "prod";
    public static final String TEST_BACKEND_ID = "dev-external";

    /**
     * The outer key is the backend id. Every entry defines both Host values, so for a known id the
     * host lookup cannot fail with the current enum.
     */
    private final Map<String, Map<Host,BackendConfig>> backends;
    
    public DrLinkBackendConfigProvider() {
        // The expected size is only a capacity hint; twelve entries are added. Guava's build
        // rejects duplicate ids with an IllegalArgumentException, so each key below must stay
        // unique.
        final ImmutableMap.Builder<String, Map<Host,BackendConfig>> builder = ImmutableMap.builderWithExpectedSize(4);
        builder.put(PROD_BACKEND_ID, ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("prod", "https", "auth.fleet.example", 443),
                Host.INSTALLER_BACKEND, new BackendConfig("prod", "https", "iapp.fleet.example", 443)
        ));
        builder.put(TEST_BACKEND_ID, ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig(TEST_BACKEND_ID, "https", "dev11-auth.fleet.example", 443),
                Host.INSTALLER_BACKEND, new BackendConfig(TEST_BACKEND_ID, "https", "dev11-iapp.fleet.example", 443)
        ));
        builder.put("s02.sdev11", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("s02.sdev11", "http", "s02.sdev11.dev.example", 9999),
                Host.INSTALLER_BACKEND, new BackendConfig("s02.sdev11", "http", "s02.sdev11.dev.example", 8690)      		
        ));
        builder.put("s02.sdev09", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("s02.sdev09", "http", "s02.sdev09.dev.example", 9999),
                Host.INSTALLER_BACKEND, new BackendConfig("s02.sdev09", "http", "s02.sdev09.dev.example", 8690)      		
        ));        
        builder.put("localhost", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("localhost", "http", "localhost", 8090),
                Host.INSTALLER_BACKEND, new BackendConfig("localhost", "http", "localhost", 8080)
        ));

        // Several entries from here on pair an existing auth server with a separately addressed
        // installer backend, mixing https and plain http.
        builder.put("DevAHost", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("DevAHost", "https", "dev11-auth.fleet.example", 443),
                Host.INSTALLER_BACKEND, new BackendConfig("DevAHost", "http", "10.116.17.6", 8080)
        ));
        builder.put("DevBHomeHost", ImmutableMap.of(
                        Host.AUTH_SERVER, new BackendConfig("DevBHomeHost", "https", "dev11-auth.fleet.example", 443),
                        Host.INSTALLER_BACKEND, new BackendConfig("DevBHomeHost", "http", "192.168.178.58", 8080)
        ));
        builder.put("DevBHost", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("DevBHost", "http", "s02.sdev11.dev.example", 9999),
                Host.INSTALLER_BACKEND, new BackendConfig("DevBHost", "http", "10.116.17.10", 8080)
        ));
        builder.put("DevCHost", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("DevCHost", "http", "s02.sdev11.dev.example", 9999),
                Host.INSTALLER_BACKEND, new BackendConfig("DevCHost", "http", "workstation-1.example", 8080)
    	));

        builder.put("DevDHost", ImmutableMap.of(
                Host.AUTH_SERVER, new BackendConfig("DevDHost", "http", "s02.sdev11.dev.example", 9999),
                Host.INSTALLER_BACKEND, new BackendConfig("DevDHost", "http", "10.116.16.54", 8080)
        ));
        
        builder.put("STAGE-extern", ImmutableMap.of(
        		Host.AUTH_SERVER, new BackendConfig("STAGE-extern", "https", "qa-auth.fleet.example", 443),
                Host.INSTALLER_BACKEND, new BackendConfig("STAGE-extern", "https", "qa-iapp.fleet.example", 443)
        ));
        
        builder.put("STAGE-intern", ImmutableMap.of(
        		Host.AUTH_SERVER, new BackendConfig("STAGE-intern", "https", "qa-auth.fleet.example", 443),
                Host.INSTALLER_BACKEND, new BackendConfig("STAGE-intern", "http", "qa-installerbackend-1.dev.example", 8080)
        ));
        
        // The map is immutable, so the table cannot change after construction.
        backends = builder.build();
    }

    @Override
    public BackendConfig getBackendConfig(String backendId) {
        // The single-argument form always resolves the installer backend host, never the auth
        // server.
        return getBackendConfig(backendId, Host.INSTALLER_BACKEND);
    }

    @Override
    public BackendConfig getBackendConfig(String backendId, Host host) {
        // A null id selects "prod". An unknown id such as "qa" fails here, and the message shows
        // the id exactly as it was passed.
        final Map<Host,BackendConfig> backend = backends.get(backendId == null ? PROD_BACKEND_ID : backendId);
        if (backend == null) {
            throw new IllegalArgumentException("unknown backend: " + backendId);
        }
        final BackendConfig config = backend.get(host);
        // Reachable only if host is null or an entry lacks that host.
        if (config == null) {
            throw new IllegalArgumentException("unknown host: " + host);
        }
        return config;
    }

    @Override
    public String getAccountName(String backendId) {
    	// The backendId argument is ignored.
    	return LINK_TOOLKIT_ACCOUNT_NAME;
    }

}
