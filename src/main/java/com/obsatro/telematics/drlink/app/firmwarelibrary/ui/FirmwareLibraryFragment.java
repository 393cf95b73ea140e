package com.obsatro.telematics.drlink.app.firmwarelibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.installer.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A collection of {@link FirmwareLibraryEntry firmware-library entries} which wraps a
 * {@link FirmwareLibraryAdapter grid view adapter}.
 */
public class FirmwareLibraryFragment extends Fragment {

    /**
     * Created in onCreateView and handed to the adapter. show and update change this same list in
     * place, so the adapter always reads the current entries.
     */
    private List<FirmwareLibraryEntry> firmwareLibraryEntries;
    private FirmwareLibraryAdapter firmwareLibraryAdapter;

    public FirmwareLibraryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must use show and update only after onCreateView, because the list and the
        // adapter are created here.
        firmwareLibraryEntries = new LinkedList<>();

        final ViewTool vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_firmware_library, container, false));

        RecyclerView recyclerView = (RecyclerView) vt.byId(R.id.firmware_library_list);
        // The grid's own size does not depend on its items, so RecyclerView can skip relayout of
        // the grid when items change.
        recyclerView.setHasFixedSize(true);

        // The column count comes from an integer resource, so it can differ per device
        // configuration.
        final int gridColumns = getActivity().getResources().getInteger(R.integer.firmware_grid_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridColumns));

        firmwareLibraryAdapter = new FirmwareLibraryAdapter(getActivity(), firmwareLibraryEntries);
        recyclerView.setAdapter(firmwareLibraryAdapter);

        return vt.root;
    }

    /**
     * Shows the given list of {@link FirmwareLibraryEntry firmware-library entries} per distinct
     * device in the current ui-thread.
     *
     * @param firmwareLibraryEntries a list of entries, per distinct device a separate entry.
     */
    public void show(List<FirmwareLibraryEntry> firmwareLibraryEntries) {
        // The old count is captured before clearing because the removal notification needs it. For
        // example, 3 old entries give a removed range of (0, 3).
        int size = this.firmwareLibraryEntries.size();
        this.firmwareLibraryEntries.clear();
        firmwareLibraryAdapter.notifyItemRangeRemoved(0, size);
        // A null list leaves the grid empty after the removal.
        if (firmwareLibraryEntries != null) {
            this.firmwareLibraryEntries.addAll(firmwareLibraryEntries);
            firmwareLibraryAdapter.notifyItemRangeInserted(0, firmwareLibraryEntries.size());
        }
    }

    /**
     * Updates the given list of {@link FirmwareLibraryEntry firmware-library entries} per distinct
     * device in the current ui-thread.
     * <p>
     * If the size of the given {@code firmwareLibraryEntries} doesn't match the current number of
     * entries this method will fall back on {@link #show(List)}.
     *
     * @param firmwareLibraryEntries a list of entries, per distinct device a separate entry.
     */
    public void update(List<FirmwareLibraryEntry> firmwareLibraryEntries) {
        // With an equal size, positions map one to one and a change notification is enough. A null
        // list or a different size falls back to a full remove and insert.
        if (firmwareLibraryEntries == null || this.firmwareLibraryEntries.size() != firmwareLibraryEntries.size()) {
            show(firmwareLibraryEntries);
        } else {
            this.firmwareLibraryEntries.clear();
            this.firmwareLibraryEntries.addAll(firmwareLibraryEntries);
            firmwareLibraryAdapter.notifyItemRangeChanged(0, firmwareLibraryEntries.size());
        }
    }
}
