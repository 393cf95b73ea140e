package com.obsatro.business.commons.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment that shows a layout and passes the user's actions on to a presenter. The presenter
 * is the hosting Activity unless one is set with {@link #setPresenter(Object)}.
 *
 * @param <PRESENTER> the interface receiving the actions
 */
public abstract class ViewFragment<PRESENTER> extends Fragment {

    protected PRESENTER presenter;

    /**
     * The view inflated from {@link #getLayoutResId()}.
     */
    protected View view;

    /**
     * @return the layout of the fragment
     */
    protected abstract int getLayoutResId();

    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = (PRESENTER) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }
}
