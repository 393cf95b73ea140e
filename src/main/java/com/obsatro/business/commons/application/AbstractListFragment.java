package com.obsatro.business.commons.application;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.api.Identifiable;
import com.obsatro.business.commons.ui.ExtendedListAdapter;
import com.obsatro.business.commons.ui.ListFragmentHelperInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractListFragment<HEADER extends Identifiable,
        ENTITY extends Identifiable,
        ADAPTER extends ExtendedListAdapter<HEADER, ENTITY>,
        SERVICE extends TaskExecutorService,
        PARENT_ACTIVITY extends AbstractActivity>
        extends AbstractFragment<PARENT_ACTIVITY, SERVICE> {
    private ListFragmentHelperInterface listFragmentHelper;

    protected volatile ADAPTER adapter;
    private SearchView searchView;
    protected final Map<String, String> selectedEntries = new HashMap<String, String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Obtained in onAttach because getViewResId() depends on it and is used when the view is
        // created.
        this.listFragmentHelper = getListFragmentHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container,
                                                 savedInstanceState);

        listFragmentHelper.onCreateListView(fragmentViewTool.<AbsListView>byId(R.id.listView));

        // An existing adapter means the view is being rebuilt, so the data is rebound. Without
        // one, the content stays hidden until initAdapter supplies data.
        if (adapter == null) {
            hideContent();
        } else {
            updateListView(adapter);
            showContent();
        }

        return rootView;
    }

    @Override
    public int getViewResId() {
        return listFragmentHelper.getViewResId();
    }

    /**
     * Gets a specific {@link ListFragmentHelperInterface} for the Fragment.
     *
     * @return an instance of the {@link ListFragmentHelperInterface} to use for abstraction of the List creation
     */
    protected abstract ListFragmentHelperInterface getListFragmentHelper();

    /**
     * Clears the search query and shows the given data in a newly created adapter.
     *
     * @param data the entities to show.
     */
    protected <DATA> void initAdapter(final List<ENTITY> data) {
        // The old query is cleared first so the new adapter is not filtered by stale text. Passing
        // false means no submit is triggered.
        if (searchView != null) {
            searchView.setQuery("", false);
        }

        final ADAPTER adapterToUse = createAdapter(data);
        updateListView(adapterToUse);
        showContent();
    }

    /**
     * Updates the ListView with a new Adapter.
     *
     * @param adapterToUse the Adapter to use.
     */
    protected void updateListView(final ADAPTER adapterToUse) {
        Log.d(getClass().getName(), "updateListView");

        adapter = adapterToUse;

        // The adapter is initialised before filter(), which uses it.
        adapter.init(this, fragmentViewTool);

        filter();
    }

    /**
     * Factory for an adapter.
     *
     * @param entities the entities
     */
    protected abstract ADAPTER createAdapter(final List<ENTITY> entities);

    /**
     * Filters list content with filter listener value and shows proper view.
     */
    private void filter() {
        Log.d(getClass().getName(), "filter");

        adapter.processFilterAndHeaders(getFilterToken());

        // An empty result, whether from no data or from the filter, shows the empty view and hides
        // the header panel.
        if (adapter.getCount() == 0) {
            fragmentViewTool.goneAndVisible(R.id.listView, R.id.empty);
            fragmentViewTool.gone(R.id.listHeaderPanel);
        } else {
            fragmentViewTool.goneAndVisible(R.id.empty, R.id.listView);
            fragmentViewTool.visible(R.id.listHeaderPanel);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ab_search_menu, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(searchMenuItem.getTitle());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before any adapter exists there is nothing to filter, so false leaves the event
                // unhandled.
                if (s == null || adapter == null) {
                    return false;
                } else {
                    filter();
                    return true;
                }
            }
        });
    }

    private String getFilterToken() {
        // Stays null when no search view or query exists, and is passed as null to the adapter.
        String filterToken = null;

        if (searchView != null) {
            final CharSequence query = searchView.getQuery();

            if (query != null) {
                filterToken = query.toString();
            }
        }

        return filterToken;
    }

    /**
     * Returns the number of selected entries.
     *
     * @return int
     */
    public int getSelectedEntriesCount() {
        return selectedEntries.size();
    }

    /**
     * Looks for the provided key in the selected entries.
     *
     * @see Map#containsKey(Object)
     */
    public boolean selectedEntriesContainKey(String key) {
        return selectedEntries.containsKey(key);
    }

    /**
     * Adds an entry to the selected entries.
     *
     * @see Map#put(Object, Object)
     */
    public void addSelectedEntry(String key, String value) {
        // Keys are unique, so adding an existing key replaces its value.
        selectedEntries.put(key, value);
    }

    /**
     * Removes an entry from the selected entries.
     */
    public void removeSelectedEntry(String key) {
        selectedEntries.remove(key);
    }

    /**
     * Returns an unmodifiable Map of current selected entries.
     *
     * @return Map<String, String>
     * @see Collections#unmodifiableMap(Map)
     */
    public Map<String, String> getSelectedEntries() {
        // A read-only view: it reflects later additions and removals, but it cannot be changed
        // through the returned map.
        return Collections.unmodifiableMap(selectedEntries);
    }
}
