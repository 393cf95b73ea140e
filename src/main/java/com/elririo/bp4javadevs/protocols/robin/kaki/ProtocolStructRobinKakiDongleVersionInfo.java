/*
 * Holds version details of a dongle as eight numbered elements: seven required integers for
 * hardware, loader and application versions and builds, and an optional application type string at
 * element 8. Received data is decoded through the static FACTORY, which calls the private
 * constructor, while code that sends the struct uses the public no-argument constructor, sets the
 * fields and calls encode. encode checks every integer field for presence, then optionally every
 * range, then writes the elements in number order; decode checks presence and nulls before
 * reading. Conversion failures are reported as AttributeAccessException rather than the
 * MessageSyntaxException used by the message blocks.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinKakiDongleVersionInfo extends ProtocolStruct
{

	/**
	 * Because the decoding constructor is private, this factory is the way code outside the class
	 * turns a CompoundAttribute into an instance, and generic code can hold it as an
	 * IProtocolStructFactory.
	 */
	public static final IProtocolStructFactory<ProtocolStructRobinKakiDongleVersionInfo> FACTORY = new IProtocolStructFactory<ProtocolStructRobinKakiDongleVersionInfo>()
	{
		public ProtocolStructRobinKakiDongleVersionInfo create(CompoundAttribute attributes) throws AttributeAccessException
		{
			return new ProtocolStructRobinKakiDongleVersionInfo(attributes);
		}
	};

	/**
	 * Elements 1 through 7 must be present when decoding; element 8, applicationType, may be
	 * absent but is rejected if present with a null value.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7);
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7, 8);

	/**
	 * The hardware, major and minor fields share one version-number range and the two build fields
	 * share one build-number range, so changing either constant in RangesRobinKaki affects several
	 * fields at once.
	 */
	public static final Range NUMBERRANGE_HARDWAREVERSION = RangesRobinKaki.NUMBER_VERSIONNUMBER;
	public static final Range NUMBERRANGE_LOADERMAJORVERSION = RangesRobinKaki.NUMBER_VERSIONNUMBER;
	public static final Range NUMBERRANGE_LOADERMINORVERSION = RangesRobinKaki.NUMBER_VERSIONNUMBER;
	public static final Range NUMBERRANGE_LOADERBUILD = RangesRobinKaki.NUMBER_BUILDNUMBER;
	public static final Range NUMBERRANGE_APPLICATIONMAJORVERSION = RangesRobinKaki.NUMBER_VERSIONNUMBER;
	public static final Range NUMBERRANGE_APPLICATIONMINORVERSION = RangesRobinKaki.NUMBER_VERSIONNUMBER;
	public static final Range NUMBERRANGE_APPLICATIONBUILD = RangesRobinKaki.NUMBER_BUILDNUMBER;
	public static final Range ELEMENTLENGTHRANGE_APPLICATIONTYPE = RangesRobinKaki.LENGTH_APPLICATIONTYPE;

	/**
	 * All fields start null; encode passes each of the first seven to checkRequired, while
	 * applicationType is only range-checked and written as optional.
	 */
	public Integer hardwareVersion = null;
	public Integer loaderMajorVersion = null;
	public Integer loaderMinorVersion = null;
	public Integer loaderBuild = null;
	public Integer applicationMajorVersion = null;
	public Integer applicationMinorVersion = null;
	public Integer applicationBuild = null;
	public String applicationType = null;

	public ProtocolStructRobinKakiDongleVersionInfo()
	{
		super();
	}

	private ProtocolStructRobinKakiDongleVersionInfo(CompoundAttribute attributes) throws AttributeAccessException
	{
		super();
		decode(attributes);
	}

	public CompoundAttribute encode(boolean ignoreRangeCheck) throws AttributeAccessException
	{
		checkRequired(hardwareVersion, "dongleVersionInfo", "hardwareVersion");
		checkRequired(loaderMajorVersion, "dongleVersionInfo", "loaderMajorVersion");
		checkRequired(loaderMinorVersion, "dongleVersionInfo", "loaderMinorVersion");
		checkRequired(loaderBuild, "dongleVersionInfo", "loaderBuild");
		checkRequired(applicationMajorVersion, "dongleVersionInfo", "applicationMajorVersion");
		checkRequired(applicationMinorVersion, "dongleVersionInfo", "applicationMinorVersion");
		checkRequired(applicationBuild, "dongleVersionInfo", "applicationBuild");

		if (!ignoreRangeCheck)
		{
			checkRange(NUMBERRANGE_HARDWAREVERSION, hardwareVersion, "dongleVersionInfo", "hardwareVersion");
			checkRange(NUMBERRANGE_LOADERMAJORVERSION, loaderMajorVersion, "dongleVersionInfo", "loaderMajorVersion");
			checkRange(NUMBERRANGE_LOADERMINORVERSION, loaderMinorVersion, "dongleVersionInfo", "loaderMinorVersion");
			checkRange(NUMBERRANGE_LOADERBUILD, loaderBuild, "dongleVersionInfo", "loaderBuild");
			checkRange(NUMBERRANGE_APPLICATIONMAJORVERSION, applicationMajorVersion, "dongleVersionInfo", "applicationMajorVersion");
			checkRange(NUMBERRANGE_APPLICATIONMINORVERSION, applicationMinorVersion, "dongleVersionInfo", "applicationMinorVersion");
			checkRange(NUMBERRANGE_APPLICATIONBUILD, applicationBuild, "dongleVersionInfo", "applicationBuild");
			// applicationType is checked against a length range even though it is optional, so
			// this call receives null when the field was never set.
			checkRange(ELEMENTLENGTHRANGE_APPLICATIONTYPE, applicationType, "dongleVersionInfo", "applicationType");
		}

		CompoundAttribute compoundAttr = new CompoundAttribute();

		try
		{
			compoundAttr.putInteger(1, hardwareVersion);
			compoundAttr.putInteger(2, loaderMajorVersion);
			compoundAttr.putInteger(3, loaderMinorVersion);
			compoundAttr.putInteger(4, loaderBuild);
			compoundAttr.putInteger(5, applicationMajorVersion);
			compoundAttr.putInteger(6, applicationMinorVersion);
			compoundAttr.putInteger(7, applicationBuild);
			compoundAttr.putStringOptional(8, applicationType);
		}
		catch (Exception e)
		{
			throw new AttributeAccessException("/encode: struct 'dongleVersionInfo': encoding error: " + e.getMessage(), e);
		}

		return compoundAttr;
	}

	public void decode(CompoundAttribute compoundAttr) throws AttributeAccessException
	{
		try
		{
			// Unlike the message blocks, setContext is called inside the try here, so a failure in
			// it is also wrapped in an AttributeAccessException.
			compoundAttr.setContext(this.getClass().getName());
			compoundAttr.checkRequired(REQUIRED_ELEMENTS);
			compoundAttr.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			hardwareVersion = compoundAttr.getIntegerRequired(1);
			loaderMajorVersion = compoundAttr.getIntegerRequired(2);
			loaderMinorVersion = compoundAttr.getIntegerRequired(3);
			loaderBuild = compoundAttr.getIntegerRequired(4);
			applicationMajorVersion = compoundAttr.getIntegerRequired(5);
			applicationMinorVersion = compoundAttr.getIntegerRequired(6);
			applicationBuild = compoundAttr.getIntegerRequired(7);
			applicationType = compoundAttr.getStringOptional(8);
		}
		catch (Exception e)
		{
			throw new AttributeAccessException("/decode: struct 'dongleVersionInfo': decoding error: " + e.getMessage(), e);
		}
	}

	/**
	 * Prints every field with its element number, including the optional applicationType, in the
	 * same order the elements are encoded.
	 */
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{

		toStringAttribute(toStringBuilder, 1, "hardwareVersion", hardwareVersion);
		toStringAttribute(toStringBuilder, 2, "loaderMajorVersion", loaderMajorVersion);
		toStringAttribute(toStringBuilder, 3, "loaderMinorVersion", loaderMinorVersion);
		toStringAttribute(toStringBuilder, 4, "loaderBuild", loaderBuild);
		toStringAttribute(toStringBuilder, 5, "applicationMajorVersion", applicationMajorVersion);
		toStringAttribute(toStringBuilder, 6, "applicationMinorVersion", applicationMinorVersion);
		toStringAttribute(toStringBuilder, 7, "applicationBuild", applicationBuild);
		toStringAttribute(toStringBuilder, 8, "applicationType", applicationType);
	}

}
