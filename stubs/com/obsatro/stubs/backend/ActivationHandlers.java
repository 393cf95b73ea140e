// Stand-in for the installer backend: customer agreement volumes, activation, SIM mapping, RMA exchange, handover,
// unit info and RMA state.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;
import com.obsatro.telematics.drlink.commons.utils.DAKVerifier;

import java.util.Date;

/**
 * Handlers of caks/{cak}/agreementvolumes, caks/{cak}/exchangedevices, sims/{simNo}/activation, sims/{simNo}/rma,
 * units/{serialNo}/activationstate|simunitmapping|info|rmastate and handover/{serialNo}.
 */
final class ActivationHandlers {

    private final BackendStandIn standIn;

    ActivationHandlers(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    void register() {
        standIn.route("GET", "caks/([^/]+)/agreementvolumes", r -> {
            checkCak(r.path(0));
            final StandInUnit unit = standIn.units.get(r.query("serialNo"));
            final ObjectNode answer = standIn.object();
            answer.putObject("customer").put("customerNo", BackendStandIn.CUSTOMER_NO);
            final ArrayNode volumes = answer.putArray("agreementVolumes");
            synchronized (standIn.agreementVolumes) {
                for (ObjectNode volume : standIn.agreementVolumes) {
                    if (unit == null || volume.path("unitType").asText().equals(unit.unitType)) {
                        volumes.add(volume.deepCopy());
                    }
                }
            }
            return answer;
        });
        standIn.route("GET", "caks/([^/]+)/exchangedevices", r -> {
            checkCak(r.path(0));
            final StandInUnit replacement = standIn.units.get(r.query("serialNoOfReplacement"));
            final ObjectNode answer = standIn.object();
            final ArrayNode devices = answer.putArray("exchangeDevices");
            synchronized (standIn.units) {
                for (StandInUnit unit : standIn.units.values()) {
                    if (unit.isActivated() && unit != replacement) {
                        devices.addObject().put("serialNo", unit.serialNo).put("unitType", unit.unitType)
                                .put("filterUnitType", replacement == null ? unit.unitType : replacement.unitType);
                    }
                }
            }
            return answer;
        });
        standIn.route("POST", "sims/([^/]+)/activation", r -> {
            activate(r.path(0), (ObjectNode) r.bodyTree());
            return null;
        });
        standIn.route("POST", "sims/([^/]+)/rma", r -> {
            exchange(r.path(0), r.bodyTree());
            return null;
        });
        standIn.route("GET", "units/([^/]+)/activationstate", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            synchronized (unit) {
                if ("IN_PROGRESS".equals(unit.activationState) && unit.pollsUntilFinished-- <= 0) {
                    unit.activationState = "FINISHED";
                    unit.activationTimestamp = System.currentTimeMillis();
                }
            }
            return standIn.object().put("unitActivationState", unit.activationState);
        });
        standIn.route("GET", "units/([^/]+)/simunitmapping", r ->
                standIn.object().put("simNo", standIn.unit(r.path(0)).simNo));
        standIn.route("GET", "units/([^/]+)/info", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            final ObjectNode info = standIn.object().put("unitActivationState", unit.activationState)
                    .put("release", unit.release).put("hwVersion", unit.hwVersion);
            if (unit.activationTimestamp != null) {
                info.put("activationTimestamp", unit.activationTimestamp);
            }
            return info;
        });
        standIn.route("GET", "units/([^/]+)/rmastate", r ->
                standIn.object().put("rmaMarked", standIn.unit(r.path(0)).rmaMarked));
        standIn.route("POST", "units/([^/]+)/rmastate", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            unit.rmaMarked = r.bodyTree().path("rmaMarked").asBoolean(false);
            return standIn.object().put("rmaMarked", unit.rmaMarked);
        });
        standIn.route("GET", "handover/([^/]+)", r -> handoverState(standIn.unit(r.path(0))));
        standIn.route("POST", "handover/([^/]+)", r -> {
            final StandInUnit unit = standIn.unit(r.path(0));
            if (!unit.isActivated()) {
                throw BackendError.code(403, 41);
            }
            unit.handoverDate = new Date();
            return handoverState(unit);
        });
    }

    /** The handover date (epoch ms, or absent) and whether it may still be set: only for an activated unit. */
    private ObjectNode handoverState(StandInUnit unit) {
        final ObjectNode state = standIn.object();
        if (unit.handoverDate != null) {
            state.put("handoverDate", unit.handoverDate.getTime());
        }
        return state.put("changeable", unit.isActivated());
    }

    /** A CAK other than the one customer's (or one that does not decode) → 2 (CAK_UNKNOWN_IN_BACKEND). */
    static void checkCak(String cak) {
        try {
            new CAKAlgorithm().decode(cak);
        } catch (RuntimeException e) {
            throw BackendError.code(404, 2);
        }
        if (!AccessHandlers.normalizeCak(BackendStandIn.CAK).equals(AccessHandlers.normalizeCak(cak))) {
            throw BackendError.code(404, 2);
        }
    }

    private void activate(String simNo, ObjectNode parameter) {
        final StandInUnit unit = standIn.unit(parameter.path("serialNo").asText(""));
        checkCak(parameter.path("cak").asText(""));
        checkDak(unit, parameter.path("dak").asText(null));
        synchronized (unit) {
            if (!"UNKNOWN".equals(unit.activationState) && !"EXPIRED".equals(unit.activationState)) {
                throw BackendError.code(409, 4);
            }
            final ObjectNode oscTask = parameter.hasNonNull("oscSubTaskId")
                    ? standIn.oscSubTasks.get(parameter.get("oscSubTaskId").asText()) : null;
            if (oscTask != null) {
                // An activation for an OSC task takes a unit of the task's tariff and contract.
                takeVolume(unit, oscTask.path("tariffName").asText(null), oscTask.path("contractNo").asText(null), true);
            } else {
                takeVolume(unit, parameter.path("tariff").asText(null), parameter.path("contractNo").asText(null), true);
            }
            unit.activation = parameter;
            unit.activationState = "IN_PROGRESS";
            unit.pollsUntilFinished = standIn.activationPolls;
            unit.vehicleDetail = vehicleDetailOf(parameter);
            if (parameter.hasNonNull("vsdGenerationId")) {
                unit.generation = standIn.catalogHandlers.generationById(parameter.get("vsdGenerationId").asLong());
            }
        }
        if (parameter.hasNonNull("oscSubTaskId")) {
            final ObjectNode task = standIn.oscSubTasks.get(parameter.get("oscSubTaskId").asText());
            if (task != null) {
                task.put("activatedSerialNo", unit.serialNo);
            }
        }
    }

    private void exchange(String simNo, JsonNode parameter) {
        final StandInUnit newUnit = standIn.unit(parameter.path("serialNoNewDevice").asText(""));
        final StandInUnit oldUnit = standIn.unit(parameter.path("serialNoOldDevice").asText(""));
        checkCak(parameter.path("cak").asText(""));
        checkDak(newUnit, parameter.path("dak").asText(null));
        if (!oldUnit.isActivated()) {
            throw BackendError.code(403, 41);
        }
        synchronized (newUnit) {
            if (!"UNKNOWN".equals(newUnit.activationState) && !"EXPIRED".equals(newUnit.activationState)) {
                throw BackendError.code(409, 4);
            }
            newUnit.activation = oldUnit.activation == null ? null : oldUnit.activation.deepCopy()
                    .put("serialNo", newUnit.serialNo);
            newUnit.vehicleDetail = oldUnit.vehicleDetail;
            newUnit.generation = oldUnit.generation;
            newUnit.handoverDate = oldUnit.handoverDate;
            newUnit.bookedFeatures.addAll(oldUnit.bookedFeatures);
            newUnit.activationState = "IN_PROGRESS";
            newUnit.pollsUntilFinished = standIn.activationPolls;
        }
        oldUnit.activationState = "UNKNOWN";
        oldUnit.activationTimestamp = null;
        oldUnit.rmaMarked = false;
        oldUnit.exchangedFor = newUnit.serialNo;
    }

    /** Units without Bluetooth (LINK710, GENERIC_OBD) are activated with their DAK; a DAK sent must fit the unit. */
    private static void checkDak(StandInUnit unit, String dak) {
        final boolean needed = "LINK710".equals(unit.unitType) || "GENERIC_OBD".equals(unit.unitType);
        if (dak == null || dak.isEmpty()) {
            if (needed) {
                throw BackendError.code(400, 1);
            }
            return;
        }
        final String trimmed = DAKVerifier.getTrimmedDak(dak);
        if (trimmed.length() != 10 && trimmed.length() != 12 || !DAKVerifier.verifyDak(unit.serialNo, trimmed)) {
            throw BackendError.code(400, 1);
        }
    }

    /** Takes one unit of the agreement volume of this tariff (and contract); none left → error. */
    void takeVolume(StandInUnit unit, String tariff, String contractNo, boolean matchUnitType) {
        synchronized (standIn.agreementVolumes) {
            for (ObjectNode volume : standIn.agreementVolumes) {
                if (volume.path("tariff").asText().equals(tariff)
                        && (!matchUnitType || volume.path("unitType").asText().equals(unit.unitType))
                        && (contractNo == null || volume.path("contractNo").asText().equals(contractNo))
                        && volume.path("quantity").asInt() > 0) {
                    volume.put("quantity", volume.path("quantity").asInt() - 1);
                    unit.tariff = volume.deepCopy();
                    return;
                }
            }
        }
        throw BackendError.code(400, 1);
    }

    private ObjectNode vehicleDetailOf(JsonNode parameter) {
        final ObjectNode detail = standIn.object();
        copy(parameter, "licensePlate", detail, "licensePlate");
        copy(parameter, "vin", detail, "vin");
        copy(parameter, "vehicleType", detail, "vehicleType");
        copy(parameter, "odometer", detail, "odometer");
        copy(parameter, "cak", detail, "cak");
        detail.put("objectName", parameter.hasNonNull("licensePlate") ? parameter.get("licensePlate").asText()
                : parameter.path("serialNo").asText());
        detail.put("accountName", "Stand-in customer " + BackendStandIn.CUSTOMER_NO);
        detail.put("accountId", Long.parseLong(BackendStandIn.CUSTOMER_NO));
        return detail;
    }

    static void copy(JsonNode from, String name, ObjectNode to, String as) {
        if (from.hasNonNull(name)) {
            to.set(as, from.get(name));
        }
    }
}
