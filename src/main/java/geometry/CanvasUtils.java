/*
 * Helpers for trimming paths, saving canvas layers and reading a matrix's scale. Scratch
 * PathMeasure, Path and float[] objects are fetched from the cache fields rather than allocated on
 * each call. trimPath measures the path, turns the start and end fractions plus the offset into
 * lengths, wraps them into range with PointMath.floorDiv, and rebuilds the path from one or two
 * segments.
 */
package geometry;

import cache.ThreadLocalCache;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.os.TraceCompat;

import java.io.Closeable;

public abstract class CanvasUtils {
  public static final ThreadLocalCache measureCache = new ThreadLocalCache(7);
  public static final ThreadLocalCache pathCache = new ThreadLocalCache(8);
  public static final ThreadLocalCache tempPathCache = new ThreadLocalCache(9);

  public static void trimPath(@NonNull Path path, float startValue, float endValue, float offset) {
    PathMeasure pathMeasure = (PathMeasure) measureCache.get();
    Path tempPath = (Path) pathCache.get();
    Path originalPath = (Path) tempPathCache.get();
    pathMeasure.setPath(path, false);
    float length = pathMeasure.getLength();
    // Leaves the path untouched for start 1 with end 0, for a path shorter than one unit, or when
    // end minus start is within 0.01 of 1, which is the whole path.
    if (startValue == 1.0f && endValue == 0f || length < 1f || Math.abs(endValue - startValue - 1f) < 0.01) {
      TraceCompat.endSection();
      return;
    }
    startValue = length * startValue;
    endValue = length * endValue;
    // Example: length 100, start 0.2, end 0.5 and offset 0.9 give newStart 110 and newEnd 140;
    // both are past the length, so floorDiv maps them to 10 and 40.
    float newStart = Math.min(startValue, endValue) + offset * length;
    float newEnd = Math.max(startValue, endValue) + offset * length;
    if (newStart >= length && newEnd >= length) {
      newStart = PointMath.floorDiv(newStart, length);
      newEnd = PointMath.floorDiv(newEnd, length);
    }

    // Negative values wrap upward; with length 100, -30 becomes 70. floorDiv also drops any
    // fractional part.
    if (newStart < 0) {
      newStart = PointMath.floorDiv(newStart, length);
    }
    if (newEnd < 0) {
      newEnd = PointMath.floorDiv(newEnd, length);
    }
    // Equal ends after wrapping mean an empty span, so the path is cleared.
    if (newStart == newEnd) {
      path.reset();
      TraceCompat.endSection();
      return;
    }
    // When wrapping leaves start beyond end, start moves one length back; for example start 90 and
    // end 20 become -10 and 20.
    if (newStart >= newEnd) {
      newStart -= length;
    }
    tempPath.reset();
    pathMeasure.getSegment(newStart, newEnd, tempPath, true);
    // getSegment clamps the first segment to the path, so the wrapped part is added here: 80..120
    // of 100 adds 0..20, and a start of -10 adds 90..100.
    if (newEnd > length) {
      originalPath.reset();
      pathMeasure.getSegment(0, newEnd % length, originalPath, true);
      tempPath.addPath(originalPath);
    } else if (newStart < 0) {
      originalPath.reset();
      pathMeasure.getSegment(newStart + length, length, originalPath, true);
      tempPath.addPath(originalPath);
    }
    path.set(tempPath);
    TraceCompat.endSection();
  }

  /**
   * A null closeable is a no-op; runtime exceptions from close() are rethrown, but checked ones
   * are ignored.
   */
  public static void closeQuietly(@Nullable Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {

      }
    }
  }

  public static float getDisplayDensity() {
    return Resources.getSystem().getDisplayMetrics().density;
  }

  public static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2.0);
  public static final ThreadLocalCache matrixPointsCache = new ThreadLocalCache(10);

  /**
   * Maps a unit-length diagonal from the origin and measures it after mapping. Subtracting the
   * mapped origin cancels translation, and a uniform scale of 2 returns 2.
   */
  public static float getMatrixScale(@NonNull Matrix matrix) {
    float[] matrixPoints = (float[]) matrixPointsCache.get();
    matrixPoints[0] = 0;
    matrixPoints[1] = 0;
    matrixPoints[2] = HALF_SQRT2;
    matrixPoints[3] = HALF_SQRT2;
    matrix.mapPoints(matrixPoints);

    return (float) Math.hypot(matrixPoints[2] - matrixPoints[0], matrixPoints[3] - matrixPoints[1]);
  }

  public static void saveLayerCompat(@NonNull Canvas canvas, @NonNull RectF bounds, @NonNull Paint paint) {
    // Saves with Canvas.ALL_SAVE_FLAG.
    saveLayerCompat(Canvas.ALL_SAVE_FLAG, canvas, paint, bounds);
  }

  @SuppressWarnings("deprecation")
  public static void saveLayerCompat(int flags, @NonNull Canvas canvas, @NonNull Paint paint, @NonNull RectF bounds) {
    // Below API 23 (Android M) the variant taking flags is used, from then on the one without flags.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      canvas.saveLayer(bounds, paint, flags);
    } else {
      canvas.saveLayer(bounds, paint);
    }
    TraceCompat.endSection();
  }
}
