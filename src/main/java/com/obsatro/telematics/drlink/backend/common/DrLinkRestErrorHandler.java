/*
 * Turns Retrofit responses and failures into ErrorCodeRuntimeException values carrying a
 * DrLinkErrorCode, for blocking calls and for calls that complete a CompletableFuture. An
 * unsuccessful response has its error body parsed as JSON. A numeric errorCode attribute is mapped
 * through a switch; when that attribute is missing, the error_description text is matched against
 * known auth-server messages. An authentication failure triggers the login-failed callback unless
 * the installer is authenticated. IO errors and errors without a code become GENERAL_BACKEND, and
 * an unparseable body becomes ERROR_PARSING_BACKEND.
 */
package com.obsatro.telematics.drlink.backend.common;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;

import java.io.IOException;

import java9.util.concurrent.CompletableFuture;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DrLinkRestErrorHandler implements RestErrorHandler {

  private static final Logger Log = Logger.getLogger(DrLinkRestErrorHandler.class);
  /**
   * JSON attribute whose integer value selects the DrLinkErrorCode in toErrorCodeRuntimeException.
   */
  private static final String ERROR_CODE_ATTRIBUTE = "errorCode";
  private static final String TRACE_ID_ATTRIBUTE = "traceId";

  /**
   * Compared for exact equality with error_description, and only when no errorCode is present.
   */
  private static final String AUTH_SERVER_ERROR_WRONG_CREDENTIALS = "Bad credentials";
  private static final String AUTH_SERVER_ERROR_USER_BLOCKED = "User account is locked";

  /**
   * Notified by handleLoginErrors on authentication failures for a non-installer session.
   */
  private final LoginFailedHandler loginFailedHandler;

  public DrLinkRestErrorHandler(LoginFailedHandler loginFailedHandler) {
    this.loginFailedHandler = loginFailedHandler;
  }

  @Override
  public <T> Response<T> executeAndHandleErrors(Call<T> call, boolean installerAuthenticated)
      throws ErrorCodeRuntimeException {
    try {
      // Coded errors from processResponse pass through handleLoginErrors, so the callback fires
      // before the rethrow.
      return processResponse(call.execute());
    } catch (ErrorCodeRuntimeException e) {
      throw handleLoginErrors(installerAuthenticated, e);
    } catch (IOException e) {
      // Network or IO failure from execute itself; an IOException while reading the error body is
      // already caught inside processResponse.
      throw new ErrorCodeRuntimeException(DrLinkErrorCode.GENERAL_BACKEND, e.getMessage(), e);
    }
  }

  @Override
  public <T> void handleResponse(Response<T> response,
      CompletableFuture<? super T> future,
      boolean installerAuthenticated)
      throws ErrorCodeRuntimeException {
    try {
      // A successful response completes the future with its body, which may be null.
      future.complete(processResponse(response).body());
    } catch (ErrorCodeRuntimeException e) {
      // The exception is not rethrown here; handleException completes the future exceptionally
      // instead.
      handleException(e, future, installerAuthenticated);
    }
  }

  @Override
  public <T> void handleException(Throwable error, CompletableFuture<? super T> future,
      boolean installerAuthenticated) throws ErrorCodeRuntimeException {
    // Coded errors keep their code; any other Throwable is wrapped as GENERAL_BACKEND with its
    // message.
    if (error instanceof ErrorCodeRuntimeException) {
      future.completeExceptionally(
          handleLoginErrors(installerAuthenticated, (ErrorCodeRuntimeException) error));
    } else {
      future.completeExceptionally(
          new ErrorCodeRuntimeException(DrLinkErrorCode.GENERAL_BACKEND, error.getMessage(),
              error));
    }
  }

  private <T> Response<T> processResponse(Response<T> response)
      throws ErrorCodeRuntimeException {
    try {
      // Retrofit counts only 2xx status codes as successful; anything else is turned into a coded
      // exception.
      if (!response.isSuccessful()) {
        throw toErrorCodeRuntimeException(response.errorBody().string());
      }
      return response;
    } catch (IOException e) {
      throw new ErrorCodeRuntimeException(DrLinkErrorCode.GENERAL_BACKEND, e.getMessage(), e);
    }
  }

  private ErrorCodeRuntimeException handleLoginErrors(boolean installerAuthenticated,
      ErrorCodeRuntimeException error) {
    // Installer-authenticated calls never trigger the callback, even on an authentication failure.
    if (error.getErrorCode() == DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED
        && !installerAuthenticated) {
      loginFailedHandler.onLoginFailed();
    }
    // Returns the same instance so callers can throw it or complete the future with it.
    return error;
  }

  private ErrorCodeRuntimeException toErrorCodeRuntimeException(String errorContent) {
    try {
      JSONObject json = new JSONObject(errorContent);
      // traceId stays null when the attribute is absent and is carried into every coded exception
      // below.
      String traceId = json.optString(TRACE_ID_ATTRIBUTE, null);
      DrLinkErrorCode code;
      // A missing attribute reads as 0, so 0 means no backend error code and leads to the text
      // checks.
      int errorCode = json.optInt(ERROR_CODE_ATTRIBUTE, 0);
      // Example: {"error_description":"Bad credentials"} has no errorCode, so 0 matches here and
      // WRONG_CREDENTIALS is returned without logging.
      if (errorCode == 0
          && AUTH_SERVER_ERROR_WRONG_CREDENTIALS
          .equals(json.optString("error_description", null))) {
        return new ErrorCodeRuntimeException(traceId, DrLinkErrorCode.WRONG_CREDENTIALS);
      } else if (errorCode == 0
          && AUTH_SERVER_ERROR_USER_BLOCKED
          .equals(json.optString("error_description", null))) {
        return new ErrorCodeRuntimeException(traceId, DrLinkErrorCode.USER_BLOCKED);
      }
      // Example: errorCode 10 maps to DR_LINK_BACKEND_AUTHENTICATION_FAILED, the only code
      // handleLoginErrors reacts to. Any unlisted value, including 0 with an unmatched
      // description, falls to GENERAL_BACKEND.
      switch (errorCode) {
        case 2:
          code = DrLinkErrorCode.CAK_UNKNOWN_IN_BACKEND;
          break;
        case 4:
          code = DrLinkErrorCode.ACTIVATION_ALREADY_PERFORMED;
          break;
        case 10:
          code = DrLinkErrorCode.DR_LINK_BACKEND_AUTHENTICATION_FAILED;
          break;
        case 42:
          code = DrLinkErrorCode.LINK_ACCESS_DENIED_CAK_REQUIRED;
          break;
        // Codes 40 and 32 both map to LINK_ACCESS_REVOKED.
        case 40:
          code = DrLinkErrorCode.LINK_ACCESS_REVOKED;
          break;
        case 41:
          code = DrLinkErrorCode.LINK_NOT_ACTIVATED;
          break;
        case 26:
          code = DrLinkErrorCode.VEHICLE_GENERATION_MISSING;
          break;
        case 27:
          code = DrLinkErrorCode.OSC_SUBTASK_ID_MISSING;
          break;
        case 28:
          code = DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_OSC;
          break;
        case 29:
          code = DrLinkErrorCode.OSC_SUBTASK_NOT_FOUND_IN_WF;
          break;
        case 30:
          code = DrLinkErrorCode.OSC_PARTNER_ID_MISMATCH;
          break;
        case 32:
          code = DrLinkErrorCode.LINK_ACCESS_REVOKED;
          break;
        case 34:
          code = DrLinkErrorCode.OSC_SUB_TASK_WRONG_STATE;
          break;
        case 36:
          code = DrLinkErrorCode.TIRE_PRESSURE_UNKNOWN_CHASSIS;
          break;
        case 37:
          code = DrLinkErrorCode.TIRE_PRESSURE_SENSOR_NOT_UNIQUE;
          break;
        case 38:
          code = DrLinkErrorCode.TIRE_PRESSURE_SENSOR_UNKNOWN;
          break;
        case 39:
          code = DrLinkErrorCode.TIRE_PRESSURE_SENSOR_ALREADY_ASSIGNED;
          break;
        case 48:
          code = DrLinkErrorCode.TIRE_PRESSURE_SENSOR_RECEIVER_ALREADY_IN_USE;
          break;
        case 17:
          code = DrLinkErrorCode.CAK_MISMATCH;
          break;
        case 33:
          code = DrLinkErrorCode.PASSWORD_RULE_VIOLATION;
          break;
        case 31:
          code = DrLinkErrorCode.USER_OR_PASSWORD_INVALID;
          break;
        case 35:
          code = DrLinkErrorCode.NEW_PASSWORD_IDENTICAL_TO_EXISTING_PASSWORD;
          break;
        case 18:
          code = DrLinkErrorCode.GEOCODING_ERROR_UPSTREAM_SYSTEM_NOT_AVAILABLE;
          break;
        case 19:
          code = DrLinkErrorCode.GEOCODING_ERROR_PARSING_ERROR;
          break;
        case 20:
          code = DrLinkErrorCode.GEOCODING_POSITION_NOT_AVAILABLE;
          break;
        case 21:
          code = DrLinkErrorCode.UNABLE_TO_EXECUTE_COMMAND;
          break;
        default:
          code = DrLinkErrorCode.GENERAL_BACKEND;
          break;
      }
      // Only the switch path logs the body; the two auth-message branches return before this line.
      Log.debug("Error while executing request, errorBody: " + json);
      return new ErrorCodeRuntimeException(traceId, code);
    } catch (JSONException e) {
      Log.error("Error while parsing error information from backend call: " + errorContent, e);
      return new ErrorCodeRuntimeException(DrLinkErrorCode.ERROR_PARSING_BACKEND, e.getMessage(),
          e);
    }
  }
}
