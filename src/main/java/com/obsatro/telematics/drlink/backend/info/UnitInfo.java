package com.obsatro.telematics.drlink.backend.info;

import com.obsatro.telematics.drlink.backend.activation.UnitActivationState;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
@NoArgsConstructor(force = true)
public class UnitInfo {
    /**
     * State of the DR Unit
     */
    private final UnitActivationState unitActivationState;
    /**
     * Unit activation timestamp
     */
    private final Long activationTimestamp;
    /**
     * DR Unit SW release/revision
     */
    private final String release;
    /**
     * DR Unit HW version/revision
     */
    private final String hwVersion;
}
