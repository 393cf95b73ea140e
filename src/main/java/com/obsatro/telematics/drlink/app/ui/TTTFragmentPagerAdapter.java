/*
 * A FragmentPagerAdapter over a list of title and fragment supplier pairs, where each page's
 * fragment is created lazily by its supplier.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.common.base.Supplier;
import com.obsatro.business.commons.tools.AssertTool;

import java.util.List;

public class TTTFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<Pair<String, Supplier<F>>> fragments;

    public TTTFragmentPagerAdapter(FragmentManager fragmentManager, List<Pair<String, Supplier<F>>> fragments) {
        // With this behavior only the current page's fragment is resumed; the other pages are held
        // at the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        AssertTool.notNull(fragments);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < fragments.size()) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for this position,
            // so the supplier runs once per page while that fragment lives.
            return fragments.get(position).second.get();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position).first;
        } else {
            return null;
        }
    }
}
