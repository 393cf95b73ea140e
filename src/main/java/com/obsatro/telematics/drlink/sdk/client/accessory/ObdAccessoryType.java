/*
 * Kind of OBD accessory present: none, ecoPlus or RobinEco.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

public enum ObdAccessoryType {
    None,

    EcoPlus,
    RobinEco,
}
