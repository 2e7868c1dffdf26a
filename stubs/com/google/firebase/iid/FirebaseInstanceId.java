// Stand-in for firebase-iid FirebaseInstanceId: makes this install's token locally once, no push server.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Never null here; the library gives null until a server token arrives.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
