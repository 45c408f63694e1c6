/*
 * Abstract binding base holding four TextViews, two cards and a ShareGroupPresenter as plain
 * references; it reserves no observable slots and binds no values itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.share.group.ShareGroupPresenter;

public abstract class BaseStatsBinding extends ViewDataBinding {

	@NonNull
	public final android.widget.TextView firstText;
	@NonNull
	public final android.widget.TextView secondText;
	@NonNull
	public final android.widget.TextView thirdText;
	@NonNull
	public final android.widget.TextView fourthText;
	@NonNull
	public final androidx.cardview.widget.CardView cardA;
	@NonNull
	public final androidx.cardview.widget.CardView cardB;

	/**
	 * Never read here, and setting it requests no rebind.
	 */
	public ShareGroupPresenter mPresenter;

	/**
	 * @param root The root the view tree.
	 */
	public BaseStatsBinding(@NonNull View root,
			@NonNull androidx.cardview.widget.CardView cardA
			, @NonNull androidx.cardview.widget.CardView cardB
			, @NonNull android.widget.TextView firstText
			, @NonNull android.widget.TextView secondText
			, @NonNull android.widget.TextView thirdText
			, @NonNull android.widget.TextView fourthText
			) {
        // The constructor takes the two cards before the four texts, the reverse of the field
        // order, and reserves zero observable slots.
        super(null, root, 0);

        this.cardA = cardA;
		this.cardB = cardB;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
    }
}
