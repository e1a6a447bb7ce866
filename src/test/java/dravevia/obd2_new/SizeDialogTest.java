/*
 * Checks that Size_Dialog stores the picked size and that screens opened afterwards use it for
 * their main text. Sizes are read in sp, the pixel size divided by the scaled density, and
 * compared against fixed values with a small tolerance. The dialog and the main activity share
 * preferences within a test, so a pick takes effect on the next screen the drawer opens.
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text size dialog and the sizes the screens then show. */
@RunWith(RobolectricTestRunner.class)
public class SizeDialogTest {

    private static float sp(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Each pick builds its own dialog, clicks the button and requires that the click also closes
     * the dialog.
     */
    private static void pick(int buttonId) {
        Size_Dialog dialog = Robolectric.setupActivity(Size_Dialog.class);
        dialog.findViewById(buttonId).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theDrawerOpensTheDialogAndItsChoiceSizesTheScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        open(activity, R.id.nav_size);
        assertEquals(Size_Dialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pick(R.id.bolshoi);
        // The bolshoi button stores 1 under selected_size.
        assertEquals(1, activity.getSharedPreferences("Size_SP", 0).getInt("selected_size", 0));
        open(activity, R.id.nav_toyota);
        assertEquals(22f, sp(activity, R.id.descr), 0.01f);
        // Seeds one saved entry so the Saved screen shows save_tv instead of its empty state.
        activity.getSharedPreferences("SAVE_OBD", 0).edit().putString("P0300", "P0300 - x").commit();
        open(activity, R.id.nav_save);
        assertEquals(22f, sp(activity, R.id.save_tv), 0.01f);

        pick(R.id.ochen_bolshoi);
        open(activity, R.id.nav_obdii);
        // The bigger choice gives 26 sp, on both the generic and the Saved screen, once they are
        // opened again.
        assertEquals(26f, sp(activity, R.id.descr), 0.01f);
        open(activity, R.id.nav_save);
        assertEquals(26f, sp(activity, R.id.save_tv), 0.01f);
    }
}
