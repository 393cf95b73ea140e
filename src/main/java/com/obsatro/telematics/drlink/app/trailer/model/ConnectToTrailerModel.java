/*
 * A view model that checks a trailer serial, or a tractor serial plus a receiver box MAC, and then
 * asks the backend to grant access to the trailer. validateInput reads the three text fields,
 * checks both serials against prefix-based validators and publishes either a
 * ConnectToTrailerValidInput through validInput or per-field error messages.
 * authenticateForTrailer, called directly or through setCak, reads validInput, requests access
 * with the CAK credentials and stores the returned foreign token. It then resolves the trailer
 * serial, saves the serial and CAK histories and posts the serial to validTrailerSerialNo.
 * validInput must therefore be set by validateInput before authentication starts.
 */
package com.obsatro.telematics.drlink.app.trailer.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Strings;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.CakSaver;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.common.SerialNumberSaver;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.livedata.SingleLiveEvent;
import com.obsatro.telematics.drlink.commons.utils.CompletionUtil;
import com.obsatro.telematics.drlink.commons.utils.ListUtil;
import com.obsatro.telematics.drlink.commons.utils.SerialNumberValidator;
import com.obsatro.telematics.installer.R;

import java.util.List;
import java.util.Map;

import java9.util.concurrent.CompletableFuture;
import lombok.Value;

public class ConnectToTrailerModel extends AndroidViewModel {

    public final MutableLiveData<String> trailerSerialNo = new MutableLiveData<>();
    /**
     * Each error event carries a display message; validateInput sets it to null when the matching
     * field passed.
     */
    public final SingleLiveEvent<String> trailerSerialNoError = new SingleLiveEvent<>();

    public final MutableLiveData<String> tractorSerialNo = new MutableLiveData<>();
    public final SingleLiveEvent<String> tractorSerialNoError = new SingleLiveEvent<>();

    public final MutableLiveData<String> receiverBoxMac = new MutableLiveData<>();
    public final SingleLiveEvent<String> receiverBoxMacError = new SingleLiveEvent<>();

    /**
     * Starts false and is set true when authentication begins; the shown code resets it to false
     * only on the failure path.
     */
    public final SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>(false);
    /**
     * Holds the last accepted input; authenticateForTrailer reads it at several stages of its
     * async chain.
     */
    public final SingleLiveEvent<ConnectToTrailerValidInput> validInput = new SingleLiveEvent<>();

    public final SingleLiveEvent<String> validTrailerSerialNo = new SingleLiveEvent<>();
    public final SingleLiveEvent<ErrorCodeRuntimeException> error = new SingleLiveEvent<>();

    /**
     * Both history lists are loaded once from preferences in the constructor and are not refreshed
     * after saveInputValues writes new entries.
     */
    public final MutableLiveData<List<String>> trailerSerialNoHistory;
    public final MutableLiveData<List<String>> tractorSerialNoHistory;

    private final SerialNumberValidator trailerSerialValidator;
    private final SerialNumberValidator tractorSerialValidator;

    public ConnectToTrailerModel(Application application) {
        super(application);

        final PrefTool prefTool = new PrefTool(application);
        final SerialNumberSaver trailerSerialNumbersSaver = new SerialNumberSaver(prefTool, PrefTool.KnownPref.TrailerSerialNoHistory);
        final SerialNumberSaver tractorSerialNumbersSaver = new SerialNumberSaver(prefTool, PrefTool.KnownPref.SerialNoHistory);
        trailerSerialNoHistory = new MutableLiveData<>(trailerSerialNumbersSaver.loadSerialNumbers());
        tractorSerialNoHistory = new MutableLiveData<>(tractorSerialNumbersSaver.loadSerialNumbers());

        // The trailer validator only accepts unit types flagged as TPMS assets. The tractor
        // validator accepts types with remote access and trailer support. Both share the same
        // serial prefix mapping.
        trailerSerialValidator = new SerialNumberValidator(ListUtil.filterArray(UnitType.values(), UnitType::isTpmsAsset),
                ApplicationState.getUnitSerialPrefixMapping(application));
        tractorSerialValidator = new SerialNumberValidator(UnitType.typesWithRemoteAccessAndTrailerSupport(),
                ApplicationState.getUnitSerialPrefixMapping(application));
    }

    public DrLinkApplication getDrLinkApplication() {
        return (DrLinkApplication) getApplication();
    }

