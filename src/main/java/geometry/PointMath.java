/*
 * Small static helpers for point sums, clamping, linear interpolation, integer floor modulo and
 * key-path matching.
 */
package geometry;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import content.AttachedView2;

import java.util.ArrayList;

import model.KeyPath;

@SuppressWarnings("unused")
public abstract class PointMath {

  public static @NonNull PointF addPoints(@NonNull PointF p1, @NonNull PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  public static float clamp(float val, float min, float max) {
    return Math.max(min, Math.min(max, val));
  }

  /**
   * Percentage 0 gives a and 1 gives b; for example lerp(10, 20, 0.25) is 12.5.
   */
  public static float lerp(float a, float b, float percentage) {
    return (b - a) * percentage + a;
  }

  // Floor modulo of the integer parts of x and y.
  public static int floorDiv(float x, float y) {
    // Both arguments are truncated first, so floorDiv(-7.9, 3) works on -7 and 3: r is -2, drops
    // to -3 because the signs differ, and the result is 2. A y under 1 in magnitude truncates to 0
    // and throws ArithmeticException.
    int r = (int) x / (int) y;
    if (((int) x ^ (int) y) < 0 && r * (int) y != (int) x) {
      r--;
    }
    return (int) x - r * (int) y;
  }

  /**
   * On a match at this depth, adds to the accumulator a new KeyPath built from the partial path
   * plus the child's name, with the child recorded as its resolved element.
   */
  public static void collectMatches(KeyPath keyPath, int depth, @NonNull ArrayList<KeyPath> accumulator, KeyPath currentPartialKeyPath, AttachedView2 child) {
    if (keyPath.matches(depth, child.getName())) {
      String name = child.getName();
      KeyPath extendedKeyPath = new KeyPath(currentPartialKeyPath);
      extendedKeyPath.keys.add(name);
      KeyPath resolvedKeyPath = new KeyPath(extendedKeyPath);
      resolvedKeyPath.resolvedElement = child;
      accumulator.add(resolvedKeyPath);
    }
  }
  /**
   * A shared point at (0, 0).
   */
  @NonNull public static final PointF ORIGIN = new PointF();
}
