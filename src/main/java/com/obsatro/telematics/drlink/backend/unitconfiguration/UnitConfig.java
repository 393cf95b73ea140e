/*
 * Holds every setting for one unit as a mutable bean. The no-argument constructor fills in
 * defaults, and paired getters and setters read and replace each setting. The setters for the
 * wake-up, name and message-text settings pass their input through normalizeStringValue, so an
 * empty string is stored as null. The list setters store immutable copies. equals, hashCode and
 * toString read the same set of fields, so a field added to the class must be added to all three;
 * otherwise equal objects may hash differently or print incompletely. clone gives a shallow copy
 * that shares every referenced object with the original.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Implements Cloneable so that Object.clone, called from clone below, copies the instance instead
 * of throwing CloneNotSupportedException.
 */
public class UnitConfig implements Cloneable {

    /**
     * Maps both null and zero-length input to null and returns any other string unchanged,
     * including one made only of spaces. The text setters use it so that a field cleared with ""
     * and a field never set look the same to the getters, equals and hashCode.
     */
    private static String normalizeStringValue(String value) {
        return (value == null || value.length() == 0) ? null : value;
    }

    /**
     * Gives every Boolean field and every enum field except unitType a fixed starting value, so
     * those getters return non-null on a fresh instance. unitType, the wake-up times, the name and
     * message texts, the list and object settings, obdEnginePower, obdEngineSize, obdDongleType
     * and bluetoothName start as null, and the primitive obdDongleEnabled starts as false.
     */
    public UnitConfig() {
        this.ptoAvailable = false;
        this.supportForPrivateModeOverPushButton = false;
        this.supportForPrivateModeOverSingleWirePushButton = false;
        this.drivingBehaviour = true;
        this.privacy = false;
        this.visibleToOtherDevices = true;
        this.standbyDuration = UnitConfigSwitchOffTime.DURATION_2_HOURS;
        this.standstillDetectionDuration = UnitConfigStandstillDetection.DURATION_5_MINUTES;
        this.ignitionOnDuration = UnitConfigMinimumTimeIgnitionOn.DURATION_5_MINUTES;
        this.ignitionOffDuration = UnitConfigMinimumTimeIgnitionOff.DURATION_10_MINUTES;

        // This seven-character default is assigned directly rather than through setWakeupDays. A
        // later setWakeupDays("") stores null rather than bringing this default back.
        this.wakeupDays = "0000000";

        this.input1Mode = UnitConfigInput1Mode.NOT_IN_USE;
        this.input1DigitalInputOnEventLevel = UnitConfigEventLevel.MESSAGE;
        this.input1DigitalInputOffEventLevel = UnitConfigEventLevel.MESSAGE;
        this.input1DigitalTachographSupports1MinuteRule = false;
        this.input1DigitalTachographReportDrivingWithoutDriverCard = false;

        this.input2Mode = UnitConfigInput2Mode.NOT_IN_USE;
        this.input2DigitalInputOnEventLevel = UnitConfigEventLevel.MESSAGE;
        this.input2DigitalInputOffEventLevel = UnitConfigEventLevel.MESSAGE;

        this.output1Mode = UnitConfigOutput1Mode.NOT_IN_USE;
        this.output1DigitalOutputOnEventLevel = UnitConfigEventLevel.MESSAGE;
        this.output1DigitalOutputOffEventLevel = UnitConfigEventLevel.MESSAGE;

        this.ptoOnEventLevel = UnitConfigEventLevel.MESSAGE;
        this.ptoOffEventLevel = UnitConfigEventLevel.MESSAGE;

        this.terminalMode = UnitConfigTerminalMode.WORKTIME;
        this.logbookDefaultTripMode = UnitConfigDefaultTripMode.NOT_ACTIVE;

        this.forceTripModeConfirmation = false;
        this.forceWorkingTimeConfirmation = false;
        this.plugtownLogbookEnabled = true;
        this.plugtownWorkingTimeEnabled = true;
        this.plugtownDriverAuthenticationEnabled = true;
        this.plugtownRemindDriversToIdentify = UnitConfigRemindDriversToIdentify.NOT_ACTIVE;

        // The list and object settings start as null, not as empty lists, so callers of their
        // getters must handle null until a setter has run. The list setters cannot return a list
        // to null, because ImmutableList.copyOf rejects a null argument with a
        // NullPointerException.
        this.ioAssignments = null;
        this.ioDigitalInputs = null;
        this.ioDigitalOutputs = null;
        this.logbookButton = null;
        this.canBusInstallations = null;
        this.obd = null;

        // Defaults to false, so getForceAuthentication, getLogOffSuggestion and getRestrictUser
        // return a non-null Boolean on a fresh instance.
        this.forceAuthentication = false;
        this.logOffSuggestion = false;
        this.restrictUser = false;
    }

    public UnitType getUnitType() {
        return this.unitType;
    }

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    /**
     * Boolean settings are boxed, so a getter returns null if its setter was given null. Code that
     * unboxes the result into a primitive boolean then throws a NullPointerException.
     */
    public Boolean getPtoAvailable() {
        return this.ptoAvailable;
    }

    public void setPtoAvailable(Boolean ptoAvailable) {
        this.ptoAvailable = ptoAvailable;
    }

    /**
     * Defaults to false in the constructor, as does the single-wire variant below. The two flags
     * are stored independently, and neither setter reads or changes the other.
     */
    public Boolean getSupportForPrivateModeOverPushButton() {
        return this.supportForPrivateModeOverPushButton;
    }

