package com.obsatro.telematics.drlink.app.unitconfiguration.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsatro.telematics.drlink.app.unitconfiguration.GenIoI18nUtil;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfig;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.installer.R;

/**
 * Abstract super class for a fragment to configure a GenIO function on the device.
 */
public abstract class UnitConfigGenIoFragment extends UnitConfigFragment {
    private GenIoAssignment genIoAssignment;
    private boolean removed;

    /**
     * Unique tag for this fragment based on the assigned function and port.
     * @param assignment that will be used to generate the tag
     * @return unique tag for the assignment
     */
    static String createFragTag(GenIoAssignment assignment) {
        // Combines the function and the port tag, so the same function on two ports gets two
        // distinct tags. The selection fragment adds and looks up fragments by exactly this
        // string.
        return assignment.getFunction() + ":" + assignment.getPortAssignment().getTag();
    }

    public GenIoAssignment getIo2Assignment() {
        return genIoAssignment;
    }

    public void setIo2Assignment(GenIoAssignment genIoAssignment) {
        this.genIoAssignment = genIoAssignment;
    }

    /**
     * Computed from the current assignment on every call, so after setIo2Assignment the tag
     * follows the new assignment.
     */
    String getFragTag() {
        return createFragTag(genIoAssignment);
    }

    /**
     * Updates the view with the function name and selected port.
     */
    protected void updateFunctionAndPortLabels(View view) {
        TextView functionLabel = view.findViewById(R.id.genio_function_label);
        functionLabel.setText(getString(GenIoI18nUtil.getFunctionNameId(getIo2Assignment())));

        TextView functionDescription = view.findViewById(R.id.genio_function_description);
        // The description is optional. A null id hides the view rather than showing empty text.
        Integer functionDescriptionId = GenIoI18nUtil.getFunctionDescriptionId(getIo2Assignment());
        if (functionDescriptionId != null) {
            functionDescription.setVisibility(View.VISIBLE);
            functionDescription.setText(getString(functionDescriptionId));
        } else {
            functionDescription.setVisibility(View.GONE);
        }

        TextView portLabel = view.findViewById(R.id.genio_port_label);
        portLabel.setText(GenIoI18nUtil.getPortName(getContext(), getIo2Assignment()));

        Button removeFunction = view.findViewById(R.id.remove_genio_device_function_button);
        removeFunction.setOnClickListener(v -> {
            // The cast relies on every newInstance setting the selection fragment as the target.
            UnitConfigGenIoFunctionDeviceSelectionFragment parent = (UnitConfigGenIoFunctionDeviceSelectionFragment) getTargetFragment();
            parent.removeFunction(this);
        });
    }

    /**
     * Removes the fragment from the parent fragment manager.
     */
    void remove() {
        // The flag is set directly, while the transaction commits asynchronously. Any
        // updateUnitConfig call after this point skips this fragment's settings, even if it is
        // still attached.
        getParentFragmentManager().beginTransaction().remove(this).commit();
        removed = true;
    }

    @Override
    public void updateUnitConfig(UnitConfig unitConfig, VehicleDetail vehicleDetail) {
        // A removed fragment must not write its settings back into the config.
        if (!removed) {
            updateGenIoUnitConfig(unitConfig);
        }
    }

    protected abstract void updateGenIoUnitConfig(UnitConfig unitConfig);
}
