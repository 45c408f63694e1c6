// Stand-in for Firebase Firestore's Kotlin entry point (`Firebase.firestore`), which no registry
// serves: the default FirebaseFirestore of the stand-in.
package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
