package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSet;
import com.elririo.bp4javadevs.IFeatureTopics;

import java.util.EnumSet;

/**
 * Enumeration of topics for the Robin Lime Protocol
 * 
 */
public enum FeatureTopicsRobinLime implements IFeatureTopics
{
	/** See also {@link BacklinksRobinLime.Features.LimeActivation1} */
	LIMEACTIVATION,
	
	/** See also {@link BacklinksRobinLime.Features.LimeCanApplicationConfig1} */
	LIMECANAPPLICATIONCONFIG,
	
	/** See also {@link BacklinksRobinLime.Features.LimeConnectionState1} */
	LIMECONNECTIONSTATE,
	
	/** See also {@link BacklinksRobinLime.Features.LimeEcoDeviceConfig1} */
	LIMEECODEVICECONFIG,
	
	/** See also {@link BacklinksRobinLime.Features.LimeTachographInfo1} */
	LIMETACHOGRAPHINFO,
	
	/** See also {@link BacklinksRobinLime.Features.LimeTariffFeature1} */
	LIMETARIFFFEATURE;
	
	private FeatureTopicsRobinLime()
	{}

	@Override
	public String getName()
	{
		// The topic name is the constant name itself, such as LIMEACTIVATION, so renaming a
		// constant changes the name that IFeatureTopics callers see.
		return name();
	}

	/**
	 * EnumSet.allOf iterates in declaration order and copyOf keeps that order, so new constants
	 * are included automatically.
	 */
	public static final ImmutableSet<FeatureTopicsRobinLime> ALL = 
		ImmutableSet.copyOf( EnumSet.allOf( FeatureTopicsRobinLime.class ) );
}
