package app.ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Re-applies the chip's text and requests a new layout and redraw once its font has been
 * retrieved.
 */
public final class ChipFontCallback extends TextAppearanceFontCallback {

  public final Chip chip;

  public ChipFontCallback(Chip chip) {
    this.chip = chip;
  }

  @Override
  public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    // The drawable's text is used when the drawable draws text, and the view's own text otherwise.
    // Setting it again applies the newly loaded font.
    chip.setText(
        chip.chipDrawable.shouldDrawText() ? chip.chipDrawable.getText() : chip.getText());

    chip.requestLayout();
    chip.invalidate();
  }

  @Override
  public final void onFontRetrievalFailed(int reason) {
  }
}
