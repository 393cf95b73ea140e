/*
 * Binding for a two-button wizard bar layout. It holds the bar's views and the bindable button
 * state: left text, color and gone flag, and right text, disabled and gone flags. Setters are
 * abstract and are implemented by FragmentWizardBarBindingImpl, which records what changed and
 * updates the views on rebind. Getters just return the stored fields. The static inflate and bind
 * helpers create instances for R.layout.fragment_wizard_bar, using the default binding component
 * unless one is passed.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.R;

public abstract class FragmentWizardBarBinding extends ViewDataBinding {
  @NonNull
  public final Button wizardButtonLeft;

  @NonNull
  public final LinearLayout wizardButtonPanel;

  @NonNull
  public final Button wizardButtonRight;

  @NonNull
  public final LinearLayout wizardTwoButtonBarPanel;

  /**
   * Text color for the left button; the implementation treats 0 as unset and falls back to a green
   * color resource.
   */
  @Bindable
  protected int mWizardButtonLeftColor;

  @Bindable
  protected boolean mWizardButtonLeftGone;

  @Bindable
  protected String mWizardButtonLeftText;

  /**
   * When true, the implementation disables the right button and switches its text to a grey color
   * resource.
   */
  @Bindable
  protected boolean mWizardButtonRightDisabled;

  /**
   * When true, the right button is set to View.GONE, which takes it out of the layout instead of
   * just hiding it.
   */
  @Bindable
  protected boolean mWizardButtonRightGone;

  @Bindable
  protected String mWizardButtonRightText;

  /**
   * The views arrive already located by the caller and are stored in final fields, so they stay
   * fixed for the life of the binding.
   */
  protected FragmentWizardBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button wizardButtonLeft, LinearLayout wizardButtonPanel, Button wizardButtonRight,
      LinearLayout wizardTwoButtonBarPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wizardButtonLeft = wizardButtonLeft;
    this.wizardButtonPanel = wizardButtonPanel;
    this.wizardButtonRight = wizardButtonRight;
    this.wizardTwoButtonBarPanel = wizardTwoButtonBarPanel;
  }

  public abstract void setWizardButtonLeftColor(@Nullable int wizardButtonLeftColor);

  @Nullable
  public String getWizardButtonLeftText() {
    return mWizardButtonLeftText;
  }

  public abstract void setWizardButtonLeftGone(@Nullable boolean wizardButtonLeftGone);

  public boolean getWizardButtonLeftGone() {
    return mWizardButtonLeftGone;
  }

  @Nullable
  public int getWizardButtonLeftColor() {
    return mWizardButtonLeftColor;
  }

  public abstract void setWizardButtonRightText(@Nullable String wizardButtonRightText);

  @Nullable
  public String getWizardButtonRightText() {
    return mWizardButtonRightText;
  }

  public abstract void setWizardButtonRightGone(@Nullable boolean wizardButtonRightGone);

  public boolean getWizardButtonRightGone() {
    return mWizardButtonRightGone;
  }

  public abstract void setWizardButtonLeftText(@Nullable String wizardButtonLeftText);

  @Nullable
  public boolean getWizardButtonRightDisabled() {
    return mWizardButtonRightDisabled;
  }

  /**
   * Delegates to the four-argument form with the default binding component.
   */
  @NonNull
  public static FragmentWizardBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWizardBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWizardBarBinding>inflateInternal(inflater, R.layout.fragment_wizard_bar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWizardBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWizardBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the view is inflated standalone and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<FragmentWizardBarBinding>inflateInternal(inflater, R.layout.fragment_wizard_bar, null, false, component);
  }

  @NonNull
  public static FragmentWizardBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWizardBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from fragment_wizard_bar; the cast fails for a view
    // from any other layout.
    return (FragmentWizardBarBinding)bind(component, view, R.layout.fragment_wizard_bar);
  }

  public abstract void setWizardButtonRightDisabled(@Nullable boolean wizardButtonRightDisabled);
}
