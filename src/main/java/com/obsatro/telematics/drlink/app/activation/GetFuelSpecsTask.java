/*
 * Fetches the fuel specs of one vehicle generation from the backend service and groups them by
 * fuel type. The callback and the application's analytics tracker go to the AbstractTask base.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.Ordering;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.vehicle.FuelSpec;
import com.obsatro.telematics.drlink.backend.vehicle.SimplifiedFuelType;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.List;

public class GetFuelSpecsTask extends AbstractTask<Multimap<SimplifiedFuelType, FuelSpec>> {

    private final DrLinkApplication drLinkApplication;
    private final Long generationId;

    public GetFuelSpecsTask(TaskCallback<Multimap<SimplifiedFuelType, FuelSpec>, ?> callback, DrLinkApplication drLinkApplication, Long generationId) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.generationId = generationId;
    }

    @Override
    public Multimap<SimplifiedFuelType, FuelSpec> process() {
        List<FuelSpec> fuelSpecs = drLinkApplication.getDrLinkBackendService().getGenerationFuelSpecs(generationId);
        // Sorts descending by tank-size count; counts 1 and 2 give the spec with 2 first.
        Ordering<FuelSpec> ordering = Ordering.natural().reverse().onResultOf(FuelSpec::getTankSizeCount);
        // Keys keep the order in which each fuel type first appears; values are tree sets, so
        // within one fuel type two specs with an equal tank-size count compare equal and only the
        // first one put is kept.
        Multimap<SimplifiedFuelType, FuelSpec> sorted = MultimapBuilder.linkedHashKeys().treeSetValues(ordering).build();

        // Example: specs of types A (count 1), B (count 2), A (count 2) give keys A, B, with A
        // holding count 2 and then count 1.
        for (FuelSpec fuelSpec : fuelSpecs) {
            sorted.put(fuelSpec.getFuelType(), fuelSpec);
        }

        return sorted;
    }
}
