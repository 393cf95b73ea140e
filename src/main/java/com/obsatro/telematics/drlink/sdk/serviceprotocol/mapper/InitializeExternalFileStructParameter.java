/*
 * Immutable holder for the values written into an initialize-external-file-struct request: a file
 * number, a ROM address, length and CRC, and a version string. Each field is set once in the
 * constructor and exposed through a getter.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

public class InitializeExternalFileStructParameter {
	
	private final byte externalFileNumber;
	private final int romAddress;
	private final int romLength;
	private final short romCrc;
	/**
	 * Must not be null, because the request mapper sizes its buffer from the length of this
	 * string.
	 */
	private final String version;
	
	public InitializeExternalFileStructParameter(final byte externalFileNumber, final int romAddress, final int romLength, final short romCrc, final String version) {
		this.externalFileNumber = externalFileNumber;
		this.romAddress = romAddress;
		this.romLength = romLength;
		this.romCrc = romCrc;
		this.version = version;
	}
	
	public byte getExternalFileNumber() {
		return externalFileNumber;
	}
	
	public int getRomAddress() {
		return romAddress;
	}
	
	public int getRomLength() {
		return romLength;
	}
	
	public short getRomCrc() {
		return romCrc;
	}
	
	public String getVersion() {
		return version;
	}
}
