// Stand-in for the installer backend: cameras, tire pressure (sensor receivers, sensors, chassis, tires) and the
// activation of a trailer's TPMS asset.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;

import java.time.Instant;
import java.util.Locale;

/**
 * Handlers of cameras, tpms/sensorReceivers|sensor|chassis|tire and tireAsset/tireAssetActivations.
 */
final class AccessoryHandlers {

    private final BackendStandIn standIn;

    AccessoryHandlers(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    void register() {
        standIn.route("GET", "cameras", r -> {
            final String serialNo = r.query("serialNo");
            final String linked = r.query("linked");
            final ArrayNode list = BackendStandIn.MAPPER.createArrayNode();
            for (ObjectNode camera : standIn.cameras.values()) {
                final boolean isLinked = camera.hasNonNull("objectId");
                if ((serialNo == null || objectId(serialNo).equals(camera.path("objectId").asText()))
                        && (linked == null || Boolean.parseBoolean(linked) == isLinked)) {
                    list.add(camera.deepCopy());
                }
            }
            return list;
        });
        standIn.route("POST", "cameras", r -> {
            final JsonNode request = r.bodyTree();
            final String serialNumber = request.path("serialNumber").asText("");
            for (ObjectNode camera : standIn.cameras.values()) {
                if (camera.path("serialNumber").asText().equals(serialNumber)) {
                    throw BackendError.code(409, 1);
                }
            }
            final String id = standIn.nextId("camera");
            // Every new camera is ONLINE at once and gets the same two views, Road (FRONT) and
            // Cabin (DRIVER), whatever the camera itself would report.
            final ObjectNode camera = standIn.object().put("cameraId", id).put("imei", request.path("imei").asText())
                    .put("serialNumber", serialNumber).put("status", "ONLINE");
            final ArrayNode views = camera.putArray("cameraViews");
            views.addObject().put("cameraViewId", id + "-front").put("name", "Road").put("type", "FRONT");
            views.addObject().put("cameraViewId", id + "-driver").put("name", "Cabin").put("type", "DRIVER");
            standIn.cameras.put(id, camera);
            return camera;
        });
        standIn.route("POST", "cameras/([^/]+)/link", r -> {
            final ObjectNode camera = camera(r.path(0));
            final StandInUnit unit = standIn.unit(r.bodyTree().path("serialNo").asText(""));
            camera.put("objectId", objectId(unit.serialNo));
            return camera;
        });
        standIn.route("POST", "cameras/([^/]+)/unlink", r -> {
            final ObjectNode camera = camera(r.path(0));
            camera.remove("objectId");
            return camera;
        });
        standIn.route("GET", "tpms/sensorReceivers/([^/]+)", r -> {
            final ArrayNode receivers = standIn.sensorReceivers.get(standIn.unit(r.path(0)).serialNo);
            return receivers == null ? BackendStandIn.MAPPER.createArrayNode() : receivers;
        });
        standIn.route("POST", "tpms/sensorReceivers/([^/]+)", r -> configureReceivers(standIn.unit(r.path(0)),
                (ArrayNode) r.bodyTree()));
        standIn.route("GET", "tpms/sensor/([^/]+)", r -> {
            standIn.unit(r.query("serialNo"));
            final ObjectNode sensor = standIn.sensors.get(r.path(0));
            if (sensor == null) {
                throw BackendError.code(404, 38);
            }
            return withState(sensor);
        });
        standIn.route("POST", "tpms/sensor/([^/]+)/create", r -> {
            final StandInUnit unit = standIn.unit(r.query("serialNo"));
            synchronized (standIn.sensors) {
                if (standIn.sensors.containsKey(r.path(0))) {
                    throw BackendError.code(409, 39);
                }
                final ObjectNode sensor = standIn.object().put("sensorId", standIn.nextId("sensor"))
                        .put("serialNo", r.path(0)).put("type", "STE").put("unitSerialNo", unit.serialNo);
                standIn.sensors.put(r.path(0), sensor);
                return withState(sensor);
            }
        });
        standIn.route("POST", "tpms/chassis/([^/]+)/configure", r -> configureChassis(standIn.unit(r.path(0)),
                (ObjectNode) r.bodyTree()));
        standIn.route("GET", "tpms/chassis/([^/]+)", r -> chassisWithStates(chassis(r.path(0))));
        standIn.route("GET", "tpms/tire/([^/]+)", r -> {
            final JsonNode axle = axleOf(r.query("serialNo"), r.path(0));
            return tireWithState(tire(axle, r.path(0)), axle);
        });
        standIn.route("POST", "tpms/tire/([^/]+)", r -> {
            final JsonNode axle = axleOf(r.query("serialNo"), r.path(0));
            final ObjectNode tire = tire(axle, r.path(0));
            final JsonNode sent = r.bodyTree();
            for (String field : new String[]{"serialNo", "sensorId", "modelId", "model", "type", "width",
                    "aspectRatio", "diameter"}) {
                ActivationHandlers.copy(sent, field, tire, field);
            }
            return tireWithState(tire, axle);
        });
        standIn.route("POST", "tireAsset/tireAssetActivations", r -> activateTireAsset((ObjectNode) r.bodyTree()));
        standIn.route("GET", "tireAsset/tireAssetActivations/([^/]+)", r -> {
            final ObjectNode activation = standIn.tireAssetActivations.get(r.path(0));
            if (activation == null) {
                throw BackendError.code(404, 1);
            }
            final StandInUnit asset = standIn.unit(activation.path("objectSerialNo").asText());
            synchronized (asset) {
                // Activation waits on no outside step, only on the asset's pollsUntilFinished
                // countdown, which is set from activationPolls. With 1, the first poll finds 1 <=
                // 0 false and leaves 0; the second poll finds 0 <= 0 and finishes it.
                if ("IN_PROGRESS".equals(asset.activationState) && asset.pollsUntilFinished-- <= 0) {
                    asset.activationState = "FINISHED";
                    asset.activationTimestamp = System.currentTimeMillis();
                }
            }
            activation.put("activationStatus", asset.isActivated() ? "ACTIVATED" : "PENDING");
            activation.put("tpmsFeatureBookingStatus",
                    asset.bookedFeatures.contains("TPMS") ? "BOOKED" : "NOT_BOOKED_BUT_BOOKABLE");
            return activation;
        });
    }

    static String objectId(String serialNo) {
        return "object-" + serialNo;
    }

    private ObjectNode camera(String id) {
        final ObjectNode camera = standIn.cameras.get(id);
        if (camera == null) {
            throw BackendError.code(404, 1);
        }
        return camera;
    }

    /** Receiver MACs in the order sent; master first. A MAC in use by another unit → 48. */
    private ArrayNode configureReceivers(StandInUnit unit, ArrayNode sent) {
        final ArrayNode receivers = BackendStandIn.MAPPER.createArrayNode();
        synchronized (standIn.sensorReceivers) {
            for (JsonNode receiver : sent) {
                final String mac = receiver.path("serialNo").asText("");
                standIn.sensorReceivers.forEach((serialNo, list) -> {
                    for (JsonNode other : list) {
                        if (!serialNo.equals(unit.serialNo) && other.path("serialNo").asText().equals(mac)) {
                            throw BackendError.code(409, 48);
                        }
                    }
                });
                // No receiver is ever heard from. Each one is reported connected, with signal
                // coverage 100 and a last signal time taken at the moment of configuration.
                receivers.addObject().put("sensorReceiverId", "receiver-" + mac.replace(":", ""))
                        .put("objectId", objectId(unit.serialNo)).put("sequenceNo", receivers.size())
                        .put("serialNo", mac).put("connected", true).put("lastSignalTime", Instant.now().toString())
                        .put("signalCoverage", 100);
            }
            standIn.sensorReceivers.put(unit.serialNo, receivers);
        }
        return receivers;
    }

    /** A sensor reads a pressure derived from its serial number (8.0 to 9.5 bar) and 20 °C. */
    private ObjectNode withState(ObjectNode sensor) {
        final ObjectNode copy = sensor.deepCopy();
        copy.remove("unitSerialNo");
        final double pressure = sensorPressure(sensor.path("serialNo").asText());
        copy.putObject("state").put("time", Instant.now().toString()).put("batteryStatus", "NORMAL")
                .put("pressure", pressure).put("normalizedPressure", pressure).put("temperature", 20.0);
        return copy;
    }

    /**
     * Pressures are computed, not measured: floorMod of the serial's hashCode by 16 gives 0 to 15.
     * A serial hashing to 37 gives 5, so it reads 8.0 + 5/10 = 8.5 bar. The same serial always
     * reads the same, and temperature is always 20 °C.
     */
    static double sensorPressure(String sensorSerialNo) {
        return 8.0 + Math.floorMod(sensorSerialNo.hashCode(), 16) / 10.0;
    }

    /**
     * Stores the chassis; tires get ids, the axle number and a wheel position if they have none. An axle sent
     * without tires gets its tireCount of them (L1, R1, L2, R2, L3, R3, as AxisView places them).
     */
    ObjectNode configureChassis(StandInUnit unit, ObjectNode chassis) {
        final String[] wheels = {"L1", "R1", "L2", "R2", "L3", "R3", "ST"};
        int axleNumber = 0;
        for (JsonNode axle : chassis.path("axles")) {
            axleNumber++;
            if (!axle.hasNonNull("axleNumber")) {
                ((ObjectNode) axle).put("axleNumber", axleNumber);
            }
            if (!axle.path("tires").isArray()) {
                final ArrayNode tires = ((ObjectNode) axle).putArray("tires");
                for (int i = TirePressureTireCount.valueOf(axle.path("tireCount").asText("TWO")).getNumber(); i > 0; i--) {
                    tires.addObject();
                }
            }
            int wheel = 0;
            for (JsonNode tire : axle.path("tires")) {
                final ObjectNode t = (ObjectNode) tire;
                if (!t.hasNonNull("tireId")) {
                    t.put("tireId", String.format(Locale.ROOT, "tire-%s-%d-%d", unit.serialNo, axleNumber, wheel + 1));
                }
                t.put("objectId", objectId(unit.serialNo));
                if (!t.hasNonNull("location")) {
                    t.putObject("location").put("axle", axle.path("axleNumber").asInt())
                            .put("wheel", wheels[Math.min(wheel, wheels.length - 1)]);
                }
                wheel++;
            }
        }
        chassis.put("axlesCount", axleNumber);
        standIn.chassis.put(unit.serialNo, chassis);
        return chassisWithStates(chassis);
    }

    private ObjectNode chassis(String serialNo) {
        final ObjectNode chassis = standIn.chassis.get(standIn.unit(serialNo).serialNo);
        if (chassis == null) {
            throw BackendError.code(404, 36);
        }
        return chassis;
    }

    private JsonNode axleOf(String serialNo, String tireId) {
        for (JsonNode axle : chassis(serialNo).path("axles")) {
            if (tire(axle, tireId) != null) {
                return axle;
            }
        }
        throw BackendError.code(404, 1);
    }

    private static ObjectNode tire(JsonNode axle, String tireId) {
        for (JsonNode tire : axle.path("tires")) {
            if (tireId.equals(tire.path("tireId").asText())) {
                return (ObjectNode) tire;
            }
        }
        return null;
    }

    private ObjectNode chassisWithStates(ObjectNode chassis) {
        final ObjectNode copy = chassis.deepCopy();
        for (JsonNode axle : copy.path("axles")) {
            final ArrayNode tires = (ArrayNode) axle.path("tires");
            for (int i = 0; i < tires.size(); i++) {
                tires.set(i, tireWithState((ObjectNode) tires.get(i), axle));
            }
        }
        return copy;
    }

    /** The tire with its sensor's reading; the pressure state compares it with the axle's target pressure. */
    private ObjectNode tireWithState(ObjectNode tire, JsonNode axle) {
        final ObjectNode copy = tire.deepCopy();
        final ObjectNode sensor = sensorById(tire.path("sensorId").asText(null));
        if (sensor == null) {
            copy.put("pressureState", "UNKNOWN");
            return copy;
        }
        final double pressure = sensorPressure(sensor.path("serialNo").asText());
        copy.putObject("sensor").put("serialNo", sensor.path("serialNo").asText()).put("type", "STE");
        copy.putObject("state").put("time", Instant.now().toString()).put("batteryStatus", "NORMAL")
                .put("pressure", pressure).put("pressureLossRate", 0.0).put("temperature", 20.0);
        final double target = axle.path("pressure").asDouble(pressure);
        final double deviation = Math.abs(pressure - target) / target;
        copy.put("pressureState", deviation <= 0.1 ? "GREEN" : deviation <= 0.2 ? "YELLOW"
                : deviation <= 0.3 ? "ORANGE" : "RED");
        return copy;
    }

    /**
     * The unit's TPMS as a diagnostic run reports it, or null without receivers: its receivers (master first) and the
     * sensors on its chassis' tires, all heard by the master.
     */
    ObjectNode tpmsInfo(StandInUnit unit) {
        final ArrayNode receivers = standIn.sensorReceivers.get(unit.serialNo);
        if (receivers == null || receivers.size() == 0) {
            return null;
        }
        final ObjectNode tpms = standIn.object();
        final String[] names = {"receiverMaster", "receiverSlave1", "receiverSlave2", "receiverSlave3"};
        for (int i = 0; i < Math.min(receivers.size(), names.length); i++) {
            final JsonNode receiver = receivers.get(i);
            final String seen = receiver.path("lastSignalTime").asText(null);
            // The RSSI comes from the fixed coverage, 100 / 2 - 100 = -50. Below, every sensor is
            // reported as heard by the master, with temperature fixed at 2000 and pressure scaled
            // by 100 and rounded, so 8.5 bar gives 850.
            tpms.putObject(names[i]).put("sensorType", "STE").put("address", receiver.path("serialNo").asText())
                    .put("rssi", receiver.path("signalCoverage").asInt() / 2 - 100)
                    .put("lastSeenTime", seen == null ? null : Instant.parse(seen).toEpochMilli());
        }
        final ArrayNode sensors = tpms.putArray("sensors");
        for (JsonNode axle : standIn.chassis.getOrDefault(unit.serialNo, standIn.object()).path("axles")) {
            int tirePos = 0;
            for (JsonNode tire : axle.path("tires")) {
                tirePos++;
                final ObjectNode sensor = sensorById(tire.path("sensorId").asText(null));
                if (sensor != null) {
                    final int pressure = (int) Math.round(sensorPressure(sensor.path("serialNo").asText()) * 100);
                    sensors.addObject().put("id", sensor.path("serialNo").asText()).put("time", System.currentTimeMillis())
                            .put("axlePos", axle.path("axleNumber").asInt()).put("tirePos", tirePos)
                            .put("normPressure", pressure).put("realPressure", pressure).put("realTemperature", 2000)
                            .put("receiverName", "MASTER").put("sensorType", "STE").put("batteryStatus", "NORMAL");
                }
            }
        }
        return tpms;
    }

    private ObjectNode sensorById(String sensorId) {
        for (ObjectNode sensor : standIn.sensors.values()) {
            if (sensor.path("sensorId").asText().equals(sensorId)) {
                return sensor;
            }
        }
        return null;
    }

    /** A new TPMS asset unit for the trailer, activated on the second status poll; its chassis is the axles sent. */
    private ObjectNode activateTireAsset(ObjectNode request) {
        ActivationHandlers.checkCak(request.path("customerActivationCode").asText(""));
        final String serialNo = String.format(Locale.ROOT, "TA1234B%05d", standIn.units.size() + 1);
        final StandInUnit asset = new StandInUnit(serialNo, "T1", standIn.units.size() + 1);
        standIn.activationHandlers.takeVolume(asset, request.path("tariff").asText(null),
                request.path("agreementNo").asText(null), false);
        asset.activation = request;
        asset.activationState = "IN_PROGRESS";
        asset.pollsUntilFinished = standIn.activationPolls;
        asset.vehicleDetail = standIn.object().put("objectName", request.path("objectName").asText(serialNo));
        ActivationHandlers.copy(request, "vin", asset.vehicleDetail, "vin");
        ActivationHandlers.copy(request, "licensePlate", asset.vehicleDetail, "licensePlate");
        standIn.units.put(serialNo, asset);
        final ObjectNode chassis = standIn.object();
        chassis.set("axles", request.path("axles").isArray() ? request.get("axles").deepCopy()
                : BackendStandIn.MAPPER.createArrayNode());
        configureChassis(asset, chassis);
        final ObjectNode activation = standIn.object().put("tpmsAssetActivationId", standIn.nextId("tpms-activation"))
                .put("objectId", objectId(serialNo)).put("objectSerialNo", serialNo)
                .put("activationStatus", "PENDING").put("tpmsFeatureBookingStatus", "NOT_BOOKED_BUT_BOOKABLE");
        ActivationHandlers.copy(request, "vin", activation, "vin");
        ActivationHandlers.copy(request, "licensePlate", activation, "licensePlate");
        activation.set("axles", standIn.chassis.get(serialNo).get("axles"));
        standIn.tireAssetActivations.put(activation.get("tpmsAssetActivationId").asText(), activation);
        return activation;
    }
}
