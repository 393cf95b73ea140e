/*
 * Holds typed references to the views of the fragment_camera_add layout, plus a bindable
 * CameraModel. The views are the IMEI and serial-number edit fields with their containers and scan
 * buttons, a serial-number selector button, a help text view, a scroll view and a nested wizard
 * button bar binding. Every inflate and bind overload ends in inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_camera_add, and the data binding library returns the
 * concrete subclass for that layout. That subclass implements setModel and turns model changes
 * into view updates, so callers work only through this abstract type.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.ui.HelpTextFragment;
import com.obsatro.telematics.installer.R;

public abstract class FragmentCameraAddBinding extends ViewDataBinding {
  /**
   * Every view field is final and is set once in the constructor from views the subclass has
   * already cast, so none is looked up again.
   */
  @NonNull
  public final ConstraintLayout fragmentHost;

  @NonNull
  public final HelpTextFragment helpTextFragment;

  @NonNull
  public final EditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiInput;

  @NonNull
  public final ConstraintLayout imeiInputContainer;

  @NonNull
  public final ImageButton scanImeiButton;

  @NonNull
  public final ImageButton scanSerialnoButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout serialInput;

  @NonNull
  public final EditText serialNoEdit;

  @NonNull
  public final ConstraintLayout serialNoInputContainer;

  @NonNull
  public final ImageButton serialnoSelectorButton;

  /**
   * Nested binding for the included wizard bar layout; the subclass sets its button texts and the
   * right button's disabled state.
   */
  @NonNull
  public final FragmentWizardBarBinding wizardButtonBar;

  /**
   * Read by getModel and stored by the subclass's setModel, which also schedules a rebind so the
   * views follow the new model.
   */
  @Bindable
  protected CameraModel mModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable sources the subclass may register;
   * the view arguments arrive already cast, in the field order.
   */
  protected FragmentCameraAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout fragmentHost, HelpTextFragment helpTextFragment, EditText imeiEdit,
      TextInputLayout imeiInput, ConstraintLayout imeiInputContainer, ImageButton scanImeiButton,
      ImageButton scanSerialnoButton, ScrollView scrollView, TextInputLayout serialInput,
      EditText serialNoEdit, ConstraintLayout serialNoInputContainer,
      ImageButton serialnoSelectorButton, FragmentWizardBarBinding wizardButtonBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentHost = fragmentHost;
    this.helpTextFragment = helpTextFragment;
    this.imeiEdit = imeiEdit;
    this.imeiInput = imeiInput;
    this.imeiInputContainer = imeiInputContainer;
    this.scanImeiButton = scanImeiButton;
    this.scanSerialnoButton = scanSerialnoButton;
    this.scrollView = scrollView;
    this.serialInput = serialInput;
    this.serialNoEdit = serialNoEdit;
    this.serialNoInputContainer = serialNoInputContainer;
    this.serialnoSelectorButton = serialnoSelectorButton;
    this.wizardButtonBar = wizardButtonBar;
  }

  public abstract void setModel(@Nullable CameraModel model);

  @Nullable
  public CameraModel getModel() {
    return mModel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the inflated view is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentCameraAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCameraAddBinding>inflateInternal(inflater, R.layout.fragment_camera_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCameraAddBinding>inflateInternal(inflater, R.layout.fragment_camera_add, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated instead of inflating a new one; the view is
   * expected to be the root of fragment_camera_add.
   */
  public static FragmentCameraAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCameraAddBinding)bind(component, view, R.layout.fragment_camera_add);
  }
}
