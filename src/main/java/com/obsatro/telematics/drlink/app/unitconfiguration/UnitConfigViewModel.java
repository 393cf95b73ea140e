/*
 * Keeps an editable working copy of a unit's configuration and vehicle details next to a baseline
 * loaded from the backend, and runs the load and save tasks through the worker fragment. Building
 * the model starts the init task at once; its result fills the baseline and cloned working copies.
 * The screen edits the working copies, the change checks compare them against a unit-normalised
 * baseline, and a save sends only the changed parts, then refreshes the baseline. Results and
 * errors reach observers through LiveData.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obsatro.business.commons.api.DistanceUnit;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.common.ErrorDetailRest;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Value;

/**
 * Holds the unit configuration and vehicle details being edited and runs the related tasks on the worker.
 */
@Getter
public class UnitConfigViewModel extends ViewModel {

    private final String serialNo;
    private final UnitType unitType;
    /**
     * Baseline from the last load or save; while it is null, both change checks report no change.
     */
    private final MutableLiveData<UnitConfigInitData> initialData = new MutableLiveData<>();
    /**
     * Working copy held apart from the baseline, so edits can be compared against the loaded
     * values.
     */
    private final MutableLiveData<UnitConfig> unitConfig = new MutableLiveData<>();
    private final MutableLiveData<VehicleDetail> vehicleDetail = new MutableLiveData<>();
    private final MutableLiveData<Boolean> plugtownAvailable = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> engineOperationTimeAvailable = new MutableLiveData<>(false);
    /**
     * Outputs for observers: saveResult after each save request, error with the action that
     * failed.
     */
    private final MutableLiveData<SaveResult> saveResult = new MutableLiveData<>();
    private final MutableLiveData<ActionError> error = new MutableLiveData<>();
    @Getter(AccessLevel.NONE)
    private final DrLinkApplication application;
    @Getter(AccessLevel.NONE)
    private final WorkerFragment<? extends AppCompatActivity> workerFragment;

    public UnitConfigViewModel(final String serialNo,
                               final DrLinkApplication application,
                               final WorkerFragment<? extends AppCompatActivity> workerFragment) {
        this.serialNo = serialNo;
        this.application = application;
        this.workerFragment = workerFragment;
        // Resolved once at construction from the application state's serial mapping.
        unitType = ApplicationState.getUnitSerialPrefixMapping(application).get(serialNo);

        // Loading starts as soon as the model exists; ViewModelProvider keeps the same instance
        // for the activity, so getModel does not start a second load.
        loadInitData();
    }

    /**
     * Declared by hand so Lombok skips its getter and callers only see the read-only LiveData
     * type.
     */
    public LiveData<UnitConfigInitData> getInitialData() {
        return initialData;
    }

    /**
     * Returns the object held in the LiveData, not the LiveData; it is null before the first load
     * result is posted.
     */
    public VehicleDetail getVehicleDetail() {
        return vehicleDetail.getValue();
    }

    public UnitConfig getUnitConfig() {
        return unitConfig.getValue();
    }

    /**
     * Has the configuration some changes?
     *
     * @return True in case the configuration of the unit or the related vehicle was changed.
     */
    public boolean wasConfigChanged() {
        return wasVehicleDetailsChanged() || wasUnitConfigChanged();
    }


