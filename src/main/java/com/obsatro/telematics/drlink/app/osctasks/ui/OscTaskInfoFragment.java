/*
 * Shows the general details of a task in a fragment. onCreateView inflates the task-info layout
 * and keeps it in a ViewTool, and update fills five text views from it. Calling update before
 * onCreateView would find vt still null.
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

public class OscTaskInfoFragment extends Fragment {

    private ViewTool vt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_osc_task_details_task_info, container, false));
        return vt.root;
    }

    /**
     * Each field is checked with StringUtils.hasText and falls back to "-", so an empty reference
     * number shows "-" while the other fields still show their own values.
     */
    public void update(String taskId, String referenceNumber, String subject, String subjectDetails, String installationInstructions) {
        vt.text(R.id.osc_task_detail_task_id, StringUtils.hasText(taskId), taskId, "-");
        vt.text(R.id.osc_task_detail_task_reference_number, StringUtils.hasText(referenceNumber), referenceNumber, "-");
        vt.text(R.id.osc_task_detail_task_subject, StringUtils.hasText(subject), subject, "-");
        vt.text(R.id.osc_task_detail_task_subject_details, StringUtils.hasText(subjectDetails), subjectDetails, "-");
        vt.text(R.id.osc_task_detail_task_installation_instructions, StringUtils.hasText(installationInstructions), installationInstructions, "-");
    }
}
