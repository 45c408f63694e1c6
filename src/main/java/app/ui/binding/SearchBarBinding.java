/*
 * Abstract binding holder for a layout with a search input, three avatar images, a result list and
 * header, footer and empty-state texts, plus a searchState variable of type ChatViewModel; it only
 * keeps the views a subclass passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class SearchBarBinding extends ViewDataBinding {

    public final EditText searchInput;

    public final ShapeableImageView avatarOne;

    public final ShapeableImageView avatarTwo;

    public final ShapeableImageView avatarThree;

    public final ConstraintLayout rootLayout;

    public final TextView emptyText;

    public final TextView footerText;

    public final RecyclerView resultList;

    public final TextView headerText;

    public ChatViewModel searchState;

    /**
     * Three ShapeableImageView and three TextView parameters sit side by side, so swapped
     * arguments still compile; the order is input, three avatars, root layout, list, header,
     * footer, empty text.
     */
    public SearchBarBinding(View _root,
                            EditText searchInput,
                            ShapeableImageView avatarOne,
                            ShapeableImageView avatarTwo,
                            ShapeableImageView avatarThree,
                            ConstraintLayout rootLayout,
                            RecyclerView resultList,
                            TextView headerText,
                            TextView footerText,
                            TextView emptyText) {
        // No observable field slots are reserved.
        super(null, _root, 0);

        this.searchInput = searchInput;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.avatarThree = avatarThree;
        this.rootLayout = rootLayout;
        this.resultList = resultList;
        this.headerText = headerText;
        this.footerText = footerText;
        this.emptyText = emptyText;
    }
}
