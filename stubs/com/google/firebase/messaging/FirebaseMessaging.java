// Stands in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which can't run here (no Google
// services, no Firebase project): getToken gives a Task (play-services-tasks, served) completed with this app
// process's registration token, a random one made on first use.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * This is new in each process; real FCM tokens persist.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
