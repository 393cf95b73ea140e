/*
 * Holds the views of the fragment_camera_overview layout together with a bindable CameraModel. The
 * views are two nested bindings (a camera detail item and the wizard button bar), the root
 * ConstraintLayout, a help text view and a scroll view. Every inflate and bind overload passes
 * R.layout.fragment_camera_overview to ViewDataBinding, which returns the concrete subclass for
 * that layout. That subclass implements setModel and writes the model's values into these views
 * and nested bindings.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.ui.HelpTextFragment;
import com.obsatro.telematics.installer.R;

public abstract class FragmentCameraOverviewBinding extends ViewDataBinding {
  /**
   * Nested binding for an included item layout; its views are reached through its own fields, not
   * through this class.
   */
  @NonNull
  public final FragmentCameraOverviewItemBinding cameraDetail;

  @NonNull
  public final ConstraintLayout fragmentHost;

  @NonNull
  public final HelpTextFragment helpTextFragment;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FragmentWizardBarBinding wizardButtonBar;

  /**
   * Protected so that the subclass's setModel can store the model; getModel returns the last
   * stored value, or null if none was set.
   */
  @Bindable
  protected CameraModel mModel;

  /**
   * The subclass passes the views already cast and in this order, and each one is assigned once to
   * its final field.
   */
  protected FragmentCameraOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentCameraOverviewItemBinding cameraDetail,
      ConstraintLayout fragmentHost, HelpTextFragment helpTextFragment, ScrollView scrollView,
      FragmentWizardBarBinding wizardButtonBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraDetail = cameraDetail;
    this.fragmentHost = fragmentHost;
    this.helpTextFragment = helpTextFragment;
    this.scrollView = scrollView;
    this.wizardButtonBar = wizardButtonBar;
  }

  public abstract void setModel(@Nullable CameraModel model);

  @Nullable
  public CameraModel getModel() {
    return mModel;
  }

  /**
   * The overloads without a component use DataBindingUtil.getDefaultComponent(); the deprecated
   * ones pass a caller-given component through unchanged.
   */
  @NonNull
  public static FragmentCameraOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCameraOverviewBinding>inflateInternal(inflater, R.layout.fragment_camera_overview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add the returned root view itself.
    return ViewDataBinding.<FragmentCameraOverviewBinding>inflateInternal(inflater, R.layout.fragment_camera_overview, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating one; the view is expected to be the root of
   * fragment_camera_overview.
   */
  public static FragmentCameraOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCameraOverviewBinding)bind(component, view, R.layout.fragment_camera_overview);
  }
}
