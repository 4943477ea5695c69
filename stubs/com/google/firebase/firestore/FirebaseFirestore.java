// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): the
// members the app calls, over one in-memory database per process. Documents are maps of fields,
// keyed by their path ("groups/7/comments/<id>"); objects are turned into fields and back with
// Jackson, by their property names, and whole numbers are kept as Long as Firestore keeps them.
// Snapshot listeners get the current state at once and after every change, on the main thread.
// It also does the server-side jobs the app relies on: a new document in a "comments" collection
// gets the time it was added as its "date" (in milliseconds, as this stand-in keeps a Date), and
// a document's "commentCount" is the number of not deleted documents in its "comments" collection.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final String COMMENTS = "comments";

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toFields(Object value) {
        Map<String, Object> fields = MAPPER.convertValue(value, Map.class);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            entry.setValue(normalize(entry.getValue()));
        }
        return fields;
    }

    static Object normalize(Object value) {
        return value instanceof Integer || value instanceof Short || value instanceof Byte
                ? ((Number) value).longValue() : value;
    }

    static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    synchronized Map<String, Object> read(String documentPath) {
        Map<String, Object> fields = documents.get(documentPath);
        return fields == null ? null : new HashMap<>(fields);
    }

    synchronized List<DocumentSnapshot> readCollection(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            if (parent(entry.getKey()).equals(collectionPath)) {
                result.add(new DocumentSnapshot(entry.getKey(), new HashMap<>(entry.getValue())));
            }
        }
        return result;
    }

    void write(String documentPath, Map<String, Object> fields) {
        String collectionPath = parent(documentPath);
        synchronized (this) {
            if (collectionPath.endsWith("/" + COMMENTS) && !documents.containsKey(documentPath)) {
                fields.putIfAbsent("date", System.currentTimeMillis());
            }
            documents.put(documentPath, fields);
            if (collectionPath.endsWith("/" + COMMENTS)) {
                long count = 0;
                for (DocumentSnapshot comment : readCollection(collectionPath)) {
                    if (!Boolean.TRUE.equals(comment.get("deleted"))) count++;
                }
                String owner = parent(collectionPath);
                Map<String, Object> ownerFields = documents.get(owner);
                ownerFields = ownerFields == null ? new HashMap<>() : ownerFields;
                ownerFields.put("commentCount", count);
                documents.put(owner, ownerFields);
                changed(owner);
            }
        }
        changed(documentPath);
    }

    private void changed(String documentPath) {
        for (Registration registration : registrations) {
            if (registration.path.equals(registration.query ? parent(documentPath) : documentPath)) {
                deliver(registration);
            }
        }
    }

    ListenerRegistration listen(String path, boolean query, EventListener<?> listener) {
        Registration registration = new Registration(path, query, listener);
        registrations.add(registration);
        deliver(registration);
        return registration;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Registration registration) {
        Object snapshot = registration.query
                ? new QuerySnapshot(readCollection(registration.path))
                : new DocumentSnapshot(registration.path, read(registration.path));
        mainHandler.post(() -> {
            if (registrations.contains(registration)) {
                ((EventListener) registration.listener).onEvent(snapshot, null);
            }
        });
    }

    private class Registration implements ListenerRegistration {
        final String path;
        final boolean query;
        final EventListener<?> listener;

        Registration(String path, boolean query, EventListener<?> listener) {
            this.path = path;
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            registrations.remove(this);
        }
    }
}
