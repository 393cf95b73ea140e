/*
 * Stand-in for androidx.databinding.ObservableField of the data binding runtime (androidx.databinding:databinding-runtime),
 * which no registry here serves. Own code, written from its callers in this project: the view models hold
 * ObservableField<T> values (created empty or with a start value), the generated bindings read them with get(),
 * observe them through ViewDataBinding.updateRegistration and write user input back with set().
 */
package androidx.databinding;

/**
 * A single observable value. Setting a different value tells every registered callback.
 */
public class ObservableField<T> extends BaseObservable {

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    /**
     * Stores the value; callbacks hear of it only when it is another object than the one held.
     */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
