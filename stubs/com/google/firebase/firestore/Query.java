// Stand-in for firestore's Query (see FirebaseFirestore): here, all documents of a collection.
package com.google.firebase.firestore;

public class Query {

    final FirebaseFirestore firestore;
    final String path;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(path, true, listener);
    }
}
