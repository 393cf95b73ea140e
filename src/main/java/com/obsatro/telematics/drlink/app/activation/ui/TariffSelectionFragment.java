/*
 * Turns agreement volumes into a grouped tariff list: volumes are sorted by contract number and
 * then by tariff, and a header entry is inserted before each new contract. The result fills the
 * list that the adapter already holds. The fragment receives the adapter's clicks and forwards the
 * chosen volume to its own listener. tariffList is shared with the adapter by reference, so it is
 * cleared and refilled in place and the adapter is then told that the data set changed.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class TariffSelectionFragment extends Fragment implements TariffSelectionAdapter.OnItemClickedListener {

    private static final Logger Log = Logger.getLogger(TariffSelectionFragment.class);

    /**
     * Same list instance the adapter reads; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private final List<TariffListEntry> tariffList = new ArrayList<>();
    private final TariffSelectionAdapter tariffSelectionAdapter = new TariffSelectionAdapter(tariffList, this);
    private ViewTool vt;
    private OnTariffSelectedListener onTariffSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_tariff_selection, container, false));

        RecyclerView tariffListView = (RecyclerView) vt.byId(R.id.tariff_list);
        tariffListView.setHasFixedSize(true);  // Optimization
        tariffListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tariffListView.setAdapter(tariffSelectionAdapter);

        return vt.root;
    }

    public void showTariffList(List<AgreementVolume> agreementVolumes) {
        // First sort the input list
        List<AgreementVolume> sortedList = new ArrayList<>();
        // Sorting a copy leaves the caller's list in its original order.
        sortedList.addAll(agreementVolumes);
        Collections.sort(sortedList, new Comparator<AgreementVolume>() {
            @Override
            public int compare(AgreementVolume o1, AgreementVolume o2) {
                // Contract number first, tariff name on ties: (B,x), (A,z), (A,y) sort to (A,y),
                // (A,z), (B,x).
                int result = o1.getContractNo().compareTo(o2.getContractNo());
                return (result == 0) ? o1.getTariff().compareTo(o2.getTariff()) : result;
            }
        });

        // Now put them in the Adapter's dataset
        tariffList.clear();
        String lastContractNo = "";
        for (AgreementVolume volume : sortedList) {
            // After sorting, equal contract numbers are adjacent, so each contract gets one
            // header: the example above becomes header A, A/y, A/z, header B, B/x.
            if (!volume.getContractNo().equals(lastContractNo)) {
                tariffList.add(new TariffListEntry(volume.getContractNo()));
                lastContractNo = volume.getContractNo();
            }
            tariffList.add(new TariffListEntry(volume));
        }

        // The selection is reset because old indices no longer point at the same entries.
        tariffSelectionAdapter.clearSelection();
        tariffSelectionAdapter.notifyDataSetChanged();
    }

    public void setSelectedTariff(AgreementVolume volume) {
        // Only tariff rows are compared, since headers carry a null volume; the first match is
        // selected, and no match leaves the selection as it was.
        for (TariffListEntry entry : tariffList) {
            if (entry.agreementVolume != null && entry.agreementVolume.equals(volume)) {
                tariffSelectionAdapter.setSelectedEntry(entry);
                break;
            }
        }
    }

    public void setOnTariffSelectedListener(OnTariffSelectedListener onTariffSelectedListener) {
        this.onTariffSelectedListener = onTariffSelectedListener;
    }

    @Override
    public void onItemClicked(TariffListEntry itemClicked) {
        // Clicks are ignored until a listener is set; only tariff rows report clicks, so the
        // volume passed on comes from a tariff row.
        if (onTariffSelectedListener != null && itemClicked != null) {
            onTariffSelectedListener.onTariffSelected(itemClicked.agreementVolume);
        }
    }

    public interface OnTariffSelectedListener {
        void onTariffSelected(AgreementVolume tariff);
    }
}
