/*
 * Binds a product grid card: eleven string fields and one float rating from ProductItemViewModel
 * are written into text views and a RatingBar, and seven click targets forward to the model's buy,
 * detail or remove actions. The constructor maps 33 views, hands the id-bearing ones and index 4
 * to ProductGridBaseBinding, builds the listeners and requests a first pass. onFieldChange,
 * setViewModel and invalidateAll mark bits; executeBindings snapshots and clears them,
 * re-registers observers for the touched fields and rewrites just their views. Every read and
 * write of the dirty bits happens inside a synchronized block on the binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.products.CardCallback;
import app.products.ProductItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.util2.CoreUtils;
import com.zalrivex.social.R;

/**
 * Binds one product grid item to a ProductItemViewModel. Each observed field owns one bit of
 * mDirtyFlags, and executeBindings() rewrites only the views whose bits are set.
 */
public final class RatedItemBinding extends ProductGridBaseBinding implements ClickHandler {
  /**
   * Indices 21 to 32 are views located by id; indices 0 to 20 are not listed, so mapBindings finds
   * them through their binding tags.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  /**
   * Starts with every bit set; the constructor replaces it with 0x2000 before the first pass.
   */
  public long mDirtyFlags = -1L;
  /**
   * Fields are named by their index in the bindings array; executeBindings shows which model field
   * each text view receives.
   */
  public final TextView mboundView1;
  public final TextView mboundView10;
  public final CardView mboundView11;
  public final LinearLayout mboundView12;
  public final LinearLayout mboundView13;
  public final TextView mboundView14;
  public final TextView mboundView15;
  public final CardView mboundView16;
  public final LinearLayout mboundView17;
  public final LinearLayout mboundView18;
  public final TextView mboundView19;
  public final TextView mboundView2;
  public final TextView mboundView20;
  public final TextView mboundView3;
  public final TextView mboundView5;
  public final TextView mboundView6;
  @androidx.annotation.NonNull
  public final RatingBar mboundView7;
  public final TextView mboundView8;
  public final TextView mboundView9;
  /**
   * Each callback's first constructor argument is the source id onClick switches on: 1 removes the
   * product, 2 to 4 call onBuyClick, 5 to 7 call onDetailClick.
   */
  public final ClickListener mCallback11;
  public final ClickListener mCallback9;
  public final ClickListener mCallback5;
  public final ClickListener mCallback7;
  public final ClickListener mCallback10;
  public final ClickListener mCallback8;
  public final ClickListener mCallback6;

  static {
    VIEWS_WITH_IDS.put(R.id.cardImageImageView, 21);
    VIEWS_WITH_IDS.put(R.id.ratedItemCardFour, 22);
    VIEWS_WITH_IDS.put(R.id.cardFive, 23);
    VIEWS_WITH_IDS.put(R.id.cardThree, 24);
    VIEWS_WITH_IDS.put(R.id.dividerTwo, 25);
    VIEWS_WITH_IDS.put(R.id.dividerThree, 26);
    VIEWS_WITH_IDS.put(R.id.layoutMain, 27);
    VIEWS_WITH_IDS.put(R.id.dividerFour, 28);
    VIEWS_WITH_IDS.put(R.id.productCardDivider, 29);
    VIEWS_WITH_IDS.put(R.id.ratedItemCardOne, 30);
    VIEWS_WITH_IDS.put(R.id.dividerFive, 31);
    VIEWS_WITH_IDS.put(R.id.ratedItemCardTwo, 32);
  }

  public RatedItemBinding(View root) {
    // 33 is the array size, one slot for each index 0 through 32 that the constructor reads.
    this(root, ViewDataBinding.mapBindings(null, root, 33, null, VIEWS_WITH_IDS));
  }

