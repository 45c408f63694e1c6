/*
 * Holds nine views of a profile layout as public final fields: a photo, two containers, a list and
 * five text views. It also holds the mutable TorleLiaPresenter that ProfileBinding sets through
 * setVariable and reads on each tap.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

public abstract class ProfileBindingBase extends ViewDataBinding {

	/**
	 * This constructor does not set it; it stays null until setVariable with id 1, and
	 * ProfileBinding's onClick ignores taps while it is null.
	 */
	public app.game.TorleLiaPresenter mViewModel;

	public final android.widget.ImageView photoView;

	public final android.widget.LinearLayout leftContainer;

	public final android.widget.LinearLayout rightContainer;

	public final androidx.recyclerview.widget.RecyclerView listView;

	public final android.widget.TextView titleView;

	public final android.widget.TextView subtitleView;

	public final android.widget.TextView priceView;

	public final android.widget.TextView timeView;

	public final android.widget.TextView tagView;

	public ProfileBindingBase(android.view.View root, android.widget.ImageView photoView, android.widget.LinearLayout leftContainer,
			android.widget.LinearLayout rightContainer, androidx.recyclerview.widget.RecyclerView listView, android.widget.TextView titleView,
			android.widget.TextView subtitleView, android.widget.TextView priceView, android.widget.TextView timeView, android.widget.TextView tagView) {
		super(null, root, 0);
		this.photoView = photoView;
		this.leftContainer = leftContainer;
		this.rightContainer = rightContainer;
		this.listView = listView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.priceView = priceView;
		this.timeView = timeView;
		this.tagView = tagView;
	}
}
