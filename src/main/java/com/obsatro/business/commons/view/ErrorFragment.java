package com.obsatro.business.commons.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.Theme;

import java.io.Serializable;

/**
 * Show an error information on a fullscreen fragment.
 */
public class ErrorFragment extends Fragment {
    /**
     * Holds the error information which the user can set.
     */
    public static class Builder implements Serializable {
        private final String errorMessage;
        private final int errorMessageResId;
        private int errorButtonTextResId = 0;
        private int errorImageResId = 0;

        /**
         * Constructor.
         *
         * @param errorMessageResourceId Error message resource ID, valid.
         */
        public Builder(final int errorMessageResourceId) {
            // Exactly one message source is set. A resource ID of 0 makes the fragment show the
            // string instead.
            errorMessage = null;
            errorMessageResId = errorMessageResourceId;
        }

        /**
         * Constructor.
         *
         * @param errorMessageArg Error message, not null.
         */
        public Builder(final String errorMessageArg) {
            errorMessageResId = 0;
            errorMessage = errorMessageArg;
        }

        /**
         * Optional image to be shown at the top of the error message.
         *
         * @param imageResId Image resource id, valid.
         * @return This builder.
         */
        public Builder errorImageResId(final int imageResId) {
            errorImageResId = imageResId;
            return this;
        }

        /**
         * Optional button to perform an action and notify listener.
         * <p>
         * By default, when the user presses the back button, the target fragment error action listener will not be informed.
         * </p>
         *
         * @param buttonTextResId Button text resource Id, valid.
         * @return This builder.
         */
        public Builder errorButtonTextResId(final int buttonTextResId) {
            errorButtonTextResId = buttonTextResId;
            return this;
        }

        /**
         * Build an error fragment with this builder's configuration.
         *
         * @param requestCode The requestCode will be send to the listener's callback when the error button is clicked.
         * @return An error fragment.
         */
        public ErrorFragment build(final int requestCode) {
            // Without a target fragment, the button falls back to the activity if it implements
            // ErrorActionListener.
            return build(null, requestCode);
        }

        /**
         * Build an error fragment with this builder's configuration.
         *
         * @param targetFragment The Fragment that should implement the callback interface.
         * @param requestCode    The requestCode will be send to the listener's callback when the error button is clicked.
         * @return An error fragment.
         */
        public ErrorFragment build(final Fragment targetFragment, final int requestCode) {
            checkListenerImplementation(targetFragment);

            ErrorFragment errorFragment = new ErrorFragment();
            errorFragment.setTargetFragment(targetFragment, requestCode);
            Bundle arguments = new Bundle();
            // The builder is stored in the arguments so the configuration survives fragment
            // recreation.
            arguments.putSerializable(ERROR_FRAGMENT_CONFIG_KEY, this);
            errorFragment.setArguments(arguments);
            return errorFragment;
        }

        /**
         * A null target is accepted. A non-null one must implement the listener because
         * getErrorActionListener casts it unchecked.
         */
        private void checkListenerImplementation(final Fragment targetFragment) {
            if (targetFragment != null
                && !(targetFragment instanceof ErrorActionListener)) {
                throw new IllegalArgumentException("Target fragment need to implement the "
                    + ErrorActionListener.class.getSimpleName());
            }
        }
    }

    /**
     * Listener fired when the user clicks on error button and the error fragment is terminated.
     */
    public static interface ErrorActionListener {
        /**
         * Callback for when the error action button is clicked.
         *
         * @param requestCode The result provided to
         *                    {@link Builder#build(androidx.fragment.app.Fragment, int)}
         */
        void onErrorAction(int requestCode);
    }


    /** Error fragment configuration saved from builder as fragment's serializable arguments. **/
    private static final String ERROR_FRAGMENT_CONFIG_KEY = Builder.class.getName();

    /** Error fragment's configuration. */
    private Builder errorFragmentConfig;


    @Override
    public void onAttach(final Activity activity) {
        // The configuration is read here so it is available before onViewCreated applies it.
        super.onAttach(activity);

        // The fragment has to be created by the builder, otherwise the arguments are missing.
        errorFragmentConfig = (Builder) getArguments().getSerializable(ERROR_FRAGMENT_CONFIG_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        addCancelOnBackgroundViewClick();
        applyErrorImageConfig();
        applyErrorMessageConfig();
        applyErrorButtonConfig();
    }

    private void addCancelOnBackgroundViewClick() {
        // Tapping the background closes the fragment without notifying any listener.
        getView().findViewById(R.id.error_clickableBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    private void applyErrorImageConfig() {
        ImageView errorImage = (ImageView) getView().findViewById(R.id.error_image);
        if (Theme.isValidResId(errorFragmentConfig.errorImageResId)) {
            errorImage.setImageResource(errorFragmentConfig.errorImageResId);
        } else {
            // GONE rather than empty, so the missing image takes no space above the message.
            errorImage.setVisibility(View.GONE);
        }
    }

    private void applyErrorMessageConfig() {
        TextView errorMessage = (TextView) getView().findViewById(R.id.error_message);
        // A valid resource ID wins. Otherwise the string given to the constructor is shown.
        if (Theme.isValidResId(errorFragmentConfig.errorMessageResId)) {
            errorMessage.setText(errorFragmentConfig.errorMessageResId);
        } else {
            errorMessage.setText(errorFragmentConfig.errorMessage);
        }
    }

    private void applyErrorButtonConfig() {
        Button errorButton = (Button) getView().findViewById(R.id.error_button);

        // Without a custom text, the button keeps its layout text. It is always shown and always
        // clickable.
        if (Theme.isValidResId(errorFragmentConfig.errorButtonTextResId)) {
            errorButton.setText(errorFragmentConfig.errorButtonTextResId);
        }

        errorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The listener is told first, then the back stack entry is popped.
                notifyErrorActionListener();
                finish();
            }
        });
    }

    private void notifyErrorActionListener() {
        ErrorActionListener errorActionListener = getErrorActionListener();
        if (errorActionListener != null) {
            errorActionListener.onErrorAction(getTargetRequestCode());
        }
    }

    /**
     * The target fragment has priority. The activity is used only when there is no target. With
     * neither, a click only closes the fragment.
     */
    private ErrorActionListener getErrorActionListener() {
        if (getTargetFragment() != null) {
            return ((ErrorActionListener) getTargetFragment());
        } else if (getActivity() instanceof ErrorActionListener) {
            return (ErrorActionListener) getActivity();
        }
        return null;
    }

    /**
     * Pops the most recent back stack entry of this fragment's manager.
     */
    private void finish() {
        getFragmentManager().popBackStack();
    }
}
