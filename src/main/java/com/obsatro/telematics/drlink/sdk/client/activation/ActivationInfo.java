package com.obsatro.telematics.drlink.sdk.client.activation;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString. Any field may be null when a protocol
 * does not supply it.
 */
@Data
@AllArgsConstructor
public class ActivationInfo implements Serializable {

	private static final long HANDOVER_FEATURE_ROLLOUT_DATE = 1610665200000L; // epoch timestamp of 14/01/2021 23:00 UTC

	ActivationState currentActivationState;
	String fleetId;
	Long activationTimestamp;

	/**
	 * @return if activation state is {@link ActivationState#ACTIVATED ACTIVATED}.
	 */
	public boolean isActivated() {
		return currentActivationState == ActivationState.ACTIVATED;
	}

	/**
	 * @return if activation state is {@link ActivationState#EXPIRED EXPIRED}.
	 */
	public boolean isExpired() {
		return currentActivationState == ActivationState.EXPIRED;
	}

	/**
	 * @return true when the activation timestamp is known and lies after the rollout of the handover feature.
	 */
	public boolean isActivatedAfterHandoverFeatureRollout() {
		// The comparison is strict: a timestamp equal to the rollout constant counts as before the
		// rollout.
		return activationTimestamp != null && activationTimestamp > HANDOVER_FEATURE_ROLLOUT_DATE;
	}
}