  private RatedItemBinding(View root, Object[] bindings) {
    // Argument order must match the base constructor: five cards from indices 30, 32, 24, 22 and
    // 23, images 21 and 4, layout 27, then dividers 29, 25, 26, 28 and 31.
    super(root, (CardView) bindings[30], (CardView) bindings[32], (CardView) bindings[24], (CardView) bindings[22], (CardView) bindings[23], (ImageView) bindings[21], (ImageView) bindings[4], (LinearLayout) bindings[27], (View) bindings[29], (View) bindings[25], (View) bindings[26], (View) bindings[28], (View) bindings[31]);
    // Removes the binding tag that mapBindings used to find each tagged view; the root card at
    // index 0 is cleared but not kept in a field.
    this.imageTwo.setTag(null);
    ((CardView) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView10 = (TextView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView11 = (CardView) bindings[11];
    this.mboundView11.setTag(null);
    this.mboundView12 = (LinearLayout) bindings[12];
    this.mboundView12.setTag(null);
    this.mboundView13 = (LinearLayout) bindings[13];
    this.mboundView13.setTag(null);
    this.mboundView14 = (TextView) bindings[14];
    this.mboundView14.setTag(null);
    this.mboundView15 = (TextView) bindings[15];
    this.mboundView15.setTag(null);
    this.mboundView16 = (CardView) bindings[16];
    this.mboundView16.setTag(null);
    this.mboundView17 = (LinearLayout) bindings[17];
    this.mboundView17.setTag(null);
    this.mboundView18 = (LinearLayout) bindings[18];
    this.mboundView18.setTag(null);
    this.mboundView19 = (TextView) bindings[19];
    this.mboundView19.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView20 = (TextView) bindings[20];
    this.mboundView20.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (RatingBar) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (TextView) bindings[9];
    this.mboundView9.setTag(null);
    // Stores this binding on the root view so it can be found from the view later.
    setRootTag(root);
    // Creation order does not matter; the ids, not the field names, decide the onClick branch.
    this.mCallback9 = new ClickListener(4, 0, this);
    this.mCallback6 = new ClickListener(1, 0, this);
    this.mCallback8 = new ClickListener(3, 0, this);
    this.mCallback5 = new ClickListener(2, 0, this);
    this.mCallback10 = new ClickListener(5, 0, this);
    this.mCallback7 = new ClickListener(7, 0, this);
    this.mCallback11 = new ClickListener(6, 0, this);
    // Only the first-bind bit is set, and every mask in executeBindings() includes 0x2000. So the first pass
    // attaches the listeners and writes every view, giving null texts and a zero rating while no
    // view model is set.
    synchronized(this) {
        mDirtyFlags = 8192L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, the first-bind bit alone included, counts as pending.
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
        // Routes through setViewModel so both entry points set the same dirty bit and notify
        // alike.
        setViewModel((ProductItemViewModel) variable);
    }
    else {
        variableSet = false;
    }
        // Returns false for any other id so the caller knows the variable was not taken.
        return variableSet;
  }

  @Override
  public final void setViewModel(ProductItemViewModel ViewModel) {
    // Sets 0x1000, which is in every field mask in executeBindings(), so all twelve fields are reread from the
    // new model. A null model clears every text.
    this.mProductItemViewModel = ViewModel;
    synchronized(this) {
        // Or-ing keeps any field bits already pending, and 0x1000 alone is enough because every
        // field mask includes it.
        mDirtyFlags |= 0x1000L;
    }
    // notifyChange tells observers of this binding that a property changed; requestRebind then
    // schedules executeBindings instead of running it now.
    notifyChange();
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot n sets 1L << n, so slot 4 (rating) sets 0x10 and slot 11 (name) sets 0x800. A slot must
    // equal the index given to r for that field in executeBindings(). Only fieldId 0 marks a field; any other
    // fieldId returns false.
    switch (localFieldId) {
        case 0 :
            return onDiscountTextChange(fieldId);
        case 1 :
            return onActiveGroupsTextChange(fieldId);
        case 2 :
            return onCurrencyTextChange(fieldId);
        case 3 :
            return onPriceTextChange(fieldId);
        case 4 :
            return onRatingChange(fieldId);
        case 5 :
            return onGroupPriceTextChange(fieldId);
        case 6 :
            return onDeliveryTextChange(fieldId);
        case 7 :
            return onGroupSizeTextChange(fieldId);
        case 8 :
            return onRatingsTextChange(fieldId);
        case 9 :
            return onOriginalPriceTextChange(fieldId);
        case 10 :
            return onSoldTextChange(fieldId);
        // The name slot is handled inline under the same rule the helper methods follow, setting
        // 0x800.
        case 11 : {
            boolean changed = false;
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                        changed = true;
                }
            }
            return changed;
        }
        default :
            // Unknown slots report no change, so no rebind is scheduled.
            return false;
    }
  }

