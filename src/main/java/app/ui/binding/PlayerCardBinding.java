/*
 * Holds a card and the media3 PlayerView inside it as final references, plus a VideoViewModel
 * field this class never writes.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import app.video.VideoViewModel;

public abstract class PlayerCardBinding extends ViewDataBinding {

    public final CardView cardView;

    public final PlayerView playerView;
    public VideoViewModel playerModel;

    public PlayerCardBinding(View view, CardView cardView, PlayerView playerView) {
        // No observable local fields are declared.
        super(null, view, 0);
        this.cardView = cardView;
        this.playerView = playerView;
    }
}
