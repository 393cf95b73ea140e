/*
 * Declares the view fields, the model holder and the factory methods for the axle row of the
 * trailer activation confirmation layout. A concrete subclass supplies setModel and the code that
 * writes the TirePressureAxle into the views. The inflate and bind overloads all end in
 * ViewDataBinding's inflateInternal or bind with the same layout resource. They differ only in
 * parent, attachment and which binding component is used.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.installer.R;

public abstract class FragmentTrailerActivationConfirmationAxleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout deviceDiscoveryFragmentHost;

  @NonNull
  public final TextView trailerOverviewAxlePressure;

  /**
   * Holds the axle last passed to setModel; getModel returns it unchanged, and it may be null.
   */
  @Bindable
  protected TirePressureAxle mModel;

  /**
   * _localFieldCount tells the base class how many observable registration slots to keep. The
   * views come from the subclass after it has mapped the inflated tree.
   */
  protected FragmentTrailerActivationConfirmationAxleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout deviceDiscoveryFragmentHost,
      TextView trailerOverviewAxlePressure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceDiscoveryFragmentHost = deviceDiscoveryFragmentHost;
    this.trailerOverviewAxlePressure = trailerOverviewAxlePressure;
  }

  public abstract void setModel(@Nullable TirePressureAxle Model);

  @Nullable
  public TirePressureAxle getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentTrailerActivationConfirmationAxleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component; with attachToRoot true, the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfirmationAxleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTrailerActivationConfirmationAxleBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_confirmation_axle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrailerActivationConfirmationAxleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfirmationAxleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so layout params on the layout's root element are not applied
    // until the view is added to a container.
    return ViewDataBinding.<FragmentTrailerActivationConfirmationAxleBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_confirmation_axle, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentTrailerActivationConfirmationAxleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrailerActivationConfirmationAxleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTrailerActivationConfirmationAxleBinding)bind(component, view, R.layout.fragment_trailer_activation_confirmation_axle);
  }
}
