// Stand-in for the installer backend: a unit's configuration, inputs and outputs, position, reset, driver list,
// diagnostics runs, vehicle detail and generation, tariff and tariff features.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Handlers of units/{serialNo}/config|inputs|outputs|position|locate|reset|senddriverlist|diagnostics,
 * vehicles/{serialNo}/detail|generation, tariffs/{serialNo} and tarifffeatures/{serialNo}.
 */
final class UnitHandlers {

    /** The tariff features each unit offers; none is booked until the app books it. */
    static final String[] FEATURES = {"VIDEO", "TPMS", "REMOTE_TACHOGRAPH_DOWNLOAD", "HD_TRACKING"};
    private static final String[] OUTPUT_NAMES = {"Output 1", "Output 2"};

    private final BackendStandIn standIn;

    UnitHandlers(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    void register() {
        standIn.route("GET", "units/([^/]+)/config", r -> standIn.unit(r.path(0)).config);
        standIn.route("POST", "units/([^/]+)/config", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            synchronized (unit.config) {
                merge(unit.config, (ObjectNode) r.bodyTree());
                return unit.config.deepCopy();
            }
        });
        standIn.route("GET", "units/([^/]+)/inputs", r -> inputs(standIn.unit(r.path(0))));
        standIn.route("GET", "units/([^/]+)/outputs", r -> outputs(standIn.unit(r.path(0))));
        standIn.route("POST", "units/([^/]+)/outputs/(\\d+)/switchOn", r -> switchOutput(r, true));
        standIn.route("POST", "units/([^/]+)/outputs/(\\d+)/switchOff", r -> switchOutput(r, false));
        standIn.route("GET", "units/([^/]+)/position", r -> position(standIn.unit(r.path(0))));
        standIn.route("POST", "units/([^/]+)/locate", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            synchronized (unit) {
                unit.positionUpdates++;
                unit.latitude += 0.0001;
                unit.gpsTime = System.currentTimeMillis();
            }
            return null;
        });
        standIn.route("POST", "units/([^/]+)/reset", r -> {
            final StandInUnit unit = activated(r.path(0));
            unit.resets.add((ObjectNode) r.bodyTree());
            return null;
        });
        standIn.route("POST", "units/([^/]+)/senddriverlist", r -> {
            activated(r.path(0)).driverListsSent++;
            return null;
        });
        standIn.route("POST", "units/([^/]+)/diagnostics", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            final ObjectNode run = standIn.object().put("diagnosticDataId", standIn.nextId("diagnostic"))
                    .put("objectId", "object-" + unit.serialNo).put("state", "PENDING")
                    .put("latestUpdateTime", System.currentTimeMillis());
            unit.diagnosticRuns.put(run.get("diagnosticDataId").asText(), run);
            return run;
        });
        standIn.route("GET", "units/([^/]+)/diagnostics/([^/]+)", r -> {
            final ObjectNode run = diagnosticRun(r);
            synchronized (run) {
                if ("PENDING".equals(run.path("state").asText())) {
                    complete(standIn.unit(r.path(0)), run);
                }
                return run.deepCopy();
            }
        });
        standIn.route("POST", "units/([^/]+)/diagnostics/([^/]+)/cancel", r -> {
            final ObjectNode run = diagnosticRun(r);
            synchronized (run) {
                if ("PENDING".equals(run.path("state").asText())) {
                    run.put("state", "CANCELLED").put("latestUpdateTime", System.currentTimeMillis());
                }
                return run.deepCopy();
            }
        });
        standIn.route("GET", "vehicles/([^/]+)/detail", r -> vehicleDetail(activated(r.path(0))));
        standIn.route("POST", "vehicles/([^/]+)/detail", r -> {
            final StandInUnit unit = activated(r.path(0));
            synchronized (unit) {
                final ObjectNode detail = vehicleDetail(unit);
                merge(detail, (ObjectNode) r.bodyTree());
                unit.vehicleDetail = detail;
            }
            final ObjectNode answer = standIn.object();
            answer.set("result", unit.vehicleDetail.deepCopy());
            answer.putArray("errors");
            return answer;
        });
        standIn.route("GET", "vehicles/([^/]+)/generation", r -> {
            final StandInUnit unit = activated(r.path(0));
            if (unit.generation == null) {
                throw BackendError.code(404, 26);
            }
            return unit.generation;
        });
        standIn.route("POST", "vehicles/([^/]+)/generation", r -> {
            final StandInUnit unit = activated(r.path(0));
            final JsonNode sent = r.bodyTree();
            final ObjectNode generation = standIn.catalogHandlers.generationById(sent.path("id").asLong());
            unit.generation = generation != null ? generation : ((ObjectNode) sent).without("makeAndDescription");
            return unit.generation;
        });
        standIn.route("GET", "tariffs/([^/]+)", r -> tariffInfo(activated(r.path(0))));
        standIn.route("GET", "tarifffeatures/([^/]+)", r -> tariffFeatures(standIn.unit(r.path(0))));
        standIn.route("POST", "tarifffeatures/([^/]+)", r -> {
            final StandInUnit unit = activated(r.path(0));
            final JsonNode feature = r.bodyTree();
            final String category = feature.path("featureCategory").asText("");
            if (!java.util.Arrays.asList(FEATURES).contains(category)) {
                throw BackendError.code(400, 1);
            }
            synchronized (unit.bookedFeatures) {
                if (!unit.bookedFeatures.contains(category)) {
                    unit.bookedFeatures.add(category);
                }
            }
            return tariffFeatures(unit);
        });
    }

    /** The unit, which must be activated (else errorCode 41, LINK_NOT_ACTIVATED). */
    private StandInUnit activated(String serialNo) {
        final StandInUnit unit = standIn.unit(serialNo);
        if (!unit.isActivated()) {
            throw BackendError.code(403, 41);
        }
        return unit;
    }

    /** Writes the fields of {@code sent} over those of {@code target}; objects are merged field by field. */
    static void merge(ObjectNode target, ObjectNode sent) {
        for (Iterator<Map.Entry<String, JsonNode>> it = sent.fields(); it.hasNext(); ) {
            final Map.Entry<String, JsonNode> field = it.next();
            final JsonNode old = target.get(field.getKey());
            if (old instanceof ObjectNode && field.getValue() instanceof ObjectNode) {
                merge((ObjectNode) old, (ObjectNode) field.getValue());
            } else {
                target.set(field.getKey(), field.getValue());
            }
        }
    }

    /** Output n is wired back to input n: switching an output is what its input then reads. Input 0 is ignition. */
    private ArrayNode inputs(StandInUnit unit) {
        final ArrayNode inputs = BackendStandIn.MAPPER.createArrayNode();
        synchronized (unit) {
            inputs.addObject().put("index", 0).put("name", "Ignition").put("state", onOff(unit.inputs[0]))
                    .put("type", "INPUT");
            for (int i = 1; i < unit.inputs.length; i++) {
                unit.inputs[i] = unit.outputs[i - 1];
                inputs.addObject().put("index", i).put("name", i == 2 ? "PTO" : "Input " + i)
                        .put("state", onOff(unit.inputs[i])).put("type", i == 2 ? "PTO" : "INPUT");
            }
        }
        return inputs;
    }

    private ArrayNode outputs(StandInUnit unit) {
        final ArrayNode outputs = BackendStandIn.MAPPER.createArrayNode();
        synchronized (unit) {
            for (int i = 0; i < unit.outputs.length; i++) {
                outputs.addObject().put("index", i + 1).put("name", OUTPUT_NAMES[i]).put("state", onOff(unit.outputs[i]));
            }
        }
        return outputs;
    }

    /** Outputs are numbered from 1, as GET outputs lists them. */
    private Object switchOutput(StandInRequest r, boolean on) {
        final StandInUnit unit = activated(r.path(0));
        final int index = Integer.parseInt(r.path(1));
        if (index < 1 || index > unit.outputs.length) {
            throw BackendError.code(400, 21);
        }
        synchronized (unit) {
            unit.outputs[index - 1] = on;
        }
        return null;
    }

    private static String onOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    private ObjectNode position(StandInUnit unit) {
        synchronized (unit) {
            return standIn.object().put("gpsLatitude", unit.latitude).put("gpsLongitude", unit.longitude)
                    .put("gpsTime", unit.gpsTime).put("address", String.format(Locale.ROOT,
                            "Stand-in street %d, %.4f N %.4f E", unit.positionUpdates + 1, unit.latitude, unit.longitude));
        }
    }

    private ObjectNode diagnosticRun(StandInRequest r) {
        final ObjectNode run = standIn.unit(r.path(0)).diagnosticRuns.get(r.path(1));
        if (run == null) {
            throw BackendError.code(404, 1);
        }
        return run;
    }

    /** A run completes on its first poll, with what the unit's state holds then. */
    private void complete(StandInUnit unit, ObjectNode run) {
        final boolean ignition = unit.inputs[0];
        run.put("state", "COMPLETED").put("latestUpdateTime", System.currentTimeMillis());
        run.putObject("voltageInfo").put("powerVoltageMillis", 12800)
                .put("input1VoltageMillis", unit.outputs[0] ? 12000 : 0);
        run.putObject("inputInfo").put("ignitionOn", ignition).put("input1On", unit.outputs[0])
                .put("input2On", unit.outputs[1]);
        run.putObject("ignitionInfo").put("ignitionViaPin", onOff(ignition)).put("ignitionViaCan", "NOT_AVAILABLE")
                .put("ignitionViaEngine", "NOT_AVAILABLE").put("selectedIgnitionSource", "PIN")
                .put("ignitionOn", ignition);
        run.putObject("gpsInfo").put("latitude", unit.latitude).put("longitude", unit.longitude)
                .put("time", unit.gpsTime).put("status", "VALID_POSITION").put("quality", "FIX_NON_DIFFERENTIAL")
                .put("numberOfSatellites", 9).put("antennaStatus", "OK").putArray("satelliteInfoList");
        run.putObject("gsmInfo").put("gsmAntennaState", "GSM_AS_PLUGGED").put("signalQuality", 23)
                .put("gsmOpCode", 26201);
        run.set("canDiagnostic", canDiagnostic(unit, ignition, run.path("latestUpdateTime").asLong()));
        // The unit's tachograph: data while the ignition is on, the vehicle's VIN, remote download if that is booked.
        run.putObject("tachographInfo").put("state", ignition ? "READY" : "NO_DATA_TRAFFIC").put("name", "DTCO 1381")
                .put("vidn", unit.vehicleDetail == null ? null : unit.vehicleDetail.path("vin").asText(null))
                .put("diagnosticCode", "OK").put("standard", "EC_1266_2009")
                .put("rdlCheck", unit.bookedFeatures.contains("REMOTE_TACHOGRAPH_DOWNLOAD"));
        run.set("tpmsInfo", standIn.accessoryHandlers.tpmsInfo(unit));
    }

    /**
     * CAN 1 and 2 and the FMS bus as the unit's set-up has them: the vehicle generation's signals (odometer, PTO) on
     * CAN 1, FMS (odometer, PTO) on the bus of an FMS canBusInstallation; their signals are there while the ignition
     * is on, read at the run's time. The odometer is the vehicle detail's (km), the PTO the PTO input (wired to
     * output 2).
     */
    private ObjectNode canDiagnostic(StandInUnit unit, boolean ignition, long time) {
        final ObjectNode can = standIn.object();
        final JsonNode km = unit.vehicleDetail == null ? null : unit.vehicleDetail.get("odometer");
        final Integer odometer = km == null ? null : (int) (km.asLong() * 1000);
        final ArrayNode buses = can.putArray("canBusInfos");
        canBus(buses.addObject(), 1, unit.generation == null ? 0 : 2, ignition, unit, odometer, time);
        canBus(buses.addObject(), 2, 0, ignition, unit, odometer, time);
        if (unit.generation != null) {
            can.putObject("canOdometer").put("value", odometer).put("state", ignition && odometer != null ? "OK" : "FAILED");
        }
        for (JsonNode installation : unit.config.path("canBusInstallations")) {
            if (installation.path("applicationMode").asText().startsWith("FMS")) {
                canBus(can.putObject("fmsBusInfo"), installation.path("busId").asText().charAt(8) - '0', 2, ignition, unit,
                        odometer, time);
                can.putObject("fmsOdometer").put("value", odometer).put("state", ignition && odometer != null ? "OK" : "FAILED");
                can.putObject("fmsPtoState").put("value", unit.outputs[1]).put("state", ignition ? "OK" : "FAILED");
            }
        }
        return can;
    }

    private static void canBus(ObjectNode bus, int canBusNo, int signals, boolean ignition, StandInUnit unit,
                               Integer odometer, long time) {
        bus.put("canBusNo", canBusNo).put("configuredSignals", signals).put("availableSignals", ignition ? signals : 0)
                .put("errorRate", 0).put("lastResetTime", unit.activationTimestamp)
                .put("signalsState", ignition ? "OK" : "FAILED").put("resetState", "OK").put("errorState", "OK");
        if (ignition && signals > 0) {
            final ArrayNode canSignals = bus.putArray("canSignals");
            canSignals.addObject().put("name", "odometer").put("timestamp", time)
                    .put("value", odometer == null ? null : odometer.toString());
            canSignals.addObject().put("name", "pto").put("timestamp", time).put("value", unit.outputs[1] ? "1" : "0");
        }
    }

    private ObjectNode vehicleDetail(StandInUnit unit) {
        synchronized (unit) {
            if (unit.vehicleDetail == null) {
                unit.vehicleDetail = standIn.object().put("objectName", unit.serialNo)
                        .put("accountName", "Stand-in customer " + BackendStandIn.CUSTOMER_NO)
                        .put("accountId", Long.parseLong(BackendStandIn.CUSTOMER_NO));
            }
            return unit.vehicleDetail.deepCopy();
        }
    }

    /** The tariff of the activation; its CAN parameter is the agreement volume's, ecolink is on for OBD units and eco tariffs. */
    private ObjectNode tariffInfo(StandInUnit unit) {
        final ObjectNode tariff = unit.tariff;
        final ObjectNode info = standIn.object()
                .put("name", tariff == null ? "Basic " + unit.unitType : tariff.path("tariff").asText())
                .put("contractNo", tariff == null ? "C-" + BackendStandIn.CUSTOMER_NO + "-0"
                        : tariff.path("contractNo").asText());
        info.putObject("parameters").put("tracking", true)
                .put("can", tariff != null && tariff.path("tariffParamCan").asBoolean())
                .put("fms", tariff != null && tariff.path("tariffParamCan").asBoolean())
                .put("ecolink", "GENERIC_OBD".equals(unit.unitType)
                        || tariff != null && tariff.path("tariff").asText().startsWith(BackendStandIn.ECO_TARIFF_PREFIX))
                .put("dt", unit.bookedFeatures.contains("REMOTE_TACHOGRAPH_DOWNLOAD"));
        return info;
    }

    /** Every offered feature; a booked one has no featureMetaDataId (TariffFeature.isBooked). */
    private ObjectNode tariffFeatures(StandInUnit unit) {
        final ObjectNode answer = standIn.object();
        final ArrayNode features = answer.putArray("tariffFeatures");
        for (int i = 0; i < FEATURES.length; i++) {
            final ObjectNode feature = features.addObject().put("featureCategory", FEATURES[i])
                    .put("featureName", FEATURES[i].charAt(0) + FEATURES[i].substring(1).toLowerCase(Locale.ROOT)
                            .replace('_', ' '));
            if (!unit.bookedFeatures.contains(FEATURES[i])) {
                feature.put("featureMetaDataId", 1000L + i);
            }
        }
        return answer;
    }
}
