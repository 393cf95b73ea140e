package com.obsatro.telematics.drlink.backend;

public final class ApiVersion {

    /** Value is X for header "version: X" */
    private static final String VERSION_HEADER="version: ";
    
    /**
     * Full header line "version: 2", in the "name: value" form.
     */
    public static final String VERSION_2 = VERSION_HEADER + "2";
    
    private ApiVersion() {
        // hide constructor
    }
    
}
