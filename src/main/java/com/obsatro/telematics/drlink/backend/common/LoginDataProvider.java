/*
 * Declares storage for session credentials: an installer OAuth token, a foreign-resources OAuth
 * token and login data, each with its own getter and setter, plus a delete operation.
 */
package com.obsatro.telematics.drlink.backend.common;

import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.backend.oauth.InstallerOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.login.LoginData;

public interface LoginDataProvider {
  void delete();

  InstallerOAuthToken getInstallerToken();

  void setInstallerToken(InstallerOAuthToken installerToken);

  ForeignResourcesOAuthToken getForeignToken();

  void setForeignToken(ForeignResourcesOAuthToken foreignToken);

  LoginData getLoginData();

  void setLoginData(LoginData loginData);
}
