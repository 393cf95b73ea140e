package com.obsatro.telematics.drlink.app.diagnosis;

import static com.obsatro.telematics.drlink.app.LinkJobFixture.app;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.idleUntil;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.open;
import static com.obsatro.telematics.drlink.app.LinkJobFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.obsatro.stubs.backend.BackendStandIn;
import com.obsatro.stubs.backend.StandInUnit;
import com.obsatro.telematics.drlink.app.LinkJobFixture;
import com.obsatro.telematics.drlink.backend.oauth.ForeignResourcesOAuthToken;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.installer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: remote diagnosis of an activated unit without Bluetooth. The screen starts a diagnostic
 * run on the backend, polls it until it is completed and shows the unit's values.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisViaBackendJobTest {
    private static final String SERIAL_NO = StandInUnit.SERIAL_ACTIVATED_ROBIN;

    @After
    public void tearDown() {
        LinkJobFixture.release();
    }

    @Test
    public void completedBackendRunIsShown() {
        BackendStandIn backend = LinkJobFixture.startBackend();
        backend.units.get(SERIAL_NO).inputs[0] = true;
        // Access to the unit, as the CAK check on the details screen grants it.
        long expiry = System.currentTimeMillis() + 3600000;
        backend.tokens.put("unit-token", expiry);
        backend.foreignTokens.put("unit-token", SERIAL_NO);
        app().getLoginDataProvider().setForeignToken(
                ForeignResourcesOAuthToken.of("unit-token", expiry, SERIAL_NO, ImmutableMap.of()));
        LinkJobFixture.mapSerialPrefix(SERIAL_NO.substring(0, 2), UnitType.LINK_ROBIN);
        app().getLinkActivationWizardState().setSerialNo(SERIAL_NO);

        DiagnosisViaBackendActivity diagnosis = open(DiagnosisViaBackendActivity.class, null);

        idleUntil("the run's values", () -> !text(diagnosis, R.id.device_diagnosis_input_power_bat).isEmpty());
        assertEquals("12.80 V", text(diagnosis, R.id.device_diagnosis_input_power_bat));
        assertEquals(diagnosis.getString(R.string.state_on), text(diagnosis, R.id.device_diagnosis_ignition_state_pin));
        assertTrue(backend.requests.contains("POST /units/" + SERIAL_NO + "/diagnostics"));
    }
}
