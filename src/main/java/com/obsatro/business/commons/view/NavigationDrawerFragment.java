package com.obsatro.business.commons.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.Theme;
import com.obsatro.business.commons.tools.ViewTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Navigation drawer with identity at the top and then some rows with icon and text.
 * 
 * <pre>
 * <b>Depedencies:</b>
 * 'navigation_drawer_with_identity.xml' layout.
 * </pre>
 * 
 */
public class NavigationDrawerFragment extends ViewFragment<NavigationDrawerFragment.NavigationDrawerPresenter> {

    /**
     * The key follows the builder class name, so build() and onAttach stay in sync.
     */
    private static final String DRAWER_BUILDER_KEY = Builder.class.getName();

    private LinearLayout itemList;
    private ViewTool vt;
    private Builder drawerConfig;

    @Override
    public void onAttach(final Activity activity) {
        // Config is read in onAttach so it is ready before onViewCreated and onResume use it.
        super.onAttach(activity);

        // Retrieve configuration from arguments
        drawerConfig = (Builder) getArguments().getSerializable(DRAWER_BUILDER_KEY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.navigation_drawer_with_identity;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        vt = new ViewTool(view);
        // All items are added to this container, which starts empty for each new view.
        itemList = (LinearLayout) vt.byId(R.id.drawer_itemList);

        // Apply identity panel
        applyBackground();
        applyCircleImage();
        applyUsername();
        applyAccount();
    }

    /** Change background of the identity panel. */
    private void applyBackground() {
        // Only applied when Theme.isValidResId accepts it, so the default value 0 keeps the layout
        // background.
        if (Theme.isValidResId(drawerConfig.headerBackgroundResId)) {
            vt.byId(R.id.drawer_identityBackground).setBackgroundResource(drawerConfig.headerBackgroundResId);
        }
    }

    /** Change circle image of the identity panel. */
    private void applyCircleImage() {
        if (Theme.isValidResId(drawerConfig.circleImageResId)) {
            ((ImageView) vt.byId(R.id.drawer_circleImage)).setImageResource(drawerConfig.circleImageResId);
        }
    }

    /** Change username of the identity panel. */
    private void applyUsername() {
        ((TextView) vt.byId(R.id.drawer_username)).setText(drawerConfig.username);
    }

    /** Change account of the identity panel. */
    private void applyAccount() {
        // Apply account
        final TextView view = (TextView) vt.byId(R.id.drawer_account);
        // Without account text, the line is removed instead of showing empty.
        if (StringUtils.hasText(drawerConfig.account)) {
            view.setText(drawerConfig.account);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Items are added only when the list is empty, so repeated resumes don't duplicate rows. A
        // recreated view starts empty and is filled again.
        if (itemList.getChildCount() == 0) {
            addNavigationItems();
        }
    }

    /** Add all navigation items. */
    private void addNavigationItems() {
        // Add items
        for (final ItemInfo itemInfo : drawerConfig.items) {
            final NavigationDrawerItem navigationDrawerItem = new NavigationDrawerItem(getActivity());
            navigationDrawerItem.setLabel(itemInfo.nameResId);
            // An imageResId of -1 hides the icon.
            navigationDrawerItem.setIcon(itemInfo.imageResId);
            navigationDrawerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The configured identifier is passed back unchanged, so the presenter can
                    // switch on the enum.
                    presenter.onItemSelected(itemInfo.identifier);
                }
            });
            // Add divider if enabled
            view = navigationDrawerItem.getView();
            // The divider shows only when the item asked for one.
            view.findViewById(R.id.navigation_drawer_list_item_divider).setVisibility(itemInfo.divider ? View.VISIBLE : View.GONE);

            // Rows are inflated without a parent, so their size is set here: full width, natural
            // height.
            itemList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** In order to select navigation item. */
    public interface NavigationDrawerPresenter {

        /** Called when selecting some navigation item. */
        void onItemSelected(Enum<?> identifier);
    }

    /** Configuration for some navigation item. */
    public static class ItemInfo implements Serializable {
        /**
         * Items are serialized in the builder, so the identifier enum and the fields must stay
         * serializable.
         */
        private static final long serialVersionUID = 1L;

        private final int nameResId;
        private final int imageResId;
        private final Enum<?> identifier;
        private final boolean divider;

        /**
         * Constructor for navigation items.
         * 
         * @param identifier Identifier for methods callbacks
         * @param nameResId Name for drawer item
         * @param imageResId Image for drawer item
         */
        public ItemInfo(final Enum<?> identifier, final int nameResId, final int imageResId) {
            this.identifier = identifier;
            this.nameResId = nameResId;
            this.imageResId = imageResId;
            // The short constructor never adds a divider.
            this.divider = false;
        }

        /**
         * Constructor for navigation items.
         * 
         * @param identifier Identifier for methods callbacks
         * @param nameResId Name for drawer item
         * @param imageResId Image for drawer item
         * @param divider Add a divider line at the end of the option
         */
        public ItemInfo(final Enum<?> identifier, final int nameResId, final int imageResId, final boolean divider) {
            this.identifier = identifier;
            this.nameResId = nameResId;
            this.imageResId = imageResId;
            this.divider = divider;
        }
    }

    /** Configuration builder. */
    public static class Builder implements Serializable {
        /**
         * Stored in the fragment arguments, so all fields must be serializable. items is an
         * ArrayList because that type is Serializable.
         */
        private static final long serialVersionUID = 1L;

        private final String username;
        /**
         * 0 means "not set". Whether it is applied depends on Theme.isValidResId.
         */
        private int headerBackgroundResId = 0;
        private int circleImageResId = 0;
        private String account;
        private final ArrayList<ItemInfo> items;

        /**
         * Constructor with required attributes.
         * 
         * @param username Username of the logged user
         * @param items List of rows
         */
        public Builder(final String username, final ArrayList<ItemInfo> items) {
            this.username = username;
            this.items = items;
        }

        /** Add account name of the identity header. */
        public Builder account(final String account) {
            this.account = account;
            return this;
        }

        /** Add background image of the identity header. */
        public Builder identityBackgroundResId(final int headerBackgroundResId) {
            this.headerBackgroundResId = headerBackgroundResId;
            return this;
        }

        /** Add circle image of the identity header. */
        public Builder circleImageResId(final int circleImageResId) {
            this.circleImageResId = circleImageResId;
            return this;
        }

        /** Builder of new fragment instance. */
        public NavigationDrawerFragment build() {
            final NavigationDrawerFragment navigationDrawerFragment = new NavigationDrawerFragment();

            final Bundle args = new Bundle();
            args.putSerializable(DRAWER_BUILDER_KEY, this);
            navigationDrawerFragment.setArguments(args);
            return navigationDrawerFragment;
        }
    }
}
