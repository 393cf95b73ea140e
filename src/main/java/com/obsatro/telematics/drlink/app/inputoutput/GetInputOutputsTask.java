/*
 * Builds the row list for one unit's input/output screen. It fetches the unit's inputs and outputs
 * from the backend service by serial number. The rows are an input header, then the input rows or
 * a single no-input placeholder, then an output header, then the output rows or a single no-output
 * placeholder. The adapter draws each row by its view type, so this order is the order on screen.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.unit.Input;
import com.obsatro.telematics.drlink.backend.unit.InputType;
import com.obsatro.telematics.drlink.backend.unit.Output;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GetInputOutputsTask extends AbstractTask<List<InputOutput>> {

    private final DrLinkApplication drLinkApplication;
    private final String serialNo;

    public GetInputOutputsTask(final DrLinkApplication drLinkApplication, final String serialNo,
                               final TaskCallback<List<InputOutput>, ?> callback) {
        super(callback, drLinkApplication.getAnalyticsTracker());
        this.drLinkApplication = drLinkApplication;
        this.serialNo = serialNo;
    }

    @Override
    public List<InputOutput> process() {
        // Both lists are fetched before any row is built, and a null list is treated below the
        // same as an empty one.
        final List<Input> inputs = drLinkApplication.getDrLinkBackendService().getUnitInputs(serialNo);
        final List<Output> outputs = drLinkApplication.getDrLinkBackendService().getUnitOutputs(serialNo);
        final List<InputOutput> allInputsOutputs = new ArrayList<>();
        allInputsOutputs.add(new InputOutput(InputOutputViewType.INPUT_HEADER));
        if ((inputs == null) || (inputs.size() == 0)) {
            allInputsOutputs.add(new InputOutput(InputOutputViewType.NO_INPUT_AVAILABLE));
        } else {
            // Inputs of type InputType.INPUT become INPUT rows and every other type becomes a PTO
            // row; each row keeps the backend index, name and state.
            allInputsOutputs.addAll(inputs.stream()
                    .map(input -> new InputOutput(input.index, input.name, input.state,
                            input.type == InputType.INPUT ? InputOutputViewType.INPUT : InputOutputViewType.PTO))
                    .collect(Collectors.toCollection(ArrayList::new)));
        }
        allInputsOutputs.add(new InputOutput(InputOutputViewType.OUTPUT_HEADER));
        if ((outputs == null) || (outputs.size() == 0)) {
            allInputsOutputs.add(new InputOutput(InputOutputViewType.NO_OUTPUT_AVAILABLE));
        } else {
            allInputsOutputs.addAll(
                    outputs.stream().map(output -> new InputOutput(output.index, output.name, output.state,
                            InputOutputViewType.OUTPUT))
                            .collect(Collectors.toCollection(ArrayList::new)));
        }
        return allInputsOutputs;
    }
}
