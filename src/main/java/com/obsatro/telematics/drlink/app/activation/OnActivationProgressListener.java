/*
 * Callbacks for the link activation steps (device trigger, backend activation, confirmation,
 * connection availability) plus a failure callback carrying an error-code exception.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

/**
 * Interface for the steps of the Linkactivation process.
 *
 */
interface OnActivationProgressListener {

    void onActivationTriggeredOnDevice();

    void onActivationPerformedInBackend();

    void onActivationConfirmed();

    void onWebfleetConnectionAvailable();

    void onFailure(ErrorCodeRuntimeException e);
}
