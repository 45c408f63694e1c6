/*
 * Binds the main activity layout, whose views are a bottom navigation bar, a fragment host, a card
 * and a label. The constructor finds the views by index, passes them to the ActivityMainBinding
 * constructor and sets one pending dirty bit. executeBindings only clears that bit, since no view
 * takes a value from a variable. setVariable accepts variable id 1 as a FilterState and returns
 * true, and invalidateAll sets the bit again and asks for another pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.torlelia.FilterState;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrivex.social.R;

public final class BottomNavBinding2 extends ActivityMainBinding {
    /**
     * Maps each view id to its index in the array mapBindings returns; index 0, which the
     * constructor casts to ConstraintLayout, has no entry here.
     */
    public static final SparseIntArray bottomNavIndexMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        bottomNavIndexMap.put(R.id.bottomNavigation, 1);
        bottomNavIndexMap.put(R.id.nav_host_fragment_fragment_main, 2);
        bottomNavIndexMap.put(R.id.productProfileCardOne, 3);
        bottomNavIndexMap.put(R.id.labelOne, 4);
    }

    public BottomNavBinding2(View view) {
        // 5 is the array length, enough for indices 0 to 4.
        this(view, mapBindings(null, view, 5, null, bottomNavIndexMap));
    }

    private BottomNavBinding2(View view, Object[] os) {
        super(view, (CardView) os[3], (ConstraintLayout) os[0], (BottomNavigationView) os[1], (TextView) os[4]);
        // This view keeps no field here; it is only type-checked.
        FragmentContainerView fragmentContainer = (FragmentContainerView) os[2];
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 2 is the only bit used. It keeps hasPendingBindings() true until the first executeBindings() pass clears it.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        FilterState filterState = (FilterState) obj;
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
