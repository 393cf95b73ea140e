/*
 * Android fragment for editing a unit's device settings: four duration spinners, three on/off
 * switches, up to five wake-up times and seven weekday toggles. updateUI copies a UnitConfig into
 * these widgets and rebuilds the in-memory wake-up list, and updateUnitConfig writes the widgets
 * and the list back into a UnitConfig. Wake-up times live in wakeUpTimerSavedList, and list index
 * i is shown by row i of the text-view and delete-button arrays. refreshWakeUpTimes must run after
 * every list change to bring row visibility back in step. onCreateView must run before updateUI or
 * refreshWakeUpTimes, because both use the views it looks up.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.telematics.drlink.app.ui.ArrayAdapterSpinnerBridge;
import com.obsatro.telematics.drlink.app.ui.DisplayableTextArrayAdapter;
import com.obsatro.telematics.drlink.app.ui.TTTButtonCheckedRound;
import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigWakeUpDaysConverter;
import com.obsatro.telematics.drlink.app.unitconfiguration.UnitConfigWakeUpTimeConverter;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigMinimumTimeIgnitionOff;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigMinimumTimeIgnitionOn;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigStandstillDetection;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigSwitchOffTime;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

import java.text.ParseException;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class UnitConfigDeviceFragment extends UnitConfigFragment {
    private static final Logger LOG = Logger.getLogger(UnitConfigDeviceFragment.class);
    /**
     * Sizes the row arrays and caps the list; it matches the five wake-up slots written by
     * updateUnitConfig.
     */
    private static final int MAX_WAKE_UP_TIMES = 5;

    private ArrayAdapterSpinnerBridge<UnitConfigSwitchOffTime> standbySpinnerBridge;
    private ArrayAdapterSpinnerBridge<UnitConfigStandstillDetection> standingStillSpinnerBridge;
    private ArrayAdapterSpinnerBridge<UnitConfigMinimumTimeIgnitionOn> ignitionOnSpinnerBridge;
    private ArrayAdapterSpinnerBridge<UnitConfigMinimumTimeIgnitionOff> ignitionOffSpinnerBridge;

    private TTTSwitch drivingBehaviourSwitch;
    private TTTSwitch privacySwitch;
    private TTTSwitch visibilityToDevicesSwitch;

    private Button wakeUpTimeAddButton;

    private View wakeUpTimerDaysLayout;

    /**
     * Ordered wake-up times; the order decides which of the config slots 1 to 5 each entry is
     * saved into. contains() checks in the time listeners compare entries with the converter's
     * equals.
     */
    private final LinkedList<UnitConfigWakeUpTimeConverter> wakeUpTimerSavedList = new LinkedList<>();

    private final TextView[] wakeUpTimeTextViews = new TextView[MAX_WAKE_UP_TIMES];
    private final ImageButton[] wakeUpTimeDeleteButtons = new ImageButton[MAX_WAKE_UP_TIMES];

    /**
     * List index being edited. ChangeTimeOnClickListener sets it just before opening the picker,
     * and onTimeSetListenerChangeTime reads it when the user confirms.
     */
    private int wakeUpTimeUnderChange;

    private TTTButtonCheckedRound monday;
    private TTTButtonCheckedRound tuesday;
    private TTTButtonCheckedRound wednesday;
    private TTTButtonCheckedRound thursday;
    private TTTButtonCheckedRound friday;
    private TTTButtonCheckedRound saturday;
    private TTTButtonCheckedRound sunday;

    /**
     * Add mode appends the picked time unless an equal time is already listed, so picking 07:30
     * twice leaves one entry. The five-entry cap is enforced by the add button, not here.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeSetListenerAddTime =
            (view, hourOfDay, minute) -> {

                final UnitConfigWakeUpTimeConverter unitConfigWakeUpTime =
                        new UnitConfigWakeUpTimeConverter(hourOfDay, minute);

                if (!wakeUpTimerSavedList.contains(unitConfigWakeUpTime)) {
                    wakeUpTimerSavedList.add(unitConfigWakeUpTime);
                    refreshWakeUpTimes();
                }
            };

    private final TimePickerDialog.OnTimeSetListener onTimeSetListenerChangeTime =
            (view, hourOfDay, minute) -> {

                final UnitConfigWakeUpTimeConverter unitConfigWakeUpTime =
                        new UnitConfigWakeUpTimeConverter(hourOfDay, minute);

                // An equal time anywhere in the list blocks the edit, including the entry being
                // edited. set() replaces in place, so the entry keeps its position and config
                // slot.
                if (!wakeUpTimerSavedList.contains(unitConfigWakeUpTime)) {
                    wakeUpTimerSavedList.set(wakeUpTimeUnderChange, unitConfigWakeUpTime);
                    refreshWakeUpTimes();
                }
            };

    public static UnitConfigDeviceFragment newInstance() {
        return new UnitConfigDeviceFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public UnitConfigDeviceFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_unit_config_device, container, false);

        // Each bridge pairs a spinner from the layout with an adapter over every constant of its
        // enum, so selection is later set and read as an enum value.
        standbySpinnerBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigSwitchOffTime.values()),
                (Spinner) view.findViewById(R.id.standby_spinner));

        standingStillSpinnerBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigStandstillDetection
                        .values()), (Spinner) view.findViewById(R.id.standing_still_spinner));

        ignitionOnSpinnerBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigMinimumTimeIgnitionOn
                        .values()), (Spinner) view.findViewById(R.id.ignition_on_spinner));

        ignitionOffSpinnerBridge = new ArrayAdapterSpinnerBridge<>(
                new DisplayableTextArrayAdapter<>(getContext(), UnitConfigMinimumTimeIgnitionOff
                        .values()), (Spinner) view.findViewById(R.id.ignition_off_spinner));

        drivingBehaviourSwitch = view.findViewById(R.id.driving_behavior_switch);
        privacySwitch = view.findViewById(R.id.privacy_switch);
        visibilityToDevicesSwitch = view.findViewById(R.id.visibility_switch);
        wakeUpTimeAddButton = view.findViewById(R.id.wake_up_add_timer_button);
        wakeUpTimerDaysLayout = view.findViewById(R.id.Wake_up_Timer_weekdays);

        // Array position i is the row for list index i; the click listeners below capture that
        // same index.
        wakeUpTimeTextViews[0] = view.findViewById(R.id.wake_up_time_1);
        wakeUpTimeTextViews[1] = view.findViewById(R.id.wake_up_time_2);
        wakeUpTimeTextViews[2] = view.findViewById(R.id.wake_up_time_3);
        wakeUpTimeTextViews[3] = view.findViewById(R.id.wake_up_time_4);
        wakeUpTimeTextViews[4] = view.findViewById(R.id.wake_up_time_5);

        wakeUpTimeDeleteButtons[0] = view.findViewById(R.id.wake_up_time_1_delete);
        wakeUpTimeDeleteButtons[1] = view.findViewById(R.id.wake_up_time_2_delete);
        wakeUpTimeDeleteButtons[2] = view.findViewById(R.id.wake_up_time_3_delete);
        wakeUpTimeDeleteButtons[3] = view.findViewById(R.id.wake_up_time_4_delete);
        wakeUpTimeDeleteButtons[4] = view.findViewById(R.id.wake_up_time_5_delete);

        monday = view.findViewById(R.id.wake_up_mon);
        tuesday = view.findViewById(R.id.wake_up_tue);
        wednesday = view.findViewById(R.id.wake_up_wed);
        thursday = view.findViewById(R.id.wake_up_th);
        friday = view.findViewById(R.id.wake_up_fr);
        saturday = view.findViewById(R.id.wake_up_sat);
        sunday = view.findViewById(R.id.wake_up_sun);

        // Opens the picker at 00:00 in add mode, but only while fewer than five times are stored;
        // refreshWakeUpTimes also hides this button once the list is full.
        wakeUpTimeAddButton.setOnClickListener(v -> {
            if (wakeUpTimerSavedList.size() < MAX_WAKE_UP_TIMES) {
                showTimePickerDialogue(0, 0, false);
            }
        });

        // Listeners are bound once with fixed row indices; each one reads or removes the list
        // entry at its index when clicked.
        for (int i = 0; i < wakeUpTimeTextViews.length; i++) {
            wakeUpTimeTextViews[i].setOnClickListener(new ChangeTimeOnClickListener(i));
        }

        for (int i = 0; i < wakeUpTimeDeleteButtons.length; i++) {
            wakeUpTimeDeleteButtons[i].setOnClickListener(new DeleteTimeOnClickListener(i));
        }

        return view;
    }

    /**
     * The change flag picks which listener receives the result. The dialog uses 24-hour format.
     */
    public void showTimePickerDialogue(int hourOfDay, int minute,
                                       boolean change) {

        TimePickerDialog.OnTimeSetListener selectedListener = change
                ? onTimeSetListenerChangeTime : onTimeSetListenerAddTime;

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                selectedListener,
                hourOfDay, minute, true);
        timePickerDialog.setTitle(null);
        // Replaces the positive button's label with the app's OK string. The dialog itself is
        // passed as the click handler, so confirming still delivers the chosen time to the
        // selected listener.
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok_button), timePickerDialog);

        timePickerDialog.show();
    }

    /**
     * Example: with two stored times, the weekday layout and add button are visible, rows 0 and 1
     * show text and delete buttons, and rows 2 to 4 are gone. With five, the add button hides.
     * With none, the weekday layout hides too.
     */
    public void refreshWakeUpTimes() {

        if (wakeUpTimerSavedList.size() > 0) {
            wakeUpTimerDaysLayout.setVisibility(View.VISIBLE);
        } else {
            wakeUpTimerDaysLayout.setVisibility(View.GONE);
        }

        if (wakeUpTimerSavedList.size() < MAX_WAKE_UP_TIMES) {
            wakeUpTimeAddButton.setVisibility(View.VISIBLE);
        } else {
            wakeUpTimeAddButton.setVisibility(View.GONE);
        }

        // Indexing the arrays by list position relies on the list never exceeding
        // MAX_WAKE_UP_TIMES, which the add button and the five-slot load in updateUI keep true.
        for (int i = 0; i < wakeUpTimerSavedList.size(); i++) {
            wakeUpTimeTextViews[i].setText(wakeUpTimerSavedList.get(i).localString());
            wakeUpTimeTextViews[i].setVisibility(View.VISIBLE);
            wakeUpTimeDeleteButtons[i].setVisibility(View.VISIBLE);
        }

        for (int i = wakeUpTimerSavedList.size(); i < MAX_WAKE_UP_TIMES; i++) {
            wakeUpTimeTextViews[i].setVisibility(View.GONE);
            wakeUpTimeDeleteButtons[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI() {
        // With no config there is nothing to show, and the widgets keep their current state.
        UnitConfig unitConfig = getUnitConfig();
        if (unitConfig == null) {
            return;
        }

        // For unit types without Bluetooth, the visibility-to-other-devices row is hidden; no
        // branch here makes it visible again. getView() requires the view to already exist.
        if (!unitConfig.getUnitType().isBluetoothSupported()) {
            final View visibilityToOtherDevicesSetting = getView().
                    findViewById(R.id.Visibility_to_other_devices);
            if (visibilityToOtherDevicesSetting != null) {
                visibilityToOtherDevicesSetting.setVisibility(View.GONE);
            }
        }

        standbySpinnerBridge.setSelectedItem(unitConfig.getStandbyDuration());

        standingStillSpinnerBridge.setSelectedItem(unitConfig.getStandstillDetectionDuration());

        ignitionOnSpinnerBridge.setSelectedItem(unitConfig.getIgnitionOnDuration());

        ignitionOffSpinnerBridge.setSelectedItem(unitConfig.getIgnitionOffDuration());

        drivingBehaviourSwitch.setChecked(unitConfig.getDrivingBehaviour());

        privacySwitch.setChecked(unitConfig.getPrivacy());

        visibilityToDevicesSwitch.setChecked(unitConfig.getVisibleToOtherDevices());

        // Rebuilds the list from slots 1 to 5 in order. Null slots are skipped, and unparsable
        // ones are logged and skipped, so later times move down. Example: if slot 1 is null and
        // slot 2 holds a time, that time becomes index 0 and is saved back to slot 1.
        wakeUpTimerSavedList.clear();
        if (unitConfig.getWakeupTime1() != null) {
            try {
                wakeUpTimerSavedList.add(new UnitConfigWakeUpTimeConverter(unitConfig
                        .getWakeupTime1()));
            } catch (ParseException e) {
                LOG.error("Could not parse wakeup time 1", e);
            }
        }

        if (unitConfig.getWakeupTime2() != null) {
            try {
                wakeUpTimerSavedList.add(new UnitConfigWakeUpTimeConverter(unitConfig
                        .getWakeupTime2()));
            } catch (ParseException e) {
                LOG.error("Could not parse wakeup time 2", e);
            }
        }

        if (unitConfig.getWakeupTime3() != null) {
            try {
                wakeUpTimerSavedList.add(new UnitConfigWakeUpTimeConverter(unitConfig
                        .getWakeupTime3()));
            } catch (ParseException e) {
                LOG.error("Could not parse wakeup time 3", e);
            }
        }

        if (unitConfig.getWakeupTime4() != null) {
            try {
                wakeUpTimerSavedList.add(new UnitConfigWakeUpTimeConverter(unitConfig
                        .getWakeupTime4()));
            } catch (ParseException e) {
                LOG.error("Could not parse wakeup time 4", e);
            }
        }

        if (unitConfig.getWakeupTime5() != null) {
            try {
                wakeUpTimerSavedList.add(new UnitConfigWakeUpTimeConverter(unitConfig
                        .getWakeupTime5()));
            } catch (ParseException e) {
                LOG.error("Could not parse wakeup time 5", e);
            }
        }

        // Parses the stored weekday string into seven flags, one per toggle.
        UnitConfigWakeUpDaysConverter wakeupDays = new UnitConfigWakeUpDaysConverter(
                unitConfig.getWakeupDays());

        monday.setChecked(wakeupDays.getWeekdayMon());
        tuesday.setChecked(wakeupDays.getWeekdayTue());
        wednesday.setChecked(wakeupDays.getWeekdayWed());
        thursday.setChecked(wakeupDays.getWeekdayThu());
        friday.setChecked(wakeupDays.getWeekdayFr());
        saturday.setChecked(wakeupDays.getWeekdaySat());
        sunday.setChecked(wakeupDays.getWeekdaySun());

        // Brings the rows in line with the freshly loaded list.
        refreshWakeUpTimes();
    }

    @Override
    public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicle) {

        // Each spinner's selected enum value and each switch state is copied straight into the
        // config.
        unitConfig.setStandbyDuration(standbySpinnerBridge.getSelectedItem());
        unitConfig.setStandstillDetectionDuration(standingStillSpinnerBridge.getSelectedItem());
        unitConfig.setIgnitionOnDuration(ignitionOnSpinnerBridge.getSelectedItem());
        unitConfig.setIgnitionOffDuration(ignitionOffSpinnerBridge.getSelectedItem());
        unitConfig.setDrivingBehaviour(drivingBehaviourSwitch.isChecked());
        unitConfig.setPrivacy(privacySwitch.isChecked());
        unitConfig.setVisibleToOtherDevices(visibilityToDevicesSwitch.isChecked());

        // Slots are filled from the list in order, and any slot past the list size is set to null.
        // Example: with three times, slots 1 to 3 get values and slots 4 and 5 are cleared, so
        // times removed since loading do not survive.
        unitConfig.setWakeupTime1(
                wakeUpTimerSavedList.size() >= 1 ? wakeUpTimerSavedList.get(0).configValueString()
                        : null);
        unitConfig.setWakeupTime2(
                wakeUpTimerSavedList.size() >= 2 ? wakeUpTimerSavedList.get(1).configValueString()
                        : null);
        unitConfig.setWakeupTime3(
                wakeUpTimerSavedList.size() >= 3 ? wakeUpTimerSavedList.get(2).configValueString()
                        : null);
        unitConfig.setWakeupTime4(
                wakeUpTimerSavedList.size() >= 4 ? wakeUpTimerSavedList.get(3).configValueString()
                        : null);
        unitConfig.setWakeupTime5(
                wakeUpTimerSavedList.size() >= 5 ? wakeUpTimerSavedList.get(4).configValueString()
                        : null);

        // The days value is built from a fixed literal, not from the stored days, and all seven
        // setters follow. The saved string therefore depends only on the seven toggles.
        UnitConfigWakeUpDaysConverter wakeupDays = new UnitConfigWakeUpDaysConverter("0000000");

        wakeupDays.setWeekdayMon(monday.isChecked());
        wakeupDays.setWeekdayTue(tuesday.isChecked());
        wakeupDays.setWeekdayWed(wednesday.isChecked());
        wakeupDays.setWeekdayThu(thursday.isChecked());
        wakeupDays.setWeekdayFr(friday.isChecked());
        wakeupDays.setWeekdaySat(saturday.isChecked());
        wakeupDays.setWeekdaySun(sunday.isChecked());

        unitConfig.setWakeupDays(wakeupDays.getWeekdaysString());
    }

    /**
     * Handles a click on a wake-up row. It reads the entry's current hour and minute to preset the
     * picker, and records the row index before opening it so the change listener replaces that
     * entry.
     */
    private class ChangeTimeOnClickListener implements View.OnClickListener {
        private final int position;

        public ChangeTimeOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int hour = wakeUpTimerSavedList.get(position).getHour();
            int minute = wakeUpTimerSavedList.get(position).getMinute();
            wakeUpTimeUnderChange = position;
            showTimePickerDialogue(hour, minute, true);
        }
    }

    /**
     * Handles a click on a delete button. position is an int, so this calls LinkedList.remove(int)
     * and removes by index. Later entries shift up one, and the refresh redraws the rows. Example:
     * deleting row 1 of 06:00, 07:00, 08:00 leaves 06:00, 08:00 and hides row 2.
     */
    private class DeleteTimeOnClickListener implements View.OnClickListener {
        private final int position;

        public DeleteTimeOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            wakeUpTimerSavedList.remove(position);
            refreshWakeUpTimes();
        }
    }
}
