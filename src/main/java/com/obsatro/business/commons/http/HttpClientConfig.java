package com.obsatro.business.commons.http;

/**
 * Settings of the {@link SimpleHttpClient}.
 */
public interface HttpClientConfig {

    /**
     * @return a regular expression matching the password part of URLs, which is masked in the log;
     * null if nothing is to be masked
     */
    String getPasswordPattern();

    /**
     * @return the replacement of the password pattern in the log, null for the default
     */
    String getPasswordPatternReplacement();

    /**
     * @return the proxy host, or null for a direct connection
     */
    String getProxyHost();

    /**
     * @return the proxy port, or null for a direct connection
     */
    Integer getProxyPort();

    /**
     * @return the read timeout in milliseconds
     */
    int getReadTimeout();

    /**
     * @return the connection timeout in milliseconds
     */
    int getConnectionTimeout();
}
