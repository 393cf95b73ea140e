/*
 * Mutable container for tire-pressure monitoring data: one master receiver, three slave receivers
 * and the list of sensor readings. Each slot may be null, and the no-argument constructor leaves
 * all five null, including the sensor list, so callers must check before iterating. toString nests
 * the receivers' and sensors' own toString output.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import java.util.List;

public class TpmsInfo {

    /**
     * The four receiver slots are separate fields, not a collection, so adding a receiver means
     * adding a new field, an accessor pair and a toString entry.
     */
    private SensorReceiverInfo receiverMaster;
    private SensorReceiverInfo receiverSlave1;
    private SensorReceiverInfo receiverSlave2;
    private SensorReceiverInfo receiverSlave3;
    private List<SensorInfo> sensors;

    public TpmsInfo() {
        this(null, null, null, null, null);
    }

    public TpmsInfo(SensorReceiverInfo receiverMaster, SensorReceiverInfo receiverSlave1, SensorReceiverInfo receiverSlave2, SensorReceiverInfo receiverSlave3, List<SensorInfo> sensors) {
        this.receiverMaster = receiverMaster;
        this.receiverSlave1 = receiverSlave1;
        this.receiverSlave2 = receiverSlave2;
        this.receiverSlave3 = receiverSlave3;
        // Stores the caller's list reference without copying it. Later changes to that list show
        // up here, and getSensors returns that same list.
        this.sensors = sensors;
    }

    public SensorReceiverInfo getReceiverMaster() {
        return receiverMaster;
    }

    public void setReceiverMaster(SensorReceiverInfo receiverMaster) {
        this.receiverMaster = receiverMaster;
    }

    public SensorReceiverInfo getReceiverSlave1() {
        return receiverSlave1;
    }

    public void setReceiverSlave1(SensorReceiverInfo receiverSlave1) {
        this.receiverSlave1 = receiverSlave1;
    }

    public SensorReceiverInfo getReceiverSlave2() {
        return receiverSlave2;
    }

    public void setReceiverSlave2(SensorReceiverInfo receiverSlave2) {
        this.receiverSlave2 = receiverSlave2;
    }

    public SensorReceiverInfo getReceiverSlave3() {
        return receiverSlave3;
    }

    public void setReceiverSlave3(SensorReceiverInfo receiverSlave3) {
        this.receiverSlave3 = receiverSlave3;
    }

    public List<SensorInfo> getSensors() {
        return sensors;
    }

    public void setSensors(List<SensorInfo> sensors) {
        this.sensors = sensors;
    }

    @Override
    public String toString() {
        return "TpmsInfo{" +
                "receiverMaster=" + receiverMaster +
                ", receiverSlave1=" + receiverSlave1 +
                ", receiverSlave2=" + receiverSlave2 +
                ", receiverSlave3=" + receiverSlave3 +
                ", sensors=" + sensors +
                '}';
    }
}
