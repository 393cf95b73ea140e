/*
 * Immutable value pairing a GenIo function with the ports it is assigned to, plus two indices;
 * only code in this package can create one. Equality and the hash cover all four fields, so two
 * assignments of the same function to the same ports still differ when either index differs.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class GenIoAssignment {

	private final GenIoFunction function;

	private final GenIoPortAssignment portAssignment;
	private final int assignmentIndex;
	private final int featureIndex;

	GenIoAssignment(int assignmentIndex, int featureIndex, GenIoFunction function, GenIoPortAssignment portAssignment) {
		this.assignmentIndex = assignmentIndex;
		this.featureIndex = featureIndex;
		this.function = function;
		this.portAssignment = portAssignment;
	}

	public GenIoFunction getFunction() {
		return function;
	}

	public GenIoPortAssignment getPortAssignment() {
		return portAssignment;
	}

	public int getAssignmentIndex() {
		return assignmentIndex;
	}

	public int getFeatureIndex() {
		return featureIndex;
	}

	/**
	 * Compares runtime classes rather than using instanceof, so a subclass instance never equals a
	 * GenIoAssignment.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		GenIoAssignment that = (GenIoAssignment) o;
		return new EqualsBuilder()
				.append(assignmentIndex, that.assignmentIndex)
				.append(featureIndex, that.featureIndex)
				.append(function, that.function)
				.append(portAssignment, that.portAssignment)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder requires both seed numbers to be odd, and changing them changes every
		// hash value.
		return new HashCodeBuilder(17, 37)
				.append(function)
				.append(portAssignment)
				.append(assignmentIndex)
				.append(featureIndex)
				.toHashCode();
	}

	@Override
	public String toString() {
		return "GenIoAssignment{" +
				"function=" + function +
				", portAssignment=" + portAssignment +
				", assignmentIndex=" + assignmentIndex +
				", featureIndex=" + featureIndex +
				'}';
	}
}
