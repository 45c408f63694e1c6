/*
 * Binds a profile layout whose four tappable views forward taps to the view that a
 * TorleLiaPresenter refers to. The constructor maps fifteen slots and passes nine views to
 * ProfileBindingBase. It keeps four more views as fields, creates one ClickListener for each and
 * asks for a first pass. executeBindings attaches the listeners only on that pass. onClick reads
 * mViewModel at tap time, so a presenter set later through setVariable takes effect without
 * re-attaching anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;
import callback.ClickListener;
import app.game.TorleLiaView;
import com.zalrivex.social.R;

public final class ProfileBinding extends ProfileBindingBase implements ClickHandler {

	public final android.widget.LinearLayout profileContainer;

	public final androidx.cardview.widget.CardView avatarCard;

	public final android.widget.LinearLayout followContainer;

	public final android.widget.TextView followLabel;

	public final ClickListener clickListener3;

	public final ClickListener clickListener4;

	public final ClickListener clickListener1;

	public final ClickListener clickListener2;

	public long mDirtyFlags;

	/**
	 * Slots 0 to 4, the root and the four tappable views, have no entry here; the constructor
	 * casts them directly.
	 */
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.sliderSettingsLinearLayout, 5);
		sViewsWithIds.put(R.id.animation, 6);
		sViewsWithIds.put(R.id.timeView, 7);
		sViewsWithIds.put(R.id.tagView, 8);
		sViewsWithIds.put(R.id.subtitleView, 9);
		sViewsWithIds.put(R.id.priceView, 10);
		sViewsWithIds.put(R.id.titleView, 11);
		sViewsWithIds.put(R.id.rightContainer, 12);
		sViewsWithIds.put(R.id.cardImageImageView, 13);
		sViewsWithIds.put(R.id.profileListView, 14);
	}

	public ProfileBinding(android.view.View root) {
		this(root, mapBindings(null, root, 15, null, sViewsWithIds));
	}

	private ProfileBinding(View root, Object[] bindings) {
		super(root, (ImageView) bindings[13],
				(LinearLayout) bindings[5],
				(LinearLayout) bindings[12],
				(RecyclerView) bindings[14],
				(TextView) bindings[11],
				(TextView) bindings[9],
				(TextView) bindings[10],
				(TextView) bindings[7],
				(TextView) bindings[8]);
		this.mDirtyFlags = -1;
		final com.airbnb.lottie.LottieAnimationView lottieAnimationView0 = (com.airbnb.lottie.LottieAnimationView) bindings[6];
		final android.widget.LinearLayout linearLayout0 = (android.widget.LinearLayout) bindings[0];
		linearLayout0.setTag(null);
		this.profileContainer = (android.widget.LinearLayout) bindings[1];
		this.profileContainer.setTag(null);
		this.avatarCard = (androidx.cardview.widget.CardView) bindings[2];
		this.avatarCard.setTag(null);
		this.followContainer = (android.widget.LinearLayout) bindings[3];
		this.followContainer.setTag(null);
		this.followLabel = (android.widget.TextView) bindings[4];
		this.followLabel.setTag(null);

		this.setRootTag(root);
		// The first number passed to each listener is the id onClick switches on: 1 is the profile
		// container, 2 the avatar card, 3 the follow container and 4 the follow label.
		this.clickListener3 = new ClickListener(3, 0, this);
		this.clickListener4 = new ClickListener(4, 0, this);
		this.clickListener1 = new ClickListener(1, 0, this);
		this.clickListener2 = new ClickListener(2, 0, this);
		synchronized(this) {
			mDirtyFlags = 0x2;
		}
		this.requestRebind();
	}

	@Override
	public final void onClick(int id) {
		app.game.TorleLiaPresenter vm = null;
		switch (id) {
			case 1:
				vm = mViewModel;
				if (vm != null) {
					TorleLiaView view = (TorleLiaView) vm.getViewRef();
					if (view != null) {
						view.onProfileClick();
					}
				}
				break;
			case 2:
				vm = mViewModel;
				if (vm != null) {
					TorleLiaView view = (TorleLiaView) vm.getViewRef();
					if (view != null) {
						view.onAvatarClick();
					}
				}
				break;
			case 3:
				vm = mViewModel;
				if (vm != null) {
					TorleLiaView view = (TorleLiaView) vm.getViewRef();
					if (view != null) {
						view.onFollowClick();
					}
				}
				break;
			case 4:
				vm = mViewModel;
				if (vm != null) {
					TorleLiaView view = (TorleLiaView) vm.getViewRef();
					if (view != null) {
						view.onFollowClick();
					}
				}
				break;
		}
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			// Marks bit 1, which executeBindings never tests, so the requested rebind attaches
			// nothing new; the listeners already read this field on every tap.
			this.mViewModel = (app.game.TorleLiaPresenter) variable;
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 1;
			}
			notifyChange();
			super.requestRebind();
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags1 = 0;
		synchronized(this) {
			dirtyFlags1 = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Only the constructor and invalidateAll set bit 2, so listeners are attached on the first
		// pass and after each full invalidation.
		if ((dirtyFlags1 & 2) != 0) {
			this.profileContainer.setOnClickListener(clickListener1);
			this.avatarCard.setOnClickListener(clickListener2);
			this.followContainer.setOnClickListener(clickListener3);
			this.followLabel.setOnClickListener(clickListener4);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so no field change ever marks a bit.
		return false;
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }
}
