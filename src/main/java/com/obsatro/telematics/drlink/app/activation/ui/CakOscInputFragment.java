/*
 * Collects the activation key (CAK), an optional device key (DAK), a partner mapping id and a task
 * id, and checks them as the user types. onCreateView builds every view through the shared
 * ViewTool, restores the stored partner mapping id, offers saved CAKs in a popup menu and wires a
 * barcode scan that fills the DAK field. The host activity must implement OnCakInputListener. One
 * InputWatcher on the four fields re-reads all values through the getters on each change and
 * reports NO_DATA, CAK_ONLY or ALL_DATA. setSerialNo needs the view to exist, because it uses vt,
 * and it decides whether the DAK counts.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;
import com.obsatro.telematics.drlink.commons.utils.DAKVerifier;
import com.obsatro.telematics.drlink.commons.utils.ScanResultParser;
import com.obsatro.telematics.installer.R;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Fragment that allows user to fill in all data necessary for CAK OSC activation flow.
 */
public class CakOscInputFragment extends Fragment {

    /**
     * Accepted CAK lengths: 10 characters without the separating space, 11 with it. A 10-character
     * entry such as "ABCDEFGHIJ" becomes "ABCDE FGHIJ" by inserting a space at index 5.
     */
    public static final int CAK_MIN_LEN = 10;
    public static final int CAK_MAX_LEN = 11;
    public static final int CAK_SPACE_INDEX = 5;

    private static final Logger LOG = Logger.getLogger(CakOscInputFragment.class);

    private ViewTool vt;
    private OnCakInputListener onCakInputListener;
    private PrefTool prefTool;

    private List<String> cakHistory;

    private EditText dakEdit;
    private EditText cakEdit;

