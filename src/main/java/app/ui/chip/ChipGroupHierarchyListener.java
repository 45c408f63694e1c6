package app.ui.chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Keeps the chip group's checkable group in step with added and removed chips, then passes
 * the events on.
 */
public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  /** Listener that receives the events afterwards. */
  public ViewGroup.OnHierarchyChangeListener passThroughListener;
  public final ChipGroup chipGroup;

  public ChipGroupHierarchyListener(ChipGroup chipGroup) {
    this.chipGroup = chipGroup;
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    // Only Chips that are direct children of this group are tracked. Other views are just passed
    // on.
    if ((parent == chipGroup) && (child instanceof Chip)) {
      if (child.getId() == View.NO_ID) {
        // Give the chip an id if it has none.
        child.setId(View.generateViewId());
      }
      // The id is set before the chip joins the checkable group.
      chipGroup.checkableGroup.addCheckable(((Chip) child));
    }

    // The pass-through listener gets every event, after the group has been updated, when one is
    // set.
    if (passThroughListener != null) {
      passThroughListener.onChildViewAdded(parent, child);
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    if ((parent == chipGroup) && (child instanceof Chip)) {
      // Removed chips leave the checkable group before the event is passed on.
      chipGroup.checkableGroup.removeCheckable((Chip) child);
    }

    if (passThroughListener != null) {
      passThroughListener.onChildViewRemoved(parent, child);
    }
  }
}
