/*
 * Holds one firmware's metadata in two parallel sets. The server* fields are filled as the server
 * reports them, and the unprefixed local fields describe the file actually on the device.
 * downloadFinished promotes every server value to its local twin, moves the in-progress filename
 * into localFilename, clears the download manager reference and marks the entry FINISHED, so it
 * must run only once the downloaded file is in place. Jackson builds instances through the
 * label-only constructor and fills the remaining properties through the setters, which is how
 * FirmwareLibraryStore reloads its manifest.
 */
package com.obsatro.telematics.drlink.app.firmwarelibrary;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Firmware entry.
 * The fields starting with "server" contain the version information obtained from the server.
 * DownloadLocalFilename is only valid while downloading!
 * Other fields are valid, i.e. have to be copied from server fields, after the download did finish.
 */
public class FirmwareLibraryEntry
{
  // Fields
  private final String label;
  /**
   * Local fields down to hwVersion mirror the server* fields one for one and stay null until
   * downloadFinished copies them over or a setter writes them.
   */
  private String appVersion;            // Formatted version
  private String osVersion;             // Formatted version
  private Long appStart;
  private Long appSize;
  private Long osStart;
  private Long osSize;
  private Long appStart2;
  private Long appSize2;
  private Long osStart2;
  private Long osSize2;
  private String efFilename;
  private Integer crc;
  private String hwVersion;
  /**
   * Takes the value of downloadLocalFilename in downloadFinished; FirmwareLibraryStore deletes the
   * file by this name when it removes the entry.
   */
  private String localFilename;         // The local filename after the download has finished

  /**
   * Has no local twin, so downloadFinished leaves it untouched and it keeps the server's value
   * across downloads.
   */
  private String serverFirmwareFileId;  // Id on server
  private String serverAppVersion;      // Formatted version
  private String serverOsVersion;       // Formatted version
  private Long serverAppStart;
  private Long serverAppSize;
  private Long serverOsStart;
  private Long serverOsSize;
  private Long serverAppStart2;
  private Long serverAppSize2;
  private Long serverOsStart2;
  private Long serverOsSize2;
  private String serverEfFilename;
  private Integer serverCrc;
  private String serverHwVersion;

  /**
   * Set while a download runs and reset to null by downloadFinished after its value has moved to
   * localFilename.
   */
  private String downloadLocalFilename; // The local filename while downloading
  /**
   * FirmwareLibraryStore.getEntry(long) finds entries by this value with ==; a new entry starts at
   * 0 and downloadFinished puts it back to 0L.
   */
  private long downloadManagerReference;
  /**
   * Starts null; FirmwareLibraryStore.cleanupUnsuccessfulEntries keeps only AVAILABLE and FINISHED
   * entries on load, so a null, DOWNLOADING or FAILED entry is dropped then.
   */
  private FirmwareDownloadState downloadState;

  // Constructor
  @JsonCreator
  public FirmwareLibraryEntry(@JsonProperty("label") String label)
  {
    // The label is the entry's identity: the store replaces entries with the same label and looks
    // them up by it, so it cannot change after construction.
    this.label = label;
  }

  // Methods
  public void downloadFinished()
  {
    // Copies each server value as is, so a null server value also clears the local one; a finished
    // entry therefore reflects exactly what the server last reported.
    this.appVersion = this.serverAppVersion;
    this.osVersion = this.serverOsVersion;
    this.appStart = this.serverAppStart;
    this.appSize = this.serverAppSize;
    this.osStart = this.serverOsStart;
    this.osSize = this.serverOsSize;
    this.appStart2 = this.serverAppStart2;
    this.appSize2 = this.serverAppSize2;
    this.osStart2 = this.serverOsStart2;
    this.osSize2 = this.serverOsSize2;
    this.efFilename = this.serverEfFilename;
    this.crc = this.serverCrc;
    this.hwVersion = this.serverHwVersion;

    // Must come before the next line clears downloadLocalFilename, or the name of the downloaded
    // file would be lost.
    this.localFilename = this.downloadLocalFilename;
    this.downloadLocalFilename = null;
    // Drops the finished download's reference so a later download manager id cannot be matched to
    // this entry.
    this.downloadManagerReference = 0L;

    // Set last, after all local values are in place, so a FINISHED entry always has its copied
    // metadata.
    downloadState = FirmwareDownloadState.FINISHED;
  }

  // Getters and setters
  public String getLabel()
  {
    return label;
  }

