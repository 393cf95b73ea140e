package com.obsatro.business.commons.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.ObjectUtil;
import com.obsatro.business.commons.tools.Theme;

import java.io.Serializable;

/**
 * Alert dialog fragment whose panels and buttons are styled from the theme.
 */
public class ThemeableAlertDialogFragment extends DialogFragment {
    /**
     * Provides the data of a custom dialog view.
     */
    public static interface CustomViewDataProvider extends Serializable {
        /**
         * Get data when user performs an action that closes the dialog fragment.
         *
         * @param customView The custom view from dialog configuration builder.
         * @return The result data which to send to target fragment.
         */
        Object provideViewData(View customView);
    }

    /**
     * Dialog fragment configuration builder.
     */
    public static class Builder implements Serializable {
        private final String title;
        private String message;
        private int positiveButtonTextResId = 0;
        private int neutralButtonTextResId = 0;
        private int negativeButtonTextResId = 0;
        private int themeResId = 0;
        private int customViewResId = 0;
        private CustomViewDataProvider customViewDataProvider;
        private boolean popup = false;
        private boolean cancelable = false;

        /**
         * Constructor.
         *
         * @param dialogTitle The title of the dialog, not null.
         */
        public Builder(final String dialogTitle) {
            title = dialogTitle;
        }

        /**
         * Create a text dialog.
         *
         * @param dialogMessage The message to be displayed, not null.
         * @return This builder.
         */
        public Builder message(final String dialogMessage) {
            message = dialogMessage;
            return this;
        }

        /**
         * "OK" or "YES" button text resource ID for the dialog. Defaults to "OK"(if it is popup)
         * or "YES" if not set.
         *
         * @param textResourceId Text resource ID, valid.
         * @return This builder.
         */
        public Builder positiveButtonTextResId(final int textResourceId) {
            positiveButtonTextResId = textResourceId;
            return this;
        }

        /**
         * "MAYBE" button text resource ID for the dialog. The button won't be visible if not set.
         *
         * @param textResourceId Text resource ID, valid.
         * @return This builder.
         */
        public Builder neutralButtonTextResId(final int textResourceId) {
            neutralButtonTextResId = textResourceId;
            return this;
        }

        /**
         * "NO" button text resource ID for the dialog. Defaults to "NO"(if it is not popup)
         * or the button won't be visible if not set.
         *
         * @param textResourceId Text resource ID, valid.
         * @return This builder.
         */
        public Builder negativeButtonTextResId(final int textResourceId) {
            negativeButtonTextResId = textResourceId;
            return this;
        }

        /**
         * Style resource ID.
         *
         * @param resourceId Style resource ID, valid.
         * @return This builder.
         */
        public Builder themeResId(final int resourceId) {
            themeResId = resourceId;
            return this;
        }

        /**
         * The layout XML resource ID to inflate into the dialog. This cannot be used in conjunction
         * with the dialog message. A custom data provider is also required to provide the custom
         * view's data when user performs an action that exits the dialog fragment.
         *
         * @param resourceId                Custom view resource ID, valid.
         * @param customViewDataProviderArg Not null.
         * @return This builder.
         */
        public Builder customView(final int resourceId, 
                final CustomViewDataProvider customViewDataProviderArg) {
            customViewResId = resourceId;
            customViewDataProvider = customViewDataProviderArg;
            return this;
        }

        /**
         * Whether this dialog is popup-like (positive = Ok, no default negative button)
         * or not (positive/negative = Yes/No). Defaults to false.
         *
         * @param argPopup True for a popup-like dialog.
         * @return This builder.
         */
        public Builder popup(final boolean argPopup) {
            popup = argPopup;
            return this;
        }

        /**
         * Whether the dialog is cancelable or not. Defaults to false.
         *
         * @param cancel True if the dialog can be cancelled.
         * @return This builder.
         */
        public Builder cancelable(final boolean cancel) {
            cancelable = cancel;
            return this;
        }

