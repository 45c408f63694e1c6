/*
 * Binds the payment screen's layout and routes its three clickable views to the PaymentActivity
 * behind the bound presenter. No view shows presenter data: executeBindings only attaches the
 * three click listeners, on the full pass marked by bit 0x2, and setVariable just stores the
 * presenter with bit 0x1. onClick looks up the presenter's view reference at tap time, so a
 * presenter set after binding is still picked up.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import callback.ClickListener;
import app.payment.PaymentPresenter;
import app.ui.base.BaseViewModel;
import app.payment.PaymentView;

import com.zalrivex.social.R;
import com.zalrivex.social.views.payment.PaymentActivity;

/**
 * Android Data Binding compatible representation of {@link PaymentSummaryBinding}.
 */
public final class PaymentActivityBinding extends PaymentSummaryBinding
    implements ClickHandler {

  public PaymentActivityBinding(View view) {
    // mapBindings fills 20 slots. Slots 4 to 19 come by view ID from sViewsWithIds, and slots 0 to
    // 3 (root, close button, second card, cancel button) come from the layout's binding tags.
    this(view, ViewDataBinding.mapBindings(null, view, 20, null, sViewsWithIds));
  }

  private PaymentActivityBinding(View view, Object[] bindings) {
    super(view, (CardView) bindings[17],
        (CardView) bindings[2], (CardView) bindings[6],
        (LinearLayout) bindings[9], (RecyclerView) bindings[8],
        (TextView) bindings[4], (TextView) bindings[18],
        (TextView) bindings[16], (TextView) bindings[12],
        (TextView) bindings[5], (TextView) bindings[7],
        (TextView) bindings[11], (TextView) bindings[10]);
    cardTwo.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    closeButton = (LinearLayout) bindings[1];
    closeButton.setTag(null);
    cancelButton = (LinearLayout) bindings[3];
    cancelButton.setTag(null);
    setRootTag(view);
    // The ids 1, 2 and 3 given here are the cases onClick switches on: id 1 finishes the activity,
    // and ids 2 and 3 call processSelectedPayment.
    onClickListener2 = new ClickListener(1, 0, this);
    onClickListener1 = new ClickListener(2, 0, this);
    onClickListener = new ClickListener(3, 0, this);
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * {@link PaymentActivity#finish()}, {@link PaymentActivity#processSelectedPayment()}
   */
  @Override
  public final void onClick(int viewId) {
    // The view reference is cast to PaymentActivity, so the presenter must be attached to that
    // activity; a null presenter or a null view reference makes the tap do nothing.
    switch (viewId) {
      case 1: {
        BaseViewModel presenter1 = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (presenter1) != (null);
        if (viewModelJavaLangObjectNull) {
          PaymentView presenterView = (PaymentView) presenter1.getViewRef();
          if (presenterView != null) {
            ((PaymentActivity) presenterView).finish();
          }
        }
        break;
      }
      case 2: {
        BaseViewModel presenter2 = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (presenter2) != (null);
        if (viewModelJavaLangObjectNull) {
          PaymentView presenterView = (PaymentView) presenter2.getViewRef();
          if (presenterView != null) {
            ((PaymentActivity) presenterView).processSelectedPayment();
          }
        }
        break;
      }
      case 3: {
        BaseViewModel presenter3 = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (presenter3) != (null);
        if (viewModelJavaLangObjectNull) {
          PaymentView presenterView = (PaymentView) presenter3.getViewRef();
          if (presenterView != null) {
            ((PaymentActivity) presenterView).processSelectedPayment();
          }
        }
        break;
      }
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Bit 0x1 marks the new presenter, but no branch in executeBindings depends on it, because
   * clicks read the presenter when they happen.
   */
  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      super.viewModel = (PaymentPresenter) variable;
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

  /**
   * Zero observable slots are reserved, so no field is ever registered and there is no change to
   * record.
   */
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
    // Listeners are attached only during the full pass from the constructor or invalidateAll; they
    // are set once, not once per presenter.
    if ((dirtyFlags & 0x2) != 0L) {
      cardTwo.setOnClickListener(onClickListener1);
      closeButton.setOnClickListener(onClickListener2);
      cancelButton.setOnClickListener(onClickListener);
    }
  }

  public long mDirtyFlags = 0xffffffffffffffffL;

  public static final SparseIntArray sViewsWithIds;

  public final LinearLayout closeButton;
  public final LinearLayout cancelButton;
  public final ClickListener onClickListener1;
  public final ClickListener onClickListener;
  public final ClickListener onClickListener2;

  static {
    // Slots 4 to 19 are filled by view ID; the casts in the constructor require each slot's view
    // to be of the type it is cast to.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 4);
    sViewsWithIds.put(R.id.multi_card, 5);
    sViewsWithIds.put(R.id.image_one, 6);
    sViewsWithIds.put(R.id.text_one, 7);
    sViewsWithIds.put(R.id.recycler_view, 8);
    sViewsWithIds.put(R.id.container, 9);
    sViewsWithIds.put(R.id.image_two, 10);
    sViewsWithIds.put(R.id.text_two, 11);
    sViewsWithIds.put(R.id.image_three, 12);
    sViewsWithIds.put(R.id.text_three, 13);
    sViewsWithIds.put(R.id.text_footer, 14);
    sViewsWithIds.put(R.id.text_container, 15);
    sViewsWithIds.put(R.id.title_text, 16);
    sViewsWithIds.put(R.id.subtitle_text, 17);
    sViewsWithIds.put(R.id.info_container, 18);
    sViewsWithIds.put(R.id.header_image, 19);
  }

    /**
     * Resets the flags to the full-pass bit alone, so the next pass re-attaches all three
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
