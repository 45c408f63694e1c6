/*
 * Holds the views of a profile card: two cards, a shapeable avatar image, an info layout and six
 * text views, all fixed at construction. A subclass binds a UserItemViewModel through setViewModel
 * and keeps it in viewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.group.UserItemViewModel;

public abstract class ProfileCardBinding extends ViewDataBinding {
    public static final int NONE;
    public UserItemViewModel viewModel;
    public final CardView cardPrimary;
    public final CardView cardSecondary;
    public final ShapeableImageView avatarImage;
    public final LinearLayout infoLayout;
    public final TextView nameText;
    public final TextView emailText;
    public final TextView phoneText;
    public final TextView dateText;
    public final TextView countText;
    public final TextView statusText;

    static {
        NONE = 0;
    }

    public ProfileCardBinding(View view, CardView cardPrimary, CardView cardSecondary, ShapeableImageView avatarImage,
            LinearLayout infoLayout, TextView nameText, TextView emailText, TextView phoneText, TextView dateText,
            TextView countText, TextView statusText) {
        // Reserves 5 observable local fields for the subclass's updateRegistration calls.
        super(null, view, 5);
        this.cardPrimary = cardPrimary;
        this.cardSecondary = cardSecondary;
        this.avatarImage = avatarImage;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.dateText = dateText;
        this.countText = countText;
        this.statusText = statusText;
    }

    /**
     * The subclass stores the model here, flags it dirty and requests a rebind.
     */
    public abstract void setViewModel(UserItemViewModel viewModel);
}
