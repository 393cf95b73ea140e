/*
 * Screen for entering a CAK and, for devices whose serial prefix supports it, a DAK. Keys arrive
 * by typing and pressing the editor action, by picking from a saved CAK history, or, for the DAK,
 * by a ZXing barcode scan; each path ends in extractCakAndDak. When validation passes, that method
 * hides the keyboard, starts an indeterminate spinner and calls the host's OnCakEnteredListener.
 * The host then fills the customer data with updateCustomerCredits, which also hides the spinner,
 * or clears it with hideCustomerInfo. Call setSerialNo first: until then serialNo is null and the
 * DAK is not checked.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.KeyboardTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.activation.Customer;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;
import com.obsatro.telematics.drlink.commons.utils.DAKVerifier;
import com.obsatro.telematics.drlink.commons.utils.ScanResultParser;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class CakInputFragment extends Fragment {

    /**
     * Length limits apply to the trimmed CAK. A 10-character key gets a space inserted at index 5;
     * an 11-character key is kept as typed. For example, "ABCDEFGHIJ" becomes "ABCDE FGHIJ".
     */
    public static final int CAK_MIN_LEN = 10;
    public static final int CAK_MAX_LEN = 11;
    public static final int CAK_SPACE_INDEX = 5;

    private OnCakEnteredListener onCakEnteredListener;

    private ViewTool vt;
    private ProgressBar progress;
    private EditText cakEdit;
    private List<String> cakHistory;

    private String serialNo;
    private boolean isDakValidationNecessary;
    private EditText dakEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cak_input, container, false);

        // vt must exist before the init steps below, since each one looks up its views through it.
        vt = new ViewTool(getActivity(), view);
        initProgressBar();
        initCakEntryField();
        initCakHistory();
        initDakEntryField();
        initDakCameraButton();

        return vt.root;
    }

    public void setSerialNo(String serialNo, String dak) {
        this.serialNo = serialNo;
        // The serial's entry in the prefix mapping decides whether a DAK is required. That flag
        // controls both the DAK row's visibility and whether extractCakAndDak checks the DAK.
        isDakValidationNecessary = ApplicationState.getUnitSerialPrefixMapping(getContext()).get(serialNo)
                .isDeviceActivationKeySupported();

        vt.visibleIfTrueElseGone(R.id.cak_dak_line, isDakValidationNecessary);
        // The given DAK is written into the field even when the row is hidden.
        vt.text(R.id.cak_dak_edit, dak);
    }

    public void setCak(String cak) {
        cakEdit.setText(cak);
        // Puts the cursor after the last character so typing continues at the end.
        cakEdit.setSelection(cak.length());
        cakEdit.requestFocus();
        Handler handler = new Handler();
        // Opens the keyboard through a Handler post 200 ms later, not during this call.
        handler.postDelayed(() -> KeyboardTool.showKeyboard(getActivity(), cakEdit), 200);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast throws ClassCastException if the host does not implement OnCakEnteredListener.
        onCakEnteredListener = (OnCakEnteredListener) ctx;
    }

    @Override
    public void onDetach() {
        onCakEnteredListener = null;
        super.onDetach();
    }

    public void initProgressBar() {
        progress = (ProgressBar) vt.byId(R.id.cak_customer_credits_progress);
        // Also called again from updateCustomerCredits, where it re-fetches the bar and hides it.
        progress.setVisibility(View.GONE);
    }

    private void initCakEntryField() {
        cakEdit = (EditText) vt.byId(R.id.cak_cak_edit);
        // The CAK and DAK fields both use the editor action to start the same validation.
        cakEdit.setOnEditorActionListener((v, actionId, event) -> extractCakAndDak());
    }


    private void initCakHistory() {
        CakSaver cakSaver = new CakSaver(new PrefTool(getContext()));
        cakHistory = cakSaver.getCakHistory();
        // The history is read once when the view is created, so CAKs saved later do not appear
        // until the view is recreated.
        vt.visibleIfTrueElseGone(R.id.cak_cak_history_button, !cakHistory.isEmpty());
        vt.onClick(R.id.cak_cak_history_button, b -> showCakHistory());
    }

    private void showCakHistory() {
        if (!cakHistory.isEmpty()) {
            PopupMenu menu = new PopupMenu(getContext(), vt.byId(R.id.cak_cak_history_button));
            for (String cak : cakHistory) {
                menu.getMenu().add(cak);
            }
            // Picking an entry fills the field, moves the cursor to the end and validates right
            // away, just as the editor action would.
            menu.setOnMenuItemClickListener(item -> {
                String cak = item.getTitle().toString();
                cakEdit.setText(cak);
                cakEdit.setSelection(cak.length());
                extractCakAndDak();
                return true;
            });
            menu.show();
        }
    }


    private void initDakEntryField() {
        dakEdit = (EditText) vt.byId(R.id.cak_dak_edit);
        dakEdit.setOnEditorActionListener((v, actionId, event) -> extractCakAndDak());
    }

    private void initDakCameraButton() {
        // The scan button is always shown, whether or not a DAK is required.
        vt.visibleIfTrueElseGone(R.id.cak_dak_camera_button, true);
        vt.onClick(R.id.cak_dak_camera_button, this::scanDak);
    }

    @SuppressWarnings("WeakerAccess")
    public void scanDak(View view) {
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Whatever ScanResultParser returns replaces the DAK field's text, and then the same
        // validation as for manual entry runs.
        String dak = ScanResultParser.parseDak(result);
        vt.text(R.id.cak_dak_edit, dak);
        extractCakAndDak();
    }

    /**
     * Validates both keys and notifies the listener only on success. Previous field errors are
     * cleared first. The CAK is trimmed, length-checked and normalized to its spaced form, then
     * checked by CAKAlgorithm. Any exception in the CAK steps flags the CAK field and nulls both
     * keys. Returning true marks the editor action as handled whether or not the input was valid.
     */
    public boolean extractCakAndDak() {
        String cak = null;
        String dak = null;

        try {
            cakEdit.setError(null);
            dakEdit.setError(null);

            String rawCakInput = cakEdit.getText().toString();
            cak = rawCakInput.trim();

            AssertTool.mandatoryWithLengthCheck(cak, CAK_MIN_LEN, CAK_MAX_LEN);

            if (cak.length() == CAK_MIN_LEN) {
                cak = new StringBuilder(cak).insert(CAK_SPACE_INDEX, " ").toString();
            }

            // The decoded value is discarded; the call only serves as a check that throws on an
            // invalid CAK.
            new CAKAlgorithm().decode(cak);

            // This inner catch keeps DAK failures on the DAK field instead of letting them reach
            // the outer catch and flag the CAK.
            try {
                if (isDakValidationNecessary) {
                    String unprettyDak = dakEdit.getText().toString();
                    // Strips formatting from the typed DAK, then verifies it against serialNo; a
                    // failed check nulls both keys, so nothing is sent.
                    dak = DAKVerifier.getTrimmedDak(unprettyDak);
                    if (!DAKVerifier.verifyDak(serialNo, dak)) {
                        dakEdit.setError(getString(R.string.error_INVALID_DAK));
                        dakEdit.requestFocus();
                        dak = null;
                        cak = null;
                    }
                }
            } catch (Exception e) {
                dakEdit.setError(getString(R.string.error_INVALID_DAK));
                dakEdit.requestFocus();
                dak = null;
                cak = null;
            }

        } catch (Exception e) {
            cakEdit.setError(getString(R.string.error_INVALID_CAK));
            cakEdit.requestFocus();
            cak = null;
            dak = null;
        }

        // A non-null CAK means every check passed; dak stays null when the device needs no DAK.
        if (cak != null) {
            hideKeyboard();
            showProgressBar();
            onCakEnteredListener.onCakEntered(cak, dak);
        }

        return true;
    }

    public void showProgressBar() {
        progress.setVisibility(View.VISIBLE);
        progress.setIndeterminate(true);
    }

    public void hideProgressBar() {
        progress.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(cakEdit.getWindowToken(), 0);
    }

    /**
     * Shows the customer number, the total number of subscriptions and the count of replaceable
     * devices. The replaceable-device rows appear only when the count is above zero. Finally,
     * initProgressBar hides the spinner that extractCakAndDak started.
     */
    public void updateCustomerCredits(final CustomerAgreementVolumes customerAgreementVolumes, int replaceableDevices) {
        Customer customer = customerAgreementVolumes.getCustomer();
        List<AgreementVolume> agreementVolumes = customerAgreementVolumes.getAgreementVolumes();

        vt.text(R.id.cak_customer_no_text, customer.getCustomerNo());
        vt.text(R.id.cak_subscriptions_count_text, "" + countSubscriptions(agreementVolumes));
        vt.text(R.id.cak_replaceable_device_count_text, "" + replaceableDevices);
        vt.visibleIfTrueElseGone(R.id.cak_replaceable_device_text, replaceableDevices > 0);
        vt.visibleIfTrueElseGone(R.id.cak_replaceable_device_count_text, replaceableDevices > 0);

        vt.visible(R.id.cak_customer_info);
        initProgressBar();
    }

    public void hideCustomerInfo() {
        vt.text(R.id.cak_customer_no_text, "");
        vt.text(R.id.cak_subscriptions_count_text, "");
        vt.text(R.id.cak_replaceable_device_count_text, "");
        // Uses invisible rather than gone, so the info block keeps its layout space when emptied.
        vt.invisible(R.id.cak_customer_info);
    }

    /**
     * Adds up getQuantity over all agreement volumes; a null list gives 0, and quantities 3 and 2
     * give 5.
     */
    private int countSubscriptions(List<AgreementVolume> agreementVolumes) {
        int count = 0;
        if (agreementVolumes != null) {
            for (AgreementVolume av : agreementVolumes) {
                count += av.getQuantity();
            }
        }
        return count;
    }

    public interface OnCakEnteredListener {
        void onCakEntered(String cak, String dak);
    }
}