    public void setSupportForPrivateModeOverPushButton(Boolean supportForPrivateModeOverPushButton) {
        this.supportForPrivateModeOverPushButton = supportForPrivateModeOverPushButton;
    }

    public Boolean getSupportForPrivateModeOverSingleWirePushButton() {
        return this.supportForPrivateModeOverSingleWirePushButton;
    }

    public void setSupportForPrivateModeOverSingleWirePushButton(Boolean supportForPrivateModeOverSingleWirePushButton) {
        this.supportForPrivateModeOverSingleWirePushButton = supportForPrivateModeOverSingleWirePushButton;
    }

    /**
     * Defaults to true, one of the few Boolean settings the constructor turns on. The others are
     * visibleToOtherDevices and the three plugtown enabled flags.
     */
    public Boolean getDrivingBehaviour() {
        return this.drivingBehaviour;
    }

    public void setDrivingBehaviour(Boolean drivingBehaviour) {
        this.drivingBehaviour = drivingBehaviour;
    }

    public Boolean getPrivacy() {
        return this.privacy;
    }

    public void setPrivacy(Boolean privacy) {
        this.privacy = privacy;
    }

    /**
     * Defaults to true in the constructor.
     */
    public Boolean getVisibleToOtherDevices() {
        return this.visibleToOtherDevices;
    }

    public void setVisibleToOtherDevices(Boolean visibleToOtherDevices) {
        this.visibleToOtherDevices = visibleToOtherDevices;
    }

    public UnitConfigSwitchOffTime getStandbyDuration() {
        return this.standbyDuration;
    }

    /**
     * Enum settings are stored without any check. Passing null here replaces the constructor's
     * default with null, and the getter then returns null.
     */
    public void setStandbyDuration(UnitConfigSwitchOffTime standbyDuration) {
        this.standbyDuration = standbyDuration;
    }

    /**
     * Defaults to DURATION_5_MINUTES. The ignition-on and ignition-off settings below default to
     * DURATION_5_MINUTES and DURATION_10_MINUTES respectively.
     */
    public UnitConfigStandstillDetection getStandstillDetectionDuration() {
        return this.standstillDetectionDuration;
    }

    public void setStandstillDetectionDuration(UnitConfigStandstillDetection standstillDetectionDuration) {
        this.standstillDetectionDuration = standstillDetectionDuration;
    }

    public UnitConfigMinimumTimeIgnitionOn getIgnitionOnDuration() {
        return this.ignitionOnDuration;
    }

    public void setIgnitionOnDuration(UnitConfigMinimumTimeIgnitionOn ignitionOnDuration) {
        this.ignitionOnDuration = ignitionOnDuration;
    }

    public UnitConfigMinimumTimeIgnitionOff getIgnitionOffDuration() {
        return this.ignitionOffDuration;
    }

    public void setIgnitionOffDuration(UnitConfigMinimumTimeIgnitionOff ignitionOffDuration) {
        this.ignitionOffDuration = ignitionOffDuration;
    }

    /**
     * Returns null both when no wake-up time was ever set and when it was set to an empty string,
     * because the setter normalizes empty input.
     */
    public String getWakeupTime1() {
        return this.wakeupTime1;
    }

    /**
     * For example, setWakeupTime1("") stores null, so this field on such an instance equals the
     * field on a fresh one. setWakeupTime1(" ") keeps the single space, because only zero length
     * counts as empty. No format is checked.
     */
    public void setWakeupTime1(String wakeupTime1) {
        this.wakeupTime1 = normalizeStringValue(wakeupTime1);
    }

    public String getWakeupTime2() {
        return this.wakeupTime2;
    }

    /**
     * Same normalization as setWakeupTime1. The five wake-up times are separate fields with no
     * ordering or uniqueness enforced between them.
     */
    public void setWakeupTime2(String wakeupTime2) {
        this.wakeupTime2 = normalizeStringValue(wakeupTime2);
    }

    public String getWakeupTime3() {
        return this.wakeupTime3;
    }

    public void setWakeupTime3(String wakeupTime3) {
        this.wakeupTime3 = normalizeStringValue(wakeupTime3);
    }

    public String getWakeupTime4() {
        return this.wakeupTime4;
    }

    public void setWakeupTime4(String wakeupTime4) {
        this.wakeupTime4 = normalizeStringValue(wakeupTime4);
    }

    public String getWakeupTime5() {
        return this.wakeupTime5;
    }

    public void setWakeupTime5(String wakeupTime5) {
        this.wakeupTime5 = normalizeStringValue(wakeupTime5);
    }

    /**
     * Returns the seven-character constructor default until setWakeupDays is called, and null if
     * it was called with null or "".
     */
    public String getWakeupDays() {
        return this.wakeupDays;
    }

    /**
     * Accepts any non-empty string. Its length and characters are not checked here, and both ""
     * and null clear the field to null.
     */
    public void setWakeupDays(String wakeupDays) {
        this.wakeupDays = normalizeStringValue(wakeupDays);
    }

    /**
     * Defaults to NOT_IN_USE. Changing the mode does not clear the name, message texts, event
     * levels or tachograph flags stored for input 1.
     */
    public UnitConfigInput1Mode getInput1Mode() {
        return this.input1Mode;
    }

    public void setInput1Mode(UnitConfigInput1Mode input1Mode) {
        this.input1Mode = input1Mode;
    }

    public String getInput1DigitalInputName() {
        return this.input1DigitalInputName;
    }

