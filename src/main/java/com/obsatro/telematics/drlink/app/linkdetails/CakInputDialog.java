/*
 * Builds a dialog where the user types or picks a CAK and hands it, together with a
 * caller-supplied post action, to the host activity. onCreateDialog inflates the view and wires
 * the buttons and a length check. onResume then fetches the OK button, disables it for blank input
 * and loads the saved CAK history, whose popup fills the field when an entry is picked. The host
 * activity must implement CakInputDialogListener, because the OK handler casts it.
 */
package com.obsatro.telematics.drlink.app.linkdetails;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import com.obsatro.business.commons.tools.KeyboardTool;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class CakInputDialog extends DialogFragment {
    /**
     * Argument key for a string that comes back unchanged as the postAction of onCakInput; it is
     * null when no arguments were set.
     */
    public static final String POST_ACTION = "POST_ACTION";

    private AlertDialog alertDialog;

    /**
     * Stays null until onResume reads it from the dialog, so until then the text watcher neither
     * enables nor disables it.
     */
    private Button confirmButton;

    private EditText cakInputEditText;
    private ImageButton cakHistoryButton;
    private List<String> cakHistory;

    public interface CakInputDialogListener {
        void onCakInput(final String cak, final String postAction);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        final LayoutInflater inflater = this.requireActivity().getLayoutInflater();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String postAction = args != null ? args.getString(POST_ACTION) : null;

        View contentView = inflater.inflate(R.layout.dialog_cak, null);

        // Set the custom content and register listeners
        builder.setView(contentView)
            .setPositiveButton(R.string.ok_button, (dialog, id) -> {
                ((CakInputDialogListener) getActivity()).onCakInput(cakInputEditText.getText().toString(), postAction);
            })
            .setNegativeButton(R.string.cancel_button, (dialog, id) -> {
                // Cancelling closes the whole host activity, not just the dialog.
                CakInputDialog.this.getActivity().finish();
            });

        // Create the AlertDialog
        alertDialog = builder.create();
        cakInputEditText = contentView.findViewById(R.id.cak_dialog_cak_edit);
        cakHistoryButton = contentView.findViewById(R.id.cak_cak_history_button);

        cakInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (confirmButton != null) {
                    // Whitespace is stripped before counting, so "12345 67890" counts 10
                    // characters and enables OK, while "123456789" keeps it disabled.
                    boolean isValid = s.toString().replaceAll("\\s+","").length() == 10;
                    confirmButton.setEnabled(isValid);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return alertDialog;
    }

    @Override
    public void onResume() {
        // The positive button is looked up here rather than in onCreateDialog because
        // AlertDialog.getButton returns null until the dialog has been shown.
        if ((confirmButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)) != null) {
            if (cakInputEditText != null && cakInputEditText.getText().toString().trim().isEmpty()) {
                confirmButton.setEnabled(false);
            }
        }
        initCakHistory();
        super.onResume();
    }

    /**
     * Reads the saved CAK list from preferences on each resume and makes the history button
     * visible only when entries exist.
     */
    private void initCakHistory() {
        this.cakHistory = new CakSaver(new PrefTool(getContext())).getCakHistory();
        if (!this.cakHistory.isEmpty()) {
            this.cakHistoryButton.setVisibility(View.VISIBLE);
        }
        this.cakHistoryButton.setOnClickListener(v -> showCakHistory());
    }

    private void showCakHistory() {
        if (!this.cakHistory.isEmpty()) {
            PopupMenu popupMenu = new PopupMenu(getContext(), this.cakInputEditText);
            for (String aCakHistory : cakHistory) {
                popupMenu.getMenu().add(aCakHistory);
            }
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                setCak(menuItem.getTitle().toString());
                return true;
            });
            popupMenu.show();
        }
    }

    /**
     * setText also fires the text watcher, so OK is re-evaluated for the picked value. The
     * keyboard is requested 200 ms later on the current thread's looper, after focus has moved to
     * the field.
     */
    private void setCak(String cak) {
        this.cakInputEditText.setText(cak);
        this.cakInputEditText.setSelection(cak.length());
        this.cakInputEditText.requestFocus();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            KeyboardTool.showKeyboard(getActivity(), cakInputEditText);
        }, 200);
    }
}
