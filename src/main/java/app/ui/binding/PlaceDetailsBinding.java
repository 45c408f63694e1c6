/*
 * Declares the view fields of a place details screen with a map, a card, a toolbar sub-binding and
 * loading, success and error animations, plus a GroupMapPresenter field for subclasses. The
 * constructor copies each view into its final field and registers no observable fields with
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.maps.MapView;

import app.social.groupmap.GroupMapPresenter;
import layout.ToolbarBinding;

public abstract class PlaceDetailsBinding extends ViewDataBinding {


    /**
     * messageView and subtitleView are nullable and must be checked before use. The other views are
     * declared non-null.
     */
    @Nullable
    public final TextView messageView;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final CardView cardContainer;
    @Nullable
    public final TextView subtitleView;
    @NonNull
    public final View divider;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * Binding of the included toolbar layout; its views are reached through this object.
     */
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LottieAnimationView errorAnimation;
    @NonNull
    public final LottieAnimationView successAnimation;

    /**
     * Not final and left null by the constructor, so readers must handle null.
     */
    @Nullable
    public GroupMapPresenter mViewModel;

    /**
     * Parameter order differs from field order, so subclasses must pass three animations, toolbar,
     * card, content, footer, map, then the two text views and two dividers.
     */
    public PlaceDetailsBinding(
            final View root,
            final LottieAnimationView loadingAnimation, final LottieAnimationView successAnimation, final LottieAnimationView errorAnimation,
            final ToolbarBinding toolbar, final CardView cardContainer,
            final ConstraintLayout contentLayout, final LinearLayout footerLayout,
            final MapView mapView, final TextView messageView, final TextView subtitleView, final View divider, final View bottomDivider) {
        // Zero tells ViewDataBinding that this binding tracks no observable fields.
        super(null, root, 0);
        this.loadingAnimation = loadingAnimation;
        this.successAnimation = successAnimation;
        this.errorAnimation = errorAnimation;
        this.toolbar = toolbar;
        this.cardContainer = cardContainer;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.mapView = mapView;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.bottomDivider = bottomDivider;
    }

}
