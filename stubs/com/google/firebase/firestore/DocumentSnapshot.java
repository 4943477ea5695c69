// Stand-in for firestore's DocumentSnapshot (see FirebaseFirestore): the fields of one document,
// null when it does not exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String path;
    private final Map<String, Object> fields;

    DocumentSnapshot(String path, Map<String, Object> fields) {
        this.path = path;
        this.fields = fields;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return fields == null ? null : FirebaseFirestore.MAPPER.convertValue(fields, valueType);
    }
}
