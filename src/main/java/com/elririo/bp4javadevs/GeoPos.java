package com.elririo.bp4javadevs;

import java.io.Serializable;

/**
 * Representation of a geographic position using WGS84. Distances and some other things
 * are calculated using weak approximations valid for ranges up to some 100 km.
 */
public class GeoPos implements Serializable {
	
	/**
	 * Integer.MAX_VALUE lies above 180 * 10^6, so a field left at this default fails isValid().
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Latitude in n * 10^-6 degrees; Default is max integer value to mark invalid value
	 */
	private int latitude = Integer.MAX_VALUE;

	/**
	 * Longitude in n * 10^-6 degrees; Default is max integer value to mark invalid value
	 */
	private int longitude = Integer.MAX_VALUE;
	
	/**
	 * Constructor setting latitude and longitude to an invalid value.
	 */
	public GeoPos() {
		super();
	}

	/**
	 * Constructor taking initial values for latitude and longitude
	 * @param latitude in n * 10^-6 degrees
	 * @param longitude in n * 10^-6 degrees
	 */
	public GeoPos(int latitude, int longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Constructor taking optional values for latitude and longitude. If one of the parameters
	 * is null, the corresponding value remains invalid.
	 * @param latitude may be <code>null</code> to leave latitude undefined
	 * @param longitude may be <code>null</code> to leave longitude undefined
	 */
	public GeoPos(Integer latitude, Integer longitude) {
		if (latitude != null) {
			this.latitude = latitude;
		}
		if (longitude != null) {
			this.longitude = longitude;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		GeoPos otherGeoPos = (GeoPos) other;
		return this.latitude == otherGeoPos.latitude && this.longitude == otherGeoPos.longitude;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.latitude;
		result = prime * result + this.longitude;
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return formatLatitudeGMS("%d°%02d'%02d.%d%c") + " " + formatLongitudeGMS("%d°%02d'%02d.%d%c");
	}
	
	/**
	 * Sets this GeoPos to the corresponding latitude and longitude given in degrees
	 * in NMEA format DDDMM.MMMMM. (e.g. as encoded in GPS NMEA data) 
	 * @param latitude DDDMM.MMMMM (degrees, minutes)
	 * @param longitude DDDMM.MMMMM (degrees, minutes)
	 * @return this GeoPos for chaining
	 */
	public GeoPos fromGPS(double latitude, double longitude) {
		// Splits DDDMM.MMMMM into degrees and decimal minutes. For example, 4807.038 gives 48 +
		// 7.038/60 = 48.1173, stored as 48117300.
		this.latitude = (int) Math.round((
				  ((int) (latitude / 100)) + (latitude % 100) / 60
				)*1000000);
		this.longitude = (int) Math.round((
				  ((int) (longitude / 100)) + (longitude % 100) / 60
				)*1000000);
		return this;
	}
	
	/**
	 * Sets this GeoPos to the corresponding latitude and longitude given in degrees, minutes, 
	 * seconds, subseconds.
	 * Returns this GeoPos for chaining.
	 * @param latDegrees the degrees, positive or negative
	 * @param latMinutes the minutes, positive only
	 * @param latSeconds the seconds, positive only
	 * @param latSubseconds the subseconds * 10^-3, positive only
	 * @param lonDegrees the degrees, positive or negative
	 * @param lonMinutes the minutes, positive only
	 * @param lonSeconds the seconds, positive only
	 * @param lonSubseconds the subseconds * 10^-3, positive only
	 * @return this GeoPos for chaining
	 */
	public GeoPos fromGMS(int latDegrees, int latMinutes, int latSeconds, int latSubseconds,
			int lonDegrees, int lonMinutes, int lonSeconds, int lonSubseconds) {
		
		// This is pure int arithmetic evaluated left to right, e.g. 30 minutes gives 30000000/60 =
		// 500000. Subseconds are thousandths of a second, so 500 gives 500000/3600 = 138. Products
		// overflow int once degrees exceed about 2147.
		this.latitude = latDegrees * 1000000 + (latDegrees < 0 ? -1 : 1) * (latMinutes * 1000000/60 + latSeconds * 1000000/3600
				 + (latSubseconds*1000) / 3600);
		this.longitude = lonDegrees * 1000000 + (lonDegrees < 0 ? -1 : 1) * (lonMinutes * 1000000/60 + lonSeconds * 1000000/3600
			 + (lonSubseconds*1000) / 3600);
		return this;
	}
	
	/**
	 * Sets this GeoPos to the latitude and longitude given in packed representation
	 * DDDMMSS.SSS (degrees, minutes, seconds).
	 * Returns this GeoPos for chaining.
	 * Negative values are interpreted as southern resp. western.
	 * @param latitude the value as DDMMSS.SSS, negative for southern
	 * @param longitude the value as DDDMMSS.SSS, negative for western
	 * @return this GeoPos for chaining
	 */
	public GeoPos fromGMS(double latitude, double longitude) {
		
		// The packed value is scaled by 1000 and taken as a positive integer. For example,
		// 483015.500 gives 483015500: 48 degrees, 30 minutes, 15 seconds, 500 thousandths.
		final int intLatitude = (int)Math.round(Math.abs(latitude * 1000));
		final int intLongitude = (int)Math.round(Math.abs(longitude * 1000));
		
		final int latDegrees = intLatitude / 10000000;
		final int latMinutes = (intLatitude / 100000) % 100;
		final int latSeconds = (intLatitude / 1000) % 100;
		final int latSubseconds = intLatitude % 1000;
		
		final int lonDegrees = intLongitude / 10000000;
		final int lonMinutes = (intLongitude / 100000) % 100;
		final int lonSeconds = (intLongitude / 1000) % 100;
		final int lonSubseconds = intLongitude % 1000;
		
		this.latitude = latDegrees * 1000000 + latMinutes * 1000000/60 
			+ latSeconds * 1000000/3600 + (latSubseconds*1000) / 3600;
		// The components came from the absolute value, so the sign is applied only at the end.
		this.latitude *= latitude < 0 ? -1 : 1;
		
		this.longitude = lonDegrees * 1000000 + lonMinutes * 1000000/60 
			+ lonSeconds * 1000000/3600 + (lonSubseconds*1000) / 3600;
		this.longitude *= longitude < 0 ? -1 : 1;
		
		return this;
	}
	
	/**
	 * Gets the latitude as a string in GMS format DDMMSSs[N|S], s being tenths of seconds
	 */
	public String getLatitudeAsGMS() {
		return this.formatLatitudeGMS("%02d%02d%02d%d%c"); 
	}
	
	/**
	 * Gets the longitude as a string in GMS format DDDMMSSs[W|E], s being tenths of seconds
	 */
	public String getLongitudeAsGMS() {
		return this.formatLongitudeGMS("%03d%02d%02d%d%c"); 
	}

	private String formatLatitudeGMS(final String format) {
		return formatGMS(this.latitude, format, 'S', 'N');
	}
	
	private String formatLongitudeGMS(final String format) {
		return formatGMS(this.longitude, format, 'W', 'E');
	}
	
	private static String formatGMS(final int value, final String format, final char signum0, final char signum1) {
		final int absValue = Math.abs(value);
		// Rounding happens once on total hundredths of a second, so carries go into seconds,
		// minutes and degrees. 48500000 formats as 48°30'00.0.
		final long totalSeconds100th = Math.round(absValue / 1000000.0 * 60.0 * 60.0 * 100.0); 
		final int degrees = (int)(totalSeconds100th / (60 * 60 * 100));
		final int seconds100th = (int)(totalSeconds100th % 100);
		final int seconds = (int)((totalSeconds100th / 100) % 60);
		final int minutes = (int)((totalSeconds100th / (60 * 100)) % 60);
		// Only tenths of a second are printed. Zero counts as N or E.
		return String.format(format, degrees, minutes, seconds, seconds100th / 10, value >= 0 ? signum1 : signum0);
	}

	/**
	 * Gets the latitude in n * 10^-6 degrees
	 */
	public int getLatitude() {
		return latitude;
	}
	
	/**
	 * Sets the latitude in n * 10^-6 degrees
	 */
	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * Gets the longitude in n * 10^-6 degrees
	 */
	public int getLongitude() {
		return longitude;
	}
	
	/**
	 * Sets the longitude in n * 10^-6 degrees
	 */
	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Determines if latitude and longitude are set to valid values.
	 * @return <code>true</code> if latitude and longitude are valid values
	 */
	public boolean isValid() {
		// Bounds are inclusive on both ends.
		return 
			this.latitude >= -90 * 1000000 && this.latitude <= 90 * 1000000
			&& this.longitude >= -180 * 1000000 && this.longitude <= 180 * 1000000;
	}
	
	/**
	 * Calculates and returns the distance between this and the given GeoPos in meters. This is NOT
	 * the great-circle distance but approximates it using a local tangent plane representation.
	 * @return distance in meters
	 */
	public long distanceTo(GeoPos other) {
		// local tangent plane approximation
		final double dEast = Math.cos(this.latitude/360000000.0*2.0*Math.PI) * 0.11119492664455873 * (this.longitude - other.longitude);
		final double dNorth = (this.latitude - other.latitude) * 0.111226;
		return Math.round(Math.sqrt(dEast*dEast + dNorth*dNorth));
	}
	
	/**
	 * Moves this GeoPos by the given distance (south and west are negative) in meters. This does
	 * not necessarily result in a valid GeoPos, e.g. in the North pole.
	 * IMPORTANT: This is only an approximation of the real position! Works for all small distances!
	 * @param dEast distance to the east in meters
	 * @param dNorth distance to the north in meters
	 */
	public void move(int dEast, int dNorth) {
		final double cosLat = Math.cos(this.latitude/360000000.0*2.0*Math.PI) * 0.11119492664455873;
		// The int cast truncates toward zero, so moves smaller than one microdegree are lost.
		this.latitude = (int) (this.latitude + dNorth / 0.111226);
		this.longitude = (int) (this.longitude + dEast / cosLat);
	}
	
	/**
	 * Increases the latitude by one degree considering sign. This method is handy to create
	 * a boundary. 
	 * <b>Note: This does NOT work for the north pole as latitude does not increase there.</b>
	 */
	public void increaseLatitudeOneDegree() {
		// The latitude moves away from the equator. Zero counts as positive and goes north.
		this.latitude += (this.latitude >= 0 ? 1 : -1) * 1000000;
	}
	
	/**
	 * Increases the longitude by one degree considering sign. This method is handy to create
	 * a boundary. 
	 * <b>Note: This does NOT work for all longitudes as latitude does not necessarily increase there.</b>
	 */
	public void increaseLongitudeOneDegree() {
		this.longitude += (this.longitude >= 0 ? 1 : -1) * 1000000;
	}
}
