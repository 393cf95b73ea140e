/*
 * Abstract binding for the activity_connect_to_trailer layout. It holds final references to the
 * fragment host, the three edit fields and their scan and history buttons, plus a bindable
 * ConnectToTrailerModel. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this one layout id. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). setModel is left abstract, while getModel
 * only returns the stored field.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel;
import com.obsatro.telematics.installer.R;

@SuppressWarnings("unchecked")
public abstract class ActivityConnectToTrailerBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout fragmentHost;

  @NonNull
  public final EditText receiverBoxEdit;

  @NonNull
  public final ImageButton receiverBoxMacScanButton;

  @NonNull
  public final EditText tractorSerialNoEdit;

  @NonNull
  public final ImageButton tractorSerialNoHistoryButton;

  @NonNull
  public final ImageButton tractorSerialNoScanButton;

  @NonNull
  public final EditText trailerSerialNoEdit;

  @NonNull
  public final ImageButton trailerSerialNoHistoryButton;

  @Bindable
  protected ConnectToTrailerModel mModel;

  /**
   * _localFieldCount sizes the base class's table of observed LiveData or observable slots. Each
   * view reference is set once here and stays final.
   */
  protected ActivityConnectToTrailerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentHost,
      EditText receiverBoxEdit, ImageButton receiverBoxMacScanButton,
      EditText tractorSerialNoEdit, ImageButton tractorSerialNoHistoryButton,
      ImageButton tractorSerialNoScanButton, EditText trailerSerialNoEdit,
      ImageButton trailerSerialNoHistoryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentHost = fragmentHost;
    this.receiverBoxEdit = receiverBoxEdit;
    this.receiverBoxMacScanButton = receiverBoxMacScanButton;
    this.tractorSerialNoEdit = tractorSerialNoEdit;
    this.tractorSerialNoHistoryButton = tractorSerialNoHistoryButton;
    this.tractorSerialNoScanButton = tractorSerialNoScanButton;
    this.trailerSerialNoEdit = trailerSerialNoEdit;
    this.trailerSerialNoHistoryButton = trailerSerialNoHistoryButton;
  }

  /**
   * Abstract so that the implementing class can mark its dirty flags and schedule a rebind as well
   * as store the value.
   */
  public abstract void setModel(@Nullable ConnectToTrailerModel model);

  @Nullable
  public ConnectToTrailerModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityConnectToTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityConnectToTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this factory to one layout. With attachToRoot true, the inflated tree is
    // added to root; with false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityConnectToTrailerBinding>inflateInternal(inflater, R.layout.activity_connect_to_trailer, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityConnectToTrailerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityConnectToTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is inflated unattached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ActivityConnectToTrailerBinding>inflateInternal(inflater, R.layout.activity_connect_to_trailer, null, false, component);
  }
  @NonNull
  public static ActivityConnectToTrailerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityConnectToTrailerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view tree that already exists instead of inflating a new one.
    return bind(component, view, R.layout.activity_connect_to_trailer);
  }
}
