/*
 * RecyclerView adapter that draws the row list built by GetInputOutputsTask. Each row's
 * InputOutputViewType ordinal is its view type. onCreateViewHolder maps that ordinal to one of
 * four holders: headers, no-input or no-output placeholders, read-only input rows (which also
 * cover PTO), and output rows with a switch. Output switches report changes through
 * OnOutputSwitchedListener, passing the row's backend index and the new state.
 */
package com.obsatro.telematics.drlink.app.inputoutput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsatro.telematics.drlink.app.ui.TTTSwitch;
import com.obsatro.telematics.drlink.backend.unit.InputOutputState;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class InputOutputListAdapter
        extends RecyclerView.Adapter<InputOutputListAdapter.AbstractViewHolder<InputOutput>> {

    /**
     * The list is kept as given, not copied; a null list gives an empty list view.
     */
    private final List<InputOutput> inputsOutputs;
    private final OnOutputSwitchedListener onOutputSwitchedListener;

    InputOutputListAdapter(final List<InputOutput> inputsOutputs,
            final OnOutputSwitchedListener onOutputSwitchedListener) {
        this.inputsOutputs = inputsOutputs;
        this.onOutputSwitchedListener = onOutputSwitchedListener;
    }

    @Override
    public AbstractViewHolder<InputOutput> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Ordinals are compared here because getItemViewType returns them. A view type that
        // matches none of the first three branches gets an output row, and among the enum values
        // that is only OUTPUT.
        if ((viewType == InputOutputViewType.INPUT_HEADER.ordinal())
                || (viewType == InputOutputViewType.OUTPUT_HEADER.ordinal())) {
            return new InputOutputHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_input_output_header, parent, false));
        } else if ((viewType == InputOutputViewType.NO_INPUT_AVAILABLE.ordinal())
                || (viewType == InputOutputViewType.NO_OUTPUT_AVAILABLE.ordinal())) {
            return new NoInputOutputViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_no_input_or_output_configured, parent, false));
        } else if ((viewType == InputOutputViewType.INPUT.ordinal()) || (viewType == InputOutputViewType.PTO.ordinal())) {
            return new InputViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_input, parent, false));
        } else {
            return new OutputViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_output, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final AbstractViewHolder<InputOutput> holder, final int position) {
        holder.doBind(inputsOutputs.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType and onBindViewHolder, which read the
        // list, are never called for it.
        return (inputsOutputs == null) ? 0 : inputsOutputs.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // For example, a PTO row gives ordinal 1 and an OUTPUT_HEADER row gives 5.
        return inputsOutputs.get(position).inputOutputViewType.ordinal();
    }

    /**
     * Implemented by InputOutputActivity, which receives the backend output index and the new
     * switch state.
     */
    interface OnOutputSwitchedListener {
        void onOutputSwitched(int outputIndex, boolean on);
    }

    /**
     * Base holder that lets onBindViewHolder make one doBind call for every kind of row.
     */
    protected static abstract class AbstractViewHolder<DATA_TYPE> extends RecyclerView.ViewHolder {

        public AbstractViewHolder(final View itemView) {
            super(itemView);
        }

        protected abstract void doBind(final DATA_TYPE data);
    }

    private static class InputOutputHeaderViewHolder
            extends AbstractViewHolder<InputOutput> {

        private final TextView text;

        InputOutputHeaderViewHolder(final View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.input_output_header);
        }

        @Override
        protected void doBind(final InputOutput inputOutput) {
            // Any type other than INPUT_HEADER shows the output header text.
            text.setText(
                    inputOutput.inputOutputViewType == InputOutputViewType.INPUT_HEADER ? R.string.input_header
                            : R.string.output_header);
        }
    }

    private static class NoInputOutputViewHolder
            extends AbstractViewHolder<InputOutput> {

        private final TextView text;

        NoInputOutputViewHolder(final View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.no_inputs_or_outputs_configured);
        }

        @Override
        protected void doBind(final InputOutput inputOutput) {
            // Any type other than NO_INPUT_AVAILABLE shows the no-outputs text.
            text.setText(inputOutput.inputOutputViewType == InputOutputViewType.NO_INPUT_AVAILABLE
                    ? R.string.no_inputs_configured
                    : R.string.no_outputs_configured);
        }
    }

    /**
     * Not static, because the switch listener needs the adapter's onOutputSwitchedListener.
     */
    private class OutputViewHolder
            extends AbstractViewHolder<InputOutput> {

        private final TextView name;
        private final TTTSwitch outputSwitch;

        OutputViewHolder(final View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.output_name);
            this.outputSwitch = itemView.findViewById(R.id.output_switch);
        }

        @Override
        protected void doBind(final InputOutput inputOutput) {
            name.setText(inputOutput.name);
            // The listener is removed before setChecked and set again afterwards, so that setting
            // the bound state on a recycled switch is not reported as a user change for the row it
            // showed before. For example, without this, a holder reused from output 3 (on) for
            // output 5 (off) would request switching output 3 off.
            outputSwitch.setOnCheckedChangeListener(null);
            outputSwitch.setChecked(inputOutput.inputOutputState == InputOutputState.ON);
            outputSwitch.setOnCheckedChangeListener(
                    (checkBox, on) -> onOutputSwitchedListener.onOutputSwitched(inputOutput.index, on));
        }
    }

    private static class InputViewHolder
            extends AbstractViewHolder<InputOutput> {

        private final TextView name;
        private final TextView type;
        private final TextView state;

        InputViewHolder(final View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.input_name);
            this.type = itemView.findViewById(R.id.input_type);
            this.state = itemView.findViewById(R.id.input_state);
        }

        @Override
        protected void doBind(final InputOutput inputOutput) {
            name.setText(inputOutput.name);
            type.setText(
                    inputOutput.inputOutputViewType == InputOutputViewType.PTO ? R.string.input_type_pto
                            : R.string.input_type_input);
            // Only OFF shows the off text; both ON and a null state show the on text.
            state.setText(inputOutput.inputOutputState == InputOutputState.OFF ? R.string.TTT_switch_off
                    : R.string.TTT_switch_on);
        }
    }
}
