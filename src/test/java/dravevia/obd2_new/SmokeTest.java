package dravevia.obd2_new;

import static org.junit.Assert.*;

import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals(45, nav.getMenu().size());
        ((EditText) a.findViewById(R.id.et)).setText("p0300");
        ((Button) a.findViewById(R.id.search)).performClick();
        assertEquals("P0300", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
