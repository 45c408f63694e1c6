/*
 * Holds a switch, tab strip, title text and view pager for a generated orders binding, fixed by
 * the constructor, plus an OrdersViewModel field that subclasses assign and read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import orders.OrdersViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedScreenBindingBase extends ViewDataBinding {
  public OrdersViewModel mViewModel;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  public TabbedScreenBindingBase(View _root, SwitchCompat toggleSwitch,
      TabLayout tabLayout, TextView titleText, ViewPager2 viewPager) {
    // Zero observed-field slots, so subclasses register no observables.
    super(null, _root, 0);
    this.toggleSwitch = toggleSwitch;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }
}
