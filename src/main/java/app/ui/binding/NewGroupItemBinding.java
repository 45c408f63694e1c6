/*
 * Stores the group card's views twice, once through the BaseProfileBinding constructor and once in
 * its own final fields, so code typed against either class reaches the same view objects.
 * backgroundContainer is the only view kept here and not passed up. The concrete subclass supplies
 * setProfile, which receives the GroupItemViewModel to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import app.social.groupmap.GroupItemViewModel;

/**
 * Views of a group card on the social map list. The subclass observes six fields of viewModel
 * and keeps its dirty bits in mDirtyFlags. It is the group row that GroupAdapter and
 * GroupItemViewModel know as BaseProfileBinding, whose views it hands on.
 */
public abstract class NewGroupItemBinding extends BaseProfileBinding {
    public final LottieAnimationView statusAnimation;
    public final CardView qrCard;
    public final CardView backgroundContainer;
    public final ImageView qrImage;
    public final ShapeableImageView groupHat;
    public final ShapeableImageView leftHat;
    public final ShapeableImageView rightHat;
    public final LinearLayout itemLayout;
    public final View loadingImageView;
    public final View cardStatusBack;
    public final TextView distanceView;
    public final TextView titleView;
    public final TextView qrMask;
    /**
     * Stays null until a subclass assigns it.
     */
    public GroupItemViewModel viewModel;
    /**
     * Starts at -1 with every bit set, so all bindings count as dirty before anything has been
     * bound.
     */
    public long mDirtyFlags = -1L;

    public NewGroupItemBinding(View root, LottieAnimationView statusAnimation, CardView qrCard,
            CardView backgroundContainer, ImageView qrImage, ShapeableImageView groupHat,
            ShapeableImageView leftHat, ShapeableImageView rightHat, LinearLayout itemLayout,
            View loadingImageView, View cardStatusBack, TextView distanceView, TextView titleView,
            TextView qrMask) {
        // The parent takes the same views minus backgroundContainer, the rest in unchanged
        // relative order.
        super(root, statusAnimation, qrCard, qrImage, groupHat, leftHat, rightHat, itemLayout,
                loadingImageView, cardStatusBack, distanceView, titleView, qrMask);
        this.statusAnimation = statusAnimation;
        this.qrCard = qrCard;
        this.backgroundContainer = backgroundContainer;
        this.qrImage = qrImage;
        this.groupHat = groupHat;
        this.leftHat = leftHat;
        this.rightHat = rightHat;
        this.itemLayout = itemLayout;
        this.loadingImageView = loadingImageView;
        this.cardStatusBack = cardStatusBack;
        this.distanceView = distanceView;
        this.titleView = titleView;
        this.qrMask = qrMask;
    }

    /**
     * The argument is the row's GroupItemViewModel; storing it and marking bits dirty is left to
     * the implementation.
     */
    public abstract void setProfile(GroupItemViewModel viewModel);
}
