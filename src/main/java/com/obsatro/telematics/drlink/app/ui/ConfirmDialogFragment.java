/*
 * Shows a configurable confirmation dialog. Its title, text and buttons come from a serializable
 * ConfirmDialogConfig that create or show stores in the fragment arguments. A button click is
 * reported with the config id to the parent fragment if it implements the matching listener
 * interface, otherwise to the host activity; if neither does, the click is only logged. The
 * listener is looked up anew at each click instead of being kept, so it is always the current
 * parent or activity.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.ConfirmDialogContentBinding;

import java.util.function.Consumer;

import java.io.Serializable;

import lombok.Builder;
import lombok.Value;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;

public class ConfirmDialogFragment extends DialogFragment {

    private static final String CONFIG = "CONFIG";

    private static final Logger LOG = Logger.getLogger(ConfirmDialogFragment.class);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialogConfig config = (ConfirmDialogConfig) getArguments().getSerializable(CONFIG);

        // Throws when no config was stored, that is, when the fragment was not made through create
        // or show.
        Validate.notNull(config);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ConfirmDialogContentBinding binding =
                DataBindingUtil.inflate(requireActivity().getLayoutInflater(),
                        R.layout.confirm_dialog_content, null, false);
        binding.setLifecycleOwner(this);
        binding.setTitle(getString(config.titleRes));
        binding.setMainText(getString(config.mainTextRes));

        builder.setView(binding.getRoot());

        // Each button is added only when enabled in the config. By default both are shown,
        // labelled with the OK and cancel string resources.
        if (config.showPositiveButton) {
            builder.setPositiveButton(config.positiveButtonRes,
                    (dialog, which) -> listenerDo(ConfirmDialogFragmentPositiveListener.class,
                            l -> l.onPositiveButtonClick(config.id))
            );
        }

        if (config.showNegativeButton) {
            builder.setNegativeButton(config.negativeButtonRes,
                    (dialog, which) -> listenerDo(ConfirmDialogFragmentNegativeListener.class,
                            l -> l.onNegativeButtonClick(config.id))
            );
        }

        return builder.create();
    }

    private <T> void listenerDo(Class<T> lClazz, Consumer<T> action) {
        T listener = getListener(lClazz);
        if (listener != null) {
            action.accept(listener);
        }
    }

    /**
     * The parent fragment is checked before the activity, so a dialog shown from a child fragment
     * manager reaches its fragment even if the activity implements the same interface.
     */
    private <T> T getListener(Class<T> lClazz) {
        Fragment parentFragment = getParentFragment();
        if (lClazz.isInstance(parentFragment)) {
            return lClazz.cast(parentFragment);
        }

        FragmentActivity activity = getActivity();
        if (lClazz.isInstance(activity)) {
            return lClazz.cast(activity);
        }

        LOG.info("No listener of type '" + lClazz + "' found");
        return null;
    }

    public static ConfirmDialogFragment create(ConfirmDialogConfig config) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable(CONFIG, config);
        f.setArguments(b);
        return f;
    }

    public static void show(FragmentManager fragmentManager, ConfirmDialogConfig config) {
        // The config id serves as the fragment tag and is also passed back in the button
        // callbacks, so callers can tell several dialogs apart.
        create(config).show(fragmentManager, config.id);
    }

    public interface ConfirmDialogFragmentPositiveListener {
        void onPositiveButtonClick(String id);
    }

    public interface ConfirmDialogFragmentNegativeListener {
        void onNegativeButtonClick(String id);
    }

    @Value
    @Builder
    public static class ConfirmDialogConfig implements Serializable {

        String id;

        @StringRes
        int titleRes;

        @StringRes
        int mainTextRes;

        @Builder.Default
        boolean showPositiveButton = true;

        @Builder.Default
        @StringRes
        int positiveButtonRes = R.string.ok_button;

        @Builder.Default
        boolean showNegativeButton = true;

        @Builder.Default
        @StringRes
        int negativeButtonRes = R.string.cancel_button;

    }

}
