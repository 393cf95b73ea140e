/*
 * Stand-in for androidx.databinding.DataBindingComponent, the interface data binding's compiler generates to hand
 * instance binding adapters to the bindings (part of the data binding runtime, which no registry here serves).
 * Own code. This project declares no instance binding adapters, so the component has no members; the generated
 * bindings and DataBindingUtil only pass it along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
