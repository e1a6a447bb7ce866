/*
 * Finds a diagnostic code entered by the user in this fragment's raw text resource and presents
 * the matching line in an animated card. Every resource is split into lines, and each line into
 * fields at " - "; the first field is the code, compared with the input ignoring case. After a
 * miss, a second button searches the shared obd resource, and after a miss there, a web search
 * button appears. The shared fields result and tContents link the handlers, so sharing and saving,
 * which become visible only on a hit, use the row from the latest search.
 */
package dravevia.obd2_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.IOException;
import java.io.InputStream;

/**
 * The view set-up and every click handler live in onCreateView; the handlers exchange data only
 * through the fields below.
 */
public class BMWFragment extends Fragment {
    EditText et;
    InputMethodManager imm;
    /**
     * Either the matched line or a failure text made of two string resources joined by " - ", so
     * the title split always finds a first part.
     */
    String result = "";
    /**
     * Text of the last resource read; a failed read leaves the earlier text in place, and that
     * text is what the loop searches.
     */
    String tContents = "";
    TextView title, descr;
    CardView ll;
    FrameLayout FL_color;

    final String LOG_TAG = "ads";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        Button b = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Size_SP",
                Context.MODE_PRIVATE);
        // Size index from preferences: 0 or absent keeps the layout default, 1 means 22sp, 2 means
        // 26sp, applied to the description view only (tx and descr are one view).
        int selectedItem = sharedPreferences.getInt("selected_size", 0);
        TextView tx = (TextView) rootView.findViewById(R.id.descr);
        if (selectedItem == 1) {
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selectedItem == 2) {
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        final Button save = (Button) rootView.findViewById(R.id.save);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed via the input field's window token before the card
                // appears.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // Each new search first hides the web search button that a previous double
                    // miss may have shown.
                    internet.setVisibility(View.GONE);
                    InputStream stream = getResources().openRawResource(R.raw.bmw);
                    // available() decides the buffer size and one read fills it; new String uses
                    // the platform default charset.
                    int size = stream.available();
                    byte[] buffer = new byte[size];
                    stream.read(buffer);
                    stream.close();
                    tContents = new String(buffer);

                } catch (IOException e) {
                    // If reading fails, a toast shows the exception and the search continues over
                    // the old contents of tContents.
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
                String[] rows = tContents.split("\n");
                for (String s : rows) {
                    String[] codes = s.split(" - ");
                    // Comparison is on lower-cased text, so "p0420" matches a line beginning
                    // "P0420 - ". A line with no " - " is compared as a whole. Every miss rewrites
                    // the failure state, and only a match stops the loop.
                    if (!et.getText().toString().toLowerCase().equals(codes[0].toLowerCase())) {

                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                        // The fallback handler exists only after a first miss; it searches
                        // whatever is in the input field at the moment it is clicked.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    InputStream stream = getResources().openRawResource(R.raw.obd);
                                    int size = stream.available();
                                    byte[] buffer = new byte[size];
                                    stream.read(buffer);
                                    stream.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }
                                String[] rows = tContents.split("\n");
                                for (String s : rows) {

                                    String[] codes = s.split(" - ");
                                    if (!et.getText().toString().toLowerCase().equals(codes[0].toLowerCase())) {
                                        // On a second miss, send and save stay hidden from the
                                        // first miss, and the web search button is offered.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));


                                    } else {
                                        // The first line whose code matches is taken and the loop
                                        // ends, so duplicates further down are ignored.
                                        result = s;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }
                                }
                                String[] words = result.split(" - ");
                                title.setText(words[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        // On a hit the full line becomes result and the share and save buttons
                        // become available for it.
                        result = s;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }

                // The title takes the text before the first " - ": "P0420" for "P0420 - Catalyst",
                // or the error_search text on a miss.
                String[] words = result.split(" - ");
                title.setText(words[0]);
                descr.setText(result);


                // The card plays a 700 ms bounce after each search, hit or miss, then is made
                // visible.
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends result, a blank line and the send_error text as plain text via a chooser.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences obdSave = getActivity().getSharedPreferences("SAVE_OBD",
                        Context.MODE_PRIVATE);
                // The entry is keyed by the code of the matched line, not by the field, which may
                // have been edited since the search. Saving the same code again replaces it.
                String s = result.split(" - ")[0];
                obdSave.edit().putString(s, result).apply();
                // The confirmation toast repeats the code under which the row was stored.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + s + " " +
                        getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The search query joins the typed code and this fragment's brand string;
                    // Uri.encode escapes it so spaces and symbols stay inside the URL fragment.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().
                            toString() + " " + getString(R.string.bmv));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);

                } catch (Exception e) {
                    // If no app can open the link, the failure is logged and shown.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