    /**
     * Normalized like the other text settings, so "" is stored and returned as null.
     */
    public void setInput1DigitalInputName(String input1DigitalInputName) {
        this.input1DigitalInputName = normalizeStringValue(input1DigitalInputName);
    }

    public String getInput1DigitalInputOnMessageText() {
        return this.input1DigitalInputOnMessageText;
    }

    public void setInput1DigitalInputOnMessageText(String input1DigitalInputOnMessageText) {
        this.input1DigitalInputOnMessageText = normalizeStringValue(input1DigitalInputOnMessageText);
    }

    /**
     * Each on and off event level for the inputs, the output and the PTO defaults to MESSAGE in
     * the constructor.
     */
    public UnitConfigEventLevel getInput1DigitalInputOnEventLevel() {
        return this.input1DigitalInputOnEventLevel;
    }

    public void setInput1DigitalInputOnEventLevel(UnitConfigEventLevel input1DigitalInputOnEventLevel) {
        this.input1DigitalInputOnEventLevel = input1DigitalInputOnEventLevel;
    }

    public String getInput1DigitalInputOffMessageText() {
        return this.input1DigitalInputOffMessageText;
    }

    public void setInput1DigitalInputOffMessageText(String input1DigitalInputOffMessageText) {
        this.input1DigitalInputOffMessageText = normalizeStringValue(input1DigitalInputOffMessageText);
    }

    public UnitConfigEventLevel getInput1DigitalInputOffEventLevel() {
        return this.input1DigitalInputOffEventLevel;
    }

    public void setInput1DigitalInputOffEventLevel(UnitConfigEventLevel input1DigitalInputOffEventLevel) {
        this.input1DigitalInputOffEventLevel = input1DigitalInputOffEventLevel;
    }

    /**
     * Defaults to false. Like the next flag, it is stored independently of input1Mode and keeps
     * its value when that mode changes.
     */
    public Boolean getInput1DigitalTachographSupports1MinuteRule() {
        return this.input1DigitalTachographSupports1MinuteRule;
    }

    public void setInput1DigitalTachographSupports1MinuteRule(Boolean input1DigitalTachographSupports1MinuteRule) {
        this.input1DigitalTachographSupports1MinuteRule = input1DigitalTachographSupports1MinuteRule;
    }

    public Boolean getInput1DigitalTachographReportDrivingWithoutDriverCard() {
        return this.input1DigitalTachographReportDrivingWithoutDriverCard;
    }

    public void setInput1DigitalTachographReportDrivingWithoutDriverCard(Boolean input1DigitalTachographReportDrivingWithoutDriverCard) {
        this.input1DigitalTachographReportDrivingWithoutDriverCard = input1DigitalTachographReportDrivingWithoutDriverCard;
    }

    /**
     * Input 2 repeats input 1's mode, name, message-text and event-level settings but has no
     * tachograph flags. Its mode also defaults to NOT_IN_USE.
     */
    public UnitConfigInput2Mode getInput2Mode() {
        return this.input2Mode;
    }

    public void setInput2Mode(UnitConfigInput2Mode input2Mode) {
        this.input2Mode = input2Mode;
    }

    public String getInput2DigitalInputName() {
        return this.input2DigitalInputName;
    }

    /**
     * Normalized through normalizeStringValue, so an empty name becomes null.
     */
    public void setInput2DigitalInputName(String input2DigitalInputName) {
        this.input2DigitalInputName = normalizeStringValue(input2DigitalInputName);
    }

    public String getInput2DigitalInputOnMessageText() {
        return this.input2DigitalInputOnMessageText;
    }

    public void setInput2DigitalInputOnMessageText(String input2DigitalInputOnMessageText) {
        this.input2DigitalInputOnMessageText = normalizeStringValue(input2DigitalInputOnMessageText);
    }

    public UnitConfigEventLevel getInput2DigitalInputOnEventLevel() {
        return this.input2DigitalInputOnEventLevel;
    }

    public void setInput2DigitalInputOnEventLevel(UnitConfigEventLevel input2DigitalInputOnEventLevel) {
        this.input2DigitalInputOnEventLevel = input2DigitalInputOnEventLevel;
    }

    public String getInput2DigitalInputOffMessageText() {
        return this.input2DigitalInputOffMessageText;
    }

    public void setInput2DigitalInputOffMessageText(String input2DigitalInputOffMessageText) {
        this.input2DigitalInputOffMessageText = normalizeStringValue(input2DigitalInputOffMessageText);
    }

    public UnitConfigEventLevel getInput2DigitalInputOffEventLevel() {
        return this.input2DigitalInputOffEventLevel;
    }

    public void setInput2DigitalInputOffEventLevel(UnitConfigEventLevel input2DigitalInputOffEventLevel) {
        this.input2DigitalInputOffEventLevel = input2DigitalInputOffEventLevel;
    }

    /**
     * Defaults to NOT_IN_USE. The output's name and message texts below are normalized the same
     * way as the inputs'.
     */
    public UnitConfigOutput1Mode getOutput1Mode() {
        return this.output1Mode;
    }

    public void setOutput1Mode(UnitConfigOutput1Mode output1Mode) {
        this.output1Mode = output1Mode;
    }

    public String getOutput1DigitalOutputName() {
        return this.output1DigitalOutputName;
    }

    public void setOutput1DigitalOutputName(String output1DigitalOutputName) {
        this.output1DigitalOutputName = normalizeStringValue(output1DigitalOutputName);
    }

    public String getOutput1DigitalOutputOnMessageText() {
        return this.output1DigitalOutputOnMessageText;
    }

