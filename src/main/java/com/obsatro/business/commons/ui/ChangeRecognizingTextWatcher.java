package com.obsatro.business.commons.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that reports only real changes of the text, i.e. when the text after an edit
 * differs from the text before it.
 */
public abstract class ChangeRecognizingTextWatcher implements TextWatcher {

    private String textBefore;

    /**
     * Called after an edit that changed the text.
     *
     * @param oldContents the text before the edit
     * @param newContents the text after the edit
     */
    protected abstract void onRealTextChange(String oldContents, String newContents);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBefore = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String textAfter = s.toString();
        if (!textAfter.equals(textBefore)) {
            onRealTextChange(textBefore, textAfter);
        }
    }
}
