// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A collection of the in-memory database.
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }
}
