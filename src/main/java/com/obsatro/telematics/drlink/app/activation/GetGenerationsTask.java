/*
 * Asks the backend service for the generations matching a make, model, year of manufacture,
 * variant and fuel type, and returns the list as it comes back.
 */
package com.obsatro.telematics.drlink.app.activation;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.can.FuelType;
import com.obsatro.telematics.drlink.backend.can.Generation;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.List;

public class GetGenerationsTask extends AbstractTask<List<Generation>> {
    private final String make;
    private final String model;
    private final Integer manufacturedYear;
    private final String variant;
    private final FuelType fuelType;
    private final DrLinkApplication drLinkApplication;

    /**
     * Each filter value is stored unchanged and passed as given; the year is a boxed Integer, so a
     * null year reaches the service as null.
     */
    public GetGenerationsTask(TaskCallback<List<Generation>, ?> callback, String make, String model, Integer manufacturedYear, String variant, FuelType fuelType, DrLinkApplication drLinkApplication) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.make = make;
        this.model = model;
        this.manufacturedYear = manufacturedYear;
        this.variant = variant;
        this.fuelType = fuelType;
        this.drLinkApplication = drLinkApplication;
    }

    @Override
    public List<Generation> process() {
        return drLinkApplication.getDrLinkBackendService().getGenerations(make, model, manufacturedYear, variant, fuelType);
    }
}
