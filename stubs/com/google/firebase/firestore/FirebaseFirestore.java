// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. One in-memory database per process: collections of
// documents, each a map of fields, and the snapshot listeners that follow queries over them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documents by path ("collection/id"), in the order they were first written. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    final List<Query.Registration> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Hands every listener whose collection was written its query's new result, on the main thread. */
    void changed(String collectionPath) {
        List<Query.Registration> targets = new ArrayList<>();
        synchronized (documents) {
            for (Query.Registration r : listeners) {
                if (r.query.collectionPath.equals(collectionPath)) {
                    targets.add(r);
                }
            }
        }
        for (Query.Registration r : targets) {
            r.deliver();
        }
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
