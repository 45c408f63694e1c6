// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A collection of the in-memory database: a query over
// all its documents that can also add new ones.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, collectionPath + "/" + documentPath);
    }

    /** Stores the fields under a new generated id; listeners on this collection then fire. */
    public Task<DocumentReference> add(Map<String, ?> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        DocumentReference reference = document(id);
        reference.write(data);
        return Tasks.forResult(reference);
    }
}
