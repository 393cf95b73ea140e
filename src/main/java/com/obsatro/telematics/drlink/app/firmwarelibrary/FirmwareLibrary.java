package com.obsatro.telematics.drlink.app.firmwarelibrary;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.common.io.Files;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.backend.BackendConfigProvider;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.firmware.LatestFirmware;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * The firmware files known to the installer backend and their copies on the phone. The entries (one
 * per label of the backend's latest firmware list) are kept in the {@link FirmwareLibraryStore}; the
 * files are downloaded with Android's DownloadManager into the store's folder.
 */
public class FirmwareLibrary
{
  /**
   * Path of a firmware file on the installer backend, relative to the backend's root. The id is the
   * id of the latest firmware entry.
   */
  static final String FIRMWARE_FILE_PATH = "firmware/";

  private static final Logger LOG = Logger.getLogger(FirmwareLibrary.class);

  /**
   * Told when a query of the backend is over.
   */
  public interface FirmwareLibraryQueryResultListener
  {
    /**
     * @param isModelChanged true if entries were added, removed or got a new server version
     */
    void onFirmwareLibraryQueryFinished(FirmwareLibrary library, boolean isModelChanged);

    void onFirmwareLibraryQueryFailed(FirmwareLibrary library);
  }

  /**
   * Told when the download of an entry starts and when it is over (successful or not).
   */
  public interface FirmwareLibraryDownloadResultListener
  {
    void onFirmwareLibraryDownloadStarted(FirmwareLibrary library, String label);

    void onFirmwareLibraryDownloadFinished(FirmwareLibrary library, String label);
  }

  private final Context context;
  private final FirmwareLibraryStore store;
  private final LoginDataProvider loginDataProvider;
  private final BackendConfigProvider backendConfigProvider;
  private final Executor queryExecutor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private FirmwareLibraryDownloadResultListener downloadResultListener;

  public FirmwareLibrary(Context context, FirmwareLibraryStore store, LoginDataProvider loginDataProvider,
      BackendConfigProvider backendConfigProvider)
  {
    this.context = context;
    this.store = store;
    this.loginDataProvider = loginDataProvider;
    this.backendConfigProvider = backendConfigProvider;
    // Completed downloads are reported by the DownloadManager as a broadcast.
    ContextCompat.registerReceiver(context, new DownloadCompleteReceiver(),
        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
  }

  /**
   * Fetches the latest firmware list from the backend in the background and updates the entries.
   * The listener (may be null) is called on the main thread. Starts the downloads afterwards unless
   * the user switched off the automatic start.
   */
  public void queryBackend(final DrLinkBackendService backendService, final FirmwareLibraryQueryResultListener listener)
  {
    queryExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          final LatestFirmware latestFirmware = backendService.getLatestFirmware();
          final boolean isModelChanged = update(latestFirmware);
          mainHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (listener != null)
              {
                listener.onFirmwareLibraryQueryFinished(FirmwareLibrary.this, isModelChanged);
              }
              if (new PrefTool(context).getBoolean(PrefTool.KnownPref.FirmwareDownloadAutostart, true))
              {
                startDownload();
              }
            }
          });
        }
        catch (final RuntimeException e)
        {
          LOG.warn("Query of latest firmware failed", e);
          mainHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (listener != null)
              {
                listener.onFirmwareLibraryQueryFailed(FirmwareLibrary.this);
              }
            }
          });
        }
      }
    });
  }

  /**
   * Takes the server's firmware list into the store: new labels become new entries, a new server
   * version makes an entry AVAILABLE for download again, labels no longer listed are dropped.
   *
   * @return true if anything changed
   */
  synchronized boolean update(LatestFirmware latestFirmware)
  {
    boolean isModelChanged = false;
    final List<String> labels = new ArrayList<>();
    final List<LatestFirmware.LatestFirmwareEntry> serverEntries = latestFirmware == null || latestFirmware.getLatestFirmware() == null
        ? new ArrayList<LatestFirmware.LatestFirmwareEntry>() : latestFirmware.getLatestFirmware();
    for (LatestFirmware.LatestFirmwareEntry serverEntry : serverEntries)
    {
      labels.add(serverEntry.getLabel());
      FirmwareLibraryEntry entry = store.getEntry(serverEntry.getLabel());
      if (entry == null)
      {
        entry = new FirmwareLibraryEntry(serverEntry.getLabel());
        store.addEntry(entry);
        isModelChanged = true;
      }
      else if (Objects.equals(entry.getServerFirmwareFileId(), serverEntry.getId())
          && entry.getDownloadState() != FirmwareDownloadState.FAILED)
      {
        // Same firmware as before: nothing to do.
        continue;
      }
      else
      {
        isModelChanged = true;
      }
      entry.setServerFirmwareFileId(serverEntry.getId());
      entry.setServerAppVersion(serverEntry.getAppVersion());
      entry.setServerOsVersion(serverEntry.getOsVersion());
      entry.setServerAppStart(serverEntry.getAppStart());
      entry.setServerAppSize(serverEntry.getAppSize());
      entry.setServerOsStart(serverEntry.getOsStart());
      entry.setServerOsSize(serverEntry.getOsSize());
      entry.setServerAppStart2(serverEntry.getAppStart2());
      entry.setServerAppSize2(serverEntry.getAppSize2());
      entry.setServerOsStart2(serverEntry.getOsStart2());
      entry.setServerOsSize2(serverEntry.getOsSize2());
      entry.setServerEfFilename(serverEntry.getEfFileName());
      entry.setServerCrc(serverEntry.getCrc());
      entry.setServerHwVersion(serverEntry.getHwVersion());
      if (entry.getDownloadState() != FirmwareDownloadState.DOWNLOADING)
      {
        entry.setDownloadState(FirmwareDownloadState.AVAILABLE);
      }
    }
    if (store.getEntries().size() != labels.size())
    {
      isModelChanged = true;
    }
    store.cleanup(labels);
    store.save();
    return isModelChanged;
  }

  /**
   * Enqueues a download for every entry that is AVAILABLE. Network use follows the user's settings
   * (WLAN only, roaming allowed).
   */
  public synchronized void startDownload()
  {
    final PrefTool prefTool = new PrefTool(context);
    final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    for (FirmwareLibraryEntry entry : store.getEntries())
    {
      if (entry.getDownloadState() != FirmwareDownloadState.AVAILABLE || entry.getServerFirmwareFileId() == null)
      {
        continue;
      }
      final String filename = entry.getServerFirmwareFileId();
      final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getFirmwareFileUrl(entry.getServerFirmwareFileId())));
      final InstallerOAuthToken token = loginDataProvider.getInstallerToken();
      if (token != null)
      {
        request.addRequestHeader("Authorization", "Bearer " + token.getAccessToken());
      }
      request.setTitle(entry.getLabel());
      request.setDestinationUri(Uri.fromFile(store.getFirmwareFile(filename)));
      request.setAllowedNetworkTypes(prefTool.getBoolean(PrefTool.KnownPref.FirmwareDownloadWlanOnly)
          ? DownloadManager.Request.NETWORK_WIFI
          : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
      request.setAllowedOverRoaming(prefTool.getBoolean(PrefTool.KnownPref.FirmwareDownloadRoamingAllowed));
      // A partly written file of an earlier attempt is replaced.
      store.deleteFirmwareFile(filename);
      final long reference = downloadManager.enqueue(request);
      LOG.info("Download of " + entry.getLabel() + " started, reference " + reference);
      entry.setDownloadLocalFilename(filename);
      entry.setDownloadManagerReference(reference);
      entry.setDownloadState(FirmwareDownloadState.DOWNLOADING);
      store.save();
      if (downloadResultListener != null)
      {
        downloadResultListener.onFirmwareLibraryDownloadStarted(this, entry.getLabel());
      }
    }
  }

  /**
   * Handles the end of the download with the given DownloadManager reference: a successful download
   * becomes the entry's local firmware (replacing the earlier file), a failed one marks the entry
   * FAILED. References of other downloads are ignored.
   */
  public synchronized void onDownloadComplete(long reference)
  {
    if (reference == 0L)
    {
      return;
    }
    final FirmwareLibraryEntry entry = store.getEntry(reference);
    if (entry == null)
    {
      return;
    }
    final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    boolean successful = false;
    final Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(reference));
    try
    {
      if (cursor != null && cursor.moveToFirst())
      {
        successful = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
      }
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    if (successful)
    {
      final String oldFilename = entry.getLocalFilename();
      if (oldFilename != null && !oldFilename.equals(entry.getDownloadLocalFilename()))
      {
        store.deleteFirmwareFile(oldFilename);
      }
      entry.downloadFinished();
      LOG.info("Download of " + entry.getLabel() + " finished");
    }
    else
    {
      LOG.warn("Download of " + entry.getLabel() + " failed");
      store.deleteFirmwareFile(entry.getDownloadLocalFilename());
      entry.setDownloadLocalFilename(null);
      entry.setDownloadManagerReference(0L);
      entry.setDownloadState(FirmwareDownloadState.FAILED);
    }
    store.save();
    if (downloadResultListener != null)
    {
      downloadResultListener.onFirmwareLibraryDownloadFinished(this, entry.getLabel());
    }
  }

  private String getFirmwareFileUrl(String firmwareFileId)
  {
    final LoginData loginData = loginDataProvider.getLoginData();
    final BackendConfigProvider.BackendConfig backendConfig = backendConfigProvider.getBackendConfig(
        loginData != null ? loginData.getBackendId() : null, BackendConfigProvider.Host.INSTALLER_BACKEND);
    return backendConfig.scheme + "://" + backendConfig.host + ":" + backendConfig.port + "/" + FIRMWARE_FILE_PATH
        + Uri.encode(firmwareFileId);
  }

  public List<FirmwareLibraryEntry> getEntries()
  {
    return store.getEntries();
  }

  /**
   * The entry with the newest firmware for the hardware id.
   *
   * @param hwId          hardware id of the unit
   * @param serverVersion true: among the firmware on the server; false: among the firmware
   *                      downloaded to the phone
   * @return the entry, or null if there is none
   */
  public synchronized FirmwareLibraryEntry getEntry(String hwId, boolean serverVersion)
  {
    FirmwareLibraryEntry newest = null;
    for (FirmwareLibraryEntry entry : store.getEntries())
    {
      final boolean matches = serverVersion
          ? hwId != null && hwId.equals(entry.getServerHwVersion()) && entry.getServerFirmwareFileId() != null
          : hwId != null && hwId.equals(entry.getHwVersion()) && isOnPhone(entry);
      if (matches && (newest == null || compare(entry, newest, serverVersion) > 0))
      {
        newest = entry;
      }
    }
    return newest;
  }

  private boolean isOnPhone(FirmwareLibraryEntry entry)
  {
    return entry.getLocalFilename() != null && store.getFirmwareFile(entry.getLocalFilename()).exists();
  }

  /**
   * Compares the app versions, then the OS versions.
   */
  private static int compare(FirmwareLibraryEntry e1, FirmwareLibraryEntry e2, boolean serverVersion)
  {
    final int app = serverVersion
        ? new Version(e1.getServerAppVersion()).compareTo(new Version(e2.getServerAppVersion()))
        : new Version(e1.getAppVersion()).compareTo(new Version(e2.getAppVersion()));
    if (app != 0)
    {
      return app;
    }
    return serverVersion
        ? new Version(e1.getServerOsVersion()).compareTo(new Version(e2.getServerOsVersion()))
        : new Version(e1.getOsVersion()).compareTo(new Version(e2.getOsVersion()));
  }

  /**
   * Copies the newest firmware file on the phone for the hardware id into the folder.
   *
   * @return the copy
   */
  public File copyFirmwareFile(String hwId, File folder) throws IOException
  {
    final FirmwareLibraryEntry entry = getEntry(hwId, false);
    if (entry == null)
    {
      throw new IOException("No firmware on the phone for hardware " + hwId);
    }
    final File source = store.getFirmwareFile(entry.getLocalFilename());
    if (!folder.exists())
    {
      folder.mkdirs();
    }
    final File copy = new File(folder, source.getName());
    Files.copy(source, copy);
    return copy;
  }

  /**
   * True if the server has firmware for the unit's hardware.
   */
  public boolean isFirmwareAvailableOnServer(DeviceInfo deviceInfo)
  {
    return getEntry(deviceInfo.getHwId(), true) != null;
  }

  /**
   * True if the phone holds firmware for the unit's hardware that is as new as the newest on the
   * server (or any firmware for it if the server has none).
   */
  public boolean isFirmwareAvailableOnPhone(DeviceInfo deviceInfo)
  {
    final FirmwareLibraryEntry local = getEntry(deviceInfo.getHwId(), false);
    if (local == null)
    {
      return false;
    }
    final FirmwareLibraryEntry server = getEntry(deviceInfo.getHwId(), true);
    return server == null
        || (Version.actuality(local.getAppVersion(), server.getServerAppVersion()).isNewerOrCurrent()
        && Version.actuality(local.getOsVersion(), server.getServerOsVersion()).isNewerOrCurrent());
  }

  /**
   * True if the unit runs firmware (app and OS) at least as new as the newest on the server for its
   * hardware. False if the server has none.
   */
  public boolean isFirmwareOnDeviceActual(DeviceInfo deviceInfo)
  {
    final FirmwareLibraryEntry server = getEntry(deviceInfo.getHwId(), true);
    return server != null && deviceInfo.isFirmwareEqualOrNewer(server.getServerAppVersion(), server.getServerOsVersion());
  }

  /**
   * Cancels running downloads and deletes every entry and firmware file.
   */
  public synchronized void reset()
  {
    final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    for (FirmwareLibraryEntry entry : store.getEntries())
    {
      if (entry.getDownloadState() == FirmwareDownloadState.DOWNLOADING && entry.getDownloadManagerReference() != 0L)
      {
        downloadManager.remove(entry.getDownloadManagerReference());
      }
    }
    store.reset();
  }

  public void setFirmwareLibraryDownloadResultListener(FirmwareLibraryDownloadResultListener listener)
  {
    this.downloadResultListener = listener;
  }

  /**
   * Passes the DownloadManager's completion broadcasts to {@link #onDownloadComplete(long)}.
   */
  private class DownloadCompleteReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
    }
  }
}