    private boolean wasVehicleDetailsChanged() {
        if (initialData.getValue() != null) {
            // Works on a clone so the setters below leave the stored baseline as it is.
            VehicleDetail initialDetails = ObjectUtils.clone(initialData.getValue().getVehicleDetail());

            // The baseline odometer is in metres; sending it to the display unit and back with
            // rounding leaves only the precision that survives that trip, so the comparison sees
            // the same precision on both sides.
            if (initialDetails.getOdometer() != null) {
                // MILES selects miles; any other distance unit falls back to kilometres.
                LocalUnitsTool.Unit kmOrMiles = application.getDistanceUnit() == DistanceUnit.MILES ? LocalUnitsTool.Unit.MI : LocalUnitsTool.Unit.KM;
                initialDetails.setOdometer(LocalUnitsTool.convertAndRound(
                        LocalUnitsTool.convertAndRound(initialDetails.getOdometer(),
                                LocalUnitsTool.Unit.M, kmOrMiles), kmOrMiles, LocalUnitsTool.Unit.M));
            }

            // Tank size is normalised the same way with an instance built from the application:
            // converted and rounded from litres, brought back to litres, then cast to int, which
            // drops any fraction.
            if (initialDetails.getTankSize() != null) {
                LocalUnitsTool localUnitsTool = new LocalUnitsTool(application);
                initialDetails.setTankSize((int) localUnitsTool.convertAndRoundToTargetUnit(
                        localUnitsTool.convertAndRound(initialDetails.getTankSize(), LocalUnitsTool.Unit.L),
                        LocalUnitsTool.Unit.L));
            }

            // Relies on VehicleDetail.equals; a null working copy against a non-null baseline
            // counts as changed.
            return !Objects.equals(vehicleDetail.getValue(), initialDetails);
        }
        return false;
    }


    private boolean wasUnitConfigChanged() {
        // The configuration is compared as it stands, without any unit normalisation.
        return initialData.getValue() != null && !Objects.equals(unitConfig.getValue(), initialData.getValue().getUnitConfig());
    }


    /**
     * Start saving the unit configuration and vehicle details to BE if necessary.
     *
     * @param terminate Should the configurator screen terminated after the save finished?
     */
    public void saveUnitConfig(boolean terminate) {
        // Both checks are taken once so the same answers decide the early return and which parts
        // go into the task.
        final boolean vehicleDetailsChanged = wasVehicleDetailsChanged();
        final boolean unitConfigChanged = wasUnitConfigChanged();
        if (!vehicleDetailsChanged && !unitConfigChanged) {
            // nothing to do
            saveResult.postValue(new SaveResult(terminate, false, null));
            return;
        }

        // Unchanged parts are passed as null; the callback treats a null part of the result as not
        // saved and keeps the baseline value for it.
        workerFragment.execute(new SaveUnitConfigTask(
                application, serialNo,
                vehicleDetailsChanged ? vehicleDetail.getValue() : null,
                unitConfigChanged ? unitConfig.getValue() : null,
                new TaskCallback<SaveUnitConfigTask.SaveUnitConfigTaskResult, AppCompatActivity>() {
                    @Override
                    public void onResult(SaveUnitConfigTask.SaveUnitConfigTaskResult result, AppCompatActivity unused) {
                        // Starts from the baseline; it is non-null here because a missing baseline
                        // makes both checks false and returns before the task starts.
                        VehicleDetail vehicleDetail = initialData.getValue().getVehicleDetail();
                        UnitConfig unitConfig = initialData.getValue().getUnitConfig();
                        List<ErrorDetailRest> saveErrors = Collections.emptyList();

                        // Saved vehicle details replace both baseline and working copy, the copy
                        // as a clone; only this part supplies save errors, otherwise the list
                        // stays empty.
                        if (result.getVehicleDetail() != null) {
                            vehicleDetail = result.getVehicleDetail().getResult();
                            saveErrors = result.getVehicleDetail().getErrors();
                            UnitConfigViewModel.this.vehicleDetail.postValue(ObjectUtils.clone(vehicleDetail));
                        }

                        if (result.getUnitConfig() != null) {
                            unitConfig = result.getUnitConfig();
                            UnitConfigViewModel.this.unitConfig.postValue(ObjectUtils.clone(unitConfig));
                        }

                        // The rebuilt baseline keeps unit info and tariff features from the load
                        // and takes the saved parts, so the next change check compares against
                        // what was stored.
                        initialData.postValue(
                                initialData.getValue().toBuilder()
                                        .vehicleDetail(vehicleDetail)
                                        .unitConfig(unitConfig)
                                        .build());
                        // updated is true whenever the task returned a result, even when
                        // saveErrors is not empty.
                        saveResult.postValue(new SaveResult(terminate, true, saveErrors));
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException error, AppCompatActivity activity) {
                        // The failed action keeps the terminate choice, so observers can tell a
                        // plain update from one meant to close the screen.
                        UnitConfigViewModel.this.error.postValue(new ActionError(
                                terminate ? UnitConfigAction.UPDATE_CONFIG_GO_BACK : UnitConfigAction.UPDATE_CONFIG, error));
                    }
                }));
    }


