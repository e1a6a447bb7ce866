package dravevia.obd2_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

/** Test helpers: a user's steps on the app's screens, reached from MainActivity's drawer. */
final class Ui {
    private Ui() {
    }

    /** Picks a drawer item, as a tap on it does. */
    static void open(MainActivity activity, int menuId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a code and presses search on the code screen shown. */
    static void search(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et)).setText(code);
        activity.findViewById(R.id.search).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The lines of a raw code list. */
    static String[] lines(Activity activity, int rawId) {
        InputStream in = activity.getResources().openRawResource(rawId);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n");
    }
}
