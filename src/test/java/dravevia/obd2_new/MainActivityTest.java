/*
 * Checks MainActivity's start state, the light theme flag and the greeting alarm, each test
 * building its own activity. Preferences written in one step are read by activities built later in
 * the same test, which is how the theme test follows a flag from the drawer tap into fresh
 * activities. The greeting test fires the alarm's own saved intent directly instead of waiting for
 * its trigger time.
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.TypedValue;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The start, the light theme and the New Year greeting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheDrawerWithEveryScreenAndTheObdScreenFirst() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // One generic item, 40 brand items, and five others: abbreviations, saved results,
        // regions, size and theme.
        assertEquals(1 + 40 + 5, menu.size());
        assertEquals("OBD-II", menu.getItem(0).getTitle().toString());
        assertEquals("Acura", menu.getItem(1).getTitle().toString());
        // Index 40 is the last brand, so the brand items fill indices 1 to 40 in order.
        assertEquals("ЗАЗ", menu.getItem(40).getTitle().toString());
        assertEquals("OBD-II", activity.getTitle().toString());
        search(activity, "P0113");
        assertEquals("P0113", text(activity, R.id.title));

        open(activity, R.id.nav_kia);
        assertEquals("Kia", activity.getTitle().toString());
    }

    /**
     * The isLightTheme attribute resolves to a nonzero value in light themes, which tells the
     * applied theme apart without naming the style.
     */
    private static boolean light(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void theLightThemeItemSwitchesTheScreensToTheLightStyles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(light(activity));
        // Picking the theme item goes through the default branch, which stores the inverse of the
        // unchecked item, that is true.
        open(activity, R.id.nav_theme);
        assertTrue(activity.getSharedPreferences("setting_pref", 0).getBoolean("checked_theme", false));

        // A newly built activity reads the stored flag in onCreate, so it must come up light with
        // the item checked.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(light(again));
        assertTrue(((NavigationView) again.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_theme).isChecked());
        // The other two activities read the same flag, so they must come up light too.
        assertTrue(light(Robolectric.setupActivity(Reg_Activity.class)));
        assertTrue(light(Robolectric.setupActivity(Size_Dialog.class)));

        // Now the item is checked, so the same tap stores false.
        open(again, R.id.nav_theme);
        assertFalse(again.getSharedPreferences("setting_pref", 0).getBoolean("checked_theme", true));
    }

    @Test
    public void theGreetingIsScheduledForNewYearAndPostedOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar newYear = Calendar.getInstance();
        newYear.set(newYear.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
        newYear.set(Calendar.MILLISECOND, 0);
        // Recomputes the target exactly as onCreate does, so the expected trigger time is the
        // start of the coming year to the millisecond.
        assertEquals(newYear.getTimeInMillis(), alarm.triggerAtTime);

        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sends the intent saved in the alarm's PendingIntent. The idle() call then lets the
        // receiver run before the notifications are counted.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        assertEquals(1, shadowOf(notifications).size());
        Notification greeting = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("С Новым Годом!!!", greeting.extras.getString(Notification.EXTRA_TITLE));

        notifications.cancelAll();
        // After the first greeting is cleared, a second delivery must post nothing.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        assertEquals(0, shadowOf(notifications).size());
    }
}