    private String serialNo;
    /**
     * Stays false until setSerialNo runs. Until then getDak returns null and the watcher uses the
     * branch that ignores the DAK.
     */
    private boolean isDakValidationNecessary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every later lookup goes through vt, so the init calls below must come after this line.
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_cak_osc_input, container, false));
        prefTool = new PrefTool(getContext());
        initCakEntryField();
        initDakEntryField();
        initCakHistory();
        initPartnerMappingId();
        initDakCameraButton();
        // A single watcher serves all four fields. It captures onCakInputListener here; onAttach
        // runs before onCreateView, so the listener is already set.
        vt.addTextWatcher(
                new InputWatcher(onCakInputListener, this),
                R.id.cak_cak_edit,
                R.id.cak_dak_edit,
                R.id.partnermapping_edit,
                R.id.taskid_edit

        );
        return vt.root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnCakInputListener.
        onCakInputListener = (OnCakInputListener) context;
    }

    @Override
    public void onDetach() {
        onCakInputListener = null;
        super.onDetach();
    }

    public void setSerialNo(String serialNo, String dak) {
        this.serialNo = serialNo;

        // The unit type mapped from the serial decides whether the DAK line is shown and whether
        // getDak checks it.
        isDakValidationNecessary = ApplicationState.getUnitSerialPrefixMapping(getContext()).get(serialNo).isDeviceActivationKeySupported();

        vt.visibleIfTrueElseGone(R.id.cak_dak_line, isDakValidationNecessary);
        // Setting the prefilled DAK also triggers the text watcher.
        vt.text(R.id.cak_dak_edit, dak);
    }

    private void initCakEntryField() {
        cakEdit = (EditText) vt.byId(R.id.cak_cak_edit);
    }

    private void initDakEntryField() {
        dakEdit = (EditText) vt.byId(R.id.cak_dak_edit);
    }

    private void initPartnerMappingId() {
        // Restores the value that getPartnerId last saved to preferences.
        String partnerMappingId = prefTool.getString(PrefTool.KnownPref.PartnerMappingId);
        if (partnerMappingId != null) {
            vt.text(R.id.partnermapping_edit, partnerMappingId);
        }
    }

    /**
     * Each of these writes fires the text watcher, so the listener gets an up-to-date state
     * afterwards.
     */
    public void initUi(String cak, String partnerMappingId, String taskId) {
        vt.text(R.id.partnermapping_edit, partnerMappingId);
        vt.text(R.id.cak_cak_edit, cak);
        vt.text(R.id.taskid_edit, taskId);
    }


    private void initCakHistory() {
        cakHistory = new CakSaver(prefTool).getCakHistory();
        // The history button is hidden when no CAK has been saved.
        vt.visibleIfTrueElseGone(R.id.cak_cak_history_button, !cakHistory.isEmpty());
        vt.onClick(R.id.cak_cak_history_button, (unusedView) -> showCakHistory());
    }

    private void showCakHistory() {
        if (!cakHistory.isEmpty()) {
            PopupMenu popup = new PopupMenu(getContext(), vt.byId(R.id.cak_cak_history_button));
            for (String cak : cakHistory) {
                popup.getMenu().add(cak);
            }
            popup.setOnMenuItemClickListener((item) -> {
                // Picking an entry copies that CAK into the field, which fires the watcher and
                // validates it.
                vt.text(R.id.cak_cak_edit, item.getTitle());
                vt.clearFocus(R.id.cak_cak_edit);
                return true;
            });
            popup.show();
        }
    }

    private void initDakCameraButton() {
        vt.visibleIfTrueElseGone(R.id.cak_dak_camera_button, true);
        vt.onClick(R.id.cak_dak_camera_button, this::scanDak);
    }

    public void scanDak(View view) {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is not checked, so every activity result delivered here is parsed as a
        // DAK scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String dak = ScanResultParser.parseDak(result);
        vt.text(R.id.cak_dak_edit, dak);
    }

    /**
     * Returns the normalised CAK, or null when it is invalid. A CAK counts as valid only if
     * CAKAlgorithm.decode raises no exception.
     */
    public String getCak() {
        String validCak = null;
        String cak = null;
        try {
            cak = cakEdit.getText().toString().trim();
            AssertTool.mandatoryWithLengthCheck(cak, CAK_MIN_LEN, CAK_MAX_LEN);
            if(cak.length() == CAK_MIN_LEN) {
                cak = new StringBuilder(cak).insert(CAK_SPACE_INDEX, " ").toString();
            }

            CAKAlgorithm cakAlgorithm = new CAKAlgorithm();
            cakAlgorithm.decode(cak);
            validCak = cak;
        } catch (Exception e) {
            LOG.debug("cak '" + cak + "' invalid. Exception message: " + e.getMessage());
            // The error shows only once the entry has reached full length. An input shorter than
            // 10 characters stays silent while the user is still typing. A 10-character input that
            // fails to decode has already been widened to 11, so it does show the error.
            if (cak!= null && ((cak.length() == CAK_MAX_LEN && cak.charAt(CAK_SPACE_INDEX) == ' ') || cak.length() > CAK_MIN_LEN)) {
                cakEdit.setError(getString(R.string.error_INVALID_CAK));
            }
        }
        return validCak;
    }

    /**
     * Returns null whenever DAK validation is off. Otherwise the trimmed DAK must pass
     * verification against the current serial, or the field gets an error.
     */
    public String getDak() {
        String validDak = null;

        if (isDakValidationNecessary) {
            String dak = null;
            try {
                dak = DAKVerifier.getTrimmedDak(dakEdit.getText().toString());
                if (!DAKVerifier.verifyDak(serialNo, dak)) {
                    dakEdit.setError(getString(R.string.error_INVALID_DAK));
                } else {
                    validDak = dak;
                }
            } catch (Exception e) {
                LOG.debug("dak '" + dak + "' invalid. Exception message: " + e.getMessage());
                // After an exception the error shows only if the DAK is longer than the expected
                // length, so a short, half-typed value raises no error.
                if (dak != null && dak.length() > DAKVerifier.getDakLength()) {
                    dakEdit.setError(getString(R.string.error_INVALID_DAK));
                }
            }
        }
        return validDak;
    }

    public String getTaskId() {
        return vt.getText(R.id.taskid_edit).trim();
    }

    /**
     * Also saves a non-empty value to preferences, or clears the stored one when blank. The
     * watcher calls this on every change, so the stored id follows the field.
     */
    public String getPartnerId() {
        String partnerMappingId = vt.getText(R.id.partnermapping_edit).trim();
        if (StringUtils.hasNoText(partnerMappingId)) {
            prefTool.clear(PrefTool.KnownPref.PartnerMappingId);
        } else {
            prefTool.setString(PrefTool.KnownPref.PartnerMappingId, partnerMappingId);
        }
        return partnerMappingId;
    }

    public void showProgress() {
        vt.visible(R.id.query_sub_task_progress);
    }

    public void hideProgress() {
        vt.gone(R.id.query_sub_task_progress);
    }

    /**
     * Holds the fragment itself and reads field values only through its public getters.
     */
    private static class InputWatcher implements TextWatcher {
        private final OnCakInputListener onCakInputListener;
        private final CakOscInputFragment cakOscInputFragment;

        InputWatcher(OnCakInputListener onCakInputListener, CakOscInputFragment cakOscInputFragment) {
            this.onCakInputListener = onCakInputListener;
            this.cakOscInputFragment = cakOscInputFragment;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // These getters may set error markers on the fields as a side effect.
            String cak = cakOscInputFragment.getCak();
            String partnerId = cakOscInputFragment.getPartnerId();
            String taskId = cakOscInputFragment.getTaskId();

            // With a DAK required, ALL_DATA needs all four values and CAK_ONLY needs a valid CAK
            // and DAK but a blank partner id or task id. Anything else gives NO_DATA; for example,
            // a valid CAK with an invalid DAK reports NO_DATA.
            if(cakOscInputFragment.isDakValidationNecessary) {
                String dak = cakOscInputFragment.getDak();

                if (StringUtils.hasText(cak) && StringUtils.hasText(dak) && StringUtils.hasText(partnerId) && StringUtils.hasText(taskId)) {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.ALL_DATA);
                } else if (StringUtils.hasText(cak) && StringUtils.hasText(dak) && (StringUtils.hasNoText(partnerId) || StringUtils.hasNoText(taskId))) {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.CAK_ONLY);
                } else {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.NO_DATA);
                }

            } else  {

                // Same rules with the DAK left out: a valid CAK alone is enough for CAK_ONLY.
                if (StringUtils.hasText(cak) && StringUtils.hasText(partnerId) && StringUtils.hasText(taskId)) {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.ALL_DATA);
                } else if (StringUtils.hasText(cak) && (StringUtils.hasNoText(partnerId) || StringUtils.hasNoText(taskId))) {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.CAK_ONLY);
                } else {
                    onCakInputListener.onDataChanged(OnCakInputListener.DataChangeState.NO_DATA);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Nothing here
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Nothing here
        }
    }

    /**
     * Implemented by the host activity and told the current input state after every text change.
     */
    public interface OnCakInputListener {
        void onDataChanged(DataChangeState dataChangeState);

        enum DataChangeState {
            NO_DATA,
            CAK_ONLY,
            ALL_DATA
        }
    }

}
