/*
 * Renders a flat list of entries in a RecyclerView, where each entry's isHeader picks one of two
 * view types and layouts. getItemViewType, onCreateViewHolder and onBindViewHolder depend on the
 * same split: header holders show title and description, and feature holders show the feature name
 * and a booked switch. The adapter keeps the list it is given by reference. The list's owner
 * therefore changes it and tells the adapter when the rows must follow.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.installer.R;

import java.util.List;

/**
 * List of tariff features grouped by category: a header row (title and description) per category,
 * followed by a row per feature with a switch that shows whether the feature is booked. Switching
 * asks the listener to book or cancel the feature; the switch keeps the booked state until the list
 * is rebuilt with the new features.
 */
public class TariffFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder; any value other than
     * VIEW_TYPE_HEADER gets the feature layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FEATURE = 1;

    /**
     * Receives the entry of the tapped feature row. Which method is called depends on the booked
     * state captured when the row was bound.
     */
    public interface OnTariffFeatureClickedListener {
        void onTariffFeatureBooked(TariffFeatureEntry entry);

        void onTariffFeatureCancelled(TariffFeatureEntry entry);
    }

    private final List<TariffFeatureEntry> entries;
    private final OnTariffFeatureClickedListener listener;

    public TariffFeatureAdapter(List<TariffFeatureEntry> entries, OnTariffFeatureClickedListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the entries [header, feature, feature] give the types 0, 1, 1.
        return entries.get(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_FEATURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.list_item_tariff_feature_category, parent, false));
        }
        return new FeatureViewHolder(inflater.inflate(R.layout.list_item_tariff_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TariffFeatureEntry entry = entries.get(position);
        // Dispatches by holder class, which matches the view type created for the same position.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(entry);
        } else {
            ((FeatureViewHolder) holder).bind(entry);
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Static because it uses only the entry. FeatureViewHolder is an inner class because it calls
     * the adapter's listener.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView description;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tariff_feature_category_title);
            description = (TextView) itemView.findViewById(R.id.tariff_feature_category_description);
        }

        void bind(TariffFeatureEntry entry) {
            title.setText(entry.getTitle());
            description.setText(entry.getDescription());
        }
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final CompoundButton bookedSwitch;

        FeatureViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tariff_feature_name);
            bookedSwitch = (CompoundButton) itemView.findViewById(R.id.tariff_feature_booked_switch);
        }

        void bind(final TariffFeatureEntry entry) {
            name.setText(entry.getTariffFeature().getFeatureName());
            final boolean booked = entry.getTariffFeature().isBooked();
            bookedSwitch.setOnClickListener(null);
            bookedSwitch.setChecked(booked);
            // A new listener is set on each bind, since holders are recycled and the old listener
            // holds another entry and its booked value.
            bookedSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown state changes only when the list is rebuilt with the new features.
                    bookedSwitch.setChecked(booked);
                    // A tap on a booked feature asks to cancel it, and a tap on an unbooked one
                    // asks to book it. For example, booked=true leads to onTariffFeatureCancelled
                    // while the switch stays on.
                    if (booked) {
                        listener.onTariffFeatureCancelled(entry);
                    } else {
                        listener.onTariffFeatureBooked(entry);
                    }
                }
            });
        }
    }
}
