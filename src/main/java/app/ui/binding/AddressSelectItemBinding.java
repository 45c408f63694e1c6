/*
 * Binds one address row in a selection list to a SelectionModel and routes the row's two clicks
 * into the owning AddressSelectActivity. setSelection stores the model and sets a dirty bit.
 * executeBindings later reads the model's title and subtitle ObservableFields, registers for their
 * changes and copies them into the two text views. When one of those fields changes, onFieldChange
 * sets a narrower bit so that only that text is rewritten. Clicks reach onClick through two
 * ClickListener objects whose source ids pick the action: the row container opens a confirm dialog
 * and the action text opens a map bottom sheet.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrivex.social.data.remote.model.location.LocationLatLng;
import com.zalrivex.social.data.remote.model.location.LocationValue;
import com.zalrivex.social.views.addressSelect.AddressSelectActivity;
import com.google.android.gms.maps.model.LatLng;

import telnolor.ItemViewHolder;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.presenters.AddressHolder;
import app.presenters.ListViewModel;
import app.presenters.SelectionModel;
import app.util3.MapBottomSheetFragment;
import com.zalrivex.social.R;

public final class AddressSelectItemBinding extends ItemSelectionBinding implements ClickHandler {
  /**
   * Maps view ids that carry no binding tag to their slot in the array built by mapBindings. The
   * check box lands in slot 5, while slots 0 to 4 come from tagged views.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addressSelectItemCheckBox, 5);
  }

  public final ClickListener actionClickListener;

  public final TextView actionText;

  public final ClickListener containerClickListener;

  public final LinearLayout itemContainer;

  /**
   * Dirty bits: 1 = subtitle field changed, 2 = title field changed, 4 = a new selection was set,
   * 8 = full rebind including the click listeners. Starting at -1 marks every bit until the
   * constructor narrows it to 8.
   */
  public long mDirtyFlags = -1L;

  public final TextView subtitleText;

  public final TextView titleText;

  public AddressSelectItemBinding(View root) {
    // Six slots are allocated: the root layout, the row container, three text views and the
    // untagged check box.
    this(root, ViewDataBinding.mapBindings(null, root, 6, null, sViewsWithIds));
  }

  private AddressSelectItemBinding(View root, Object[] os) {
    super(2, root, null);
    CheckBox checkBox = (CheckBox)os[5];
    LinearLayout linearLayout0 = (LinearLayout)os[0];
    linearLayout0.setTag(null);
    LinearLayout linearLayout1 = (LinearLayout)os[1];
    this.itemContainer = linearLayout1;
    linearLayout1.setTag(null);
    TextView textView0 = (TextView)os[2];
    this.titleText = textView0;
    textView0.setTag(null);
    TextView textView1 = (TextView)os[3];
    this.subtitleText = textView1;
    textView1.setTag(null);
    TextView textView2 = (TextView)os[4];
    this.actionText = textView2;
    textView2.setTag(null);
    setRootTag(root);
    // The first argument is the source id that onClick receives: 2 for the action text here and 1
    // for the row container below.
    this.actionClickListener = new ClickListener(2, 0, this);
    this.containerClickListener = new ClickListener(1, 0, this);
    synchronized(this) {
      // Only bit 8 is set, so the first pass wires the click listeners. Bit 8 also matches both
      // text masks (13 and 14), so title and subtitle are read as well.
      this.mDirtyFlags = 8L;
    }
    this.requestRebind();
  }

  /**
   * Does nothing while no selection is bound. The holder's adapter is cast to AddressHolder to
   * reach the activity, so rows must live in that adapter type.
   */
  @Override  // callback.ClickHandler
  public final void onClick(int sourceId) {
    if(sourceId == 1) {
      SelectionModel selectionModel1 = this.selection;
      if(selectionModel1 != null) {
        ItemViewHolder presenter = selectionModel1.viewHolder;
        LocationValue location = selectionModel1.location;
        AddressSelectActivity addressSelectActivity = ((AddressHolder)presenter.adapter).getActivity();
        if(addressSelectActivity != null) {
          // The location is tagged with this delivery type before it is handed over, so the dialog
          // receives the already updated object.
          location.setTypeDelivery("DROP_OF_POINT");
          addressSelectActivity.showMapConfirmDialog(location);
        }
      }
    }
    else if(sourceId == 2) {
      SelectionModel selectionModel0 = this.selection;
      if(selectionModel0 != null) {
        ItemViewHolder presenter0 = selectionModel0.viewHolder;
        LocationValue location0 = selectionModel0.location;
        AddressSelectActivity addressSelectActivity0 = ((AddressHolder)presenter0.adapter).getActivity();
        if(addressSelectActivity0 != null) {
          ListViewModel viewModel = (ListViewModel)addressSelectActivity0.dataHolder;
          if(viewModel != null) {
            // The sheet opens only when the view model, the location object and both coordinates
            // are all non-null; a null anywhere in that chain skips it without notice.
            LocationLatLng latLng0 = location0.getLocation();
            if(latLng0 != null) {
              Number latitude = latLng0.getLatitude();
              if(latitude != null) {
                double lat = latitude.doubleValue();
                LocationLatLng latLng1 = location0.getLocation();
                if(latLng1 != null) {
                  Number longitude = latLng1.getLongitude();
                  if(longitude != null) {
                    double lng = longitude.doubleValue();
                    String viewModelType = "TYPE_VIEW_MODEL_ADDRESS_SELECT";
                    LatLng latLng2 = new LatLng(lat, lng);
                    // The sheet is configured through static fields shared by every instance, so
                    // they are all set right before show; any earlier values, deliveryLocation
                    // included, are overwritten.
                    MapBottomSheetFragment.viewModel = viewModel;
                    MapBottomSheetFragment.viewModelType = viewModelType;
                    MapBottomSheetFragment.selectedLocation = latLng2;
                    MapBottomSheetFragment.deliveryLocation = null;
                    MapBottomSheetFragment.isExpandedLayout = false;
                    new MapBottomSheetFragment().show(addressSelectActivity0.getSupportFragmentManager(), "Bottom Sheet Map View Address Select");
                  }
                }
              }
            }
          }
          // The keyboard is hidden whenever the activity exists, even when the map sheet was
          // skipped for missing data.
          addressSelectActivity0.hideKeyboard();
        }
      }
    }
  }

  /**
   * The flags are copied and reset under the lock, so a change that arrives while views are being
   * updated sets fresh bits and schedules another pass instead of being lost.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    SelectionModel selectionModel0 = this.selection;
    String title = null;
    String subtitle;
    // Mask 15 covers every bit; 13 (1|4|8) selects subtitle work and 14 (2|4|8) selects title
    // work. Example: only the title field fires, so flags = 2; 2 & 14 is non-zero and 2 & 13 is
    // zero, so only titleText is rewritten.
    if((dirtyFlags & 15L) != 0L) {
      if((dirtyFlags & 13L) != 0L) {
        ObservableField subtitleField = selectionModel0 == null ? null : selectionModel0.subtitle;
        // Re-registering moves slot 0 to the current model's field and drops the listener on a
        // previous model's field. A null model leaves the slot with nothing registered.
        this.updateRegistration(0, subtitleField);
        subtitle = subtitleField == null ? null : (String)subtitleField.get();
      }
      else {
        subtitle = null;
      }
      if((dirtyFlags & 14L) != 0L) {
        ObservableField titleField = selectionModel0 == null ? null : selectionModel0.title;
        this.updateRegistration(1, titleField);
        if(titleField != null) {
          title = (String)titleField.get();
        }
      }
    }
    else {
      subtitle = null;
    }
    // Listeners are attached only on a full rebind, because they never change after construction.
    if((dirtyFlags & 8L) != 0L) {
      this.itemContainer.setOnClickListener(this.containerClickListener);
      this.actionText.setOnClickListener(this.actionClickListener);
    }
    if((dirtyFlags & 14L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title);
    }
    if((dirtyFlags & 13L) != 0L) {
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  // Observed fields: 0 = subtitle, 1 = title
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean onFieldChange(int localFieldId, Object dataBindingComponent, int fieldId) {
    // Field id 0 is the whole-value change that ObservableField.set reports. Other ids return
    // false and leave the flags untouched.
    if(localFieldId == 0) {
      ObservableField subtitleField = (ObservableField)dataBindingComponent;
      // The subtitle case delegates to onChangeViewModel, which receives the field id and sets bit
      // 1.
      return this.onChangeViewModel(fieldId);
    }
    if(localFieldId != 1) {
      return false;
    }
    ObservableField observableField0 = (ObservableField)dataBindingComponent;
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Sets bit 1 only for a whole-value change (id 0) and returns false for any other id.
   */
  public final boolean onChangeViewModel(int localFieldId) {
    if(localFieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  /**
   * Only variable id 1, the selection, is accepted. The cast throws ClassCastException for a
   * non-SelectionModel value, and other ids return false.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean setVariable(int variableId, Object variable) {
    if(1 == variableId) {
      this.setSelection(((SelectionModel)variable));
      return true;
    }
    return false;
  }

  /**
   * Bit 4 matches both text masks, so a new selection re-reads both fields and re-registers on the
   * new model's fields. notifyChange tells observers of this binding that a variable changed.
   */
  @Override  // app.ui.binding.ItemSelectionBinding
  public final void setSelection(SelectionModel selection) {
    this.selection = selection;
    synchronized(this) {
      this.mDirtyFlags |= 4L;
    }
    this.notifyChange();
    this.requestRebind();
  }

    /**
     * Resets to bit 8 alone, which still matches both text masks, so the listeners and both texts
     * are all redone.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
