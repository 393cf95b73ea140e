/*
 * Concrete wizard bar binding that keeps a bit mask of which of the six bindable properties
 * changed, and updates only those views when executeBindings runs. Each setter stores its value,
 * sets its dirty bit under the object lock, notifies observers with the property's id and requests
 * a rebind. invalidateAll marks everything. executeBindings snapshots and clears the mask, works
 * out visibility, enabled state and colors, and then writes them to the buttons.
 */
package com.obsatro.telematics.installer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.R;

public class FragmentWizardBarBindingImpl extends FragmentWizardBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // The button panel has no expressions, so it is located by id and put into slot 3 of the
    // bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wizard_button_panel, 3);
  }

  /**
   * Starting at all bits set means the object counts as dirty until the constructor's
   * invalidateAll replaces the mask.
   */
  private long mDirtyFlags = -1L;

  public FragmentWizardBarBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four view slots: 0 is the root panel, 1 the left button, 2 the right button and 3 the button
    // panel.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentWizardBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.LinearLayout) bindings[3], (android.widget.Button) bindings[2], (android.widget.LinearLayout) bindings[0]
        );
    // The bound views' tags are cleared once they have been mapped into the bindings array.
    this.wizardButtonLeft.setTag(null);
    this.wizardButtonRight.setTag(null);
    this.wizardTwoButtonBarPanel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is the refresh-all bit: every mask tested in executeBindings includes 0x40, so an
        // invalidated binding rewrites every view.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids 5–10 match the ids passed to notifyPropertyChanged by the setters below; an
    // unrecognized id makes this return false.
    if (10 == variableId) {
      setWizardButtonRightText((String) variable);
    }
    else if (9 == variableId) {
      setWizardButtonRightGone((Boolean) variable);
    }
    else if (8 == variableId) {
      setWizardButtonRightDisabled((Boolean) variable);
    }
    else if (5 == variableId) {
      setWizardButtonLeftColor((Integer) variable);
    }
    else if (7 == variableId) {
      setWizardButtonLeftText((String) variable);
    }
    else if (6 == variableId) {
      setWizardButtonLeftGone((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setWizardButtonRightText(@Nullable String WizardButtonRightText) {
    this.mWizardButtonRightText = WizardButtonRightText;
    synchronized(this) {
      // Dirty bits are 0x1 right text, 0x2 right gone, 0x4 right disabled, 0x8 left color, 0x10
      // left text and 0x20 left gone. The lock keeps this update from racing with executeBindings
      // reading and clearing the mask.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setWizardButtonRightGone(@Nullable boolean WizardButtonRightGone) {
    this.mWizardButtonRightGone = WizardButtonRightGone;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setWizardButtonRightDisabled(@Nullable boolean WizardButtonRightDisabled) {
    this.mWizardButtonRightDisabled = WizardButtonRightDisabled;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setWizardButtonLeftColor(@Nullable int WizardButtonLeftColor) {
    this.mWizardButtonLeftColor = WizardButtonLeftColor;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setWizardButtonLeftText(@Nullable String WizardButtonLeftText) {
    this.mWizardButtonLeftText = WizardButtonLeftText;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setWizardButtonLeftGone(@Nullable boolean WizardButtonLeftGone) {
    this.mWizardButtonLeftGone = WizardButtonLeftGone;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the mask under the lock means setters called during this pass set
      // fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String wizardButtonRightText = mWizardButtonRightText;
    boolean wizardButtonRightGone = mWizardButtonRightGone;
    boolean WizardButtonRightDisabled = mWizardButtonRightDisabled;
    int wizardButtonLeftColor = mWizardButtonLeftColor;
    java.lang.String wizardButtonLeftText = mWizardButtonLeftText;
    boolean wizardButtonLeftGone = mWizardButtonLeftGone;
    int wizardButtonRightGoneViewGONEViewVISIBLE = 0;
    boolean wizardButtonRightDisabledViewEnabled = false;
    int wizardButtonRightDisabledGetColorFromResourceWizardButtonRightTomtomGreenGetColorFromResourceWizardButtonRightTomtomGreyBright = 0;
    int wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColor = 0;
    boolean wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColorViewINVISIBLEViewVISIBLE = false;
    int wizardButtonLeftGoneViewGONEViewVISIBLE = 0;

    // Each block runs when its own bit or the refresh-all bit is set. The 0x80–0x4000 bits are
    // ORed into the local copy only and record which branch was taken.
    if ((dirtyFlags & 0x42L) != 0) {
      if ((dirtyFlags & 0x42L) != 0) {
        if (wizardButtonRightGone) {
            dirtyFlags |= 0x1000L;
        }
        else {
            dirtyFlags |= 0x800L;
        }
      }
      wizardButtonRightGoneViewGONEViewVISIBLE = ((wizardButtonRightGone) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x44L) != 0) {
      if ((dirtyFlags & 0x44L) != 0) {
        if (WizardButtonRightDisabled) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      wizardButtonRightDisabledViewEnabled = (WizardButtonRightDisabled) ? false : true;
      // When disabled, the text uses the grey bright color resource; when enabled, it uses the
      // green one.
      wizardButtonRightDisabledGetColorFromResourceWizardButtonRightTomtomGreenGetColorFromResourceWizardButtonRightTomtomGreyBright = ((WizardButtonRightDisabled) ? (getColorFromResource(wizardButtonRight, R.color.tomtom_greyBright)) : (getColorFromResource(wizardButtonRight, R.color.tomtom_green)));
    }
    if ((dirtyFlags & 0x48L) != 0) {
      if ((dirtyFlags & 0x48L) != 0) {
        if (wizardButtonLeftColor == 0) {
            dirtyFlags |= 0x4000L;
        }
        else {
            dirtyFlags |= 0x2000L;
        }
      }
      wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColor = wizardButtonLeftColor;
      // A zero color only raises a flag here; the green resource is looked up further down, once
      // all the derived values are computed.
      wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColorViewINVISIBLEViewVISIBLE = wizardButtonLeftColor == 0;
    }
    if ((dirtyFlags & 0x60L) != 0) {
      if ((dirtyFlags & 0x60L) != 0) {
        if (wizardButtonLeftGone) {
            dirtyFlags |= 0x400L;
        }
        else {
            dirtyFlags |= 0x200L;
        }
      }
      wizardButtonLeftGoneViewGONEViewVISIBLE = ((wizardButtonLeftGone) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // An unset (zero) left color falls back to the default green
      if (wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColorViewINVISIBLEViewVISIBLE) {
        wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColor = getColorFromResource(wizardButtonLeft, R.color.tomtom_green);
      }
    }

    // 0x50 is left text (0x10) plus refresh-all (0x40). For example, after setWizardButtonLeftText
    // only 0x10 is set, so only this text write and no other left-button update runs.
    if ((dirtyFlags & 0x50L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wizardButtonLeft, wizardButtonLeftText);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // For example, setWizardButtonLeftColor(0) sets 0x8, so this pass paints the left text
      // green.
      this.wizardButtonLeft.setTextColor(wizardButtonLeftColorGetColorFromResourceWizardButtonLeftTomtomGreenWizardButtonLeftColor);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      this.wizardButtonLeft.setVisibility(wizardButtonLeftGoneViewGONEViewVISIBLE);
    }
    // 0x41 is right text (0x1) plus refresh-all.
    if ((dirtyFlags & 0x41L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wizardButtonRight, wizardButtonRightText);
    }
    if ((dirtyFlags & 0x44L) != 0) {
      // Enabled state and text color are applied together from the same dirty bit, so a disabled
      // button always shows the grey text.
      this.wizardButtonRight.setEnabled(wizardButtonRightDisabledViewEnabled);
      this.wizardButtonRight.setTextColor(wizardButtonRightDisabledGetColorFromResourceWizardButtonRightTomtomGreenGetColorFromResourceWizardButtonRightTomtomGreyBright);
    }
    if ((dirtyFlags & 0x42L) != 0) {
      this.wizardButtonRight.setVisibility(wizardButtonRightGoneViewGONEViewVISIBLE);
    }
  }
}
