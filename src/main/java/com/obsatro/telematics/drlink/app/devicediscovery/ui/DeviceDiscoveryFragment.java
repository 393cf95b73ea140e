/*
 * Shows nearby Bluetooth devices in a grid and keeps the list, which it creates and shares with
 * the adapter, in step with discovery events. show replaces all entries and appends a null that
 * renders as the scanning indicator. addDevice, removeDevice and updateDevice then change single
 * entries by device id, and each follows its change with the matching adapter notify call. The
 * host activity must implement OnLinkSelectedListener, which is cast in onAttach and handed to the
 * adapter in onCreateView.
 */
package com.obsatro.telematics.drlink.app.devicediscovery.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DeviceDiscoveryFragment extends Fragment
{
    private LinkedList<BluetoothDevice> nearbyDeviceList;
    private DeviceDiscoveryAdapter deviceDiscoveryAdapter;

    private OnLinkSelectedListener onLinkSelectedListener;

    public interface OnLinkSelectedListener
    {
        void onLinkSelected( final BluetoothDevice device );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {

        // A new list is made each time the view is created, and the mutating methods need the
        // adapter built here before they are called.
        nearbyDeviceList = new LinkedList<>();

        ViewTool vt = new ViewTool( getActivity(), inflater.inflate( R.layout.fragment_device_discovery, container, false ) );
        RecyclerView deviceDiscoList = (RecyclerView) vt.byId( R.id.device_discovery_list );
        deviceDiscoList.setHasFixedSize( true );

        // The column count comes from resources, so it can differ per device configuration.
        int gridNumofcolumns = getActivity().getResources().getInteger( R.integer.grid_columns );
        deviceDiscoList.setLayoutManager( new GridLayoutManager( getActivity(), gridNumofcolumns ) );

        String unknownFriendlyName = getString( R.string.device_discovery_unknown_device );
        // The listener set in onAttach, which runs before onCreateView, is handed to the adapter
        // here.
        deviceDiscoveryAdapter = new DeviceDiscoveryAdapter( getActivity(), nearbyDeviceList, unknownFriendlyName, onLinkSelectedListener );
        deviceDiscoList.setAdapter( deviceDiscoveryAdapter );

        return vt.root;
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );

        // The host must implement OnLinkSelectedListener, otherwise this cast throws
        // ClassCastException.
        onLinkSelectedListener = (OnLinkSelectedListener) context;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach( activity );

        // Overload for the Activity callback, with the same cast and the same requirement on the
        // host.
        onLinkSelectedListener = (OnLinkSelectedListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        onLinkSelectedListener = null;
    }

    public void show( final List<BluetoothDevice> bluetoothDevices ) {
        final int cleared = nearbyDeviceList.size();
        nearbyDeviceList.clear();
        // Example: two devices plus the sentinel report 3 removed, then four new devices plus the
        // sentinel are reported as 5 inserted from position 0.
        deviceDiscoveryAdapter.notifyItemRangeRemoved( 0, cleared );

        nearbyDeviceList.addAll( bluetoothDevices );

        // trailing null item shows the scanning indicator
        nearbyDeviceList.add( null );

        deviceDiscoveryAdapter.notifyItemRangeInserted( 0, nearbyDeviceList.size() );
    }

    public void addDevice( BluetoothDevice device )
    {
        // Inserts just before the trailing null, so show must have run first: with [A, B, null]
        // the device goes to index 2 and the sentinel moves to 3. On an empty list the index would
        // be -1, which LinkedList rejects.
        nearbyDeviceList.add( nearbyDeviceList.size() - 1, device );
        // After the insert, size minus 2 is the new device's position.
        deviceDiscoveryAdapter.notifyItemInserted( nearbyDeviceList.size() - 2 );
    }

    public void removeDevice( BluetoothDevice device )
    {
        Iterator<BluetoothDevice> iter = nearbyDeviceList.iterator();

        int pos = 0;
        while ( iter.hasNext() )
        {
            BluetoothDevice bluetoothDevice = iter.next();

            // Matches by id and skips the null sentinel; only the first match is removed, and an
            // unknown id changes nothing.
            if ( bluetoothDevice != null && bluetoothDevice.getId().equals( device.getId() ) )
            {
                iter.remove();
                // pos counts the entries passed so far, so it equals the adapter position of the
                // removed item.
                deviceDiscoveryAdapter.notifyItemRemoved( pos );
                return;
            }
            pos++;
        }
    }

    public void updateDevice( final BluetoothDevice device ) {
        for ( int i = 0; i < nearbyDeviceList.size(); i++ ) {
            final BluetoothDevice nearbyDevice = nearbyDeviceList.get( i );

            if ( nearbyDevice != null && nearbyDevice.getId().equals( device.getId() ) )
            {
                // Replaces the entry with the new object so the rebound card reads its current
                // data.
                nearbyDeviceList.set( i, device );
                deviceDiscoveryAdapter.notifyItemChanged( i );
                return;
            }
        }
    }
}
