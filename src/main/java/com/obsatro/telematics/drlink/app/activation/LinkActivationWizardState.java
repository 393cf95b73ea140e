/*
 * Collects the values gathered across the link activation wizard steps in one mutable,
 * serializable object: device keys and identity, vehicle data, the chosen agreement volume, RMA
 * choices and OSC task data. Most members are plain get/set pairs with no validation, so the
 * screens that call them decide what gets set and when. A few values are derived rather than
 * stored: subscription and contract come from the selected agreement volume, the id is the serial
 * number, and the Bluetooth flow is inferred from a non-null device. getTaskCredentials builds a
 * request parameter map from the OSC task fields or a fallback key, and resetOscCredentials clears
 * part of that data so later calls take the fallback path.
 */
package com.obsatro.telematics.drlink.app.activation;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.obsatro.business.commons.api.Identifiable;
import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;
import com.obsatro.telematics.drlink.backend.activation.CustomerAgreementVolumes;
import com.obsatro.telematics.drlink.backend.activation.RmaDevice;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.backend.tarifffeatures.TariffFeatures;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.version.Version;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Identity for Identifiable is the serial number, so two states with the same serialNo share an
 * id. For Java serialization of an instance to succeed, every non-null field value must itself be
 * serializable.
 */
public class LinkActivationWizardState implements Identifiable, Serializable {

    /**
     * Fixed version number, so stored instances are still accepted after field changes unless this
     * value is changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The three constants below are the only keys that can appear in the map returned by
     * getTaskCredentials.
     */
    private static final String TASK_ID_PARAM = "taskId";
    private static final String PARTNER_ID_PARAM = "partnerId";
    private static final String CAK_PARAM = "cak";

    /**
     * Sent under the CAK_PARAM key when task data is present. It is cleared together with dak by
     * resetOscCredentials.
     */
    private String cak;
    private String dak;
    /**
     * Doubles as the id returned by getId and as the lookup key in getUnitType.
     */
    private String serialNo;
    private String simNo;
    private String hwVersion;
    private String licensePlate;
    private String vin;
    private DisplayableVehicleType vehicleType;
    private BluetoothDevice bluetoothDevice;
    private CustomerAgreementVolumes agreementVolumes;
    /**
     * Source of both getSubscription and getContract. While it is null, both return null.
     */
    private AgreementVolume selectedAgreementVolume;
    private String linkModel;
    private String customerNumber;
    /**
     * Starts as an empty list rather than null. setRmaDevices replaces the reference and accepts
     * null.
     */
    private List<RmaDevice> rmaDevices = new LinkedList<>();
    private RmaDevice selectedRmaDevice;
    /**
     * Kept separately from rmaDevices. Its setter does not compare it with the list size, and it
     * defaults to 0.
     */
    private int unfilteredRmaDevicesCount;
    private boolean rma = false;
    private RmaState rmaState;
    private TariffFeatures bookedTariffFeatures;
    /**
     * Boxed so that null can stand for "not entered", unlike a primitive that would default to 0.
     */
    private Long odometer;
    private String vehicleModel;
    private String oscTaskId;
    private String oscPartnerMappingId;
    private Generation vehicleGeneration;
    private String bluetoothName;
    private SimplifiedFuelType fuelType;
    /**
     * Boxed like odometer. PostActivationSuccessfulTask treats a null engine size or power as "not
     * entered" and skips the unit configuration update only when both are null.
     */
    private Integer tankSize;
    private Integer obdEngineSize;
    private Integer obdEnginePower;
    /**
     * Cleared back to false by resetOscCredentials.
     */
    private boolean oscInstallerWithoutTask;
    private boolean isContractExpired = false;
    private Version deviceAppVersion;
    private ObjectClass objectClass;
    private AccelerationVehicleType accelerationVehicleType;


    public String getOscTaskId() {
        return oscTaskId;
    }

    public void setOscTaskId(final String oscTaskId) {
        this.oscTaskId = oscTaskId;
    }

    public String getOscPartnerMappingId() {
        return oscPartnerMappingId;
    }

