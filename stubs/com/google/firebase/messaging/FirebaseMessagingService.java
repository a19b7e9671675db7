// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by any registry; the
// push service is not rebuilt): a plain Android Service whose token and message callbacks do
// nothing unless overridden. Nothing delivers pushes; tests may call the callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
