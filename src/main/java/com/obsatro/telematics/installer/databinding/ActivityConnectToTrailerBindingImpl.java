/*
 * Keeps the connect-to-trailer screen and a ConnectToTrailerModel in step in both directions. From
 * model to view, each MutableLiveData the layout reads is registered in a local slot 0–4. A change
 * sets the matching bit in mDirtyFlags, and executeBindings later copies only the dirtied values
 * into the three EditTexts and the visibility of the two history buttons. From view to model,
 * three InverseBindingListeners are attached as text watchers on a full rebind and push typed text
 * back into the model's LiveData. In every method, mDirtyFlags is read and written under the
 * instance lock, and nothing reaches the views until a scheduled rebind runs executeBindings.
 */
package com.obsatro.telematics.installer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.telematics.installer.R;

@SuppressWarnings("unchecked")
public class ActivityConnectToTrailerBindingImpl extends ActivityConnectToTrailerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry only an id and no binding expression are found by id. They get array
        // indices 6 and 7, after the tagged views 0–5, and the constructor casts those indices to
        // the two scan buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tractor_serial_no_scan_button, 6);
        sViewsWithIds.put(R.id.receiver_box_mac_scan_button, 7);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener receiverBoxEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the EditText's current text and stores it in model.receiverBoxMac. When the model
        // or that LiveData is null, the text stays only in the view. setValue notifies the
        // registered observer, which sets bit 0x8 and triggers a rebind, but
        // TextViewBindingAdapter.setText returns early when the text already matches, so typing
        // does not echo back in a loop.
        @Override
        public void onChange() {
            // Inverse of model.receiverBoxMac.getValue()
            java.lang.String receiverBoxEditandroidTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(receiverBoxEdit);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel model = mModel;
            // model.receiverBoxMac
            androidx.lifecycle.MutableLiveData<java.lang.String> modelReceiverBoxMac = null;
            // model.receiverBoxMac != null
            boolean modelReceiverBoxMacJavaLangObjectNull = false;
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelReceiverBoxMac = model.receiverBoxMac;

                modelReceiverBoxMacJavaLangObjectNull = (modelReceiverBoxMac) != (null);
                if (modelReceiverBoxMacJavaLangObjectNull) {

                    // LiveData.setValue must run on the main thread, and the text watcher that
                    // invokes this listener fires there.
                    modelReceiverBoxMac.setValue(((java.lang.String) (receiverBoxEditandroidTextValue)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener tractorSerialNoEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip for the tractor serial field: the text goes into model.tractorSerialNo,
        // and the echo comes back through slot 1 and bit 0x2.
        @Override
        public void onChange() {
            // Inverse of model.tractorSerialNo.getValue()
            java.lang.String tractorSerialNoEditandroidTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tractorSerialNoEdit);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.tractorSerialNo != null
            boolean modelTractorSerialNoJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel model = mModel;
            // model.tractorSerialNo
            androidx.lifecycle.MutableLiveData<java.lang.String> modelTractorSerialNo = null;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelTractorSerialNo = model.tractorSerialNo;

                modelTractorSerialNoJavaLangObjectNull = (modelTractorSerialNo) != (null);
                if (modelTractorSerialNoJavaLangObjectNull) {

                    modelTractorSerialNo.setValue(((java.lang.String) (tractorSerialNoEditandroidTextValue)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener trailerSerialNoEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip for the trailer serial field: the text goes into model.trailerSerialNo,
        // and the echo comes back through slot 4 and bit 0x10.
        @Override
        public void onChange() {
            // Inverse of model.trailerSerialNo.getValue()
            java.lang.String trailerSerialNoEditandroidTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(trailerSerialNoEdit);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.trailerSerialNo != null
            boolean modelTrailerSerialNoJavaLangObjectNull = false;
            // model
            com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel model = mModel;
            // model.trailerSerialNo
            androidx.lifecycle.MutableLiveData<java.lang.String> modelTrailerSerialNo = null;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                modelTrailerSerialNo = model.trailerSerialNo;

                modelTrailerSerialNoJavaLangObjectNull = (modelTrailerSerialNo) != (null);
                if (modelTrailerSerialNoJavaLangObjectNull) {

                    modelTrailerSerialNo.setValue(((java.lang.String) (trailerSerialNoEditandroidTextValue)));
                }
            }
        }
    };
    /**
     * Bit meanings: 0x1 tractor history, 0x2 tractor serial, 0x4 trailer history, 0x8 receiver
     * MAC, 0x10 trailer serial, 0x20 the model variable, 0x40 full invalidation. Starting at -1
     * marks every bit dirty until the constructor's invalidateAll replaces the value with 0x40.
     */
    private long mDirtyFlags = -1L;

    public ActivityConnectToTrailerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an eight-slot array. Tagged views go in by
        // their tag index, and the two id-only buttons go in through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityConnectToTrailerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots, one per model field this layout observes. It matches
        // the slot ids used with updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            );
        // The tagged views were matched by their tags during mapBindings; clearing the tags leaves
        // setTag free for other uses. The scan buttons were matched by id and have no binding tag
        // to clear.
        this.fragmentHost.setTag(null);
        this.receiverBoxEdit.setTag(null);
        this.tractorSerialNoEdit.setTag(null);
        this.tractorSerialNoHistoryButton.setTag(null);
        this.trailerSerialNoEdit.setTag(null);
        this.trailerSerialNoHistoryButton.setTag(null);
        setRootTag(root);
        // Leaves only 0x40 set. Every branch mask in executeBindings includes 0x40, so the first
        // pass reads and binds everything and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone already selects every branch and
                // other pending bits would add nothing.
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

    // variable id 3 is "model"
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false, which tells the caller the
        // variable does not belong to this layout.
        if (3 == variableId) {
            setModel((com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x20 is in every field mask, so a new model causes all five LiveData fields to be
            // re-read and re-registered on the next pass.
            mDirtyFlags |= 0x20L;
        }
        // Reports the change under the model property id so that listeners on this binding's own
        // properties see it. requestRebind then schedules executeBindings rather than running it
        // here.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 tractor history, 1
        // tractor serial, 2 trailer history, 3 receiver MAC, 4 trailer serial. Returning true
        // tells the base class to schedule a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTractorSerialNoHistory((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeModelTractorSerialNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelTrailerSerialNoHistory((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 3 :
                return onChangeModelReceiverBoxMac((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelTrailerSerialNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means "all properties changed"
    private boolean onChangeModelTractorSerialNoHistory(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ModelTractorSerialNoHistory, int fieldId) {
        // Any other field id is ignored and needs no rebind. The four handlers below follow the
        // same pattern for bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTractorSerialNo(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTractorSerialNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTrailerSerialNoHistory(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ModelTrailerSerialNoHistory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelReceiverBoxMac(androidx.lifecycle.MutableLiveData<java.lang.String> ModelReceiverBoxMac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTrailerSerialNo(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTrailerSerialNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A LiveData change that arrives while the
        // views are being updated therefore sets fresh bits and causes a new rebind instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelTractorSerialNoHistoryViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> modelTractorSerialNoHistory = null;
        com.obsatro.telematics.drlink.app.trailer.model.ConnectToTrailerModel model = mModel;
        java.lang.String modelReceiverBoxMacValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTrailerSerialNo = null;
        int modelTrailerSerialNoHistoryViewGONEViewVISIBLE = 0;
        java.lang.String modelTractorSerialNoGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelReceiverBoxMac = null;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> modelTrailerSerialNoHistory = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTractorSerialNo = null;
        java.util.List<java.lang.String> modelTractorSerialNoHistoryViewEmpty = null;
        java.util.List<java.lang.String> modelTrailerSerialNoHistoryViewEmpty = null;
        boolean modelTrailerSerialNoHistoryViewEmpty1 = false;
        java.lang.String modelTrailerSerialNoGetValue = null;
        boolean modelTractorSerialNoHistoryViewEmpty1 = false;

        // 0x7f covers all seven input bits, and nothing is read when none of them is set.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Mask 0x61 selects a tractor history change, a new model, or full invalidation.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.tractorSerialNoHistory
                        modelTractorSerialNoHistory = model.tractorSerialNoHistory;
                    }
                    // Re-registering on every pass moves the observer when setModel swaps in a
                    // model with a different LiveData. Passing null drops the old observer.
                    updateLiveDataRegistration(0, modelTractorSerialNoHistory);


                    if (modelTractorSerialNoHistory != null) {
                        // read model.tractorSerialNoHistory.getValue()
                        modelTractorSerialNoHistoryViewEmpty = modelTractorSerialNoHistory.getValue();
                    }


                    // read model.tractorSerialNoHistory.getValue().empty
                    modelTractorSerialNoHistoryViewEmpty1 = false;
                    // A null model, LiveData or list leaves the flag false, so the history button
                    // is shown; only a non-null empty list hides it. For example, a value of []
                    // gives GONE, and a value of null gives VISIBLE.
                    if (modelTractorSerialNoHistoryViewEmpty != null) {
                        modelTractorSerialNoHistoryViewEmpty1 = modelTractorSerialNoHistoryViewEmpty.isEmpty();
                    }
                // Records in the local copy which visibility branch was taken: 0x100 for an empty
                // list, 0x80 otherwise. These bits stay local and never reach mDirtyFlags.
                if((dirtyFlags & 0x61L) != 0) {
                    if(modelTractorSerialNoHistoryViewEmpty1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read model.tractorSerialNoHistory.getValue().empty ? View.GONE : View.VISIBLE
                    modelTractorSerialNoHistoryViewGONEViewVISIBLE = ((modelTractorSerialNoHistoryViewEmpty1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x62 selects a tractor serial change, a new model, or full invalidation.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (model != null) {
                        // read model.tractorSerialNo
                        modelTractorSerialNo = model.tractorSerialNo;
                    }
                    updateLiveDataRegistration(1, modelTractorSerialNo);


                    if (modelTractorSerialNo != null) {
                        // read model.tractorSerialNo.getValue()
                        modelTractorSerialNoGetValue = modelTractorSerialNo.getValue();
                    }
            }
            // The same visibility rule applies to the trailer history list, selected by 0x64, with
            // branch bits 0x400 for empty and 0x200 otherwise.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (model != null) {
                        // read model.trailerSerialNoHistory
                        modelTrailerSerialNoHistory = model.trailerSerialNoHistory;
                    }
                    updateLiveDataRegistration(2, modelTrailerSerialNoHistory);


                    if (modelTrailerSerialNoHistory != null) {
                        // read model.trailerSerialNoHistory.getValue()
                        modelTrailerSerialNoHistoryViewEmpty = modelTrailerSerialNoHistory.getValue();
                    }


                    // read model.trailerSerialNoHistory.getValue().empty
                    modelTrailerSerialNoHistoryViewEmpty1 = false;
                    if (modelTrailerSerialNoHistoryViewEmpty != null) {
                        modelTrailerSerialNoHistoryViewEmpty1 = modelTrailerSerialNoHistoryViewEmpty.isEmpty();
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(modelTrailerSerialNoHistoryViewEmpty1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read model.trailerSerialNoHistory.getValue().empty ? View.GONE : View.VISIBLE
                    modelTrailerSerialNoHistoryViewGONEViewVISIBLE = ((modelTrailerSerialNoHistoryViewEmpty1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x68 selects a receiver MAC change. Example: a new MAC value posted to that
            // LiveData sets only 0x8. Then 0x8 & 0x68 is nonzero, while 0x61, 0x62, 0x64 and 0x70
            // all give zero, so only receiverBoxEdit is rewritten.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (model != null) {
                        // read model.receiverBoxMac
                        modelReceiverBoxMac = model.receiverBoxMac;
                    }
                    updateLiveDataRegistration(3, modelReceiverBoxMac);


                    if (modelReceiverBoxMac != null) {
                        // read model.receiverBoxMac.getValue()
                        modelReceiverBoxMacValue = modelReceiverBoxMac.getValue();
                    }
            }
            // Mask 0x70 selects a trailer serial change, a new model, or full invalidation.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (model != null) {
                        // read model.trailerSerialNo
                        modelTrailerSerialNo = model.trailerSerialNo;
                    }
                    updateLiveDataRegistration(4, modelTrailerSerialNo);


                    if (modelTrailerSerialNo != null) {
                        // read model.trailerSerialNo.getValue()
                        modelTrailerSerialNoGetValue = modelTrailerSerialNo.getValue();
                    }
            }
        }
        // View writes come after all reads, and each is guarded by the same mask as its read. A
        // null value bound here therefore empties the field.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.receiverBoxEdit, modelReceiverBoxMacValue);
        }
        // Watchers are attached only when 0x40 is set, which happens at construction and on any
        // later invalidateAll. A model swap alone does not reattach them, but they read mModel
        // each time they fire, so they still follow the new model.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.receiverBoxEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, receiverBoxEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tractorSerialNoEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tractorSerialNoEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.trailerSerialNoEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, trailerSerialNoEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tractorSerialNoEdit, modelTractorSerialNoGetValue);
        }
        // Only the two history buttons have bound visibility; the scan buttons have no binding and
        // keep the state the layout gives them.
        if ((dirtyFlags & 0x61L) != 0) {

            this.tractorSerialNoHistoryButton.setVisibility(modelTractorSerialNoHistoryViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trailerSerialNoEdit, modelTrailerSerialNoGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.trailerSerialNoHistoryButton.setVisibility(modelTrailerSerialNoHistoryViewGONEViewVISIBLE);
        }
    }

}
