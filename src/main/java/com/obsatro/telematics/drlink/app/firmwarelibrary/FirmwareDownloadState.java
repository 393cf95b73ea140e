/*
 * Defines the four download states of a firmware entry; each state carries a string resource id
 * that getStringResId returns so DisplayableText users can show the state as text.
 */
package com.obsatro.telematics.drlink.app.firmwarelibrary;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum FirmwareDownloadState
    implements DisplayableText
{
  AVAILABLE (R.string.download_state_available),
  DOWNLOADING (R.string.download_state_downloading),
  FINISHED(R.string.download_state_finished),
  FAILED(R.string.download_state_failed);

  private final int stateTextId;

  FirmwareDownloadState(int stateTextId)
  {
    this.stateTextId = stateTextId;
  }

  @Override
  public int getStringResId()
  {
    return stateTextId;
  }
}