    public void setOscPartnerMappingId(final String oscPartnerMappingId) {
        this.oscPartnerMappingId = oscPartnerMappingId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(final String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * Returns the tariff of the selected agreement volume, or null before one is chosen.
     */
    public String getSubscription() {
        return selectedAgreementVolume != null ? selectedAgreementVolume.getTariff() : null;
    }

    public Long getOdometer() {
        return odometer;
    }

    public void setOdometer(final Long odometer) {
        this.odometer = odometer;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(final String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getLinkModel() {
        return linkModel;
    }

    public void setLinkModel(final String linkModel) {
        this.linkModel = linkModel;
    }

    public String getCak() {
        return cak;
    }

    public void setCak(final String cak) {
        this.cak = cak;
    }

    public String getDak() {
        return dak;
    }

    public void setDak(final String dak) {
        this.dak = dak;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(final String simNo) {
        this.simNo = simNo;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(final String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(final String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getContract() {
        return selectedAgreementVolume != null ? selectedAgreementVolume.getContractNo() : null;
    }

    public DisplayableVehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(final DisplayableVehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(final BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * True as soon as any device is set. Calling setBluetoothDevice(null) switches the flag back
     * to false.
     */
    public boolean isBluetoothConnectionFlow() {
        return bluetoothDevice != null;
    }


    public CustomerAgreementVolumes getAgreementVolumes() {
        return agreementVolumes;
    }

    public void setAgreementVolumes(final CustomerAgreementVolumes agreementVolumes) {
        this.agreementVolumes = agreementVolumes;
    }

    @Override
    public String getId() {
        // Returns serialNo, so the id is null until a serial number is set and changes whenever it
        // is set again.
        return serialNo;
    }

    public AgreementVolume getSelectedAgreementVolume() {
        return selectedAgreementVolume;
    }

    public void setSelectedAgreementVolume(final AgreementVolume selectedAgreementVolume) {
        this.selectedAgreementVolume = selectedAgreementVolume;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this state.
     */
    public List<RmaDevice> getRmaDevices() {
        return rmaDevices;
    }

    public void setRmaDevices(final List<RmaDevice> rmaDevices) {
        this.rmaDevices = rmaDevices;
    }

    public RmaDevice getSelectedRmaDevice() {
        return selectedRmaDevice;
    }

    public void setSelectedRmaDevice(final RmaDevice selectedRmaDevice) {
        this.selectedRmaDevice = selectedRmaDevice;
    }

    public boolean isRma() {
        return rma;
    }

    public void setRma(final boolean rma) {
        this.rma = rma;
    }

    public int getUnfilteredRmaDevicesCount() {
        return unfilteredRmaDevicesCount;
    }

    public void setUnfilteredRmaDevicesCount(final int unfilteredRmaDevicesCount) {
        this.unfilteredRmaDevicesCount = unfilteredRmaDevicesCount;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(final String vin) {
        this.vin = vin;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(final String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public UnitType getUnitType(final Context context) {
        // Uses the full serialNo as the key into the mapping returned for this context. The result
        // is whatever that map yields for this key.
        return ApplicationState.getUnitSerialPrefixMapping(context).get(serialNo);
    }

    public Generation getVehicleGeneration() {
        return vehicleGeneration;
    }

    public void setVehicleGeneration(final Generation vehicleGeneration) {
        this.vehicleGeneration = vehicleGeneration;
    }

    public SimplifiedFuelType getFuelType() {
        return fuelType;
    }

    public void setFuelType(final SimplifiedFuelType fuelType) {
        this.fuelType = fuelType;
    }

    public Integer getTankSize() {
        return tankSize;
    }

    public void setTankSize(final Integer tankSize) {
        this.tankSize = tankSize;
    }

    public Integer getObdEngineSize() {
        return obdEngineSize;
    }

    public void setObdEngineSize(final Integer obdEngineSize) {
        this.obdEngineSize = obdEngineSize;
    }

    public Integer getObdEnginePower() {
        return obdEnginePower;
    }

    public void setObdEnginePower(final Integer obdEnginePower) {
        this.obdEnginePower = obdEnginePower;
    }

    /**
     * Has three outcomes. If both oscTaskId and oscPartnerMappingId have text, the map holds cak,
     * taskId and partnerId, and fallbackCak is ignored; for example, task "T1" with partner "P1"
     * gives {cak, taskId=T1, partnerId=P1}. Otherwise, if fallbackCak has text, the map holds only
     * that key. In every other case the map is empty.
     */
    public Map<String, String> getTaskCredentials(final String fallbackCak) {
        if (StringUtils.hasText(oscTaskId) && StringUtils.hasText(oscPartnerMappingId)) {
            // Guava's ImmutableMap.of throws NullPointerException on a null value. This branch
            // therefore needs cak to be non-null whenever both task fields are set.
            return ImmutableMap.of(CAK_PARAM, cak, TASK_ID_PARAM, oscTaskId, PARTNER_ID_PARAM, oscPartnerMappingId);
        } else if (StringUtils.hasText(fallbackCak)) {
            return ImmutableMap.of(CAK_PARAM, fallbackCak);
        }

        // Empty, immutable result when neither task data nor a fallback key is usable.
        return ImmutableMap.of();
    }

    public boolean isOscInstallerWithoutTask() {
        return oscInstallerWithoutTask;
    }

    public void setOscInstallerWithoutTask(final boolean oscInstallerWithoutTask) {
        this.oscInstallerWithoutTask = oscInstallerWithoutTask;
    }

    public void setContractExpired(final boolean isContractExpired) {
        this.isContractExpired = isContractExpired;
    }

    public boolean isContractExpired() {
        return isContractExpired;
    }

    public Version getDeviceAppVersion() {
        return deviceAppVersion;
    }

    public void setDeviceAppVersion(final Version version) {
        this.deviceAppVersion = version;
    }

    public RmaState getRmaState() {
        return rmaState;
    }

    public void setRmaState(final RmaState rmaState) {
        this.rmaState = rmaState;
    }

    public ObjectClass getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(final ObjectClass objectClass) {
        this.objectClass = objectClass;
    }

    public void setAccelerationVehicleType(final AccelerationVehicleType accelerationVehicleType) {
        this.accelerationVehicleType = accelerationVehicleType;
    }

    public AccelerationVehicleType getAccelerationVehicleType() {
        return accelerationVehicleType;
    }

    /**
     * Clears cak, dak, the task id and the installer-without-task flag, but leaves
     * oscPartnerMappingId in place. Because oscTaskId no longer has text, later getTaskCredentials
     * calls fall through to the fallback branch.
     */
    public void resetOscCredentials() {
        setCak(null);
        setDak(null);
        setOscTaskId(null);
        setOscInstallerWithoutTask(false);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including cak, dak and the full RMA device list.
        return "LinkActivationWizardState{"
                + "cak='" + cak + '\''
                + ", dak='" + dak + '\''
                + ", serialNo='" + serialNo + '\''
                + ", simNo='" + simNo + '\''
                + ", hwVersion='" + hwVersion + '\''
                + ", licensePlate='" + licensePlate + '\''
                + ", vin='" + vin + '\''
                + ", vehicleType=" + vehicleType
                + ", bluetoothDevice=" + bluetoothDevice
                + ", agreementVolumes=" + agreementVolumes
                + ", selectedAgreementVolume=" + selectedAgreementVolume
                + ", linkModel='" + linkModel + '\''
                + ", customerNumber='" + customerNumber + '\''
                + ", rmaDevices=" + rmaDevices
                + ", selectedRmaDevice=" + selectedRmaDevice
                + ", unfilteredRmaDevicesCount=" + unfilteredRmaDevicesCount
                + ", rma=" + rma
                + ", rmaState=" + rmaState
                + ", bookedTariffFeatures=" + bookedTariffFeatures
                + ", odometer=" + odometer
                + ", vehicleModel='" + vehicleModel + '\''
                + ", oscTaskId='" + oscTaskId + '\''
                + ", oscPartnerMappingId='" + oscPartnerMappingId + '\''
                + ", vehicleGeneration=" + vehicleGeneration
                + ", bluetoothName='" + bluetoothName + '\''
                + ", fuelType=" + fuelType
                + ", tankSize=" + tankSize
                + ", obdEngineSize=" + obdEngineSize
                + ", obdEnginePower=" + obdEnginePower
                + ", oscInstallerWithoutTask=" + oscInstallerWithoutTask
                + ", isContractExpired=" + isContractExpired
                + ", deviceAppVersion=" + deviceAppVersion
                + ", objectClass=" + objectClass
                + ", accelerationVehicleType=" + accelerationVehicleType
                + '}';
    }
}
