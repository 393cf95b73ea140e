/*
 * Shows a device's connection state, GSM signal, SIM number, operator and local IP in an inflated
 * layout, through a ViewTool bound to that layout. onCreateView builds the ViewTool and fills
 * every field with "-". After that, callers push data with showNetworkInfo or reset the fields
 * with clearInfo. Both public methods write through viewTool, so they work only after onCreateView
 * has run. The network state becomes two status labels, and the signal value is formatted by
 * SignalStrength.
 */
package com.obsatro.telematics.drlink.app.linkdetails.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.sdk.client.info.DiagnosticInfo;
import com.obsatro.telematics.drlink.sdk.client.info.NetworkInfo;
import com.obsatro.telematics.installer.R;

public class LinkConnectivityFragment extends Fragment {
    private ViewTool viewTool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment object, and so its viewTool field, across
        // activity recreation instead of building a new fragment.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_link_connectivity_info, container, false);
        viewTool = new ViewTool(getActivity(), view);
        // Clearing right after the ViewTool exists means the screen shows "-" placeholders until
        // the first showNetworkInfo call.
        clearInfo();
        return viewTool.root;
    }

    public void clearInfo() {
        viewTool.text(R.id.link_connectivity_wf_text, "-");
        viewTool.text(R.id.link_connectivity_gprs_text, "-");
        viewTool.text(R.id.link_connectivity_gsm_signal_text, "-");
        viewTool.text(R.id.link_connectivity_sim_number_text, "-");
        viewTool.text(R.id.link_connectivity_operator_text, "-");
        viewTool.text(R.id.link_connectivity_local_ip_text, "-");
    }

    public void showNetworkInfo(NetworkInfo networkInfo, DiagnosticInfo diagnosticInfo) {
        showNetworkState(networkInfo);
        // A raw value of 99 shows as "-", and any other value gets dBm plus the raw number, for
        // example 10 shows as "-93 dBm (RSSI 10)".
        viewTool.text(R.id.link_connectivity_gsm_signal_text, SignalStrength.toDbmWithRSSI(networkInfo.getSignalStrength()));
        viewTool.text(R.id.link_connectivity_sim_number_text, networkInfo.getSimId());
        viewTool.text(R.id.link_connectivity_operator_text, networkInfo.getOperator());
        viewTool.text(R.id.link_connectivity_local_ip_text, diagnosticInfo.toFormatedIp("-"));
    }

    private void showNetworkState(NetworkInfo networkInfo) {
        // The states form a progression over two labels. The GPRS label reads connected from
        // TCP_CONNECTION onward, while the WF label is still connecting there. Both read connected
        // only at WEBFLEET_CONNECTION. A state not listed here leaves both texts as they were.
        switch (networkInfo.getNetworkState()) {
            case NO_CONNECTION:
                viewTool.text(R.id.link_connectivity_wf_text, getString(R.string.link_fragment_connection_state_not_connected));
                viewTool.text(R.id.link_connectivity_gprs_text, getString(R.string.link_fragment_connection_state_not_connected));
                break;
            case PPP_CONNECTION:
                viewTool.text(R.id.link_connectivity_wf_text, getString(R.string.link_fragment_connection_state_not_connected));
                viewTool.text(R.id.link_connectivity_gprs_text, getString(R.string.link_fragment_connection_state_connecting));
                break;
            case TCP_CONNECTION:
                viewTool.text(R.id.link_connectivity_wf_text, getString(R.string.link_fragment_connection_state_connecting));
                viewTool.text(R.id.link_connectivity_gprs_text, getString(R.string.link_fragment_connection_state_connected));
                break;
            case WEBFLEET_CONNECTION:
                viewTool.text(R.id.link_connectivity_wf_text, getString(R.string.link_fragment_connection_state_connected));
                viewTool.text(R.id.link_connectivity_gprs_text, getString(R.string.link_fragment_connection_state_connected));
                break;
        }
    }
}
