/*
 * Holds a single public, non-final observable field and has no behaviour.
 */
package app.adapters;

public final class FragmentBindingHolder {
    public androidx.databinding.ObservableField binding;
}
