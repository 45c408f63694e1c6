// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. One document as read: its id and a copy of its fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return id + "=" + data;
    }
}