    public void validateInput() {
        String serialNo = trimmedOrNull(trailerSerialNo);
        String validTrailerSerialError = null;
        if (serialNo != null && !trailerSerialValidator.test(serialNo)) {
            // A rejected serial is nulled so it cannot satisfy the acceptance test below.
            serialNo = null;
            validTrailerSerialError = getDrLinkApplication().getString(R.string.error_INVALID_SERIAL_NO);
        }
        String tractorSerialErrorText = null;
        String tractorNo = trimmedOrNull(tractorSerialNo);
        if (tractorNo != null && !tractorSerialValidator.test(tractorNo)) {
            tractorNo = null;
            tractorSerialErrorText = getDrLinkApplication().getString(R.string.error_INVALID_SERIAL_NO);
        }
        String receiverError = null;
        String receiverBoxMacString = trimmedOrNull(receiverBoxMac);
        // The MAC is only demanded once the tractor field has text, and this check reads the
        // untrimmed tractor value rather than tractorNo.
        if (receiverBoxMacString == null && StringUtils.hasText(tractorSerialNo.getValue())) {
            receiverError = getApplication().getString(R.string.error_INVALID_RECEIVER_BOX_MAC);
        }

        // A valid trailer serial alone, or a valid tractor serial together with a receiver box MAC, is enough
        if (serialNo != null || (tractorNo != null && receiverBoxMacString != null)) {
            validInput.setValue(new ConnectToTrailerValidInput(serialNo, tractorNo, receiverBoxMacString));
        } else {
            // Errors are published only when the input is rejected. For example, an empty trailer
            // field, a valid tractor serial and a blank MAC set only receiverBoxMacError, while
            // the two serial errors become null.
            trailerSerialNoError.setValue(validTrailerSerialError);
            tractorSerialNoError.setValue(tractorSerialErrorText);
            receiverBoxMacError.setValue(receiverError);
        }
    }

    /**
     * Access is requested with getOAuthSerial, so the tractor serial is used when no trailer
     * serial was given.
     */
    public void authenticateForTrailer() {
        final String cak = getDrLinkApplication().getLinkActivationWizardState().getCak();
        final Map<String, String> credentialsMap = getDrLinkApplication().getLinkActivationWizardState().getTaskCredentials(cak);
        loading.setValue(true);
        getDrLinkApplication().getDrLinkBackendService()
                .grantAccessForLinkAsync(validInput.getValue().getOAuthSerial(), credentialsMap)
                .thenAccept(getDrLinkApplication().getLoginDataProvider()::setForeignToken)
                .thenCompose(v -> getTrailerSerial(validInput.getValue()))
                .thenApply(trailerSerialNo -> saveInputValues(trailerSerialNo, validInput.getValue().tractorSerialNo, cak))
                .thenAccept(validTrailerSerialNo::postValue)
                .exceptionally(CompletionUtil.unwrap(e -> {
                    // CompletionUtil.unwrap hands over the underlying ErrorCodeRuntimeException;
                    // postValue is used because this runs on a background completion thread.
                    error.postValue(e);
                    loading.postValue(false);
                }));
    }

    /**
     * Returns the trailer serial unchanged so it can flow on to validTrailerSerialNo. The tractor
     * serial and CAK are stored only when present.
     */
    private String saveInputValues(String trailerSerialNo, String tractorSerialNo, String cak) {
        PrefTool pref = new PrefTool(getDrLinkApplication());
        new SerialNumberSaver(pref, PrefTool.KnownPref.TrailerSerialNoHistory).saveSerialNumber(trailerSerialNo);
        if (tractorSerialNo != null) {
            new SerialNumberSaver(pref, PrefTool.KnownPref.SerialNoHistory).saveSerialNumber(tractorSerialNo);
        }
        if (cak != null) {
            new CakSaver(pref).saveCakInHistory(cak);
        }
        return trailerSerialNo;
    }

    /**
     * With no trailer serial, the chain fails with GENERAL_BACKEND after access has been granted,
     * which ends in the error event.
     */
    private CompletableFuture<String> getTrailerSerial(ConnectToTrailerValidInput inputValue) {
        if (inputValue.trailerSerialNo != null) {
            return CompletableFuture.completedFuture(inputValue.trailerSerialNo);
        }
        return CompletableFuture.failedFuture(new ErrorCodeRuntimeException(DrLinkErrorCode.GENERAL_BACKEND, "trailer serial number not available"));
    }

    /**
     * Writes the CAK into the wizard state, stores that state back on the application and
     * immediately restarts authentication with it.
     */
    public void setCak(String cak) {
        final LinkActivationWizardState linkActivationWizardState = getDrLinkApplication().getLinkActivationWizardState();
        linkActivationWizardState.setCak(cak);
        getDrLinkApplication().setLinkActivationWizardState(linkActivationWizardState);
        authenticateForTrailer();
    }

    /**
     * Blank input counts as absent: "  AB1 " becomes "AB1", while "   " or a null value becomes
     * null.
     */
    private String trimmedOrNull(LiveData<String> stringLiveData) {
        return stringLiveData.getValue() != null ? Strings.emptyToNull(stringLiveData.getValue().trim()) : null;
    }

    @Value
    public static class ConnectToTrailerValidInput {
        String trailerSerialNo;
        String tractorSerialNo;
        String receiverBoxMac;

        public String getOAuthSerial() {
            // Prefers the trailer serial and falls back to the tractor serial, which may itself be
            // null.
            return trailerSerialNo == null ? tractorSerialNo : trailerSerialNo;
        }
    }
}
