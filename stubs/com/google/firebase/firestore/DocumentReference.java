// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A document of the in-memory database; a write happens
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

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets the field, or applies the FieldValue (increment, array union, server time) to it. */
    public Task<Void> update(String field, Object value) {
        synchronized (db.documents) {
            Map<String, Object> fields = db.documents.get(path);
            if (fields == null) {
                fields = new HashMap<>();
                db.documents.put(path, fields);
            }
            fields.put(field, FieldValue.apply(value, fields.get(field)));
        }
        db.changed(collectionPath());
        return Tasks.forResult(null);
    }

    void write(Map<String, ?> data) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : data.entrySet()) {
            fields.put(e.getKey(), FieldValue.apply(e.getValue(), null));
        }
        synchronized (db.documents) {
            db.documents.put(path, fields);
        }
        db.changed(collectionPath());
    }

    private String collectionPath() {
        return path.substring(0, path.lastIndexOf('/'));
    }

    @Override
    public String toString() {
        return "DocumentReference{" + path + "}";
    }
}
