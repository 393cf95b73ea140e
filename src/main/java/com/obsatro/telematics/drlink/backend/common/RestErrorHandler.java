/*
 * Contract for mapping Retrofit outcomes to ErrorCodeRuntimeException: one blocking method returns
 * the response or throws, and two complete a CompletableFuture from a response or an error, each
 * given the installerAuthenticated flag.
 */
package com.obsatro.telematics.drlink.backend.common;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

import java9.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Response;

public interface RestErrorHandler {

  <T> Response<T> executeAndHandleErrors(Call<T> call, boolean installerAuthenticated)
      throws ErrorCodeRuntimeException;

  <T> void handleResponse(Response<T> response, CompletableFuture<? super T> future,
      boolean installerAuthenticated) throws ErrorCodeRuntimeException;

  <T> void handleException(Throwable error, CompletableFuture<? super T> future,
      boolean installerAuthenticated) throws ErrorCodeRuntimeException;
}
