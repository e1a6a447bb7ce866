/*
 * Drives the generic and brand code screens through the search field and its buttons, checking the
 * shown texts, which buttons are visible, and what each button starts or stores. Expected
 * descriptions come from the raw code lists themselves via obdLine and Ui.lines, so the assertions
 * follow the data files rather than fixed strings. A brand screen first searches its own list,
 * then offers the generic list through the obdii button, and only then the web search.
 */
package dravevia.obd2_new;

import static dravevia.obd2_new.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The code screens: generic and brand lookup, share, web search and save. */
@RunWith(RobolectricTestRunner.class)
public class CodeScreensTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * The description expected for a miss: the error_search string, " - ", then the
     * screen-specific message.
     */
    private String notFound(int textId) {
        return activity.getString(R.string.error_search) + " - " + activity.getString(textId);
    }

    private String obdLine(String code) {
        // A line matches only when the code is followed by " - ", so "P0300" cannot match a longer
        // code that starts with it. An absent code fails the test with the code as its message.
        for (String line : lines(activity, R.raw.obd)) if (line.startsWith(code + " - ")) return line;
        throw new AssertionError(code);
    }

    @Test
    public void genericLookupFindsACodeInAnyCaseAndOffersTheWebForAnUnknownOne() {
        // Lowercase input must still find the entry, and the title must show the code in upper
        // case.
        search(activity, "p0300");
        assertEquals("P0300", text(activity, R.id.title));
        assertEquals(obdLine("P0300"), text(activity, R.id.descr));
        assertTrue(shown(activity, R.id.Send_error) && shown(activity, R.id.save));
        assertFalse(shown(activity, R.id.internet));

        search(activity, "P9999");
        assertEquals(activity.getString(R.string.error_search), text(activity, R.id.title));
        assertEquals(notFound(R.string.obd_not), text(activity, R.id.descr));
        assertTrue(shown(activity, R.id.internet));
        // An unknown generic code offers only the web search: nothing to send or save, and no
        // further list to fall back to.
        assertFalse(shown(activity, R.id.Send_error) || shown(activity, R.id.save) || shown(activity, R.id.obdii));

        // Empty input is treated as an unknown code.
        search(activity, "");
        assertEquals(notFound(R.string.obd_not), text(activity, R.id.descr));
    }

    @Test
    public void everyBrandScreenFindsTheCodesOfItsOwnList() {
        // Each pair is a drawer item and the raw list that screen must search. Audi, Seat, Skoda
        // and VW all share the vag list.
        int[][] screens = {
                {R.id.nav_acura, R.raw.acura}, {R.id.nav_alfa, R.raw.alfa_romeo}, {R.id.nav_audi, R.raw.vag},
                {R.id.nav_bmw, R.raw.bmw}, {R.id.nav_chery, R.raw.chery}, {R.id.nav_chevrolet, R.raw.chevrolet},
                {R.id.nav_chrysler, R.raw.chrysler}, {R.id.nav_citroen, R.raw.citroen},
                {R.id.nav_daewoo, R.raw.daewoo}, {R.id.nav_dodge, R.raw.dodge}, {R.id.nav_fiat, R.raw.fiat},
                {R.id.nav_ford, R.raw.ford}, {R.id.nav_gaz, R.raw.gaz}, {R.id.nav_geely, R.raw.geely},
                {R.id.nav_greatwall, R.raw.greatwall}, {R.id.nav_honda, R.raw.honda},
                {R.id.nav_hyundai, R.raw.hyundai}, {R.id.nav_infiniti, R.raw.infiniti}, {R.id.nav_jeep, R.raw.jeep},
                {R.id.nav_kia, R.raw.kia}, {R.id.nav_land, R.raw.land_rover}, {R.id.nav_lifan, R.raw.lifan},
                {R.id.nav_mazda, R.raw.mazda}, {R.id.nav_mercedes, R.raw.mercedes},
                {R.id.nav_mitsubishi, R.raw.mitsubishi}, {R.id.nav_nissan, R.raw.nissan},
                {R.id.nav_renault, R.raw.renault}, {R.id.nav_saab, R.raw.saab}, {R.id.nav_seat, R.raw.vag},
                {R.id.nav_skoda, R.raw.vag}, {R.id.nav_ssang, R.raw.ssang}, {R.id.nav_ssangdiz, R.raw.ssang_diz},
                {R.id.nav_subaru, R.raw.subaru}, {R.id.nav_suzuki, R.raw.suzuki}, {R.id.nav_toyota, R.raw.toyota},
                {R.id.nav_uaz, R.raw.uaz}, {R.id.nav_vaz, R.raw.vaz}, {R.id.nav_volvo, R.raw.volvo},
                {R.id.nav_vw, R.raw.vag}, {R.id.nav_zaz, R.raw.zaz}};
        for (int[] screen : screens) {
            open(activity, screen[0]);
            String[] lines = lines(activity, screen[1]);
            // The last line is used so that each list is proven to be read to its end. Lowercasing
            // its code also checks the case-insensitive search on every screen.
            String last = lines[lines.length - 1];
            search(activity, last.split(" - ")[0].toLowerCase());
            // The message carries the screen title and the line, so a failure names the brand that
            // broke.
            assertEquals(activity.getTitle() + ": " + last, last, text(activity, R.id.descr));
            assertFalse(shown(activity, R.id.obdii));
        }
    }

    @Test
    public void aBrandScreenFallsBackToTheGenericListAndThenToTheWeb() {
        open(activity, R.id.nav_vaz);
        search(activity, "P0300");
        // A miss on a brand screen shows the obd_search message and offers the generic list, not
        // the web.
        assertEquals(notFound(R.string.obd_search), text(activity, R.id.descr));
        assertTrue(shown(activity, R.id.obdii));
        assertFalse(shown(activity, R.id.Send_error) || shown(activity, R.id.internet));

        // Tapping obdii repeats the same code against the generic list and then shows the normal
        // found state.
        activity.findViewById(R.id.obdii).performClick();
        assertEquals("P0300", text(activity, R.id.title));
        assertEquals(obdLine("P0300"), text(activity, R.id.descr));
        assertTrue(shown(activity, R.id.Send_error) && shown(activity, R.id.save));
        assertFalse(shown(activity, R.id.obdii));

        // A code missing from both lists ends at obd_not with the web button, and the obdii button
        // hides again.
        search(activity, "P9999");
        activity.findViewById(R.id.obdii).performClick();
        assertEquals(notFound(R.string.obd_not), text(activity, R.id.descr));
        assertTrue(shown(activity, R.id.internet));
        assertFalse(shown(activity, R.id.obdii));
    }

    @Test
    public void sendSharesTheResultThroughTheChooser() {
        search(activity, "P0420");
        activity.findViewById(R.id.Send_error).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the full result line, a blank line, then the send_error string.
        assertEquals(obdLine("P0420") + "\n\n" + activity.getString(R.string.send_error),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webSearchAsksForTheCodeAndTheBrand() {
        open(activity, R.id.nav_bmw);
        search(activity, "P9999");
        activity.findViewById(R.id.obdii).performClick();
        activity.findViewById(R.id.internet).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the URI fragment's tail is checked: the query must join the code and the brand,
        // here P9999 and BMW, with one space.
        assertTrue(view.getDataString(), view.getData().getFragment().endsWith("q=P9999 BMW"));
    }

    @Test
    public void saveStoresTheResultUnderItsCode() {
        search(activity, "p0171");
        activity.findViewById(R.id.save).performClick();
        // The key is the code in upper case even though it was typed in lower case, and the value
        // is the full result line.
        assertEquals(obdLine("P0171"), activity.getSharedPreferences("SAVE_OBD", 0).getString("P0171", null));
        assertEquals("Ошибка P0171 сохранена", ShadowToast.getTextOfLatestToast());
    }
}
