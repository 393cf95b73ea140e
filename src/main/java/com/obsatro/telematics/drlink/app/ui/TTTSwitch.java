/*
 * A compound control that inflates a SwitchCompat and a TextView into this LinearLayout and keeps
 * the label showing one of two texts that follows the switch state. Checked and enabled state live
 * in the inner switch. The inner switch's change listener first updates the label and then
 * forwards the new state to the single registered OnCheckedChangeListener.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obsatro.telematics.installer.R;

public class TTTSwitch extends LinearLayout implements Checkable {


    private SwitchCompat tttSwitch;
    private TextView tttSwitchLabel;
    private OnCheckedChangeListener onCheckedChangeListener = null;
    /**
     * Field initializers run after the LinearLayout constructor returns and before init, so
     * resources can be read here. init then replaces these defaults with any texts set as XML
     * attributes.
     */
    private String switchOnText = getResources().getString(R.string.TTT_switch_on);;
    private String switchOffText = getResources().getString(R.string.TTT_switch_off);;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TTTSwitch TTTSwitch, boolean isChecked);
    }

    public TTTSwitch(Context context) {
        super(context);
        init(null);
    }

    public TTTSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TTTSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.layout_ttt_switch, this);

        tttSwitch = findViewById(R.id.ttt_switch);
        tttSwitchLabel = findViewById(R.id.ttt_switch_label);

        // For the code-only constructor attrs is null, so no attribute is found and the defaults
        // passed to getString and getBoolean below apply.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TTTSwitch);

        // Indices into the TTTSwitch styleable: 0 checked, 1 enabled, 2 off text, 3 on text
        String onString = a.getString(3);
        String offString = a.getString(2);

        if (onString != null)
            switchOnText = onString;

        if (offString != null)
            switchOffText = offString;

        // The label is set by hand because the inner listener is not attached yet. Later,
        // setChecked(false) on an unchecked switch changes nothing and fires no callback, so
        // without this line the off text would never appear.
        tttSwitch.setChecked(false);
        tttSwitchLabel.setText(switchOffText);


        tttSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (tttSwitch.isChecked())
                    tttSwitchLabel.setText(switchOnText);
                else
                    tttSwitchLabel.setText(switchOffText);
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(TTTSwitch.this, tttSwitch.isChecked());
                }
            }
        });

        setEnabled(a.getBoolean(1, true));
        // This runs after the listener is attached, so a checked attribute of true flips the
        // switch and the listener sets the on text. The outer listener is still null at this
        // point, so nothing is forwarded.
        setChecked(a.getBoolean(0, false));

        a.recycle();
    }


    /**
     * Only one listener is kept; a new call replaces it, and null stops forwarding.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean isChecked() {
        return tttSwitch.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        tttSwitch.setChecked(checked);
    }

    @Override
    public void toggle() {
        tttSwitch.setChecked(!isChecked());
    }

    @Override
    public void setEnabled(boolean b) {
        // Both calls are needed because the layout's own enabled flag does not reach its child
        // switch.
        super.setEnabled(b);
        tttSwitch.setEnabled(b);
    }
}
