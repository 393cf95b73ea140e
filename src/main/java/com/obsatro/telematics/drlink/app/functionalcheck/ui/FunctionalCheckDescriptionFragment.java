/*
 * Shows the functional check's description as a bullet list built from two string resources.
 */
package com.obsatro.telematics.drlink.app.functionalcheck.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FunctionalCheckDescriptionFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    ViewTool vt = new ViewTool(inflater.inflate(R.layout.fragment_functional_check_description, container, false));
    // The first description string and a one-element array holding the second go to
    // createBulletListFrom, and its result becomes the text of the description view, which is
    // inflated without attaching it to the container.
    vt.text(R.id.functional_check_description_text,
        StringUtils.createBulletListFrom(getActivity().getString(R.string.functional_check_description_1), 15,
            new String[]{getActivity().getString(R.string.functional_check_description_2)}));

    return vt.root;
  }
}
