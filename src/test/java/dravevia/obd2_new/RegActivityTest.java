/*
 * Exercises Reg_Activity, reached the way a user reaches it, through the intent MainActivity
 * starts from the drawer. Its dialogs are read through ShadowDialog. Text fields are read as null
 * when hidden, so a region with fewer numbers shows up as null entries. The first-visit state
 * lives in preferences, so a second activity built in the same test sees the visit already
 * recorded.
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The regions screen: its list, search, phone dialog and pro dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    /** Opens Regions from the drawer, as a user does. */
    private static Reg_Activity openRegions() {
        // Robolectric records started activities but does not launch them, so the activity is
        // built here from the recorded intent.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        open(activity, R.id.nav_regions);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Reg_Activity.class, started).setup().get();
    }

    private static ListView list(Reg_Activity regions) {
        return regions.findViewById(R.id.listview);
    }

    /**
     * Passes the row as both position and id with no row view, then returns whichever dialog was
     * shown most recently.
     */
    private static Dialog tap(Reg_Activity regions, int row) {
        ListView list = list(regions);
        list.performItemClick(null, row, row);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void theFirstVisitShowsTheProDialogOnceAndATapShowsTheRegionsNumbers() {
        Reg_Activity regions = openRegions();
        // On the first visit the pro dialog is showing, and the activity also starts Reg_Activity
        // once more.
        assertEquals(regions.getString(R.string.pro_title), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals(Reg_Activity.class.getName(), shadowOf(regions).getNextStartedActivity().getComponent().getClassName());
        assertEquals(177, list(regions).getAdapter().getCount());
        // Each row is a map, and its num entry holds the region number as text with a leading
        // zero.
        assertEquals("02", ((Map<?, ?>) list(regions).getAdapter().getItem(1)).get("num"));

        // The first-visit state was stored by the activity above, so this second instance starts
        // nothing.
        Reg_Activity again = Robolectric.setupActivity(Reg_Activity.class);
        assertNull(shadowOf(again).getNextStartedActivity());

        Dialog phones = tap(again, 1);
        assertEquals("+7 (347) 235-51-11", text(phones, R.id.tel1));
        assertEquals("+7 (347) 233-04-62", text(phones, R.id.tel2));
        assertEquals("+7 (347) 233-27-31", text(phones, R.id.tel3));
        assertEquals("+7 (347) 279-32-92", text(phones, R.id.doverie));
        phones = tap(again, 0);
        assertEquals("+7 (877) 253-90-02", text(phones, R.id.tel1));
        // A region with a single number leaves the other two fields hidden, and they read as null.
        assertNull(text(phones, R.id.tel2));
        assertNull(text(phones, R.id.tel3));
    }

    @Test
    public void whilePrewAdsIsSetATapShowsOnlyPro() {
        Reg_Activity regions = openRegions();
        // While prew_ads is true in the START preferences, a tap shows only the pro-only dialog.
        // That dialog has no tel1 view, so findViewById returns null.
        regions.getSharedPreferences(Reg_Activity.START, 0).edit().putBoolean("prew_ads", true).commit();
        Dialog dialog = tap(regions, 1);
        assertEquals(regions.getString(R.string.only_pro_title), text(dialog, android.R.id.message));
        assertNull(dialog.findViewById(R.id.tel1));
    }

    @Test
    public void theSearchShowsTheRowsHoldingTheTextAndATapTheTappedRegion() {
        Reg_Activity regions = openRegions();
        regions.findViewById(R.id.fab).performClick();
        assertTrue(shown(regions, R.id.llsearch));
        EditText field = regions.findViewById(R.id.txtsearch);
        field.setText("аб");
        int narrow = list(regions).getAdapter().getCount();
        field.setText("а");
        int rows = 0;
        for (String item : regions.getResources().getStringArray(R.array.countries)) {
            if (item.toLowerCase().contains("а")) rows++;
        }
        assertEquals(rows, list(regions).getAdapter().getCount());
        // Asserts that the longer query really narrowed the list, so the count check above does
        // not pass on an unfiltered list.
        assertTrue(narrow < rows);

        field.setText("Татарстан");
        assertEquals(2, list(regions).getAdapter().getCount());
        // Row 0 here is row 0 of the filtered list, so the dialog must describe the tapped region,
        // not the first row of the full list.
        assertEquals("+7 (843) 533-38-88", text(tap(regions, 0), R.id.tel1));

        ((ViewGroup) regions.findViewById(R.id.llsearch)).getChildAt(1).performClick();
        assertFalse(shown(regions, R.id.llsearch));
    }
}
