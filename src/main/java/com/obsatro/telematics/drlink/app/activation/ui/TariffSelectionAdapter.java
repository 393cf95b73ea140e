/*
 * Adapter for a flat list of contract headers and tariff rows with at most one selected tariff.
 * getItemViewType picks the row kind from each entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder marks the selected row and delegates to the holder's doBind. A tap
 * on a tariff row runs selectEntry before the listener gets the entry. selectEntry refreshes the
 * old and new selected rows plus the row after each, because a tariff row's separator line depends
 * on the selected index.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

import org.apache.log4j.Logger;

public class TariffSelectionAdapter extends RecyclerView.Adapter<TariffSelectionAdapter.AbstractViewHolder<TariffListEntry>> {

    private static final Logger Log = Logger.getLogger(TariffSelectionAdapter.class);

    private final List<TariffListEntry> tariffEntryList;
    private final OnItemClickedListener onItemClickedListener;
    /**
     * Index of the selected entry in tariffEntryList, or -1 for no selection.
     */
    private int selectedItem = -1;

    public TariffSelectionAdapter(List<TariffListEntry> tariffEntryList, OnItemClickedListener onItemClickedListener) {
        this.tariffEntryList = tariffEntryList;
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public AbstractViewHolder<TariffListEntry> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a header without the top spacer, type 1 a header with it, and any other type a
        // tariff row.
        switch (viewType) {
            case 0:
                return new GroupHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_separator, parent, false), false);
            case 1:
                return new GroupHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_group_separator, parent, false), true);
            default:
                return new TariffViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_tariff, parent, false), onItemClickedListener);
        }
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder<TariffListEntry> holder, int position) {
        holder.itemView.setSelected(position == selectedItem);
        holder.doBind(tariffEntryList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tariffEntryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0, so the list is expected to start with a header; later headers
        // get type 1 and a spacer above them. For header A, tariff, tariff, header B, tariff the
        // types are 0, 2, 2, 1, 2.
        if (position == 0) {
            return 0;
        }
        TariffListEntry listEntry = tariffEntryList.get(position);
        return (listEntry.agreementVolume == null) ? 1 : 2;
    }

    /**
     * Common base so onBindViewHolder can call doBind with the entry and its position for either
     * row kind.
     */
    protected abstract class AbstractViewHolder<DATA_TYPE> extends RecyclerView.ViewHolder {

        public AbstractViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void doBind(DATA_TYPE object, int position);

    }

    protected class TariffViewHolder extends AbstractViewHolder<TariffListEntry> {

        private final TextView tariffName;
        private final TextView freeSubscriptions;
        private final ViewTool vt;
        private final OnItemClickedListener onItemClickedListener;

        public TariffViewHolder(View itemView, OnItemClickedListener onItemClickedListener) {
            super(itemView);
            this.onItemClickedListener = onItemClickedListener;
            tariffName = (TextView) itemView.findViewById(R.id.list_group_text_left);
            freeSubscriptions = (TextView) itemView.findViewById(R.id.list_group_text_right);
            vt = new ViewTool(itemView);

            itemView.setClickable(true);
            // Header holders set no click listener; only tariff rows report taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated first, so selectedItem already holds the tapped
                    // position when the entry is looked up for the listener.
                    selectEntry(getPosition());
                    TariffViewHolder.this.onItemClickedListener.onItemClicked(tariffEntryList.get(selectedItem));
                }
            });
        }

        @Override
        protected void doBind(TariffListEntry object, int position) {
            Log.debug("pos=" + position + ", focused=" + selectedItem);
            // Reads agreementVolume, so this holder must only bind tariff entries; getItemViewType
            // gives type 2 only to entries that have a volume.
            tariffName.setText(object.agreementVolume.getTariff());
            freeSubscriptions.setText(object.agreementVolume.getQuantity() + "");
            // The separator is hidden on the selected row and on the row right after it: with
            // selectedItem 3, rows 3 and 4 hide it and the others show it.
            vt.visibleIfTrueElseInvisible(R.id.list_item_separator_line, !(position == selectedItem + 1 ||
                    position == selectedItem));
        }
    }

    protected class GroupHeaderViewHolder extends AbstractViewHolder<TariffListEntry> {

        private final TextView contractNumber;
        private final String contractWord;

        public GroupHeaderViewHolder(View itemView, boolean showSpacer) {
            super(itemView);
            contractNumber = (TextView) itemView.findViewById(R.id.list_group_text);
            // The label prefix is read once per holder and reused on each bind.
            contractWord = itemView.getResources().getString(R.string.tariff_contract) + " ";
            ViewTool vt = new ViewTool(itemView);
            vt.visibleIfTrueElseGone(R.id.list_item_group_separator_spacer, showSpacer);
        }

        @Override
        protected void doBind(TariffListEntry object, int position) {
            contractNumber.setText(contractWord + object.contractNo);
        }
    }

    public void setSelectedEntry(TariffListEntry activeListEntry) {
        // indexOf relies on TariffListEntry.equals; an entry not in the list gives -1, which
        // clears the selection.
        selectEntry(tariffEntryList.indexOf(activeListEntry));
    }

    private void selectEntry(int newSelectedItem) {
        // The old selection and its next row are refreshed before the index changes, and the new
        // ones after it, so the selected state and both separator lines are redrawn; the bound
        // check skips a next row past the end of the list.
        notifyItemChanged(selectedItem);
        if (selectedItem < tariffEntryList.size() - 1) {
            notifyItemChanged(selectedItem + 1);
        }
        selectedItem = newSelectedItem;
        notifyItemChanged(selectedItem);
        if (selectedItem < tariffEntryList.size() - 1) {
            notifyItemChanged(selectedItem + 1);
        }
    }

    public void clearSelection() {
        selectEntry(-1);
    }

    public interface OnItemClickedListener {
        void onItemClicked(TariffListEntry itemClicked);
    }
}
