/*
 * Shows CAN signals in a RecyclerView, one row per signal with its name, value and timestamp
 * freshness, plus a separator that is hidden on the last row. update replaces the list with a
 * name-sorted copy and redraws every row. The constructor loads the colors and texts that doBind
 * uses. Timestamps fall into three age bands: under one hour, under twelve hours, and older.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.CaseFormat;
import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.DateTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CanSignalAdapter extends RecyclerView.Adapter<CanSignalAdapter.CanSignalViewHolder>  {

    /**
     * Age thresholds in milliseconds: 3,600,000 for one hour and 43,200,000 for twelve hours.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    private static final long TWELVE_HOURS = ONE_HOUR * 12;
    /**
     * These are static, so all adapters share them and every constructor reloads them from
     * resources. They hold real values only after an adapter has been created.
     */
    private static int VALUE_UNAVAILABLE_COLOR;
    private static int VALUE_OK_COLOR;
    private static int VALUE_OLD_COLOR;
    private static int VALUE_TOO_OLD_COLOR;
    private static String VALUE_OLD_STRING;
    private static String VALUE_TOO_OLD_STRING;

    private final Activity context;
    private final ViewTool viewTool;
    private List<CanSignal> canSignals;

    /**
     * The given list is kept as is, neither copied nor sorted; only update sorts. A null list
     * shows no rows.
     */
    CanSignalAdapter(Activity context,List<CanSignal> canSignals) {
        this.context = context;
        this.canSignals = canSignals;
        this.viewTool = new ViewTool(context);
        VALUE_UNAVAILABLE_COLOR = context.getResources().getColor(R.color.tomtom_black30Percent);
        VALUE_OK_COLOR = context.getResources().getColor(com.obsatro.telematics.installer.R.color.tomtom_green);
        VALUE_OLD_COLOR = context.getResources().getColor(com.obsatro.telematics.installer.R.color.orange);
        VALUE_TOO_OLD_COLOR = context.getResources().getColor(R.color.tomtom_tomato);

        VALUE_OLD_STRING = context.getResources().getString(com.obsatro.telematics.installer.R.string.can_signal_value_old);
        VALUE_TOO_OLD_STRING = context.getResources().getString(com.obsatro.telematics.installer.R.string.can_signal_value_too_old);
    }

    @Override
    public CanSignalViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CanSignalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.obsatro.telematics.installer.R.layout.list_item_can_signal, parent, false));
    }

    @Override
    public void onBindViewHolder(CanSignalViewHolder holder, int i) {
        // Passing whether this is the final position lets the row hide its separator.
        holder.doBind(canSignals.get(i), i == canSignals.size() - 1);
    }

    @Override
    public int getItemCount() {
        return canSignals == null ? 0 : canSignals.size();
    }

    /**
     * Sorting a copy leaves the caller's list untouched. Every name must be non-null, or the
     * comparator throws. A null list clears the adapter, and getItemCount then reports 0.
     */
    public void update(List<CanSignal> newCanSignals) {
        List<CanSignal> sortedCanSignals = null;
        if (newCanSignals != null) {
            sortedCanSignals = new ArrayList<>(newCanSignals);
            Collections.sort(sortedCanSignals, (can1, can2) -> can1.name.compareTo(can2.name));
        }
        canSignals = sortedCanSignals;
        notifyDataSetChanged();
    }

    class CanSignalViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView timestamp;
        private final View separator;
        private final TextView value;

        CanSignalViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(com.obsatro.telematics.installer.R.id.can_signal_name);
            timestamp = itemView.findViewById(com.obsatro.telematics.installer.R.id.can_signal_timestamp);
            separator = itemView.findViewById(com.obsatro.telematics.installer.R.id.can_signal_separator);
            value = itemView.findViewById(com.obsatro.telematics.installer.R.id.can_signal_value);
        }

        void doBind(CanSignal item, boolean isLastItem) {
            // Converts the name to upper underscore form; for example, engineSpeed becomes
            // ENGINE_SPEED.
            String correctName = CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_UNDERSCORE, item.name);

            // Set the value of the CAN signal
            if (item.value == null) {
                // Without a value, both the name and the placeholder text are drawn in the
                // unavailable color.
                name.setText(viewTool.textAndStyle(new ViewTool.TextStyleData(VALUE_UNAVAILABLE_COLOR, correctName)));
                value.setText(viewTool.textAndStyle(new ViewTool.TextStyleData(VALUE_UNAVAILABLE_COLOR, context.getString(com.obsatro.telematics.installer.R.string.can_signal_value_not_available))));
            } else {
                name.setText(correctName);
                value.setText(item.value);
            }

            // Set the timestamp of the CAN signal
            if (item.timestamp == null) {
                // Holders are recycled, so the text is cleared here; otherwise a previous signal's
                // time could remain.
                timestamp.setText("");
            } else {
                // Age is measured against the device clock. A signal 30 minutes old gives
                // 1,800,000, below ONE_HOUR, so a green duration is shown. A signal 5 hours old
                // gives 18,000,000 and lands in the orange band. A timestamp in the future gives a
                // negative age and also falls in the first band.
                long timestampBackSince = System.currentTimeMillis() - item.timestamp;
                if (timestampBackSince < ONE_HOUR) {
                    String timeString = DateTool.formatDuration(timestampBackSince, context, true, false);
                    timestamp.setText(viewTool.textAndStyle(new ViewTool.TextStyleData(VALUE_OK_COLOR, timeString)));
                } else if (timestampBackSince < TWELVE_HOURS) {
                    timestamp.setText(viewTool.textAndStyle(new ViewTool.TextStyleData(VALUE_OLD_COLOR, VALUE_OLD_STRING)));
                } else {
                    timestamp.setText(viewTool.textAndStyle(new ViewTool.TextStyleData(VALUE_TOO_OLD_COLOR, VALUE_TOO_OLD_STRING)));
                }
            }

            // Both branches set visibility, because a recycled holder may carry the state of
            // another position.
            if (isLastItem) {
                separator.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        }
    }
}
