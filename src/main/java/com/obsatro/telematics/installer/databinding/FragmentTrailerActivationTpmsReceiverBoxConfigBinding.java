/*
 * Declares the view handles and model slot for the TPMS receiver box configuration screen: three
 * MAC edit fields, each paired with a scan button, plus a bindable TrailerActivationViewModel. The
 * static inflate and bind factories all resolve to the layout
 * fragment_trailer_activation_tpms_receiver_box_config and cast the result to this type. Overloads
 * without a component argument pass DataBindingUtil's default component. The concrete subclass
 * supplies setModel and does the actual binding.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.installer.R;

public abstract class FragmentTrailerActivationTpmsReceiverBoxConfigBinding extends ViewDataBinding {
    @NonNull
    public final EditText tpmsReceiverMac1Edit;
    @NonNull
    public final ImageButton tpmsReceiverMac1Scan;
    @NonNull
    public final EditText tpmsReceiverMac2Edit;
    @NonNull
    public final ImageButton tpmsReceiverMac2Scan;
    @NonNull
    public final EditText tpmsReceiverMac3Edit;
    @NonNull
    public final ImageButton tpmsReceiverMac3Scan;
    /**
     * Written only through the subclass's setModel; getModel returns whatever was last stored,
     * including null.
     */
    @Bindable
    protected TrailerActivationViewModel mModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; the subclass passes
     * 6, one per observed field.
     */
    protected FragmentTrailerActivationTpmsReceiverBoxConfigBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText tpmsReceiverMac1Edit,
                                                                    ImageButton tpmsReceiverMac1Scan, EditText tpmsReceiverMac2Edit, ImageButton tpmsReceiverMac2Scan, EditText tpmsReceiverMac3Edit,
                                                                    ImageButton tpmsReceiverMac3Scan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tpmsReceiverMac1Edit = tpmsReceiverMac1Edit;
        this.tpmsReceiverMac1Scan = tpmsReceiverMac1Scan;
        this.tpmsReceiverMac2Edit = tpmsReceiverMac2Edit;
        this.tpmsReceiverMac2Scan = tpmsReceiverMac2Scan;
        this.tpmsReceiverMac3Edit = tpmsReceiverMac3Edit;
        this.tpmsReceiverMac3Scan = tpmsReceiverMac3Scan;
    }

    /**
     * Implementations store the model and schedule a rebind rather than updating the views at
     * once.
     */
    public abstract void setModel(@Nullable TrailerActivationViewModel Model);

    @Nullable
    public TrailerActivationViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater's meaning: when true, the inflated layout is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because this layout id resolves to a binding of this type.
        return (FragmentTrailerActivationTpmsReceiverBoxConfigBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_trailer_activation_tpms_receiver_box_config, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return (FragmentTrailerActivationTpmsReceiverBoxConfigBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_trailer_activation_tpms_receiver_box_config, null, false, component);
    }

    @NonNull
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding bind(@NonNull View view) {
        // Binds a view that is already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTrailerActivationTpmsReceiverBoxConfigBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTrailerActivationTpmsReceiverBoxConfigBinding) bind(component, view, R.layout.fragment_trailer_activation_tpms_receiver_box_config);
    }
}
