/*
 * Keeps a trailer-activation form's four text inputs, two error texts and one button's visibility
 * in step with a TrailerActivationViewModel, in both directions. From model to view, setModel,
 * invalidateAll and change notifications from the six observable fields set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits and pushes only the
 * affected values into the views. From view to model, text watchers installed on a full rebind
 * call the four InverseBindingListener objects, which copy each EditText's text back into the
 * matching field. Every read and write of the flags happens inside synchronized(this).
 */
package com.obsatro.telematics.installer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.installer.R;

public class FragmentTrailerActivationConfigBindingImpl extends FragmentTrailerActivationConfigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression get binding slots 6 to 9. These come after
        // the root (slot 0) and the five bound views (slots 1 to 5), so mapBindings can place
        // them, and the constructor reads them back by these same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scan_license_plate_button, 6);
        sViewsWithIds.put(R.id.serial_number_vin, 7);
        sViewsWithIds.put(R.id.scan_vin_button, 8);
        sViewsWithIds.put(R.id.scan_serialno_button, 9);
    }
    // views
    @NonNull
    private final EditText mboundView1;
    // listeners
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Copies the text typed into mboundView1 back into model.objectName. If the model or its
        // objectName field is null, the edit is dropped without error because there is nowhere to
        // store it.
        @Override
        public void onChange() {
            // Inverse of model.objectName.get()
            //         is model.objectName.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // model.objectName
            ObservableField<String> modelObjectName = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.objectName != null
            boolean modelObjectNameJavaLangObjectNull = false;
            // model
            TrailerActivationViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelObjectName = model.objectName;

                modelObjectNameJavaLangObjectNull = (modelObjectName) != (null);
                if (modelObjectNameJavaLangObjectNull) {




                    // Setting the field notifies its registered callback, so onFieldChange marks
                    // bit 0x4 and a rebind follows. TextViewBindingAdapter.setText then finds the
                    // text unchanged and leaves the view alone, which keeps the round trip from
                    // looping.
                    modelObjectName.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener serialNoEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for serialNoEdit into model.serialNumberOfTractor: the text is written only
        // when both the model and that field are non-null.
        @Override
        public void onChange() {
            // Inverse of model.serialNumberOfTractor.get()
            //         is model.serialNumberOfTractor.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(serialNoEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.serialNumberOfTractor
            ObservableField<String> modelSerialNumberOfTractor = null;
            // model.serialNumberOfTractor != null
            boolean modelSerialNumberOfTractorJavaLangObjectNull = false;
            // model
            TrailerActivationViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelSerialNumberOfTractor = model.serialNumberOfTractor;

                modelSerialNumberOfTractorJavaLangObjectNull = (modelSerialNumberOfTractor) != (null);
                if (modelSerialNumberOfTractorJavaLangObjectNull) {




                    modelSerialNumberOfTractor.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener serialNumberVinEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for serialNumberVinEdit into model.vin, guarded by the same two null
        // checks.
        @Override
        public void onChange() {
            // Inverse of model.vin.get()
            //         is model.vin.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(serialNumberVinEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.vin
            ObservableField<String> modelVin = null;
            // model.vin != null
            boolean modelVinJavaLangObjectNull = false;
            // model
            TrailerActivationViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelVin = model.vin;

                modelVinJavaLangObjectNull = (modelVin) != (null);
                if (modelVinJavaLangObjectNull) {




                    modelVin.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener trailerSpecLicensePlateEditandroidTextAttrChanged = new InverseBindingListener() {
        // Same pattern for trailerSpecLicensePlateEdit into model.licensePlate, guarded by the
        // same two null checks.
        @Override
        public void onChange() {
            // Inverse of model.licensePlate.get()
            //         is model.licensePlate.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(trailerSpecLicensePlateEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.licensePlate
            ObservableField<String> modelLicensePlate = null;
            // model.licensePlate != null
            boolean modelLicensePlateJavaLangObjectNull = false;
            // model
            TrailerActivationViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelLicensePlate = model.licensePlate;

                modelLicensePlateJavaLangObjectNull = (modelLicensePlate) != (null);
                if (modelLicensePlateJavaLangObjectNull) {




                    modelLicensePlate.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts as -1 (every bit set), so the binding reports pending work even before the
     * constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;
    public FragmentTrailerActivationConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 10-slot array: tagged bound views by
        // their tag index, and id-only views by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentTrailerActivationConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable registration slots, matching localFieldId 0 to 5 used by
        // updateRegistration and onFieldChange. The array indices follow the slot layout set up
        // for sViewsWithIds.
        super(bindingComponent, root, 6
            , (LinearLayout) bindings[0]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[9]
            , (ImageButton) bindings[8]
            , (EditText) bindings[4]
            , (TextInputLayout) bindings[7]
            , (EditText) bindings[3]
            , (ImageButton) bindings[5]
            , (EditText) bindings[2]
            );
        // The layout tags that mapBindings used to locate each bound view are cleared now that the
        // references are held in fields.
        this.deviceDiscoveryFragmentHost.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.serialNoEdit.setTag(null);
        this.serialNumberVinEdit.setTag(null);
        this.serialnoHistoryButton.setTag(null);
        this.trailerSpecLicensePlateEdit.setTag(null);
        // setRootTag ties this binding to its root view. invalidateAll comes last so that the
        // first full binding is scheduled only after every view reference is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x80 rather than OR-ing into them. Every mask tested in
        // executeBindings includes 0x80, so this forces all values to be re-read and the text
        // watchers to be installed.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including a field change that executeBindings has not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 (the model) is accepted; any other id returns false, telling the
        // caller this layout has no such variable. A value of another type fails the cast with
        // ClassCastException.
        if (3 == variableId) {
            setModel((TrailerActivationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable TrailerActivationViewModel Model) {
        // The reference is stored before the flag is set, so the rebind this requests reads the
        // new model. Bit 0x40 is part of every field mask, so all six fields are re-read from the
        // new model and their registrations move to its field objects.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to its handler by the slot the observable was registered under in
        // executeBindings. It returns true only when a dirty bit was set, which is what makes the
        // base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelLicensePlate((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelSerialNumberOfTractorError((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelObjectName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelVin((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelSerialNumberOfTractor((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeModelVinError((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLicensePlate(ObservableField<String> ModelLicensePlate, int fieldId) {
        // Only fieldId 0, the whole-value notification an ObservableField sends on set, marks the
        // bit. Any other id returns false and leaves the flags alone; the five handlers below
        // follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSerialNumberOfTractorError(ObservableField<String> ModelSerialNumberOfTractorError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 leads executeBindings to refresh only the error text on
                    // serialNoEdit.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelObjectName(ObservableField<String> ModelObjectName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVin(ObservableField<String> ModelVin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSerialNumberOfTractor(ObservableField<String> ModelSerialNumberOfTractor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVinError(ObservableField<String> ModelVinError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 leads executeBindings to refresh only the error text on
                    // serialNumberVinEdit.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A change that arrives while the
        // views are being updated therefore sets a fresh bit and triggers another pass, instead of
        // being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> ModelSerialNumberOfTractorError = null;
        ObservableField<String> ModelObjectName = null;
        ObservableField<String> ModelSerialNumberOfTractor = null;
        String ModelSerialNumberOfTractorGet = null;
        String ModelObjectNameGet = null;
        int modelSerialHistoryVisibility = 0;
        ObservableField<String> ModelVin = null;
        String ModelVinGet = null;
        String ModelSerialNumberOfTractorErrorGet = null;
        ObservableField<String> ModelVinError = null;
        ObservableField<String> ModelLicensePlate = null;
        TrailerActivationViewModel model = mModel;
        String ModelVinErrorGet = null;
        String ModelLicensePlateGet = null;

        // 0xff covers all eight bits; with no bit set, every read is skipped and every view update
        // below also fails its mask.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each field is re-read when its own bit, the model bit 0x40 or the full-rebind bit
            // 0x80 is set. For example, a licensePlate change sets only 0x1: 0x1 & 0xc1 is
            // non-zero here, every other block's mask misses it, and only
            // trailerSpecLicensePlateEdit gets new text.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (model != null) {
                        // read model.licensePlate
                        ModelLicensePlate = model.licensePlate;
                    }
                    // updateRegistration moves the slot-0 change listener onto the field object
                    // just read, or drops it when that is null. Later set() calls on the current
                    // model then reach onChangeModelLicensePlate.
                    updateRegistration(0, ModelLicensePlate);


                    if (ModelLicensePlate != null) {
                        // read model.licensePlate.get()
                        ModelLicensePlateGet = ModelLicensePlate.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (model != null) {
                        // read model.serialNumberOfTractorError
                        ModelSerialNumberOfTractorError = model.serialNumberOfTractorError;
                    }
                    updateRegistration(1, ModelSerialNumberOfTractorError);


                    if (ModelSerialNumberOfTractorError != null) {
                        // read model.serialNumberOfTractorError.get()
                        ModelSerialNumberOfTractorErrorGet = ModelSerialNumberOfTractorError.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (model != null) {
                        // read model.objectName
                        ModelObjectName = model.objectName;
                    }
                    updateRegistration(2, ModelObjectName);


                    if (ModelObjectName != null) {
                        // read model.objectName.get()
                        ModelObjectNameGet = ModelObjectName.get();
                    }
            }
            // serialHistoryVisibility is a plain getter with no registration, so it is refreshed
            // only when bit 0x40 or 0x80 is set, that is, on a new model or a full invalidation.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (model != null) {
                        // read model.serialHistoryVisibility
                        modelSerialHistoryVisibility = model.getSerialHistoryVisibility();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (model != null) {
                        // read model.vin
                        ModelVin = model.vin;
                    }
                    updateRegistration(3, ModelVin);


                    if (ModelVin != null) {
                        // read model.vin.get()
                        ModelVinGet = ModelVin.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (model != null) {
                        // read model.serialNumberOfTractor
                        ModelSerialNumberOfTractor = model.serialNumberOfTractor;
                    }
                    updateRegistration(4, ModelSerialNumberOfTractor);


                    if (ModelSerialNumberOfTractor != null) {
                        // read model.serialNumberOfTractor.get()
                        ModelSerialNumberOfTractorGet = ModelSerialNumberOfTractor.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (model != null) {
                        // read model.vinError
                        ModelVinError = model.vinError;
                    }
                    updateRegistration(5, ModelVinError);


                    if (ModelVinError != null) {
                        // read model.vinError.get()
                        ModelVinErrorGet = ModelVinError.get();
                    }
            }
        }
        // View updates reuse the masks of the reads above, so a view is written only when its
        // value was just fetched.
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, ModelObjectNameGet);
        }
        // Watchers are attached only on a full rebind, which the constructor schedules; setModel
        // alone does not reattach them. The listeners read mModel at the time of each edit, so
        // they follow a replaced model anyway.
        if ((dirtyFlags & 0x80L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.serialNoEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, serialNoEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.serialNumberVinEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, serialNumberVinEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.trailerSpecLicensePlateEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, trailerSpecLicensePlateEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.serialNoEdit, ModelSerialNumberOfTractorGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // A null error text clears any error shown on serialNoEdit.
            this.serialNoEdit.setError(ModelSerialNumberOfTractorErrorGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.serialNumberVinEdit, ModelVinGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.serialNumberVinEdit.setError(ModelVinErrorGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The int from getSerialHistoryVisibility goes straight to setVisibility, so it must
            // be View.VISIBLE, INVISIBLE or GONE. With a null model it stays 0, which is
            // View.VISIBLE.
            this.serialnoHistoryButton.setVisibility(modelSerialHistoryVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.trailerSpecLicensePlateEdit, ModelLicensePlateGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.licensePlate
        flag 1 (0x2L): model.serialNumberOfTractorError
        flag 2 (0x4L): model.objectName
        flag 3 (0x8L): model.vin
        flag 4 (0x10L): model.serialNumberOfTractor
        flag 5 (0x20L): model.vinError
        flag 6 (0x40L): model
        flag 7 (0x80L): null
    flag mapping end*/
}
