package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

import android.content.Context;
import android.content.res.Resources;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.google.common.base.Preconditions;
import com.obsatro.business.commons.tools.QuietClose;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.rule.GenIoAssignmentRule;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;
import com.obsatro.telematics.drlink.commons.version.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Loads the JSON I/O assignment rule that matches a unit type and firmware version from raw
 * resources.
 */
public class GenIoService {

    private static final Logger LOG = Logger.getLogger(GenIoService.class);

    private final ObjectMapper mapper;


    public GenIoService() {
        mapper = new ObjectMapper();
        // The Guava module lets rule classes use Guava collection types.
        mapper.registerModule(new GuavaModule());
        // Rule files may contain comments, and unknown properties are ignored instead of failing
        // the parse.
        mapper.enable(JsonParser.Feature.ALLOW_COMMENTS);
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }


    /**
     * The rule file is read and parsed again on every call; nothing is cached. A read or parse
     * failure becomes an IllegalArgumentException, and the stream is closed in every case.
     */
    private GenIoAssignmentRule loadRule(Context context, int ruleResource) {

        InputStream is = null;
        try {
            Resources resources = context.getResources();
            is = resources.openRawResource(ruleResource);
            GenIoAssignmentRule ioAssignmentRule = mapper.readValue(is, GenIoAssignmentRule.class);
            LOG.info("successfully loaded i/o rule " + ruleResource);
            return ioAssignmentRule;
        } catch (IOException e) {
            throw new IllegalArgumentException("unable to read IO2 assignment rule " + ruleResource, e);
        } finally {
            QuietClose.silently(is);
        }
    }


    /**
     * Creates and setups the GenIoBuilder based on the {@link UnitConfig} and {@link Version} that is passed.
     *
     * @param context    Android context
     * @param unitConfig {@link  UnitConfig}
     * @param version    {@link Version}
     * @return GenIoBuilder that is ready to be used to build your GenIoAssignments
     */
    public GenIoBuilder create(
            Context context,
            UnitConfig unitConfig,
            Version version) {
        UnitType unitType = unitConfig.getUnitType();
        // Each builder gets a freshly loaded rule, so builders never share rule state.
        GenIoAssignmentRule rule = getRule(context, unitType, version);
        return new GenIoBuilder(rule, unitConfig);
    }


    /**
     * @return Set of all unit types supporting the GEN-IO rules.
     */
    public Set<UnitType> getSupportedUnitTypes() {
        // Only unit types that report GEN-IO rules are included. The result is an EnumSet, so it
        // iterates in declaration order.
        return ListUtil.copyTo(Arrays.asList(UnitType.values()), UnitType::hasGenIoRules, EnumSet.noneOf(UnitType.class));
    }


    /**
     * Returns the corresponding GenIoAssignmentRule for the specified UnitType and Firmware Version<br>
     *
     * @param context        the Android context
     * @param unitType       the type of unit
     * @param firmwareVersion the Firmware version, used to select the corresponding GenIoAssignmentRule based on the Unit type and Firmware Version
     * @return The GenIoAssignmentRule for the specified UnitType
     */
    public GenIoAssignmentRule getRule(Context context, UnitType unitType, Version firmwareVersion) {
        Integer genIoRuleResId = unitType.getGenIoRuleResId(firmwareVersion);
        // A unit type with no rule resource for this version fails here with NullPointerException,
        // before any resource is opened.
        Preconditions.checkNotNull(genIoRuleResId, "%s not supported", unitType);
        return loadRule(context, genIoRuleResId);
    }
}
