/*
 * Collects a trailer serial number, a tractor serial number and a receiver box MAC, which can also
 * be filled by scanning or from history. Validation and lookup are handed to a
 * ConnectToTrailerModel view model, whose LiveData the activity observes. Field errors go onto the
 * edit texts. Valid input triggers an OSC credential request that calls back into the model's
 * trailer authentication. A validated trailer serial opens the trailer detail screen, and errors
 * show either a CAK input dialog or an error fragment. The wizard button starts the flow by asking
 * the model to validate.
 */
package com.obsatro.telematics.drlink.app.trailer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.linkdetails.CakInputDialog;
import com.obsatro.telematics.drlink.app.osctasks.OscCredentialActivity;
import com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.ActivityConnectToTrailerBinding;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class ConnectToTrailerActivity extends DrLinkActivity
        implements WizardButtonBarFragment.OnWizardButtonListener, CakInputDialog.CakInputDialogListener, ErrorFragment.OnErrorOkButtonListener {
    private static final Logger Log = Logger.getLogger(ConnectToTrailerActivity.class);

    /**
     * Scan types double as activity request codes, so onActivityResult can tell which field the
     * scanned text belongs to.
     */
    private static final int SCAN_TYPE_RECEIVER_BOX_MAC = 2;
    private static final int SCAN_TYPE_TRACTOR_SERIAL = 3;

    private ActivityConnectToTrailerBinding binding;
    private ConnectToTrailerModel model;

    public static Intent createStartIntent(Context context) {
        return new Intent(context, ConnectToTrailerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A model obtained from ViewModelProvider outlives configuration changes, so its LiveData
        // state survives a recreated activity.
        model = new ViewModelProvider(this).get(ConnectToTrailerModel.class);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_connect_to_trailer, null, false);
        // Setting the lifecycle owner lets bound layout expressions react to LiveData changes in
        // the model.
        binding.setLifecycleOwner(this);
        binding.setModel(model);
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        model.trailerSerialNoError.observe(this, error -> binding.trailerSerialNoEdit.setError(error));
        model.tractorSerialNoError.observe(this, error -> binding.tractorSerialNoEdit.setError(error));
        model.receiverBoxMacError.observe(this, error -> binding.receiverBoxEdit.setError(error));
        model.validInput.observe(this, this::onValidInput);
        model.validTrailerSerialNo.observe(this, this::continueToTrailerDetails);
        model.error.observe(this, this::onFailure);
        model.loading.observe(this, this::onLoading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading flag that is still set when the activity returns to the foreground is cleared
        // here, which dismisses the progress fragment through the onLoading observer.
        if (model.loading.getValue()) {
            model.loading.setValue(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items are not handled here and report false.
        return false;
    }

    public void scanReceiverBoxMac(View view) {
        startScanner(SCAN_TYPE_RECEIVER_BOX_MAC);
    }

    public void scanTractorSerialNo(View view) {
        startScanner(SCAN_TYPE_TRACTOR_SERIAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OSC credential result is checked first; only when that check does not consume it is
        // the data read as a scan result.
        if (!OscCredentialActivity.executeOnResult(model::authenticateForTrailer, requestCode, resultCode, this)) {
            if (data != null) {
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                // A scan that returns no contents leaves both fields unchanged.
                if (result.getContents() != null) {
                    if (requestCode == SCAN_TYPE_TRACTOR_SERIAL) {
                        binding.tractorSerialNoEdit.setText(result.getContents());
                    } else if (requestCode == SCAN_TYPE_RECEIVER_BOX_MAC) {
                        binding.receiverBoxEdit.setText(result.getContents());
                    }
                }
            }
        }
    }

    /**
     * Locks the scanner's orientation and uses the scan type as the request code, so the result
     * can be routed back to the right field.
     */
    private void startScanner(int captureActivity) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        integrator.setRequestCode(captureActivity);
        integrator.initiateScan();
    }

    /**
     * Fills a popup from the model's stored trailer serial history; picking an entry writes it
     * into the model's trailer serial value.
     */
    public void showTrailerSerialNoHistory(View view) {
        PopupMenu menu = new PopupMenu(this, binding.trailerSerialNoHistoryButton);
        for (String historyItem : model.trailerSerialNoHistory.getValue()) {
            menu.getMenu().add(historyItem);
        }
        menu.setOnMenuItemClickListener(item -> {
            model.trailerSerialNo.setValue(item.getTitle().toString());
            return true;
        });
        menu.show();
    }

    /**
     * Works like the trailer history popup, but for the tractor serial.
     */
    public void showTractorSerialNoHistory(View view) {
        PopupMenu menu = new PopupMenu(this, binding.tractorSerialNoHistoryButton);
        for (String historyItem : model.tractorSerialNoHistory.getValue()) {
            menu.getMenu().add(historyItem);
        }
        menu.setOnMenuItemClickListener(item -> {
            model.tractorSerialNo.setValue(item.getTitle().toString());
            return true;
        });
        menu.show();
    }

    @Override
    public void onWizardButtonClicked() {
        model.validateInput();
    }

    private void onLoading(boolean state) {
        if (state) {
            ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        } else {
            ProgressFragment.dismiss(getSupportFragmentManager());
        }
    }

    private void continueToTrailerDetails(String trailerSerialNo) {
        Log.info("continueToTrailerDetails " + trailerSerialNo);
        startActivity(TrailerDetailActivity.createStartIntent(this, trailerSerialNo));
    }

    public void onFailure(ErrorCodeRuntimeException e) {
        // A CAK-required denial opens a CakInputDialog, whose input comes back through onCakInput;
        // any other error is shown in the error fragment.
        if (DrLinkErrorCode.LINK_ACCESS_DENIED_CAK_REQUIRED.equals(e.getErrorCode())) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(new CakInputDialog(), "cid")
                    .commit();
        } else {
            ErrorFragment.show(e, getSupportFragmentManager(), R.id.fragment_host);
        }
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException e) {
        // For these access and OSC subtask errors, the OSC credentials in the wizard state are
        // reset once the user acknowledges the error; other error codes keep them.
        if (Arrays.asList(
                DrLinkErrorCode.LINK_ACCESS_REVOKED,
                DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_OSC,
                DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_WF,
                DrLinkErrorCode.OSC_SUB_TASK_WRONG_STATE,
                DrLinkErrorCode.CAK_MISMATCH,
                DrLinkErrorCode.OSC_PARTNER_ID_MISMATCH).contains(e.getErrorCode())) {
            drLinkApplication.getLinkActivationWizardState().resetOscCredentials();
        }
    }

    private void onValidInput(ConnectToTrailerModel.ConnectToTrailerValidInput input) {
        // Requests OSC credentials for the input's OAuth serial where required, then runs the
        // model's trailer authentication. The same method reference is used in onActivityResult to
        // finish after the credential screen returns.
        OscCredentialActivity.requestOscCredentialsIfRequired(this,
                drLinkApplication,
                input.getOAuthSerial(),
                model::authenticateForTrailer, true);
    }

    @Override
    public void onCakInput(String cak, String pid) {
        model.setCak(cak);
    }
}
