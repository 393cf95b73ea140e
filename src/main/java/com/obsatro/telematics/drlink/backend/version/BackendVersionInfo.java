/*
 * Holds version details as plain strings. Four of them are fixed by the four-argument constructor
 * and have only getters. The backend version is set separately through its setter and stays null
 * until that call, while toString prints all five fields.
 */
package com.obsatro.telematics.drlink.backend.version;

public class BackendVersionInfo {

    /**
     * Neither constructor assigns this field, so setBackendVersion is the only way it gets a
     * value.
     */
    private String backendVersion;

    private String majorVersion;
    private String minorVersion;
    private String gitHash;
    private String appVersion;

    /**
     * Leaves every field null.
     */
    public BackendVersionInfo() {
    }

    public BackendVersionInfo(String majorVersion, String minorVersion, String gitHash, String appVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.gitHash = gitHash;
        this.appVersion = appVersion;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public String getGitHash() {
        return gitHash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBackendVersion() {
        return backendVersion;
    }

    public void setBackendVersion(String backendVersion) {
        this.backendVersion = backendVersion;
    }

    @Override
    public String toString() {
        return "BackendVersionInfo{" +
                "majorVersion='" + majorVersion + '\'' +
                ", minorVersion='" + minorVersion + '\'' +
                ", gitHash='" + gitHash + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", backendVersion='" + backendVersion + '\'' +
                '}';
    }
}
