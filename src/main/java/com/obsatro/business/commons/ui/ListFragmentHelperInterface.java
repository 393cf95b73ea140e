package com.obsatro.business.commons.ui;

import android.widget.AbsListView;

/**
 * Provides the layout of a list fragment and sets up its list view.
 */
public interface ListFragmentHelperInterface {

    /**
     * @return the layout of the list fragment; it holds the list (R.id.listView), the empty view
     * (R.id.empty), the header panel (R.id.listHeaderPanel), the content and the progress
     */
    int getViewResId();

    /**
     * Sets up the list view once the fragment's view is created.
     */
    void onCreateListView(AbsListView listView);
}
