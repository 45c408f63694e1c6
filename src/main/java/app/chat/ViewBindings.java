/*
 * Holds four raw ObservableField slots for data binding, each starting out null.
 */
package app.chat;

public final class ViewBindings {

    public androidx.databinding.ObservableField firstView;

    public androidx.databinding.ObservableField secondView;

    public androidx.databinding.ObservableField thirdView;

    public androidx.databinding.ObservableField fourthView;
}
