/*
 * Handles incoming GCM pushes, dispatching on the numeric "t" value: 1 for a chat message, 2 for a
 * single match, 3 for a count of new matches. For each type it checks DbManager's screen flags.
 * When the matching screen is open, it posts an Otto event on the main thread; otherwise it builds
 * a system notification whose tap opens the right activity. onCreate must have injected bus and
 * dbManager before any message arrives, because sendNotification dereferences both without checks.
 */
package com.sytanex.roommates.gcm.newversion;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.sytanex.roommates.MainActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.application.RoommatesApplication;
import com.sytanex.roommates.bus.events.ReloadMessages;
import com.sytanex.roommates.bus.events.ShowDialogEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.modules.ActivityModule;
import com.sytanex.roommates.ui.ConversationDetailActivity;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * MyGcmListener
 */
public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";


    private ObjectGraph activityGraph;
    /**
     * Codes compared with the parsed "t" value; any other number, for example 4, matches no
     * branch, so the push is dropped silently.
     */
    private static int MESSAGE_TYPE = 1;
    private static int MATCH_TYPE = 2;
    private static int NEW_MATCHES_TYPE = 3;

    @Inject
    Bus bus;
    @Inject
    DbManager dbManager;

    @Override
    public void onCreate() {
        super.onCreate();
        RoommatesApplication application = (RoommatesApplication) getApplication();
        // Extends the application graph with this service's ActivityModule and injects the @Inject
        // fields through MyGcmListenerService$$InjectAdapter. This runs after super.onCreate.
        this.activityGraph = application.getApplicationGraph().plus(getModules().toArray());
        this.activityGraph.inject(this);
    }

    /**
     * Protected, so a subclass can add or replace modules before the graph is extended.
     */
    protected List<Object> getModules(){
        return Arrays.<Object>asList(
                new ActivityModule(this)
        );
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The "message" value is only logged; notification text comes from other keys inside
        // sendNotification.
        String message = data.getString("message");
        // A missing or non-numeric "t" makes parseInt throw NumberFormatException, so nothing is
        // shown for that push.
        int notificationType =Integer.parseInt(data.getString("t")); // 1 = message arrived, 2= match arrived

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        sendNotification(notificationType, data);
    }

    /**
     * Create and show a notification for the received GCM message, or notify the open screen through the bus.
     *
     * @param notificationType type of the received notification
     */
    private void sendNotification(int notificationType, Bundle data) {
        if(notificationType == MESSAGE_TYPE) {
            // Defaults to an empty string, so the equals call below cannot hit a null receiver
            // even when id_c is absent.
            String conversationId = data.getString("id_c", "");
            boolean isOnMessage = dbManager.isOnMessageScreen();

            // Example: id_c "42" with detail screen id "42" posts a reload even if onMessageScreen
            // is false; any open message screen reloads regardless of the id.
            if (isOnMessage || conversationId.equals(dbManager.getMessageDetailScreenId())) {
                // onMessageReceived runs on a background thread, so the post is moved to the main
                // looper; Otto's default bus rejects posts from other threads.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bus.post(new ReloadMessages());
                    }
                });
            } else {
                String fromName = data.getString("nm_u", "");
                // If the push has no "msg", the text falls back to the arrived_msg resource
                // formatted with the sender's name.
                String message = data.getString("msg", getString(R.string.arrived_msg, fromName));
                String fromId = data.getString("id_u", "");

                Intent intent = new Intent(this, ConversationDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_CONVERSATIONID", conversationId);
                intent.putExtra("EXTRA_USERID", fromId);
                intent.putExtra("EXTRA_NAME", fromName);
                intent.putExtra("fromNotification", true);

                // Builds a back stack: MainActivity with newPos 6 sits below
                // ConversationDetailActivity, so Back from the opened conversation lands in
                // MainActivity.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                Intent parentIntent = new Intent(this, MainActivity.class);
                parentIntent.putExtra("fromNotification", true);
                parentIntent.putExtra("newPos", 6);

                stackBuilder.addNextIntent(parentIntent);
                stackBuilder.addNextIntent(intent);

                // The extras are updated, so a notification still showing for another
                // conversation does not keep its old ones.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // Decoded on each message push to serve as the notification's large icon.
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.ic_notif_simple)
                        .setColor(getResources().getColor(R.color.red_roommates))
                        .setContentTitle(fromName)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Uses id 1 for chat messages, so a newer message notification replaces an older
                // one. Match notifications use id 0 and stay separate.
                notificationManager.notify(1, notificationBuilder.build());

            }
        }else if(notificationType == MATCH_TYPE) {


            // check if you are on matches activity
            boolean isOnMatch = dbManager.isOnMatchScreen();

            // Declared final because the anonymous Runnable below captures both values.
            final String fromName = data.getString("nm_u", "");
            final String idUser = data.getString("id_u", "");

            // On the match screen, the match is shown as a dialog through ShowDialogEvent instead
            // of a notification.
            if(isOnMatch){

                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bus.post(new ShowDialogEvent(idUser, fromName));
                    }
                });


            } else {
                // The tap opens MainActivity with newPos 5; FLAG_ACTIVITY_CLEAR_TOP removes the
                // activities above an existing MainActivity instead of stacking a new copy on top.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromNotification", true);
                intent.putExtra("newPos", 5);


                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The body comes from the match_ok resource formatted with the sender's name; an
                // absent nm_u gives an empty name.
                String message = getString(R.string.match_ok, fromName);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.new_match))
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Id 0 is shared with the new-matches branch, so either kind of match notification
                // replaces the other.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }else if (notificationType == NEW_MATCHES_TYPE) {
            // Unlike the single-match branch, this branch does nothing at all while the match
            // screen is open: no bus post and no notification.
            boolean isOnMatch = dbManager.isOnMatchScreen();


            // The count stays a string; if "n" is missing, the new_matches text is formatted with
            // an empty string.
            String numberOfNewMatches = data.getString("n", "");


            if(!isOnMatch){

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromNotification", true);
                intent.putExtra("newPos", 5);


                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                String message = getString(R.string.new_matches, numberOfNewMatches);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.new_match))
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    private Intent getMessagesIntent() {
        Intent parentIntent = new Intent(this, MainActivity.class);
        parentIntent.putExtra("fromNotification", true);
        parentIntent.putExtra("newPos", 6);
        return parentIntent;
    }
}
