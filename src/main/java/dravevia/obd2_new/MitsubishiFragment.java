/*
 * Looks up a fault code typed by the user in a bundled Mitsubishi code list and shows the matching
 * line on a card. If nothing matches, a second lookup in the generic OBD-II list is offered. Each
 * list is a raw text resource read whole into tContents and scanned line by line, comparing the
 * typed text case-insensitively with the part before the first " - ". The result field carries the
 * shown line or a not-found message from the search listeners to the share and save buttons, which
 * are made visible only after a match. When both lookups fail, the internet button opens a web
 * search for the typed text instead.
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
 * Builds its whole view and all click handlers in onCreateView; the fields hold views and the
 * state those handlers share.
 */
public class MitsubishiFragment extends Fragment {


    EditText et;
    TextView title;
    TextView descr;
    FrameLayout FL_color;
    /**
     * The last shown line or not-found message; it starts empty, and each search rewrites it
     * before the share and save buttons read it.
     */
    String result = "";
    /**
     * Text of the last list read. Each lookup overwrites it, so after the fallback it holds the
     * generic list until the next search reads the Mitsubishi list again. If a read throws, the
     * previous contents stay and are scanned instead.
     */
    String tContents = "";
    InputMethodManager imm;
    /**
     * The result card, shown with a bounce after each search.
     */
    CardView ll;
    final String LOG_TAG = "ads";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);


        Button search = (Button) rootView.findViewById(R.id.search);
        final Button Send_error = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);
        // Text size setting: 1 selects 22sp and 2 selects 26sp for the description. 0, the default
        // when nothing is stored, or any other value keeps the layout's size.
        SharedPreferences pref = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selected_size = pref.getInt("selected_size", 0);

        // This local shadows the descr field; both hold the view with id descr, and the handlers
        // below use this local.
        final TextView descr = (TextView) rootView.findViewById(R.id.descr);

        if (selected_size == 1) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        if (selected_size == 2) {

            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }

        final Button save = (Button) rootView.findViewById(R.id.save);


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // The internet button is hidden at the start of every search; only a failed
                    // fallback shows it again.
                    internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.mitsubishi);
                    // available() sizes the buffer and a single read() fills it; the bytes are
                    // decoded with the platform default charset.
                    byte[] b = new byte[is.available()];

                    is.read(b);
                    is.close();
                    tContents = new String(b);

                } catch (IOException e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }


                // Lines are split on "\n" alone; split drops trailing empty strings, so a final
                // newline adds no empty line.
                String[] lines = tContents.split("\n");


                for (String s : lines) {

                    // The key is the text before the first " - ", and a line without that
                    // separator is compared whole. Example: for the line "ABC - text", typing
                    // "abc" or "ABC" matches, and result becomes the entire line.
                    String[] parts = s.split(" - ");
                    String key = parts[0];

                    // Both sides are lowercased and then compared exactly, so extra spaces around
                    // the input prevent a match.
                    if (et.getText().toString().toLowerCase().equals(key.toLowerCase()))

                    {
                        // The first match wins; break stops the loop, so later lines with the same
                        // code are never reached.
                        result = s;
                        bt_search_obd.setVisibility(View.GONE);
                        Send_error.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    } else {

                        // Each non-matching line sets the not-found state, and later lines
                        // overwrite it, so it survives only when no line matched.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                        // The fallback button appears while share and save are hidden. Its
                        // listener is attached again for each non-matching line; every copy does
                        // the same, and the last one stays.
                        bt_search_obd.setVisibility(View.VISIBLE);
                        Send_error.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                        // Falls back to searching the generic OBD-II code list
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // The fallback reads the generic list into the same tContents
                                    // and scans it with the same key rule, using the input text as
                                    // it is at the time of this click.
                                    InputStream is = getResources().openRawResource(R.raw.obd);
                                    byte[] b = new byte[is.available()];

                                    is.read(b);
                                    is.close();
                                    tContents = new String(b);

                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }


                                String[] lines = tContents.split("\n");


                                for (String s2 : lines) {

                                    String[] parts = s2.split(" - ");
                                    String key = parts[0];

                                    if (et.getText().toString().toLowerCase().equals(key.toLowerCase()))

                                    {
                                        // A match here hides the internet button again and shows
                                        // share and save for the generic line.
                                        result = s2;
                                        bt_search_obd.setVisibility(View.GONE);
                                        Send_error.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    } else {

                                        // Not found in either list: the fallback button goes away
                                        // and the internet button appears. Share and save stay
                                        // hidden from the first search.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);

                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }

                                }
                                // For a not-found message, parts[0] is the error_search text, so
                                // the title shows that prefix and the description shows the full
                                // message.
                                String[] parts = result.split(" - ");

                                title.setText(parts[0]);
                                descr.setText(result);


                                // A 700 ms bounce plays on the card before it is made visible.
                                // After the first search the card is already visible and only
                                // bounces again.
                                YoYo.with(Techniques.Bounce)
                                        .duration(700)
                                        .playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);


                            }

                        });
                        continue;

                    }

                }

                // This is the same display step as in the fallback: the title takes the code or
                // error prefix, and the description takes the whole result.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);

                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));

                ll.setVisibility(View.VISIBLE);


            }
        });

        Send_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current result, a blank line and the send_error text as plain text
                // through the system chooser.
                ShareCompat.IntentBuilder
                        .from(getActivity())
                        .setText(result + "\n" + "\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String search_obd_key = result.split(" - ")[0];


                // The key is the code of the matched line, not the typed text, which may have been
                // edited since the search. Saving the same code again overwrites it, and apply()
                // writes in the background.
                pref.edit().putString(search_obd_key, result).apply();
                // The confirmation toast joins the error_search text, the code and save_tost with
                // spaces.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + search_obd_key + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();


            }

        });


        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode escapes the typed text and the mits suffix, joined by a space, so
                    // spaces and symbols stay inside the q value. It uses the field's current
                    // text, which can differ from the searched code.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.mits));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

            }

        });


        return rootView;
    }

}
