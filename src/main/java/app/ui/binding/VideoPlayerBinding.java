/*
 * Binds a video player card so that tapping the card finishes the hosting activity. The
 * constructor maps four slots, passes the card and PlayerView to PlayerCardBinding, creates one
 * ClickListener and asks for a first pass. executeBindings attaches the listener on that pass, and
 * onClick reads playerModel at tap time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import callback.ClickHandler;
import callback.ClickListener;
import app.video.VideoHost;
import app.video.VideoViewModel;

import com.zalrivex.social.views.vid.VidActivity;
import com.zalrivex.social.R;

public final class VideoPlayerBinding extends PlayerCardBinding implements ClickHandler {

	public final ClickListener mClickListener;
	public long mDirtyFlags;

	/**
	 * Slot 0 is the root ConstraintLayout and slot 1 the card; neither has an entry here.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.playerView, 2);
		sViewsWithIds.put(R.id.imageView3, 3);
	}

	public VideoPlayerBinding(android.view.View root) {
		this(root, mapBindings(null, root, 4, null, sViewsWithIds));
	}

	private VideoPlayerBinding(View root, Object[] bindings) {
		super(root, (CardView) bindings[1], (PlayerView) bindings[2]);
		this.mDirtyFlags = -1;
		final ImageView imageView3 = (ImageView) bindings[3];
		this.cardView.setTag(null);
		final androidx.constraintlayout.widget.ConstraintLayout constraintLayout0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		constraintLayout0.setTag(null);

		this.setRootTag(root);
		this.mClickListener = new ClickListener(1, 0, this);
		synchronized(this) {
			mDirtyFlags = 2;
		}
		this.requestRebind();
	}

	@Override
	public final void onClick(int id) {
		// Nothing happens while playerModel or its view reference is null; otherwise the reference
		// is cast to VidActivity, so a host of any other type throws ClassCastException.
		VideoViewModel vm = playerModel;
		if (vm != null) {
			VideoHost ref = (VideoHost) vm.getViewRef();
			if (ref != null) {
				VidActivity vidActivity = (VidActivity)ref;
				vidActivity.finish();
			}
		}
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			this.playerModel = (VideoViewModel) variable;
			synchronized(this) {
				// executeBindings never tests bit 1; the listener reads playerModel on each tap,
				// so a new model needs no rebind work.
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
		// Only the constructor and invalidateAll set bit 2, so the listener is attached on those
		// passes alone.
		if ((dirtyFlags1 & 2) != 0) {
			this.cardView.setOnClickListener(mClickListener);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
