/*
 * Shows a task id as a header. onCreateView inflates the header layout into a ViewTool held in vt,
 * and update writes the id into the header text view, so update must come after onCreateView.
 */
package com.obsatro.telematics.drlink.app.osctasks.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class OscTaskDetailHeaderFragment extends Fragment {

    private ViewTool vt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_osc_task_detail_header, container, false));
        return vt.root;
    }

    /**
     * Unlike the detail fragments, this writes the id as given, with no "-" fallback for empty
     * values.
     */
    public void update(String taskId) {
        vt.text(R.id.osc_task_detail_header_text, taskId);
    }
}
