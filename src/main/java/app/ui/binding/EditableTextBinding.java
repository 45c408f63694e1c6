package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.f_2;
import androidx.databinding.l_2;

import com.airbnb.lottie.LottieAnimationView;

import adapters.BindingAdapters;
import telnolor.ItemModel;

public final class EditableTextBinding extends ItemInputBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Slots 3 through 6 are cast only into constructor locals; slots 1 and 2 are the kept
        // texts and slot 0 the root card.
        VIEW_IDS.put(2131361953, 3);
        VIEW_IDS.put(2131362319, 4);
        VIEW_IDS.put(2131362157, 5);
        VIEW_IDS.put(2131363389, 6);
    }
    public final TextView nameText;
    public final TextView emailText;

    public EditableTextBinding(View root) {
        // The count 7 covers slots 0 through 6 read below.
        this(root, l_2.j(root, 7, VIEW_IDS));
    }
    private EditableTextBinding(View root, Object[] bindings) {
        // No views go to the superclass; the two texts are held in this class instead.
        super(2, root, null);
        // Views of the layout that this binding does not keep
        LottieAnimationView loadingAnimation = (LottieAnimationView) bindings[3];
        CardView cardContainer = (CardView) bindings[5];
        EditText editText = (EditText) bindings[4];
        TextView labelText = (TextView) bindings[6];
        ((CardView) bindings[0]).setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.emailText = (TextView) bindings[2];
        this.emailText.setTag(null);
        p(root);
        synchronized(this) {
            // Replaces the all-ones initializer with only the initial-pass bit 0x8, which lies in
            // both masks in d, so both texts are written once.
            dirtyFlags = 0x8L;
        }
        n();
    }

    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.subtitle
        flag 1 (0x2L): item.title
        flag 2 (0x4L): item
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public final boolean f() {
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean q(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            // The variable must be an ItemModel or null; another type throws ClassCastException.
            // Bit 0x4 makes the next d refresh both texts.
            this.item = (ItemModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            c();
            n();
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean k(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0 : {
                f_2 itemSubtitle = (f_2) object;
                return onChangeItemSubtitle(fieldId);
            }
            case 1 :
                return onChangeItemTitle((f_2) object, fieldId);
        }
        return false;
    }
    /**
     * Sets only the subtitle bit and returns inside the lock; field ids other than 0 are ignored.
     */
    public final boolean onChangeItemSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemTitle(f_2 ItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemModel item = this.item;
        String itemTitleB = null;
        String itemSubtitleB = null;

        // Same split as in ItemTwoLineTextBinding: 0xd reads the subtitle, 0xe the title, and 0xf
        // covers both.
        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                    f_2 itemSubtitle = null;
                    if (item != null) {
                        // read item.subtitle
                        itemSubtitle = item.subtitle;
                    }
                    r(0, itemSubtitle);
                    if (itemSubtitle != null) {
                        // read item.subtitle.b
                        itemSubtitleB = (String)itemSubtitle.b;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    f_2 itemTitle = null;
                    if (item != null) {
                        // read item.title
                        itemTitle = item.title;
                    }
                    r(1, itemTitle);
                    if (itemTitle != null) {
                        // read item.title.b
                        itemTitleB = (String)itemTitle.b;
                    }
                }
        }
        // item.title goes to nameText and item.subtitle to emailText; each write mask must match
        // its read mask above, or the view receives null.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setText(this.nameText, itemTitleB);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setText(this.emailText, itemSubtitleB);
        }
    }
}
