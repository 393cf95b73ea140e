/*
 * Declares the views of the camera item layout and a bindable Camera variable, leaving setCamera
 * to a concrete subclass that does the binding. The static inflate and bind factories create or
 * attach this binding, either through the default component or through one passed in.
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

import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.installer.R;

public abstract class FragmentCameraOverviewItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cameraDetail;

  @NonNull
  public final TextView cameraHeader;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final View separator;

  /**
   * Holds the last value given to setCamera. It is null until one is set, and getCamera returns
   * it.
   */
  @Bindable
  protected Camera mCamera;

  /**
   * The local field count tells the base class how many observable slots to reserve for this
   * layout.
   */
  protected FragmentCameraOverviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cameraDetail, TextView cameraHeader, ImageView cameraIcon,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraDetail = cameraDetail;
    this.cameraHeader = cameraHeader;
    this.cameraIcon = cameraIcon;
    this.separator = separator;
  }

  public abstract void setCamera(@Nullable Camera camera);

  @Nullable
  public Camera getCamera() {
    return mCamera;
  }

  @NonNull
  public static FragmentCameraOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, passing the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item layout by its resource id and returns the binding created for it.
    return ViewDataBinding.<FragmentCameraOverviewItemBinding>inflateInternal(inflater, R.layout.fragment_camera_overview_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the caller must add the returned root view to
    // a parent itself.
    return ViewDataBinding.<FragmentCameraOverviewItemBinding>inflateInternal(inflater, R.layout.fragment_camera_overview_item, null, false, component);
  }

  public static FragmentCameraOverviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraOverviewItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The given view must be the root of this item layout for the cast to hold.
    return (FragmentCameraOverviewItemBinding)bind(component, view, R.layout.fragment_camera_overview_item);
  }
}