    public void setOutput1DigitalOutputOnMessageText(String output1DigitalOutputOnMessageText) {
        this.output1DigitalOutputOnMessageText = normalizeStringValue(output1DigitalOutputOnMessageText);
    }

    public UnitConfigEventLevel getOutput1DigitalOutputOnEventLevel() {
        return this.output1DigitalOutputOnEventLevel;
    }

    public void setOutput1DigitalOutputOnEventLevel(UnitConfigEventLevel output1DigitalOutputOnEventLevel) {
        this.output1DigitalOutputOnEventLevel = output1DigitalOutputOnEventLevel;
    }

    public String getOutput1DigitalOutputOffMessageText() {
        return this.output1DigitalOutputOffMessageText;
    }

    public void setOutput1DigitalOutputOffMessageText(String output1DigitalOutputOffMessageText) {
        this.output1DigitalOutputOffMessageText = normalizeStringValue(output1DigitalOutputOffMessageText);
    }

    public UnitConfigEventLevel getOutput1DigitalOutputOffEventLevel() {
        return this.output1DigitalOutputOffEventLevel;
    }

    public void setOutput1DigitalOutputOffEventLevel(UnitConfigEventLevel output1DigitalOutputOffEventLevel) {
        this.output1DigitalOutputOffEventLevel = output1DigitalOutputOffEventLevel;
    }

    public String getPtoName() {
        return this.ptoName;
    }

    /**
     * Normalized to null when empty. It is stored independently of ptoAvailable, so a name can be
     * kept while ptoAvailable is false.
     */
    public void setPtoName(String ptoName) {
        this.ptoName = normalizeStringValue(ptoName);
    }

    public String getPtoOnMessageText() {
        return this.ptoOnMessageText;
    }

    public void setPtoOnMessageText(String ptoOnMessageText) {
        this.ptoOnMessageText = normalizeStringValue(ptoOnMessageText);
    }

    public UnitConfigEventLevel getPtoOnEventLevel() {
        return this.ptoOnEventLevel;
    }

    public void setPtoOnEventLevel(UnitConfigEventLevel ptoOnEventLevel) {
        this.ptoOnEventLevel = ptoOnEventLevel;
    }

    public String getPtoOffMessageText() {
        return this.ptoOffMessageText;
    }

    public void setPtoOffMessageText(String ptoOffMessageText) {
        this.ptoOffMessageText = normalizeStringValue(ptoOffMessageText);
    }

    public UnitConfigEventLevel getPtoOffEventLevel() {
        return this.ptoOffEventLevel;
    }

    public void setPtoOffEventLevel(UnitConfigEventLevel ptoOffEventLevel) {
        this.ptoOffEventLevel = ptoOffEventLevel;
    }

    /**
     * Defaults to WORKTIME in the constructor.
     */
    public UnitConfigTerminalMode getTerminalMode() {
        return this.terminalMode;
    }

    public void setTerminalMode(UnitConfigTerminalMode terminalMode) {
        this.terminalMode = terminalMode;
    }

    /**
     * Defaults to NOT_ACTIVE in the constructor.
     */
    public UnitConfigDefaultTripMode getLogbookDefaultTripMode() {
        return this.logbookDefaultTripMode;
    }

    public void setLogbookDefaultTripMode(UnitConfigDefaultTripMode logbookDefaultTripMode) {
        this.logbookDefaultTripMode = logbookDefaultTripMode;
    }

    /**
     * Defaults to false, as does forceWorkingTimeConfirmation below.
     */
    public Boolean getForceTripModeConfirmation() {
        return this.forceTripModeConfirmation;
    }

    public void setForceTripModeConfirmation(Boolean forceTripModeConfirmation) {
        this.forceTripModeConfirmation = forceTripModeConfirmation;
    }

    public Boolean getForceWorkingTimeConfirmation() {
        return this.forceWorkingTimeConfirmation;
    }

    public void setForceWorkingTimeConfirmation(Boolean forceWorkingTimeConfirmation) {
        this.forceWorkingTimeConfirmation = forceWorkingTimeConfirmation;
    }

    public Boolean getForceAuthentication() {
        return this.forceAuthentication;
    }

    public void setForceAuthentication(Boolean forceAuthentication) {
        this.forceAuthentication = forceAuthentication;
    }

    public Boolean getLogOffSuggestion() {
        return this.logOffSuggestion;
    }

    public void setLogOffSuggestion(Boolean logOffSuggestion) {
        this.logOffSuggestion = logOffSuggestion;
    }

    public Boolean getRestrictUser() {
        return this.restrictUser;
    }

    public void setRestrictUser(Boolean restrictUser) {
        this.restrictUser = restrictUser;
    }

    /**
     * Defaults to true, as do the working-time and driver-authentication flags that follow. These
     * differ from most other Boolean settings, which start as false.
     */
    public Boolean getPlugtownLogbookEnabled() {
        return this.plugtownLogbookEnabled;
    }

    public void setPlugtownLogbookEnabled(Boolean plugtownLogbookEnabled) {
        this.plugtownLogbookEnabled = plugtownLogbookEnabled;
    }

    public Boolean getPlugtownWorkingTimeEnabled() {
        return this.plugtownWorkingTimeEnabled;
    }

    public void setPlugtownWorkingTimeEnabled(Boolean plugtownWorkingTimeEnabled) {
        this.plugtownWorkingTimeEnabled = plugtownWorkingTimeEnabled;
    }