  /**
   * Each helper below sets one bit and returns true, which tells the base binding to schedule a
   * rebind; fieldId 0 is the code for the whole observable changing.
   */
  public final boolean onDiscountTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
        }
    }
    return false;
  }
  public final boolean onActiveGroupsTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
        }
    }
    return false;
  }
  public final boolean onCurrencyTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
        }
    }
    return false;
  }
  public final boolean onPriceTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
        }
    }
    return false;
  }
  /**
   * The rating bit 0x10 selects only the rating block in executeBindings, so a rating change
   * leaves every text view untouched.
   */
  public final boolean onRatingChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
        }
    }
    return false;
  }
  public final boolean onGroupPriceTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
        }
    }
    return false;
  }
  public final boolean onDeliveryTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
        }
    }
    return false;
  }
  public final boolean onGroupSizeTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
        }
    }
    return false;
  }
  public final boolean onRatingsTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x100L;
                return true;
        }
    }
    return false;
  }
  public final boolean onOriginalPriceTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x200L;
                return true;
        }
    }
    return false;
  }
  public final boolean onSoldTextChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x400L;
                return true;
        }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // Snapshot and clear under the lock, so a change that lands while views are being written sets
    // a fresh bit and schedules another pass rather than being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }
    // Read once into a local, so every block below reads from the same model even if the field is
    // replaced mid-pass.
    ProductItemViewModel ViewModel = mProductItemViewModel;
    // These defaults reach a view only when the model or its observable is null, because each view
    // write uses the same mask as the read that fills its value.
    String ViewModelDiscountTextGet = null;
    String ViewModelActiveGroupsTextGet = null;
    String ViewModelCurrencyTextGet = null;
    String ViewModelPriceTextGet = null;
    float ViewModelRatingGet = 0f;
    String ViewModelGroupPriceTextGet = null;
    String ViewModelDeliveryTextGet = null;
    String ViewModelGroupSizeTextGet = null;
    String ViewModelRatingsTextGet = null;
    String ViewModelOriginalPriceTextGet = null;
    String ViewModelSoldTextGet = null;
    String viewModelName = null;

    // 0x3fff covers all fourteen bits: slots 0 to 11, 0x1000 for a new model and 0x2000 for a
    // first or full pass.
    if ((dirtyFlags & 0x3fffL) != 0) {

            // Each mask joins one field bit with 0x1000 and 0x2000; a discount change gives 0x1,
            // and 0x1 & 0x3001 is nonzero, so only this read and the mboundView1 write run.
            if ((dirtyFlags & 0x3001L) != 0) {
                    // read ViewModel.discountText
                    ObservableField DiscountText = ViewModel != null ? ViewModel.discountText : null;
                    // updateRegistration moves slot 0's listener to this observable, or drops it
                    // when the observable is null, so later changes come back through
                    // onFieldChange with slot 0.
                    updateRegistration(0, DiscountText);
                    if (DiscountText != null) {
                        ViewModelDiscountTextGet = (String) DiscountText.get();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                    // read ViewModel.activeGroupsText
                    ObservableField ActiveGroupsText = ViewModel != null ? ViewModel.activeGroupsText : null;
                    updateRegistration(1, ActiveGroupsText);
                    if (ActiveGroupsText != null) {
                        ViewModelActiveGroupsTextGet = (String) ActiveGroupsText.get();
                    }
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                    // read ViewModel.currencyText
                    ObservableField CurrencyText = ViewModel != null ? ViewModel.currencyText : null;
                    updateRegistration(2, CurrencyText);
                    if (CurrencyText != null) {
                        ViewModelCurrencyTextGet = (String) CurrencyText.get();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                    // read ViewModel.priceText
                    ObservableField PriceText = ViewModel != null ? ViewModel.priceText : null;
                    updateRegistration(3, PriceText);
                    if (PriceText != null) {
                        ViewModelPriceTextGet = (String) PriceText.get();
                    }
            }
            // Worked case: onFieldChange(4, obs, 0) sets 0x10; 0x10 & 0x3010 is nonzero while
            // every other mask misses it, so one read and one RatingBar write follow.
            if ((dirtyFlags & 0x3010L) != 0) {
                    // read ViewModel.rating
                    ObservableField Rating = ViewModel != null ? ViewModel.rating : null;
                    updateRegistration(4, Rating);
                    // safeUnbox turns a missing model, observable or value into 0f, so the
                    // RatingBar shows zero instead of failing on a null Float.
                    ViewModelRatingGet = ViewDataBinding.safeUnbox(Rating != null ? (Float) Rating.get() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                    // read ViewModel.groupPriceText
                    ObservableField GroupPriceText = ViewModel != null ? ViewModel.groupPriceText : null;
                    updateRegistration(5, GroupPriceText);
                    if (GroupPriceText != null) {
                        ViewModelGroupPriceTextGet = (String) GroupPriceText.get();
                    }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                    // read ViewModel.deliveryText
                    ObservableField DeliveryText = ViewModel != null ? ViewModel.deliveryText : null;
                    updateRegistration(6, DeliveryText);
                    if (DeliveryText != null) {
                        ViewModelDeliveryTextGet = (String) DeliveryText.get();
                    }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                    // read ViewModel.groupSizeText
                    ObservableField GroupSizeText = ViewModel != null ? ViewModel.groupSizeText : null;
                    updateRegistration(7, GroupSizeText);
                    if (GroupSizeText != null) {
                        ViewModelGroupSizeTextGet = (String) GroupSizeText.get();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                    // read ViewModel.ratingsText
                    ObservableField RatingsText = ViewModel != null ? ViewModel.ratingsText : null;
                    updateRegistration(8, RatingsText);
                    if (RatingsText != null) {
                        ViewModelRatingsTextGet = (String) RatingsText.get();
                    }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                    // read ViewModel.originalPriceText
                    ObservableField OriginalPriceText = ViewModel != null ? ViewModel.originalPriceText : null;
                    updateRegistration(9, OriginalPriceText);
                    if (OriginalPriceText != null) {
                        ViewModelOriginalPriceTextGet = (String) OriginalPriceText.get();
                    }
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                    // read ViewModel.soldText
                    ObservableField SoldText = ViewModel != null ? ViewModel.soldText : null;
                    updateRegistration(10, SoldText);
                    if (SoldText != null) {
                        ViewModelSoldTextGet = (String) SoldText.get();
                    }
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                    // read ViewModel.name
                    ObservableField Name = ViewModel != null ? ViewModel.name : null;
                    // Slot 11 must match case 11 in onFieldChange, which sets the same 0x800 bit
                    // this block tests.
                    updateRegistration(11, Name);
                    if (Name != null) {
                        viewModelName = (String) Name.get();
                    }
            }
    }
    // Listeners are attached only on the first pass and after invalidateAll; a new model keeps
    // them, since onClick reads the model field at click time.
    if ((dirtyFlags & 0x2000L) != 0) {
        imageTwo.setOnClickListener(mCallback6);
        mboundView11.setOnClickListener(mCallback5);
        mboundView12.setOnClickListener(mCallback8);
        mboundView13.setOnClickListener(mCallback9);
        mboundView16.setOnClickListener(mCallback10);
        mboundView17.setOnClickListener(mCallback11);
        mboundView18.setOnClickListener(mCallback7);
    }
    // Writes are not in slot order; what pairs each view with its value is the shared mask, 0x3001
    // for discount into mboundView1.
    if ((dirtyFlags & 0x3001L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView1, ViewModelDiscountTextGet);
    }
    if ((dirtyFlags & 0x3002L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView10, ViewModelActiveGroupsTextGet);
    }
    if ((dirtyFlags & 0x3200L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView14, ViewModelOriginalPriceTextGet);
    }
    // The currency string fills two views, mboundView15 and mboundView20, from one read.
    if ((dirtyFlags & 0x3004L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView15, ViewModelCurrencyTextGet);
        TextViewBindingAdapter.setText(this.mboundView20, ViewModelCurrencyTextGet);
    }
    if ((dirtyFlags & 0x3020L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView19, ViewModelGroupPriceTextGet);
    }
    if ((dirtyFlags & 0x3400L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView2, ViewModelSoldTextGet);
    }
    if ((dirtyFlags & 0x3040L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView3, ViewModelDeliveryTextGet);
    }
    if ((dirtyFlags & 0x3800L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView5, viewModelName);
    }
    if ((dirtyFlags & 0x3008L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView6, ViewModelPriceTextGet);
    }
    if ((dirtyFlags & 0x3010L) != 0) {
        // The rating goes through CoreUtils rather than TextViewBindingAdapter because the target
        // is a RatingBar.
        CoreUtils.setRatingIfChanged(this.mboundView7, ViewModelRatingGet);
    }
    if ((dirtyFlags & 0x3100L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView8, ViewModelRatingsTextGet);
    }
    if ((dirtyFlags & 0x3080L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView9, ViewModelGroupSizeTextGet);
    }
  }
  @Override
  public final void onClick(int sourceId) {
    switch(sourceId) {
      case 1: {
        // A null model makes the click do nothing; the holder is cast to CardCallback, so a holder
        // of another type throws ClassCastException.
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          ((CardCallback) viewModel.holder).removeProduct(viewModel.product);
        }
        break;
      }
      // Sources 2, 3 and 4 come from mboundView11, mboundView12 and mboundView13, and all buy.
      case 2: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onBuyClick();
        }
        break;
      }
      case 3: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onBuyClick();
        }
        break;
      }
      case 4: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onBuyClick();
        }
        break;
      }
      // Sources 5, 6 and 7 come from mboundView16, mboundView17 and mboundView18, and all open
      // details.
      case 5: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onDetailClick();
        }
        break;
      }
      case 6: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onDetailClick();
        }
        break;
      }
      case 7: {
        ProductItemViewModel viewModel = mProductItemViewModel;
        if (viewModel != null) {
          viewModel.onDetailClick();
        }
        break;
      }
      default:
        break;
    }
  }

    @Override
    public void invalidateAll() {
        // Replaces pending bits with 0x2000 instead of adding to them; nothing is lost because
        // 0x2000 is in every mask, so the next pass rereads every field and reattaches the
        // listeners.
        synchronized (this) {
            mDirtyFlags = 8192L;
        }
        requestRebind();
    }
}
