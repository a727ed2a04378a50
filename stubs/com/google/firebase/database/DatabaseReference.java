// Stand-in for Firebase Realtime Database's DatabaseReference: reads the local JSON file (see
// FirebaseDatabase) at each addValueEventListener call and delivers its node on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path == null ? "" : path;
    }

    /** Delivers the node once, later, on the main looper; returns the listener. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        final DatabaseError error;
        String fileName = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (fileName == null || fileName.isEmpty()) {
            snapshot = null;
            error = new DatabaseError("Can't read \"" + path + "\": the system property "
                    + FirebaseDatabase.FILE_PROPERTY + " names no database file", null);
        } else {
            DataSnapshot read = null;
            DatabaseError failure = null;
            // The file is read at call time on the calling thread, and only the delivery is
            // posted; the library loads its data off the calling thread.
            try (Reader reader = new InputStreamReader(new FileInputStream(fileName),
                    StandardCharsets.UTF_8)) {
                read = new DataSnapshot(find(JsonParser.parseReader(reader)));
            } catch (Exception e) {
                failure = new DatabaseError("Can't read \"" + path + "\" from " + fileName + ": "
                        + e, e);
            }
            snapshot = read;
            error = failure;
        }
        // There is one post per call, so later edits to the file reach no listener, while the
        // library calls again on every change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onCancelled(error);
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
        return listener;
    }

    /** The node at this path, or null when it is missing. */
    private JsonElement find(JsonElement node) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node instanceof JsonObject) {
                node = ((JsonObject) node).get(key);
            } else if (node instanceof JsonArray && key.matches("\\d+")
                    && Integer.parseInt(key) < ((JsonArray) node).size()) {
                node = ((JsonArray) node).get(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return node;
    }
}
