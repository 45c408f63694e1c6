/*
 * Has the same four raw ObservableField fields as ViewBindings, all null until assigned.
 */
package app.chat;

public final class ViewBindingsAlt {

    public androidx.databinding.ObservableField firstView;

    public androidx.databinding.ObservableField secondView;

    public androidx.databinding.ObservableField thirdView;

    public androidx.databinding.ObservableField fourthView;
}
