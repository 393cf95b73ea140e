/*
 * Generic failure panel that shows a header, a message, an optional hint list and context info
 * built by ErrorFragmentUtil, and reports Cancel and Retry taps to the hosting activity. The
 * caller passes an int tag to show, and that tag is handed back in both button callbacks, so one
 * panel can serve several failing actions. The host must implement OnActionFailedButtonsListener,
 * and show needs the view created by onCreateView.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.utils.ErrorFragmentUtil;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.List;

public class ActionFailedFragment extends Fragment {

    /**
     * Sentinel tag meaning "no action"; the four-argument show resets the tag to it.
     */
    public static final int NO_ACTION_TAG = Integer.MIN_VALUE;

    protected ViewTool vt;

    private OnActionFailedButtonsListener onActionFailedButtonsListener;
    private int actionTag = NO_ACTION_TAG;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement the
        // listener.
        onActionFailedButtonsListener = (OnActionFailedButtonsListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onActionFailedButtonsListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_action_failed, container, false);
        vt = new ViewTool(layout);

        // actionTag is read at click time, so the callback gets whatever tag the last show or
        // setActionTag stored.
        vt.onClick(R.id.action_failed_cancel_button, infoButton -> onActionFailedButtonsListener.onCancelClicked(actionTag));
        vt.onClick(R.id.action_failed_retry_button, infoButton -> onActionFailedButtonsListener.onRetryClicked(actionTag));

        return layout;
    }

    public void show(Exception exception, CharSequence errorHeader, CharSequence errorMessageRuntime, CharSequence errorHints) {
        show(exception, errorHeader, errorMessageRuntime, errorHints, NO_ACTION_TAG);
    }

    public void show(Exception exception, CharSequence errorHeader, CharSequence errorMessageRuntime, CharSequence errorHints, int actionTag) {
        vt.text(R.id.action_failed_header_text, errorHeader);
        vt.text(R.id.action_failed_message_text, errorMessageRuntime);
        vt.text(R.id.action_failed_hints_text, errorHints);
        // The hints text and its separator line are shown only for non-empty hints; null or ""
        // hides both.
        vt.visibleIfTrueElseGone(R.id.action_failed_hints_text, errorHints != null && errorHints.length() > 0);
        vt.visibleIfTrueElseGone(R.id.action_failed_hints_grey_line, errorHints != null && errorHints.length() > 0);
        vt.text(R.id.action_failed_context_info, ErrorFragmentUtil.contextInfo(exception, getActivity()));
        setActionTag(actionTag);
    }

    public int getActionTag() {
        return actionTag;
    }

    public void setActionTag(final int actionTag) {
        this.actionTag = actionTag;
    }

    /**
     * Resolves each resource id to its string in argument order and passes the array to
     * StringUtils.createBulletListFrom. A null varargs array returns null, which show treats as no
     * hints; calling with no ids passes an empty array instead.
     */
    public static CharSequence createHintBulletList(Context ctx, int... hintResourceIds) {
        if (hintResourceIds == null) {
            return null;
        }
        int bulletColor = 15;
        String[] hints = new String[hintResourceIds.length];
        {
            List<String> hintsList = new ArrayList<>();
            for (int hintResourceId : hintResourceIds) {
                hintsList.add(ctx.getString(hintResourceId));
            }
            hintsList.toArray(hints);
        }
        return StringUtils.createBulletListFrom(bulletColor, hints);
    }


    public interface OnActionFailedButtonsListener {
        void onCancelClicked(int tag);

        void onRetryClicked(int tag);
    }
}
