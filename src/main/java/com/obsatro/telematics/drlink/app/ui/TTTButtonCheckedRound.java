/*
 * A Checkable view that pairs a circle image with a label. Tapping toggles the checked state, and
 * the image switches between a green and a grey circle. The label comes from the first attribute
 * of its styleable, or stays empty when the view is built without attributes.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.telematics.installer.R;

public class TTTButtonCheckedRound extends RelativeLayout implements Checkable {

    private boolean stateChecked = false;

    private String text = "";
    private ImageView imageView;
    private TextView textView;

    public TTTButtonCheckedRound(Context context) {
        super(context);
        init();
    }

    public TTTButtonCheckedRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a  = context.obtainStyledAttributes(attrs, R.styleable.TTTButtonCheckedRound);
        // Read before init, because init puts this text into the label.
        text = a.getString(0);
        a.recycle();
        init();
    }

    public TTTButtonCheckedRound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a  = context.obtainStyledAttributes(attrs, R.styleable.TTTButtonCheckedRound);
        text = a.getString(0);
        a.recycle();
        init();
    }

    @Override
    public void setChecked(boolean checked) {
        stateChecked = checked;
        // refresh runs only from setChecked and toggle, so until the first state change the image
        // is whatever the layout defines.
        refresh();
    }

    @Override
    public boolean isChecked() {
        return stateChecked;
    }

    @Override
    public void toggle() {
        stateChecked = !stateChecked;
        refresh();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this view itself, so v
        // and the click listener below cover the whole view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ttt_button_checked_round, this);
        imageView = (ImageView) v.findViewById(R.id.ttt_button_checked_round_image);
        textView = (TextView) v.findViewById(R.id.ttt_button_checked_round_text);
        textView.setText(text);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls toggle, so each tap flips the state. No listener is notified of the
                // change.
                TTTButtonCheckedRound.this.toggle();
            }
        });
    }

    private void refresh() {
        int imageResource;
        if (stateChecked) {
            imageResource = R.drawable.ttt_button_checked_green_circle;
        } else {
            imageResource = R.drawable.ttt_button_checked_grey_circle;
        }
        imageView.setImageResource(imageResource);
    }
}
