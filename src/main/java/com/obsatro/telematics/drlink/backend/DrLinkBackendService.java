package com.obsatro.telematics.drlink.backend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.net.MediaType;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.osctasks.OscFeedback;
import com.obsatro.telematics.drlink.backend.accesscontrol.BluetoothPin;
import com.obsatro.telematics.drlink.backend.accesscontrol.BluetoothPinParameter;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuth;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceAuthParameter;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceToken;
import com.obsatro.telematics.drlink.backend.accesscontrol.ServiceTokenParameter;
import com.obsatro.telematics.drlink.backend.activation.ActivationParameter;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.GetCustomerAgreementVolumesParameter;
import com.obsatro.telematics.drlink.backend.activation.PerformActivationParameterRest;
import com.obsatro.telematics.drlink.backend.activation.PerformRmaExchangeParameterRest;
import com.obsatro.telematics.drlink.backend.activation.RmaDeviceList;
import com.obsatro.telematics.drlink.backend.activation.RmaExchangeParameter;
import com.obsatro.telematics.drlink.backend.activation.SimUnitMappingRest;
import com.obsatro.telematics.drlink.backend.activation.UnitActivationStateRest;
import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.drlink.backend.camera.InsertCameraRequest;
import com.obsatro.telematics.drlink.backend.camera.LinkCameraRequest;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.can.Make;
import com.obsatro.telematics.drlink.backend.can.Model;
import com.obsatro.telematics.drlink.backend.common.RestErrorHandler;
import com.obsatro.telematics.drlink.backend.common.ResultWithError;
import com.obsatro.telematics.drlink.backend.diagnostics.RemoteDiagnosticState;
import com.obsatro.telematics.drlink.backend.firmware.LatestFirmware;
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.info.UnitInfo;
import com.obsatro.telematics.drlink.backend.installation.InstallationManual;
import com.obsatro.telematics.drlink.backend.installation.InstallationManualRest;
import com.obsatro.telematics.drlink.backend.me.PasswordChange;
import com.obsatro.telematics.drlink.backend.me.WebfleetUser;
import com.obsatro.telematics.drlink.backend.note.UnitResetOptions;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.OAuthTokenUtil;
import com.obsatro.telematics.drlink.backend.osc.OscSubTask;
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
import com.obsatro.telematics.drlink.backend.unitTypeMapping.UnitTypeMapping;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.FuelSpec;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.backend.version.BackendVersionInfo;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.internal.ServiceAuthLoginLevel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Supplier;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Where the actual calls to the backend are handled based on the type of request.
 */
public class DrLinkBackendService {
	/**
	 * Sent as the SIM number when an activation or RMA request carries none, so the client call
	 * always gets a non-null SIM argument.
	 */
	private static final String UNKNOWN_SIM = "unknown";

	private static final Logger Log = Logger.getLogger(DrLinkBackendService.class);

	private final DrLinkExecutorService executorService;

	private final ObjectMapper objectMapper;

	/**
	 * Not final because setDrLinkBackendClient can replace it after construction. Async tasks read
	 * this field when they run, not when they are submitted.
	 */
	private DrLinkBackendClient drLinkBackendClient;

	private final DrLinkForeignResourcesBackendClient drLinkForeignResourcesBackendClient;

	private final RestErrorHandler restErrorHandler;

	private final OAuthTokenUtil tokenUtil;

	public DrLinkBackendService(final DrLinkExecutorService executorService,
			final ObjectMapper objectMapper,
			final DrLinkBackendClient backendClient,
			final DrLinkForeignResourcesBackendClient backendClientForeignResources,
			final RestErrorHandler errorHandler) {
		this.executorService = executorService;
		this.objectMapper = objectMapper;
		this.drLinkBackendClient = backendClient;
		this.drLinkForeignResourcesBackendClient = backendClientForeignResources;
		this.restErrorHandler = errorHandler;

		// Created here rather than injected, so every service instance has its own token util.
		this.tokenUtil = new OAuthTokenUtil();
	}

