package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFileDirectory;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFileList;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoV2;

import java.io.File;

/**
 * The firmware update context which contains the following information:
 * <p/>
 * <ul>
 * <li>Firmware update context files per device.</li>
 * <li>Firmware file to update.</li>
 * <li>Rescue file (writes a copy of an EF data section which will be overwritten
 * during the update).</li>
 * <li>Merged firmware file with the rescue file (the actual physical firmware
 * file to update the device with).</li>
 * </ul>
 */
public class FirmwareUpdateContext {
	/**
	 * One folder per device below the shared context path, named after the serial number.
	 */
	private final File firmwareUpdateContextPath;
	private final String serialNo;
	private final String hwVersion;
	private DeviceFileDirectory deviceFileDirectory;
	/**
	 * Starts as an empty list, while deviceFileDirectory stays null until it is set.
	 */
	private DeviceFileList deviceFileList = new DeviceFileList();
	private String appVersion;
	private String osVersion;
	/**
	 * The boxed Long fields are null until set, so callers must check them before unboxing.
	 */
	private Long appStart;
	private Long appSize;
	private Long osStart;
	private Long osSize;
	private Long appStart2;
	private Long appSize2;
	private Long osStart2;
	private Long osSize2;
	private String efFilename;
	private File originalFirmwareFile;
	private MemoryInfoV2 memoryInfo;
	/**
	 * The memory values are primitives and read as 0 until their setters are called.
	 */
	private long memoryStartAddress;
	private long memorySize;
	private int memoryCrc;

	/**
	 * Creates an {@link FirmwareUpdateContext} instance.
	 * 
	 * @param contextPath
	 *            the location where per device a firmware update context is
	 *            stored.
	 * @param deviceSerialNo
	 *            the device serial number.
	 * @param hwVersion
	 *            the smart device hardware version.
	 */
	public FirmwareUpdateContext(File contextPath, String deviceSerialNo,
			String hwVersion) {
		// mkdirs also creates any missing parent folders.
		if (!contextPath.exists()) {
			// Make firmware-update-context folder first
			contextPath.mkdirs();
		}

		this.serialNo = deviceSerialNo;
		this.hwVersion = hwVersion;
		// Spaces in the serial become underscores, e.g. "AB 123" gives folder "AB_123". Serials
		// differing only by space versus underscore share one folder. A null serial throws here.
		this.firmwareUpdateContextPath = new File(contextPath, deviceSerialNo
				.replace(' ', '_'));

		if (!firmwareUpdateContextPath.exists()) {
			// Make firmware-update-context folder first
			firmwareUpdateContextPath.mkdirs();
		}
	}

	/**
	 * @return the path of the firmware update context.
	 */
	public File getFirmwareUpdateContextPath() {
		return this.firmwareUpdateContextPath;
	}

	/**
	 * @return a rescue file location, used during writing EF data sections, and
	 *         appended to the firmware file.
	 */
	public File getRescueFile() {
		// A fixed name, so the same rescue file is found again for this device on later runs.
		return new File(this.firmwareUpdateContextPath, "device-file.rescue");
	}

	/**
	 * @return a suggestion of the location where a merged firmware file can be
	 *         stored appended with the rescue-file.
	 */
	public File getMergedFirmwareFile() {
		// setOriginalFirmwareFile must be called first, or this throws. For example, "fw.bin"
		// gives "fw.bin.merged" in the device folder.
		final String originalFileName = getOriginalFirmwareFile().getName();
		return new File(this.firmwareUpdateContextPath, originalFileName
				+ ".merged");
	}

	/**
	 * Deletes the firmware update context including the firmware update context
	 * parent directory.
	 */
	public void deleteContext() {
		// Only direct children are deleted. File.delete fails on a non-empty subfolder, and the
		// device folder then stays as well. listFiles returns null when the path is not a readable
		// directory.
		if (this.firmwareUpdateContextPath.exists()) {
			if (this.firmwareUpdateContextPath.listFiles() != null) {
				for (File file : this.firmwareUpdateContextPath.listFiles()) {
					file.delete();
				}
			}
			this.firmwareUpdateContextPath.delete();
		}
	}

	/**
	 * @return the smart device serial number for which this context is
	 *         constructed.
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * @return the hardware version of the smart device {@link #getSerialNo()}
	 */
	public String getHwVersion() {
		return hwVersion;
	}

	/**
	 * Presents the {@link #getHwVersion() hardware version} major number.
	 * 
	 * @return the {@link #getHwVersion() hardware version} major number.
	 */
	public int getMajorHwVersion() {
		// The text before the first dot is parsed, e.g. "3.1" gives 3 and "4" gives 4. A
		// non-numeric part throws NumberFormatException, and a null version throws
		// NullPointerException.
		final int indexSeperator = hwVersion.indexOf(".");
		return Integer
				.valueOf(indexSeperator == -1 ? hwVersion : hwVersion.substring(
						0, indexSeperator));
	}

	/**
	 * 
	 * @return a value which represents the {@link DeviceFileDirectory
	 *         device-file directory} found on the smart device
	 *         {@link #getSerialNo()}
	 */
	public DeviceFileDirectory getDeviceFileDirectory() {
		return deviceFileDirectory;
	}

