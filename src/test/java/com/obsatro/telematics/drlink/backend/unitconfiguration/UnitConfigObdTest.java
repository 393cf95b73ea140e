package com.obsatro.telematics.drlink.backend.unitconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class UnitConfigObdTest {

    /**
     * The unit config screen detects unsaved changes by comparing the edited UnitConfig with the
     * loaded one: an OBD setting set back to its loaded value is no change, a toggled one is.
     */
    @Test
    public void unsavedChangeCheckComparesObdByValue() {
        final UnitConfig loaded = new UnitConfig();
        loaded.setObd(new UnitConfigObd(true));
        final UnitConfig edited = new UnitConfig();
        edited.setObd(new UnitConfigObd(true));
        assertEquals(loaded, edited);
        assertEquals(loaded.hashCode(), edited.hashCode());

        edited.setObd(new UnitConfigObd(false));
        assertNotEquals(loaded, edited);
    }
}