	/**
	 * Replaces the client used by all later DrLink backend calls. The foreign resources client is
	 * fixed at construction and is not affected.
	 */
	public void setDrLinkBackendClient(final DrLinkBackendClient incomingDrLinkBackendClient) {
		this.drLinkBackendClient = incomingDrLinkBackendClient;
	}

	//----------------------------------------------------------------------------------------------

	/**
	 * Send activation parameters to the backend
	 * @param parameter {@link ActivationParameter}
	 */
	public void performActivation(final ActivationParameter parameter) {
		// The SIM number is not part of this body. It is passed to the client as a separate
		// argument.
		final PerformActivationParameterRest restParameter = new PerformActivationParameterRest(parameter
				.serialNo,
				parameter.tariff,
				parameter.contractNo,
				parameter.vehicleType,
				parameter.licensePlate,
				parameter.cak,
				parameter.odometer,
				parameter.vehicleGenerationId,
				parameter.oscSubTaskId,
				parameter.oscPartnerMappingId,
				parameter.vin,
				parameter.bluetoothName,
				parameter.dak);
		// A null SIM is replaced by the "unknown" marker rather than passed on as null.
		String simNo = parameter.simNo == null ? UNKNOWN_SIM : parameter.simNo;
		try {
			getResult(drLinkBackendClient.performActivation(simNo, restParameter));
		}
		catch (ErrorCodeRuntimeException exception) {
			// A repeated activation counts as success. It is only logged, so callers can retry
			// activation without special handling. Every other error code still propagates.
			if (exception.getErrorCode() == DrLinkErrorCode.ACTIVATION_ALREADY_PERFORMED) {
				Log.warn("Activation for '" + parameter + "' was already performed, skipping.");
			}
			else {
				throw exception;
			}
		}
	}

	/**
	 * Perform the rma re-activation
	 * @param parameter
	 */
	public void performRmaExchange(final RmaExchangeParameter parameter) {
		final PerformRmaExchangeParameterRest restParameter =
				new PerformRmaExchangeParameterRest(parameter.getSerialNoNewDevice(),
						parameter.getSerialNoOldDevice(),
						parameter.getCak(),
						parameter.getDak());
		// Only the new device's SIM is sent; a null value falls back to the "unknown" marker, as
		// in performActivation.
		String simNo =
				parameter.getSimNoNewDevice() == null ? UNKNOWN_SIM : parameter.getSimNoNewDevice();
		try {
			getResult(drLinkBackendClient.performRma(simNo, restParameter));
		}
		catch (ErrorCodeRuntimeException e) {
			// Same rule as performActivation: an already performed exchange is logged and
			// swallowed, and every other error is rethrown.
			if (e.getErrorCode() != DrLinkErrorCode.ACTIVATION_ALREADY_PERFORMED) {
				throw e;
			}
			else {
				Log.warn("Activation (RMA) for '" + parameter + "' was already performed, skipping.");
			}
		}
	}

	/**
	 * Get customer agreement volumes
	 *
	 * @param parameter {@link GetCustomerAgreementVolumesParameter}
	 * @return {@link CustomerAgreementVolumes}
	 */
	public CustomerAgreementVolumes getCustomerAgreementVolumes(final GetCustomerAgreementVolumesParameter parameter) {
		return getResult(drLinkBackendClient.getCustomerAgreementVolumes(parameter.cak, parameter
				.serialNo));
	}

	/**
	 * Get RMA devices
	 * @param cak
	 * @param serialNo
	 * @return {@link RmaDeviceList}
	 */
	public RmaDeviceList getRmaDevices(final String cak, final String serialNo) {
		return getResult(drLinkBackendClient.getRmaDevices(cak, serialNo));
	}

