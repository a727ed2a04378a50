// Stand-in for Firebase Realtime Database's DataSnapshot: one node of the local JSON document,
// converted to beans with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    /** The node, or null when it is missing. */
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The child nodes in document order; none for a missing node or a plain value. */
    public Iterable<DataSnapshot> getChildren() {
        // The library orders children by key, but here a JSON object keeps the file's order, so
        // results differ when the file's keys are unsorted.
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        } else if (node instanceof JsonArray) {
            for (JsonElement element : (JsonArray) node) {
                children.add(new DataSnapshot(element));
            }
        }
        return children;
    }

    /** The node as an instance of the given class, or null when it is missing or null. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        return GSON.fromJson(node, valueType);
    }
}
