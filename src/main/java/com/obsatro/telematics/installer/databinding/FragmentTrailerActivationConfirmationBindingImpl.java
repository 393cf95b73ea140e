/*
 * Copies one TrailerOverviewData snapshot into the trailer activation confirmation screen. The
 * object name, VIN, plate and serial are shown as text, and the CAK and sensor receiver count rows
 * vanish when their value is null. setModel stores the model, sets dirty bit 0x1 and asks for a
 * rebind, and invalidateAll (called once by the constructor) sets bit 0x2. executeBindings later
 * takes and clears these bits under the object lock; when either bit is set it reads each of the
 * six getters once and writes every bound view. No model value is observed, so a changed value
 * reaches the screen only through another setModel or invalidateAll call.
 */
package com.obsatro.telematics.installer.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obsatro.telematics.drlink.app.trailer.ui.TrailerOverviewData;
import com.obsatro.telematics.installer.R;

public class FragmentTrailerActivationConfirmationBindingImpl extends FragmentTrailerActivationConfirmationBinding  {

    /**
     * No layouts are included, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the two views that carry no binding expression, the info icon and the axle container,
     * into fixed slots 10 and 11, after the slots the tagged views use.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.confirm_activation_device_info_icon, 10);
        sViewsWithIds.put(R.id.trailer_activation_confirmation_axle_container, 11);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public FragmentTrailerActivationConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree into an array of 12 slots: 0 to 9 come from the
        // layout's binding tags, and 10 and 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentTrailerActivationConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding watches no observable fields. Slots 10, 5, 0
        // and 11 go to the parent's view fields; the other TextViews are kept here as mboundView
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Clearing the tags removes the binding markers mapBindings used to find these views,
        // which frees each view's tag for other code.
        this.confirmActivationDeviceInfoSerial.setTag(null);
        this.deviceDiscoveryFragmentHost.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding, so a later bind lookup on the same root returns
        // this instance.
        setRootTag(root);
        // Queues the first full bind. Until executeBindings runs, the views keep the values
        // written in the layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed: 0x2 alone already passes the 0x3 test in
                // executeBindings, so any other pending bit would add nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones start value, counts as a pending bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the model variable, the same id that setModel passes to
        // notifyPropertyChanged. For example, setVariable(3, data) binds data, while any other id
        // returns false and changes nothing.
        if (3 == variableId) {
            setModel((TrailerOverviewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable TrailerOverviewData Model) {
        // Null is accepted. executeBindings then shows dashes for VIN and plate and hides the
        // optional rows.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 3 changed, then schedules the pass that
        // applies it.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is no slot to dispatch, so every change report is
        // declined.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setModel arriving during this
        // pass sets fresh bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once, so the whole pass works from one model even if setModel runs
        // meanwhile.
        TrailerOverviewData model = mModel;
        java.lang.String modelCak = null;
        java.lang.String modelObjectName = null;
        java.lang.String modelVin = null;
        java.lang.String modelSerialNumber = null;
        java.lang.String modelSensorReceiverCount = null;
        java.lang.String modelLicensePlate = null;
        boolean modelLicensePlateEmpty = false;
        boolean modelVinEmpty = false;
        boolean modelSerialNumberNull = false;
        boolean modelCakNull = false;
        boolean modelSensorReceiverCountNull = false;
        // 0 equals View.VISIBLE, but these defaults never reach a view, because views are written
        // only under the same 0x3 test that computes the real values.
        int modelSerialNumberVisibility = 0;
        int modelCakVisibility = 0;
        int modelSensorReceiverCountVisibility = 0;

        // 0x3 means either model replaced (0x1) or full invalidate (0x2). With neither bit set,
        // this pass writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model every value stays null, so VIN and plate become dashes and the
                // serial, CAK and receiver count views are hidden.
                if (model != null) {
                    // read model.licensePlate
                    modelLicensePlate = model.getLicensePlate();
                    // read model.objectName
                    modelObjectName = model.getObjectName();
                    // read model.serialNumber
                    modelSerialNumber = model.getSerialNumber();
                    // read model.cak
                    modelCak = model.getCak();
                    // read model.vin
                    modelVin = model.getVin();
                    // read model.sensorReceiverCount
                    modelSensorReceiverCount = model.getSensorReceiverCount();
                }

                // read TextUtils.isEmpty(model.licensePlate)
                modelLicensePlateEmpty = TextUtils.isEmpty(modelLicensePlate);
                // read model.serialNumber == null
                modelSerialNumberNull = (modelSerialNumber) == (null);
                // read model.cak == null
                modelCakNull = (modelCak) == (null);
                // read TextUtils.isEmpty(model.vin)
                modelVinEmpty = TextUtils.isEmpty(modelVin);
                // read model.sensorReceiverCount == null
                modelSensorReceiverCountNull = (modelSensorReceiverCount) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(modelLicensePlateEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelSerialNumberNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelCakNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelVinEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelSensorReceiverCountNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read model.serialNumber == null ? View.GONE : View.VISIBLE
                modelSerialNumberVisibility = ((modelSerialNumberNull) ? (View.GONE) : (View.VISIBLE));
                // read model.cak == null ? View.GONE : View.VISIBLE
                modelCakVisibility = ((modelCakNull) ? (View.GONE) : (View.VISIBLE));
                // read model.sensorReceiverCount == null ? View.GONE : View.VISIBLE
                modelSensorReceiverCountVisibility = ((modelSensorReceiverCountNull) ? (View.GONE) : (View.VISIBLE));
        }

        java.lang.String modelLicensePlateText = null;
        java.lang.String modelVinText = null;
        // VIN and plate fall back to a dash on null or empty text, but serial, CAK and receiver
        // count are hidden only on null. An empty CAK string therefore leaves its row visible with
        // blank text.
        if ((dirtyFlags & 0x3L) != 0) {

                // read TextUtils.isEmpty(model.licensePlate) ? "–" : model.licensePlate
                modelLicensePlateText = ((modelLicensePlateEmpty) ? ("\u2013") : (modelLicensePlate));
                // read TextUtils.isEmpty(model.vin) ? "–" : model.vin
                modelVinText = ((modelVinEmpty) ? ("\u2013") : (modelVin));
        }
        // Example: a model with VIN "", serial null and receiver count "2" puts a dash in
        // mboundView2 and hides confirmActivationDeviceInfoSerial and mboundView4. It also shows
        // "2" in mboundView9, with mboundView8 visible beside it.
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmActivationDeviceInfoSerial.setVisibility(modelSerialNumberVisibility);
            TextViewBindingAdapter.setText(this.confirmActivationDeviceInfoSerial, modelSerialNumber);
            TextViewBindingAdapter.setText(this.mboundView1, modelObjectName);
            TextViewBindingAdapter.setText(this.mboundView2, modelVinText);
            TextViewBindingAdapter.setText(this.mboundView3, modelLicensePlateText);
            // mboundView4 gets no text, only the serial's visibility, so it appears and disappears
            // together with the serial view.
            this.mboundView4.setVisibility(modelSerialNumberVisibility);
            // mboundView6 and mboundView7 share the CAK visibility, and only mboundView7 receives
            // the CAK text.
            this.mboundView6.setVisibility(modelCakVisibility);
            this.mboundView7.setVisibility(modelCakVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, modelCak);
            // mboundView8 follows the receiver count's visibility, while mboundView9 carries the
            // count itself.
            this.mboundView8.setVisibility(modelSensorReceiverCountVisibility);
            this.mboundView9.setVisibility(modelSensorReceiverCountVisibility);
            TextViewBindingAdapter.setText(this.mboundView9, modelSensorReceiverCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.cak == null ? View.GONE : View.VISIBLE
        flag 3 (0x8L): model.cak == null ? View.GONE : View.VISIBLE
        flag 4 (0x10L): model.sensorReceiverCount == null ? View.GONE : View.VISIBLE
        flag 5 (0x20L): model.sensorReceiverCount == null ? View.GONE : View.VISIBLE
        flag 6 (0x40L): TextUtils.isEmpty(model.vin) ? "–" : model.vin
        flag 7 (0x80L): TextUtils.isEmpty(model.vin) ? "–" : model.vin
        flag 8 (0x100L): model.serialNumber == null ? View.GONE : View.VISIBLE
        flag 9 (0x200L): model.serialNumber == null ? View.GONE : View.VISIBLE
        flag 10 (0x400L): TextUtils.isEmpty(model.licensePlate) ? "–" : model.licensePlate
        flag 11 (0x800L): TextUtils.isEmpty(model.licensePlate) ? "–" : model.licensePlate
    flag mapping end*/
}
