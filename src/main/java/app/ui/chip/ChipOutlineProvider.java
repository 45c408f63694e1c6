/*
 * Outline provider with two modes. Kind 0 copies the Chip's drawable outline, or makes the outline
 * fully transparent when the chip has no drawable. Any other kind outlines a BubbleView as a
 * circle. The owner is cast to Chip or BubbleView according to kind, so it must be of the matching
 * type.
 */
package app.ui.chip;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.ui.bubble.BubbleView;
import app.ui.outline.OutlineHelper;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
  public final View owner;
  public final int kind;

  public ChipOutlineProvider(int i, View view) {
    this.kind = i;
    this.owner = view;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    switch (this.kind) {
      case 0:
        if (((Chip) this.owner).chipDrawable != null) {
          ((Chip) this.owner).chipDrawable.getOutline(outline);
        } else {
          outline.setAlpha(0.0f);
        }
        break;
      default:
        BubbleView bubbleView = (BubbleView) this.owner;
        int[] center = bubbleView.center;
        // With no center the outline is left unchanged.
        if (center == null) {
          break;
        }
        // Circle of the view's radius around its center point.
        float centerX = center[0];
        // Example: center (50, 40) with radius 10 gives oval bounds 40,30 to 60,50; a radius of
        // 10.5 truncates the left edge 39.5 to 39.
        float radius = bubbleView.radius;
        float centerY = center[1];
        outline.setOval(
        (int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
        // bubbleAlpha is divided by 255, so 255 gives 1.0 and 51 gives 0.2.
        outline.setAlpha(bubbleView.bubbleAlpha / 255.0f);
        // The shape is applied only from API 22.
        if (Build.VERSION.SDK_INT >= 22) {
          OutlineHelper.applyShape(outline, bubbleView.shape);
        }
        break;
    }
  }
}
