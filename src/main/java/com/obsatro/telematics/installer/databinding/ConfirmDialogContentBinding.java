/*
 * Abstract binding for the confirm_dialog_content layout. It carries two bindable strings, a title
 * and main text, and no view references. The setters are abstract, and the getters return the
 * stored fields, which stay null until a setter runs. The static inflate and bind overloads
 * forward to inflateInternal or bind with the layout id, passing
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.R;

@SuppressWarnings("unchecked")
public abstract class ConfirmDialogContentBinding extends ViewDataBinding {

  @Bindable
  protected String mTitle;
  @Bindable
  protected String mMainText;

  /**
   * There are no view arguments, so callers reach the dialog's views only through getRoot().
   */
  protected ConfirmDialogContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setMainText(@Nullable String mainText);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getMainText() {
    return mMainText;
  }

  @NonNull
  public static ConfirmDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ConfirmDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ConfirmDialogContentBinding>inflateInternal(inflater, R.layout.confirm_dialog_content, root, attachToRoot, component);
  }
  @NonNull
  public static ConfirmDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ConfirmDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left detached.
    return ViewDataBinding.<ConfirmDialogContentBinding>inflateInternal(inflater, R.layout.confirm_dialog_content, null, false, component);
  }
  @NonNull
  public static ConfirmDialogContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ConfirmDialogContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view tree that is already inflated instead of creating a new one.
    return bind(component, view, R.layout.confirm_dialog_content);
  }
}