    /**
     * Start the querying of the init data for the unit config related to the vehicle.
     */
    public void loadInitData() {
        // Each call replaces the baseline and resets the working copies from the new result,
        // discarding unsaved edits.
        workerFragment.execute(new UnitConfigInitTask(application, serialNo,
                new TaskCallback<UnitConfigInitData, AppCompatActivity>() {
                    @Override
                    public void onResult(UnitConfigInitData result, AppCompatActivity activity) {
                        // Working copies get clones and the baseline gets the result object
                        // itself, so edits to the copies stay separate from the baseline.
                        unitConfig.postValue(ObjectUtils.clone(result.getUnitConfig()));
                        vehicleDetail.postValue(ObjectUtils.clone(result.getVehicleDetail()));
                        initialData.postValue(result);
                    }

                    @Override
                    public void onFailure(ErrorCodeRuntimeException error, AppCompatActivity activity) {
                        // A failed load leaves initialData unset, so the change checks keep
                        // reporting no change.
                        UnitConfigViewModel.this.error.postValue(new ActionError(UnitConfigAction.QUERY_CONFIG, error));
                    }
                }));
    }

    /**
     * Factory for use together with view model provider.
     */
    @RequiredArgsConstructor
    public static class Factory implements ViewModelProvider.Factory {

        private final String serialNo;
        private final DrLinkApplication application;
        private final WorkerFragment<? extends AppCompatActivity> workerFragment;

        /**
         * ViewModelProvider returns the model already stored for the activity if there is one; the
         * arguments are only used the first time it is created.
         */
        public static UnitConfigViewModel getModel(
                final FragmentActivity activity,
                final String serialNo,
                final DrLinkApplication application,
                final WorkerFragment<? extends AppCompatActivity> workerFragment) {
            return new ViewModelProvider(activity, new Factory(serialNo, application, workerFragment))
                    .get(UnitConfigViewModel.class);
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The unchecked cast assumes modelClass is UnitConfigViewModel, the only class
            // getModel requests.
            return (T) new UnitConfigViewModel(serialNo, application, workerFragment);
        }
    }

    /**
     * State data about the result of the save operation.
     */
    @Value
    public static class SaveResult {

        /**
         * goBack copies the terminate flag; when nothing needed saving, updated is false and
         * saveErrors is null, otherwise saveErrors is a list that may be empty.
         */
        boolean goBack;
        boolean updated;
        List<ErrorDetailRest> saveErrors;
    }

    /**
     * Helper data class referencing an action and a related exception.
     */
    @Value
    public static class ActionError {

        UnitConfigAction action;
        ErrorCodeRuntimeException cause;
    }

    /**
     * Available action during interacting unit configuration and some vehicle details.
     */
    public enum UnitConfigAction {
        QUERY_CONFIG,
        UPDATE_CONFIG,
        UPDATE_CONFIG_GO_BACK,
        SEND_DRIVER_LIST;

        /**
         * The id is the ordinal, so reordering or inserting constants changes every id after it;
         * fromId throws ArrayIndexOutOfBoundsException for ids outside 0 to 3.
         */
        public int getId() {
            return ordinal();
        }

        public static UnitConfigAction fromId(int id) {
            return UnitConfigAction.values()[id];
        }
    }
}
