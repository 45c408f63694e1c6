/*
 * Binds an orders screen whose title text, switch, tab strip and pager come from fixed layout ids,
 * and whose two outer LinearLayouts serve as click targets. The constructor maps the views, hands
 * the id views to TabbedScreenBindingBase, builds two ClickListener callbacks and requests a first
 * pass, in which executeBindings attaches the listeners. A click with source 2 reads the current
 * view model, flips the group-orders setting through the fragment's data manager and asks the
 * fragment to refresh its toggle and tabs. No view text is bound here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalrivex.social.views.main.ui.orders.OrdersFragment;
import com.google.android.material.tabs.TabLayout;

import orders.OrdersViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import com.zalrivex.social.R;

public final class OrdersFragmentBinding extends TabbedScreenBindingBase implements ClickHandler {
  /**
   * Maps layout ids to bindings-array indices; indices 0 and 1 are not listed, so mapBindings
   * finds those views through their binding tags.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final LinearLayout mboundView0;
  @androidx.annotation.NonNull
  public final LinearLayout mboundView1;
  /**
   * Source 2 is attached to mboundView1 and handled in onClick; source 1 goes to mboundView0 and
   * falls to the default branch there.
   */
  public final ClickListener mCallback2;
  public final ClickListener mCallback3;

  static {
    VIEWS_WITH_IDS.put(R.id.ordersFragmentTitleText, 2);
    VIEWS_WITH_IDS.put(R.id.toggleSwitch, 3);
    VIEWS_WITH_IDS.put(R.id.tabLayout, 4);
    VIEWS_WITH_IDS.put(R.id.viewPager, 5);
  }

  public OrdersFragmentBinding(View root) {
    // 6 is the bindings array size, covering indices 0 through 5.
    this(root, ViewDataBinding.mapBindings(null, root, 6, null, VIEWS_WITH_IDS));
  }

  private OrdersFragmentBinding(View root, Object[] bindings) {
    super(root, (SwitchCompat) bindings[3], (TabLayout) bindings[4], (TextView) bindings[2], (ViewPager2) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    this.mCallback3 = new ClickListener(1, 0, this);
    this.mCallback2 = new ClickListener(2, 0, this);
    synchronized(this) {
        // Only the first-bind bit is set, so the first executeBindings() attaches both listeners.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
        // Sets 0x1, which executeBindings() never tests, so a new view model rewrites no view. handleClick reads
        // the field at click time instead.
        this.mViewModel = (OrdersViewModel) variable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Bit 0x2 is set only by the constructor and invalidateAll, so listeners are attached on those
    // passes and never on a view model change.
    if ((dirtyFlags & 0x2L) != 0) {
        this.mboundView0.setOnClickListener(mCallback3);
        this.mboundView1.setOnClickListener(mCallback2);
    }
  }
  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      case 2: {
        // Flips the group-orders preference and refreshes the fragment
        OrdersViewModel viewModel = mViewModel;
        if (viewModel != null) {
          OrdersFragment fragment = (OrdersFragment) viewModel.getViewRef();
          if (fragment != null) {
            OrdersViewModel vm = (OrdersViewModel) fragment.getViewModel();
            // A missing view model or data manager counts as false, so newPref becomes true, but
            // the setter below is then skipped for the same null.
            boolean currentPref = vm != null && vm.getDataManager() != null ? 
                    vm.getDataManager().isGroupOrders() : false;
            boolean newPref = !currentPref;
            OrdersViewModel updatedVm = (OrdersViewModel) fragment.getViewModel();
            if (updatedVm != null && updatedVm.getDataManager() != null) {
                updatedVm.getDataManager().setGroupOrders(newPref);
            }
            // Both refresh calls run even when the setter was skipped.
            fragment.updateGroupOrdersToggle();
            fragment.setupTabsAndGuides();
          }
        }
        break;
      }
      default:
        break;
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
