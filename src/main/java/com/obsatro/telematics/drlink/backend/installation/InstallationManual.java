package com.obsatro.telematics.drlink.backend.installation;

/**
 * Installation manual of a vehicle generation: either the PDF document itself or the address of
 * the document, as the backend's media identifier gives it.
 */
public class InstallationManual {

    private final byte[] data;

    private final String url;

    public InstallationManual(byte[] pdf) {
        this.data = pdf;
        this.url = null;
    }

    public InstallationManual(String mediaIdentifier) {
        this.data = null;
        this.url = mediaIdentifier;
    }

    /**
     * True when there is a non-empty PDF or a non-empty address.
     */
    public boolean isValid() {
        return isPdf() || (url != null && !url.trim().isEmpty());
    }

    public boolean isPdf() {
        return data != null && data.length > 0;
    }

    public byte[] getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
