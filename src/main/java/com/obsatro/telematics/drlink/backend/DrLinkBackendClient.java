/*
 * Retrofit definition of the installer backend's REST API. It covers the current user, unit
 * activation and exchange, handover, link access, service authorisation, firmware and vehicle data
 * lookups. Every method carries an analyticsName header, which AnalyticsInterceptor uses as the
 * label for timing and failure records and removes before sending. Paths are relative and resolved
 * against the client's base URL. Each method returns an unexecuted Call that the caller runs with
 * execute or enqueue.
 */
package com.obsatro.telematics.drlink.backend;

import com.obsatro.telematics.drlink.app.osctasks.OscFeedback;
import com.obsatro.telematics.drlink.backend.accesscontrol.BluetoothPin;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuthParameter;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceToken;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.PerformActivationParameterRest;
import com.obsatro.telematics.drlink.backend.activation.PerformRmaExchangeParameterRest;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.backend.activation.SimUnitMappingRest;
import com.obsatro.telematics.drlink.backend.activation.UnitActivationStateRest;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.can.Make;
import com.obsatro.telematics.drlink.backend.can.Model;
import com.obsatro.telematics.drlink.backend.firmware.LatestFirmware;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.me.PasswordChange;
import com.obsatro.telematics.drlink.backend.me.WebfleetUser;
import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;
import com.obsatro.telematics.drlink.backend.osc.OscSubTask;
import com.obsatro.telematics.drlink.backend.unitTypeMapping.UnitTypeMapping;
import com.obsatro.telematics.drlink.backend.vehicle.FuelSpec;
import com.obsatro.telematics.drlink.backend.version.BackendVersionInfo;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DrLinkBackendClient {

    @GET("me")
    @Headers("analyticsName: Check Authorisation")
    Call<WebfleetUser> getMeInfo();

    /**
     * Call<Void> methods return no body, so success is judged from the HTTP status alone.
     */
    @POST("me/changePassword")
    @Headers("analyticsName: Change password")
    Call<Void> changePassword(@Body PasswordChange passwordChange);

    /**
     * The manual comes back as a raw ResponseBody, which the caller must read and close itself.
     */
    @GET("installationManual")
    @Headers("analyticsName: Query Installation Instructions")
    Call<ResponseBody> getInstallationManual(@Query("vehicleGenerationNo") long vehicleGenerationId);

    @GET("version")
    @Headers("analyticsName: Query Backend Version Info")
    Call<BackendVersionInfo> getBackendVersionInfo();

    @GET("bluetoothpin")
    @Headers("analyticsName: Query Bluetooth Pin")
    Call<BluetoothPin> getBlueToothPin(@Query("linkaddr") String linkAddr);

    @POST("serviceauth")
    @Headers("analyticsName: Perform Service Auth")
    Call<ServiceAuth> performServiceAuth(@Body ServiceAuthParameter parameter);

    @GET("firmware/latest")
    @Headers("analyticsName: Query Latest Firmware")
    Call<LatestFirmware> getLatestFirmware();

    /**
     * All three query values are sent as given; a null value makes Retrofit leave that parameter
     * out of the URL.
     */
    @GET("servicetoken")
    @Headers("analyticsName: Query Service AppOAuthToken")
    Call<ServiceToken> getServiceToken(@Query("linkaddr") String linkAddr,@Query("deviceaddr") String deviceAddr, @Query("magic") String magic);

    /**
     * Retrofit URL-encodes path values such as the subtask id before substituting them into the
     * path.
     */
    @GET("osc/subtask/{subtaskid}")
    @Headers("analyticsName: Query Osc SubTask")
    Call<OscSubTask> getOscSubTask(@Path("subtaskid") String subTaskId, @Query("partnerId") String partnerId, @Query("cak") String cak);

    /**
     * The feedback request combines a path id, two query values and a body serialised by the
     * configured converter.
     */
    @POST("osc/subtask/{subtaskid}/feedback")
    @Headers("analyticsName: Send Osc SubTask Feedback")
    Call<Void> sendOscFeedback(@Path("subtaskid") String subTaskId, @Query("partnerId") String partnerId, @Query("cak") String cak, @Body OscFeedback oscFeedback);

    @GET("unitTypeMapping")
    @Headers("analyticsName: Query unitTypeMapping")
    Call<List<UnitTypeMapping>> getUnitTypeMapping();

    @GET("caks/{cak}/agreementvolumes")
    @Headers("analyticsName: Query Agreement Volumes")
    Call<CustomerAgreementVolumes> getCustomerAgreementVolumes(@Path("cak") String cak, @Query("serialNo") String serialNo);

    @GET("units/{serialNo}/activationstate")
    @Headers("analyticsName: Query Unit Activation State")
    Call<UnitActivationStateRest> getUnitActivationState(@Path("serialNo") String serialNo);

    /**
     * Activation is addressed by SIM number, while the status and mapping lookups are addressed by
     * unit serial number.
     */
    @POST("sims/{simNo}/activation")
    @Headers("analyticsName: Activate Unit")
    Call<Void> performActivation(@Path("simNo") String simSerialNo, @Body PerformActivationParameterRest parameter);

    @GET("units/{serialNo}/simunitmapping")
    @Headers("analyticsName: Query Sim Unit Mapping")
    Call<SimUnitMappingRest> getSimUnitMapping(@Path("serialNo") String exchangeSerialNo);

    @GET("caks/{cak}/exchangedevices")
    @Headers("analyticsName: Query Exchange Devices")
    Call<RmaDeviceList> getRmaDevices(@Path("cak") String cak, @Query("serialNoOfReplacement") String serialNoOfRma);

    @POST("sims/{simNo}/rma")
    @Headers("analyticsName: Exchange Rma Unit")
    Call<Void> performRma(@Path("simNo") String simNo, @Body PerformRmaExchangeParameterRest parameter);

    @GET("handover/{serialNo}")
    @Headers("analyticsName: Get handover date")
    Call<HandoverState> getHandoverState(@Path("serialNo") String serialNo);

    /**
     * This POST sends no request body; the serial number in the path alone identifies the unit,
     * and the updated state is returned.
     */
    @POST("handover/{serialNo}")
    @Headers("analyticsName: Set handover date")
    Call<HandoverState> setHandoverState(@Path("serialNo") String serialNo);

    /**
     * Both link-access calls send the given map as the request body. grantAccessForLink returns an
     * OAuthToken and is labelled in analytics as a foreign account token request.
     */
    @POST("linkaccess/{serialNo}/checkCak")
    @Headers("analyticsName: Check Cak")
    Call<Void> checkCakForLink(@Path("serialNo") String serialNo, @Body Map<String, String> forLinkGrant);

    @POST("linkaccess/{serialNo}")
    @Headers("analyticsName: Request foreign account OAuth token")
    Call<OAuthToken> grantAccessForLink(@Path("serialNo") String serialNo, @Body Map<String, String> forLinkGrant);
    
    @GET("makes")
    @Headers("analyticsName: Query 'makes' for vehicle generation selection (CAN)")
    Call<List<Make>> getMakes();

    @GET("models")
    @Headers("analyticsName: Query 'models' for vehicle generation selection (CAN)")
    Call<List<Model>> getModels(@Query("make") String make);

    /**
     * Any of the filter arguments may be null, in which case Retrofit omits that query parameter.
     * fuelType is turned into query text through Retrofit's string conversion.
     */
    @GET("generations")
    @Headers("analyticsName: Query 'generations' for vehicle generation selection (CAN)")
    Call<List<Generation>> getGenerations(@Query("make") String make, @Query("model") String model, @Query("manufacturedYear") Integer manufacturedYear, @Query("variant") String variant, @Query("fuelType") FuelType fuelType);

    /**
     * Retrofit rejects a null generationId with an IllegalArgumentException, because path values
     * must not be null.
     */
    @GET("generations/{generationId}/fuelSpecs")
    @Headers("analyticsName: Query 'generations/fuelSpecs' for vehicle specification")
    Call<List<FuelSpec>> getGenerationFuelSpecs(@Path("generationId") Long generationId);

}
