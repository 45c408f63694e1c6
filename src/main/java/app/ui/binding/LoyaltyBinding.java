/*
 * Binds the loyalty screen layout. The swipe-refresh container, a second linear layout, the list
 * and an error text go to the SwipeListBinding base, while this class keeps the inner content
 * container and one click listener. The only binding work is attaching that listener on the first
 * pass or a full pass. Tapping the container asks the presenter for its view and finishes that
 * LoyaltyActivity. The presenter is set through setVariable and read only at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.views.loyalty.LoyaltyActivity;

import app.adapter2.LoyaltyPresenter;
import app.adapter2.LoyaltyView;
import callback.ClickHandler;
import callback.ClickListener;
import app.ui.base.BaseViewModel;
import com.zalrivex.social.R;

public final class LoyaltyBinding extends SwipeListBinding implements ClickHandler {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 2 to 6 are resolved from these ids; slots 0 and 1 come from tagged views.
    sViewsWithIds = new SparseIntArray();
    LoyaltyBinding.sViewsWithIds.put(R.id.loyaltyContainer, 2);
    LoyaltyBinding.sViewsWithIds.put(R.id.layoutSecond, 3);
    LoyaltyBinding.sViewsWithIds.put(R.id.lottieEmpty, 4);
    LoyaltyBinding.sViewsWithIds.put(R.id.addressActivityErrorText, 5);
    LoyaltyBinding.sViewsWithIds.put(R.id.loyaltyRecyclerView, 6);
  }

  public final ClickListener clickListener;

  public final LinearLayout contentContainer;

  /**
   * Dirty bits: 1 = presenter set, 2 = full rebind that attaches the click listener.
   */
  public long mDirtyFlags = -1L;

  public LoyaltyBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 7, null, LoyaltyBinding.sViewsWithIds));
  }

  private LoyaltyBinding(View root, Object[] os) {
    // The base takes its views by position (linearLayout, container, recyclerView, titleText), so
    // slot 3 becomes linearLayout, slot 2 the refresh container, slot 6 the list and slot 5 the
    // text.
    super(root, ((LinearLayout)os[3]), ((SwipeRefreshLayout)os[2]), ((RecyclerView)os[6]), ((TextView)os[5]));
    // The animation view is read from slot 4 but not kept in a field.
    LottieAnimationView animationView = (LottieAnimationView)os[4];
    LinearLayout linearLayout0 = (LinearLayout)os[0];
    linearLayout0.setTag(null);
    LinearLayout linearLayout1 = (LinearLayout)os[1];
    this.contentContainer = linearLayout1;
    linearLayout1.setTag(null);
    setRootTag(root);
    this.clickListener = new ClickListener(1, 0, this);
    synchronized(this) {
      this.mDirtyFlags = 2L;
    }
    this.requestRebind();
  }

  /**
   * Does nothing if no presenter is set or its view reference is null. The view is cast to
   * LoyaltyActivity, so the presenter's view must be that activity.
   */
  @Override  // callback.ClickHandler
  public final void onClick(int sourceId) {
    BaseViewModel presenter = this.viewModel;
    if(presenter != null) {
      LoyaltyView loyaltyView = (LoyaltyView)presenter.getViewRef();
      if(loyaltyView != null) {
        ((LoyaltyActivity)loyaltyView).finish();
      }
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Only bit 2 does work. Setting a presenter (bit 1) still schedules a pass, but that pass
    // changes no view.
    if((dirtyFlags & 2L) != 0L) {
      this.contentContainer.setOnClickListener(this.clickListener);
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  /**
   * No observable fields are registered, so change events never mark anything dirty.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean onFieldChange(int localFieldId, Object dataBindingComponent, int fieldId) {
    return false;
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean setVariable(int variableId, Object variable) {
    if(1 == variableId) {
      // The cast throws ClassCastException for anything other than a LoyaltyPresenter.
      this.viewModel = (LoyaltyPresenter)variable;
      synchronized(this) {
        this.mDirtyFlags |= 1L;
      }
      this.notifyChange();
      this.requestRebind();
      return true;
    }
    return false;
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
