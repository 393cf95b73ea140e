/*
 * Mirrors three serializable values between a field and a file each, and reads all three from disk
 * only once, in the constructor. Getters return only the in-memory field. Setters change the field
 * and then write or remove its file through store, and delete clears all fields and files
 * together. Every public method locks on the instance, so the field and file change of one call is
 * not interleaved with another call.
 */
package com.obsatro.telematics.drlink.app.login;

import com.obsatro.business.commons.tools.GenericSerializableDao;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.common.LoginDataProvider;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

import java.io.File;
import java.io.Serializable;

/**
 * Keeps the login data and both tokens in memory and, serialized, in the app's private files, so
 * they survive a restart of the app. Each value has its own file; setting null removes it. The
 * backend interceptors call this from worker threads, hence the synchronized methods.
 */
public class DefaultLoginDataProvider implements LoginDataProvider {
    /**
     * File names inside the app's private files directory. Renaming one leaves the old file
     * behind, and the value then loads as null.
     */
    private static final String LOGIN_DATA_FILE = "loginData.ser";
    private static final String INSTALLER_TOKEN_FILE = "installerToken.ser";
    private static final String FOREIGN_TOKEN_FILE = "foreignToken.ser";

    private final DrLinkApplication drLinkApplication;

    private LoginData loginData;
    private InstallerOAuthToken installerToken;
    private ForeignResourcesOAuthToken foreignToken;

    public DefaultLoginDataProvider(DrLinkApplication drLinkApplication) {
        this.drLinkApplication = drLinkApplication;
        // A missing or unreadable file loads as null.
        this.loginData = GenericSerializableDao.load(file(LOGIN_DATA_FILE));
        this.installerToken = GenericSerializableDao.load(file(INSTALLER_TOKEN_FILE));
        this.foreignToken = GenericSerializableDao.load(file(FOREIGN_TOKEN_FILE));
    }

    @Override
    public synchronized void delete() {
        loginData = null;
        installerToken = null;
        foreignToken = null;
        // The results of the deletes are ignored, so a file that was never written causes no
        // error.
        file(LOGIN_DATA_FILE).delete();
        file(INSTALLER_TOKEN_FILE).delete();
        file(FOREIGN_TOKEN_FILE).delete();
    }

    @Override
    public synchronized InstallerOAuthToken getInstallerToken() {
        return installerToken;
    }

    @Override
    public synchronized void setInstallerToken(InstallerOAuthToken installerToken) {
        this.installerToken = installerToken;
        store(installerToken, INSTALLER_TOKEN_FILE);
    }

    @Override
    public synchronized ForeignResourcesOAuthToken getForeignToken() {
        return foreignToken;
    }

    @Override
    public synchronized void setForeignToken(ForeignResourcesOAuthToken foreignToken) {
        this.foreignToken = foreignToken;
        store(foreignToken, FOREIGN_TOKEN_FILE);
    }

    @Override
    public synchronized LoginData getLoginData() {
        return loginData;
    }

    @Override
    public synchronized void setLoginData(LoginData loginData) {
        this.loginData = loginData;
        store(loginData, LOGIN_DATA_FILE);
    }

    private void store(Serializable value, String fileName) {
        // Null removes the file instead of writing it, so a later constructor loads null for that
        // value.
        if (value == null) {
            file(fileName).delete();
        } else {
            GenericSerializableDao.save(value, file(fileName));
        }
    }

    private File file(String fileName) {
        // getFileStreamPath resolves the name inside the application's internal files directory.
        return drLinkApplication.getFileStreamPath(fileName);
    }
}