    public Boolean getPlugtownDriverAuthenticationEnabled() {
        return this.plugtownDriverAuthenticationEnabled;
    }

    public void setPlugtownDriverAuthenticationEnabled(Boolean plugtownDriverAuthenticationEnabled) {
        this.plugtownDriverAuthenticationEnabled = plugtownDriverAuthenticationEnabled;
    }

    /**
     * Defaults to NOT_ACTIVE in the constructor.
     */
    public UnitConfigRemindDriversToIdentify getPlugtownRemindDriversToIdentify() {
        return this.plugtownRemindDriversToIdentify;
    }

    public void setPlugtownRemindDriversToIdentify(UnitConfigRemindDriversToIdentify plugtownRemindDriversToIdentify) {
        this.plugtownRemindDriversToIdentify = plugtownRemindDriversToIdentify;
    }

    /**
     * Returns null until setIoAssignments runs, and an ImmutableList afterwards. Its mutating
     * methods throw UnsupportedOperationException, so a caller that needs a changed list must
     * build a new one and pass it to the setter.
     */
    public List<UnitConfigIoAssignment> getIoAssignments() {
        return this.ioAssignments;
    }

    /**
     * ImmutableList.copyOf throws NullPointerException for a null list or for a list that holds a
     * null element, so the argument must be non-null and free of nulls. An empty list is accepted
     * and stored as an empty immutable list. Later changes to the caller's list do not reach this
     * field.
     */
    public void setIoAssignments(List<UnitConfigIoAssignment> ioAssignments) {
        this.ioAssignments = ImmutableList.copyOf(ioAssignments);
    }

    public List<UnitConfigIoDigitalInput> getIoDigitalInputs() {
        return this.ioDigitalInputs;
    }

    /**
     * Same contract as setIoAssignments: the list and its elements must be non-null, and the
     * result is stored as an immutable list.
     */
    public void setIoDigitalInputs(List<UnitConfigIoDigitalInput> ioDigitalInputs) {
        this.ioDigitalInputs = ImmutableList.copyOf(ioDigitalInputs);
    }

    public List<UnitConfigIoDigitalOutput> getIoDigitalOutputs() {
        return this.ioDigitalOutputs;
    }

    /**
     * Same contract as setIoAssignments: no null list and no null elements. An empty list is
     * allowed.
     */
    public void setIoDigitalOutputs(List<UnitConfigIoDigitalOutput> ioDigitalOutputs) {
        this.ioDigitalOutputs = ImmutableList.copyOf(ioDigitalOutputs);
    }

    public UnitConfigLogbookButton getLogbookButton() {
        return this.logbookButton;
    }

    /**
     * Stored by reference, unlike the list settings. Any change later made to the passed object
     * shows up here and in every clone that shares it.
     */
    public void setLogbookButton(UnitConfigLogbookButton logbookButton) {
        this.logbookButton = logbookButton;
    }

    public List<UnitConfigCanBusInstallation> getCanBusInstallations() {
        return this.canBusInstallations;
    }

    /**
     * Same contract as setIoAssignments. The CAN bus installations are held as an immutable list
     * whose order is kept and affects equals and hashCode.
     */
    public void setCanBusInstallations(List<UnitConfigCanBusInstallation> canBusInstallations) {
        this.canBusInstallations = ImmutableList.copyOf(canBusInstallations);
    }

    public UnitConfigObd getObd() {
        return this.obd;
    }

    /**
     * Stored by reference, like logbookButton, so the object is shared with the caller and with
     * any clone.
     */
    public void setObd(UnitConfigObd obd) {
        this.obd = obd;
    }