	/**
	 * 
	 * @param deviceFileDirectory
	 *            a value which represents the {@link DeviceFileDirectory
	 *            device-file directory} found on the smart device
	 *            {@link #getSerialNo()}
	 */
	public void setDeviceFileDirectory(DeviceFileDirectory deviceFileDirectory) {
		this.deviceFileDirectory = deviceFileDirectory;
	}

	/**
	 * 
	 * @return a value which represents the {@link DeviceFileList device-file
	 *         list} found on the smart device {@link #getSerialNo()}
	 */
	public DeviceFileList getDeviceFileList() {
		return deviceFileList;
	}

	/**
	 * 
	 * @param deviceFileList
	 *            a value which represents the {@link DeviceFileList
	 *            device-file list} found on the smart device {@link #getSerialNo()}
	 */
	public void setDeviceFileList(DeviceFileList deviceFileList) {
		this.deviceFileList = deviceFileList;
	}

	/**
	 * @return the App version extracted from the current installed or to be
	 *         installed firmware file.
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the App version extracted from the current installed or to be
	 *            installed firmware file.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the Os version extracted from the current installed or to be
	 *         installed firmware file.
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * @param osVersion
	 *            the Os version extracted from the current installed or to be
	 *            installed firmware file.
	 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * @return the App-A start address extracted from the current installed
	 *         firmware file.
	 */
	public Long getAppStart() {
		return appStart;
	}

	/**
	 * @param appStart
	 *            the App-A start address extracted from the current installed
	 *            firmware file.
	 */
	public void setAppStart(Long appStart) {
		this.appStart = appStart;
	}

	/**
	 * @return the App-A size extracted from the current installed firmware
	 *         file.
	 */
	public Long getAppSize() {
		return appSize;
	}

	/**
	 * @param appSize
	 *            the App-A size extracted from the current installed firmware
	 *            file.
	 */
	public void setAppSize(Long appSize) {
		this.appSize = appSize;
	}

	/**
	 * @return the Os-A start address extracted from the current installed
	 *         firmware file.
	 */
	public Long getOsStart() {
		return osStart;
	}

	/**
	 * @param osStart
	 *            the Os-A start address extracted from the current installed
	 *            firmware file.
	 */
	public void setOsStart(Long osStart) {
		this.osStart = osStart;
	}

	/**
	 * @return the Os-A size extracted from the current installed firmware file.
	 */
	public Long getOsSize() {
		return osSize;
	}

	/**
	 * @param osSize
	 *            the Os-A size extracted from the current installed firmware
	 *            file.
	 */
	public void setOsSize(Long osSize) {
		this.osSize = osSize;
	}

	/**
	 * @return the App-B start address extracted from the current installed
	 *         firmware file.
	 */
	public Long getAppStart2() {
		return appStart2;
	}

	/**
	 * @param appStart2
	 *            the App-B start address extracted from the current installed
	 *            firmware file.
	 */
	public void setAppStart2(Long appStart2) {
		this.appStart2 = appStart2;
	}

	/**
	 * @return the App-B size extracted from the current installed firmware
	 *         file.
	 */
	public Long getAppSize2() {
		return appSize2;
	}

	/**
	 * @param appSize2
	 *            the App-B size extracted from the current installed firmware
	 *            file.
	 */
	public void setAppSize2(Long appSize2) {
		this.appSize2 = appSize2;
	}

	/**
	 * @return the Os-B start address extracted from the current installed
	 *         firmware file.
	 */
	public Long getOsStart2() {
		return osStart2;
	}

	/**
	 * @param osStart2
	 *            the Os-B start address extracted from the current installed
	 *            firmware file.
	 */
	public void setOsStart2(Long osStart2) {
		this.osStart2 = osStart2;
	}

	/**
	 * @return the Os-B size extracted from the current installed firmware file.
	 */
	public Long getOsSize2() {
		return osSize2;
	}

	/**
	 * @param osSize2
	 *            the Os-B size extracted from the current installed firmware
	 *            file.
	 */
	public void setOsSize2(Long osSize2) {
		this.osSize2 = osSize2;
	}

	/**
	 * @return the EF data section file name extracted from the current
	 *         installed firmware file.
	 */
	public String getEfFilename() {
		return efFilename;
	}

	/**
	 * @param efFilename
	 *            the EF data section file name extracted from the current
	 *            installed firmware file.
	 */
	public void setEfFilename(String efFilename) {
		this.efFilename = efFilename;
	}

	/**
	 * @return the original firmware file.
	 */
	public File getOriginalFirmwareFile() {
		return originalFirmwareFile;
	}

	/**
	 * @param originalFirmwareFile
	 *            the original firmware file.
	 */
	public void setOriginalFirmwareFile(File originalFirmwareFile) {
		this.originalFirmwareFile = originalFirmwareFile;
	}

	public MemoryInfoV2 getMemoryInfo() {
		return memoryInfo;
	}

	public void setMemoryInfo(MemoryInfoV2 memoryInfo) {
		this.memoryInfo = memoryInfo;
	}

	public long getMemoryStartAddress() {
		return memoryStartAddress;
	}

	public void setMemoryStartAddress(long memoryStartAddress) {
		this.memoryStartAddress = memoryStartAddress;
	}

	public long getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(long memorySize) {
		this.memorySize = memorySize;
	}

	public int getMemoryCrc() {
		return memoryCrc;
	}

	public void setMemoryCrc(int memoryCrc) {
		this.memoryCrc = memoryCrc;
	}
}
