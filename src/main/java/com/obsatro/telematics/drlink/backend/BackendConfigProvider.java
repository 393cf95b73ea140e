package com.obsatro.telematics.drlink.backend;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

/**
 * Resolves scheme, host and port for a backend id and a host role.
 */
public interface BackendConfigProvider {

    enum Host {
        AUTH_SERVER("auth-server"),
        INSTALLER_BACKEND("installer-backend"),
        ;
        
        /**
         * uniqueIndex fails at class initialisation if two hosts share an id, so ids must stay
         * unique.
         */
        private static final Map<String, Host> HOST_BY_ID = Maps.uniqueIndex(Arrays.asList(Host.values()), Host::getId);

        private final String id;
        
        private Host(String id) {
            this.id = id;
        }
        
        /**
         * Gets the id of this host.
         * @return id
         */
        public String getId() {
            return id;
        }
        
        /**
         * Looks up a host by id.
         * @param id id of the host to look up
         * @return host associated with the id (not null)
         * @throws NullPointerException in case no host exists for given id
         */
        public static Host getById(String id) {
            final Host result = HOST_BY_ID.get(id);
            // An unknown id, including null, throws NullPointerException with the id in the
            // message.
            Preconditions.checkNotNull(result, "unknown host with id %s", id);
            return result;
        }
    }
    
    /**
     * Plain value holder. The fields are neither validated nor checked against each other.
     */
    class BackendConfig {
        public final String id;
        public final String scheme;
        public final String host;
        public final int port;
        
        public BackendConfig(String id, String scheme, String host, int port) {
            this.id = id;
            this.scheme = scheme;
            this.host = host;
            this.port = port;
        }
    }

    /**
     * Get the host data for given backend id of an unspecific host.
     * 
     * @param backendId a backend id, may be null which addresses the default (production) backend
     * @return backend configuration
     * @throws IllegalArgumentException in case the backendId does not exist
     */
    public BackendConfig getBackendConfig(String backendId);
    
    /**
     * Get the host data for given backend id.
     * 
     * @param backendId a backend id, may be null which addresses the default (production) backend
     * @param host the desired host
     * @return backend configuration
     * @throws IllegalArgumentException in case the backendId or host does not exist
     */
    public BackendConfig getBackendConfig(String backendId, Host host);

    /**
     * Gets the account name for given backend id.
     * @param backendId
     * @return account name, never null
     */
    public String getAccountName(String backendId);

}
