/*
 * Keeps a Spinner and its ArrayAdapter together so that items are inserted, selected, read and
 * removed by value rather than by position. The constructor attaches the adapter to the spinner.
 * Each selection method converts between the spinner's position and the adapter's item.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class ArrayAdapterSpinnerBridge<T> {

    private final ArrayAdapter<T> arrayAdapter;
    private final Spinner spinner;

    public ArrayAdapterSpinnerBridge(ArrayAdapter<T> arrayAdapter, Spinner spinner) {
        this.arrayAdapter = arrayAdapter;
        this.spinner = spinner;
        spinner.setAdapter(arrayAdapter);
    }

    public void addItem(int position, T item) {
        arrayAdapter.insert(item, position);
    }

    public void setSelectedItem(T item) {
        spinner.setSelection(arrayAdapter.getPosition(item));
    }

    public T getSelectedItem() {
        return arrayAdapter.getItem(spinner.getSelectedItemPosition());
    }

    public T getItemAtPosition(int position) {
        return arrayAdapter.getItem(position);
    }

    public T removeSelectedItem() {
        T item = getSelectedItem();
        arrayAdapter.remove(item);
        return item;
    }
}
