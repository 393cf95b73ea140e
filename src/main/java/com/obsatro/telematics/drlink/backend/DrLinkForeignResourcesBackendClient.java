/*
 * Declares the Retrofit endpoints that act on a unit identified by its serial number, covering
 * unit state and commands, cameras, tire assets and tire pressure, vehicle data, diagnostics and
 * tariffs. RestObjectsFactory turns this interface into an implementation whose requests pass
 * through host selection, the foreign-token auth interceptor, logging and analytics. Each method
 * only builds a Call, and nothing is sent until the caller executes or enqueues it. Paths are
 * relative and resolve against a placeholder base URL that HostSelectionInterceptor rewrites to
 * the real backend.
 */
package com.obsatro.telematics.drlink.backend;

import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuthParameter;
import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.drlink.backend.camera.InsertCameraRequest;
import com.obsatro.telematics.drlink.backend.camera.LinkCameraRequest;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.common.ResultWithError;
import com.obsatro.telematics.drlink.backend.diagnostics.RemoteDiagnosticState;
import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.backend.note.UnitResetOptions;
import com.obsatro.telematics.drlink.backend.positioncheck.UnitPosition;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeature;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.tireasset.InsertTireAssetRequest;
import com.obsatro.telematics.drlink.backend.tireasset.TireAssetActivation;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensor;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureChassis;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireBase;
import com.obsatro.telematics.drlink.backend.unit.Input;
import com.obsatro.telematics.drlink.backend.unit.Output;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DrLinkForeignResourcesBackendClient {

    /**
     * The serial number fills the {serialNo} segment, and the analyticsName header travels with
     * the request through every interceptor of the client, like the same header on most endpoints
     * here.
     */
    @GET("units/{serialNo}/position")
    @Headers("analyticsName: Query Position Of Unit")
    Call<UnitPosition> getPositionOfDevice(@Path("serialNo") String deviceSerial);

    /**
     * Returns no body, so success can only be read from the response status, not from a payload.
     */
    @POST("units/{serialNo}/locate")
    @Headers("analyticsName: Force Position Update of Unit")
    Call<Void> forcePositionUpdate(@Path("serialNo") String deviceSerial);

    /**
     * Unlike most endpoints in this interface, the input and output calls carry no analyticsName
     * header.
     */
    @GET("units/{serialNo}/inputs")
    Call<List<Input>> getInputs(@Path("serialNo") String serialNumber);

    @GET("units/{serialNo}/outputs")
    Call<List<Output>> getOutputs(@Path("serialNo") String serialNumber);

    /**
     * The index is a boxed Integer, and Retrofit rejects a null path value with an
     * IllegalArgumentException, so callers must pass a real index.
     */
    @POST("units/{serialNo}/outputs/{index}/switchOff")
    Call<Void> switchOutputOff(@Path("serialNo") String serialNumber,
            @Path("index") Integer idx);

    @POST("units/{serialNo}/outputs/{index}/switchOn")
    Call<Void> switchOutputOn(@Path("serialNo") String serialNumber,
            @Path("index") Integer idx);

    @GET("units/{serialNo}/config")
    @Headers("analyticsName: Query Unit Configuration")
    Call<UnitConfig> getUnitConfig(@Path("serialNo") String serialNumber);

    /**
     * Posts the whole configuration and gets a configuration back. The shared ObjectMapper omits
     * null fields, so unset properties are left out of the request body.
     */
    @POST("units/{serialNo}/config")
    @Headers("analyticsName: Update Unit Configuration")
    Call<UnitConfig> updateUnitConfig(@Path("serialNo") String serialNumber, @Body UnitConfig config);

    @POST("units/{serialNo}/reset")
    @Headers("analyticsName: Reset Unit")
    Call<Void> resetUnit(@Path("serialNo") String serialNo, @Body UnitResetOptions options);

    @POST("units/{serialNo}/senddriverlist")
    @Headers("analyticsName: Execute Send Driver List Command")
    Call<Void> sendDeviceList(@Path("serialNo") String serialNo);

    /**
     * Both values are query parameters, and Retrofit drops a query parameter whose value is null.
     * Passing null for queryLinkedCameras therefore sends no linked parameter at all.
     */
    @GET("cameras")
    @Headers("analyticsName: Query Cameras")
    Call<List<Camera>> getCameras(@Query("serialNo") String serialNo, @Query("linked") Boolean queryLinkedCameras);

    @POST("cameras")
    @Headers("analyticsName: Insert Camera")
    Call<Camera> insertCamera(@Body InsertCameraRequest insertCameraRequest);

    @POST("cameras/{cameraId}/link")
    @Headers("analyticsName: Link Camera")
    Call<Camera> linkCamera(@Path("cameraId") String camera, @Body LinkCameraRequest request);

    @POST("cameras/{cameraId}/unlink")
    @Headers("analyticsName: Unlink Camera")
    Call<Camera> unlinkCamera(@Path("cameraId") String camera);

    @POST("tireAsset/tireAssetActivations")
    @Headers("analyticsName: Insert Tire Asset")
    Call<TireAssetActivation> insertTireAsset(@Body InsertTireAssetRequest insertTireAssetRequest);

    @GET("tireAsset/tireAssetActivations/{tireAssetActivationId}")
    @Headers("analyticsName: Query Tire Asset")
    Call<TireAssetActivation> getTireAsset(@Path("tireAssetActivationId") final String tireAssetId);

    @POST("serviceauth")
    @Headers("analyticsName: Perform Service Auth")
    Call<ServiceAuth> performServiceAuth(@Body ServiceAuthParameter serviceAuthParameter);

    @GET("vehicles/{serialNo}/detail")
    @Headers("analyticsName: Query Vehicle Detail")
    Call<VehicleDetail> getVehicleDetails(@Path("serialNo") String serialNo);

    /**
     * Sends version 2 alongside the analytics name, and the response comes back wrapped in
     * ResultWithError, unlike the bare VehicleDetail returned by getVehicleDetails.
     */
    @POST("vehicles/{serialNo}/detail")
    @Headers({"analyticsName: Update Vehicle Detail", "version: 2"})
    Call<ResultWithError<VehicleDetail>> updateVehicleDetails(@Path("serialNo") String serialNo, @Body VehicleDetail vehicleDetail);

    /**
     * As its analytics name says, this single POST covers both setting and deleting the RMA state,
     * and the GET on the same path reads it back.
     */
    @POST("units/{serialNo}/rmastate")
    @Headers("analyticsName: Set/Delete Rma State")
    Call<RmaState> setRmaState(@Path("serialNo") String serialNo, @Body RmaState rmaState);

    @GET("units/{serialNo}/rmastate")
    @Headers("analyticsName: Get Rma State")
    Call<RmaState> getRmaState(@Path("serialNo") String serialNo);

    @GET("tpms/sensorReceivers/{serialNo}")
    @Headers("analyticsName: Query Sensor Receivers")
    Call<List<TirePressureSensorReceiver>> getSensorReceivers(@Path("serialNo") String serialNo);

    /**
     * Shares its path with the GET above and posts the whole list of receivers in one request.
     */
    @POST("tpms/sensorReceivers/{serialNo}")
    @Headers("analyticsName: Create Sensor Receivers")
    Call<List<TirePressureSensorReceiver>> createSensorReceivers(@Path("serialNo") String serialNo, @Body List<TirePressureSensorReceiver> sensorReceivers);

    /**
     * The {sensorNo} segment is bound from the parameter named serialNo, while the unit's serial
     * goes out as the serialNo query parameter from deviceSerialNo. Binding follows the annotation
     * names, not the Java parameter names.
     */
    @GET("tpms/sensor/{sensorNo}")
    @Headers("analyticsName: Query Sensor")
    Call<TireDataServiceSensor> getTirePressureSensor(@Path("sensorNo") String serialNo, @Query("serialNo") String deviceSerialNo);

    /**
     * A POST without a body, where both identifiers travel in the path and query string exactly as
     * in getTirePressureSensor.
     */
    @POST("tpms/sensor/{sensorNo}/create")
    @Headers("analyticsName: Create Sensor")
    Call<TireDataServiceSensor> configureTirePressureSensor(@Path("sensorNo") String serialNo, @Query("serialNo") String deviceSerialNo);

    @POST("tpms/chassis/{serialNo}/configure")
    @Headers("analyticsName: Send Configure Chassis")
    Call<TirePressureChassis> configureTirePressureChassis(@Path("serialNo") String serialNo, @Body TirePressureChassis tirePressureChassis);

    @GET("tpms/chassis/{serialNo}")
    @Headers("analyticsName: Query Chassis")
    Call<TirePressureChassis> queryTirePressureChassis(@Path("serialNo") String serialNo);

    @GET("tpms/tire/{tireId}")
    @Headers("analyticsName: Query Tire")
    Call<TirePressureTire> getTire(@Path("tireId") String tireId, @Query("serialNo") String serialNo);

    /**
     * Sends the narrower TirePressureTireBase as the body but receives a full TirePressureTire.
     */
    @POST("tpms/tire/{tireId}")
    @Headers("analyticsName: Update Tire")
    Call<TirePressureTire> updateTire(@Path("tireId") String tireId, @Query("serialNo") String serialNo, @Body TirePressureTireBase tirePressureTire);

    /**
     * Returns a RemoteDiagnosticState for the new run. getDiagnosticState and cancelDiagnosticRun
     * then address that run by its diagnostic data id together with the serial number.
     */
    @Headers("analyticsName: Start new diagnostic run")
    @POST("units/{serialNo}/diagnostics")
    Call<RemoteDiagnosticState> startDiagnosticRun(@Path("serialNo") String serialNo);

    @Headers("analyticsName: Retrieve state of diagnostic run")
    @GET("units/{serialNo}/diagnostics/{diagnosticDataId}")
    Call<RemoteDiagnosticState> getDiagnosticState(@Path("diagnosticDataId") String diagnosticDataId, @Path("serialNo") String serialNo);

    @Headers("analyticsName: Cancel diagnostic run")
    @POST("units/{serialNo}/diagnostics/{diagnosticDataId}/cancel")
    Call<RemoteDiagnosticState> cancelDiagnosticRun(@Path("diagnosticDataId") String diagnosticDataId, @Path("serialNo") String serialNo);

    @Headers("analyticsName: Query Tariff Features")
    @GET("tarifffeatures/{serialNo}")
    Call<TariffFeatures> getTariffFeatures(@Path("serialNo") String serialNo);

    @Headers("analyticsName: Query Tariff Info")
    @GET("tariffs/{serialNo}")
    Call<TariffInfo> getTariffInfo(@Path("serialNo") String serialNo);

    /**
     * Posts a single TariffFeature but returns TariffFeatures, the same type the GET on this path
     * yields.
     */
    @Headers("analyticsName: Assign Tariff Feature")
    @POST("tarifffeatures/{serialNo}")
    Call<TariffFeatures> assignTariffFeature(@Path("serialNo") String serialNo, @Body TariffFeature featureActivations);

    @Headers("analyticsName: Query 'generation' of a vehicle")
    @GET("vehicles/{serialNo}/generation")
    Call<Generation> getGeneration(@Path("serialNo") String serialNo);

    @Headers("analyticsName: Update the 'generation' of a vehicle")
    @POST("vehicles/{serialNo}/generation")
    Call<Generation> updateGeneration(@Path("serialNo") String serialNo, @Body Generation generation);

    @Headers("analyticsName: Query Unit Info")
    @GET("units/{serialNo}/info")
    Call<UnitInfo> getUnitInfo(@Path("serialNo") String serialNo);
}
