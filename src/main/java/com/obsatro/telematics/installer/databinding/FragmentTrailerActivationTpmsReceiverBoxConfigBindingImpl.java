/*
 * Two-way binds three TPMS receiver MAC edit fields, and an error message for each, to six
 * ObservableFields of a TrailerActivationViewModel. Dirty bits 0x1 to 0x20 belong to the six
 * fields, 0x40 marks a replaced model, and 0x80 a full invalidate. executeBindings re-registers
 * and reads each field whose mask matches, then pushes text and errors into the edit fields. Three
 * InverseBindingListeners, attached as text watchers, carry user edits back into the model's MAC
 * fields. Each such write flows back through onFieldChange as a dirty bit and a rebind.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.R;

public class FragmentTrailerActivationTpmsReceiverBoxConfigBindingImpl extends FragmentTrailerActivationTpmsReceiverBoxConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The scan buttons carry no binding expression and are placed by id into slots 4 to 6,
        // after the three tagged edit fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tpms_receiver_mac_1_scan, 4);
        sViewsWithIds.put(R.id.tpms_receiver_mac_2_scan, 5);
        sViewsWithIds.put(R.id.tpms_receiver_mac_3_scan, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener tpmsReceiverMac1EditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user edits field 1 and copies its current text into
        // model.tpmsReceiverMac1. It reads mModel when called, so it follows model swaps without
        // being reinstalled.
        @Override
        public void onChange() {
            // Inverse of model.tpmsReceiverMac1
            //         is model.tpmsReceiverMac1.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tpmsReceiverMac1Edit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.tpmsReceiverMac1 != null
            boolean modelTpmsReceiverMac1JavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel model = mModel;
            // model.tpmsReceiverMac1
            androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac1 = null;



            // With no model, or a model whose field is null, the typed text is dropped and the
            // view model stays unchanged.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelTpmsReceiverMac1 = model.tpmsReceiverMac1;

                modelTpmsReceiverMac1JavaLangObjectNull = (modelTpmsReceiverMac1) != (null);
                if (modelTpmsReceiverMac1JavaLangObjectNull) {




                    // Setting the field notifies its observers, including this binding through
                    // slot 0. That sets bit 0x1 and leads to a rebind that writes the value back
                    // to the edit field.
                    modelTpmsReceiverMac1.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow as the field 1 listener, writing edits of field 2 into tpmsReceiverMac2, which is
     * watched through slot 1.
     */
    private androidx.databinding.InverseBindingListener tpmsReceiverMac2EditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.tpmsReceiverMac2
            //         is model.tpmsReceiverMac2.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tpmsReceiverMac2Edit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.tpmsReceiverMac2 != null
            boolean modelTpmsReceiverMac2JavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel model = mModel;
            // model.tpmsReceiverMac2
            androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac2 = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelTpmsReceiverMac2 = model.tpmsReceiverMac2;

                modelTpmsReceiverMac2JavaLangObjectNull = (modelTpmsReceiverMac2) != (null);
                if (modelTpmsReceiverMac2JavaLangObjectNull) {




                    modelTpmsReceiverMac2.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow again for field 3, writing into tpmsReceiverMac3, which is watched through slot 2.
     */
    private androidx.databinding.InverseBindingListener tpmsReceiverMac3EditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.tpmsReceiverMac3
            //         is model.tpmsReceiverMac3.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tpmsReceiverMac3Edit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel model = mModel;
            // model.tpmsReceiverMac3 != null
            boolean modelTpmsReceiverMac3JavaLangObjectNull = false;
            // model.tpmsReceiverMac3
            androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac3 = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelTpmsReceiverMac3 = model.tpmsReceiverMac3;

                modelTpmsReceiverMac3JavaLangObjectNull = (modelTpmsReceiverMac3) != (null);
                if (modelTpmsReceiverMac3JavaLangObjectNull) {




                    modelTpmsReceiverMac3.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentTrailerActivationTpmsReceiverBoxConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is containerLayout, 1 to 3 are the edit fields found by their tags, and 4
        // to 6 are the scan buttons from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTrailerActivationTpmsReceiverBoxConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 6 reserves one observation slot per ObservableField. Slots 0 to 2
        // hold the MAC values and slots 3 to 5 hold the error fields, in the order onFieldChange
        // lists them.
        super(bindingComponent, root, 6
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            );
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.tpmsReceiverMac1Edit.setTag(null);
        this.tpmsReceiverMac2Edit.setTag(null);
        this.tpmsReceiverMac3Edit.setTag(null);
        setRootTag(root);
        // The constructor's invalidateAll sets 0x80, so the first pass also attaches the three
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings (for example 0xc1 = 0x80 | 0x40 |
                // 0x1). On its own it refreshes all six values and also reattaches the text
                // watchers, which no other bit does.
                mDirtyFlags = 0x80L;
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
        // 3 is the model variable id, the same id setModel reports through notifyPropertyChanged.
        // Any other id returns false and changes nothing.
        if (3 == variableId) {
            setModel((com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x40 is in every field mask, so a new model makes the next pass re-read and
            // re-register all six fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are the ones passed to updateRegistration. Slot 3 is the MAC 2 error
        // and slot 4 the MAC 1 error, so each case must stay paired with its handler and its bit.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTpmsReceiverMac1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelTpmsReceiverMac2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelTpmsReceiverMac3((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelTpmsReceiverMac2Error((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelTpmsReceiverMac1Error((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelTpmsReceiverMac3Error((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTpmsReceiverMac1(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac1, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField reports on set. Only that id
        // marks the bit and returns true, which makes the framework schedule a rebind; any other
        // id is declined.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTpmsReceiverMac2(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTpmsReceiverMac3(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which gates only the MAC 2 error.
     */
    private boolean onChangeModelTpmsReceiverMac2Error(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac2Error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10, which gates only the MAC 1 error.
     */
    private boolean onChangeModelTpmsReceiverMac1Error(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac1Error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTpmsReceiverMac3Error(androidx.databinding.ObservableField<java.lang.String> ModelTpmsReceiverMac3Error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock means an edit arriving during this pass sets new
        // bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One read of mModel keeps every field in this pass drawn from the same model.
        com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel model = mModel;
        java.lang.String modelTpmsReceiverMac2ErrorGet = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac1Error = null;
        java.lang.String modelTpmsReceiverMac1ErrorGet = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac2Error = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac1 = null;
        java.lang.String modelTpmsReceiverMac1Get = null;
        java.lang.String modelTpmsReceiverMac3Get = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac3Error = null;
        java.lang.String modelTpmsReceiverMac2Get = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac3 = null;
        androidx.databinding.ObservableField<java.lang.String> modelTpmsReceiverMac2 = null;
        java.lang.String modelTpmsReceiverMac3ErrorGet = null;

        // 0xff covers all eight defined bits. Any set bit enters the read phase, and each inner
        // block then tests its own mask.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 combines full invalidate (0x80), new model (0x40) and MAC 1 changed (0x1). The
            // blocks below repeat this pattern with 0x2, 0x4, 0x8, 0x10 and 0x20.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac1
                        modelTpmsReceiverMac1 = model.tpmsReceiverMac1;
                    }
                    // Re-points slot 0 at the current field object, so after a model swap the old
                    // model's field is no longer watched. With a null model or null field the slot
                    // is cleared and the value read stays null.
                    updateRegistration(0, modelTpmsReceiverMac1);


                    // A null field leaves the value null, so the edit field receives null text.
                    if (modelTpmsReceiverMac1 != null) {
                        // read model.tpmsReceiverMac1.get()
                        modelTpmsReceiverMac1Get = modelTpmsReceiverMac1.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac2
                        modelTpmsReceiverMac2 = model.tpmsReceiverMac2;
                    }
                    updateRegistration(1, modelTpmsReceiverMac2);


                    if (modelTpmsReceiverMac2 != null) {
                        // read model.tpmsReceiverMac2.get()
                        modelTpmsReceiverMac2Get = modelTpmsReceiverMac2.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac3
                        modelTpmsReceiverMac3 = model.tpmsReceiverMac3;
                    }
                    updateRegistration(2, modelTpmsReceiverMac3);


                    if (modelTpmsReceiverMac3 != null) {
                        // read model.tpmsReceiverMac3.get()
                        modelTpmsReceiverMac3Get = modelTpmsReceiverMac3.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac2Error
                        modelTpmsReceiverMac2Error = model.tpmsReceiverMac2Error;
                    }
                    updateRegistration(3, modelTpmsReceiverMac2Error);


                    if (modelTpmsReceiverMac2Error != null) {
                        // read model.tpmsReceiverMac2Error.get()
                        modelTpmsReceiverMac2ErrorGet = modelTpmsReceiverMac2Error.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac1Error
                        modelTpmsReceiverMac1Error = model.tpmsReceiverMac1Error;
                    }
                    // The error fields follow the same pattern, in slots 3 to 5 with bits 0x8,
                    // 0x10 and 0x20.
                    updateRegistration(4, modelTpmsReceiverMac1Error);


                    if (modelTpmsReceiverMac1Error != null) {
                        // read model.tpmsReceiverMac1Error.get()
                        modelTpmsReceiverMac1ErrorGet = modelTpmsReceiverMac1Error.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (model != null) {
                        // read model.tpmsReceiverMac3Error
                        modelTpmsReceiverMac3Error = model.tpmsReceiverMac3Error;
                    }
                    updateRegistration(5, modelTpmsReceiverMac3Error);


                    if (modelTpmsReceiverMac3Error != null) {
                        // read model.tpmsReceiverMac3Error.get()
                        modelTpmsReceiverMac3ErrorGet = modelTpmsReceiverMac3Error.get();
                    }
            }
        }
        // Example: when the user types in field 2, the listener sets tpmsReceiverMac2 and slot 1
        // sets 0x2. This pass then runs only the 0xc2 blocks, so fields 1 and 3 and all three
        // errors are left as they are.
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tpmsReceiverMac1Edit, modelTpmsReceiverMac1Get);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // setError with a null string clears any error shown on the field, so a model with no
            // error text removes the message.
            this.tpmsReceiverMac1Edit.setError(modelTpmsReceiverMac1ErrorGet);
        }
        // Watchers are attached only when 0x80 is set, which happens on construction or
        // invalidateAll. Model swaps (0x40) leave them in place, since the listeners read mModel
        // themselves.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tpmsReceiverMac1Edit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tpmsReceiverMac1EditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tpmsReceiverMac2Edit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tpmsReceiverMac2EditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tpmsReceiverMac3Edit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tpmsReceiverMac3EditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tpmsReceiverMac2Edit, modelTpmsReceiverMac2Get);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.tpmsReceiverMac2Edit.setError(modelTpmsReceiverMac2ErrorGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tpmsReceiverMac3Edit, modelTpmsReceiverMac3Get);
        }
        // Each error is applied on its own mask, so a change to one error field does not touch the
        // text or the other errors.
        if ((dirtyFlags & 0xe0L) != 0) {

            this.tpmsReceiverMac3Edit.setError(modelTpmsReceiverMac3ErrorGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.tpmsReceiverMac1
        flag 1 (0x2L): model.tpmsReceiverMac2
        flag 2 (0x4L): model.tpmsReceiverMac3
        flag 3 (0x8L): model.tpmsReceiverMac2Error
        flag 4 (0x10L): model.tpmsReceiverMac1Error
        flag 5 (0x20L): model.tpmsReceiverMac3Error
        flag 6 (0x40L): model
        flag 7 (0x80L): null
    flag mapping end*/
}