        /**
         * Build a dialog fragment whose properties are set based on the builder's values.
         *
         * @param targetFragment The fragment that should receive the dialog fragment result, not null.
         * @param requestCode    The code passed back to the target fragment's
         *                       {@link OnDialogActionListener}.
         * @return dialog fragment.
         */
        public ThemeableAlertDialogFragment build(final Fragment targetFragment, 
                final int requestCode) {
            checkListenerImplementation(targetFragment);
            ThemeableAlertDialogFragment dialog = new ThemeableAlertDialogFragment();
            Bundle arguments = new Bundle();
            // The whole builder travels in the arguments, so the configuration survives fragment
            // recreation. This is why Builder and CustomViewDataProvider are Serializable.
            arguments.putSerializable(DIALOG_BUILDER_KEY, this);
            dialog.setArguments(arguments);
            dialog.setTargetFragment(targetFragment, requestCode);
            // Applied to the fragment here and again to the AlertDialog builder in
            // applyCancelableConfig, so both use the same setting.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void checkListenerImplementation(final Fragment targetFragment) {
            // A target listener may be omitted only for a popup that cannot be cancelled; every
            // other configuration must reach an OnDialogActionListener.
            final boolean needsListener = !popup || cancelable;
            if (needsListener && !(targetFragment instanceof OnDialogActionListener)) {
                throw new IllegalArgumentException("The target fragment needs to implement "
                    + OnDialogActionListener.class.getName());
            }
        }
    }

    /** Key for storing builder in the arguments. **/
    private static final String DIALOG_BUILDER_KEY = Builder.class.getName();
    private static final String[] buttonResNames = {"button1", "button2", "button3"};

    private Builder dialogConfig;
    private Context themedContext;
    private View dialogView;


