/*
 * Fills the axle row from a TirePressureAxle: a formatted axle-number title, plus tire-count and
 * axle-type labels looked up by string resource id. The model has no observable fields (zero
 * registration slots, and onFieldChange returns false), so the row refreshes only when setModel or
 * invalidateAll sets a dirty bit and requests a rebind. executeBindings then reads the model once
 * and writes all three text views together.
 */
package com.obsatro.telematics.installer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxle;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureAxleType;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTireCount;
import com.obsatro.telematics.installer.R;

public class FragmentTrailerActivationConfirmationAxleBindingImpl extends FragmentTrailerActivationConfirmationAxleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the pressure view is located by id, in slot 4. Slot 0 holds the root and slots 1 to
        // 3 hold the three bound text views.
        sViewsWithIds.put(R.id.trailer_overview_axle_pressure, 4);
    }
    // views
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * Starts as -1 so work is pending before invalidateAll replaces it with 0x2. Bit 0x1 marks a
     * new model and 0x2 a full rebind, and executeBindings treats the two the same.
     */
    private long mDirtyFlags = -1L;
    public FragmentTrailerActivationConfirmationAxleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTrailerActivationConfirmationAxleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing inside the axle is observed. Changes made to an existing
        // TirePressureAxle do not appear until setModel is called again.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            );
        this.deviceDiscoveryFragmentHost.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 3 is accepted, the same id the config binding uses for its model; any
        // other id returns false.
        if (3 == variableId) {
            setModel((TirePressureAxle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable TirePressureAxle Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because executeBindings never registers an observable.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer modelAxleNumber = null;
        String stringFormatTireATetrastringTireHint = null;
        int axleTypeStringResId = 0;
        int tireCoutStringResId = 0;
        TirePressureAxle model = mModel;
        TirePressureAxleType modelAxleType = null;
        TirePressureTireCount modelTireCount = null;

        // 0x3 covers both bits, so any rebind recomputes all three values. A null model leaves the
        // type, count and number null, and the ternaries below then keep both resource ids at
        // their default.
        if ((dirtyFlags & 0x3L) != 0) {



                // The three getters are called only on a non-null model; the derived values below
                // are computed either way.
                if (model != null) {
                    // read model.axleType
                    modelAxleType = model.getAxleType();
                    // read model.tireCount
                    modelTireCount = model.getTireCount();
                    // read model.axleNumber
                    modelAxleNumber = model.getAxleNumber();
                }


                // read model.axleType.stringResId
                axleTypeStringResId = (modelAxleType != null) ? modelAxleType.getStringResId() : 0;
                // read model.tireCount.stringResId
                tireCoutStringResId = (modelTireCount != null) ? modelTireCount.getStringResId() : 0;


                // read String.format(@string/tire_pressure_axle_number_title, model.axleNumber)
                stringFormatTireATetrastringTireHint = String.format(mboundView1.getResources().getString(R.string.tire_pressure_axle_number_title), modelAxleNumber);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title goes through TextViewBindingAdapter.setText, which leaves the view
            // untouched when the text is equal. The two labels use TextView.setText(int), which
            // resolves the id against the view's resources.
            TextViewBindingAdapter.setText(this.mboundView1, stringFormatTireATetrastringTireHint);
            this.mboundView2.setText(tireCoutStringResId);
            this.mboundView3.setText(axleTypeStringResId);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
