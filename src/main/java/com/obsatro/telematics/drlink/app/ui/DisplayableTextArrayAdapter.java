/*
 * Binds a list of items to spinner rows. A pluggable DisplayTextFactory turns each item into text,
 * and the closed spinner and its dropdown use separate layouts. Both getView and getDropDownView
 * route into one private getView that recycles, styles and fills a row. An optional Pos0Adapter
 * replaces the text of position 0 with fixed string resources, for example a prompt, and can draw
 * it in a grey style. getSelectedItem and getSelectedTextView read the current choice back from a
 * Spinner that uses this adapter.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisplayableTextArrayAdapter<T> extends ArrayAdapter<T> {
    /**
     * Every row is given one of these two text appearances each time it is bound, so a recycled
     * view never keeps the grey style of position 0.
     */
    private static final int NORMAL_STYLE = com.obsatro.business.commons.R.style.TextAppearance_TomTom_Subhead1;
    private static final int GRAY_STYLE = com.obsatro.business.commons.R.style.TextAppearance_TomTom_Subhead1_GreyMedium;

    private static final int LAYOUT_ID = R.layout.spinner_item;
    private static final int RESOURCE_ID = R.id.spinner_item;
    private static final int TEXT_ID = com.obsatro.business.commons.R.id.spinner_item_text;
    private static final int DROPDOWN_LAYOUT_ID = R.layout.spinner_item_dropdown;
    private static final int DROPDOWN_RESOURCE_ID = R.id.spinner_item_dropdown;

    private final LayoutInflater inflater;
    /**
     * Converts items into display text. It is never null, because the constructor falls back to
     * DefaultDisplayTextFactory.
     */
    private final DisplayTextFactory<? super T> stringResourceFunction;
    private final Pos0Adapter pos0Adapter;
    private final Context context;

    public DisplayableTextArrayAdapter(Context context, T[] objects) {
        this(context, objects, null);
    }

    public DisplayableTextArrayAdapter(Context context, T[] objects, Pos0Adapter pos0Adapter) {
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, on which ArrayAdapter's add and remove would throw UnsupportedOperationException.
        this(context, new ArrayList<>(Arrays.asList(objects)), pos0Adapter, null);
    }

    public DisplayableTextArrayAdapter(Context context, List<T> objects, Pos0Adapter pos0Adapter,
                                       DisplayTextFactory<? super T> stringResourceFunction) {
        // Resource id 0 is passed because getView and getDropDownView are both overridden, so
        // ArrayAdapter never inflates a layout of its own.
        super(context, 0, objects);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pos0Adapter = pos0Adapter;
        if (stringResourceFunction != null) {
            this.stringResourceFunction = stringResourceFunction;
        } else {
            this.stringResourceFunction = new DefaultDisplayTextFactory();
        }
    }

    public DisplayableTextArrayAdapter(Context context, List<T> objects) {
        this(context, objects, (DisplayTextFactory<? super T>) null);
    }

    public DisplayableTextArrayAdapter(Context context, List<T> objects,
                                       DisplayTextFactory<? super T> stringResourceFunction) {
        this(context, objects, null, stringResourceFunction);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, true);
    }

    /**
     * With a Pos0Adapter, selecting position 0 still returns the first list item, whose text is
     * hidden behind the placeholder.
     */
    public T getSelectedItem(Spinner spinner) {
        int selectedItemPosition = spinner.getSelectedItemPosition();
        if (selectedItemPosition == AdapterView.INVALID_POSITION) {
            throw new IllegalStateException("no item selected");
        } else {
            return getItem(selectedItemPosition);
        }
    }

    public TextView getSelectedTextView(Spinner spinner) {
        View selectedView = spinner.getSelectedView();
        if (selectedView == null) {
            throw new IllegalStateException("no item selected");
        }
        return selectedView.findViewById(TEXT_ID);
    }

    private View getView(int position, View convertView, ViewGroup parent, boolean isDropdown) {
        int layout = isDropdown ? DROPDOWN_LAYOUT_ID : LAYOUT_ID;
        int resource = isDropdown ? DROPDOWN_RESOURCE_ID : RESOURCE_ID;
        // A recycled view is reused only if its id matches the current mode, so a dropdown row is
        // never reused as the closed view, or the other way round.
        if (convertView == null || convertView.getId() != resource) {
            convertView = inflater.inflate(layout, parent, false);
        }
        TextView text = convertView.findViewById(TEXT_ID);
        // Grey is used only when the position is 0, a Pos0Adapter is set and its flag is true. For
        // example, a Pos0Adapter with useGrayStyle false gives position 0 the normal style but
        // still its placeholder text.
        if (position == 0 && pos0Adapter != null && pos0Adapter.isUseGrayStyle()) {
            text.setTextAppearance(context, GRAY_STYLE);
        } else {
            text.setTextAppearance(context, NORMAL_STYLE);
        }
        if (position == 0 && pos0Adapter != null) {
            // setText receives an int here, so the value is resolved as a string resource id, not
            // shown as a number.
            text.setText(isDropdown ?
                    pos0Adapter.getDropdownStringId() :
                    pos0Adapter.getStringId());
        } else {
            text.setText(stringResourceFunction.convert(context, getItem(position)));
        }
        text.setEnabled(true);
        return convertView;
    }

    /**
     * Used when no factory is given. A DisplayableText item shows its string resource and any
     * other item its toString. A null item fails instanceof and then throws NullPointerException
     * on toString.
     */
    private static class DefaultDisplayTextFactory implements DisplayTextFactory<Object> {

        @Override
        public String convert(Context context, Object arg) {
            if (arg instanceof DisplayableText) {
                return context.getString(((DisplayableText) arg).getStringResId());
            } else {
                return arg.toString();
            }
        }
    }

    public static class Pos0Adapter {

        private final int stringId;
        private final int dropdownStringId;
        private final boolean useGrayStyle;

        public Pos0Adapter(int stringId, int dropdownStringId, boolean useGrayStyle) {
            this.stringId = stringId;
            this.dropdownStringId = dropdownStringId;
            this.useGrayStyle = useGrayStyle;
        }

        public int getDropdownStringId() {
            return dropdownStringId;
        }

        public int getStringId() {
            return stringId;
        }

        public boolean isUseGrayStyle() {
            return useGrayStyle;
        }
    }
}
