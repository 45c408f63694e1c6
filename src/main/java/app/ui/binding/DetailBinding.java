/*
 * Binds a ContentModel to five text views in a detail card and redraws only the views whose source
 * changed. Changes arrive through setContent, setVariable, or onFieldChange callbacks from the
 * five ObservableFields that executeBindings registers; each sets a bit in pendingBindings under
 * the object's lock and leads to a scheduled rebind. executeBindings then snapshots and clears
 * those bits, re-reads and re-registers the marked fields and writes the matching views. Fields
 * map as name to fifthText, title to thirdText, subtitle to secondText, date to fourthText and
 * header to firstText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;

import telnolor.ContentModel;
import com.zalrivex.social.R;

public final class DetailBinding extends BaseDetailBinding2 {

    /**
     * Lets mapBindings find the content layout and card by id and place them at indexes 6 and 7,
     * after the root and the five tagged text views.
     */
    public static final SparseIntArray sparseIds = new SparseIntArray();

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public long pendingBindings;

    static {
        sparseIds.put(R.id.detailContentLayout, 6);
        sparseIds.put(R.id.detailCardView, 7);
    }

    public DetailBinding(View root) {
        // mapBindings returns eight slots: the root card at 0, the text views at 1 to 5 and the
        // two id-mapped views at 6 and 7.
        this(root, mapBindings(null, root, 8, null, sparseIds));
    }

    private DetailBinding(View root, Object[] views) {
        // The base constructor runs first with the id-mapped views and reserves five
        // observed-field slots.
        super(root, (CardView) views[7], (LinearLayout) views[6]);
        this.pendingBindings = -1L;
        CardView cardView = (CardView) views[0];
        // The root card is only used to clear its binding tag, as is done for each text view
        // below; no field keeps it.
        cardView.setTag(null);
        this.firstText = (TextView) views[1];
        this.firstText.setTag(null);
        this.secondText = (TextView) views[2];
        this.secondText.setTag(null);
        this.thirdText = (TextView) views[3];
        this.thirdText.setTag(null);
        this.fourthText = (TextView) views[4];
        this.fourthText.setTag(null);
        this.fifthText = (TextView) views[5];
        this.fifthText.setTag(null);
        // setRootTag ties this binding to the root view so it can be looked up from that view
        // later.
        this.setRootTag(root);
        // Bit 6 forces the first full bind.
        synchronized (this) {
            this.pendingBindings = 64L;
        }
        // Schedules executeBindings instead of binding inside the constructor.
        this.requestRebind();
    }

    // Bits 0-4 mark the five observed fields, bit 5 the content itself.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        ObservableField contentDate;
        ObservableField contentName;
        ObservableField contentHeader;
        ObservableField contentTitle;
        ObservableField contentSubtitle;
        synchronized (this) {
            // Snapshot and clear under the lock, so a flag set by a field change while this pass
            // runs stays for the next pass instead of being lost.
            dirtyFlags = this.pendingBindings;
            this.pendingBindings = 0L;
        }
        ContentModel vm = this.content;
        String name2 = null;
        String title2 = null;
        String subtitle = null;
        String date2 = null;
        String header2 = null;
        // 127 covers bits 0 to 6; with no bit set, no field is read or registered.
        if ((dirtyFlags & 127L) != 0L) {
            // 97 is bits 0, 5 and 6, so the name field is re-read when it changed, when the model
            // was replaced, or on a full bind. Example: a name-only change leaves dirty at 1,
            // which passes 97 but fails 98, 100, 104 and 112, so only fifthText is rewritten.
            if ((dirtyFlags & 97L) != 0L) {
                if (vm != null) {
                    contentName = vm.name;
                }
                else {
                    contentName = null;
                }
                // Re-points slot 0 at the current field, or unregisters it when the model or field
                // is null, so a replaced model's field stops setting bits here.
                updateRegistration(0, contentName);
                if (contentName != null) {
                    title2 = (String) contentName.get();
                }
                else {
                    title2 = null;
                }
            }
            if ((dirtyFlags & 98L) != 0L) {
                if (vm != null) {
                    contentTitle = vm.title;
                }
                else {
                    contentTitle = null;
                }
                updateRegistration(1, contentTitle);
                if (contentTitle != null) {
                    subtitle = (String) contentTitle.get();
                }
            }
            if ((dirtyFlags & 100L) != 0L) {
                if (vm != null) {
                    contentHeader = vm.subtitle;
                }
                else {
                    contentHeader = null;
                }
                updateRegistration(2, contentHeader);
                if (contentHeader != null) {
                    header2 = (String) contentHeader.get();
                }
            }
            if ((dirtyFlags & 104L) != 0L) {
                if (vm != null) {
                    contentSubtitle = vm.date;
                }
                else {
                    contentSubtitle = null;
                }
                updateRegistration(3, contentSubtitle);
                if (contentSubtitle != null) {
                    name2 = (String) contentSubtitle.get();
                }
            }
            if ((dirtyFlags & 112L) != 0L) {
                if (vm != null) {
                    contentDate = vm.header;
                }
                else {
                    contentDate = null;
                }
                updateRegistration(4, contentDate);
                if (contentDate != null) {
                    date2 = (String) contentDate.get();
                }
            }
        }
        // Each view is written only under the same mask that loaded its string, so a string left
        // null because its branch was skipped never reaches a view.
        if ((dirtyFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.firstText, date2);
        }
        if ((dirtyFlags & 100L) != 0L) {
            TextViewBindingAdapter.setText(this.secondText, header2);
        }
        if ((dirtyFlags & 98L) != 0L) {
            TextViewBindingAdapter.setText(this.thirdText, subtitle);
        }
        if ((dirtyFlags & 104L) != 0L) {
            TextViewBindingAdapter.setText(this.fourthText, name2);
        }
        if ((dirtyFlags & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.fifthText, title2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked.
            if (this.pendingBindings == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // Slot ids match the updateRegistration calls above; returning true makes the library
        // request a rebind, while false leaves the views as they are.
        switch (localFieldId) {
            case 0:
                return onChangeContentName(i);
            case 1:
                return onChangeContentTitle(i);
            case 2:
                return onChangeContentSubtitle(i);
            case 3:
                return onChangeContentDate(i);
            case 4:
                // Only a change reported with id 0 marks a field; any other id returns false. Slot
                // 4, the header field, is handled inline by setting bit 4.
                if (i == 0) {
                    synchronized (this) {
                        this.pendingBindings |= 16L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    public final boolean onChangeContentTitle(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeContentSubtitle(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeContentDate(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeContentName(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is bound; any other id returns false and leaves content unchanged,
        // and a value that is not a ContentModel fails the cast.
        if (1 != variableId) {
            variableSet = false;
        }
        else {
            setContent((ContentModel) variable);
        }
        return variableSet;
    }

    @Override
    public final void setContent(ContentModel content) {
        this.content = content;
        synchronized (this) {
            // Bit 5 is in every view mask, so a new model refreshes all five views; a null model
            // unregisters every slot and passes null text to each view.
            this.pendingBindings |= 32;
        }
        // Listeners on the binding itself are notified before the rebind is scheduled.
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 6 alone passes every mask, so any other pending bits
            // add nothing.
            pendingBindings = 64L;
        }
        requestRebind();
    }
}
