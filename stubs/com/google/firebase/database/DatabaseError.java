// Stand-in for Firebase Realtime Database's DatabaseError: why the local JSON file (see
// FirebaseDatabase) could not be read.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;
    private final Throwable cause;

    DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Exception toException() {
        // A plain Exception here; the library returns a DatabaseException.
        return new Exception(message, cause);
    }
}
