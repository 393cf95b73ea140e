// Stand-in for the installer backend: OSC subtasks and feedback, the vehicle catalogue (makes, models, generations,
// fuel specs), installation manuals and the firmware library.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Handlers of osc/subtask/{id}[/feedback], makes, models, generations[/{id}/fuelSpecs], installationManual,
 * media/{id} (the manual a media identifier names), firmware/latest and firmware/{id}.
 */
final class CatalogHandlers {

    private static final String OSC_TASK_ID = BackendStandIn.OSC_TASK_ID;
    private static final String OSC_PARTNER_ID = BackendStandIn.OSC_PARTNER_ID;

    /** Generations: id, make, model, variant, first year, last year, fuel type, description, tank size (l). */
    private static final Object[][] GENERATIONS = {
            {101L, "Volkswagen", "Golf", "Variant", 2012, 2020, "PETROL", "Golf VII 1.4 TSI", 50},
            {102L, "Volkswagen", "Golf", "Variant", 2012, 2020, "DIESEL", "Golf VII 2.0 TDI", 50},
            {103L, "Volkswagen", "Crafter", "Van", 2017, 2024, "DIESEL", "Crafter II 2.0 TDI", 75},
            {201L, "Mercedes-Benz", "Sprinter", "Van", 2018, 2024, "DIESEL", "Sprinter W907", 71},
            {202L, "Mercedes-Benz", "Actros", "Tractor", 2019, 2024, "DIESEL", "Actros MP5", 390},
            {301L, "Ford", "Transit", "Van", 2014, 2024, "DIESEL", "Transit Mk8", 80},
            {302L, "Ford", "Kuga", "SUV", 2019, 2024, "HYBRID_PETROL", "Kuga III PHEV", 54},
    };

    private final BackendStandIn standIn;

    CatalogHandlers(BackendStandIn standIn) {
        this.standIn = standIn;
        standIn.oscSubTasks.put(OSC_TASK_ID, standIn.object().put("customerNo", BackendStandIn.CUSTOMER_NO)
                .put("customerName", "Stand-in customer").put("subscriptionNo", "S-" + BackendStandIn.CUSTOMER_NO)
                .put("contractNo", "C-" + BackendStandIn.CUSTOMER_NO + "-3").put("tariffName", "Basic LINK_ROBIN")
                .put("unitType", "LINK_ROBIN").put("referenceNo", "REF-" + OSC_TASK_ID)
                .put("oscIncidentSubject", "Install a Link").put("oscIncidentDetails", "Van of the stand-in customer")
                .put("licencePlateNo", "SI-AB 123").put("vin", "WF0XXXTTGXEY12345").put("brandName", "Ford")
                .put("modelName", "Transit").put("installerInstructions", "Behind the glove box")
                .put("preActivatedVehicleDenotation", "Van 1").put("fuelType", "DIESEL"));
    }

