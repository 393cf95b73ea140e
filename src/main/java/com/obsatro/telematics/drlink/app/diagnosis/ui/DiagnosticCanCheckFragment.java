/*
 * Builds the CAN check screen: one section per CAN port, an FMS port section, and summary sections
 * for CAN and FMS values, each with an ok/error icon and a help text. onCreateView must run first,
 * because it creates the ViewTool, the unit formatter and the three signal adapters that update
 * uses later. Each update pairs the port views in canPortViews order with the diagnostic's bus
 * entries, fills or hides each port, and passes its signal list to the matching adapter. Whether
 * any port has configured signals then decides if the CAN data section is shown. A null CAN
 * diagnostic leaves every view as it was.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanBusDiagnostic;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanDiagnostic;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanDiagnosticValue;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanSignal;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticCheckState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool.Unit;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class DiagnosticCanCheckFragment extends Fragment implements DiagnosticFragment {

    /**
     * Order matters: the first view gets the first bus entry of canBusInfos and the second view
     * the next one, so bus entries beyond two are never shown.
     */
    private static final List<Integer> canPortViews = ImmutableList.of(R.id.device_diagnosis_can_check_can1, R.id.device_diagnosis_can_check_can2);

    private ViewTool viewTool;
    private CanSignalAdapter can1SignalAdapter;
    private CanSignalAdapter can2SignalAdapter;
    private CanSignalAdapter fmsSignalAdapter;
    private LocalUnitsTool unitTool;

    /**
     * Backing lists handed to the three adapters in onCreateView; later data reaches the adapters
     * through adapter.update.
     */
    private final List<CanSignal> can1SignalList = new ArrayList<>();
    private final List<CanSignal> can2SignalList = new ArrayList<>();
    private final List<CanSignal> fmsSignalList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_diagnostic_can_check, container, false);
        viewTool = new ViewTool(layout);
        unitTool = new LocalUnitsTool(getContext());
        // Each call links one signal list to its show/hide text, and the returned adapters are the
        // ones updateCanSignals fills later.
        can1SignalAdapter = initRecyclerView(R.id.can1_signal_list, can1SignalList, R.id.show_hide_can1_signals_text);
        can2SignalAdapter = initRecyclerView(R.id.can2_signal_list, can2SignalList, R.id.show_hide_can2_signals_text);
        fmsSignalAdapter = initRecyclerView(R.id.fms_signal_list, fmsSignalList, R.id.show_hide_fms_signals_text);
        return layout;
    }


    /**
     * Creates the adapter for one signal list, attaches it with a vertical linear layout, and
     * makes the given text view toggle the list between visible and gone. Fixed size tells the
     * RecyclerView that adapter changes do not alter its own size.
     */
    @NonNull
    @SuppressWarnings("ConstantConditions")
    private CanSignalAdapter initRecyclerView(final int recyclerViewId,
                                              List<CanSignal> canSignals,
                                              @IdRes final int hideUnhideClickableViewId)
    {
        final CanSignalAdapter adapter = new CanSignalAdapter(getActivity(), canSignals);
        RecyclerView recyclerView = (RecyclerView) viewTool.byId(recyclerViewId);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Visibility is read at click time rather than kept in a flag, so the toggle follows the
        // list's actual state. The flag passed to text is the new visibility, so the label
        // switches between the hide and show strings with each click.
        viewTool.byId(hideUnhideClickableViewId).setOnClickListener(v -> {
            boolean isVisible = recyclerView.getVisibility() == VISIBLE;
            viewTool.visibleIfTrueElseGone(recyclerViewId, !isVisible);
            viewTool.text(hideUnhideClickableViewId, !isVisible, getString(R.string.hide_can_signals), getString(R.string.show_can_signals));
        });
        return adapter;
    }


    @SuppressWarnings("WeakerAccess")
    public void initialize(@NonNull DeviceInfo deviceInfo) {
    }

    /**
     * A missing CAN diagnostic goes to invalidate, which does nothing, so the last values shown
     * stay on screen.
     */
    @Override
    public void update(@NonNull DiagnosticState diagnosticState) {
        if (diagnosticState.getCanDiagnostic() == null) {
            invalidate();
        } else {
            update(diagnosticState.getCanDiagnostic());
        }
    }


    @Override
    public void invalidate() {
        // nothing to do here
    }


    /**
     * Walks the two port views and the bus entries together, and a port with no entry left in the
     * iterator gets null and is hidden. Example: with one bus entry, CAN1 is filled and CAN2 is
     * gone. Each port's configured flag is OR-ed into isAnyConfigured, which then decides whether
     * the CAN data section is shown.
     */
    private void update(@NonNull final CanDiagnostic canDiagnostic) {
        Iterator<CanBusDiagnostic> canIterator = canDiagnostic.canBusInfos.iterator();
        boolean isAnyConfigured = false;
        for (final Integer canPortViewId: canPortViews) {
            final LinearLayout containerView = (LinearLayout) viewTool.byId(canPortViewId);
            final CanBusDiagnostic canBusDiagnostic = canIterator.hasNext() ? canIterator.next() : null;
            final boolean configured = updateCanPortInfo(containerView, canBusDiagnostic, R.string.diagnosis_can_check_section_title);
            isAnyConfigured |= configured;

            // The -1 and null values stay only if the view id matches neither branch, and
            // updateCanSignals then does nothing because the adapter is null.
            int hideClickableViewId = -1;
            CanSignalAdapter adapter = null;
            List<CanSignal> canSignals = null;
            if (canPortViewId == R.id.device_diagnosis_can_check_can1) {
                hideClickableViewId = R.id.show_hide_can1_signals_text;
                adapter = can1SignalAdapter;
                // The signal list comes from the bus entry paired with this port, and a port
                // without an entry gets no list.
                canSignals = canBusDiagnostic != null ? canBusDiagnostic.canSignals : null;
            } else if (canPortViewId == R.id.device_diagnosis_can_check_can2) {
                hideClickableViewId = R.id.show_hide_can2_signals_text;
                adapter = can2SignalAdapter;
                canSignals = canBusDiagnostic != null ? canBusDiagnostic.canSignals : null;
            }
            updateCanSignals(canSignals, adapter, hideClickableViewId);
        }

        updateCanDataInfo(isAnyConfigured, canDiagnostic);

        // The FMS port section and its signals are refreshed only when FMS bus info exists, and
        // otherwise they keep their previous state. The FMS data section below is always
        // recomputed.
        if (canDiagnostic.fmsBusInfo != null) {
            final CanBusDiagnostic fmsCanBusDiagnostic = canDiagnostic.fmsBusInfo;
            // The configured result is not used here, because the FMS data section decides its own
            // visibility from fmsBusInfo.
            updateCanPortInfo(viewTool.byId(R.id.device_diagnosis_can_check_fms), fmsCanBusDiagnostic, R.string.diagnosis_can_check_section_title_fms);
            updateCanSignals(fmsCanBusDiagnostic.canSignals, fmsSignalAdapter, R.id.show_hide_fms_signals_text);
        }
        updateFmsDataInfo(canDiagnostic);
    }


    /**
     * @param validChecks list that should be non-empty to show the show/hide toggle for this CAN port
     */
    private void updateCanSignals(@Nullable List<CanSignal> validChecks, @Nullable CanSignalAdapter adapter, @IdRes int hideUnhideClickableViewId) {
        // Only shows the toggle and passes the list on. An empty or missing list neither hides the
        // toggle nor clears the adapter, so earlier signals remain.
        if ((adapter != null) && (validChecks != null) && (validChecks.size() > 0)) {
            viewTool.visible(hideUnhideClickableViewId);
            adapter.update(validChecks);
        }
    }


    /**
     * Shows and fills the port section when the bus entry exists and returns whether signals are
     * configured. A null entry hides the section and counts as not configured. The section title
     * string receives the bus number as its format argument.
     */
    private boolean updateCanPortInfo(final View view, @Nullable final CanBusDiagnostic canBusDiagnostic, @StringRes final int sectionTitleResId) {
        if (canBusDiagnostic != null) {
            view.setVisibility(VISIBLE);
            return updateCanPortInfoContent(view, canBusDiagnostic, getString(sectionTitleResId, canBusDiagnostic.canBusNo));
        } else {
            view.setVisibility(GONE);
            return false;
        }
    }


    /**
     * A port counts as configured when configuredSignals is non-zero, and that flag is returned so
     * the caller can decide the CAN data section's visibility.
     */
    @SuppressWarnings("statement")
    private boolean updateCanPortInfoContent(final View view, @NonNull CanBusDiagnostic canBusDiagnostic, final String canPortName) {
        final TextView titleView = view.findViewById(R.id.device_diagnosis_can_check_section_title);
        final TextView availableSignalsView = view.findViewById(R.id.device_diagnosis_can_check_item_configured);
        final TextView errorRateView = view.findViewById(R.id.device_diagnosis_can_check_item_errors);
        final TextView lastResetView = view.findViewById(R.id.device_diagnosis_can_check_item_last_reset);

        titleView.setText(canPortName);
        // The three values are reset to "-" first, so a value that is null now does not keep text
        // from an earlier update.
        availableSignalsView.setText("-");
        errorRateView.setText("-");
        lastResetView.setText("-");

        final boolean configured = canBusDiagnostic.configuredSignals != 0;
        if (configured) {
            availableSignalsView.setText(getString(R.string.diagnosis_can_check_available_configured_value, canBusDiagnostic.availableSignals, canBusDiagnostic.configuredSignals));
            if (canBusDiagnostic.errorRate != null) {
                errorRateView.setText(getString(R.string.diagnosis_can_check_error_value, canBusDiagnostic.errorRate.toString()));
            }
            if (canBusDiagnostic.lastResetTime != null) {
                lastResetView.setText(DateFormatter.format(getActivity(), canBusDiagnostic.lastResetTime));
            }

            // The icon shows ok only when all three checks are OK; any other state, including
            // null, shows the error icon.
            final boolean ok = (canBusDiagnostic.signalsState == DiagnosticCheckState.OK) &&
                    (canBusDiagnostic.errorState == DiagnosticCheckState.OK) &&
                    (canBusDiagnostic.resetState == DiagnosticCheckState.OK);
            setStatus(view, ok);

            final TextView helpTextView = view.findViewById(R.id.diagnosis_can_check_item_help);
            helpTextView.setText(getHelpText(canBusDiagnostic));
        } else {
            // An unconfigured port hides its status icon, and setStatus makes the icon visible
            // again once the port becomes configured.
            final TextView helpTextView = view.findViewById(R.id.diagnosis_can_check_item_help);
            helpTextView.setText(getString(R.string.diagnosis_can_check_help_not_configured));
            view.findViewById(R.id.device_diagnosis_can_check_item_state).setVisibility(GONE);
        }

        return configured;
    }



    /**
     * Shows the status icon and picks the ok or error drawable, which also undoes an icon hidden
     * for an unconfigured port.
     */
    private void setStatus(final View view, final boolean ok) {
        final ImageView status = view.findViewById(R.id.device_diagnosis_can_check_item_state);
        status.setVisibility(VISIBLE);
        status.setBackgroundResource(ok ? R.drawable.ic_diagnosis_ok_tttgreen_32dp : R.drawable.ic_diagnosis_error_tttgreymid_32dp);
    }



    /**
     * The checks run in a fixed priority, so only the first failing one is reported. Example:
     * signals OK, errors not OK and reset not OK gives the errors help text.
     */
    private String getHelpText(@NonNull CanBusDiagnostic canBusDiagnostic) {
        if (canBusDiagnostic.signalsState != DiagnosticCheckState.OK) {
            return getString(R.string.diagnosis_can_check_help_check_no_signals);
        }
        if (canBusDiagnostic.errorState != DiagnosticCheckState.OK) {
            return getString(R.string.diagnosis_can_check_help_check_errors);
        }
        if (canBusDiagnostic.resetState != DiagnosticCheckState.OK) {
            return getString(R.string.diagnosis_can_check_help_check_reset);
        }
        return getString(R.string.diagnosis_can_check_help_check_ok);
    }



    /**
     * The section is hidden when no port is configured, but its values, icon and help text are
     * still refreshed.
     */
    private void updateCanDataInfo(final boolean isAnyConfigured, CanDiagnostic canDiagnostic) {
        final View view = viewTool.byId(R.id.device_diagnosis_can_check_data);
        view.setVisibility(isAnyConfigured ? VISIBLE : GONE);

        // The &= operator evaluates each call even after a failure, so all three values are always
        // written, and one failing value gives the error icon and the missing-values help text.
        // Distances are shown with one decimal rounded down, while fuel uses the default of no
        // decimals rounded half up.
        boolean valuesOk = true;
        valuesOk &= updateCanDataInt(view, R.id.device_diagnosis_can_check_item_fuel, canDiagnostic.canFuelLevel, Unit.L);
        valuesOk &= updateCanDataInt(view, R.id.device_diagnosis_can_check_item_next_service, canDiagnostic.canMileageToInspection, Unit.M, 1, RoundingMode.DOWN);
        valuesOk &= updateCanDataInt(view, R.id.device_diagnosis_can_check_item_odometer, canDiagnostic.canOdometer, Unit.M, 1, RoundingMode.DOWN);

        setStatus(view, valuesOk);

        final TextView helpTextView = view.findViewById(R.id.diagnosis_can_check_item_help);
        helpTextView.setText(getString(valuesOk ? R.string.diagnosis_can_check_help_check_values_ok : R.string.diagnosis_can_check_help_check_values_missing));
    }


    private void updateFmsDataInfo(@NonNull CanDiagnostic canDiagnostic) {
        final View view = viewTool.byId(R.id.device_diagnosis_can_check_fms_data);

        final boolean fuelGood = updateCanDataInt(view, R.id.device_diagnosis_can_check_fms_item_fuel, canDiagnostic.fmsFuelLevelPercentage, Unit.PERCENTAGE);
        final boolean ptoGood = updateCanDataBool(view, R.id.device_diagnosis_can_check_fms_item_pto, canDiagnostic.fmsPtoState);
        final boolean odoGood = updateCanDataInt(view, R.id.device_diagnosis_can_check_fms_item_odometer, canDiagnostic.fmsOdometer, Unit.M, 1, RoundingMode.DOWN);

        // All three calls have already run above. Example: fuel OK with PTO and odometer missing
        // gives allGood false (error icon and missing help text) and anyGood true.
        final boolean allGood = fuelGood & ptoGood & odoGood;
        final boolean anyGood = fuelGood | ptoGood | odoGood;

        setStatus(view, allGood);

        final TextView helpTextView = view.findViewById(R.id.diagnosis_can_check_item_help);
        helpTextView.setText(getString(allGood ? R.string.diagnosis_can_check_help_check_fms_values_ok : R.string.diagnosis_can_check_help_check_fms_values_missing));

        // The section is hidden only when no value is OK and the FMS bus has no configured
        // signals, so a configured FMS bus shows the section even when every value is missing.
        int visibility = anyGood || (canDiagnostic.fmsBusInfo != null && canDiagnostic.fmsBusInfo.configuredSignals > 0) ? VISIBLE : GONE;
        view.setVisibility(visibility);
    }


    /**
     * Writes on/off text only when a value is present, so a missing value leaves the view's
     * earlier text. The result depends only on the value's state, not on whether a value was
     * present.
     */
    private boolean updateCanDataBool(View view, int resId, CanDiagnosticValue<Boolean> canDiagnosticValue) {
        if ((canDiagnosticValue != null) && (canDiagnosticValue.value != null)) {
            final TextView canDataView = (TextView) view.findViewById(resId);
            canDataView.setText(getString(canDiagnosticValue.value ? R.string.state_on : R.string.state_off));
        }

        boolean canDataOk = (canDiagnosticValue != null) && (canDiagnosticValue.state == DiagnosticCheckState.OK);
        return canDataOk;
    }


    /**
     * Default formatting: whole units, rounded half up.
     */
    private boolean updateCanDataInt(View view, int resId, CanDiagnosticValue<Integer> canDiagnosticValue, Unit unit) {
        return updateCanDataInt(view, resId, canDiagnosticValue, unit, 0, RoundingMode.HALF_UP);
    }


    /**
     * Converts the value to long and formats it with the given decimals and rounding. As in
     * updateCanDataBool, text is written only for a present value and the result follows the state
     * alone. Example: a value present with a state other than OK shows the number but returns
     * false.
     */
    private boolean updateCanDataInt(View view, int resId, CanDiagnosticValue<Integer> canDiagnosticValue, Unit unit,
                                     final int formatNumDecimals, RoundingMode formatRoundingMode) {
        if ((canDiagnosticValue != null) && (canDiagnosticValue.value != null)) {
            final TextView canDataView = (TextView) view.findViewById(resId);
            String formattedText = unitTool.formatValue(canDiagnosticValue.value.longValue(), unit, formatNumDecimals, formatRoundingMode);
            canDataView.setText(formattedText);
        }

        boolean canDataOk = (canDiagnosticValue != null) && (canDiagnosticValue.state == DiagnosticCheckState.OK);
        return canDataOk;
    }
}
