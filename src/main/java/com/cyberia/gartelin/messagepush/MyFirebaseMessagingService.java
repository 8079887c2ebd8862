package com.cyberia.gartelin.messagepush;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only logs the sender and any data or notification payload; nothing is displayed or stored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogHelper.d("message", "remoteMessage from:" + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogHelper.d("message", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A present notification may have no body; string concatenation then logs null.
            Log.d("message", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
    @Override
    public void onNewToken(String token) {
        // The registration token itself is kept out of the log
        LogHelper.d("message", "onNewToken received");
    }
}
