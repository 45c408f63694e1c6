package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.l_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the views of the bottom navigation layout. Unlike the other holders here, it declares no
 * model field, so nothing is bound from a variable.
 */
public abstract class BottomNavBinding extends l_2 {
  public final CardView cardView;
  public final ConstraintLayout rootLayout;
  public final BottomNavigationView bottomNavigation;
  public final TextView titleText;

  public BottomNavBinding(View root, CardView cardView, ConstraintLayout rootLayout, BottomNavigationView bottomNavigation, TextView titleText) {
    super(0, root, null);
    this.cardView = cardView;
    this.rootLayout = rootLayout;
    this.bottomNavigation = bottomNavigation;
    this.titleText = titleText;
  }
}
