/*
 * Runs a trailer activation wizard whose step is held in currentScreen, moving through tariff,
 * basics, receiver boxes, chassis, confirmation and in-progress. onContinue checks the current
 * step's input and moves forward, and onBack moves back one step. Server work runs as tasks on the
 * worker fragment, and their callbacks write results into the LiveData and ObservableField members
 * the views observe. The basics step moves on only after the tractor serial passes a CAK check and
 * authentication. activateTrailer needs setSelectedAgreementVolume to have been called; a
 * successful activation turns polling on, and getActivationState turns it off once the status
 * becomes ACTIVATED or ACTIVATION_ERROR.
 */
package com.obsatro.telematics.drlink.app.trailer.model;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.accessories.CheckCakTask;
import com.obsatro.telematics.drlink.app.common.SerialNumberSaver;
import com.obsatro.telematics.drlink.app.linkdetails.LinkAuthTask;
import com.obsatro.telematics.drlink.app.tirepressure.ConfigureSensorReceiverTask;
import com.obsatro.telematics.drlink.app.trailer.ActivateTrailerTask;
import com.obsatro.telematics.drlink.app.trailer.GetTrailerActivationTask;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.tireasset.InsertTireAssetRequest;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivation;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivationStatus;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxleType;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxlesCount;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.drlink.commons.utils.VinTool;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrailerActivationViewModel extends ViewModel {

    /**
     * matches() must cover the whole string: two capitals, four digits, one capital, five digits,
     * 12 characters in all, e.g. "AB1234C56789".
     */
    private static final String SERIAL_NUMBER_PATTERN =
            "[A-Z][A-Z]" +
                    "\\d\\d\\d\\d" +
                    "[A-Z]" +
                    "\\d\\d\\d\\d\\d";

    /**
     * Declared in wizard order; onContinue and onBack only move between neighbouring steps.
     */
    public enum ActivationScreen {
        ACTIVATION_CONFIGURATION_TARIFF,
        ACTIVATION_CONFIGURATION_BASICS,
        ACTIVATION_CONFIGURATION_RECEIVER_BOXES,
        ACTIVATION_CONFIGURATION_CHASSIS,
        ACTIVATION_CONFIRMATION,
        ACTIVATION_IN_PROGRESS
    }

    public final MutableLiveData<ActivationScreen> currentScreen = new MutableLiveData<>(ActivationScreen.ACTIVATION_CONFIGURATION_TARIFF);
    /**
     * Turned on when the activation request succeeds; turned off by getActivationState on a final
     * status or on a failed poll.
     */
    public MutableLiveData<Boolean> isActivationStatusPollingEnabled = new MutableLiveData<>(false);
    /**
     * On any task failure this is replaced by a fresh activation whose only set field is the
     * ACTIVATION_ERROR status.
     */
    public final MutableLiveData<TireAssetActivation> activation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> tirePressureUnitPSI = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isTpmsReceiverBoxesSet = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<ErrorCodeRuntimeException> authenticationError = new MutableLiveData<>();
    public final ObservableField<String> licensePlate = new ObservableField<>();
    public final ObservableField<String> vin = new ObservableField<>();
    public final ObservableField<String> objectName = new ObservableField<>();
    public final ObservableField<String> vinError = new ObservableField<>();
    public final ObservableField<String> serialNumberOfTractor = new ObservableField<>();
    public final ObservableField<String> serialNumberOfTractorError = new ObservableField<>();
    /**
     * Holds the number as text; it is set from the filled MAC fields when the receiver step is
     * left, then from the server's result size after configuration.
     */
    public final ObservableField<String> sensorReceiverCount = new ObservableField<>("0");

    public final ObservableField<TirePressureAxlesCount> axleCount = new ObservableField<>(TirePressureAxlesCount.TWO);
    /**
     * Always holds getIncludeAxlesCount axles; only the first axleCount of them are checked and
     * sent.
     */
    public List<TirePressureAxle> axles = createAxles();
    
    /**
     * One entry per checked axle, at the same index as the axle, null when that axle's pressure is
     * valid.
     */
    public MutableLiveData<List<String>> invalidAxles = new MutableLiveData<>(new LinkedList<>());
    /**
     * Last error from any failed task; it is written but not cleared here.
     */
    public ErrorCodeRuntimeException activationError;
    public final ObservableField<String> tpmsReceiverMac1 = new ObservableField<>();
    public final ObservableField<String> tpmsReceiverMac1Error = new ObservableField<>();
    public final ObservableField<String> tpmsReceiverMac2 = new ObservableField<>();
    public final ObservableField<String> tpmsReceiverMac2Error = new ObservableField<>();
    public final ObservableField<String> tpmsReceiverMac3 = new ObservableField<>();
    public final ObservableField<String> tpmsReceiverMac3Error = new ObservableField<>();
    /**
     * Stays null until setSelectedAgreementVolume is called, and activateTrailer reads it.
     */
    private AgreementVolume selectedAgreementVolume;
    private final DrLinkApplication application;
    private final WorkerFragment<AppCompatActivity> workerFragment;
    private final String cak;
    private final String oscTaskId;
    private final String oscPartnerMappingId;
    private final CustomerAgreementVolumes customerAgreementVolumes;
    private final SerialNumberSaver trailerSerialNoSaver;
    private final SerialNumberSaver tractorSerialNoSaver;
    /**
     * Loaded once in the constructor, so serials saved later do not appear in this list.
     */
    private final List<String> serialNumberHistory;

    /**
     * Package-private; instances come from TrailerActivationViewModelFactory.
     */
    TrailerActivationViewModel(
            final TrailerActivationViewModelParameters parameters) {
        super();
        application = parameters.getApplication();
        workerFragment = parameters.getWorkerFragment();
        cak = parameters.getCak();
        oscTaskId = parameters.getOscTaskId();
        oscPartnerMappingId = parameters.getOscPartnerMappingId();
        customerAgreementVolumes = parameters.getCustomerAgreementVolumes();

        PrefTool prefTool = new PrefTool(application);

        trailerSerialNoSaver = new SerialNumberSaver(prefTool, PrefTool.KnownPref.TrailerSerialNoHistory);
        tractorSerialNoSaver = new SerialNumberSaver(prefTool, PrefTool.KnownPref.SerialNoHistory);
        serialNumberHistory = tractorSerialNoSaver.loadSerialNumbers();
    }

    /**
     * With ACTIVATION_IN_PROGRESS there is no case, so the call does nothing. Only the tariff step
     * has no check; it uses postValue, so the new screen arrives on a later main-thread pass.
     */
    public void onContinue() {
        switch (currentScreen.getValue()) {
            case ACTIVATION_CONFIGURATION_TARIFF:
                currentScreen.postValue(ActivationScreen.ACTIVATION_CONFIGURATION_BASICS);
                break;
            case ACTIVATION_CONFIGURATION_BASICS:
                // Moves forward only later, from the authentication callback, after the CAK check
                // succeeds.
                validateBasicConfigAndContinue();
                break;
            case ACTIVATION_CONFIGURATION_RECEIVER_BOXES:
                // Has no rules to break; it only counts the MACs and moves on.
                validateReceiverBoxes();
                break;
            case ACTIVATION_CONFIGURATION_CHASSIS:
                validateChassisAndContinue();
                break;
            case ACTIVATION_CONFIRMATION:
                activateTrailer();
                break;
        }
    }

    /**
     * From the tariff step there is no case, so the call does nothing.
     */
    public void onBack() {
        switch (currentScreen.getValue()) {
            case ACTIVATION_CONFIGURATION_BASICS:
                currentScreen.postValue(ActivationScreen.ACTIVATION_CONFIGURATION_TARIFF);
                break;
            case ACTIVATION_CONFIGURATION_RECEIVER_BOXES:
                currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIGURATION_BASICS);
                break;
            case ACTIVATION_CONFIGURATION_CHASSIS:
                currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIGURATION_RECEIVER_BOXES);
                break;
            case ACTIVATION_CONFIRMATION:
                currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIGURATION_CHASSIS);
                break;
            case ACTIVATION_IN_PROGRESS:
                currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIRMATION);
                break;
        }
    }

    public void updatePressureUnit() {
        tirePressureUnitPSI.setValue(TireTool.isPsi(application));
    }

    /**
     * Needs activation to hold the result of a successful activateTrailer, because that result
     * supplies the activation id. Each result replaces activation; statuses other than the two
     * final ones leave polling on.
     */
    public void getActivationState() {
        workerFragment.execute(new GetTrailerActivationTask(application, activation.getValue().getTpmsAssetActivationId(), new TaskCallback<TireAssetActivation, AppCompatActivity>() {
            @Override
            public void onResult(final TireAssetActivation result, final AppCompatActivity context) {
                activation.setValue(result);
                if (TireAssetActivationStatus.ACTIVATED.equals(result.getActivationStatus())) {
                    // Only a fully activated trailer's serial goes into the trailer history.
                    trailerSerialNoSaver.saveSerialNumber(result.getObjectSerialNo());
                    isActivationStatusPollingEnabled.setValue(false);
                } else if (TireAssetActivationStatus.ACTIVATION_ERROR.equals(result.getActivationStatus())) {
                    isActivationStatusPollingEnabled.setValue(false);
                }
            }

            @Override
            public void onFailure(final ErrorCodeRuntimeException throwable, final AppCompatActivity context) {
                activationError = throwable;
                isActivationStatusPollingEnabled.setValue(false);
                // The failed poll becomes an error activation, so views show the error state
                // instead of the last status.
                TireAssetActivation errorActivation = new TireAssetActivation();
                errorActivation.setActivationStatus(TireAssetActivationStatus.ACTIVATION_ERROR);
                activation.setValue(errorActivation);
            }
        }));
    }

    public List<String> getSerialNumberHistory() {
        return serialNumberHistory;
    }

    /**
     * The history list is hidden when no tractor serial has been saved.
     */
    public int getSerialHistoryVisibility() {
        return getSerialNumberHistory().isEmpty() ? View.GONE : View.VISIBLE;
    }

    private boolean checkTrailerVin(final String trailerVin) {
        // Clears the old message first, so a VIN that is now valid no longer shows an error.
        vinError.set(null);
        final boolean validVin = VinTool.isValidVin(trailerVin);
        if (!validVin) {
            vinError.set(application.getString(R.string.error_INVALID_VIN));
        }
        return validVin;
    }

    /**
     * Sets or clears the tractor serial error field and returns the result. null fails at once.
     * Because of the &&, the prefix mapping is looked up only for strings that match the pattern.
     */
    private boolean checkSerialNumber(final String serialNumber) {
        serialNumberOfTractorError.set(null);
        boolean valid = false;
        if (serialNumber == null) {
            serialNumberOfTractorError.set(application.getString(R.string.error_INVALID_SERIAL_NO));
            return false;
        } else if (serialNumber.matches(SERIAL_NUMBER_PATTERN)
                && ApplicationState.getUnitSerialPrefixMapping(application).get(serialNumber).canBeUsedAsTractorUnit()) {
            valid = true;
        }
        if (!valid) {
            serialNumberOfTractorError.set(application.getString(R.string.error_INVALID_SERIAL_NO));
        }
        return valid;
    }

    private void validateReceiverBoxes() {
        // Blank fields are not counted; e.g. MAC1 and MAC3 filled with MAC2 empty gives "2".
        this.sensorReceiverCount.set(String.valueOf(getSensorReceiverMacs().size()));
        currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIGURATION_CHASSIS);
    }

    /**
     * Needs a plate or a VIN; a plate alone passes, and a VIN is checked only when given. Each
     * failure shows its message and leaves the screen where it is.
     */
    public void validateBasicConfigAndContinue() {
        String trailerLicensePlate = licensePlate.get();
            String trailerVin = vin.get();
            // Neither plate nor VIN has text, so a toast is shown and the step does not change.
            if (!StringUtils.hasText(trailerLicensePlate) && !StringUtils.hasText(trailerVin)) {
                Toast.makeText(application, application.getString(R.string.error_vin_or_license_plate_need_to_be_set), Toast.LENGTH_LONG).show();
            } else {
                if (StringUtils.hasText(trailerVin) && !checkTrailerVin(trailerVin)) {
                    return;
                }

                if (!checkSerialNumber(serialNumberOfTractor.get())) {
                    return;
                }
                // Checks that the CAK matches the tractor serial number, then authenticates and moves to the next screen
                checkCakAndSerialMatch();
            }
    }

    /**
     * Checks the pressure of each of the first axleCount axles and moves to confirmation only if
     * every check returns null. With axleCount TWO and messages [null, "msg"], the flag turns
     * false and the screen stays put.
     */
    private void validateChassisAndContinue() {
        boolean includedAxleValuesAreCorrect = true;

        // Empties the old list in place; no observer is told until the setValue in the loop.
        invalidAxles.getValue().clear();
        for (int i = 0; i < axleCount.get().getNumber(); i++) {
            TirePressureAxle axle = axles.get(i);

            // Validate axle pressure value
            List<String> invalidAxlesList = invalidAxles.getValue();
            String errorMessage = TireTool.checkTirePressureInput(application, axle.getPressure());
            // After the clear, inserting at i keeps list index equal to axle index, which is the
            // axle's position minus one.
            invalidAxlesList.add(i, errorMessage);

            // Update view to actually display the error message
            invalidAxles.setValue(invalidAxlesList);

            if (errorMessage != null) {
                includedAxleValuesAreCorrect = false;
            }
        }

        if (includedAxleValuesAreCorrect) {
            currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIRMATION);
        }
    }

    public void setTpmsReceiverMac1(final String tpmsReceiverMac1) {
        this.tpmsReceiverMac1.set(tpmsReceiverMac1);
    }

    public void setTpmsReceiverMac2(final String tpmsReceiverMac2) {
        this.tpmsReceiverMac2.set(tpmsReceiverMac2);
    }

    public void setTpmsReceiverMac3(final String tpmsReceiverMac3) {
        this.tpmsReceiverMac3.set(tpmsReceiverMac3);
    }

    /**
     * Shows the in-progress screen at once, then sends the request. selectedAgreementVolume must
     * be set before this call. On failure the screen is left at in-progress and only activation
     * and activationError change.
     */
    public void activateTrailer() {
        currentScreen.postValue(ActivationScreen.ACTIVATION_IN_PROGRESS);
        final InsertTireAssetRequest request = new InsertTireAssetRequest();
        request.setVin(vin.get());

        request.setCustomerActivationCode(cak);

        // subList is a view backed by axles, so it holds the first axleCount configured axles.
        request.setAxles(this.axles.subList(0, this.axleCount.get().getNumber()));
        request.setLicensePlate(licensePlate.get());
        request.setOscPartnerMappingId(oscPartnerMappingId);

        request.setOscSubTaskId(oscTaskId);
        request.setAgreementNo(selectedAgreementVolume.getContractNo());
        request.setTariff(selectedAgreementVolume.getTariff());
        request.setObjectName(getObjectNameOrFallBack());

        // On success the returned activation is stored and polling turns on; getActivationState
        // then reads the activation id from it.
        workerFragment.execute(new ActivateTrailerTask(application, request, new TaskCallback<TireAssetActivation, AppCompatActivity>() {
            @Override
            public void onResult(final TireAssetActivation result, final AppCompatActivity context) {
                activation.setValue(result);
                isActivationStatusPollingEnabled.setValue(true);
            }

            @Override
            public void onFailure(final ErrorCodeRuntimeException throwable, final AppCompatActivity context) {
                TireAssetActivation errorActivation = new TireAssetActivation();
                errorActivation.setActivationStatus(TireAssetActivationStatus.ACTIVATION_ERROR);
                activation.setValue(errorActivation);
                activationError = throwable;
            }
        }));
    }

    /**
     * Adds only non-blank values, so empty MAC fields are dropped.
     */
    private void addReceiverMac(String tpmsReceiverMac2, List<String> sensorReceiverMacs) {
        if (StringUtils.hasText(tpmsReceiverMac2)) {
            sensorReceiverMacs.add(tpmsReceiverMac2);
        }
    }

    /**
     * Keeps field order 1 to 3 and skips blanks, so the list holds 0 to 3 MACs.
     */
    private List<String> getSensorReceiverMacs() {
        List<String> sensorReceiverMacs = new ArrayList<>();
        addReceiverMac(tpmsReceiverMac1.get(), sensorReceiverMacs);
        addReceiverMac(tpmsReceiverMac2.get(), sensorReceiverMacs);
        addReceiverMac(tpmsReceiverMac3.get(), sensorReceiverMacs);

        return sensorReceiverMacs;
    }

    /**
     * Needs activation to hold an object serial number, which comes from a successful activation.
     * With no MACs it marks the boxes as set without calling the server.
     */
    public void configureTpmsReceiverBoxes() {
        List<String> sensorReceiverMacs = getSensorReceiverMacs();

        if (sensorReceiverMacs.size() > 0) {
            workerFragment.execute(new ConfigureSensorReceiverTask(application, activation.getValue().getObjectSerialNo(), sensorReceiverMacs, new TaskCallback<List<TirePressureSensorReceiver>, AppCompatActivity>() {
                @Override
                public void onResult(final List<TirePressureSensorReceiver> result, final AppCompatActivity context) {

                    isTpmsReceiverBoxesSet.setValue(true);
                    // The count comes from the receivers the server returned, which can differ
                    // from the number of MACs entered.
                    sensorReceiverCount.set(String.valueOf(result.size()));
                }

                @Override
                public void onFailure(final ErrorCodeRuntimeException throwable, final AppCompatActivity context) {
                    TireAssetActivation errorActivation = new TireAssetActivation();
                    errorActivation.setActivationStatus(TireAssetActivationStatus.ACTIVATION_ERROR);
                    // Failure marks the activation as an error, and isTpmsReceiverBoxesSet is not
                    // changed.
                    activation.postValue(errorActivation);
                    activationError = throwable;
                }
            }));
        } else {
            isTpmsReceiverBoxesSet.setValue(true);
        }
    }

    /**
     * Sends the tractor serial to be checked against the CAK. Success goes on to authentication;
     * failure sets the mismatch message on the serial field and leaves the step unchanged.
     */
    private void checkCakAndSerialMatch() {
        workerFragment.execute(new CheckCakTask(application, getSerialNumber(), new TaskCallback<Void, AppCompatActivity>() {
            @Override
            public void onResult(final Void result, final AppCompatActivity context) {
                authenticateAndContinue();
            }

            @Override
            public void onFailure(final ErrorCodeRuntimeException throwable, final AppCompatActivity context) {
                serialNumberOfTractorError.set(application.getString(R.string.error_serial_number_cak_dont_match));
                activationError = throwable;
            }
        }));
    }

    /**
     * Stores the CAK in the wizard state before authenticating with the tractor serial. On success
     * it stores the token, adds the serial to the tractor history and opens the receiver step. On
     * failure the error goes to authenticationError.
     */
    public void authenticateAndContinue() {
        application.getLinkActivationWizardState().setCak(cak);
        workerFragment.execute(new LinkAuthTask(application, serialNumberOfTractor.get(), new TaskCallback<ForeignResourcesOAuthToken, AppCompatActivity>() {

            @Override
            public void onResult(final ForeignResourcesOAuthToken foreignResourcesOAuthToken, final AppCompatActivity activity) {
                application.getLoginDataProvider().setForeignToken(foreignResourcesOAuthToken);
                tractorSerialNoSaver.saveSerialNumber(serialNumberOfTractor.get());
                currentScreen.setValue(ActivationScreen.ACTIVATION_CONFIGURATION_RECEIVER_BOXES);
            }

            @Override
            public void onFailure(final ErrorCodeRuntimeException throwable, final AppCompatActivity activity) {
                authenticationError.setValue(throwable);
            }
        }));
    }

    /**
     * Builds axles at positions 1 to getIncludeAxlesCount, all with the same settings except their
     * position.
     */
    private List<TirePressureAxle> createAxles() {
        final List<TirePressureAxle> retList = new LinkedList<TirePressureAxle>();
        for (int i = 1; i <= TirePressureAxlesCount.getIncludeAxlesCount(); i++) {
            retList.add(createAxle(i));
        }
        return retList;
    }

    private TirePressureAxle createAxle(final int axlePosition) {
        final TirePressureAxle axle = new TirePressureAxle(axlePosition, TirePressureAxleType.TRAILER, TirePressureTireCount.TWO, 2d, null);
        return axle;
    }

    public String getSerialNumber() {
        return serialNumberOfTractor.get();
    }

    public String getCak() {
        return cak;
    }

    public CustomerAgreementVolumes getCustomerAgreementVolumes() {
        return customerAgreementVolumes;
    }

    public void setSelectedAgreementVolume(AgreementVolume selectedAgreementVolume) {
        this.selectedAgreementVolume = selectedAgreementVolume;
    }

    /**
     * Picks the first non-empty value in this order: object name, licence plate, VIN. E.g. object
     * name "" and plate "AB-123" gives "AB-123". When all three are null or empty the VIN is
     * returned as it is.
     */
    public String getObjectNameOrFallBack(){
        if (objectName.get() == null || objectName.get().isEmpty()){
            if (licensePlate.get() == null || licensePlate.get().isEmpty()){
                return vin.get();
            } else {
                return licensePlate.get();
            }
        } else {
            return objectName.get();
        }

    }
}
