/*
 * Operations on an OBD accessory attached to the device: ask which accessory type is present, read
 * its info, and install or uninstall RobinEco, ecoPlus and remote-control accessories. Install and
 * uninstall calls return an AccessoryInstallationResult.
 */
package com.obsatro.telematics.drlink.sdk.client.accessory;

public interface AccessoryClient {
    ObdAccessoryType getObdAccessoryType();

    public ObdAccessoryInfo getRobinEcoInfo();
    public AccessoryInstallationResult installRobinEco(byte[] bluetoothAddress, short engineSize, short maxPower);
    /**
     * Uninstalling RobinEco takes only a CAK, whereas uninstalling ecoPlus also takes the address
     * and engine size.
     */
    public AccessoryInstallationResult uninstallRobinEco(String cak);

    public ObdAccessoryInfo getEcoPlusInfo();
    public AccessoryInstallationResult installEcoPlus(byte[] bluetoothAddress, short engineSize);
    public AccessoryInstallationResult uninstallEcoPlus(byte[] bluetoothAddress, String cak, short engineSize);

    public RemoteControlInfo getRemoteControlInfo();
    public AccessoryInstallationResult installRemoteControl(byte[] bluetoothAddress);
    public AccessoryInstallationResult uninstallRemoteControl(byte[] bluetoothAddress);
}
