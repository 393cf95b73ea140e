/*
 * Shows a task's contract details in a fragment. onCreateView inflates the contract-info layout
 * and wraps it in a ViewTool kept in vt, and update then writes five strings into that layout's
 * text views. update depends on onCreateView having run first, because vt is assigned only there.
 */
package com.obsatro.telematics.drlink.app.osctasks.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class OscTaskContractInfoFragment extends Fragment {

    private ViewTool vt;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_osc_task_details_contract_info, container, false));
        return vt.root;
    }

    /**
     * Each value goes to ViewTool.text along with StringUtils.hasText of that value and "-" as the
     * fallback text, so a null or empty tariff name makes the tariff field read "-".
     */
    public void update(String customerNumber, String contractNumber, String subscriptionNumber, String deviceModel, String tariffName) {
        vt.text(R.id.osc_task_detail_customer_number, StringUtils.hasText(customerNumber), customerNumber, "-");
        vt.text(R.id.osc_task_detail_contract_number, StringUtils.hasText(contractNumber), contractNumber, "-");
        vt.text(R.id.osc_task_detail_subscription_number, StringUtils.hasText(subscriptionNumber), subscriptionNumber, "-");
        vt.text(R.id.osc_task_detail_device_model, StringUtils.hasText(deviceModel), deviceModel, "-");
        vt.text(R.id.osc_task_detail_tariff_name, StringUtils.hasText(tariffName), tariffName, "-");
    }
}
