package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.cart.view.CartViewModel;

/**
 * Views of the cart tab: the tab strip in its container, the divider under it and the pager of the
 * single and group carts. viewModel is set by the subclass under variable id 1.
 */
public abstract class CartBindingBase extends ViewDataBinding {
    public final LinearLayout tabContainer;
    public final View divider;
    public final TabLayout tabLayout;
    public final ViewPager2 pager;
    public CartViewModel viewModel;

    public CartBindingBase(View root, LinearLayout tabContainer, View divider, TabLayout tabLayout, ViewPager2 pager) {
        super(null, root, 0);
        this.tabContainer = tabContainer;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }
}
