/*
 * Binds a Camera to the camera item layout, showing its serial number and IMEI, or a separate
 * fallback text view when there is no camera. No objects are observed, so rebinds come only from
 * setCamera (bit 0x1) or invalidateAll (bit 0x2). Each executeBindings pass reads and clears those
 * bits under the lock and then sets the texts and visibilities.
 */
package com.obsatro.telematics.installer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.R;

public class FragmentCameraOverviewItemBindingImpl extends FragmentCameraOverviewItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The views with ids are stored in slots 5 to 7. Slots 0 to 4 hold the tagged views that
        // the private constructor reads.
        sViewsWithIds.put(R.id.cameraIcon, 5);
        sViewsWithIds.put(R.id.camera_header, 6);
        sViewsWithIds.put(R.id.separator, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public FragmentCameraOverviewItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCameraOverviewItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[7]
            );
        this.cameraDetail.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the single "everything" bit, which the 0x3 mask
                // in executeBindings matches.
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
        // Only variable id 1, the camera, is accepted. Other ids return false.
        if (1 == variableId) {
            setCamera((com.obsatro.telematics.drlink.backend.camera.Camera) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCamera(@Nullable com.obsatro.telematics.drlink.backend.camera.Camera Camera) {
        this.mCamera = Camera;
        synchronized(this) {
            // The field is written before the lock is taken, and only the flag update is guarded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together keeps a change made during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obsatro.telematics.drlink.backend.camera.Camera camera = mCamera;
        boolean cameraNull = false;
        java.lang.String cameraSerialNumber = null;
        java.lang.String cameraImei = null;
        int cameraNullViewGoneViewVisible = 0;
        int cameraNullViewVisibleViewGone = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null camera leaves both strings null, and they are still passed to the text
                // views below.
                if (camera != null) {
                    // read camera.getSerialNumber()
                    cameraSerialNumber = camera.getSerialNumber();
                    // read camera.getImei()
                    cameraImei = camera.getImei();
                }


                cameraNull = (camera) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                // For example, a null camera gives cameraDetail GONE and mboundView4 VISIBLE,
                // while any camera gives the reverse. Exactly one of the two is shown.
                if(cameraNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read camera == null ? View.GONE : View.VISIBLE
                cameraNullViewGoneViewVisible = ((cameraNull) ? (View.GONE) : (View.VISIBLE));
                // read camera == null ? View.VISIBLE : View.GONE
                cameraNullViewVisibleViewGone = ((cameraNull) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both visibilities and both texts are applied in one block under the same mask, so
            // they always come from the same camera value.
            this.cameraDetail.setVisibility(cameraNullViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, cameraSerialNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cameraImei);
            this.mboundView4.setVisibility(cameraNullViewVisibleViewGone);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so there is no change to react to.
        return false;
    }
    // dirty flags: 0x1 camera, 0x2 everything; 0x4 to 0x20 record the camera == null branch
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
