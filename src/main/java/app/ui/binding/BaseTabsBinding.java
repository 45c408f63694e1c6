/*
 * Holds a tab container, a divider, a TabLayout and a ViewPager2, plus a CartViewModel reference,
 * with no bind logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.cart.view.CartViewModel;

public abstract class BaseTabsBinding extends ViewDataBinding {

    public final LinearLayout tabContainer;

    public final View divider;

    public final TabLayout tabLayout;

    public final ViewPager2 pager;

    public CartViewModel viewModel;

    public BaseTabsBinding(View root, LinearLayout tabContainer, View divider, TabLayout tabLayout, ViewPager2 pager) {
        // Zero observed-field slots, so nothing is tracked by local field id.
        super(null, root, 0);
        this.tabContainer = tabContainer;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

}
