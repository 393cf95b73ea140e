package com.obsatro.telematics.drlink.backend.tirepressure;

/**
 * Properties of a tire.
 */
public class TirePressureTireBase {
    /**
     * The tire serial number.
     */
    public String serialNo;
    /**
     * The sensor identifier.
     */
    public String sensorId;
    /**
     * The tire model identifier.
     */
    public String modelId;
    /**
     * The tire model detail.
     */
    public TireDataServiceModelDetail model;
    /**
     * The tire type.
     */
    public TireDataServiceTireType type;
    /**
     * The tire width.
     */
    public Integer width;
    /**
     * This class is not Serializable, so Java serialization of TirePressureTire skips these base
     * fields, and they come back null after deserialization.
     */
    public Integer aspectRatio;
    public Integer diameter;

    @Override
    public String toString() {
        return "TirePressureTireBase{" +
                "serialNo='" + serialNo + '\'' +
                ", sensorId='" + sensorId + '\'' +
                ", modelId='" + modelId + '\'' +
                ", model=" + model +
                ", type=" + type +
                ", width=" + width +
                ", aspectRatio=" + aspectRatio +
                ", diameter=" + diameter +
                '}';
    }
}
