package cache;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * A per-thread scratch object for path and matrix math; kind picks what each thread gets:
 * 7 a PathMeasure, 8 and 9 a Path, 10 a float[4].
 */
public final class ThreadLocalCache extends ThreadLocal<Object> {
    public final int kind;

    public ThreadLocalCache(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (kind) {
            case 7:
                return new PathMeasure();
            case 8:
            case 9:
                return new Path();
            default:
                return new float[4];
        }
    }
}
