// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A value worked out when it is written: a numeric
// increment, an array union or the server's time.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {

    private final Long increment;
    private final List<Object> union;

    private FieldValue(Long increment, List<Object> union) {
        this.increment = increment;
        this.union = union;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l, null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(null, Arrays.asList(elements));
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(null, null);
    }

    /** The value to store for {@code value} over the field's current value {@code old}. */
    static Object apply(Object value, Object old) {
        if (!(value instanceof FieldValue)) {
            return value;
        }
        FieldValue fv = (FieldValue) value;
        if (fv.increment != null) {
            long base = old instanceof Number ? ((Number) old).longValue() : 0L;
            return base + fv.increment;
        }
        if (fv.union != null) {
            List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
            for (Object o : fv.union) {
                if (!list.contains(o)) {
                    list.add(o);
                }
            }
            return list;
        }
        return serverTime();
    }

    private static Timestamp last;

    /** The current time, always after the last one handed out, so writes keep their order. */
    private static synchronized Timestamp serverTime() {
        Timestamp now = Timestamp.now();
        if (last != null && now.compareTo(last) <= 0) {
            long nanos = last.getNanoseconds() + 1000L;
            now = new Timestamp(last.getSeconds() + nanos / 1_000_000_000L, (int) (nanos % 1_000_000_000L));
        }
        last = now;
        return now;
    }
}
