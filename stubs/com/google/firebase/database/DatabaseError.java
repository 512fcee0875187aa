// Stand-in for the Firebase Realtime Database client, not the real library. The in-memory
// database has no network or rules that could cancel a read, so nothing creates one here.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
