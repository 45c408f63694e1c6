package app.chat;

/**
 * Holds four public binding references, each null until assigned.
 */
public final class ViewBindings {

    public androidx.databinding.f_2 firstView;

    public androidx.databinding.f_2 secondView;

    public androidx.databinding.f_2 thirdView;

    public androidx.databinding.f_2 fourthView;
}
