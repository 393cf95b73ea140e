/*
 * Lets an installer enter up to four tire-pressure receiver MAC addresses for the unit whose
 * serial number arrives as an intent extra, typed or scanned from QR codes, and save them. On
 * first creation it queries the backend for the current receivers and fills the fields; after
 * recreation it only redoes visibility and scan listeners. The wizard button collects the
 * non-blank fields and sends them in a configure task; success closes the screen, and failure
 * replaces the progress indicator with an error fragment. Each scan uses its field's number as
 * request code so the result lands in the right field.
 */
package com.obsatro.telematics.drlink.app.tirepressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.app.unitconfiguration.QueryTirePressureSensorReceiverTask;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.List;

public class ConfigureSensorReceiversActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {
    /**
     * Request codes for the barcode scanner; onActivityResult uses them to pick which of the four
     * MAC fields receives the scanned text.
     */
    private static final int SCAN_TYPE_RECEIVER_1 = 1;
    private static final int SCAN_TYPE_RECEIVER_2 = 2;
    private static final int SCAN_TYPE_RECEIVER_3 = 3;
    private static final int SCAN_TYPE_RECEIVER_4 = 4;

    private static final String EXTRA_SERIAL_NO = "serialNo";

    private ViewTool vt;
    private WorkerFragment<ConfigureSensorReceiversActivity> workerFragment;
    private String serialNo;

