/*
 * Saves one result from the generic screen and one from the VAZ screen, then checks that the Saved
 * screen lists both and that its button empties the "SAVE_OBD" store. The empty case shows the
 * no_error text in place of the card.
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Saved screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void listsWhatTwoScreensSavedAndItsButtonErasesAll() {
        search(activity, "P0420");
        activity.findViewById(R.id.save).performClick();
        // The expected text is taken from the screen at save time, so the check does not depend on
        // the list contents.
        String generic = text(activity, R.id.descr);
        open(activity, R.id.nav_vaz);
        search(activity, "P1102");
        activity.findViewById(R.id.save).performClick();
        String vaz = text(activity, R.id.descr);

        open(activity, R.id.nav_save);
        assertTrue(shown(activity, R.id.cv));
        assertFalse(shown(activity, R.id.no_error));
        assertTrue(text(activity, R.id.save_tv).contains(generic));
        assertTrue(text(activity, R.id.save_tv).contains(vaz));

        activity.findViewById(R.id.fab).performClick();
        // Two seconds of main-looper time lets the 1024 ms shrink-and-fade animation and any
        // delayed steps that follow it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getSharedPreferences("SAVE_OBD", 0).getAll().isEmpty());
        assertTrue(shown(activity, R.id.no_error));
        // The card stays visible but fully transparent after the explode animation, so the check
        // reads its alpha rather than its visibility.
        assertEquals(0f, activity.findViewById(R.id.cv).getAlpha(), 0f);
    }

    @Test
    public void withNothingSavedShowsTheNoErrorText() {
        open(activity, R.id.nav_save);
        assertTrue(shown(activity, R.id.no_error));
        assertFalse(shown(activity, R.id.cv));
    }
}
