// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A document of the in-memory database; an update writes
// at once and hands back a finished task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Sets the field, or adds to it when the value is FieldValue.increment(n). */
    public Task<Void> update(String field, Object value) {
        synchronized (db.documents) {
            Map<String, Object> fields = db.documents.get(path);
            if (fields == null) {
                fields = new HashMap<>();
                db.documents.put(path, fields);
            }
            if (value instanceof FieldValue) {
                Object old = fields.get(field);
                long base = old instanceof Number ? ((Number) old).longValue() : 0L;
                fields.put(field, base + ((FieldValue) value).increment);
            } else {
                fields.put(field, value);
            }
        }
        return Tasks.forResult(null);
    }
}