    /**
     * Starts this screen for the given unit; onCreate reads the serial number back from the same
     * extra key.
     */
    public static void start(Context context, String serialNo) {
        Intent intent = new Intent(context, ConfigureSensorReceiversActivity.class);
        intent.putExtra(EXTRA_SERIAL_NO, serialNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_receivers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vt = new ViewTool(this);

        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        serialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);

        // Only a fresh start queries the backend; on recreation updateUi(null) leaves the field
        // contents untouched and just rebinds listeners and visibility.
        if (savedInstanceState == null) {
            initUi(serialNo);
        }
        else {
            updateUi(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onWizardButtonClicked() {
        configureTpmsReceiverBoxes();
    }

    /**
     * Blank or empty text is dropped, so only filled fields reach the backend.
     */
    private void addReceiverMac(String mac, List<String> macs) {
        if (StringUtils.hasText(mac)) {
            macs.add(mac);
        }
    }

    /**
     * Reads the four fields in order and keeps the filled ones, so gaps close up: with fields 1
     * and 3 filled the list has two entries, and field 3's value becomes the second receiver.
     */
    private List<String> getSensorReceiverMacs() {
        List<String> macs = new ArrayList<>();
        addReceiverMac(vt.getText(R.id.tpms_receiver_mac_1_edit), macs);
        addReceiverMac(vt.getText(R.id.tpms_receiver_mac_2_edit), macs);
        addReceiverMac(vt.getText(R.id.tpms_receiver_mac_3_edit), macs);
        addReceiverMac(vt.getText(R.id.tpms_receiver_mac_4_edit), macs);
        return macs;
    }


    private void updateUi(List<TirePressureSensorReceiver> receivers) {

        // The unit's serial prefix mapping decides the layout: for a TPMS asset the trailer help
        // text shows and the fourth receiver panel is hidden, otherwise the link help text and all
        // four panels show.
        boolean tpmsAsset = ApplicationState.getUnitSerialPrefixMapping(this).get(serialNo).isTpmsAsset();
        vt.visibleIfTrueElseGone(R.id.trailer_tpms_receiver_configuration_help_text, tpmsAsset);
        vt.visibleIfTrueElseGone(R.id.link_tpms_receiver_configuration_help_text, !tpmsAsset);
        vt.visibleIfTrueElseGone(R.id.tpms_receiver_mac_4_panel, !tpmsAsset);

        vt.byId(R.id.tpms_receiver_mac_1_scan).setOnClickListener(this::onScanTpmsReceiverMac1);
        vt.byId(R.id.tpms_receiver_mac_2_scan).setOnClickListener(this::onScanTpmsReceiverMac2);
        vt.byId(R.id.tpms_receiver_mac_3_scan).setOnClickListener(this::onScanTpmsReceiverMac3);
        vt.byId(R.id.tpms_receiver_mac_4_scan).setOnClickListener(this::onScanTpmsReceiverMac4);

        // A non-null list comes from the backend query; receivers fill the fields by position, and
        // positions without a receiver get an empty string.
        if (receivers != null) {
            vt.text(R.id.tpms_receiver_mac_1_edit, getMacAddress(receivers, 0));
            vt.text(R.id.tpms_receiver_mac_2_edit, getMacAddress(receivers, 1));
            vt.text(R.id.tpms_receiver_mac_3_edit, getMacAddress(receivers, 2));
            vt.text(R.id.tpms_receiver_mac_4_edit, getMacAddress(receivers, 3));
        }

        // Dismisses the progress that initUi showed, once the query result has been applied.
        ProgressFragment.dismiss(getSupportFragmentManager());
    }

    private String getMacAddress(List<TirePressureSensorReceiver> receivers, int index) {
        // Example: with two receivers, indexes 0 and 1 return their serial numbers and indexes 2
        // and 3 return "".
        return receivers.size() > index ? receivers.get(index).getSerialNo() : "";
    }

    private void configureTpmsReceiverBoxes() {
        // Progress is shown before the task starts; showError dismisses it on failure, while
        // success finishes the activity.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        List<String> macs = getSensorReceiverMacs();
        workerFragment.execute(new ConfigureSensorReceiverTask(drLinkApplication, serialNo, macs, new TaskCallback<List<TirePressureSensorReceiver>, ConfigureSensorReceiversActivity>() {
            @Override
            public void onResult(List<TirePressureSensorReceiver> tpmsReceivers, ConfigureSensorReceiversActivity callbackListener) {
                callbackListener.finish();
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException errorCode, ConfigureSensorReceiversActivity callbackListener) {
                callbackListener.showError(errorCode);
            }
        }));
    }

    private void initUi(String serialNo) {
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new QueryTirePressureSensorReceiverTask(drLinkApplication, serialNo, new TaskCallback<List<TirePressureSensorReceiver>,ConfigureSensorReceiversActivity>() {
            @Override
            public void onResult(List<TirePressureSensorReceiver> tpmsReceivers, ConfigureSensorReceiversActivity callbackListener) {
                callbackListener.updateUi(tpmsReceivers);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException errorCode, ConfigureSensorReceiversActivity callbackListener) {
                callbackListener.showError(errorCode);
            }
        }));
    }

    /**
     * Hides the progress indicator before placing the error fragment in the same host container.
     */
    private void showError(ErrorCodeRuntimeException ex) {
        ProgressFragment.dismiss(getSupportFragmentManager());
        ErrorFragment.show(ex, getSupportFragmentManager(), R.id.fragment_host);
    }

    /**
     * Ignores a missing result intent, a scan with no contents such as a cancelled one, and any
     * unknown request code, so a field only changes after a completed scan.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // Parses with the result code only; the request code is matched separately below
            // against the four scan types.
            IntentResult result=IntentIntegrator.parseActivityResult(resultCode, intent);
            if (result.getContents() != null) {
                switch (requestCode) {
                case SCAN_TYPE_RECEIVER_1:
                    vt.text(R.id.tpms_receiver_mac_1_edit, result.getContents());
                    break;

                case SCAN_TYPE_RECEIVER_2:
                    vt.text(R.id.tpms_receiver_mac_2_edit, result.getContents());
                    break;

                case SCAN_TYPE_RECEIVER_3:
                    vt.text(R.id.tpms_receiver_mac_3_edit, result.getContents());
                    break;

                case SCAN_TYPE_RECEIVER_4:
                    vt.text(R.id.tpms_receiver_mac_4_edit, result.getContents());
                    break;
                }
            }
        }
    }

    private void onScanTpmsReceiverMac1(View view) {
        startScanner(SCAN_TYPE_RECEIVER_1);
    }

    private void onScanTpmsReceiverMac2(View view) {
        startScanner(SCAN_TYPE_RECEIVER_2);
    }

    private void onScanTpmsReceiverMac3(View view) {
        startScanner(SCAN_TYPE_RECEIVER_3);
    }

    private void onScanTpmsReceiverMac4(View view) {
        startScanner(SCAN_TYPE_RECEIVER_4);
    }

    /**
     * Opens the ZXing scanner for QR codes only, with orientation locked; the scan type passed as
     * request code tells onActivityResult which field to fill.
     */
    private void startScanner(int scanType) {
        IntentIntegrator integrator=new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        integrator.setRequestCode(scanType);
        integrator.setDesiredBarcodeFormats(BarcodeFormat.QR_CODE.name());
        integrator.initiateScan();
    }
}