	/**
	 * Get the bluetooth PIN by using the link bt parameter.
	 *
	 * @param parameter {@link BluetoothPinParameter}
	 * @return {@link BluetoothPin}
	 */
	public BluetoothPin getBluetoothPin(final BluetoothPinParameter parameter) {
		return getResult(drLinkBackendClient.getBlueToothPin(parameter.btAddrLink));
	}

	/**
	 * Get the service token for the provided info.
	 *
	 * @param parameter {@link ServiceTokenParameter}
	 * @return {@link ServiceToken}
	 */
	public ServiceToken getServiceToken(final ServiceTokenParameter parameter) {
		return getResult(drLinkBackendClient.getServiceToken(parameter.btAddrLink, parameter
				.btAddrDevice, parameter.magic));
	}

	/**
	 * Check webfleet credentials.
	 *
	 * @param allowAuthFailure if true, ErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED will not be a cause for an exception
	 * @return if credentials are succesfull, a WebfleetUser will be returned, otherwise, null will be returned
	 */
	public WebfleetUser validateAuthorisation(final boolean allowAuthFailure) {
		// When allowAuthFailure is true, the flag is passed to the error handler and the
		// authentication-failed code also leads to a null return. Any other code is rethrown
		// whatever the flag.
		try {
			final Call<WebfleetUser> meCall = drLinkBackendClient.getMeInfo();
			final Response<WebfleetUser> meResponse = getResponse(meCall, allowAuthFailure);
			// The body is returned as is, so null can also come from a successful response that
			// has no body.
			return meResponse.body();
		}
		catch(final ErrorCodeRuntimeException exception) {
			if(allowAuthFailure && exception.getErrorCode() == DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED) {
				return null;
			}
			else {
				throw exception;
			}
		}
	}

