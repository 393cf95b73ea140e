package com.obsatro.telematics.drlink.backend.common;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class ResultWithError<T> {
    private T result;
    private List<ErrorDetailRest> errors;

    /**
     * Get Error List.
     *
     * @return ErrorList, or an empty list if none is set.
     */
    public List<ErrorDetailRest> getErrors() {
        // The empty list is immutable, so adding to it throws. A list that was set is returned as
        // is.
        return errors == null ? Collections.emptyList() : errors;
    }
}
