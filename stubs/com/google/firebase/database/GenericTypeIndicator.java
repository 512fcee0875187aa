// Stand-in for the Firebase Realtime Database client, not the real library: an anonymous
// subclass carries the generic type that DataSnapshot.getValue reads the data into.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
