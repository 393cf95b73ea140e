/*
 * A background startup task run by DeviceDiscoveryActivity. When the stored
 * serial-prefix-to-unit-type mapping is stale, it rebuilds that mapping from the backend. It then
 * fetches the backend version info, caches the latest app version, records the backend version on
 * the application and returns the info as the task result.
 */
package com.obsatro.telematics.drlink.app.devicediscovery;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.unitTypeMapping.UnitTypeMapping;
import com.obsatro.telematics.drlink.backend.version.BackendVersionInfo;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.commons.utils.ValueCacheKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task to download some metadata and trigger some actions at the beginning of the app.
 */
public class InitAppTask extends AbstractTask<BackendVersionInfo> {
    private final DrLinkApplication drLinkApplication;

    public InitAppTask(
            final DrLinkApplication application,
            final TaskCallback<BackendVersionInfo, ?> taskCallback) {
        super(taskCallback, application.getAnalyticsTracker());
        this.drLinkApplication = application;
    }

    @Override
    public BackendVersionInfo process() {

        final UnitSerialPrefixMapping unitMapping =
                ApplicationState.getUnitSerialPrefixMapping(drLinkApplication);

        // The backend mapping is only fetched when the stored mapping is stale at the current
        // time.
        if (unitMapping.needsRefresh(System.currentTimeMillis())) {

            final List<UnitTypeMapping> rsp = drLinkApplication.getDrLinkBackendService().getUnitTypeMapping();

            final Map<String, UnitType> map = new HashMap<>();
            for (final UnitTypeMapping mapping : rsp) {
                try {
                    // A null unit type stays "", which valueOf rejects with
                    // IllegalArgumentException, so that entry is skipped by the catch below.
                    String unitTypeAsString = "";

                    if (mapping.getUnitType() != null) {
                        // Spaces are removed and the text is upper-cased before matching the enum
                        // constant name, e.g. "ab c" becomes "ABC".
                        unitTypeAsString = mapping.getUnitType().replaceAll(" ", "").toUpperCase();
                    }

                    final UnitType unitType = UnitType.valueOf(unitTypeAsString);
                    // If a serial prefix appears twice, the later entry overwrites the earlier
                    // one.
                    map.put(mapping.getSerialPrefix(), unitType);
                } catch (final IllegalArgumentException ex) {
                    // No mapping for this unit type
                }
            }

            // The new mapping replaces the old one even if it is empty, and it is stamped with the
            // current time so that needsRefresh can judge its age.
            ApplicationState.setUnitSerialPrefixMapping(drLinkApplication,
                    new UnitSerialPrefixMapping(map, System.currentTimeMillis()));
        }

        final BackendVersionInfo updateTime =
                drLinkApplication.getDrLinkBackendService().getBackendVersionInfo();

        final String appVersion = updateTime.getAppVersion();
        // The latest app version is cached for other readers, separately from the result returned
        // below.
        drLinkApplication.getValueCache().put(ValueCacheKey.latestAppVersion, appVersion);
        drLinkApplication.setBackendVersion(updateTime.getBackendVersion());
        return updateTime;
    }
}
