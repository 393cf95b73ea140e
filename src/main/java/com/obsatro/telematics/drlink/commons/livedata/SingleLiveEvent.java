/*
 * Delivers each value to observers only once. setValue raises a pending flag and then dispatches.
 * An internal MediatorLiveData copies the value, passes it to the wrapped observers, and then
 * clears the flag. Wrapped observers run only while the flag is raised, so replays on
 * resubscription or lifecycle restart are dropped.
 */
package com.obsatro.telematics.drlink.commons.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that only fires one event per "trigger".
 * <p>
 * Auto-Reset for the next trigger by means of using a MediatorLiveData.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);
    private final MediatorLiveData<T> mediatorLiveData = new MediatorLiveData<>();

    public SingleLiveEvent(T initValue) {
        super(initValue);
        // The flag is cleared only after the mediator's setValue, so the wrapped observers still
        // see it raised. The mediator follows this source only while it has active observers.
        mediatorLiveData.addSource(this, t -> {
            mediatorLiveData.setValue(t);
            mPending.set(false);
        });
    }

    public SingleLiveEvent() {
        this(null);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // The constructor's initial value is never delivered, because the flag starts false.
        mediatorLiveData.observe(owner, t -> {
            if (mPending.get()) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
