// Stand-in for Firebase Realtime Database's FirebaseDatabase: a small local replacement that serves
// a JSON document read from the file named by the system property "firebase.database.file".
package com.google.firebase.database;

public class FirebaseDatabase {

    /** System property naming the JSON file that holds the whole database. */
    static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here; real getInstance throws IllegalStateException without
     * one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at a "/"-separated path from the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
