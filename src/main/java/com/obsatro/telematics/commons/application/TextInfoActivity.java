/*
 * Shows an HTML information page in a WebView and then, if the caller named one, moves on to a
 * follow-up activity. onCreate reads the content source, title and next activity class from the
 * launching intent's extras. The back key, the action bar up item and the wizard button all go
 * through continueToNextActivity, which starts the next activity if one is set and then finishes
 * this one. When no next activity is given, the screen acts as a plain viewer: the up arrow is
 * shown and the wizard button bar is hidden.
 */
package com.obsatro.telematics.commons.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.ViewTool;

import org.apache.log4j.Logger;

/**
 * Activity to present some information when starting an application. This
 * class will only show an information text and will then continue to the
 * activity that is specified as argument.
 */
public class TextInfoActivity extends AppCompatActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    private static final Logger Log = Logger.getLogger(TextInfoActivity.class);

    public static final String EXTRA_INFO_TEXT_CONTENT_RAW_HTML_FILE_ID = "rawHtmlFileId";
    public static final String EXTRA_INFO_TEXT_CONTENT_RAW_HTML_FILE_NAME = "rawHtmlFileName";

    public static final String EXTRA_INFO_TEXT_CONTENT_ID = "infoTextContentId";
    public static final String EXTRA_INFO_TEXT_HEADER_ID = "infoTextHeaderId";
    public static final String EXTRA_INFO_TEXT_CONTENT_TEXT = "infoTextContentText";
    public static final String EXTRA_NEXT_ACTIVITY_CLASS = "nextActivityClass";

    protected Class<? extends AppCompatActivity> nextActivityClass;
    private ViewTool viewTool;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info("onCreate(..)");

        // -1 marks an absent resource ID in these extras and in the checks further down.
        final int infoHeaderId = getIntent().getIntExtra(EXTRA_INFO_TEXT_HEADER_ID, -1);
        final int infoContentId = getIntent().getIntExtra(EXTRA_INFO_TEXT_CONTENT_ID, -1);
        final int rawHtmlFileId = getIntent().getIntExtra(EXTRA_INFO_TEXT_CONTENT_RAW_HTML_FILE_ID, -1);
        final String rawHtmlFileName = getIntent().getStringExtra(EXTRA_INFO_TEXT_CONTENT_RAW_HTML_FILE_NAME);
        final String infoContentText = (String) getIntent().getSerializableExtra(EXTRA_INFO_TEXT_CONTENT_TEXT);
        // An unchecked cast: whatever Serializable the caller put under this key is assumed to be
        // an activity class.
        nextActivityClass = (Class<? extends AppCompatActivity>) getIntent().getSerializableExtra(
                EXTRA_NEXT_ACTIVITY_CLASS);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        // The up arrow is only shown when there is nowhere further to go.
        getSupportActionBar().setDisplayHomeAsUpEnabled(nextActivityClass == null);

        setContentView(R.layout.activity_text_info);
        viewTool = new ViewTool(this);
        final WebView infoContentView = (WebView) viewTool.byId(R.id.info_text_content);
        // Only the first available source is loaded, in this order: raw file name, raw resource
        // ID, literal HTML text, string resource ID. If none is given, the page stays empty.
        if ((rawHtmlFileName != null) && (rawHtmlFileName.length() > 0)) {
            infoContentView.loadUrl("file:///android_res/raw/" + rawHtmlFileName);
        } else if (rawHtmlFileId != -1) {
            // The ID is turned into its resource entry name so that it can go through the same
            // android_res URL as a file name.
            infoContentView.loadUrl("file:///android_res/raw/" + getResources().getResourceEntryName(rawHtmlFileId));
        } else if (infoContentText != null) {
            // A null base URL means relative links in the HTML have no base to resolve against.
            infoContentView.loadDataWithBaseURL(null, infoContentText, "text/html", "utf-8", null);
        } else if (infoContentId != -1) {
            infoContentView.loadDataWithBaseURL(null, getString(infoContentId), "text/html", "utf-8", null);
        }

        if (infoHeaderId != -1) {
            setTitle(infoHeaderId);
        }
        if (nextActivityClass == null) {
            viewTool.gone(R.id.wizard_button_bar_fragment);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is looked up again through viewTool, which onCreate created, and destroyed
        // before the superclass teardown.
        final WebView infoContentView = (WebView) viewTool.byId(R.id.info_text_content);
        infoContentView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation does not go to a parent activity; it follows the same path as the wizard
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                continueToNextActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        continueToNextActivity();
    }

    @Override
    public void onWizardButtonClicked() {
        continueToNextActivity();
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so back from the next
     * activity does not return here.
     */
    protected void continueToNextActivity() {
        if (nextActivityClass != null) {
            final Intent intent = new Intent(getApplicationContext(), nextActivityClass);
            startActivity(intent);
        }
        finish();
    }
}
