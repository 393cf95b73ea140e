package com.obsatro.business.commons.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.business.commons.R;

/** Navigation drawer row. */
public class NavigationDrawerItem {

    private final View view;

    /**
     * Constructor. Inflates the row layout.
     */
    public NavigationDrawerItem(final Context context) {
        // Inflated without a parent, so the caller must give layout params when adding the view.
        view = View.inflate(context, R.layout.navigation_drawer_list_item, null);
    }

    /** @param resId item name */
    public void setLabel(final int resId) {
        ((TextView) view.findViewById(R.id.drawerItem_label)).setText(resId);
    }

    /** @param resId item image, or -1 to hide the icon */
    public void setIcon(final int resId) {
        final ImageView icon = (ImageView) view.findViewById(R.id.drawerItem_icon);
        // -1 hides the icon. Other values make it visible again, so a hidden icon can be shown
        // later.
        if (resId == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }
    }

    /** Add some listener to click. */
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // The click goes on the inner panel, not on the root view.
        view.findViewById(R.id.navigation_drawer_list_item_panel).setOnClickListener(onClickListener);
    }

    public View getView() {
        return view;
    }

}
