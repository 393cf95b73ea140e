/*
 * Declares the views of the trailer activation configuration layout and a bindable
 * TrailerActivationViewModel. The views are the serial number, VIN and license plate input fields,
 * their scan buttons, a serial number history button and a device discovery host container. The
 * setter that binds the model is left to a concrete subclass. The static factories either inflate
 * this layout or attach to one already inflated, through the default component or one passed in.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.installer.R;

public abstract class FragmentTrailerActivationConfigBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout deviceDiscoveryFragmentHost;

  @NonNull
  public final ImageButton scanLicensePlateButton;

  @NonNull
  public final ImageButton scanSerialnoButton;

  @NonNull
  public final ImageButton scanVinButton;

  @NonNull
  public final EditText serialNoEdit;

  @NonNull
  public final TextInputLayout serialNumberVin;

  @NonNull
  public final EditText serialNumberVinEdit;

  @NonNull
  public final ImageButton serialnoHistoryButton;

  @NonNull
  public final EditText trailerSpecLicensePlateEdit;

  /**
   * Holds the last model passed to setModel, which getModel returns. It is null until a model is
   * set.
   */
  @Bindable
  protected TrailerActivationViewModel mModel;

  /**
   * Every view reference is stored once here and is final, so it cannot change for the life of the
   * binding.
   */
  protected FragmentTrailerActivationConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout deviceDiscoveryFragmentHost,
      ImageButton scanLicensePlateButton, ImageButton scanSerialnoButton,
      ImageButton scanVinButton, EditText serialNoEdit, TextInputLayout serialNumberVin,
      EditText serialNumberVinEdit, ImageButton serialnoHistoryButton,
      EditText trailerSpecLicensePlateEdit) {
    // The local field count is forwarded so that the base class reserves that many slots for
    // observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceDiscoveryFragmentHost = deviceDiscoveryFragmentHost;
    this.scanLicensePlateButton = scanLicensePlateButton;
    this.scanSerialnoButton = scanSerialnoButton;
    this.scanVinButton = scanVinButton;
    this.serialNoEdit = serialNoEdit;
    this.serialNumberVin = serialNumberVin;
    this.serialNumberVinEdit = serialNumberVinEdit;
    this.serialnoHistoryButton = serialnoHistoryButton;
    this.trailerSpecLicensePlateEdit = trailerSpecLicensePlateEdit;
  }

  /**
   * The subclass stores the model and schedules a rebind.
   */
  public abstract void setModel(@Nullable TrailerActivationViewModel model);

  @Nullable
  public TrailerActivationViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentTrailerActivationConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id. Whether the view is added to root depends on
    // attachToRoot.
    return ViewDataBinding.<FragmentTrailerActivationConfigBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrailerActivationConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrailerActivationConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentTrailerActivationConfigBinding>inflateInternal(inflater, R.layout.fragment_trailer_activation_config, null, false, component);
  }

  public static FragmentTrailerActivationConfigBinding bind(@NonNull View view) {
    // Binds to an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrailerActivationConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the cast to the binding type to hold.
    return (FragmentTrailerActivationConfigBinding)bind(component, view, R.layout.fragment_trailer_activation_config);
  }
}
