/*
 * Converts a version record of seven integers and one optional short string, stored under keys
 * 0x0001 to 0x0008, to and from a CompoundAttribute. Incoming attributes are turned into instances
 * through FACTORY, which calls a private decoding constructor. Outgoing values go through encode,
 * which first checks the seven required integers, then optionally checks value and length ranges,
 * and then writes every element. Neither decode nor encode runs its checks during the other step,
 * so a decoded instance can hold values that a later range-checked encode rejects.
 */
package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinKiwiDongleVersionInfo extends ProtocolStruct {

    /**
     * This is the only way outside code can build an instance directly from an attribute, because
     * the decoding constructor is private.
     */
    public static final IProtocolStructFactory<ProtocolStructRobinKiwiDongleVersionInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinKiwiDongleVersionInfo>() {

        @Override
        public ProtocolStructRobinKiwiDongleVersionInfo create(CompoundAttribute _source) throws AttributeAccessException {
            return new ProtocolStructRobinKiwiDongleVersionInfo(_source);
        }

    };

    // SPEC - element validation sets

    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(0x0001, 0x0002, 0x0003, 0x0004, 0x0005, 0x0006, 0x0007);

    /**
     * Key 0x0008, applicationType, is non-nullable but not required. It may be absent, but if it
     * is present it must carry a value.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(0x0001, 0x0002, 0x0003, 0x0004, 0x0005, 0x0006, 0x0007, 0x0008);

    // SPEC - element ranges

    public static final Range NUMBERRANGE_HARDWAREVERSION = RangesRobinKiwi.NUMBER_VERSIONNUMBER;

    public static final Range NUMBERRANGE_LOADERMAJORVERSION = RangesRobinKiwi.NUMBER_VERSIONNUMBER;

    public static final Range NUMBERRANGE_LOADERMINORVERSION = RangesRobinKiwi.NUMBER_VERSIONNUMBER;

    /**
     * The build-number range covers 0 to 65535, while the major, minor, and hardware version
     * ranges cover 0 to 255. A loaderBuild of 300 therefore falls inside its range, but a
     * loaderMajorVersion of 300 does not.
     */
    public static final Range NUMBERRANGE_LOADERBUILD = RangesRobinKiwi.NUMBER_BUILDNUMBER;

    public static final Range NUMBERRANGE_APPLICATIONMAJORVERSION = RangesRobinKiwi.NUMBER_VERSIONNUMBER;

    public static final Range NUMBERRANGE_APPLICATIONMINORVERSION = RangesRobinKiwi.NUMBER_VERSIONNUMBER;

    public static final Range NUMBERRANGE_APPLICATIONBUILD = RangesRobinKiwi.NUMBER_BUILDNUMBER;

    /**
     * This is a length range of 0 to 4, so an applicationType of four characters falls within it
     * and one of five does not.
     */
    public static final Range ELEMENTLENGTHRANGE_APPLICATIONTYPE = RangesRobinKiwi.LENGTH_APPLICATIONTYPE;

    // SPEC - struct elements

    public Integer hardwareVersion = null;
    public Integer loaderMajorVersion = null;
    public Integer loaderMinorVersion = null;
    public Integer loaderBuild = null;
    public Integer applicationMajorVersion = null;
    public Integer applicationMinorVersion = null;
    public Integer applicationBuild = null;
    /**
     * This is the only optional element. It has no required check in encode and is written and
     * read with the optional string calls.
     */
    public String applicationType = null;

    // life

    public ProtocolStructRobinKiwiDongleVersionInfo() {

    }

    /**
     * Private so that decoding from an attribute goes through FACTORY. The public no-argument
     * constructor is for building values to encode.
     */
    private ProtocolStructRobinKiwiDongleVersionInfo(CompoundAttribute _source) throws AttributeAccessException {
        decode(_source);
    }

    // implementation of ProtocolStruct

    @Override
    public CompoundAttribute encode(boolean _skipRangeChecks) throws AttributeAccessException {

        // check 'requiredOut'
        checkRequired(hardwareVersion, "dongleVersionInfo", "hardwareVersion");
        checkRequired(loaderMajorVersion, "dongleVersionInfo", "loaderMajorVersion");
        checkRequired(loaderMinorVersion, "dongleVersionInfo", "loaderMinorVersion");
        checkRequired(loaderBuild, "dongleVersionInfo", "loaderBuild");
        checkRequired(applicationMajorVersion, "dongleVersionInfo", "applicationMajorVersion");
        checkRequired(applicationMinorVersion, "dongleVersionInfo", "applicationMinorVersion");
        checkRequired(applicationBuild, "dongleVersionInfo", "applicationBuild");

        // When true, _skipRangeChecks bypasses every value and length check, but the required
        // checks above still run.
        if (!_skipRangeChecks) {

            // check 'allowedRangeOuts'
            checkRange(NUMBERRANGE_HARDWAREVERSION, hardwareVersion, "dongleVersionInfo", "hardwareVersion");
            checkRange(NUMBERRANGE_LOADERMAJORVERSION, loaderMajorVersion, "dongleVersionInfo", "loaderMajorVersion");
            checkRange(NUMBERRANGE_LOADERMINORVERSION, loaderMinorVersion, "dongleVersionInfo", "loaderMinorVersion");
            checkRange(NUMBERRANGE_LOADERBUILD, loaderBuild, "dongleVersionInfo", "loaderBuild");
            checkRange(NUMBERRANGE_APPLICATIONMAJORVERSION, applicationMajorVersion, "dongleVersionInfo", "applicationMajorVersion");
            checkRange(NUMBERRANGE_APPLICATIONMINORVERSION, applicationMinorVersion, "dongleVersionInfo", "applicationMinorVersion");
            checkRange(NUMBERRANGE_APPLICATIONBUILD, applicationBuild, "dongleVersionInfo", "applicationBuild");

            // applicationType is checked against its length range even though it may be null.
            checkRange(ELEMENTLENGTHRANGE_APPLICATIONTYPE, applicationType, "dongleVersionInfo", "applicationType");
        }

        // Built only after the required checks, and the range checks when they are enabled, have
        // all run.
        CompoundAttribute _result = new CompoundAttribute();

        try {

            _result.putInteger(0x0001, hardwareVersion);
            _result.putInteger(0x0002, loaderMajorVersion);
            _result.putInteger(0x0003, loaderMinorVersion);
            _result.putInteger(0x0004, loaderBuild);
            _result.putInteger(0x0005, applicationMajorVersion);
            _result.putInteger(0x0006, applicationMinorVersion);
            _result.putInteger(0x0007, applicationBuild);
            // The optional put lets applicationType stay unset while the seven integers are always
            // written.
            _result.putStringOptional(0x0008, applicationType);

        } catch (Exception _e) {
            // Struct errors use AttributeAccessException instead of MessageSyntaxException, with
            // the cause kept and the struct name prefixed.
            throw new AttributeAccessException("/encode: struct 'dongleVersionInfo': encoding error: " + _e.getMessage(), _e);
        }

        return _result;

    }

    @Override
    public void decode(CompoundAttribute _source) throws AttributeAccessException {

        try {

            // Here setContext runs inside the try block, so a null _source is reported as an
            // AttributeAccessException.
            _source.setContext(this.getClass().getName());


            // check for required elements according to 'requiredOut'
            _source.checkRequired(REQUIRED_ELEMENTS);

            // check for illegal NULL elements (elements that are set to NULL and at the same time in 'notNullableOut')
            _source.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // element 'hardwareVersion'
            hardwareVersion = _source.getIntegerRequired(0x0001);

            // element 'loaderMajorVersion'
            loaderMajorVersion = _source.getIntegerRequired(0x0002);

            // element 'loaderMinorVersion'
            loaderMinorVersion = _source.getIntegerRequired(0x0003);

            // element 'loaderBuild'
            loaderBuild = _source.getIntegerRequired(0x0004);

            // element 'applicationMajorVersion'
            applicationMajorVersion = _source.getIntegerRequired(0x0005);

            // element 'applicationMinorVersion'
            applicationMinorVersion = _source.getIntegerRequired(0x0006);

            // element 'applicationBuild'
            applicationBuild = _source.getIntegerRequired(0x0007);

            // element 'applicationType'
            applicationType = _source.getStringOptional(0x0008);

        } catch (Exception _e) {
            // Fields are assigned in key order before this point, so if a later read fails, the
            // earlier fields have already been overwritten.
            throw new AttributeAccessException("/decode: struct 'dongleVersionInfo': decoding error: " + _e.getMessage(), _e);
        }

    }

    @Override
    protected void toStringAttributes(ToStringBuilder _sb) {

        toStringAttribute(_sb, 0x0001, "hardwareVersion", hardwareVersion);
        toStringAttribute(_sb, 0x0002, "loaderMajorVersion", loaderMajorVersion);
        toStringAttribute(_sb, 0x0003, "loaderMinorVersion", loaderMinorVersion);
        toStringAttribute(_sb, 0x0004, "loaderBuild", loaderBuild);
        toStringAttribute(_sb, 0x0005, "applicationMajorVersion", applicationMajorVersion);
        toStringAttribute(_sb, 0x0006, "applicationMinorVersion", applicationMinorVersion);
        toStringAttribute(_sb, 0x0007, "applicationBuild", applicationBuild);
        // All eight elements are listed in key order, including applicationType when it is null.
        toStringAttribute(_sb, 0x0008, "applicationType", applicationType);

    }

}
