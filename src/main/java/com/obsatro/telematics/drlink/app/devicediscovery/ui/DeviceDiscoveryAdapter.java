/*
 * Feeds the discovered-device grid from the list it is given, which it keeps rather than copies,
 * so the owning fragment changes the items and the adapter only reads them. A null entry stands
 * for the scanning indicator and gets its own view type and a holder that binds nothing. Every
 * other entry becomes a card showing the device name, unit type color, label and icon, and the
 * time since it was last seen. Tapping a card passes its device to the listener supplied at
 * construction.
 */
package com.obsatro.telematics.drlink.app.devicediscovery.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.DateTool;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitTypeExtractor;
import com.obsatro.telematics.installer.R;

import java.util.LinkedList;
import java.util.List;

public class DeviceDiscoveryAdapter extends RecyclerView.Adapter<DeviceDiscoveryAdapter.AbstractViewHolder<BluetoothDevice>>
{
    
    /**
     * Shown when the name left after removing the link prefix is null.
     */
    private final String unknownDeviceFriendlyName;
    private final Activity context;
    private final LinkedList<BluetoothDevice> nearbyDeviceList;
    /**
     * Captured once at construction; every device card calls it on tap.
     */
    private final DeviceDiscoveryFragment.OnLinkSelectedListener onLinkSelectedListener;

    public DeviceDiscoveryAdapter(
            Activity context,
            LinkedList<BluetoothDevice> nearbyDeviceList,
            String unknownDeviceFriendlyName,
            DeviceDiscoveryFragment.OnLinkSelectedListener onLinkSelectedListener )
    {
        this.context = context;
        this.nearbyDeviceList = nearbyDeviceList;
        this.unknownDeviceFriendlyName = unknownDeviceFriendlyName;
        this.onLinkSelectedListener = onLinkSelectedListener;
    }


    @Override
    public int getItemViewType( int position ) {
        BluetoothDevice device = nearbyDeviceList.get( position );

        // null = special item to show a progress bar behind list
        return device == null ? 1 : 2;
    }

    @Override
    public AbstractViewHolder<BluetoothDevice> onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // Type 1 comes only from a null entry in getItemViewType; any other type gets a device
        // card.
        if ( viewType == 1 )
        {
            // loading spinner
            return new LoadingViewHolder( LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.card_item_scanning, parent, false ) );
        }

        // regular device item
        return new ViewHolder( LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.card_item_bluetooth_device, parent, false ) );
    }

    @Override
    public void onBindViewHolder( AbstractViewHolder<BluetoothDevice> holder, int position )
    {
        // For the null entry the loading holder receives null and ignores it.
        holder.doBind( nearbyDeviceList.get( position ) );
    }

    @Override
    public int getItemCount()
    {
        return nearbyDeviceList.size();
    }

    /**
     * Lets onBindViewHolder call doBind without knowing which kind of card the holder is.
     */
    protected abstract static class AbstractViewHolder<DATA_TYPE> extends RecyclerView.ViewHolder
    {

        public AbstractViewHolder( View itemView )
        {
            super( itemView );
        }

        protected abstract void doBind( DATA_TYPE data );
    }

    protected static class LoadingViewHolder extends AbstractViewHolder<BluetoothDevice>
    {

        public LoadingViewHolder( View itemView )
        {
            super( itemView );
        }

        @Override
        protected void doBind( BluetoothDevice data )
        {
            // do nothing
        }

    }

    /**
     * Non-static so doBind can reach the adapter's activity, listener and fallback name.
     */
    protected class ViewHolder extends AbstractViewHolder<BluetoothDevice>
    {

        private final TextView friendlyName;
        private final TextView linkTypeText;
        private final TextView lastDiscoveryTime;
        private final ImageView linkTypeIcon;

        public ViewHolder( View itemView )
        {
            super( itemView );
            friendlyName = itemView.findViewById( R.id.friendly_name_text );
            linkTypeText = itemView.findViewById( R.id.link_type_text );
            lastDiscoveryTime = itemView.findViewById( R.id.last_discovery_time_text );
            linkTypeIcon = itemView.findViewById( R.id.link_type_icon );
        }

        @Override
        protected void doBind( final BluetoothDevice data )
        {
            // The click listener is set again on every bind because holders are recycled for other
            // devices.
            itemView.setOnClickListener( clickedView -> onLinkSelectedListener.onLinkSelected( data ) );

            // The unit type is derived from the raw friendly name, before the prefix is stripped.
            UnitType unitType = UnitTypeExtractor.fromFriendlyName( context, data.getFriendlyName() );

            friendlyName.setBackgroundColor( context.getResources().getColor( unitType.getColorResId() ) );
            String devName = UnitTypeExtractor.removeLinkPrefix( data.getFriendlyName() );
            friendlyName.setText( devName == null ? unknownDeviceFriendlyName : devName );
            // The selected state lets a TextView set up for marquee scroll long names.
            friendlyName.setSelected( true );

            linkTypeText.setText( context.getString( unitType.getStringResId() ) );
            linkTypeIcon.setImageDrawable( context.getResources().getDrawable( unitType.getDrawableResId( 0 ) ) );

            // Elapsed time since the device was last seen; e.g. seen 90000 ms before now gives
            // 90000, which DateTool formats, and the text refreshes only when the card is rebound.
            long msSinceLastDiscovery = System.currentTimeMillis() - data.getLastDiscoveryTime();
            lastDiscoveryTime.setText( DateTool.formatDuration( msSinceLastDiscovery, context, true, false ) );
        }
    }

    /**
     * Returns the shared list itself, so changes made through it skip the notify calls the
     * fragment makes.
     */
    public List<BluetoothDevice> getList()
    {
        return nearbyDeviceList;
    }
}
