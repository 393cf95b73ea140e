/*
 * Answers questions about a GenIoAssignmentRule: its groups, features and the logbook feature's
 * constraint sets are indexed by name once, and fixed two-way maps translate between backend
 * unit-configuration enums and GenIoFunction values. Ordinary features map one-to-one to functions
 * through FEATURE_MAP. The logbook feature stands for several functions, one for each output mode
 * 2 value in LOGBOOK_FEATURE_MAP. Buttons that carry only the older output mode are first
 * translated through LOGBOOK_OUTPUT_MODE_MAP, and port assignments are built by resolving group
 * names through the group index.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Maps;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoAssignmentRule;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoFeature;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoGroup;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoLogbookConstraintSet;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentFeature;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookButton;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigLogbookViaIoOutputMode2;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GenIoAssignmentRuleAccess {

	/**
	 * Used through its inverse to translate the older output mode into output mode 2; PWZ_LEDS has
	 * no counterpart, so no older value ever resolves to it.
	 */
	private static final BiMap<UnitConfigLogbookViaIoOutputMode2, UnitConfigLogbookViaIoOutputMode> LOGBOOK_OUTPUT_MODE_MAP;

	static {
		ImmutableBiMap.Builder<UnitConfigLogbookViaIoOutputMode2, UnitConfigLogbookViaIoOutputMode> builder = ImmutableBiMap.builder();
		builder.put(UnitConfigLogbookViaIoOutputMode2.NONE, UnitConfigLogbookViaIoOutputMode.NONE);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_BUSINESS, UnitConfigLogbookViaIoOutputMode.ON_ON_BUSINESS);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_PRIVATE, UnitConfigLogbookViaIoOutputMode.ON_ON_PRIVATE);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_PRIVATE_WITH_BUSINESS_ALERT,
				UnitConfigLogbookViaIoOutputMode.ON_ON_PRIVATE_WITH_BUSINESS_ALERT);
		LOGBOOK_OUTPUT_MODE_MAP = builder.build();
	}

	/**
	 * As a BiMap, every function here must be distinct, and build() throws if a function is put
	 * twice. Its key set decides which functions count as logbook functions.
	 */
	private static final BiMap<UnitConfigLogbookViaIoOutputMode2, GenIoFunction> LOGBOOK_FEATURE_MAP;

	static {
		ImmutableBiMap.Builder<UnitConfigLogbookViaIoOutputMode2, GenIoFunction> builder = ImmutableBiMap.builder();
		builder.put(UnitConfigLogbookViaIoOutputMode2.NONE, GenIoFunction.CONTROL_LOGBOOK_VIA_INPUT);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_BUSINESS, GenIoFunction.SIGNAL_BUSINESS_MODE);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_PRIVATE, GenIoFunction.SIGNAL_PRIVATE_MODE);
		builder.put(UnitConfigLogbookViaIoOutputMode2.ON_WHEN_PRIVATE_WITH_BUSINESS_ALERT, GenIoFunction.PRIVACY_BUTTON);
		builder.put(UnitConfigLogbookViaIoOutputMode2.PWZ_LEDS, GenIoFunction.PWZ_SWITCH);
		LOGBOOK_FEATURE_MAP = builder.build();
	}

	/**
	 * LOGBOOK has no entry, which makes getFeature fall back to it and getFunction reject it.
	 */
	private static final BiMap<UnitConfigIoAssignmentFeature, GenIoFunction> FEATURE_MAP;

	static {
		ImmutableBiMap.Builder<UnitConfigIoAssignmentFeature, GenIoFunction> builder = ImmutableBiMap.builder();
		builder.put(UnitConfigIoAssignmentFeature.PLUGTOWN, GenIoFunction.PRO_2020);
		builder.put(UnitConfigIoAssignmentFeature.TACHOGRAPH, GenIoFunction.DIGITAL_TACHOGRAPH);
		builder.put(UnitConfigIoAssignmentFeature.IDLING_INPUT, GenIoFunction.REPORT_IDLING);
		builder.put(UnitConfigIoAssignmentFeature.DIGITAL_INPUT, GenIoFunction.DIGITAL_INPUT);
		builder.put(UnitConfigIoAssignmentFeature.DRIVER_ASSIGNMENT, GenIoFunction.DRIVER_IDENTIFICATION);
		builder.put(UnitConfigIoAssignmentFeature.DIGITAL_OUTPUT, GenIoFunction.DIGITAL_OUTPUT);

		FEATURE_MAP = builder.build();
	}

	private final Map<UnitConfigIoAssignmentGroup, GenIoGroup> groupsByNames;
	private final Map<UnitConfigIoAssignmentFeature, GenIoFeature> featuresByNames;
	private final Map<UnitConfigLogbookViaIoOutputMode2, GenIoLogbookConstraintSet> logbookFeaturesByNames;

	/**
	 * uniqueIndex throws IllegalArgumentException on duplicate names. The rule must also contain a
	 * LOGBOOK feature, or reading its constraints throws a NullPointerException.
	 */
	public GenIoAssignmentRuleAccess(GenIoAssignmentRule genIoAssignmentRule) {
		groupsByNames = Maps.uniqueIndex(genIoAssignmentRule.getGroups(), GenIoGroup::getName);
		featuresByNames = Maps.uniqueIndex(genIoAssignmentRule.getFeatures(), GenIoFeature::getName);
		logbookFeaturesByNames = Maps.uniqueIndex(featuresByNames.get(UnitConfigIoAssignmentFeature.LOGBOOK).getLogbookConstraints(),
				GenIoLogbookConstraintSet::getOutputMode2);
	}

	/**
	 * Returns null when the rule lacks the feature that the function belongs to.
	 */
	public GenIoFeature getRuleFeature(GenIoFunction ioFunction) {
		return getRuleFeature(getFeature(ioFunction));
	}

	public UnitConfigIoAssignmentFeature getFeature(GenIoFunction ioFunction) {
		// Any function not in FEATURE_MAP is treated as logbook: SIGNAL_BUSINESS_MODE gives
		// LOGBOOK, while DIGITAL_OUTPUT gives DIGITAL_OUTPUT.
		UnitConfigIoAssignmentFeature feature = FEATURE_MAP.inverse().get(ioFunction);
		return feature == null ? UnitConfigIoAssignmentFeature.LOGBOOK : feature;
	}

	private GenIoFeature getRuleFeature(UnitConfigIoAssignmentFeature feature) {
		return featuresByNames.get(feature);
	}

	public GenIoFunction getLogbookFunction(UnitConfigLogbookButton button) {
		UnitConfigLogbookViaIoOutputMode2 outputMode2 = getOutputMode2(button);
		return LOGBOOK_FEATURE_MAP.get(outputMode2);
	}

	private UnitConfigLogbookViaIoOutputMode2 getOutputMode2(UnitConfigLogbookButton button) {
		// Output mode 2 wins when set; otherwise the older mode is translated, so ON_ON_PRIVATE
		// becomes ON_WHEN_PRIVATE and then SIGNAL_PRIVATE_MODE. If neither mode is mapped, the
		// result is null.
		UnitConfigLogbookViaIoOutputMode2 outputMode2 = button.getOutputMode2();
		return outputMode2 == null ?
				LOGBOOK_OUTPUT_MODE_MAP.inverse().get(button.getOutputMode())
				: outputMode2;
	}

	public Collection<GenIoFunction> getLogbookFunctions(GenIoFeature logbookFeature) {
		// Only the logbook feature has constraint sets, so other features are rejected. The list
		// follows the order of the constraint sets, one function per set.
		Preconditions.checkArgument(isLogbookFeature(logbookFeature), "feature is not logbook, feature=%s", logbookFeature);
		List<GenIoFunction> res = new ArrayList<>();
		for (GenIoLogbookConstraintSet logbookConstraint : logbookFeature.getLogbookConstraints()) {
			res.add(LOGBOOK_FEATURE_MAP.get(logbookConstraint.getOutputMode2()));
		}
		return res;
	}

	public boolean isLogbookFeature(GenIoFeature feature) {
		return isLogbookFeature(feature.getName());
	}

	private boolean isLogbookFeature(UnitConfigIoAssignmentFeature feature) {
		return UnitConfigIoAssignmentFeature.LOGBOOK.equals(feature);
	}

	public GenIoLogbookConstraintSet getLogbookRuleFeature(GenIoFunction ioFunction) {
		// Throws IllegalArgumentException for a non-logbook function, and returns null if the rule
		// has no constraint set for that output mode.
		UnitConfigLogbookViaIoOutputMode2 outputMode2 = getOutputMode2(ioFunction);
		return logbookFeaturesByNames.get(outputMode2);
	}

	private UnitConfigLogbookViaIoOutputMode2 getOutputMode2(GenIoFunction function) {
		UnitConfigLogbookViaIoOutputMode2 outputMode2 = LOGBOOK_FEATURE_MAP.inverse().get(function);
		Preconditions.checkArgument(outputMode2 != null, "unknown logbook feature %s", function);
		return outputMode2;
	}

	/**
	 * Checks the function against the logbook map, whereas the overload for backend assignments
	 * compares the feature with LOGBOOK.
	 */
	public boolean isLogbookAssignment(GenIoAssignment ioAssignment) {
		return isLogbookFunction(ioAssignment.getFunction());
	}

	public boolean isLogbookFunction(GenIoFunction function) {
		return LOGBOOK_FEATURE_MAP.inverse().containsKey(function);
	}

	public boolean isLogbookAssignment(UnitConfigIoAssignment assignment) {
		return isLogbookFeature(assignment.getFeature());
	}

	public GenIoFunction getFunctionForAssignment(UnitConfigIoAssignment assignment) {
		return getFunction(assignment.getFeature());
	}

	/**
	 * Rejects LOGBOOK and any feature without a function, so callers check isLogbookAssignment or
	 * isLogbookFeature first.
	 */
	private GenIoFunction getFunction(UnitConfigIoAssignmentFeature feature) {
		GenIoFunction function = FEATURE_MAP.get(feature);
		Preconditions.checkArgument(function != null, "feature %s is unknown or logbook", feature);
		return function;
	}

	public GenIoFunction getFunctionForRuleFeature(GenIoFeature genioFeature) {
		return getFunction(genioFeature.getName());
	}

	/**
	 * Each inner list of group names in the constraint set becomes one GenIoPortAssignment
	 * spanning all those groups together.
	 */
	public List<GenIoPortAssignment> getLogbookPortAssignments(GenIoLogbookConstraintSet genioLogbookRuleFeature) {
		return ListUtil.copyOf(genioLogbookRuleFeature.getPortAssignments(), this::toPortGroupAssignments);
	}

	private GenIoPortAssignment toPortGroupAssignments(List<UnitConfigIoAssignmentGroup> names) {
		return new GenIoPortAssignment(ListUtil.copyOf(names, this::getGroup));
	}

	/**
	 * Returns null for a group name the rule does not define.
	 */
	public GenIoGroup getGroup(UnitConfigIoAssignmentGroup name) {
		return groupsByNames.get(name);
	}

	public List<GenIoPortAssignment> getPortAssignments(GenIoFeature genioFeature) {
		// Unlike the logbook case, each group of an ordinary feature becomes its own single-group
		// port assignment.
		Preconditions.checkArgument(!isLogbookFeature(genioFeature), "logbook feature not allowed");
		return ListUtil.copyOf(genioFeature.getGroups(), name -> new GenIoPortAssignment(getGroup(name)));
	}
}