    /**
     * Object.clone copies each field value, so the clone shares the same immutable lists and the
     * same unitType, logbookButton and obd objects as the original. Because the class implements
     * Cloneable, this call does not raise CloneNotSupportedException. Callers must still catch or
     * declare that exception and cast the returned Object to UnitConfig.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Text settings are wrapped in single quotes, so a null one prints as 'null'.
        // obdDongleType and bluetoothName print without quotes. Lists print through their own
        // toString in element order, and the output covers the same fields that equals compares.
        return "UnitConfig{" +
                "unitType=" + unitType +
                ", ptoAvailable=" + ptoAvailable +
                ", supportForPrivateModeOverPushButton=" + supportForPrivateModeOverPushButton +
                ", supportForPrivateModeOverSingleWirePushButton=" + supportForPrivateModeOverSingleWirePushButton +
                ", drivingBehaviour=" + drivingBehaviour +
                ", privacy=" + privacy +
                ", visibleToOtherDevices=" + visibleToOtherDevices +
                ", standbyDuration=" + standbyDuration +
                ", standstillDetectionDuration=" + standstillDetectionDuration +
                ", ignitionOnDuration=" + ignitionOnDuration +
                ", ignitionOffDuration=" + ignitionOffDuration +
                ", wakeupTime1='" + wakeupTime1 + '\'' +
                ", wakeupTime2='" + wakeupTime2 + '\'' +
                ", wakeupTime3='" + wakeupTime3 + '\'' +
                ", wakeupTime4='" + wakeupTime4 + '\'' +
                ", wakeupTime5='" + wakeupTime5 + '\'' +
                ", wakeupDays='" + wakeupDays + '\'' +
                ", input1Mode=" + input1Mode +
                ", input1DigitalInputName='" + input1DigitalInputName + '\'' +
                ", input1DigitalInputOnMessageText='" + input1DigitalInputOnMessageText + '\'' +
                ", input1DigitalInputOnEventLevel=" + input1DigitalInputOnEventLevel +
                ", input1DigitalInputOffMessageText='" + input1DigitalInputOffMessageText + '\'' +
                ", input1DigitalInputOffEventLevel=" + input1DigitalInputOffEventLevel +
                ", input1DigitalTachographSupports1MinuteRule=" + input1DigitalTachographSupports1MinuteRule +
                ", input1DigitalTachographReportDrivingWithoutDriverCard=" + input1DigitalTachographReportDrivingWithoutDriverCard +
                ", input2Mode=" + input2Mode +
                ", input2DigitalInputName='" + input2DigitalInputName + '\'' +
                ", input2DigitalInputOnMessageText='" + input2DigitalInputOnMessageText + '\'' +
                ", input2DigitalInputOnEventLevel=" + input2DigitalInputOnEventLevel +
                ", input2DigitalInputOffMessageText='" + input2DigitalInputOffMessageText + '\'' +
                ", input2DigitalInputOffEventLevel=" + input2DigitalInputOffEventLevel +
                ", output1Mode=" + output1Mode +
                ", output1DigitalOutputName='" + output1DigitalOutputName + '\'' +
                ", output1DigitalOutputOnMessageText='" + output1DigitalOutputOnMessageText + '\'' +
                ", output1DigitalOutputOnEventLevel=" + output1DigitalOutputOnEventLevel +
                ", output1DigitalOutputOffMessageText='" + output1DigitalOutputOffMessageText + '\'' +
                ", output1DigitalOutputOffEventLevel=" + output1DigitalOutputOffEventLevel +
                ", ptoName='" + ptoName + '\'' +
                ", ptoOnMessageText='" + ptoOnMessageText + '\'' +
                ", ptoOnEventLevel=" + ptoOnEventLevel +
                ", ptoOffMessageText='" + ptoOffMessageText + '\'' +
                ", ptoOffEventLevel=" + ptoOffEventLevel +
                ", terminalMode=" + terminalMode +
                ", logbookDefaultTripMode=" + logbookDefaultTripMode +
                ", forceTripModeConfirmation=" + forceTripModeConfirmation +
                ", forceWorkingTimeConfirmation=" + forceWorkingTimeConfirmation +
                ", plugtownLogbookEnabled=" + plugtownLogbookEnabled +
                ", plugtownWorkingTimeEnabled=" + plugtownWorkingTimeEnabled +
                ", plugtownDriverAuthenticationEnabled=" + plugtownDriverAuthenticationEnabled +
                ", plugtownRemindDriversToIdentify=" + plugtownRemindDriversToIdentify +
                ", ioAssignments=" + ioAssignments +
                ", ioDigitalInputs=" + ioDigitalInputs +
                ", ioDigitalOutputs=" + ioDigitalOutputs +
                ", logbookButton=" + logbookButton +
                ", canBusInstallations=" + canBusInstallations +
                ", obd=" + obd +
                ", forceAuthentication=" + forceAuthentication +
                ", logOffSuggestion=" + logOffSuggestion +
                ", restrictUser=" + restrictUser +
                ", obdEnginePower=" + obdEnginePower +
                ", obdEngineSize=" + obdEngineSize +
                ", obdDongleType=" + obdDongleType +
                ", obdDongleEnabled=" + obdDongleEnabled +
                ", bluetoothName=" + bluetoothName +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early. The getClass comparison means an instance of a
        // subclass never equals a plain UnitConfig, which keeps equals symmetric across the two
        // types.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnitConfig that = (UnitConfig) o;

        // For each pair, EqualsBuilder counts two nulls as equal and one null as unequal,
        // otherwise it calls equals. It stops comparing after the first mismatch. Because the text
        // setters turn "" into null, a field set to "" equals one never set. obdDongleType and
        // bluetoothName are stored as given, so for them "" and null differ. Lists compare element
        // by element in order.
        return new EqualsBuilder()
                .append(unitType, that.unitType)
                .append(ptoAvailable, that.ptoAvailable)
                .append(supportForPrivateModeOverPushButton, that.supportForPrivateModeOverPushButton)
                .append(supportForPrivateModeOverSingleWirePushButton, that.supportForPrivateModeOverSingleWirePushButton)
                .append(drivingBehaviour, that.drivingBehaviour)
                .append(privacy, that.privacy)
                .append(visibleToOtherDevices, that.visibleToOtherDevices)
                .append(standbyDuration, that.standbyDuration)
                .append(standstillDetectionDuration, that.standstillDetectionDuration)
                .append(ignitionOnDuration, that.ignitionOnDuration)
                .append(ignitionOffDuration, that.ignitionOffDuration)
                .append(wakeupTime1, that.wakeupTime1)
                .append(wakeupTime2, that.wakeupTime2)
                .append(wakeupTime3, that.wakeupTime3)
                .append(wakeupTime4, that.wakeupTime4)
                .append(wakeupTime5, that.wakeupTime5)
                .append(wakeupDays, that.wakeupDays)
                .append(input1Mode, that.input1Mode)
                .append(input1DigitalInputName, that.input1DigitalInputName)
                .append(input1DigitalInputOnMessageText, that.input1DigitalInputOnMessageText)
                .append(input1DigitalInputOnEventLevel, that.input1DigitalInputOnEventLevel)
                .append(input1DigitalInputOffMessageText, that.input1DigitalInputOffMessageText)
                .append(input1DigitalInputOffEventLevel, that.input1DigitalInputOffEventLevel)
                .append(input1DigitalTachographSupports1MinuteRule, that.input1DigitalTachographSupports1MinuteRule)
                .append(input1DigitalTachographReportDrivingWithoutDriverCard, that.input1DigitalTachographReportDrivingWithoutDriverCard)
                .append(input2Mode, that.input2Mode)
                .append(input2DigitalInputName, that.input2DigitalInputName)
                .append(input2DigitalInputOnMessageText, that.input2DigitalInputOnMessageText)
                .append(input2DigitalInputOnEventLevel, that.input2DigitalInputOnEventLevel)
                .append(input2DigitalInputOffMessageText, that.input2DigitalInputOffMessageText)
                .append(input2DigitalInputOffEventLevel, that.input2DigitalInputOffEventLevel)
                .append(output1Mode, that.output1Mode)
                .append(output1DigitalOutputName, that.output1DigitalOutputName)
                .append(output1DigitalOutputOnMessageText, that.output1DigitalOutputOnMessageText)
                .append(output1DigitalOutputOnEventLevel, that.output1DigitalOutputOnEventLevel)
                .append(output1DigitalOutputOffMessageText, that.output1DigitalOutputOffMessageText)
                .append(output1DigitalOutputOffEventLevel, that.output1DigitalOutputOffEventLevel)
                .append(ptoName, that.ptoName)
                .append(ptoOnMessageText, that.ptoOnMessageText)
                .append(ptoOnEventLevel, that.ptoOnEventLevel)
                .append(ptoOffMessageText, that.ptoOffMessageText)
                .append(ptoOffEventLevel, that.ptoOffEventLevel)
                .append(terminalMode, that.terminalMode)
                .append(logbookDefaultTripMode, that.logbookDefaultTripMode)
                .append(forceTripModeConfirmation, that.forceTripModeConfirmation)
                .append(forceWorkingTimeConfirmation, that.forceWorkingTimeConfirmation)
                .append(plugtownLogbookEnabled, that.plugtownLogbookEnabled)
                .append(plugtownWorkingTimeEnabled, that.plugtownWorkingTimeEnabled)
                .append(plugtownDriverAuthenticationEnabled, that.plugtownDriverAuthenticationEnabled)
                .append(plugtownRemindDriversToIdentify, that.plugtownRemindDriversToIdentify)
                .append(ioAssignments, that.ioAssignments)
                .append(ioDigitalInputs, that.ioDigitalInputs)
                .append(ioDigitalOutputs, that.ioDigitalOutputs)
                .append(logbookButton, that.logbookButton)
                .append(canBusInstallations, that.canBusInstallations)
                .append(obd, that.obd)
                .append(forceAuthentication, that.forceAuthentication)
                .append(logOffSuggestion, that.logOffSuggestion)
                .append(restrictUser, that.restrictUser)
                .append(obdEnginePower, that.obdEnginePower)
                .append(obdEngineSize, that.obdEngineSize)
                .append(obdDongleType, that.obdDongleType)
                .append(bluetoothName, that.bluetoothName)
                .append(obdDongleEnabled, that.obdDongleEnabled)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and, for each field, multiplies the running total by 37
        // before adding that field's hash, with null counting as 0 and int overflow wrapping. On a
        // fresh instance the null unitType gives 17 × 37 + 0 = 629. Then ptoAvailable's
        // Boolean.FALSE gives 629 × 37 + 1237 = 24510. Since every field is mutable, changing one
        // after the object is placed in a HashSet or used as a HashMap key leaves it filed under
        // its old hash.
        return new HashCodeBuilder(17, 37)
                .append(unitType)
                .append(ptoAvailable)
                .append(supportForPrivateModeOverPushButton)
                .append(supportForPrivateModeOverSingleWirePushButton)
                .append(drivingBehaviour)
                .append(privacy)
                .append(visibleToOtherDevices)
                .append(standbyDuration)
                .append(standstillDetectionDuration)
                .append(ignitionOnDuration)
                .append(ignitionOffDuration)
                .append(wakeupTime1)
                .append(wakeupTime2)
                .append(wakeupTime3)
                .append(wakeupTime4)
                .append(wakeupTime5)
                .append(wakeupDays)
                .append(input1Mode)
                .append(input1DigitalInputName)
                .append(input1DigitalInputOnMessageText)
                .append(input1DigitalInputOnEventLevel)
                .append(input1DigitalInputOffMessageText)
                .append(input1DigitalInputOffEventLevel)
                .append(input1DigitalTachographSupports1MinuteRule)
                .append(input1DigitalTachographReportDrivingWithoutDriverCard)
                .append(input2Mode)
                .append(input2DigitalInputName)
                .append(input2DigitalInputOnMessageText)
                .append(input2DigitalInputOnEventLevel)
                .append(input2DigitalInputOffMessageText)
                .append(input2DigitalInputOffEventLevel)
                .append(output1Mode)
                .append(output1DigitalOutputName)
                .append(output1DigitalOutputOnMessageText)
                .append(output1DigitalOutputOnEventLevel)
                .append(output1DigitalOutputOffMessageText)
                .append(output1DigitalOutputOffEventLevel)
                .append(ptoName)
                .append(ptoOnMessageText)
                .append(ptoOnEventLevel)
                .append(ptoOffMessageText)
                .append(ptoOffEventLevel)
                .append(terminalMode)
                .append(logbookDefaultTripMode)
                .append(forceTripModeConfirmation)
                .append(forceWorkingTimeConfirmation)
                .append(plugtownLogbookEnabled)
                .append(plugtownWorkingTimeEnabled)
                .append(plugtownDriverAuthenticationEnabled)
                .append(plugtownRemindDriversToIdentify)
                .append(ioAssignments)
                .append(ioDigitalInputs)
                .append(ioDigitalOutputs)
                .append(logbookButton)
                .append(canBusInstallations)
                .append(obd)
                .append(forceAuthentication)
                .append(logOffSuggestion)
                .append(restrictUser)
                .append(obdEnginePower)
                .append(obdEngineSize)
                .append(obdDongleType)
                .append(bluetoothName)
                .append(obdDongleEnabled)
                .toHashCode();
    }

    public Double getObdEnginePower() { return obdEnginePower; }

    /**
     * Stored as given. Null is allowed and no range is checked.
     */
    public void setObdEnginePower(Double obdEnginePower) {
        this.obdEnginePower = obdEnginePower;
    }

