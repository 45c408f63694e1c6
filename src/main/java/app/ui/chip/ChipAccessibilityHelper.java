/*
 * Exposes a Chip to accessibility services as up to two virtual views: id 0 for the chip body and
 * id 1 for its close icon. Hit testing, the list of views, click actions, node contents and focus
 * changes each branch on these two ids and delegate to the chip's own state and methods. The close
 * icon is listed only when it exists, is visible and has a click listener. Hit testing reports it
 * whenever its touch bounds contain the point and the chip has a close icon.
 */
package app.ui.chip;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.accessibility.NodeAction;
import app.ui.accessibility.NodeInfoWrapper;
import app.ui.touch.VirtualViewHelper;

import com.google.android.material.R_2;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/** Defines the virtual views of a Chip: the chip itself and its close icon. */
public final class ChipAccessibilityHelper extends VirtualViewHelper {
  private static final int ROOT_ID = 0;
  private static final int CLOSE_ICON_ID = 1;

  public final Chip chip;

  public ChipAccessibilityHelper(Chip chip, Chip host) {
    super(host);
    this.chip = chip;
  }

  @Override
  public final int virtualViewAt(float x, float y) {
    // Any other point, including one outside the chip, maps to 0.
    return chip.hasCloseIcon() && chip.getCloseIconTouchBounds().contains(x, y) ? CLOSE_ICON_ID : ROOT_ID;
  }

  @Override
  public final void collectVirtualViews(ArrayList virtualViewIds) {
    virtualViewIds.add(ROOT_ID);
    if (chip.hasCloseIcon() && chip.isCloseIconVisible() && chip.onCloseIconClickListener != null) {
      virtualViewIds.add(CLOSE_ICON_ID);
    }
  }

  @Override
  public final boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
    // Only clicks are handled; any other action, or an id other than 0 or 1, returns false.
    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
      if (virtualViewId == ROOT_ID) {
        return chip.performClick();
      } else if (virtualViewId == CLOSE_ICON_ID) {
        return chip.performCloseIconClick();
      }
    }
    return false;
  }

  @Override
  public final void populateHostNode(NodeInfoWrapper node) {
    node.setClassName(chip.getAccessibilityClassName());
    node.info.setCheckable(chip.isCheckable());
    node.info.setClickable(chip.isClickable());
    CharSequence chipText = chip.getText();
    // From API 23 the chip text goes into the node's text; on older versions it is set as the
    // content description.
    if (Build.VERSION.SDK_INT >= 23) {
      node.setText(chipText);
    } else {
      node.setContentDescription(chipText);
    }
  }

  @Override
  public final void populateVirtualNode(int virtualViewId, NodeInfoWrapper node) {
    // Any id other than 1 gets an empty description and empty bounds, because populateHostNode
    // puts the chip body's text on the host node.
    if (virtualViewId != CLOSE_ICON_ID) {
      // Use empty String.
      node.setContentDescription("");
      node.info.setBoundsInParent(Chip.EMPTY_BOUNDS);
    } else {
      CharSequence closeIconDesc = chip.getCloseIconContentDescription();
      if (closeIconDesc != null) {
        node.setContentDescription(closeIconDesc);
      } else {
        CharSequence chipText = chip.getText();
        Context context = chip.getContext();
        // A null or empty chip text is replaced by an empty string before formatting, and trim
        // removes the whitespace left around it.
        int closeIconContentDescriptionResId = R_2.string.mtrl_chip_close_icon_content_description;
        // Without a set description, fall back to the default close icon description.
        node.setContentDescription(context.getString(
                closeIconContentDescriptionResId,
                TextUtils.isEmpty(chipText) ? "" : chipText)
                .trim()
        );
      }
      // The close icon node gets the icon's integer touch bounds, a click action and the chip's
      // enabled state.
      node.info.setBoundsInParent(chip.getCloseIconTouchBoundsInt());
      node.addAction(NodeAction.CLICK);
      node.info.setEnabled(chip.isEnabled());
    }
  }

  @Override
  public final void onVirtualFocusChanged(int virtualViewId, boolean hasFocus) {
    if (virtualViewId == CLOSE_ICON_ID) {
      // Only the close icon's focus is stored on the chip, followed by a drawable state refresh;
      // focus changes on id 0 are ignored.
      chip.closeIconFocused = hasFocus;
      chip.refreshDrawableState();
    }
  }
}
