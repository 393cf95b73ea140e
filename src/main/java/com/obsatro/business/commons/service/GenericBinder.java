package com.obsatro.business.commons.service;

import android.os.Binder;

/**
 * Binder of a local service that hands out the service itself.
 *
 * @param <SERVICE> the type of the service
 */
public class GenericBinder<SERVICE> extends Binder {

    private final SERVICE service;

    public GenericBinder(SERVICE service) {
        this.service = service;
    }

    public SERVICE getService() {
        return service;
    }
}