  public String getAppVersion()
  {
    return appVersion;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public String getOsVersion()
  {
    return osVersion;
  }

  public void setOsVersion(String osVersion)
  {
    this.osVersion = osVersion;
  }

  public Long getAppStart()
  {
    return appStart;
  }

  public void setAppStart(Long appStart)
  {
    this.appStart = appStart;
  }

  public Long getAppSize()
  {
    return appSize;
  }

  public void setAppSize(Long appSize)
  {
    this.appSize = appSize;
  }

  public Long getOsStart()
  {
    return osStart;
  }

  public void setOsStart(Long osStart)
  {
    this.osStart = osStart;
  }

  public Long getOsSize()
  {
    return osSize;
  }

  public void setOsSize(Long osSize)
  {
    this.osSize = osSize;
  }

  public Long getAppStart2()
  {
    return appStart2;
  }

  public void setAppStart2(Long appStart2)
  {
    this.appStart2 = appStart2;
  }

  public Long getAppSize2()
  {
    return appSize2;
  }

  public void setAppSize2(Long appSize2)
  {
    this.appSize2 = appSize2;
  }

  public Long getOsStart2()
  {
    return osStart2;
  }

  public void setOsStart2(Long osStart2)
  {
    this.osStart2 = osStart2;
  }

  public Long getOsSize2()
  {
    return osSize2;
  }

  public void setOsSize2(Long osSize2)
  {
    this.osSize2 = osSize2;
  }

  public String getEfFilename()
  {
    return efFilename;
  }

  public void setEfFilename(String efFilename)
  {
    this.efFilename = efFilename;
  }

  public Integer getCrc()
  {
    return crc;
  }

  public void setCrc(Integer crc)
  {
    this.crc = crc;
  }

  public String getHwVersion()
  {
    return hwVersion;
  }

  public void setHwVersion(String hwVersion)
  {
    this.hwVersion = hwVersion;
  }

  /**
   * A null value here is skipped by FirmwareLibraryStore.deleteFirmwareFile, so an entry that
   * never finished a download removes no file.
   */
  public String getLocalFilename()
  {
    return localFilename;
  }

  public void setLocalFilename(String localFilename)
  {
    this.localFilename = localFilename;
  }

  public String getServerFirmwareFileId()
  {
    return serverFirmwareFileId;
  }

  public void setServerFirmwareFileId(String serverFirmwareFileId)
  {
    this.serverFirmwareFileId = serverFirmwareFileId;
  }

  public String getServerAppVersion()
  {
    return serverAppVersion;
  }

  public void setServerAppVersion(String serverAppVersion)
  {
    this.serverAppVersion = serverAppVersion;
  }

  public String getServerOsVersion()
  {
    return serverOsVersion;
  }

  public void setServerOsVersion(String serverOsVersion)
  {
    this.serverOsVersion = serverOsVersion;
  }

  public Long getServerAppStart()
  {
    return serverAppStart;
  }

  public void setServerAppStart(Long serverAppStart)
  {
    this.serverAppStart = serverAppStart;
  }

  public Long getServerAppSize()
  {
    return serverAppSize;
  }

  public void setServerAppSize(Long serverAppSize)
  {
    this.serverAppSize = serverAppSize;
  }

  public Long getServerOsStart()
  {
    return serverOsStart;
  }

  public void setServerOsStart(Long serverOsStart)
  {
    this.serverOsStart = serverOsStart;
  }

  public Long getServerOsSize()
  {
    return serverOsSize;
  }

  public void setServerOsSize(Long serverOsSize)
  {
    this.serverOsSize = serverOsSize;
  }

  public Long getServerAppStart2()
  {
    return serverAppStart2;
  }

  public void setServerAppStart2(Long serverAppStart2)
  {
    this.serverAppStart2 = serverAppStart2;
  }

  public Long getServerAppSize2()
  {
    return serverAppSize2;
  }

  public void setServerAppSize2(Long serverAppSize2)
  {
    this.serverAppSize2 = serverAppSize2;
  }

  public Long getServerOsStart2()
  {
    return serverOsStart2;
  }

  public void setServerOsStart2(Long serverOsStart2)
  {
    this.serverOsStart2 = serverOsStart2;
  }

  public Long getServerOsSize2()
  {
    return serverOsSize2;
  }

  public void setServerOsSize2(Long serverOsSize2)
  {
    this.serverOsSize2 = serverOsSize2;
  }

  public String getServerEfFilename()
  {
    return serverEfFilename;
  }

  public void setServerEfFilename(String serverEfFilename)
  {
    this.serverEfFilename = serverEfFilename;
  }

  public Integer getServerCrc()
  {
    return serverCrc;
  }

  public void setServerCrc(Integer serverCrc)
  {
    this.serverCrc = serverCrc;
  }

  public String getServerHwVersion()
  {
    return serverHwVersion;
  }

  public void setServerHwVersion(String serverHwVersion)
  {
    this.serverHwVersion = serverHwVersion;
  }

  public String getDownloadLocalFilename()
  {
    return downloadLocalFilename;
  }

  /**
   * Only meaningful during a download; downloadFinished reads and then clears it.
   */
  public void setDownloadLocalFilename(String downloadLocalFilename)
  {
    this.downloadLocalFilename = downloadLocalFilename;
  }

  public long getDownloadManagerReference()
  {
    return downloadManagerReference;
  }

  /**
   * The id is compared for equality by the store, so each running download needs a distinct value.
   */
  public void setDownloadManagerReference(long downloadManagerReference)
  {
    this.downloadManagerReference = downloadManagerReference;
  }

  public FirmwareDownloadState getDownloadState()
  {
    return downloadState;
  }

  /**
   * The only way to set AVAILABLE, DOWNLOADING or FAILED; FINISHED is normally set through
   * downloadFinished, which also copies the metadata.
   */
  public void setDownloadState(FirmwareDownloadState downloadState)
  {
    this.downloadState = downloadState;
  }
}
