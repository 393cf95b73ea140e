/*
 * Shows a list of firmware-library entries as grid cards. onCreateViewHolder inflates one card per
 * holder. onBindViewHolder passes the Activity and the entry at that position to
 * ViewHolder.onBind, which fills four text views and an icon. The adapter keeps the list it was
 * given, not a copy, and getItemCount reads its size each time. Whoever changes that list must
 * call the matching notify method on this adapter.
 */
package com.obsatro.telematics.drlink.app.firmwarelibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareDownloadState;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

/**
 * An adapter to show entries in the firmware-library {@link FirmwareLibraryFragment in a grid view}.
 */
public class FirmwareLibraryAdapter extends RecyclerView.Adapter<FirmwareLibraryAdapter.ViewHolder> {

    private final Activity context;
    /**
     * This is the caller's list instance, so the item count and the bound rows follow whatever it
     * holds now.
     */
    private final List<FirmwareLibraryEntry> firmwareLibraryEntries;

    public FirmwareLibraryAdapter(Activity context, List<FirmwareLibraryEntry> firmwareLibraryEntries) {
        this.context = context;
        this.firmwareLibraryEntries = firmwareLibraryEntries;
    }

    @Override
    public FirmwareLibraryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same card layout.
        final int layout = R.layout.card_item_firmware_library;
        // attachToRoot is false because RecyclerView attaches the view itself. Passing parent
        // still lets the card's layout params resolve against the grid.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return firmwareLibraryEntries.size();
    }

    @Override
    public void onBindViewHolder(FirmwareLibraryAdapter.ViewHolder holder, int position) {
        // position indexes the shared list directly, so the list must not shrink between notify
        // calls or this lookup can go out of range.
        holder.onBind(context, firmwareLibraryEntries.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView unitType;
        private final TextView versionOnMobilePhone;
        private final TextView versionOnServer;
        private final TextView downloadStatus;
        private final ImageView image;

        public ViewHolder(View view) {
            super(view);

            // The child views are looked up once per holder, so rebinding a recycled card only
            // sets values.
            this.unitType = (TextView) view.findViewById(R.id.firmware_library_item_unit_type);
            this.versionOnMobilePhone = (TextView) view.findViewById(R.id.firmware_library_item_version_on_mobile_phone);
            this.versionOnServer = (TextView) view.findViewById(R.id.firmware_library_item_version_on_server);
            this.downloadStatus = (TextView) view.findViewById(R.id.firmware_library_item_download_status);
            this.image = (ImageView) view.findViewById(R.id.firmware_library_item_image);
        }

        /**
         * Sets the strings of the view.
         */
        public void onBind(Context context, FirmwareLibraryEntry firmwareLibraryEntry) {
            this.unitType.setText(firmwareLibraryEntry.getLabel());

            // The phone and server versions use the same formatter. Each passes its own fallback
            // string resource (not downloaded, or no information).
            this.versionOnMobilePhone.setText(FirmwareUpdateTool.formatVersion(context, firmwareLibraryEntry.getAppVersion(), firmwareLibraryEntry.getOsVersion(), R.string.item_not_downloaded));
            this.versionOnServer.setText(FirmwareUpdateTool.formatVersion(context, firmwareLibraryEntry.getServerAppVersion(), firmwareLibraryEntry.getServerOsVersion(), R.string.item_no_information));

            // The download state supplies its own string resource id, so the status text follows
            // the enum value.
            this.downloadStatus.setText(firmwareLibraryEntry.getDownloadState().getStringResId());

            // Only FINISHED and AVAILABLE get an icon, each with its own drawable. Every other
            // state hides the icon with INVISIBLE, so the card keeps its size. Holders are
            // recycled, so each branch sets visibility itself; otherwise an icon hidden in an
            // earlier binding would stay hidden.
            if (firmwareLibraryEntry.getDownloadState() == FirmwareDownloadState.FINISHED) {
                this.image.setVisibility(View.VISIBLE);
                this.image.setBackgroundResource(R.drawable.ic_file_download_successful_64dp);
            } else if (firmwareLibraryEntry.getDownloadState() == FirmwareDownloadState.AVAILABLE) {
                this.image.setVisibility(View.VISIBLE);
                this.image.setBackgroundResource(R.drawable.ic_file_download_64dp);
            } else {
                this.image.setVisibility(View.INVISIBLE);
            }
        }
    }


}
