// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A query over one collection of the in-memory database:
// equality filters, one ordering, a startAfter cursor on that ordering and a limit; read once or
// followed by a snapshot listener that fires at once and on every change to the collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collectionPath;
    private final List<Filter> filters;
    private final String orderField;
    private final Direction direction;
    private final Object cursor;
    private final long limit;

    Query(FirebaseFirestore db, String collectionPath) {
        this(db, collectionPath, new ArrayList<>(), null, Direction.ASCENDING, null, -1);
    }

    private Query(FirebaseFirestore db, String collectionPath, List<Filter> filters, String orderField,
                  Direction direction, Object cursor, long limit) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.cursor = cursor;
        this.limit = limit;
    }

    public Query where(Filter filter) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(filter);
        return new Query(db, collectionPath, f, orderField, direction, cursor, limit);
    }

    public Query orderBy(String field, Direction direction) {
        // Replaces any earlier ordering, where Firestore adds each orderBy call as a further sort
        // key.
        return new Query(db, collectionPath, filters, field, direction, cursor, limit);
    }

    /** Starts after the document whose ordering field equals the first value (in query order). */
    public Query startAfter(Object... fieldValues) {
        // Values after the first are ignored, and a cursor without orderBy is dropped; Firestore
        // throws in both cases.
        Object c = fieldValues.length > 0 ? fieldValues[0] : null;
        return new Query(db, collectionPath, filters, orderField, direction, c, limit);
    }

    /**
     * No check here: Firestore throws for a limit below one, but here zero gives no documents and
     * a negative value gives no limit.
     */
    public Query limit(long limit) {
        return new Query(db, collectionPath, filters, orderField, direction, cursor, limit);
    }

    public Task<QuerySnapshot> get() {
        // Runs at once on the calling thread and returns a finished Task, where Firestore
        // completes it later.
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(this, listener);
        synchronized (db.documents) {
            db.listeners.add(registration);
        }
        registration.deliver();
        return registration;
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        String prefix = collectionPath + "/";
        synchronized (db.documents) {
            for (Map.Entry<String, Map<String, Object>> e : db.documents.entrySet()) {
                String path = e.getKey();
                if (!path.startsWith(prefix) || path.indexOf('/', prefix.length()) >= 0) {
                    continue;
                }
                boolean match = true;
                for (Filter f : filters) {
                    match &= f.matches(e.getValue());
                }
                if (match) {
                    docs.add(new DocumentSnapshot(path.substring(prefix.length()), new HashMap<>(e.getValue())));
                }
            }
        }
        if (orderField != null) {
            // Like Firestore, a document without the ordering field is left out.
            docs.removeIf(d -> d.getData().get(orderField) == null);
            docs.sort((a, b) -> compare(a.getData().get(orderField), b.getData().get(orderField)));
            if (direction == Direction.DESCENDING) {
                Collections.reverse(docs);
            }
            if (cursor != null) {
                List<DocumentSnapshot> after = new ArrayList<>();
                for (DocumentSnapshot d : docs) {
                    int c = compare(d.getData().get(orderField), cursor);
                    if (direction == Direction.DESCENDING ? c < 0 : c > 0) {
                        after.add(d);
                    }
                }
                docs = after;
            }
        }
        if (limit >= 0 && docs.size() > limit) {
            docs = new ArrayList<>(docs.subList(0, (int) limit));
        }
        return new QuerySnapshot(docs);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        // Values of different types compare by their text here, not by Firestore's fixed order of
        // types.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** A listener following this query; removed, it hears nothing more. */
    static final class Registration implements ListenerRegistration {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private volatile boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver() {
            QuerySnapshot snapshot = query.run();
            FirebaseFirestore.onMain(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (query.db.documents) {
                query.db.listeners.remove(this);
            }
        }
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}
