/*
 * Binds a slider card to a SliderModel by copying its five ObservableField strings into five text
 * views. setSliderModel sets one dirty bit that refreshes all five. A change in a single field,
 * reported through onFieldChange and its helpers, sets that field's own bit, so executeBindings
 * rewrites only its text. The card views, image, slider and divider found by id go to the
 * SliderCardBinding base; this class keeps only the text views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;

import androidx.databinding.adapters.TextViewBindingAdapter;
import telnolor.SliderModel;
import com.zalrivex.social.R;

public final class SliderCardBinding2 extends SliderCardBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 6 to 11 are resolved from these ids; slots 0 to 5 are the tagged card root and five
    // texts.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sliderCard2CardView, 6);
    sViewsWithIds.put(R.id.sliderCard2CardView3, 7);
    sViewsWithIds.put(R.id.cardImageImageView, 8);
    sViewsWithIds.put(R.id.sliderCard2View2, 9);
    sViewsWithIds.put(R.id.sliderCard2CardView2, 10);
    sViewsWithIds.put(R.id.sliderCard2Slider, 11);
  }

  public final TextView detailText;

  /**
   * Dirty bits: 1 title, 2 detail, 4 subtitle, 8 price, 16 value, 32 model set, 64 full rebind.
   */
  public long mDirtyFlags = -1L;

  public final TextView priceText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TextView valueText;

  public SliderCardBinding2(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 12, null, SliderCardBinding2.sViewsWithIds));
  }

  private SliderCardBinding2(View root, Object[] os) {
    // Argument position, not slot number, decides which base field each view lands in: slots 6, 10
    // and 7 fill the three card parameters in that order, then image 8, slider 11 and view 9.
    super(root, ((CardView)os[6]), ((CardView)os[10]), ((CardView)os[7]), ((ImageView)os[8]), ((Slider)os[11]), ((View)os[9]));
    CardView cardView0 = (CardView)os[0];
    cardView0.setTag(null);
    TextView textView0 = (TextView)os[1];
    this.titleText = textView0;
    textView0.setTag(null);
    TextView textView1 = (TextView)os[2];
    this.subtitleText = textView1;
    textView1.setTag(null);
    TextView textView2 = (TextView)os[3];
    this.priceText = textView2;
    textView2.setTag(null);
    TextView textView3 = (TextView)os[4];
    this.detailText = textView3;
    textView3.setTag(null);
    TextView textView4 = (TextView)os[5];
    this.valueText = textView4;
    textView4.setTag(null);
    setRootTag(root);
    synchronized(this) {
      // Bit 64 is part of every field mask, so the first pass reads and shows all five fields.
      this.mDirtyFlags = 64L;
    }
    this.requestRebind();
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    SliderModel sliderModel0 = this.sliderModel;
    String value = null;
    String title;
    String detail;
    String subtitle;
    String price;
    // Each mask combines a field's own bit with 32 and 64: 0x61 title, 0x62 detail, 0x64 subtitle,
    // 0x68 price, 0x70 value. Example: only the price field fires, so flags = 8; 8 & 0x68 is
    // non-zero and every other mask gives zero, so only priceText is set.
    if((dirtyFlags & 0x7FL) != 0L) {
      if((dirtyFlags & 0x61L) != 0L) {
        ObservableField titleField = sliderModel0 == null ? null : sliderModel0.title;
        // Slot numbers must match the cases in onFieldChange: 0 title, 1 detail, 2 subtitle, 3
        // price, 4 value. A null model registers null and so drops the old listener.
        this.updateRegistration(0, titleField);
        title = titleField == null ? null : (String)titleField.get();
      }
      else {
        title = null;
      }
      if((dirtyFlags & 0x62L) != 0L) {
        ObservableField detailField = sliderModel0 == null ? null : sliderModel0.detail;
        this.updateRegistration(1, detailField);
        detail = detailField == null ? null : (String)detailField.get();
      }
      else {
        detail = null;
      }
      if((dirtyFlags & 0x64L) != 0L) {
        ObservableField subtitleField = sliderModel0 == null ? null : sliderModel0.subtitle;
        this.updateRegistration(2, subtitleField);
        subtitle = subtitleField == null ? null : (String)subtitleField.get();
      }
      else {
        subtitle = null;
      }
      if((dirtyFlags & 0x68L) != 0L) {
        ObservableField priceField = sliderModel0 == null ? null : sliderModel0.price;
        this.updateRegistration(3, priceField);
        price = priceField == null ? null : (String)priceField.get();
      }
      else {
        price = null;
      }
      if((dirtyFlags & 0x70L) != 0L) {
        ObservableField valueField = sliderModel0 == null ? null : sliderModel0.value;
        this.updateRegistration(4, valueField);
        if(valueField != null) {
          value = (String)valueField.get();
        }
      }
    }
    else {
      // With no bit set every value stays null, but no setter runs either, because each setText is
      // guarded by the same mask.
      value = null;
      title = null;
      detail = null;
      price = null;
      subtitle = null;
    }
    // Each setter uses the same mask as the matching read, so a text view is touched only when its
    // value was read in this pass.
    if((dirtyFlags & 0x61L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title);
    }
    if((dirtyFlags & 0x64L) != 0L) {
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
    }
    if((0x68L & dirtyFlags) != 0L) {
      TextViewBindingAdapter.setText(this.priceText, price);
    }
    if((0x62L & dirtyFlags) != 0L) {
      TextViewBindingAdapter.setText(this.detailText, detail);
    }
    if((dirtyFlags & 0x70L) != 0L) {
      TextViewBindingAdapter.setText(this.valueText, value);
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  /**
   * Field id 0 is the whole-value id sent by ObservableField.set. Other ids and unknown slots
   * return false and leave the flags unchanged.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean onFieldChange(int localFieldId, Object dataBindingComponent, int fieldId) {
    switch(localFieldId) {
      case 0: {
        ObservableField titleField = (ObservableField)dataBindingComponent;
        return this.onChangeTitleValue(fieldId);
      }
      case 1: {
        ObservableField detailField = (ObservableField)dataBindingComponent;
        return this.onChangeDetailValue(fieldId);
      }
      case 2: {
        ObservableField subtitleField = (ObservableField)dataBindingComponent;
        return this.onChangeSubtitleValue(fieldId);
      }
      case 3: {
        ObservableField priceField = (ObservableField)dataBindingComponent;
        return this.onChangePriceValue(fieldId);
      }
      case 4: {
        ObservableField valueField = (ObservableField)dataBindingComponent;
        // The value slot sets bit 16 inline instead of through a helper.
        if(fieldId == 0) {
          synchronized(this) {
            this.mDirtyFlags |= 16L;
          }
          return true;
        }
        return false;
      }
      default: {
        return false;
      }
    }
  }

  /**
   * Each of these helpers sets its field's bit under the lock, and only for a whole-value change.
   */
  public final boolean onChangeDetailValue(int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangePriceValue(int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeTitleValue(int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  public final boolean onChangeSubtitleValue(int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }

  /**
   * Only variable id 1 is accepted. A value that is not a SliderModel throws ClassCastException
   * from the cast.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean setVariable(int variableId, Object variable) {
    if(1 == variableId) {
      this.setSliderModel(((SliderModel)variable));
      return true;
    }
    return false;
  }

  /**
   * Bit 32 matches every mask, so a new model re-registers all five slots on its own fields and
   * rewrites every text. A null model registers nothing and clears all five texts.
   */
  @Override  // app.ui.binding.SliderCardBinding
  public final void setSliderModel(SliderModel sliderModel) {
    this.sliderModel = sliderModel;
    synchronized(this) {
      this.mDirtyFlags |= 32L;
    }
    this.notifyChange();
    this.requestRebind();
  }

    /**
     * Resets to bit 64 alone, which still matches every field mask, so all five texts are redone.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64L;
        }
        requestRebind();
    }
}
