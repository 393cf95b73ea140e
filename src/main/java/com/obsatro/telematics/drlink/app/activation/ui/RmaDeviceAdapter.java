/*
 * A RecyclerView adapter that lists returned (RMA) devices. Each row shows a device's serial, unit
 * type name and icon. A tap reports the device to the selection listener and highlights that row.
 * The highlight is kept as a serial string in the adapter, and every row is rebound to repaint it.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.backend.activation.RmaDevice;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class RmaDeviceAdapter extends RecyclerView.Adapter<RmaDeviceAdapter.AbstractViewHolder<RmaDevice>> {

    private final RmaSelectionFragment.OnRmaDeviceSelectedListener onRmaDeviceSelectedListener;
    private List<RmaDevice> rmaDevicesList;
    /**
     * Serial of the last tapped device. It starts null, so no row is highlighted at first.
     */
    private String selectedRmaDevice;

    public RmaDeviceAdapter(final List<RmaDevice> rmaDeviceList, final RmaSelectionFragment.OnRmaDeviceSelectedListener onRmaDeviceSelectedListener) {
        this.rmaDevicesList = rmaDeviceList;
        this.onRmaDeviceSelectedListener = onRmaDeviceSelectedListener;
    }

    @Override
    public RmaDeviceAdapter.AbstractViewHolder<RmaDevice> onCreateViewHolder(final ViewGroup viewGroup, final int i) {

        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_item_bluetooth_device, viewGroup, false);

        return new RmaDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RmaDeviceAdapter.AbstractViewHolder<RmaDevice> viewHolder, final int position) {
        viewHolder.doBind(rmaDevicesList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows.
        return rmaDevicesList == null ? 0 : rmaDevicesList.size();
    }

    /**
     * The selected serial survives the swap, so the same device stays highlighted if it is in the
     * new list.
     */
    public void updateRmaDevices(final List<RmaDevice> rmaDevicesList) {
        this.rmaDevicesList = rmaDevicesList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(final int position) {
        // Uses the row position as the item id.
        return position;
    }

    /**
     * Generic holder base; the adapter binds each row through doBind.
     */
    protected abstract class AbstractViewHolder<DATA_TYPE> extends RecyclerView.ViewHolder {

        public AbstractViewHolder(final View itemView) {
            super(itemView);
        }

        protected abstract void doBind(DATA_TYPE data);

    }

    protected class RmaDeviceViewHolder extends AbstractViewHolder<RmaDevice> {

        private final TextView friendlyName;
        private final TextView linkTypeText;
        private final ImageView linkTypeIcon;

        public RmaDeviceViewHolder(final View itemView) {

            super(itemView);

            this.friendlyName = (TextView) itemView.findViewById(R.id.friendly_name_text);
            this.linkTypeText = (TextView) itemView.findViewById(R.id.link_type_text);
            this.linkTypeIcon = (ImageView) itemView.findViewById(R.id.link_type_icon);

            // Makes the whole card react to taps; the listener itself is set in doBind.
            itemView.setClickable(true);
        }

        @Override
        protected void doBind(final RmaDevice rmaDevice) {
            // The listener is set again on every bind, so a recycled row always reports the device
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onRmaDeviceSelectedListener.onRmaDeviceSelected(rmaDevice);

                    // The listener is notified first, then the selection is stored. Rebinding all
                    // rows moves the green highlight from the old row to the tapped one.
                    selectedRmaDevice = rmaDevice.getSerialNo();
                    notifyDataSetChanged();
                }
            });

            // Matches on serial number; the default colour is used while nothing is selected yet.
            if (rmaDevice.getSerialNo().equals(selectedRmaDevice)) {
                friendlyName.setBackgroundResource(R.color.tomtom_green);
            } else {
                friendlyName.setBackgroundResource(com.obsatro.business.commons.R.color.tomtom_bluePlatinum);
            }

            friendlyName.setText(rmaDevice.getSerialNo());
            linkTypeText.setText(rmaDevice.getUnitType().getStringResId());
            linkTypeIcon.setImageResource(rmaDevice.getUnitType().getDrawableResId(0));
        }

    }
}
