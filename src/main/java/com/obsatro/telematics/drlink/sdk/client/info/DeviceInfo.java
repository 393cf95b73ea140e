/*
 * Holds the identity and firmware data that a connected link unit reports, as an immutable,
 * serializable value, and answers whether that unit can use CAN configuration. The unit type is
 * looked up through ApplicationState, with the serial number as the key. CAN config needs a unit
 * on the Service protocol whose app and OS versions both reach the minimums in the two constants.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import android.content.Context;

import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.version.Actuality;
import com.obsatro.telematics.drlink.commons.version.Version;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class DeviceInfo implements Serializable {

	// Minimal APP version required for can config feature
	public static final String CAN_CONFIG_MINIMUM_SERVICE_PROTOCOL_APP_VERSION = "9.2";

	// Minimal OS version required for can config feature
	public static final String CAN_CONFIG_MINIMUM_SERVICE_PROTOCOL_OS_VERSION = "12.04";

	private final String serialNo;

	private final String linkBtAddressAsText;
	private final byte[] linkBtAddress;

	private final String hwId;
	private final String osVersion;
	private final String appVersion;
	private final String programStatus;
	private final String serviceChannel;
	private final String mobileDeviceBtAddressAsText;
	private final byte[] mobileDeviceBtAddress;
	private final byte[] magicNumber;

	/**
	 * Builds an instance that holds only the serial number; the other ten fields are set to null.
	 */
	public DeviceInfo(String serialNo) {

		this(serialNo, null, null, null, null, null, null, null, null, null,
				null);
	}
	
	/**
	 * Compares this unit's appVersion and osVersion against the given minimums with
	 * Version.actuality. It returns true only when both comparisons report newer or current, so a
	 * unit that meets the app minimum but not the OS one gives false.
	 */
	public boolean isFirmwareEqualOrNewer(
    		String requiredAppVersion,
    		String requiredOsVersion){
    	Actuality appVersionIsNewerOrCurrent   = 
    			Version.actuality(
    					this.appVersion,
    					requiredAppVersion
    					);
    	Actuality osVersionIsNewerOrCurrent = 
        		Version.actuality(
        				this.osVersion, 
        				requiredOsVersion
        				);
        return (    				
        		appVersionIsNewerOrCurrent.isNewerOrCurrent()
        	    &&
        		osVersionIsNewerOrCurrent.isNewerOrCurrent()
        		);
    }
	
	public UnitType getUnitType(Context applicationContext) {
		
		// The serial number itself is the key into the mapping supplied by ApplicationState for
		// this context.
		return ApplicationState
				.getUnitSerialPrefixMapping(applicationContext)
				.get(serialNo);
	}
	
	public boolean supportsCanConfig(Context applicationContext) {

		// The protocol check runs first, so firmware versions are compared only for units on the
		// Service protocol.
		UnitType unitType = getUnitType(applicationContext);
		
		// First check device
		if (unitType.getProtocol() != UnitType.Protocol.Service) {
			return false;
		}
		
		// Second test firmware
		if (!isFirmwareEqualOrNewer(
				CAN_CONFIG_MINIMUM_SERVICE_PROTOCOL_APP_VERSION,
				CAN_CONFIG_MINIMUM_SERVICE_PROTOCOL_OS_VERSION)) {
			return false;
		}
		
		// Device and firmware support CAN config
		return true;
	}
}
