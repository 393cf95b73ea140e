/*
 * Abstract binding for the activity_trailer_activation layout. It exposes the fragment host and
 * the wizard button bar fragment container and holds a bindable TrailerActivationViewModel. The
 * static inflate and bind overloads mirror each other: those without a component pass
 * DataBindingUtil.getDefaultComponent(), and every path ends in inflateInternal or bind with the
 * same layout id. getModel returns the field that the implementing class's setModel writes.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.installer.R;

@SuppressWarnings("unchecked")
public abstract class ActivityTrailerActivationBinding extends ViewDataBinding {

  @NonNull
  public final FragmentContainerView activityTrailerWizardButtonBarFragment;

  @NonNull
  public final FrameLayout fragmentHost;

  @Bindable
  protected TrailerActivationViewModel mModel;

  /**
   * Both views arrive already located and cast by the implementing class. _localFieldCount sizes
   * the base class's table of observed slots.
   */
  protected ActivityTrailerActivationBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      FragmentContainerView activityTrailerWizardButtonBarFragment, FrameLayout fragmentHost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTrailerWizardButtonBarFragment = activityTrailerWizardButtonBarFragment;
    this.fragmentHost = fragmentHost;
  }

  /**
   * Left abstract so that the implementing class decides whether storing a model also needs a
   * rebind.
   */
  public abstract void setModel(@Nullable TrailerActivationViewModel model);

  @Nullable
  public TrailerActivationViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityTrailerActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityTrailerActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityTrailerActivationBinding>inflateInternal(inflater, R.layout.activity_trailer_activation, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityTrailerActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityTrailerActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is built detached.
    return ViewDataBinding.<ActivityTrailerActivationBinding>inflateInternal(inflater, R.layout.activity_trailer_activation, null, false, component);
  }
  @NonNull
  public static ActivityTrailerActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityTrailerActivationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds existing views instead of inflating new ones.
    return bind(component, view, R.layout.activity_trailer_activation);
  }
}
