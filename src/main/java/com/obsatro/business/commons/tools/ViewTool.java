package com.obsatro.business.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Finds the views of an Activity or of a view hierarchy by id and sets their text, visibility,
 * state and look. Views found are cached by id until {@link #clearViewCache()} is called, e.g. after
 * the content below the root was replaced.
 */
public class ViewTool {

    /**
     * The root of the view hierarchy: the given view, the window's decor view for an Activity, or
     * null for any other context.
     */
    public final View root;

    private final Context context;

    private final SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Looks the views up in the given Activity (if the context is one).
     */
    public ViewTool(Context context) {
        this(context, context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null);
    }

    /**
     * Looks the views up below the given root view.
     */
    public ViewTool(View root) {
        this(root.getContext(), root);
    }

    public ViewTool(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T byId(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            if (root != null) {
                view = root.findViewById(id);
            } else if (context instanceof Activity) {
                view = ((Activity) context).findViewById(id);
            }
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return (T) view;
    }

    /**
     * Forgets the views found so far, so that the next lookups search the hierarchy again.
     */
    public void clearViewCache() {
        viewCache.clear();
    }

    public void text(int id, CharSequence text) {
        TextView textView = byId(id);
        textView.setText(text);
    }

    /**
     * Sets the first text if the condition holds, otherwise the second one.
     */
    public void text(int id, boolean condition, CharSequence textIfTrue, CharSequence textIfFalse) {
        text(id, condition ? textIfTrue : textIfFalse);
    }

    /**
     * Sets the text, or the default text if the text is null or empty.
     */
    public void text2(int id, CharSequence text, CharSequence defaultText) {
        text(id, text == null || text.length() == 0 ? defaultText : text);
    }

    /**
     * @return the current text of the TextView (or EditText) as String
     */
    public String getText(int id) {
        TextView textView = byId(id);
        return textView.getText().toString();
    }

    /**
     * Joins the given texts, each coloured in its own colour.
     */
    public CharSequence textAndStyle(TextStyleData... textStyleData) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (TextStyleData data : textStyleData) {
            int start = builder.length();
            builder.append(data.text);
            builder.setSpan(new ForegroundColorSpan(data.color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void textColor(int id, int color) {
        TextView textView = byId(id);
        textView.setTextColor(color);
    }

    public void addTextWatcher(TextWatcher textWatcher, int... ids) {
        for (int id : ids) {
            TextView textView = byId(id);
            textView.addTextChangedListener(textWatcher);
        }
    }

    public void visible(int... ids) {
        visibility(View.VISIBLE, ids);
    }

    public void invisible(int... ids) {
        visibility(View.INVISIBLE, ids);
    }

    public void gone(int... ids) {
        visibility(View.GONE, ids);
    }

    public void goneAndVisible(int goneId, int visibleId) {
        gone(goneId);
        visible(visibleId);
    }

    public void invisibleAndVisible(int invisibleId, int visibleId) {
        invisible(invisibleId);
        visible(visibleId);
    }

    public void visibleIfTrueElseGone(int id, boolean visible) {
        visibility(visible ? View.VISIBLE : View.GONE, id);
    }

    public void visibleIfTrueElseInvisible(int id, boolean visible) {
        visibility(visible ? View.VISIBLE : View.INVISIBLE, id);
    }

    private void visibility(int visibility, int... ids) {
        for (int id : ids) {
            byId(id).setVisibility(visibility);
        }
    }

    public void enable(int... ids) {
        enabled(true, ids);
    }

    public void disable(int... ids) {
        enabled(false, ids);
    }

    private void enabled(boolean enabled, int... ids) {
        for (int id : ids) {
            byId(id).setEnabled(enabled);
        }
    }

    public void onClick(int id, View.OnClickListener onClickListener) {
        byId(id).setOnClickListener(onClickListener);
    }

    public void clearFocus(int id) {
        byId(id).clearFocus();
    }

    public void setTag(int id, Object tag) {
        byId(id).setTag(tag);
    }

    public Object getTag(int id) {
        return byId(id).getTag();
    }

    public void image(int id, int drawableResId) {
        ImageView imageView = byId(id);
        imageView.setImageResource(drawableResId);
    }

    public void bgDrawable(int id, int drawableResId) {
        byId(id).setBackgroundResource(drawableResId);
    }

    public void bgColor(int id, int color) {
        byId(id).setBackgroundColor(color);
    }

    public void progress(int id, int progress) {
        ProgressBar progressBar = byId(id);
        progressBar.setProgress(progress);
    }

    public void progressMax(int id, int max) {
        ProgressBar progressBar = byId(id);
        progressBar.setMax(max);
    }

    /**
     * A text and the colour it is shown in, see {@link #textAndStyle(TextStyleData...)}.
     */
    public static class TextStyleData {
        public final int color;
        public final CharSequence text;

        public TextStyleData(int color, CharSequence text) {
            this.color = color;
            this.text = text;
        }
    }
}
