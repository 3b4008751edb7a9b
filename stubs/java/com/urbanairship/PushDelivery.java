// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: the delivery
// of pushes. Every second, until the push server (deviceUrl, stubs/server.py) has given the channel
// its id, the device registers the channel again; from then on it asks the server for the pushes
// waiting for that channel (GET channels/<id>/pushes) and posts each as a notification. Opening one
// runs its open action as the SDK does: a deep link views the link within the app, a URL views it
// in any app, and without an action the app is launched.
package com.urbanairship;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.channel.AirshipChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class PushDelivery {

    static final String NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private final Context context;
    private final AirshipChannel channel;
    private final String deviceUrl;

    private PushDelivery(Context context, AirshipChannel channel, String deviceUrl) {
        this.context = context.getApplicationContext();
        this.channel = channel;
        this.deviceUrl = deviceUrl;
    }

    /** Starts asking the push server for this channel's pushes (nothing without a server). */
    static void start(Context context, AirshipChannel channel, String deviceUrl) {
        if (deviceUrl == null) {
            return;
        }
        PushDelivery delivery = new PushDelivery(context, channel, deviceUrl);
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "push-delivery");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleWithFixedDelay(delivery::fetch, 1, 1, TimeUnit.SECONDS);
    }

    private void fetch() {
        String id = channel.getId();
        if (id == null) {
            channel.updateRegistration();
        } else {
            PushServer.get(deviceUrl + "channels/" + id + "/pushes", this::deliver);
        }
    }

    private void deliver(JSONArray pushes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));
        for (int i = 0; i < pushes.length(); i++) {
            JSONObject push = pushes.optJSONObject(i);
            if (push == null) {
                continue;
            }
            int id = NEXT_ID.getAndIncrement();
            PendingIntent open = PendingIntent.getActivity(context, id, openIntent(push),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context, NOTIFICATION_CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentText(push.optString("alert"))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build();
            UALog.d("Push received: " + push);
            manager.notify(id, notification);
        }
    }

    /** What opening the push starts: its open action's link, else the app's launcher. */
    private Intent openIntent(JSONObject push) {
        JSONObject open = push.optJSONObject("actions") == null ? null : push.optJSONObject("actions").optJSONObject("open");
        String type = open == null ? "" : open.optString("type");
        String link = open == null ? "" : open.optString("content");
        Intent intent;
        if (type.equals("deep_link") && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        } else if (type.equals("url") && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
