/*
 * Binds a CameraModel to the camera overview screen, which contains two included layouts: a camera
 * item binding and a wizard button bar binding. Each change is recorded as a bit in mDirtyFlags:
 * setModel sets 0x8, an update of the model's camera LiveData sets 0x2, a change in either child
 * sets 0x1 or 0x4, and invalidateAll sets 0x10. A rebind is then requested. executeBindings reads
 * and clears those bits under the lock, reads the current camera out of the LiveData and passes it
 * to the item binding. It also hides one of the two wizard buttons depending on whether a camera
 * is present, and finally runs both children's own bindings.
 */
package com.obsatro.telematics.installer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.installer.R;

public class FragmentCameraOverviewBindingImpl extends FragmentCameraOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 5 matches the five binding slots passed to mapBindings below. Slot 3 is filled
        // from the wizard bar included under view 0, and slot 2 from the camera item included
        // under view 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_wizard_bar"},
            new int[] {3},
            new int[] {R.layout.fragment_wizard_bar});
        sIncludes.setIncludes(1, 
            new String[] {"fragment_camera_overview_item"},
            new int[] {2},
            new int[] {R.layout.fragment_camera_overview_item});
        sViewsWithIds = new SparseIntArray();
        // The help text view is found by its id and stored in slot 4, which the private
        // constructor casts to HelpTextFragment.
        sViewsWithIds.put(R.id.helpTextFragment, 4);
    }

    public FragmentCameraOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCameraOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 3 reserves observer slots 0, 1 and 2. These are the camera item child, the
        // model.camera LiveData and the wizard bar child, in the same order as the cases in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (com.obsatro.telematics.installer.databinding.FragmentCameraOverviewItemBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.obsatro.telematics.drlink.app.ui.HelpTextFragment) bindings[4]
            , (android.widget.ScrollView) bindings[1]
            , (com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding) bindings[3]
            );
        // Attaches the included binding to this one so that it takes part in this binding's rebind
        // cycle. The same is done for wizardButtonBar below.
        setContainedBinding(this.cameraDetail);
        // Clears the tag that the layout used to mark this view for binding, since the view is now
        // held in a field.
        this.fragmentHost.setTag(null);
        this.scrollView.setTag(null);
        setContainedBinding(this.wizardButtonBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces every earlier bit with the single
                // "everything" bit. 0x10 passes both the 0x1a camera check and the static text
                // check in executeBindings.
                mDirtyFlags = 0x10L;
        }
        cameraDetail.invalidateAll();
        wizardButtonBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding has dirty bits or if either child has its
            // own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cameraDetail.hasPendingBindings()) {
            return true;
        }
        if (wizardButtonBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the model, is accepted. Any other id returns false so the caller
        // knows it was not handled.
        if (3 == variableId) {
            setModel((com.obsatro.telematics.drlink.app.camera.model.CameraModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CameraModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Observers of property 3 are notified before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Children get the same owner so that their LiveData observers follow the same lifecycle.
        cameraDetail.setLifecycleOwner(lifecycleOwner);
        wizardButtonBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the changed object was registered in. An unknown slot returns
        // false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCameraDetail((com.obsatro.telematics.installer.databinding.FragmentCameraOverviewItemBinding) object, fieldId);
            case 1 :
                return onChangeModelCamera((androidx.lifecycle.MutableLiveData<com.obsatro.telematics.drlink.backend.camera.Camera>) object, fieldId);
            case 2 :
                return onChangeWizardButtonBar((com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCameraDetail(com.obsatro.telematics.installer.databinding.FragmentCameraOverviewItemBinding CameraDetail, int fieldId) {
        // Only fieldId 0, a change of the whole object, marks this binding dirty. Any other
        // property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCamera(androidx.lifecycle.MutableLiveData<com.obsatro.telematics.drlink.backend.camera.Camera> ModelCamera, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWizardButtonBar(com.obsatro.telematics.installer.databinding.FragmentWizardBarBinding WizardButtonBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step. A change that arrives while
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obsatro.telematics.drlink.app.camera.model.CameraModel model = mModel;
        androidx.lifecycle.MutableLiveData<com.obsatro.telematics.drlink.backend.camera.Camera> modelCamera = null;
        boolean modelCameraNull = false;
        boolean modelCameraNotNull = false;
        com.obsatro.telematics.drlink.backend.camera.Camera modelCameraGetValue = null;

        // model.camera, model or everything changed
        if ((dirtyFlags & 0x1aL) != 0) {


            // With no model, modelCamera stays null and the camera value below stays null too.
            if (model != null) {
                // read model.camera
                modelCamera = model.camera;
            }
            // This is called even when modelCamera is null, so slot 1 always follows the LiveData
            // of the current model.
            updateLiveDataRegistration(1, modelCamera);


            if (modelCamera != null) {
                // read model.camera.getValue()
                modelCameraGetValue = modelCamera.getValue();
            }


            // For example, a camera present gives null false and notNull true: the left button is
            // shown and the right button is hidden. No model, no LiveData or an empty LiveData
            // gives the reverse.
            modelCameraNull = (modelCameraGetValue) == (null);
            modelCameraNotNull = (modelCameraGetValue) != (null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.cameraDetail.setCamera(modelCameraGetValue);
            this.wizardButtonBar.setWizardButtonLeftGone(modelCameraNull);
            this.wizardButtonBar.setWizardButtonRightGone(modelCameraNotNull);
        }
        // This runs only after invalidateAll, because the texts and the color come from resources
        // and do not depend on the model.
        if ((dirtyFlags & 0x10L) != 0) {

            this.wizardButtonBar.setWizardButtonLeftText(getRoot().getResources().getString(R.string.camera_remove_button));
            this.wizardButtonBar.setWizardButtonLeftColor(getColorFromResource(getRoot(), R.color.tomtom_red));
            this.wizardButtonBar.setWizardButtonRightText(getRoot().getResources().getString(R.string.camera_add_button));
        }
        // The children run after receiving their new values. Bits 0x1 and 0x4, which none of the
        // masks above test, are handled there.
        executeBindingsOn(cameraDetail);
        executeBindingsOn(wizardButtonBar);
    }
    // dirty flags: 0x1 cameraDetail, 0x2 model.camera, 0x4 wizardButtonBar, 0x8 model, 0x10 everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
