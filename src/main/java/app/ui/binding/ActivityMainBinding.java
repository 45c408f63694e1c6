/*
 * Abstract binding holder for the main screen. A subclass passes in the root view, the cart badge
 * card, the root constraint layout, the bottom navigation view and the cart count text, which are
 * kept as final fields. It tracks no observable fields (count 0).
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final CardView cartBadge;
  public final ConstraintLayout rootLayout;
  public final BottomNavigationView navView;
  public final TextView cartCount;

  public ActivityMainBinding(View root, CardView cartBadge, ConstraintLayout rootLayout, BottomNavigationView navView, TextView cartCount) {
    super(null, root, 0);
    this.cartBadge = cartBadge;
    this.rootLayout = rootLayout;
    this.navView = navView;
    this.cartCount = cartCount;
  }
}
