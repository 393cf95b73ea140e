package com.elririo.bp4javadevs.protocols.robin.lime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A helper class to provide backlinks from POJOs (enums + structs) to
 * their respective protocol messages ({@code ProtocolBlockRobinLime...}{@code .java}).
 * 
 */
@SuppressWarnings({ "javadoc", "unused" })
public abstract class BacklinksRobinLime
{
	private BacklinksRobinLime()
	{}

	/** Feature-enum (corresponds to a feature-netevent) backlinks */
	public static interface Features
	{
		/** Feature {@code LIMEECODEVICECONFIG} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeEcoDeviceConfig1
		{}
		
		/** Feature {@code LIMETARIFFFEATURE} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeTariffFeature1
		{}
		
		/** Feature {@code LIMETACHOGRAPHINFO} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeTachographInfo1
		{}
		
		/** Feature {@code LIMECANAPPLICATIONCONFIG} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeCanApplicationConfig1
		{}
		
		/** Feature {@code LIMEACTIVATION} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeActivation1
		{}
		
		/** Feature {@code LIMECONNECTIONSTATE} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface LimeConnectionState1
		{}
	}

	/** Protocol messages backlinks */
	public static interface Messages
	{
		/** Message {@code EcoType} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface EcoType {}
		
		/** Message {@code GetEcoType} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface GetEcoType {}
		
		/** Message {@code Link105ConfigResult} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface Link105ConfigResult {}
		
		/** Message {@code Link105Config} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface Link105Config {}
		
		/** Message {@code SetLink105Config} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface SetLink105Config {}
		
		/** Message {@code GetLink105Config} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface GetLink105Config {}
		
		/** Message {@code TariffFeatureChangeResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TariffFeatureChangeResponse {}
		
		/** Message {@code TariffFeatureChangeRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TariffFeatureChangeRequest {}
		
		/** Message {@code TariffFeatureStatusResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TariffFeatureStatusResponse {}
		
		/** Message {@code TariffFeatureStatusRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TariffFeatureStatusRequest {}
		
		/** Message {@code TachographInfoResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TachographInfoResponse {}
		
		/** Message {@code TachographInfoRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface TachographInfoRequest {}
		
		/** Message {@code CanApplicationRdlTestResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface CanApplicationRdlTestResponse {}
		
		/** Message {@code CanApplicationRdlTestRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface CanApplicationRdlTestRequest {}
		
		/** Message {@code CanApplicationConfigSetResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface CanApplicationConfigSetResponse {}
		
		/** Message {@code CanApplicationConfigData} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface CanApplicationConfigData {}
		
		/** Message {@code CanApplicationConfigGetRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface CanApplicationConfigGetRequest {}
		
		/** Message {@code ActivationStateResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ActivationStateResponse {}
		
		/** Message {@code ActivationRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ActivationRequest {}
		
		/** Message {@code ActivationStateRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ActivationStateRequest {}
		
		/** Message {@code ConnectionStateResponse} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ConnectionStateResponse {}
		
		/** Message {@code ConnectionStateRequest} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ConnectionStateRequest {}
	}

	/** Compound type backlinks (structs) */
	public static interface Structs
	{
		/** Compound type {@code TariffFeatureStatus} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface tariffFeatureStatus {}
		
		/** Compound type {@code TariffFeatureOption} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface tariffFeatureOption {}
		
		/** Compound type {@code TariffFeatureType} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface tariffFeatureType {}
		
		/** Compound type {@code VrnInfo} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface vrnInfo {}
		
		/** Compound type {@code CanBusConfig} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface canBusConfig {}
	}

	/** Primitive type backlinks (enums) */
	public static interface Enums
	{
		/** Primitive type {@code EcoType} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface ecoType {}
		
		/** Primitive type {@code TariffFeatureBookingStatus} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface tariffFeatureBookingStatus {}
		
		/** Primitive type {@code TariffFeatureChangeProtection} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface tariffFeatureChangeProtection {}
		
		/** Primitive type {@code CanBusAccessMode} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface canBusAccessMode {}
		
		/** Primitive type {@code CanBusApplication} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface canBusApplication {}
		
		/** Primitive type {@code CanBusConfigResult} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface canBusConfigResult {}
		
		/** Primitive type {@code ActivationResult} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface activationResult {}
		
		/** Primitive type {@code ActivationState} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface activationState {}
		
		/** Primitive type {@code ConnectionState} */
		@Retention( RetentionPolicy.SOURCE )
		@Target( ElementType.TYPE )
		public static @interface connectionState {}
	}
}
