/*
 * Whether and how drivers are reminded to identify themselves: off, message only, or message with
 * sound. Each option carries a display string resource id.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum UnitConfigRemindDriversToIdentify implements DisplayableText {
    /**
     * Unknown names deserialize to NOT_ACTIVE when Jackson's default-value feature is on.
     */
    @JsonEnumDefaultValue
    NOT_ACTIVE(R.string.unit_config_terminal_plugtown_driver_auth_reminder_not_active),
    MESSAGE_ONLY(R.string.unit_config_terminal_plugtown_driver_auth_reminder_message_only),
    MESSAGE_AND_SOUND(R.string.unit_config_terminal_plugtown_driver_auth_reminder_message_and_sound);

    private final int stringResId;

    UnitConfigRemindDriversToIdentify(final int stringResId) {
        this.stringResId = stringResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