    /**
     * Order matters: the content and the three buttons are applied to the builder before create().
     * The panels are styled later, in onStart.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The arguments exist only when the fragment was created through Builder.build.
        dialogConfig = (Builder) getArguments().getSerializable(DIALOG_BUILDER_KEY);
        AlertDialog.Builder dialogBuilder = createDialogBuilder();
        dialogBuilder.setTitle(dialogConfig.title);
        applyContent(dialogBuilder);
        applyPositiveButtonConfig(dialogBuilder);
        applyNeutralButtonConfig(dialogBuilder);
        applyNegativeButtonConfig(dialogBuilder);
        applyCancelableConfig(dialogBuilder);
        return dialogBuilder.create();
    }

    private AlertDialog.Builder createDialogBuilder() {
        // A valid theme wraps the activity context. Without one, the activity's own theme is
        // used. The inflater and the onStart styling both use themedContext.
        if (Theme.isValidResId(dialogConfig.themeResId)) {
            themedContext = new ContextThemeWrapper(getActivity(),
                dialogConfig.themeResId);
        } else {
            themedContext = getActivity();
        }
        return new AlertDialog.Builder(themedContext);
    }

    private void applyContent(final AlertDialog.Builder dialogBuilder) {
        // A message takes precedence. When both a message and a custom view are set, no custom
        // view is inflated.
        if (dialogConfig.message != null) {
            dialogBuilder.setMessage(dialogConfig.message);
        } else if (Theme.isValidResId(dialogConfig.customViewResId)) {
            // Inflated with no parent because the AlertDialog hosts the view through setView.
            dialogView = LayoutInflater.from(themedContext).inflate(dialogConfig.customViewResId,
                null);
            dialogBuilder.setView(dialogView);
        }
    }

    private void applyPositiveButtonConfig(final AlertDialog.Builder dialogBuilder) {
        // Default text: OK for a popup, Yes otherwise. A valid custom resource ID overrides it.
        int buttonTextResId = dialogConfig.popup ? android.R.string.ok : android.R.string.yes;

        if (Theme.isValidResId(dialogConfig.positiveButtonTextResId)) {
            buttonTextResId = dialogConfig.positiveButtonTextResId;
        }

        dialogBuilder.setPositiveButton(buttonTextResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                callDialogListener(OnDialogActionListener.DialogAction.POSITIVE);
            }
        });
    }

    /**
     * The neutral button exists only when a valid text resource was given.
     */
    private void applyNeutralButtonConfig(final AlertDialog.Builder dialogBuilder) {
        int buttonTextResId = dialogConfig.neutralButtonTextResId;
        if (Theme.isValidResId(buttonTextResId)) {
            dialogBuilder.setNeutralButton(buttonTextResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    callDialogListener(OnDialogActionListener.DialogAction.NEUTRAL);
                }
            });
        }
    }

    private void applyNegativeButtonConfig(final AlertDialog.Builder dialogBuilder) {
        // A popup has no default negative button. The 0 here fails the validity check below, so no
        // button is added unless a custom text was set.
        int buttonTextResId = dialogConfig.popup ? 0 : android.R.string.no;

        if (Theme.isValidResId(dialogConfig.negativeButtonTextResId)) {
            buttonTextResId = dialogConfig.negativeButtonTextResId;
        }

        if (Theme.isValidResId(buttonTextResId)) {
            dialogBuilder.setNegativeButton(buttonTextResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    callDialogListener(OnDialogActionListener.DialogAction.NEGATIVE);
                }
            });
        }
    }

    /**
     * Cancelling is reported as CANCELLED both here and through onCancel.
     */
    private void applyCancelableConfig(final AlertDialog.Builder dialogBuilder) {
        dialogBuilder.setCancelable(dialogConfig.cancelable);
        if (dialogConfig.cancelable) {
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    callDialogListener(OnDialogActionListener.DialogAction.CANCELLED);
                }
            });
        }
    }

    /**
     * The listener is called only when the target implements it, since Builder.build lets a
     * popup that cannot be cancelled omit it. The custom view data is read at the
     * moment of the action, so it reflects what the user entered.
     */
    private void callDialogListener(final OnDialogActionListener.DialogAction action) {
        Fragment target = getTargetFragment();
        if (target instanceof OnDialogActionListener) {
            ((OnDialogActionListener) target).onDialogAction(action, getTargetRequestCode(),
                getCustomViewData());
        }
    }

    /**
     * The provider is called only when a valid custom view resource was configured. Otherwise null
     * is passed on.
     */
    private Object getCustomViewData() {
        return Theme.isValidResId(dialogConfig.customViewResId)
            ? dialogConfig.customViewDataProvider.provideViewData(dialogView) : null;
    }

    /**
     * Styling runs after super.onStart, which shows the dialog, so the dialog's internal panels
     * exist and can be looked up.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyPaddingFromTheme();
        applyTopPanelTheme();
        applyContentTheme();
        applyButtonBarTheme();
    }

    private void applyPaddingFromTheme() {
        // Resolves to 0 when the theme lacks the attribute. That value does not pass the check
        // below, and the platform padding then stays in place.
        int padding = Theme.getDimensionPixelSize(themedContext, R.attr.alertDialogPanelPadding, 0);
        if (Theme.isValidResId(padding)) {
            View topPanel = findViewInDialog("topPanel");
            View contentPanel = findViewInDialog("contentPanel");
            View customPanel = findViewInDialog("customPanel");
            View buttonPanel = findViewInDialog("buttonPanel");

            // If any panel is missing, nothing is padded. Only the outer edges get vertical
            // padding. With padding 16: 16 above the title, 16 below the buttons, 16 on the left
            // and right of every panel, and 0 between panels.
            if (ObjectUtil.notNull(topPanel, contentPanel, customPanel, buttonPanel)) {
                topPanel.setPadding(padding, padding, padding, 0);
                contentPanel.setPadding(padding, 0, padding, 0);
                customPanel.setPadding(padding, 0, padding, 0);
                buttonPanel.setPadding(padding, 0, padding, padding);
            }
        }
    }

    private void applyTopPanelTheme() {
        int styleResource = Theme.getResourceId(themedContext, R.attr.alertDialogTopPanelStyle);
        if (Theme.isValidResId(styleResource)) {
            View titleDivider = findViewInDialog("titleDivider");
            View topPanel = findViewInDialog("topPanel");
            TextView title = (TextView) findViewInDialog("alertTitle");

            if (ObjectUtil.notNull(titleDivider, title, topPanel)) {
                // The same style is read twice, once through each styleable: first for background,
                // text appearance and font, then for divider colour and gravity. Each typed array
                // is recycled right after use.
                ThemeableAlertDialogTypedArray topPanelTheme
                    = new ThemeableAlertDialogTypedArray(themedContext, styleResource,
                    R.styleable.DialogAreaStyle);
                topPanelTheme.applyBackgroundStyle(R.styleable.DialogAreaStyle_android_background,
                    topPanel);
                topPanelTheme.applyTextAppearance(
                    R.styleable.DialogAreaStyle_android_textAppearance, title);
                topPanelTheme.applyTextFont(R.styleable.DialogAreaStyle_customFont, title);
                topPanelTheme.recycle();

                ThemeableAlertDialogTypedArray topPanelDividerTheme
                    = new ThemeableAlertDialogTypedArray(themedContext, styleResource,
                    R.styleable.TopPanelDialogAreaStyle);
                topPanelDividerTheme.applyBackgroundStyle(
                    R.styleable.TopPanelDialogAreaStyle_dividerColor, titleDivider);
                topPanelDividerTheme.applyTextGravity(R.styleable.TopPanelDialogAreaStyle_android_gravity,
                    title);
                topPanelDividerTheme.recycle();
            }
        }
    }

    private void applyContentTheme() {
        int styleResource = Theme.getResourceId(themedContext, R.attr.alertDialogContentPanelStyle);
        if (Theme.isValidResId(styleResource)) {
            View contentPanel = findViewInDialog("contentPanel");
            View customPanel = findViewInDialog("customPanel");
            TextView contentText = (TextView) findViewInDialog("message");

            // If any of these views is missing, the content area keeps its platform styling.
            if (ObjectUtil.notNull(contentPanel, customPanel, contentText)) {
                ThemeableAlertDialogTypedArray contentPanelTheme
                    = new ThemeableAlertDialogTypedArray(themedContext, styleResource,
                    R.styleable.DialogAreaStyle);
                contentPanelTheme.applyBackgroundStyle(R.styleable.DialogAreaStyle_android_background,
                    customPanel, contentPanel);
                contentPanelTheme.applyTextAppearance(
                    R.styleable.DialogAreaStyle_android_textAppearance, contentText);
                contentPanelTheme.applyTextFont(R.styleable.DialogAreaStyle_customFont, contentText);
                contentPanelTheme.recycle();
            }
        }
    }

    private void applyButtonBarTheme() {
        int styleResource = Theme.getResourceId(themedContext, R.attr.alertDialogButtonBarStyle);
        if (!Theme.isValidResId(styleResource)) {
            return;
        }

        // Platform IDs of the alert dialog's three buttons.
        TextView[] buttons = new TextView[buttonResNames.length];
        for (int i = 0; i < buttonResNames.length; i++) {
            buttons[i] = (TextView) findViewInDialog(buttonResNames[i]);
        }
        View buttonPanel = findViewInDialog("buttonPanel");

        if (ObjectUtil.notNull(new Object[] {buttons}) && ObjectUtil.notNull(buttonPanel)) {
            ThemeableAlertDialogTypedArray buttonTheme
                = new ThemeableAlertDialogTypedArray(themedContext, styleResource,
                R.styleable.ButtonBarDialogAreaStyle);
            // Button backgrounds come from ButtonBarDialogAreaStyle. The panel background and the
            // button text come from DialogAreaStyle of the same style resource.
            buttonTheme.applyBackgroundStyle(R.styleable.ButtonBarDialogAreaStyle_buttonBackground,
                buttons);
            buttonTheme.recycle();

            ThemeableAlertDialogTypedArray buttonPanelTheme
                = new ThemeableAlertDialogTypedArray(themedContext, styleResource,
                R.styleable.DialogAreaStyle);
            buttonPanelTheme.applyBackgroundStyle(R.styleable.DialogAreaStyle_android_background,
                buttonPanel);
            buttonPanelTheme.applyTextAppearance(R.styleable.DialogAreaStyle_android_textAppearance,
                buttons);
            buttonPanelTheme.applyTextFont(R.styleable.DialogAreaStyle_customFont, buttons);
            buttonPanelTheme.recycle();
        }
    }

    /**
     * Platform alert dialog views are resolved by name because several of their IDs, such as
     * topPanel, are not public in android.R.id.
     */
    private View findViewInDialog(final String viewName) {
        int viewResId = Theme.getAndroidResId(getResources(), "id/" + viewName);
        return getDialog().findViewById(viewResId);
    }

    /**
     * Reached only when the dialog is cancelable. With setCancelable(false), back presses and
     * outside touches do not cancel it.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        callDialogListener(OnDialogActionListener.DialogAction.CANCELLED);
    }
}
