package layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the social screen's included sheet layout, found by id under its LinearLayout root.
 * The last argument is always 1 at its one call site (one kind of sheet).
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final ImageView toggleButton;
    @NonNull
    public final LinearLayout sheetLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView categoryList;
    @NonNull
    public final RecyclerView nearbyList;
    @NonNull
    public final RecyclerView userList;

    public ToolbarBinding(@NonNull ImageView toggleButton, @NonNull LinearLayout sheetLayout,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView categoryList,
            @NonNull RecyclerView nearbyList, @NonNull RecyclerView userList, int kind) {
        this.toggleButton = toggleButton;
        this.sheetLayout = sheetLayout;
        this.progressBar = progressBar;
        this.categoryList = categoryList;
        this.nearbyList = nearbyList;
        this.userList = userList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return sheetLayout;
    }
}
