/*
 * A dismissible help panel view whose text and preference key come from XML attributes. The panel
 * starts visible unless the preference stored under that key is false. Closing it hides it and
 * stores false, so it stays hidden wherever a view with the same key is shown later.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.installer.R;

public class HelpTextFragment extends RelativeLayout {

    private ViewTool vt;
    private PrefTool.KnownPref preferenceOption;
    private PrefTool prefTool;
    private String text = "";

    public HelpTextFragment(Context context) {
        super(context);
        // Without attributes the text stays empty and preferenceOption stays null.
        init();
    }

    public HelpTextFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init sets the text and reads the
        // preference.
        getAttributes(attrs);
        init();
    }

    public HelpTextFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttributes(attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.fragment_help_text, this);
        vt = new ViewTool(view);
        prefTool = new PrefTool(getContext());

        ((TextView) vt.byId(R.id.help_text)).setText(text);
        ((ImageView) vt.byId(R.id.help_panel_close_icon)).setOnClickListener(view1 -> onHideHelpPanel());

        showOrHideHelpPanel();
    }

    private void showOrHideHelpPanel() {
        // true is the default, so a key that was never stored shows the panel.
        vt.visibleIfTrueElseGone(R.id.help_panel, prefTool.getBoolean(preferenceOption, true));
    }

    public void onHideHelpPanel() {
        vt.gone(R.id.help_panel);
        prefTool.setBoolean(preferenceOption, false);
    }

    private void getAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().
                obtainStyledAttributes(attrs, R.styleable.HelpTextFragment);
        // index 1: help text, index 0: name of the KnownPref storing the panel visibility
        text = attributes.getString(1);
        String preferenceText = attributes.getString(0);
        try {
            // valueOf throws for a missing attribute or a name that is not a KnownPref constant.
            // Either failure is rethrown as a RuntimeException, so inflating the view fails.
            preferenceOption = PrefTool.KnownPref.valueOf(preferenceText);
        } catch (Exception e) {
            throw new RuntimeException("An invalid KnownPref for the PrefTool was provided.", e);
        }

        attributes.recycle();
    }
}