    public Integer getObdEngineSize() { return obdEngineSize; }

    /**
     * Stored as given. Null is allowed and no range is checked.
     */
    public void setObdEngineSize(Integer obdEngineSize) {
        this.obdEngineSize = obdEngineSize;
    }

    public String getObdDongleType() {
        return obdDongleType;
    }

    /**
     * Unlike the text setters above, this stores the argument without normalizeStringValue. An
     * empty string stays empty and does not equal null in equals.
     */
    public void setObdDongleType(String obdDongleType) {
        this.obdDongleType = obdDongleType;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Also stored without normalization, so "" and null remain distinct values for equals,
     * hashCode and toString.
     */
    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /**
     * Backed by a primitive, so this never returns null and is false until set. It is the only
     * primitive-typed setting in the class.
     */
    public boolean isObdDongleEnabled() {
        return obdDongleEnabled;
    }

    public void setObdDongleEnabled(boolean obdDongleEnabled) {
        this.obdDongleEnabled = obdDongleEnabled;
    }

    /**
     * These fields hold the state that the accessors, equals, hashCode and toString all read. A
     * field the constructor does not assign starts at the Java default: null, or false for
     * obdDongleEnabled.
     */
    private UnitType unitType;
    private Boolean ptoAvailable;
    private Boolean supportForPrivateModeOverPushButton;
    private Boolean supportForPrivateModeOverSingleWirePushButton;
    private Boolean drivingBehaviour;
    private Boolean privacy;
    private Boolean visibleToOtherDevices;
    private UnitConfigSwitchOffTime standbyDuration;
    private UnitConfigStandstillDetection standstillDetectionDuration;
    private UnitConfigMinimumTimeIgnitionOn ignitionOnDuration;
    private UnitConfigMinimumTimeIgnitionOff ignitionOffDuration;
    private String wakeupTime1;
    private String wakeupTime2;
    private String wakeupTime3;
    private String wakeupTime4;
    private String wakeupTime5;
    private String wakeupDays;
    private UnitConfigInput1Mode input1Mode;
    private String input1DigitalInputName;
    private String input1DigitalInputOnMessageText;
    private UnitConfigEventLevel input1DigitalInputOnEventLevel;
    private String input1DigitalInputOffMessageText;
    private UnitConfigEventLevel input1DigitalInputOffEventLevel;
    private Boolean input1DigitalTachographSupports1MinuteRule;
    private Boolean input1DigitalTachographReportDrivingWithoutDriverCard;
    private UnitConfigInput2Mode input2Mode;
    private String input2DigitalInputName;
    private String input2DigitalInputOnMessageText;
    private UnitConfigEventLevel input2DigitalInputOnEventLevel;
    private String input2DigitalInputOffMessageText;
    private UnitConfigEventLevel input2DigitalInputOffEventLevel;
    private UnitConfigOutput1Mode output1Mode;
    private String output1DigitalOutputName;
    private String output1DigitalOutputOnMessageText;
    private UnitConfigEventLevel output1DigitalOutputOnEventLevel;
    private String output1DigitalOutputOffMessageText;
    private UnitConfigEventLevel output1DigitalOutputOffEventLevel;
    private String ptoName;
    private String ptoOnMessageText;
    private UnitConfigEventLevel ptoOnEventLevel;
    private String ptoOffMessageText;
    private UnitConfigEventLevel ptoOffEventLevel;
    private UnitConfigTerminalMode terminalMode;
    private UnitConfigDefaultTripMode logbookDefaultTripMode;
    private Boolean forceTripModeConfirmation;
    private Boolean forceWorkingTimeConfirmation;
    private Boolean plugtownLogbookEnabled;
    private Boolean plugtownWorkingTimeEnabled;
    private Boolean plugtownDriverAuthenticationEnabled;
    private UnitConfigRemindDriversToIdentify plugtownRemindDriversToIdentify;
    /**
     * Declared as ImmutableList although the accessors use List, so the only values written are
     * the constructor's null and the setters' copyOf results.
     */
    private ImmutableList<UnitConfigIoAssignment> ioAssignments;
    private ImmutableList<UnitConfigIoDigitalInput> ioDigitalInputs;
    private ImmutableList<UnitConfigIoDigitalOutput> ioDigitalOutputs;
    private UnitConfigLogbookButton logbookButton;
    private ImmutableList<UnitConfigCanBusInstallation> canBusInstallations;
    private UnitConfigObd obd;
    private Boolean forceAuthentication;
    private Boolean logOffSuggestion;
    private Boolean restrictUser;
    private Double obdEnginePower;
    private Integer obdEngineSize;
    private String obdDongleType;
    private boolean obdDongleEnabled;
    private String bluetoothName;
}
