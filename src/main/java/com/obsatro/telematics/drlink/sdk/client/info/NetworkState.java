/*
 * Connection states that a device can report in a NetworkInfo snapshot.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

public enum NetworkState {
    NO_CONNECTION,
    PPP_CONNECTION,
    TCP_CONNECTION,
    WEBFLEET_CONNECTION,
    UNKNOWN
}
