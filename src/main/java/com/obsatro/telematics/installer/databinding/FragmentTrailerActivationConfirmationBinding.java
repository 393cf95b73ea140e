/*
 * Declares the views and model holder for the trailer activation confirmation layout: a
 * TrailerOverviewData model, a device info icon, serial text, a host layout and an axle container
 * layout. Concrete subclasses implement setModel and decide what goes into these views. The static
 * inflate and bind overloads create or attach the binding for
 * fragment_trailer_activation_confirmation through ViewDataBinding, using either the default
 * binding component or a supplied one.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewData;
import com.obsatro.telematics.installer.R;

public abstract class FragmentTrailerActivationConfirmationBinding extends ViewDataBinding {
  /**
   * The four views are public and final so callers can reach them directly; they are set once in
   * the constructor and never reassigned.
   */
  @NonNull
  public final ImageView confirmActivationDeviceInfoIcon;

  @NonNull
  public final TextView confirmActivationDeviceInfoSerial;

  @NonNull
  public final LinearLayout deviceDiscoveryFragmentHost;

  @NonNull
  public final LinearLayout trailerActivationConfirmationAxleContainer;

  /**
   * Set only through the subclass's setModel and returned as is by getModel; it may be null.
   */
  @Bindable
  protected TrailerOverviewData mModel;

  /**
   * The subclass must pass the mapped views in exactly this order. The two LinearLayout parameters
   * sit next to each other, so swapping them would still type-check but bind the wrong views.
   */
  protected FragmentTrailerActivationConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView confirmActivationDeviceInfoIcon,
      TextView confirmActivationDeviceInfoSerial, LinearLayout deviceDiscoveryFragmentHost,
      LinearLayout trailerActivationConfirmationAxleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmActivationDeviceInfoIcon = confirmActivationDeviceInfoIcon;
    this.confirmActivationDeviceInfoSerial = confirmActivationDeviceInfoSerial;
    this.deviceDiscoveryFragmentHost = deviceDiscoveryFragmentHost;
    this.trailerActivationConfirmationAxleContainer = trailerActivationConfirmationAxleContainer;
  }

  public abstract void setModel(@Nullable TrailerOverviewData Model);

  @Nullable
  public TrailerOverviewData getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentTrailerActivationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Both component-taking overloads are marked deprecated; the overloads without a component
    // pass DataBindingUtil.getDefaultComponent() instead.
    return ViewDataBinding.<FragmentTrailerActivationConfirmationBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrailerActivationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent or attachment, so the caller must add the root view to a container
    // itself.
    return ViewDataBinding.<FragmentTrailerActivationConfirmationBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_confirmation, null, false, component);
  }

  public static FragmentTrailerActivationConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrailerActivationConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from this layout, since the result of bind for this layout
    // resource is cast to this type.
    return (FragmentTrailerActivationConfirmationBinding)bind(component, view, R.layout.fragment_trailer_activation_confirmation);
  }
}
