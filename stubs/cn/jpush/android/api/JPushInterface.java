// Stand-in for JPush's client interface: the SDK is not served by any registry. It keeps the push state (started,
// alias) in this process, shows the notifications a test delivers and broadcasts them to the app's receiver with the
// documented cn.jpush.android.intent.* actions, as the push service does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** setAlias result: the push service was not started with init. */
    private static final int NOT_STARTED = 1;
    private static final String CHANNEL = "push";

    private static String registrationId;
    private static String alias;
    private static int lastNotificationId;
    /** The notifications shown and not yet cleared: id to the title, text and extras they came with. */
    private static final Map<Integer, String[]> SHOWN = new HashMap<Integer, String[]>();

    private JPushInterface() {
    }

    /** Starts the push service; the first start registers the device and broadcasts its registration id. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (JPushInterface.class) {
            if (registrationId != null) {
                return;
            }
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = toApp(app, ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        app.sendBroadcast(intent);
    }

    /** Sets the alias pushes are addressed to ("" clears it); the callback (may be null) is told on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        final int code;
        synchronized (JPushInterface.class) {
            if (registrationId == null) {
                code = NOT_STARTED;
            } else {
                alias = newAlias == null || newAlias.length() == 0 ? null : newAlias;
                code = 0;
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, newAlias, null);
                }
            });
        }
    }

    /** Removes every notification the push service has shown. */
    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (JPushInterface.class) {
            for (Integer id : SHOWN.keySet()) {
                nm.cancel(id);
            }
            SHOWN.clear();
        }
    }

    /** Test hook: the alias set last, or null when none is set. */
    public static synchronized String getAlias() {
        return alias;
    }

    /**
     * Test hook, the push service's side: shows a notification with this title and text and broadcasts
     * ACTION_NOTIFICATION_RECEIVED with EXTRA_EXTRA = extrasJson to the app. Returns the notification id, or 0 (and
     * delivers nothing) when init was not called.
     */
    public static int deliverNotification(Context context, String title, String text, String extrasJson) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int id;
        synchronized (JPushInterface.class) {
            if (registrationId == null) {
                return 0;
            }
            id = ++lastNotificationId;
            SHOWN.put(id, new String[] {title, text, extrasJson});
        }
        showNotification(app, id, title, text, extrasJson);
        app.sendBroadcast(notificationIntent(app, ACTION_NOTIFICATION_RECEIVED, id, title, text, extrasJson));
        return id;
    }

    /**
     * Test hook, the user's side: taps a shown notification. It goes away and ACTION_NOTIFICATION_OPENED is
     * broadcast to the app. Returns false when no notification of this id is shown.
     */
    public static boolean openNotification(Context context, int notificationId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String[] shown;
        synchronized (JPushInterface.class) {
            shown = SHOWN.remove(notificationId);
        }
        if (shown == null) {
            return false;
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        app.sendBroadcast(notificationIntent(app, ACTION_NOTIFICATION_OPENED, notificationId,
                shown[0], shown[1], shown[2]));
        return true;
    }

    @SuppressWarnings("deprecation")
    private static void showNotification(Context app, int id, String title, String text, String extrasJson) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL);
        } else {
            builder = new Notification.Builder(app);
        }
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Intent opened = notificationIntent(app, ACTION_NOTIFICATION_OPENED, id, title, text, extrasJson);
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, id, opened, flags));
        nm.notify(id, builder.getNotification());
    }

    private static Intent notificationIntent(Context app, String action, int id, String title, String text,
                                             String extrasJson) {
        Intent intent = toApp(app, action);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, text);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        return intent;
    }

    /** A broadcast for the app's own receiver: the action, with the app's package as package and category. */
    private static Intent toApp(Context app, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        return intent;
    }
}
