/*
 * Stand-in for the Firebase Realtime Database, which can't be had here. The in-memory tree has no
 * permissions or network to fail, so no listener is ever cancelled and this is never created.
 */
package com.google.firebase.database;

public class DatabaseError {
}