    void register() {
        standIn.route("GET", "osc/subtask/([^/]+)", r -> standIn.object().setAll(
                oscSubTask(r.path(0), r.query("partnerId"), r.query("cak"))));
        standIn.route("POST", "osc/subtask/([^/]+)/feedback", r -> {
            final ObjectNode task = oscSubTask(r.path(0), r.query("partnerId"), r.query("cak"));
            if (task.hasNonNull("feedbackStatus")) {
                throw BackendError.code(409, 34);
            }
            final ObjectNode feedback = (ObjectNode) r.bodyTree();
            standIn.oscFeedback.computeIfAbsent(r.path(0), id -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(feedback);
            task.put("feedbackStatus", feedback.path("installationStatus").asText());
            return null;
        });
        standIn.route("GET", "makes", r -> {
            final ArrayNode makes = BackendStandIn.MAPPER.createArrayNode();
            final java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (Object[] g : GENERATIONS) {
                if (seen.add((String) g[1])) {
                    makes.addObject().put("makeName", (String) g[1]);
                }
            }
            return makes;
        });
        standIn.route("GET", "models", r -> {
            final ArrayNode models = BackendStandIn.MAPPER.createArrayNode();
            final java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (Object[] g : GENERATIONS) {
                if (g[1].equals(r.query("make")) && seen.add(g[2] + "/" + g[3])) {
                    models.addObject().put("modelName", (String) g[2]).put("variant", (String) g[3]);
                }
            }
            return models;
        });
        standIn.route("GET", "generations", r -> {
            final ArrayNode generations = BackendStandIn.MAPPER.createArrayNode();
            final String year = r.query("manufacturedYear");
            for (Object[] g : GENERATIONS) {
                if (matches(r.query("make"), g[1]) && matches(r.query("model"), g[2]) && matches(r.query("variant"), g[3])
                        && matches(r.query("fuelType"), g[6])
                        && (year == null || (Integer) g[4] <= Integer.parseInt(year) && Integer.parseInt(year) <= (Integer) g[5])) {
                    generations.add(generation(g));
                }
            }
            return generations;
        });
        standIn.route("GET", "generations/(\\d+)/fuelSpecs", r -> {
            final Object[] g = find(Long.parseLong(r.path(0)));
            final ArrayNode specs = BackendStandIn.MAPPER.createArrayNode();
            final String fuel = "DIESEL".equals(g[6]) ? "DIESEL" : "GASOLINE";
            specs.addObject().put("tankSize", (Integer) g[8]).put("fuelType", fuel).put("tankSizeCount", 1);
            if ((Integer) g[8] > 200) {
                specs.addObject().put("tankSize", (Integer) g[8] * 2).put("fuelType", fuel).put("tankSizeCount", 2);
            }
            return specs;
        });
        standIn.route("GET", "installationManual", r -> {
            final Object[] g = find(Long.parseLong(r.query("vehicleGenerationNo")));
            if ((Long) g[0] % 2 == 0) {
                return new BackendStandIn.Raw("application/pdf", pdf("Installation manual: " + g[1] + " " + g[7]));
            }
            return standIn.object().put("mediaIdentifier", "http://localhost:" + BackendStandIn.BACKEND_PORT
                    + "/media/DocumentView.aspx?ProductID=" + g[0]);
        });
        standIn.open("GET", "media/DocumentView.aspx", r -> {
            final Object[] g = find(Long.parseLong(r.query("ProductID")));
            return new BackendStandIn.Raw("text/html; charset=utf-8", ("<html><body><h1>Installation manual</h1><p>"
                    + g[1] + " " + g[7] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        standIn.route("GET", "firmware/latest", r -> {
            final ObjectNode answer = standIn.object();
            final ArrayNode entries = answer.putArray("latestFirmware");
            for (StandInFirmware firmware : standIn.firmware) {
                entries.add(firmware.entry());
            }
            return answer;
        });
        standIn.route("GET", "firmware/([^/]+)", r -> {
            for (StandInFirmware firmware : standIn.firmware) {
                if (firmware.id.equals(r.path(0))) {
                    return new BackendStandIn.Raw("application/octet-stream", firmware.file());
                }
            }
            throw BackendError.code(404, 1);
        });
    }

    private static boolean matches(String filter, Object value) {
        return filter == null || filter.equals(value);
    }

    private ObjectNode oscSubTask(String taskId, String partnerId, String cak) {
        final ObjectNode task = standIn.oscSubTasks.get(taskId);
        if (task == null) {
            throw BackendError.code(404, 28);
        }
        if (!OSC_PARTNER_ID.equals(partnerId)) {
            throw BackendError.code(403, 30);
        }
        if (!AccessHandlers.normalizeCak(BackendStandIn.CAK).equals(AccessHandlers.normalizeCak(cak))) {
            throw BackendError.code(403, 17);
        }
        return task;
    }

    private static Object[] find(long id) {
        for (Object[] g : GENERATIONS) {
            if ((Long) g[0] == id) {
                return g;
            }
        }
        throw BackendError.code(404, 26);
    }

    private ObjectNode generation(Object[] g) {
        return standIn.object().put("id", (Long) g[0]).put("description", (String) g[7])
                .put("number", (Long) g[0]).put("make", (String) g[1]);
    }

    /** The generation with this id (the catalogue's), or null. */
    ObjectNode generationById(long id) {
        for (Object[] g : GENERATIONS) {
            if ((Long) g[0] == id) {
                return generation(g);
            }
        }
        return null;
    }

    /** A one-page PDF showing {@code text}. */
    static byte[] pdf(String text) {
        final String stream = "BT /F1 14 Tf 50 780 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        final String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        final StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        final int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        final int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static int crc(byte[] bytes) {
        final CRC32 crc = new CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }
}
