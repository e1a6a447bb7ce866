/*
 * Posts a single New Year greeting notification, guarded by a boolean flag stored under
 * START_HAPPY in a preferences file of the same name. The flag defaults to true, so the first
 * broadcast shows the notification and writes false, and every later broadcast finds false and
 * does nothing. Tapping the notification opens MainActivity.
 */
package dravevia.obd2_new;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class TimeAlarm extends BroadcastReceiver {


    private Context mContext;
    public static final String START_HAPPY = "start_2018";
    private static final int NOTIFY_ID = 101;

    String bigText = "Мы поздравляем Вас с наступившим Новым Годом!\n" +
            "Желаем Вам, чтобы Ваш автомобиль, никогда не подводил Вас!\n\n" +
            "Команда Check Engine";


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        PendingIntent activity;
        SharedPreferences happy = mContext.getSharedPreferences(START_HAPPY, Context.MODE_PRIVATE);
        // A missing flag counts as true, so the greeting appears on the first broadcast after
        // install.
        if (happy.getBoolean(START_HAPPY, true)) {

            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 for
            // MainActivity and creates a new one.
            activity = PendingIntent.getActivity(context,
                    0, new Intent(context, MainActivity.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            Resources res = mContext.getResources();
            Notification.Builder builder = new Notification.Builder(mContext);
            builder
                    .setContentIntent(activity)
                    .setSmallIcon(R.mipmap.ic_launcher)
                            // большая картинка
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setContentTitle("С Новым Годом!!!")
                    .setStyle(new Notification.BigTextStyle().bigText(bigText))
                    .build();
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // LED color, blink timing, sound and auto-cancel are set on the built notification's
            // fields, and FLAG_SHOW_LIGHTS is what makes the LED settings apply.
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 300; //Set led blink
            notification.ledOffMS = 1000; //Set led blink
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

            // With the fixed NOTIFY_ID, a repeated notify replaces this notification instead of
            // adding a second one.
            notificationManager.notify(NOTIFY_ID,notification);

            // commit writes synchronously, so the flag is stored before onReceive returns.
            happy.edit().putBoolean(START_HAPPY, false).commit();
        }
    }

}
