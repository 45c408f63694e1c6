// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry
// serves: only the members the app calls. The error a snapshot listener is handed.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
