package com.obsatro.telematics.drlink.app.diagnosis.ui;

import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorReceiverName;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.SensorInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.SensorReceiverInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps per-key histories of sensor receiver and sensor readings. Each list holds the newest
 * stored entry first, and entries leave only through clear().
 */
public class TpmsStorage {

    /**
     * Keyed by receiver name. A list exists only for a name that has had at least one stored
     * entry.
     */
    private final Map<TireDataServiceSensorReceiverName, List<SensorReceiverInfo>> sensorReceiverInfoMap = new HashMap<>();
    /**
     * Keyed by the sensor id taken from SensorInfo.getId().
     */
    private final Map<String, List<SensorInfo>> sensorInfoMap = new HashMap<>();

    /**
     * Clears sensor receiver and sensor information from the map
     */
    public void clear() {
        sensorReceiverInfoMap.clear();
        sensorInfoMap.clear();
    }

    /**
     * This is where the sensor receiver information is stored. In case the cache already
     * contains a SensorReceiverInfo object with the same timestamp, no information is stored
     *
     * @param sensorReceiverInfo Sensor receiver information
     */
    public void store(final SensorReceiverInfo sensorReceiverInfo, TireDataServiceSensorReceiverName sensorReceiverName) {
        // Null info or a null timestamp is ignored. This also guarantees that every stored item
        // has a non-null time for the equals check below.
        if (sensorReceiverInfo != null && sensorReceiverInfo.getLastSeenTime() != null) {

            // Get the receiver info list from the map
            List<SensorReceiverInfo> sensorInfoList = sensorReceiverInfoMap.get(sensorReceiverName);
            // A name seen for the first time gets a fresh list, which the put below registers in
            // the map.
            if (sensorInfoList == null) {
                sensorInfoList = new LinkedList<>();
            }

            // Check if the object already exists within the map
            final List<SensorReceiverInfo> sensorInfoListFiltered = sensorInfoList.stream()
                    .filter(item -> item.getLastSeenTime().equals(sensorReceiverInfo.getLastSeenTime()))
                    .collect(Collectors.toList());

            // If it does not, the object is added to the list
            if (sensorInfoListFiltered.size() == 0) {
                // Index 0 keeps the newest insertion at the front. The order follows arrival, not
                // timestamp value, so an older reading arriving late still goes first.
                sensorInfoList.add(0, sensorReceiverInfo);
            }

            // Get the new updated list of SensorReceiverInfo objects back to the map
            sensorReceiverInfoMap.put(sensorReceiverName, sensorInfoList);
        }
    }

    /**
     * This is where the sensor information is being stored. In case the cache already
     * contains a SensorInfo object with the same timestamp, no information is stored
     *
     * @param sensorInfo New sensor information
     */
    public void store(SensorInfo sensorInfo) {
        // Same rules as the receiver overload. Duplicates are judged only by equal getTime(), so a
        // different reading with the same time is dropped.
        if (sensorInfo != null && sensorInfo.getTime() != null) {

            // Get the sensor info list from the map
            List<SensorInfo> sensorInfoList = sensorInfoMap.get(sensorInfo.getId());
            if (sensorInfoList == null) {
                sensorInfoList = new LinkedList<>();
            }

            // Check if the object already exists within the map
            final List<SensorInfo> sensorInfoListFiltered = sensorInfoList.stream()
                    .filter(item -> item.getTime().equals(sensorInfo.getTime()))
                    .collect(Collectors.toList());

            // If it does not, the object is added to the list
            if (sensorInfoListFiltered.size() == 0) {
                sensorInfoList.add(0, sensorInfo);
            }

            // Get the new updated list of SensorInfo objects back to the map
            sensorInfoMap.put(sensorInfo.getId(), sensorInfoList);
        }
    }

    /**
     * Getter for the SensorReceiverInfo list
     *
     * @param sensorReceiverName Type of the sensor receiver
     * @return area where the SensorReceiverInfo is stored
     */
    public List<SensorReceiverInfo> getSensorReceiverInfoList(TireDataServiceSensorReceiverName sensorReceiverName) {
        // Returns the stored list itself, or null if nothing was stored for this name. Changes
        // made to it through store() are visible to the caller.
        return sensorReceiverInfoMap.get(sensorReceiverName);
    }

    /**
     * Getter for the size of the SensorReceiverInfo list
     *
     * @return Size of the SensorReceiverInfo list
     */
    public int getSensorReceiverInfoListSize(TireDataServiceSensorReceiverName sensorReceiverName) {
        // Never returns null: an unknown name counts as 0.
        return sensorReceiverInfoMap.get(sensorReceiverName) == null ?
                0 : sensorReceiverInfoMap.get(sensorReceiverName).size();
    }

    /**
     * Getter for the SensorInfo list
     *
     * @param sensorName Name of the sensor
     * @return area where the SensorInfo is stored
     */
    public List<SensorInfo> getSensorInfoList(String sensorName) {
        return sensorInfoMap.get(sensorName);
    }

    /**
     * Getter for the size of the SensorInfo list
     *
     * @return Size of the SensorInfo list
     */
    public int getSensorInfoListSize(String sensorName) {
        return sensorInfoMap.get(sensorName) == null ?
                0 : sensorInfoMap.get(sensorName).size();
    }
}
