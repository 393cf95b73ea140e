package com.obsatro.telematics.drlink.app.firmwarelibrary;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.telematics.drlink.app.DrLinkDrawerActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.firmwarelibrary.ui.FirmwareLibraryFragment;
import com.obsatro.telematics.installer.R;

public class FirmwareLibraryActivity extends DrLinkDrawerActivity
    implements FirmwareLibrary.FirmwareLibraryQueryResultListener,
    FirmwareLibrary.FirmwareLibraryDownloadResultListener
{
  // Fields
  private FirmwareLibrary firmwareLibrary;
  private FirmwareLibraryFragment firmwareLibraryFragment;
  private PrefTool prefTool;

  // Implemented methods
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.firmwareLibrary = drLinkApplication.getFirmwareLibrary();
    this.firmwareLibraryFragment = (FirmwareLibraryFragment) new FragmentTool(getSupportFragmentManager()).byId(R.id.firmware_library_list_fragment);
    this.prefTool = new PrefTool(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // onStart runs again each time the activity becomes visible, such as on return from the
    // downloads screen, so the query repeats then too.
    queryServer(null);                  // Query once when opened
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    invalidateOptionsMenu();            // Refresh options menu -> handle autostart pref changes
    // The download listener is set only while resumed. Download events during a pause are not
    // shown until the next query refreshes the list.
    firmwareLibrary.setFirmwareLibraryDownloadResultListener(this);
  }

  /**
   * Inhibit further callbacks as there is no reference to this activity after we leave its context.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    firmwareLibrary.setFirmwareLibraryDownloadResultListener(null);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_firmware_library, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // Defaults to true, so with no stored preference the manual start item stays hidden.
    final boolean downloadAutoStart = prefTool.getBoolean(PrefTool.KnownPref.FirmwareDownloadAutostart, true);
    menu.findItem(R.id.firmware_library_menu_item_start_download).setVisible(!downloadAutoStart); // Show only if downloads do not start automatically
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.firmware_library_menu_item_reset_library:
        // Reset empties the list at once; the query then fills it again when its callback arrives.
        resetLibrary(null);
        queryServer(null);
        return true;
      case R.id.firmware_library_menu_item_start_download:
        // Menu calls pass a null view. These methods take a View so layout onClick attributes can
        // also call them.
        startDownload(null);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_firmware_library;
  }

  // Callback methods
  /**
   * Resets the library and shows its entries.
   * @param v Clicked view
   */
  public void resetLibrary(View v)
  {
    firmwareLibrary.reset();
    firmwareLibraryFragment.show(firmwareLibrary.getEntries());
  }

  /**
   * Queries the backend for the firmware library.
   * @param v Clicked view
   */
  public void queryServer(View v)
  {
    firmwareLibrary.queryBackend(drLinkApplication.getDrLinkBackendService(), this);
  }

  /**
   * Starts the firmware download.
   * @param v Clicked view
   */
  public void startDownload(View v)
  {
    firmwareLibrary.startDownload();
  }

  /**
   * Shows the downloads activity where the status of firmware download can be checked.
   * @param v Clicked view
   */
  public void showDownloads(View v)
  {
    Intent intent = new Intent();
    intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
    startActivity(intent);
  }

  @Override
  public void onFirmwareLibraryQueryFinished(FirmwareLibrary library, boolean isModelChanged)
  {
    firmwareLibraryFragment.show(library.getEntries());
  }

  @Override
  public void onFirmwareLibraryQueryFailed(FirmwareLibrary library)
  {
    // Shows no entries instead of leaving stale ones, and tells the user why.
    firmwareLibraryFragment.show(null);
    Toast.makeText(this, "Could not obtain information from server.", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onFirmwareLibraryDownloadStarted(FirmwareLibrary library, String label)
  {
    // Download events use update, not show, because only entry states changed, not the set of
    // entries.
    firmwareLibraryFragment.update(library.getEntries());
  }

  @Override
  public void onFirmwareLibraryDownloadFinished(FirmwareLibrary library, String label)
  {
    firmwareLibraryFragment.update(library.getEntries());
  }
}
