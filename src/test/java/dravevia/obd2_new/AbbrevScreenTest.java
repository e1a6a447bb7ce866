/*
 * Checks that the abbreviations list shows every entry of R.array.abbreviat, that typing in the
 * search bar filters it, and that clearing the text restores it. rows() reads what the list
 * adapter holds, while containing() derives the expected rows straight from the resource array, so
 * the two strings match only if each array item reads as its num and name joined by " - ".
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The abbreviations screen and its search bar. */
@RunWith(RobolectricTestRunner.class)
public class AbbrevScreenTest {
    /**
     * A fresh activity per test, since JUnit builds a new instance of the class for every test
     * method.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /** The rows the list shows, as "num - name". */
    private String rows() {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            rows.append(row.get("num")).append(" - ").append(row.get("name")).append('\n');
        }
        return rows.toString();
    }

    /**
     * The search text is compared as given against the lowercased item, so the callers pass
     * lowercase queries.
     */
    private String containing(String text) {
        StringBuilder rows = new StringBuilder();
        for (String item : activity.getResources().getStringArray(R.array.abbreviat)) {
            if (item.toLowerCase().contains(text)) rows.append(item).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void listsTheAbbreviationsAndItsSearchNarrowsAndWidensThem() {
        open(activity, R.id.nav_abbrev);
        // The empty string is contained in every item, so this expects the whole, unfiltered list.
        assertEquals(containing(""), rows());
        assertFalse(shown(activity, R.id.llsearch));

        activity.findViewById(R.id.fab).performClick();
        assertTrue(shown(activity, R.id.llsearch));
        EditText field = activity.findViewById(R.id.txtsearch);
        field.setText("ab");
        assertEquals(containing("ab"), rows());
        field.setText("a");
        assertEquals(containing("a"), rows());
        // Guards the narrowing step: if "ab" and "a" matched the same rows, the two checks above
        // could not tell a filtered list from a stale one.
        assertNotEquals(containing("ab"), containing("a"));

        activity.findViewById(R.id.closeET).performClick();
        assertFalse(shown(activity, R.id.llsearch));
        // The text is cleared after the bar closes to confirm that an empty query shows the full
        // list again.
        field.setText("");
        assertEquals(containing(""), rows());
    }
}
