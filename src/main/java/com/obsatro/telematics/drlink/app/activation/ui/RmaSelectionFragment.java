/*
 * Shows RMA devices in a two-column grid, plus a line telling how many more devices could still be
 * added. onAttach takes the listener from the hosting context, onCreateView builds the grid and
 * hands that listener to the adapter, and showRmaDevices later replaces the data. showRmaDevices
 * uses the adapter and view helper created in onCreateView, so it has to run after the view
 * exists.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.activation.RmaDevice;
import com.obsatro.telematics.installer.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Fragment asking the user to select an RMA device.
 */
public class RmaSelectionFragment extends Fragment {

    private ViewTool vt;
    private OnRmaDeviceSelectedListener onRmaDeviceSelectedListener;
    /**
     * Starts as an empty list so the adapter built in onCreateView has data before showRmaDevices
     * is first called.
     */
    private List<RmaDevice> rmaDevices = new LinkedList<>();
    private RmaDeviceAdapter rmaDeviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_rma_selection, container, false));

        RecyclerView rv = (RecyclerView) vt.byId(R.id.rma_ListView);
        rv.setHasFixedSize(true);  // Optimization
        rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The adapter receives the listener held at this moment; assigning the field again
        // afterwards does not change the reference the adapter was given.
        rv.setAdapter(rmaDeviceAdapter = new RmaDeviceAdapter(rmaDevices, onRmaDeviceSelectedListener));

        return vt.root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement OnRmaDeviceSelectedListener, otherwise this cast
        // throws ClassCastException when the fragment attaches.
        this.onRmaDeviceSelectedListener = (OnRmaDeviceSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onRmaDeviceSelectedListener = null;
    }

    public void showRmaDevices(List<RmaDevice> devices, int max) {
        rmaDevices = devices;
        rmaDeviceAdapter.updateRmaDevices(devices);
        // num is the number of remaining slots: max 5 with 3 devices gives 2, and a null list
        // counts as zero devices.
        int num = max - (devices == null ? 0 : devices.size());
        // Zero hides the hint, one uses the singular text, and any other value is formatted into
        // the plural text.
        switch(num) {
            case 0:
                vt.invisible(R.id.rma_more_devices_available);
                break;
            case 1:
                vt.text(R.id.rma_more_devices_available, getString(R.string.rma_one_more_device_available));
                break;
            default:
                vt.text(R.id.rma_more_devices_available, getString(R.string.rma_more_devices_available, Integer.toString(num)));
        }
    }

    public interface OnRmaDeviceSelectedListener {
        void onRmaDeviceSelected(RmaDevice rmaDevice);
    }

    public void setOnRmaDeviceSelectedListener(OnRmaDeviceSelectedListener onRmaDeviceSelectedListener) {
        this.onRmaDeviceSelectedListener = onRmaDeviceSelectedListener;
    }
}
