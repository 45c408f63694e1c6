// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. A value that an update adds to a numeric field.
package com.google.firebase.firestore;

public final class FieldValue {

    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
