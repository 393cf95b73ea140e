/*
 * Shows a vehicle installation instruction that LoadInstallationInstructionTask fetches in the
 * background through a worker fragment. onCreate reads the follow-up activity, generation number,
 * generation id and fuel type from the intent. init then builds the views, shows the progress bar
 * and starts the load. A PDF result goes to the PDFView, whose loadComplete callback swaps it in,
 * and any other Uri loads in the WebView. On failure an ErrorFragment is shown. The wizard button
 * and the error's OK button both lead to continueToFollowUpActivity, which forwards the fuel type
 * and generation id when they are set.
 */
package com.obsatro.telematics.drlink.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import org.apache.log4j.Logger;

/**
 * Activity for loading and presenting the vehicle installation instruction, either as PDF or in a web view.
 * If the instruction can't be loaded, an error is presented; when a follow-up activity is set, the user can
 * continue to it from the error or, after a successful load, with the wizard button.
 */
public class InstallationInstructionActivity extends AppCompatActivity implements
        WizardButtonBarFragment.OnWizardButtonListener, OnLoadCompleteListener,
        ErrorFragment.OnErrorOkButtonListener {

    /**
     * Intent activity follow up action, will be used by this Activity after finishing.
     */
    public static final String EXTRA_FOLLOW_UP_ACTIVITY = "EXTRA_FOLLOW_UP_ACTIVITY";

    /**
     * Constant indicates vehicle type number in intent call.
     */
    public static final String EXTRA_VEHICLE_GENERATION_NUMBER = "EXTRA_VEHICLE_GENERATION_NUMBER";

    /**
     * The WebViewClient below loads URLs containing this marker itself; all other URLs fall
     * through to the web view's default handling.
     */
    private static final String FINAL_BEIJER_URL = "DocumentView.aspx?ProductID";
    private static final Logger Log = Logger.getLogger(InstallationInstructionActivity.class);

    /**
     * Boxed, but filled by getLongExtra with a default of -1, so it holds -1 rather than null when
     * the extra is missing.
     */
    private Long vehicleGenerationNumber;
    /**
     * -1 when the extra is absent; continueToFollowUpActivity forwards it only when it differs
     * from -1.
     */
    private long vehicleGenerationId;
    /**
     * Null when no follow-up was given; this keeps the wizard button hidden and leaves out the
     * error fragment's skip text.
     */
    private Class<? extends Activity> followUpActivity;
    private FuelType fuelType;
    private WorkerFragment<InstallationInstructionActivity> workerFragment;
    private ViewTool viewTool;
    private WebView webView;
    private PDFView pdfView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info("onCreate(..)");
        // Unchecked cast: the extra must be either absent or a Class of an Activity.
        followUpActivity = (Class<Activity>) getIntent().getSerializableExtra(EXTRA_FOLLOW_UP_ACTIVITY);
        vehicleGenerationNumber = getIntent().getLongExtra(EXTRA_VEHICLE_GENERATION_NUMBER, -1);
        vehicleGenerationId = getIntent().getLongExtra("EXTRA_GENERATION_ID", -1);
        fuelType = (FuelType) getIntent().getSerializableExtra("EXTRA_FUEL_TYPE");
        // init runs after the extras are read, because the load uses vehicleGenerationNumber and
        // the view toggles check followUpActivity.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        // The worker fragment must exist before loadInstallationInstruction runs, since the task
        // is executed on it.
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_installation_instruction);
        setTitle(R.string.installation_instruction_title);
        webView = (WebView) findViewById(R.id.installer_instruction_webview);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Matching URLs are loaded explicitly and reported as handled by returning true;
                // returning false for the rest lets the web view load them itself.
                final boolean beijerUrl = url.contains(FINAL_BEIJER_URL);
                if (beijerUrl) {
                    view.loadUrl(url);
                }
                return beijerUrl;
            }
        });

        pdfView = (PDFView) findViewById(R.id.installer_instruction_pdfview);
        viewTool = new ViewTool(this);
        // The wizard button stays hidden until a result or failure decides whether it applies.
        viewTool.gone(R.id.wizard_button_bar_fragment);
        showProgress();
        loadInstallationInstruction();
    }

    /**
     * Start downloading installation instructions.
     */
    public void loadInstallationInstruction() {
        final TaskCallback<Pair<Boolean, Uri>, InstallationInstructionActivity> loadInstallationInstructionTaskCallback =
                new TaskCallback<Pair<Boolean, Uri>, InstallationInstructionActivity>() {
                    @Override
                    public void onResult(final Pair<Boolean, Uri> result, final InstallationInstructionActivity activity) {
                        // first is true for a saved PDF file. The PDF view becomes visible so it
                        // can load, but the progress bar stays until loadComplete calls
                        // showPdfView.
                        if (result.first) {
                            viewTool.visible(R.id.installer_instruction_pdfview);
                            activity.pdfView.fromUri(result.second).onLoad(activity).load();
                        } else {
                            showWebView();
                            activity.webView.loadUrl(result.second.toString());
                        }
                    }

                    @Override
                    public void onFailure(final ErrorCodeRuntimeException error, final InstallationInstructionActivity activity) {
                        // With no follow-up activity, -1 is passed in place of the skip string
                        // resource, so the error offers no way to skip ahead.
                        ErrorFragment.show(error, activity.getSupportFragmentManager(), R.id.fragment_host,
                                followUpActivity ==
                                        null ? -1 : R.string.skip_unavailable_installation_instructions);
                        viewTool.gone(R.id.progress_bar);
                        viewTool.visibleIfTrueElseGone(R.id.wizard_button_bar_fragment, followUpActivity != null);
                    }
                };

        // preparing task
        final LoadInstallationInstructionTask task = new LoadInstallationInstructionTask(vehicleGenerationNumber,
                (DrLinkApplication) getApplication(), loadInstallationInstructionTaskCallback);

        workerFragment.execute(task);
    }

    @Override
    public void onBackPressed() {
        // While the error fragment is showing, back closes the activity instead of popping the
        // fragment.
        if (getSupportFragmentManager().findFragmentByTag("com.obsatro.telematics.drlink.app.uiErrorFragment") != null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass teardown; the null check covers a
        // destroy that happens before init assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWizardButtonClicked() {
        continueToFollowUpActivity();
    }

    @Override
    public void loadComplete(final int nbPages) {
        showPdfView();
    }

    private void showProgress() {
        viewTool.gone(R.id.installer_instruction_webview, R.id.installer_instruction_pdfview);
        viewTool.visible(R.id.progress_bar);
    }

    private void showWebView() {
        viewTool.visibleIfTrueElseGone(R.id.wizard_button_bar_fragment, followUpActivity != null);
        viewTool.gone(R.id.progress_bar, R.id.installer_instruction_pdfview);
        viewTool.visible(R.id.installer_instruction_webview);
    }

    private void showPdfView() {
        viewTool.visibleIfTrueElseGone(R.id.wizard_button_bar_fragment, followUpActivity != null);
        viewTool.gone(R.id.progress_bar, R.id.installer_instruction_webview);
        viewTool.visible(R.id.installer_instruction_pdfview);
    }

    @Override
    public void onErrorOkButton(final ErrorCodeRuntimeException error) {
        // finish comes before the follow-up starts, so this activity leaves the back stack. With
        // no follow-up, the activity simply closes.
        finish();
        continueToFollowUpActivity();
    }

    private void continueToFollowUpActivity() {
        if (followUpActivity != null) {
            // The application context is used for the intent. Fuel type and generation id are
            // added only when present, so the follow-up sees those extras as missing otherwise.
            final Intent intent = new Intent(getApplicationContext(), followUpActivity);
            if (fuelType != null) {
                intent.putExtra("EXTRA_FUEL_TYPE", fuelType);
            }
            if (vehicleGenerationId != -1) {
                intent.putExtra("EXTRA_GENERATION_ID", vehicleGenerationId);
            }
            startActivity(intent);
        }
    }
}
