/*
 * Shows a read-only confirmation of trailer data. The TrailerOverviewData passed to newInstance is
 * stored as a serializable argument, bound to the confirmation layout, and used to add one child
 * fragment per axle into the axle container. Each axle fragment gets a tag of the form
 * "axleConfirmationFragment" plus its index, so a recreated view does not duplicate axle fragments
 * that the child fragment manager has already restored.
 */
package com.obsatro.telematics.drlink.app.trailer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.obsatro.telematics.installer.R;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfirmationBinding;

@SuppressWarnings({"PMD.BeanMembersShouldSerialize"})
public class TrailerOverviewFragment extends Fragment {

    public static final String EXTRA_TRAILER_MODEL = "EXTRA_TRAILER_MODEL";

    public static TrailerOverviewFragment newInstance(TrailerOverviewData trailerOverviewData) {
        TrailerOverviewFragment fragment = new TrailerOverviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TRAILER_MODEL, trailerOverviewData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Relies on the fragment being made through newInstance, the only shown place that sets
        // these arguments.
        TrailerOverviewData overviewData = (TrailerOverviewData) getArguments()
                .getSerializable(EXTRA_TRAILER_MODEL);

        FragmentTrailerActivationConfirmationBinding b = DataBindingUtil
                .inflate(inflater, R.layout.fragment_trailer_activation_confirmation,
                        container, false);
        b.setModel(overviewData);

        // No axle fragments are added unless both an axle count and an axle list are present. The
        // loop runs axleCount.getNumber() times and takes the axle at the same index; for example,
        // a count of 3 adds tags axleConfirmationFragment0 to axleConfirmationFragment2.
        if (overviewData.getAxleCount() != null && overviewData.getAxles() != null) {
            for (int i = 0; i < overviewData.getAxleCount().getNumber(); i++) {
                // The child manager restores earlier fragments itself after recreation, so an
                // existing tag is skipped rather than added a second time.
                if (getChildFragmentManager()
                        .findFragmentByTag("axleConfirmationFragment" + i) != null) {
                    continue;
                }
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.trailer_activation_confirmation_axle_container,
                                TrailerActivationConfirmationAxleFragment
                                        .newInstance(overviewData.getAxles().get(i)),
                                "axleConfirmationFragment" + i
                        )
                        .commit();
            }
        }

        return b.getRoot();
    }
}
