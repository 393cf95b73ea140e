/*
 * Immutable tariff feature flags, mapped to and from JSON and also buildable through a Lombok
 * builder.
 */
package com.obsatro.telematics.drlink.backend.tariff;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
@NoArgsConstructor(force = true)
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@ToString
public class TariffParameters {

    /**
     * Boxed Boolean keeps null distinct from false, so an absent flag stays null and is left out
     * of output JSON.
     */
    Boolean acceleration;
    Boolean bornaLb;
    Boolean bornaWt;
    Boolean can;
    Boolean crashDetection;
    Boolean dt;
    Boolean dtRdl;
    Boolean dtRdlOnly;
    Boolean ecolink;
    Boolean fms;
    Boolean maintenances;
    Boolean malfunctions;
    Boolean minimalFeatures;
    Boolean plugtown;
    Boolean trackOnly;
    Boolean tracking;
}
