/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data binding runtime (androidx.databinding:databinding-runtime),
 * which no registry here serves. Own code, written from the generated bindings of this project
 * (com.obsatro.telematics.installer.databinding.*): they find their views with mapBindings (root tag
 * "layout/<name>_0", tags "binding_<n>", ids, included layouts), observe ObservableFields and LiveData through
 * updateRegistration/updateLiveDataRegistration, schedule work with requestRebind and do it in executeBindings.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated bindings: holds the root view, the observed fields and the rebind scheduling.
 */
public abstract class ViewDataBinding extends BaseObservable {

    private static final String LAYOUT_TAG_PREFIX = "layout/";

    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The binding of each bound root view (see setRootTag). */
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

    private final DataBindingComponent mBindingComponent;

    private final View mRoot;

    /** One listener per observed field slot (the localFieldId the generated code passes). */
    private final FieldListener[] mLocalFieldObservers;

    /** The binding this one is included in; it runs this binding's work as part of its own. */
    private ViewDataBinding mContainingBinding;

    private LifecycleOwner mLifecycleOwner;

    private LifecycleEventObserver mOnStartListener;

    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    private boolean mPendingRebind;

    private boolean mIsExecutingPendingBindings;

    /** Set while a LiveData observer is added: the value it delivers at once is read by the running bind anyway. */
    private boolean mInLiveDataRegisterObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and schedules a bind. */
    public abstract void invalidateAll();

    /** Whether some expression changed since the last bind. */
    public abstract boolean hasPendingBindings();

    /** Sets the layout variable with the given BR id; false if the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Called when the observed object in slot localFieldId changed; true if that needs a bind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Pushes the changed expressions into the views. */
    protected abstract void executeBindings();

    /**
     * Binds against this owner's lifecycle: LiveData is observed with it, and binds wait until it is started.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (FieldListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    /**
     * Runs the pending bind now. An included binding runs its containing binding's, which runs this one's.
     */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // a change made while binding: bind again afterwards
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the pending bind of an included binding, from its containing binding's executeBindings. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executeBindingsInternal();
        }
    }

    /**
     * Schedules a bind on the main thread (once, however often it is asked for before it runs). An included binding
     * asks its containing binding. With a lifecycle owner that is not started yet, the bind waits for ON_START.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /** Makes included a part of this binding: its binds run within this one's. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Records this binding as the binding of its root view. */
    protected void setRootTag(View view) {
        sRootBindings.put(view, this);
    }

    /** The binding recorded for a root view, or null. */
    static ViewDataBinding getBinding(View root) {
        return root == null ? null : sRootBindings.get(root);
    }

    /**
     * Observes observable in slot localFieldId (null: observes nothing there). True if the slot changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateFieldRegistration(localFieldId, observable, false);
    }

    /**
     * Observes liveData in slot localFieldId with the lifecycle owner (none set: it is observed once one is set).
     * True if the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        mInLiveDataRegisterObserver = true;
        try {
            return updateFieldRegistration(localFieldId, liveData, true);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private boolean updateFieldRegistration(int localFieldId, Object observable, boolean liveData) {
        FieldListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.target == observable) {
            return false;
        }
        if (listener != null) {
            listener.stopObserving();
            mLocalFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return listener != null;
        }
        listener = liveData
                ? new LiveDataListener(this, localFieldId, observable, mLifecycleOwner)
                : new PropertyListener(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = listener;
        listener.startObserving();
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** The color of a color resource, for the view's context. */
    protected static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    /** Inflates layoutId and returns its binding (used by the generated static inflate methods). */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** The binding of a view inflated from layoutId (used by the generated static bind methods). */
    protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Finds the views of a layout: bindings[n] is the view tagged "binding_<n>", bindings[0] the root tagged
     * "layout/<name>_0", a view with an id listed in viewsWithIds goes to the index listed there, and an included
     * layout (its root tagged "layout/<included name>_0", a child of the view includes names for it) goes to its
     * index as the included layout's binding.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagText = (String) tag;
            if (isRoot && tagText.startsWith(LAYOUT_TAG_PREFIX)) {
                index = Integer.parseInt(tagText.substring(tagText.lastIndexOf('_') + 1));
            } else if (tagText.startsWith(BINDING_TAG_PREFIX)) {
                index = Integer.parseInt(tagText.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includedLayouts = null;
        if (includes != null && index >= 0 && index < includes.layouts.length) {
            includedLayouts = includes.layouts[index];
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includedLayouts == null ? -1 : findIncludedLayout(child, includedLayouts);
            if (include >= 0) {
                int includeIndex = includes.indexes[index][include];
                if (bindings[includeIndex] == null) {
                    bindings[includeIndex] = DataBindingUtil.bind(bindingComponent, child,
                            includes.layoutIds[index][include]);
                }
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** Position in layoutNames of the layout whose root child is ("layout/<name>_<n>" tag), or -1. */
    private static int findIncludedLayout(View child, String[] layoutNames) {
        Object tag = child.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX)) {
            return -1;
        }
        String tagText = (String) tag;
        int end = tagText.lastIndexOf('_');
        if (end < LAYOUT_TAG_PREFIX.length()) {
            return -1;
        }
        String name = tagText.substring(LAYOUT_TAG_PREFIX.length(), end);
        for (int i = 0; i < layoutNames.length; i++) {
            if (name.equals(layoutNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The layouts included in a layout: for the view at binding index i, layouts[i] names the included layouts,
     * indexes[i] the binding indexes their bindings go to and layoutIds[i] their layout ids.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * Observes the object in one field slot for a binding. Holds the binding weakly, so a view model that outlives
     * the views does not keep their binding alive; once the binding is gone the listener stops observing.
     */
    private abstract static class FieldListener {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        final Object target;

        FieldListener(ViewDataBinding binding, int localFieldId, Object target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            this.target = target;
        }

        abstract void startObserving();

        abstract void stopObserving();

        void setLifecycleOwner(LifecycleOwner owner) {
        }

        void fieldChanged(int fieldId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                stopObserving();
            } else {
                binding.handleFieldChange(mLocalFieldId, target, fieldId);
            }
        }
    }

    /** Observes an Observable (ObservableField, another binding). */
    private static final class PropertyListener extends FieldListener {
        private final Observable.OnPropertyChangedCallback mCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                fieldChanged(propertyId);
            }
        };

        PropertyListener(ViewDataBinding binding, int localFieldId, Object target) {
            super(binding, localFieldId, target);
        }

        @Override
        void startObserving() {
            ((Observable) target).addOnPropertyChangedCallback(mCallback);
        }

        @Override
        void stopObserving() {
            ((Observable) target).removeOnPropertyChangedCallback(mCallback);
        }
    }

    /** Observes a LiveData with the binding's lifecycle owner; a value change counts as field 0. */
    private static final class LiveDataListener extends FieldListener implements Observer<Object> {
        private LifecycleOwner mOwner;

        LiveDataListener(ViewDataBinding binding, int localFieldId, Object target, LifecycleOwner owner) {
            super(binding, localFieldId, target);
            mOwner = owner;
        }

        @SuppressWarnings("unchecked")
        @Override
        void startObserving() {
            if (mOwner != null) {
                ((LiveData<Object>) target).observe(mOwner, this);
            }
        }

        @Override
        void stopObserving() {
            ((LiveData<?>) target).removeObserver(this);
        }

        @Override
        void setLifecycleOwner(LifecycleOwner owner) {
            stopObserving();
            mOwner = owner;
            startObserving();
        }

        @Override
        public void onChanged(Object value) {
            fieldChanged(0);
        }
    }
}
