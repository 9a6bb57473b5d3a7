// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a received message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
