package app.chat;

/**
 * Has the same four-field shape as ViewBindings, as a separate type.
 */
public final class ViewBindingsAlt {

    public androidx.databinding.f_2 firstView;

    public androidx.databinding.f_2 secondView;

    public androidx.databinding.f_2 thirdView;

    public androidx.databinding.f_2 fourthView;
}
