/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification.
 * onMessageReceived reads the "message" and "title" data entries and hands them to
 * sendNotification. That builds a notification with the app name as title and the message as text,
 * and tapping it opens ParentMessagesActivity with both values as extras.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentMessagesActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {



        // A key missing from the data map gives null, which is passed on as is.
        String message=remoteMessage.getData().get("message");
        String title=remoteMessage.getData().get("title");
        this.sendNotification(message, title);
    }
    private void sendNotification(String messageBody, String messagetitle) {
        Intent intent = new Intent(this, ParentMessagesActivity.class);
        intent.putExtra("message",messageBody);
        intent.putExtra("title",messagetitle);
        // CLEAR_TOP reuses an existing ParentMessagesActivity and drops activities above it;
        // NEW_TASK is needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_ONE_SHOT lets this PendingIntent be used only once; FLAG_UPDATE_CURRENT puts this
        // message's extras into one still pending from an earlier message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}
