// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. An equality condition on one field.
package com.google.firebase.firestore;

import java.util.Map;

public class Filter {

    private final String field;
    private final Object value;

    private Filter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    public static Filter equalTo(String field, Object value) {
        return new Filter(field, value);
    }

    boolean matches(Map<String, Object> fields) {
        // Like Firestore, equality with null matches no document.
        return value != null && Query.same(fields.get(field), value);
    }
}
