/*
 * Holds the data of one OSC sub-task as a mutable, serializable bean: customer and contract
 * identifiers, tariff, unit type, incident subject and details, vehicle identification, installer
 * instructions and fuel type. Every field starts null and is set through its own setter. No setter
 * checks, trims or converts its argument, so getters return exactly what was stored, null
 * included. toString renders all fields in one string.
 */
package com.obsatro.telematics.drlink.backend.osc;

import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and previously serialized instances then fail
 * to deserialize with InvalidClassException.
 */
public class OscSubTask implements Serializable
{

    /**
     * Identifiers such as this one are kept as String rather than numbers, so leading zeros and
     * any formatting supplied by the caller survive unchanged.
     */
    private String customerNo;
    private String customerName;
    private String subscriptionNo;
    private String contractNo;
    private String tariffName;
    /**
     * The only non-String field; because it is not transient, its class must be serializable too,
     * or serializing an instance with a non-null value throws NotSerializableException.
     */
    private UnitType unitType;
    private String referenceNo;
    private String oscIncidentSubject;
    private String oscIncidentDetails;
    private String licencePlateNo;
    private String vin;
    private String brandName;
    private String modelName;
    private String installerInstructions;
    private String preActivatedVehicleDenotation;
    private String fuelType;

    public String getCustomerNo()
    {
        return customerNo;
    }

    public void setCustomerNo(String customerNo)
    {
        this.customerNo = customerNo;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getSubscriptionNo()
    {
        return subscriptionNo;
    }

    public void setSubscriptionNo(String subscriptionNo)
    {
        this.subscriptionNo = subscriptionNo;
    }

    public String getContractNo()
    {
        return contractNo;
    }

    public void setContractNo(String contractNo)
    {
        this.contractNo = contractNo;
    }

    public String getTariffName()
    {
        return tariffName;
    }

    public void setTariffName(String tariffName)
    {
        this.tariffName = tariffName;
    }

    public UnitType getUnitType()
    {
        return unitType;
    }

    /**
     * Null is accepted and later printed by toString as unitType=null.
     */
    public void setUnitType(UnitType unitType)
    {
        this.unitType = unitType;
    }

    public String getReferenceNo()
    {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo)
    {
        this.referenceNo = referenceNo;
    }

    public String getOscIncidentSubject()
    {
        return oscIncidentSubject;
    }

    public void setOscIncidentSubject(String oscIncidentSubject)
    {
        this.oscIncidentSubject = oscIncidentSubject;
    }

    public String getOscIncidentDetails()
    {
        return oscIncidentDetails;
    }

    public void setOscIncidentDetails(String oscIncidentDetails)
    {
        this.oscIncidentDetails = oscIncidentDetails;
    }

    public String getLicencePlateNo()
    {
        return licencePlateNo;
    }

    public void setLicencePlateNo(String licencePlateNo)
    {
        this.licencePlateNo = licencePlateNo;
    }

    public String getVin()
    {
        return vin;
    }

    public void setVin(String vin)
    {
        this.vin = vin;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    public String getModelName()
    {
        return modelName;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public String getInstallerInstructions()
    {
        return installerInstructions;
    }

    public void setInstallerInstructions(String installerInstructions)
    {
        this.installerInstructions = installerInstructions;
    }

    public String getPreActivatedVehicleDenotation()
    {
        return preActivatedVehicleDenotation;
    }

    public void setPreActivatedVehicleDenotation(String preActivatedVehicleDenotation)
    {
        this.preActivatedVehicleDenotation = preActivatedVehicleDenotation;
    }

    public String getFuelType()
    {
        return fuelType;
    }

    public void setFuelType(String fuelType)
    {
        this.fuelType = fuelType;
    }

    /**
     * Prints every field, including customer name, VIN and licence plate, so anything that logs
     * this object writes those values out. String fields appear in single quotes, with a null one
     * shown as 'null'. unitType is unquoted.
     */
    @Override public String toString()
    {
        // The string is built by hand, so a new field does not appear here until it is added to
        // this chain.
        return "OscSubTask{" +
                "customerNo='" + customerNo + '\'' +
                ", customerName='" + customerName + '\'' +
                ", subscriptionNo='" + subscriptionNo + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", tariffName='" + tariffName + '\'' +
                ", unitType=" + unitType +
                ", referenceNo='" + referenceNo + '\'' +
                ", oscIncidentSubject='" + oscIncidentSubject + '\'' +
                ", oscIncidentDetails='" + oscIncidentDetails + '\'' +
                ", licencePlateNo='" + licencePlateNo + '\'' +
                ", vin='" + vin + '\'' +
                ", brandName='" + brandName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", installerInstructions='" + installerInstructions + '\'' +
                ", preActivatedVehicleDenotation='" + preActivatedVehicleDenotation + '\'' +
                ", fuelType='" + fuelType + '\'' +
                '}';
    }
}
