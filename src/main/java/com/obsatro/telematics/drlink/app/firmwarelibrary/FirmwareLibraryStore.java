/*
 * Keeps the list of firmware entries for one library directory and saves or reads it as
 * firmware-library.json there through GenericJsonFileMapper. load and createEmpty are the entry
 * points. Both create the directory if needed. load fills in the directory after mapping, because
 * the JSON does not carry it, and drops entries that did not end in AVAILABLE or FINISHED. Callers
 * find entries by label or download manager reference, replace entries by label, prune them to a
 * list of labels, or wipe the whole directory with reset. Changes reach disk only when save is
 * called.
 */
package com.obsatro.telematics.drlink.app.firmwarelibrary;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obsatro.telematics.drlink.commons.utils.GenericJsonFileMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Store manager for {@link FirmwareLibrary}.
 */
public class FirmwareLibraryStore
{
  public static final String FIRMWARE_LIBRARY_NAME = "firmware-library.json";   // The firmware manifest

  private static final Logger LOG = Logger.getLogger(FirmwareLibraryStore.class);

  /**
   * Excluded from the manifest, so load and createEmpty must set it, or save, getFirmwareFile and
   * reset would use a null directory.
   */
  @JsonIgnore
  private File firmwareLibraryPath;                                             // The root path of library storage

  private List<FirmwareLibraryEntry> entries = new ArrayList<>();               // The firmware meta data entries

  public static FirmwareLibraryStore createEmpty(File firmwareLibraryPath)
  {
    makeLibraryPathIfNotExists(firmwareLibraryPath);
    FirmwareLibraryStore entry = new FirmwareLibraryStore();
    entry.firmwareLibraryPath = firmwareLibraryPath;
    return entry;
  }

  public static FirmwareLibraryStore load(File firmwareLibraryPath)
  {
    makeLibraryPathIfNotExists(firmwareLibraryPath);
    final File libFile = new File(firmwareLibraryPath, FIRMWARE_LIBRARY_NAME);
    if(libFile.exists())
    {
      FirmwareLibraryStore entry = GenericJsonFileMapper.load(libFile, FirmwareLibraryStore.class, new FirmwareLibraryStore());
      entry.firmwareLibraryPath = firmwareLibraryPath;                              // Does not come from JSON
      entry.cleanupUnsuccessfulEntries();
      return entry;
    }
    return createEmpty(firmwareLibraryPath);
  }

  public void save()
  {
    GenericJsonFileMapper.save(new File(firmwareLibraryPath, FIRMWARE_LIBRARY_NAME), this);
  }

  public List<FirmwareLibraryEntry> getEntries()
  {
    return entries;
  }

  public void setEntries(List<FirmwareLibraryEntry> newEntries)
  {
    // Null becomes an empty list, so the loops in the other methods never iterate a null list.
    entries = newEntries==null?new ArrayList<FirmwareLibraryEntry>():newEntries;
  }

  public FirmwareLibraryEntry getEntry(String label)
  {
    for(FirmwareLibraryEntry entry:entries)
    {
      // The argument is on the left, so an entry whose label is null never matches, while a null
      // argument throws.
      if(label.equals(entry.getLabel()))
      {
        return entry;
      }
    }
    return null;
  }

  public FirmwareLibraryEntry getEntry(long downloadManagerReference)
  {
    for(FirmwareLibraryEntry entry:entries)
    {
      // Returns the first match; entries with no active download hold 0, so a lookup with 0
      // returns the first such entry.
      if(downloadManagerReference == entry.getDownloadManagerReference())
      {
        return entry;
      }
    }
    return null;
  }

  public void addEntry(FirmwareLibraryEntry entry)
  {
    // Remove existing entry first
    for (Iterator<FirmwareLibraryEntry> iterator = entries.iterator(); iterator.hasNext();)
    {
      FirmwareLibraryEntry entry2 = iterator.next();
      // Removes every entry with the same label, then appends the new one at the end; for entries
      // [A, B], adding a new A gives [B, A].
      if(entry2.getLabel().equals(entry.getLabel()))
      {
        // Removal goes through the iterator so the loop does not fail with a
        // ConcurrentModificationException.
        iterator.remove();
      }
    }
    entries.add(entry);
  }

  public File getFirmwareFile(String filename)
  {
    return new File(firmwareLibraryPath, filename);
  }

  public void deleteFirmwareFile(String filename)
  {
    LOG.info("Delete firmware file " + filename);
    if(filename != null)
    {
      final File firmwareFile = getFirmwareFile(filename);
      if(firmwareFile.exists())
      {
        // The result of delete is not checked, so a file that cannot be removed is left behind
        // silently.
        firmwareFile.delete();
      }
    }
  }

  public void cleanup(List<String> labels)
  {
    final List<FirmwareLibraryEntry> updatedEntries = new LinkedList<>();
    for (FirmwareLibraryEntry firmwareLibraryEntry : entries)
    {
      // Keeps the original order; dropped entries leave their firmware files on disk.
      if(labels.contains(firmwareLibraryEntry.getLabel()))
      {
        updatedEntries.add(firmwareLibraryEntry);
      }
    }
    entries = updatedEntries;
  }

  public void cleanupUnsuccessfulEntries()
  {
    final List<FirmwareLibraryEntry> updatedEntries = new LinkedList<>();
    for (FirmwareLibraryEntry firmwareLibraryEntry : entries)
    {
      if(firmwareLibraryEntry.getDownloadState() == FirmwareDownloadState.AVAILABLE ||
          firmwareLibraryEntry.getDownloadState() == FirmwareDownloadState.FINISHED)
      {
        updatedEntries.add(firmwareLibraryEntry);
      }
    }
    entries = updatedEntries;
  }

  private void removeEntry(FirmwareLibraryEntry entry)
  {
    // The file is deleted before the entry leaves the list, while its local filename is still
    // reachable.
    deleteFirmwareFile(entry.getLocalFilename());
    entries.remove(entry);
  }

  public void reset()
  {
    LOG.info("Reset firmware library store");
    if(firmwareLibraryPath.exists())
    {
      // Deletes every top-level file, including firmware-library.json, and then clears the list,
      // so a following save writes an empty manifest.
      for(File file:firmwareLibraryPath.listFiles())
      {
        LOG.info("Delete file " + file.getName());
        file.delete();
      }
    }
    entries.clear();
  }

  private static void makeLibraryPathIfNotExists(File path)
  {
    if(!path.exists())
    {
      path.mkdirs();
    }
  }
}
