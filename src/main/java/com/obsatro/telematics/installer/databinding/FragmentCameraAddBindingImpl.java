/*
 * Connects a CameraModel's three LiveData values to the camera-add form. selectedImei and
 * selectedSerialNumber flow both ways with the two EditTexts, and unlinkedCamera shows or hides
 * the serial-number selector button. The wizard bar's right button is disabled while either code
 * is null. Setters and LiveData callbacks set bits in mDirtyFlags, and a rebind follows;
 * executeBindings then reads the model, re-registers the LiveData observers and writes only the
 * views whose bits are set. The included wizard bar binding is invalidated, given the lifecycle
 * owner and executed together with this one, and two text watchers push typed text back into the
 * model.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.obsatro.telematics.installer.R;

public class FragmentCameraAddBindingImpl extends FragmentCameraAddBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 13 binding slots; slot 0, the root, includes fragment_wizard_bar, and that
        // binding is placed at index 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_wizard_bar"},
            new int[] {4},
            new int[] {R.layout.fragment_wizard_bar});
        // Views that are exposed as fields but carry no expressions are found by id and stored at
        // indices 5 to 12. Indices 1 to 3 are the views found through layout tags: the serial
        // field, the selector button and the IMEI field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.helpTextFragment, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.serial_no_input_container, 7);
        sViewsWithIds.put(R.id.serialInput, 8);
        sViewsWithIds.put(R.id.scan_serialno_button, 9);
        sViewsWithIds.put(R.id.imei_input_container, 10);
        sViewsWithIds.put(R.id.imei_input, 11);
        sViewsWithIds.put(R.id.scan_imei_button, 12);
    }

    public FragmentCameraAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCameraAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four watched local fields match the cases in onFieldChange: 0 is
        // selectedSerialNumber, 1 unlinkedCamera, 2 selectedImei and 3 the wizard bar binding.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.obsatro.telematics.drlink.app.ui.HelpTextFragment) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ScrollView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageButton) bindings[2]
            , (com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding) bindings[4]
            );
        this.fragmentHost.setTag(null);
        this.imeiEdit.setTag(null);
        this.serialNoEdit.setTag(null);
        this.serialnoSelectorButton.setTag(null);
        // Registers the wizard bar as a child binding, so that its rebind requests go through this
        // binding.
        setContainedBinding(this.wizardButtonBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call narrows the all-ones start value to 0x20. Every mask in
                // executeBindings contains 0x20 (0x37, 0x31, 0x32, 0x35, 0x34 and 0x20 itself), so
                // all views are rewritten and all LiveData re-registered.
                mDirtyFlags = 0x20L;
        }
        // The nested binding keeps its own dirty flags, so it has to be invalidated separately.
        wizardButtonBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the wizard bar counts here too, because executeBindings runs that work
        // at its end.
        if (wizardButtonBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((com.obsatro.telematics.drlink.app.camera.model.CameraModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.obsatro.telematics.drlink.app.camera.model.CameraModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // The model bit 0x10 is in every mask except the bare 0x20. A new model therefore
            // re-registers all three LiveData and rewrites every model-driven view, but leaves the
            // button labels and text watchers as they are.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the wizard bar's observers follow the same lifecycle as this binding's
        // LiveData observers.
        wizardButtonBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSelectedSerialNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelUnlinkedCamera((androidx.lifecycle.MutableLiveData<java.util.List<com.obsatro.telematics.drlink.backend.camera.Camera>>) object, fieldId);
            case 2 :
                return onChangeModelSelectedImei((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeWizardButtonBar((com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * For LiveData, fieldId 0 means the value changed. Bit 0x1 makes the next pass reread the
     * serial number and recompute the right button's state, because 0x1 is part of both 0x31 and
     * 0x35.
     */
    private boolean onChangeModelSelectedSerialNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ModelSelectedSerialNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears only in 0x32 and 0x37, so a change to the unlinked-camera list re-evaluates
     * only the selector button's visibility.
     */
    private boolean onChangeModelUnlinkedCamera(androidx.lifecycle.MutableLiveData<java.util.List<com.obsatro.telematics.drlink.backend.camera.Camera>> ModelUnlinkedCamera, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is part of 0x34 and 0x35, so an IMEI change rewrites imeiEdit and recomputes the
     * right button's disabled state.
     */
    private boolean onChangeModelSelectedImei(androidx.lifecycle.MediatorLiveData<java.lang.String> ModelSelectedImei, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in none of the masks below. An updated wizard bar only causes a pass, and its
     * views are written by executeBindingsOn at the end.
     */
    private boolean onChangeWizardButtonBar(com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding WizardButtonBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a LiveData change that arrives during
        // this pass sets a new bit for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> modelSelectedSerialNumber = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.obsatro.telematics.drlink.backend.camera.Camera>> modelUnlinkedCamera = null;
        java.util.List<com.obsatro.telematics.drlink.backend.camera.Camera> modelUnlinkedCameraValue = null;
        boolean modelUnlinkedCameraValueEmpty = false;
        androidx.lifecycle.MediatorLiveData<java.lang.String> modelSelectedImei = null;
        java.lang.String modelSelectedImeiValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelSelectedSerialNumberJavaLangObjectNull = null;
        java.lang.String modelSelectedSerialNumberGetValue = null;
        int modelUnlinkedCameraValueEmptyViewGONEViewVISIBLE = 0;
        boolean imeiIsValueNull = false;
        boolean serialIsValueNull = false;
        boolean wizardButtonBarWizardButtonRightDisabled = false;
        com.obsatro.telematics.drlink.app.camera.model.CameraModel model = mModel;

        // 0x37 combines the three LiveData bits, the model bit and invalidateAll, so a pass
        // triggered only by the wizard bar's bit 0x8 reads nothing from the model.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (model != null) {
                        // read Model.selectedSerialNumber
                        modelSelectedSerialNumber = model.selectedSerialNumber;
                    }
                    // The slot is re-registered on every read so that the observer follows the
                    // model's current LiveData. With a null model, null is registered and slot 0
                    // no longer observes anything.
                    updateLiveDataRegistration(0, modelSelectedSerialNumber);


                    if (modelSelectedSerialNumber != null) {
                        // read Model.selectedSerialNumber.getValue()
                        modelSelectedSerialNumberGetValue = modelSelectedSerialNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (model != null) {
                        // read Model.unlinkedCamera
                        modelUnlinkedCamera = model.unlinkedCamera;
                    }
                    updateLiveDataRegistration(1, modelUnlinkedCamera);


                    if (modelUnlinkedCamera != null) {
                        // read Model.unlinkedCamera.getValue()
                        modelUnlinkedCameraValue = modelUnlinkedCamera.getValue();
                    }


                    // A null list leaves the flag false, so the selector stays VISIBLE; only a
                    // non-null empty list hides it with GONE.
                    if (modelUnlinkedCameraValue != null) {
                        // read Model.unlinkedCamera.getValue().isEmpty()
                        modelUnlinkedCameraValueEmpty = modelUnlinkedCameraValue.isEmpty();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(modelUnlinkedCameraValueEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if (modelUnlinkedCameraValueEmpty) {
                    modelUnlinkedCameraValueEmptyViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    modelUnlinkedCameraValueEmptyViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x35L) != 0) {


                    if (model != null) {
                        // read Model.selectedImei
                        modelSelectedImei = model.selectedImei;
                    }
                    updateLiveDataRegistration(2, modelSelectedImei);


                    if (modelSelectedImei != null) {
                        // read Model.selectedImei.getValue()
                        modelSelectedImeiValue = modelSelectedImei.getValue();
                    }


                    // A null model, a null LiveData and a null value all count as a missing IMEI.
                    if (modelSelectedImeiValue == null) {
                        // read Model.selectedImei.getValue() == null
                        imeiIsValueNull = (modelSelectedImeiValue) == (null);
                    }
                // Bit 0x100, meaning the IMEI is present, gates the serial-number read below. When
                // the IMEI is missing, the button is disabled without looking at the serial
                // number.
                if((dirtyFlags & 0x35L) != 0) {
                    if(imeiIsValueNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
        }

        // Example: with a non-null IMEI and a null serial number, 0x100 is set and
        // serialIsValueNull becomes true, so the button is disabled. With a null IMEI, 0x200 is
        // set and this block is skipped, and imeiIsValueNull alone disables the button.
        if ((dirtyFlags & 0x100L) != 0) {


                if (model != null) {
                    // read Model.selectedSerialNumber
                    modelSelectedSerialNumberJavaLangObjectNull = model.selectedSerialNumber;
                }
                // Slot 0 is the same slot the serial-number block above uses, so both paths keep a
                // single observer on selectedSerialNumber.
                updateLiveDataRegistration(0, modelSelectedSerialNumberJavaLangObjectNull);


                if (modelSelectedSerialNumberJavaLangObjectNull != null) {
                    // read Model.selectedSerialNumber.getValue()
                    modelSelectedSerialNumberGetValue = modelSelectedSerialNumberJavaLangObjectNull.getValue();
                }

                // read Model.selectedSerialNumber.getValue() == null
                serialIsValueNull = (modelSelectedSerialNumberGetValue) == (null);
        }

        // Recomputed whenever the IMEI block ran, because both of its inputs come from that block.
        if ((dirtyFlags & 0x35L) != 0) {

            // disabled while either the IMEI or the serial number is missing
            wizardButtonBarWizardButtonRightDisabled = (imeiIsValueNull) ? (true) : (serialIsValueNull);
        }
        // 0x34 means the IMEI bit, the model or invalidateAll, so a serial-number change alone
        // leaves imeiEdit untouched. TextViewBindingAdapter.setText skips identical text, so text
        // echoed back from the watcher does not reset the field.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imeiEdit, modelSelectedImeiValue);
        }
        // Runs only on full invalidation: the text watchers and the fixed button labels are set
        // once and are kept when the model changes.
        if ((dirtyFlags & 0x20L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.imeiEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, imeiEditandroidTextAttrChanged);
                    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.serialNoEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, serialNoEditandroidTextAttrChanged);
            // The labels come from string resources, so they follow the device's locale.
            wizardButtonBar.setWizardButtonLeftText(getRoot().getResources().getString(R.string.cancel_button));
            wizardButtonBar.setWizardButtonRightText(getRoot().getResources().getString(R.string.camera_add_button));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serialNoEdit, modelSelectedSerialNumberGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.serialnoSelectorButton.setVisibility(modelUnlinkedCameraValueEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            this.wizardButtonBar.setWizardButtonRightDisabled(wizardButtonBarWizardButtonRightDisabled);
        }
        // Runs the wizard bar's pending bindings after its labels and disabled state were set
        // above, so those values appear in the same pass.
        executeBindingsOn(wizardButtonBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.selectedSerialNumber
        flag 1 (0x2L): model.unlinkedCamera
        flag 2 (0x4L): model.selectedImei
        flag 3 (0x8L): wizardButtonBar
        flag 4 (0x10L): model
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): model.unlinkedCamera.getValue() is not empty
        flag 7 (0x80L): model.unlinkedCamera.getValue() is empty
        flag 8 (0x100L): model.selectedImei.getValue() != null
        flag 9 (0x200L): model.selectedImei.getValue() == null
    flag mapping end*/
    private InverseBindingListener imeiEditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each edit of imeiEdit and writes the text into model.selectedImei. That LiveData
        // change then sets bit 0x4 through field 2, and the resulting setText sees unchanged text.
        // With no model or no LiveData, the edit is not stored.
        @Override
        public void onChange() {
            // Inverse of model.selectedImei.getValue()
            //         is model.selectedImei.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(imeiEdit);
            // model != null
            boolean modelSelectedImeiJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.camera.model.CameraModel model = mModel;
            // model.selectedImei
            androidx.lifecycle.MediatorLiveData<java.lang.String> modelSelectedImei = null;



            modelSelectedImeiJavaLangObjectNull = (model) != (null);
            if (modelSelectedImeiJavaLangObjectNull) {



                modelSelectedImei = model.selectedImei;

                if (modelSelectedImei != null) {
                    modelSelectedImei.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener serialNoEditandroidTextAttrChanged = new InverseBindingListener() {
        // Mirrors the IMEI watcher for selectedSerialNumber. The write sets bit 0x1 through field
        // 0, so typing can enable or disable the right button.
        @Override
        public void onChange() {
            // Inverse of model.selectedSerialNumber.getValue()
            //         is model.selectedSerialNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(serialNoEdit);
            // model != null
            boolean modelSelectedSerialNumberJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.camera.model.CameraModel model = mModel;
            // model.selectedSerialNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> modelSelectedSerialNumber = null;



            modelSelectedSerialNumberJavaLangObjectNull = (model) != (null);
            if (modelSelectedSerialNumberJavaLangObjectNull) {



                modelSelectedSerialNumber = model.selectedSerialNumber;

                if (modelSelectedSerialNumber != null) {
                    modelSelectedSerialNumber.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
