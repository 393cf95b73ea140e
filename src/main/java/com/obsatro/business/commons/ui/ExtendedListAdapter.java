package com.obsatro.business.commons.ui;

import android.widget.ListAdapter;

import com.obsatro.business.commons.api.Identifiable;
import com.obsatro.business.commons.application.AbstractListFragment;
import com.obsatro.business.commons.tools.ViewTool;

/**
 * The adapter of an {@link AbstractListFragment}: shows the entities that pass the filter,
 * grouped under headers.
 *
 * @param <HEADER> the type of the headers
 * @param <ENTITY> the type of the entities
 */
public interface ExtendedListAdapter<HEADER extends Identifiable, ENTITY extends Identifiable> extends ListAdapter {

    /**
     * Connects the adapter with the fragment and its views (e.g. sets it on the list view).
     */
    void init(AbstractListFragment<?, ?, ?, ?, ?> fragment, ViewTool viewTool);

    /**
     * Keeps the entities matching the filter token (all if it is null or empty) and builds the
     * headers for them.
     */
    void processFilterAndHeaders(String filterToken);
}
