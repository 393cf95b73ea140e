/*
 * Screen that lists a device's tariff features grouped by category and lets the user book one.
 * onCreate restores the feature set and tariff name from saved state, or loads each with its own
 * background task through the worker fragment. update turns the features into a flat list of
 * category headers and features for the RecyclerView. A booking goes from row click to
 * confirmation dialog to onFeatureBookingConfirmed to AssignTariffFeatureTask, and its result
 * replaces the list. Load or booking errors show an ErrorFragment whose OK button reloads the
 * features.
 */
package com.obsatro.telematics.drlink.app.tariffs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.business.commons.view.ProgressFragment;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.ui.ErrorFragment;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeature;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatureCategory;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ManageTariffFeaturesActivity extends DrLinkActivity
        implements
        TariffFeatureAdapter.OnTariffFeatureClickedListener,
        ErrorFragment.OnErrorOkButtonListener,
        BookFeatureConfirmationDialog.OnFeatureBookingConfirmedDialogListener {

    /**
     * Intent extra carrying the device serial number; start fills it.
     */
    public static final String EXTRA_SERIAL_NO = "serialNo";
    /**
     * The logger for the class
     */
    private static final Logger Log = Logger.getLogger(ManageTariffFeaturesActivity.class);

    /**
     * Bundle keys for the cached features and tariff name kept across recreation.
     */
    private static final String EXTRA_TARIFF_FEATURES = "tariffFeatures";
    private static final String EXTRA_TARIFF_NAME = "tariffName";

    /**
     * The serial number of the checked device.
     */
    private String serialNo;


    /**
     * The current tariff features
     */
    private TariffFeatures tariffFeatures;

    /**
     * The name of the current tariff
     */
    private String tariffName;

    private PrefTool pref;

    private ViewTool vt;

    /**
     * Runs the background tasks; each callback acts on the activity passed to it, not on the
     * enclosing instance.
     */
    private WorkerFragment<ManageTariffFeaturesActivity> workerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.info("onCreate(..)");

        super.onCreate(savedInstanceState);

        // Null when the activity was started without this extra; every backend task uses it as
        // given.
        serialNo = getIntent().getStringExtra(EXTRA_SERIAL_NO);

        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The content view must be set before the ViewTool and the later view lookups use it.
        setContentView(R.layout.activity_manage_tariff_features);

        vt = new ViewTool(this);

        pref = new PrefTool(this);
        workerFragment = DrLinkWorkerFragment.create(getSupportFragmentManager());

        // Restored values are used as they are, so recreation skips the backend calls for whatever
        // was saved.
        if (savedInstanceState != null) {
            tariffFeatures = (TariffFeatures) savedInstanceState.getSerializable(EXTRA_TARIFF_FEATURES);
            tariffName = savedInstanceState.getString(EXTRA_TARIFF_NAME);
        }

        // Features and tariff name load independently; one can come from saved state while the
        // other is fetched again.
        if (tariffFeatures == null) {
            refreshTariffFeatures();
        } else {
            update(tariffFeatures);
        }

        if (tariffName == null) {
            refreshTariffName();
        } else {
            updateTariffName(tariffName);
        }
    }

    private void refreshTariffName() {
        // A failure here only shows the placeholder name instead of an error screen.
        workerFragment.execute(new QueryTariffInfoTask(drLinkApplication, serialNo, new TaskCallback<TariffInfo, ManageTariffFeaturesActivity>() {
            @Override
            public void onResult(TariffInfo tariffInfo, ManageTariffFeaturesActivity activity) {
                activity.updateTariffName(tariffInfo.getName());
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException e, ManageTariffFeaturesActivity activity) {
                activity.updateTariffName(null);
            }
        }));
    }

    private void updateTariffName(String tariffName) {
        this.tariffName = tariffName;
        // Shows the name, or "-" when it is null; a null name is also not saved, so recreation
        // queries it again.
        vt.text(R.id.tariff_name, tariffName != null, tariffName, "-");
    }

    private void refreshTariffFeatures() {
        // The progress overlay is dismissed on both outcomes. On failure an ErrorFragment takes
        // the same host, and its OK button calls back into this method.
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        workerFragment.execute(new GetTariffFeaturesTask(drLinkApplication, serialNo, new TaskCallback<TariffFeatures, ManageTariffFeaturesActivity>() {
            @Override
            public void onResult(TariffFeatures tariffFeatures, ManageTariffFeaturesActivity activity) {
                ProgressFragment.dismiss(activity.getSupportFragmentManager());
                activity.update(tariffFeatures);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException e, ManageTariffFeaturesActivity activity) {
                ProgressFragment.dismiss(activity.getSupportFragmentManager());
                ErrorFragment.show(e, activity.getSupportFragmentManager(), R.id.fragment_host);
            }
        }));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, and shown by default until onHideCakHelpPanel stores false.
        vt.visibleIfTrueElseGone(R.id.tariff_feature_help_panel, pref.getBoolean(PrefTool.KnownPref.ShowTariffFeaturesHint, true));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are saved, so a missing key makes onCreate load that value again.
        if (tariffFeatures != null) {
            outState.putSerializable(EXTRA_TARIFF_FEATURES, tariffFeatures);
        }
        if (tariffName != null) {
            outState.putSerializable(EXTRA_TARIFF_NAME, tariffName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stores the features for onSaveInstanceState, then builds one header entry per category
     * followed by its features. Example: features B and A in category X and C in category Y give
     * [X, A, B, Y, C], with categories in their natural order and features sorted by name. Because
     * each category's set is a TreeSet ordered by name, two features with the same name in one
     * category keep only the first.
     */
    private void update(TariffFeatures tariffFeatures) {
        this.tariffFeatures = tariffFeatures;

        final ArrayList<TariffFeatureEntry> list = new ArrayList<>();

        // Features grouped by category, each group sorted by feature name
        final TreeMap<TariffFeatureCategory, Set<TariffFeature>> groupedTariffFeatures =
                tariffFeatures
                        .getTariffFeatures()
                        .stream()
                        .collect(Collectors.groupingBy(
                                TariffFeature::getFeatureCategory,
                                TreeMap::new,
                                Collectors.toCollection(() -> new TreeSet<>(ManageTariffFeaturesActivity::compareFeatureNames))));

        for (final Map.Entry<TariffFeatureCategory, Set<TariffFeature>> categoryEntry : groupedTariffFeatures.entrySet()) {
            final String title = getString(categoryEntry.getKey().getTitleStringResId());
            final String description = getString(categoryEntry.getKey().getDescriptionStringResId());
            final TariffFeatureEntry entry = new TariffFeatureEntry(title, description);

            list.add(entry);
            for (final TariffFeature tariffFeature : categoryEntry.getValue()) {
                final TariffFeatureEntry entry2 = new TariffFeatureEntry(tariffFeature);
                list.add(entry2);
            }
        }

        // A new adapter is set on each call, replacing the previous list entirely.
        final RecyclerView recyclerView = (RecyclerView) vt.byId(R.id.tariff_feature_list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TariffFeatureAdapter(list, this));

        // Empty only when there are no features at all, since every category adds a header.
        if (list.isEmpty()) {
            vt.goneAndVisible(R.id.tariff_feature_list, R.id.no_tariffs_available);
        } else {
            vt.goneAndVisible(R.id.no_tariffs_available, R.id.tariff_feature_list);
        }
    }

    /**
     * Case-sensitive String order, so "Zeta" sorts before "alpha"; feature names must not be null.
     */
    static int compareFeatureNames(final TariffFeature tf1, final TariffFeature tf2)
    {
        return tf1.getFeatureName().compareTo(tf2.getFeatureName());
    }

    @Override
    public void onTariffFeatureBooked(TariffFeatureEntry entry) {
        // Shown through a tagged fragment transaction; a confirmed Yes comes back through
        // onFeatureBookingConfirmed.
        final BookFeatureConfirmationDialog bookFeatureConfirmationDialogFragment = BookFeatureConfirmationDialog.newInstance(entry.getTariffFeature());
        getSupportFragmentManager()
                .beginTransaction()
                .add(bookFeatureConfirmationDialogFragment, "bfcd")
                .commit();
    }

    /**
     * Cancelling a feature has no effect on this screen.
     */
    @Override
    public void onTariffFeatureCancelled(TariffFeatureEntry entry) {
    }

    @Override
    public void onFeatureBookingConfirmed(TariffFeature tariffFeature) {
        ProgressFragment.show(getSupportFragmentManager(), R.id.fragment_host);
        // The TariffFeatures returned by the booking replace the displayed list through update.
        workerFragment.execute(new AssignTariffFeatureTask(drLinkApplication, serialNo, tariffFeature, new TaskCallback<TariffFeatures, ManageTariffFeaturesActivity>() {
            @Override
            public void onResult(TariffFeatures tariffFeatures, ManageTariffFeaturesActivity tariffFeaturesActivity) {
                ProgressFragment.dismiss(tariffFeaturesActivity.getSupportFragmentManager());
                tariffFeaturesActivity.update(tariffFeatures);
            }

            @Override
            public void onFailure(ErrorCodeRuntimeException e, ManageTariffFeaturesActivity tariffFeaturesActivity) {
                ProgressFragment.dismiss(tariffFeaturesActivity.getSupportFragmentManager());
                ErrorFragment.show(e, tariffFeaturesActivity.getSupportFragmentManager(), R.id.fragment_host);
            }
        }));
    }

    /**
     * Hides the help panel and stores false, so onResume keeps it hidden on later resumes.
     */
    public void onHideCakHelpPanel(View target) {
        vt.gone(R.id.tariff_feature_help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowTariffFeaturesHint, false);
    }

    @Override
    public void onErrorOkButton(ErrorCodeRuntimeException e) {
        // Every error dismissal reloads the features, including errors from a failed booking.
        refreshTariffFeatures();
    }

    /**
     * Launches this screen for the given device serial number.
     */
    public static void start(Context context, String deviceSerialNo) {
        final Intent intent = new Intent(context, ManageTariffFeaturesActivity.class);
        intent.putExtra(EXTRA_SERIAL_NO, deviceSerialNo);
        context.startActivity(intent);
    }
}