	/**
	 * Get the configuration for an existing device
	 * @param serialNo the serialNo of the current existing device
	 * @return {@link UnitConfig}
	 */
	public UnitConfig queryUnitConfig(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getUnitConfig(serialNo));
	}

	/**
	 * Update the device configuration
	 * @param serialNo the unit serialNo of the current existing device
	 * @param unitConfig the unit configuration with all the data
	 * @return a {@link UnitConfig}
	 */
	public UnitConfig updateUnitConfig(final String serialNo, final UnitConfig unitConfig) {
		return getResult(drLinkForeignResourcesBackendClient.updateUnitConfig(serialNo, unitConfig));
	}

	/**
	 * Update the unit driverlist to the Webfleet backend
	 * @param serialNo the unit serial no
	 */
	public void sendDriverList(final String serialNo) {
		getResult(drLinkForeignResourcesBackendClient.sendDeviceList(serialNo));
	}

	/**
	 * Get the last known position of the unit
	 * @param serialNo the unit serial number
	 * @return {@link UnitPosition}
	 */
	public UnitPosition getPositionOfDevice(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getPositionOfDevice(serialNo));
	}

	/**
	 * Force a position update.
	 *
	 * @param serialNoDevice the serial number of the device
	 */
	public void forcePositionUpdate(final String serialNoDevice) {
		getResult(drLinkForeignResourcesBackendClient.forcePositionUpdate(serialNoDevice));
	}

	/**
	 * Change my DrLink password.
	 *
	 * @param passwordChange {@link PasswordChange}
	 */
	public void changePassword(final PasswordChange passwordChange) {
		getResult(drLinkBackendClient.changePassword(passwordChange));
	}

	/**
	 * Grant a token on the link device.
	 *
	 * @param serialNoDevice the serial no of the unit
	 * @param parameters parameters needed for the grantAccess.
	 * @return {@link ForeignResourcesOAuthToken}
	 */
	public ForeignResourcesOAuthToken grantAccessForLink(final String serialNoDevice, Map<String, String> parameters) {
		// The backend token is wrapped together with the serial number and the request parameters
		// it was granted for.
		final OAuthToken oauthToken = getResult(drLinkBackendClient.grantAccessForLink(serialNoDevice, parameters));
		return tokenUtil.createForeignResourceToken(oauthToken, serialNoDevice, parameters);
	}


	/**
	 * The grant call runs on the parallel executor. The token conversion in thenApply runs on
	 * whichever thread completes that stage. A backend error completes the future exceptionally,
	 * and the conversion is then skipped.
	 */
	public CompletableFuture<ForeignResourcesOAuthToken> grantAccessForLinkAsync(final String serialNoDevice, Map<String, String> parameters) {
		return getResultAsync(() -> drLinkBackendClient.grantAccessForLink(serialNoDevice, parameters))
				.thenApply(oAuthToken -> {
					ForeignResourcesOAuthToken foreignResourcesOAuthToken
							= tokenUtil.createForeignResourceToken(oAuthToken, serialNoDevice, parameters);
					return foreignResourcesOAuthToken;
				});
	}

	/**
	 * Get the vehicle details of the link device
	 *
	 * @param serialNoDevice the serial no of the unit
	 * @return {@link VehicleDetail}
	 */
	public VehicleDetail getVehicleDetail(final String serialNoDevice) {
		return getResult(drLinkForeignResourcesBackendClient.getVehicleDetails(serialNoDevice));
	}

	/**
	 * Update the vehicle details
	 *
	 * @param serialNoDevice the serial no of the unit
	 * @param vehicleDetail {@link VehicleDetail}
	 * @return a result with an error in it or a result with a vehicleInfo object in it.
	 */
	public ResultWithError<VehicleDetail> updateVehicleDetail(final String serialNoDevice, final VehicleDetail vehicleDetail) {
		// The caller must check the returned wrapper for an error, because it holds either a
		// result or an error.
		return getResult(drLinkForeignResourcesBackendClient.updateVehicleDetails(serialNoDevice, vehicleDetail));
	}

	public LatestFirmware getLatestFirmware() {
		return getResult(drLinkBackendClient.getLatestFirmware());
	}

	public BackendVersionInfo getBackendVersionInfo() {
		return getResult(drLinkBackendClient.getBackendVersionInfo());
	}
	//----------------------------------------------------------------------------------------------


	/**
	 * Get the tariff features assigned for given unit.
	 *
	 * @param serialNo the serialNo of the unit
	 * @return {@link TariffFeatures} with assigned tariff features
	 */
	public TariffFeatures getTariffFeatures(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getTariffFeatures(serialNo));
	}

	/**
	 * Assigns the given Tariff feature to the Device specified by the given serial number.
	 *
	 * @param serialNo the serial number of the unit
	 * @param feature the tariff feature to be assigned
	 * @return the list of assigned tariff features to the unit
	 */
	public TariffFeatures assignTariffFeatures(final String serialNo, final TariffFeature feature) {
		return this.getResult(this.drLinkForeignResourcesBackendClient.assignTariffFeature(serialNo, feature));
	}

	/**
	 * Get the tariff info for the provided unit
	 *
	 * @param serialNo the serialNo of the unit
	 * @return {@link TariffInfo}
	 */
	public TariffInfo getTariffInfo(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getTariffInfo(serialNo));
	}

	/**
	 * Get the current simcard to unit mapping
	 *
	 * @param icc the Sim card identifier
	 * @return {@link SimUnitMappingRest}
	 */
	public SimUnitMappingRest getSimUnitMapping(final String icc) {
		return getResult(drLinkBackendClient.getSimUnitMapping(icc));
	}

	/**
	 * Get the activation status of the unit.
	 *
	 * @param serialNo the serialNo of the unit
	 * @return {@link UnitActivationStateRest}
	 */
	public UnitActivationStateRest getUnitActivationState(final String serialNo) {
		return getResult(drLinkBackendClient.getUnitActivationState(serialNo));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Get the available Makes; car brands like Volkswagen, Toyota and BMW etc
	 *
	 * @return a list of {@link Make}
	 */
	public List<Make> getMakes() {
		return getResult(drLinkBackendClient.getMakes());
	}

	/**
	 * Gets the vehicle generation of the unit with the provided serial number
	 *
	 * @param serialNo the serial number of the unit
	 * @return a vehicle generation for the unit; may be null if no generation is available
	 */
	public Generation getGeneration(final String serialNo) {
		// A missing vehicle generation is an expected state here: that one error code becomes a
		// null return, and all other codes propagate.
		try {
			return getResult(drLinkForeignResourcesBackendClient.getGeneration(serialNo));
		}
		catch(final ErrorCodeRuntimeException exception) {
			if(exception.getErrorCode() != DrLinkErrorCode.VEHICLE_GENERATION_MISSING) {
				throw exception;
			}
		}

		return null;
	}

	/**
	 * Assigns the given vehicle generation to the unit specified by the given serial number
	 *
	 * @param serialNo the serial number of the unit
	 * @param generationId the generation to use for the specified unit
	 * @return the generation returned by the backend
	 */
	public Generation updateGeneration(final String serialNo, final Generation generationId) {
		return this.getResult(
				this.drLinkForeignResourcesBackendClient.updateGeneration(serialNo, generationId));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Get the models for the given car brand (make).
	 *
	 * @param cak the cak selected of the make
	 * @return a list with {@link Model} objects
	 */
	public List<Model> getModels(final String cak) {
		return getResult(drLinkBackendClient.getModels(cak));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Get generations for the provided search criteria
	 *
	 * @param makeId the make (car brand) identifier of the make
	 * @param modelId the model (e.g. E60) of the make
	 * @param year the year of the car
	 * @param brand the brand of the car
	 * @param fuelType the fuel type
	 * @return a search result from the backend
	 */
	public List<Generation> getGenerations(final String makeId, final String modelId,
			final Integer year, final String brand, final FuelType fuelType) {
		return getResult(drLinkBackendClient.getGenerations(makeId, modelId, year, brand, fuelType));
	}


	/**
	 * Get the fuel specs of the given vehicle generation
	 * @param generationId
	 * @return a list of {@link FuelSpec}
	 */
	public List<FuelSpec> getGenerationFuelSpecs(final Long generationId) {
		return getResult(drLinkBackendClient.getGenerationFuelSpecs(generationId));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Get the installation manual for the provided cak. A PDF response is returned as raw bytes,
	 * otherwise the response is read as a media identifier.
	 *
	 * @param cak the cak to be used for filtering
	 * @return {@link InstallationManual}
	 */
	public InstallationManual getInstallationManual(final long cak) {
		try {
			// The body is requested as a raw ResponseBody because its format is only known from
			// the Content-Type header.
			final Call<ResponseBody> backendCall = drLinkBackendClient.getInstallationManual(cak);
			final Response<ResponseBody> backendResponse = getResponse(backendCall);

			InstallationManual installationManual;
			final String contentTypeString = backendResponse.body().contentType().toString();
			// Parameters are dropped before the check, so the PDF branch is taken for
			// application/pdf with or without parameters such as a charset. A wildcard range goes
			// to the JSON branch.
			final MediaType contentType = MediaType.parse(contentTypeString);
			// bytes() reads the whole body into memory and consumes it. The body can be read only
			// once, so both branches share this array.
			final byte[] responseBody = backendResponse.body().bytes();
			if (contentType.withoutParameters().is(MediaType.PDF)) {
				installationManual = new InstallationManual(responseBody);
			}
			else {
				// Any non-PDF response is parsed as JSON. Only its media identifier is kept.
				final InstallationManualRest installationManualRest = objectMapper.readValue(responseBody,
						InstallationManualRest.class);
				installationManual = new InstallationManual(installationManualRest.mediaIdentifier);
			}
			return installationManual;
		}
		catch(JsonProcessingException jsonProcessingException) {
			throw new ErrorCodeRuntimeException(DrLinkErrorCode.INSTALLATION_INSTRUCTION_NOT_AVAILABLE,
					jsonProcessingException.getMessage(), jsonProcessingException);
		}
		catch (IOException io) {
			throw new ErrorCodeRuntimeException(DrLinkErrorCode.GENERAL_BACKEND, io.getMessage(), io);
		}
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Perform service authorisation to the backend. The DIAGNOSIS level uses the DrLink backend,
	 * every other level the foreign resources backend.
	 *
	 * @param parameters {@link ServiceAuthParameter}
	 * @return {@link ServiceAuth}
	 */
	public ServiceAuth performServiceAuth(final ServiceAuthParameter parameters, final ServiceAuthLoginLevel authLevel) {
		// authLevel must not be null, because equals is called on it. Only DIAGNOSIS goes to the
		// DrLink backend; every other level goes to the foreign resources backend.
		if (authLevel.equals(ServiceAuthLoginLevel.DIAGNOSIS)) {
			final Call<ServiceAuth> backendCall = drLinkBackendClient.performServiceAuth(parameters);
			return getResult(backendCall);
		}
		else {
			final Call<ServiceAuth> backendCall = drLinkForeignResourcesBackendClient.performServiceAuth(parameters);
			return getResult(backendCall);
		}
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Get the unit info (Assigned car, position, etc)
	 *
	 * @return {@link UnitInfo}
	 */
	public UnitInfo getUnitInfo(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getUnitInfo(serialNo));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Start diagnostic run
	 * @param serialNo
	 * @return DiagnosticState
	 */
	public RemoteDiagnosticState startDiagnosticRun(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.startDiagnosticRun(serialNo));
	}

	/**
	 * Get the diagnostic data
	 * @param serialNo
	 * @return Diagnostic Trouble Code related information
	 */
	public RemoteDiagnosticState getDiagnosticData(final String serialNo, final String diagnosticRunId) {
		// The client takes the run id first and the serial number second, the reverse of this
		// method's parameter order.
		return getResult(drLinkForeignResourcesBackendClient.getDiagnosticState(diagnosticRunId, serialNo));
	}

	/**
	 * Stop diagnostic run
	 * @param serialNo
	 * @return DiagnosticState
	 */
	public CompletableFuture<RemoteDiagnosticState> stopDiagnosticRunAsync(final String serialNo, final String diagnosticRunId) {
		// The client takes the run id before the serial number. The call runs on the parallel
		// executor, and a failure completes the returned future exceptionally.
		return getResultAsync(() -> drLinkForeignResourcesBackendClient.cancelDiagnosticRun(diagnosticRunId, serialNo));
	}

	/**
	 * Get the osc subtask.
	 *
	 * @param cak the cak of the subtask
	 * @param oscTaskId the osc task id
	 * @param subTaskId the osc subtask id
	 * @return object representing the osc subtask
	 */
	public OscSubTask getOscSubTask(final String cak, final String oscTaskId, final String subTaskId) {
		return getResult(drLinkBackendClient.getOscSubTask(cak, oscTaskId, subTaskId));
	}

	/**
	 * Reset the unit with the provided serial
	 * @param serialNo
	 */
	public void resetUnit(final String serialNo, final UnitResetOptions unitResetOptions) {
		getResult(drLinkForeignResourcesBackendClient.resetUnit(serialNo, unitResetOptions));
	}

	/**
	 * Get the RMA state
	 *
	 * @param serialNoOld
	 * @return
	 */
	public RmaState getRmaState(final String serialNoOld) {
		return getResult(drLinkForeignResourcesBackendClient.getRmaState(serialNoOld));
	}

	/**
	 * Set the RMA state
	 *
	 * @param serialNoOld
	 * @return
	 */
	public RmaState setRmaState(final String serialNoOld, final RmaState rmaState) {
		return getResult(drLinkForeignResourcesBackendClient.setRmaState(serialNoOld, rmaState));
	}

	/**
	 * Send the feedback to the backend
	 * @param cak
	 * @param oscTaskId
	 * @param oscSubTaskId
	 */
	public void sendOscFeedback(final String cak, final String oscTaskId, final String oscSubTaskId, final OscFeedback oscFeedback) {
		getResult(drLinkBackendClient.sendOscFeedback(cak, oscTaskId, oscSubTaskId, oscFeedback));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Configure tire pressure of a unit
	 * @param serialNo
	 * @param chassis
	 * @return a TirePressureChassis object
	 */
	public TirePressureChassis configureTirePressureChassis(final String serialNo, final TirePressureChassis chassis) {
		return getResult(drLinkForeignResourcesBackendClient.configureTirePressureChassis(serialNo, chassis));
	}

	/**
	 * Query tire pressure of a unit
	 * @param serialNo
	 * @return a  TirePressureChassis object
	 */
	public TirePressureChassis queryTirePressureChassis(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.queryTirePressureChassis(serialNo));
	}

	/**
	 * Retrieve tire information
	 * @param serialNo
	 * @param tireId
	 * @return a TirePressureTire object
	 */
	public TirePressureTire getTire(final String serialNo, final String tireId) {
		// The client takes the tire id before the serial number, the reverse of this method's
		// parameters.
		return getResult(drLinkForeignResourcesBackendClient.getTire(tireId, serialNo));
	}

	/**
	 * Update tire information
	 * @param serialNo
	 * @param tireId tireId
	 * @param tire
	 * @return TirePressureTire object
	 */
	public TirePressureTire updateTire(final String serialNo, final String tireId, final TirePressureTireBase tire) {
		// The argument order is tire id, serial number, then body, unlike this method's signature.
		return getResult(drLinkForeignResourcesBackendClient.updateTire(tireId, serialNo, tire));
	}

	/**
	 * Configure tire pressure sensor
	 * @param serialNo
	 * @param sensorId
	 * @return TireDataServiceSensor object
	 */
	public TireDataServiceSensor configureTirePressureSensor(final String serialNo, final String sensorId) {
		return getResult(drLinkForeignResourcesBackendClient.configureTirePressureSensor(serialNo, sensorId));
	}

	/**
	 * Retrieve the specified tire pressure sensor of a unit
	 * @param serialNo
	 * @param sensorId
	 * @return TireDataServiceSensor object
	 */
	public TireDataServiceSensor getTirePressureSensor(final String serialNo, final String sensorId) {
		return getResult(drLinkForeignResourcesBackendClient.getTirePressureSensor(serialNo, sensorId));
	}

	/**
	 * Create tire pressure sensor receivers for a unit
	 * @param serialNo
	 * @param sensorReceivers
	 */
	public List<TirePressureSensorReceiver> createSensorReceiver(final String serialNo, final List<TirePressureSensorReceiver> sensorReceivers) {
		return getResult(drLinkForeignResourcesBackendClient.createSensorReceivers(serialNo, sensorReceivers));
	}

	/**
	 * Query tire pressure sensor receivers of a unit
	 * @param serialNo
	 * @return List of TirePressureSensorReceiver objects
	 */
	public List<TirePressureSensorReceiver> getSensorReceiver(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getSensorReceivers(serialNo));
	}

	public TireAssetActivation getTireAssetActivationById(final String sensorId) {
		return getResult(drLinkForeignResourcesBackendClient.getTireAsset(sensorId));
	}

	public TireAssetActivation insertTireAssetActivation(final InsertTireAssetRequest tireAsset) {
		return getResult(drLinkForeignResourcesBackendClient.insertTireAsset(tireAsset));
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Retrieves the unit type mapping list of link units that have dependencies with transceiver
	 * unit types.
	 *
	 * @return UnitTypeMapping list
	 */
	public List<UnitTypeMapping> getUnitTypeMapping() {
		return getResult(this.drLinkBackendClient.getUnitTypeMapping());
	}


	/**
	 * Get all unit inputs
	 */
	public List<Input> getUnitInputs(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getInputs(serialNo));
	}

	/**
	 * Get all unit outputs
	 */
	public List<Output> getUnitOutputs(final String serialNo) {
		return getResult(drLinkForeignResourcesBackendClient.getOutputs(serialNo));
	}

	/**
	 * Send switch output on command to unit
	 */
	public void switchOutputOn(final String serialNo, final Integer outputId) {
		// The body is discarded. getResult is called so that backend errors still surface as
		// exceptions.
		getResult(drLinkForeignResourcesBackendClient.switchOutputOn(serialNo, outputId));
	}

	/**
	 * Send switch output off command to unit
	 */
	public void switchOutputOff(final String serialNo, final Integer outputId) {
		getResult(drLinkForeignResourcesBackendClient.switchOutputOff(serialNo, outputId));
	}

	//-------------------------------------------------------------------------------------------

	public CompletableFuture<List<Camera>> getCamerasAsync(final String serialNo, Boolean linkSources) {
		// linkSources is passed through unchanged, including null.
		return getResultAsync(() -> drLinkForeignResourcesBackendClient.getCameras(serialNo, linkSources));
	}

	public CompletableFuture<Camera> insertCameraAsync(InsertCameraRequest request) {
		return getResultAsync(() -> drLinkForeignResourcesBackendClient.insertCamera(request));
	}

	public CompletableFuture<Camera> linkCameraAsync(String cameraId, LinkCameraRequest linkRequest) {
		return getResultAsync(() -> drLinkForeignResourcesBackendClient.linkCamera(cameraId, linkRequest));
	}

	public CompletableFuture<Camera> unlinkCameraAsync(String cameraId) {
		return getResultAsync(() -> drLinkForeignResourcesBackendClient.unlinkCamera(cameraId));
	}

	/**
	 * Check CAK of device
	 * @param serialNo | serialno of device
	 * @param parameters | parameters maps of cak, dak
	 */
	public void checkCak(final String serialNo, final Map<String, String> parameters) {
		// Any result is discarded. Only an error from the error handler signals a failed check.
		getResult(drLinkBackendClient.checkCakForLink(serialNo, parameters));
	}

	public HandoverState setHandoverState(final String serialNo) {
		return this.getResult(this.drLinkBackendClient.setHandoverState(serialNo));
	}

	public HandoverState getHandoverState(final String serialNo) {
		return this.getResult(this.drLinkBackendClient.getHandoverState(serialNo));
	}
	//-------------------------------------------------------------------------------------------

	private <T> T getResult(final Call<T> call) {
		final Response<T> response = getResponse(call);
		return response.body();
	}

	/**
	 * Authentication failure is never allowed on this path, so every error reaches the caller as
	 * an exception.
	 */
	private <T> Response<T> getResponse(final Call<T> call) {
		return getResponse(call, false);
	}
	/**
	 * The single place where calls are executed. allowAuthFailure is passed on to the error
	 * handler unchanged.
	 */
	private <T> Response<T> getResponse(final Call<T> call, final boolean allowAuthFailure) {
		return restErrorHandler.executeAndHandleErrors(call, allowAuthFailure);
	}

	/**
	 * The Call is created through the supplier inside the executor task, so it is both built and
	 * executed on a parallel executor thread. An exception thrown by getResult completes the
	 * future exceptionally instead of reaching the caller.
	 */
	private <T> CompletableFuture<T> getResultAsync(final Supplier<Call<T>> supplier) {
		return CompletableFuture.supplyAsync(() -> getResult(supplier.get()), executorService.getParallelExecutor());
	}
}
