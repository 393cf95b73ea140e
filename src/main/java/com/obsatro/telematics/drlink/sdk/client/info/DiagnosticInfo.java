/*
 * Holds a device's IPv4 address as four numbers and formats it in dotted form.
 */
package com.obsatro.telematics.drlink.sdk.client.info;

import java.io.Serializable;

import lombok.Value;

@Value
public class DiagnosticInfo implements Serializable {
	
	private final long[] localIp;
	
	public DiagnosticInfo(long[] localIp) {
		
		this.localIp = localIp;
	}
		
	public String toFormatedIp(String defaultValue) {
		
		if (
				(localIp == null)
				||
				(localIp.length != 4)) {
			
			return defaultValue;
		}
		
		if (
				(localIp[0] == 0)
				&&
				(localIp[1] == 0)
				&&
				(localIp[2] == 0)
				&&
				(localIp[3] == 0)) {
			
			return defaultValue;
		}
		
		return localIp[0] + "." +
			   localIp[1] + "." +
			   localIp[2] + "." +
			   localIp[3];
	}
}
