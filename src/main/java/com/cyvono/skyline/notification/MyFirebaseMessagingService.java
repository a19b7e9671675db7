/*
 * Handles push messaging. When the token changes, it is saved into the private kUserInfo
 * preferences under kDeviceToken. Each incoming message is shown as a notification using the
 * "title" and "message" entries of its data payload. A helper sends a token to the backend through
 * WebServices and only logs the reply.
 */
package com.cyvono.skyline.notification;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyvono.skyline.R;
import com.cyvono.skyline.networking.GlobalKeys;
import com.cyvono.skyline.networking.WebServices;

import java.util.Map;

/*
 * an instance of FirebaseMessagingService (a service) to receive data and message payloads
 * */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /*
     * This method is triggered when the token gets added or changed
     * */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("Constraints", "Refreshed token");

        // Saving token into preferences
        SharedPreferences prefs = getSharedPreferences(GlobalKeys.kUserInfo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GlobalKeys.kDeviceToken, token);
        // commit writes synchronously before returning, so the token is stored by the time this
        // method ends.
        editor.commit();
    }

    /*
    * Shows a notification built from the title and message of the data payload
    * */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> messageData = remoteMessage.getData();
        // Map.get returns null for an absent key, so a payload without these entries yields a
        // notification with no title or text.
        String title = messageData.get("title");
        String message = messageData.get("message");

        Notification notification =  new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // A fixed id of 0 means each new message replaces the notification already shown instead
        // of stacking.
        manager.notify(0, notification);
    }

    private void sendRegistrationToServer(String token) {
        WebServices.RegisterTokenListener listener = new WebServices.RegisterTokenListener() {
            @Override
            public void onResult(int resultCode) {
                Log.d("Constraints", "Device Registered Successfully");
            }
        };
        // The second argument is passed as null; the listener above logs a fixed line whatever
        // resultCode it receives.
        WebServices.registerDeviceToken(token, null, listener);
    }
}
