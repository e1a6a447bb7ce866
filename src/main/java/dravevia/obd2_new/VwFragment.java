/*
 * Looks up a typed fault code in the bundled vag raw text file and shows the matching line in a
 * card that bounces into view. Each line is expected to start with a code followed by " - ". A
 * miss colours the card and offers a second lookup in the obd raw file, and a miss there offers a
 * web search for the typed text. The click handlers share state through fields: result holds the
 * text last shown, which share and save read, and tContents holds whichever file was read last.
 * Send and save are shown on a match and hidden on a miss in the vag file.
 */
package dravevia.obd2_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class VwFragment extends Fragment {

    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    FrameLayout FL_color;
    InputMethodManager imm;
    /**
     * Text last put in the card. It is either a matched file line or the not-found message joined
     * with " - ", so splitting on " - " always gives a title part. The send and save handlers read
     * it.
     */
    String result = "";
    /**
     * Text of the raw file read last. The main search and the obd fallback both overwrite it, so
     * if a read fails the loop scans whatever was loaded before. Before any read it is empty, and
     * "".split("\n") gives one empty line, which matches only an empty input.
     */
    String tContents = "";


    public VwFragment() {
    }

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
        final Button bt_search = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);
        // Stored size choice: 1 sets the description to 22sp, 2 sets it to 26sp, and 0 or any
        // other value keeps the layout's size. The title is never resized.
        SharedPreferences sizePrefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int savedItemSelected = sizePrefs.getInt("selected_size", 0);
        // Finds the same view as the descr field. The size setting is applied through this local,
        // and the search handlers write through the field.
        TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (savedItemSelected == 1) {descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,22.0f);}
        if (savedItemSelected == 2) {descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,26.0f); }
        final Button save = (Button) rootView.findViewById(R.id.save);

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // The web-search button left over from an earlier miss is hidden at the start
                    // of every new search.
                    internet.setVisibility(View.GONE);
                    Resources res = getResources();
                    InputStream in_s = res.openRawResource(R.raw.vag);
                    // The buffer is sized from available() and filled by a single read, so the
                    // file becomes one string that is split into lines below.
                    byte[] b = new byte[in_s.available()];
                    in_s.read(b);
                    in_s.close();
                    tContents = new String(b);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();

                }

                // Compares the part of each line before the first " - " with the typed text,
                // ignoring case, so typing "p0300" matches a line like "P0300 - text". Every line
                // that does not match runs the else branch and sets the not-found state again. A
                // match overrides that state and breaks out; with no match, the state from the
                // last line stays.
                for(String line:tContents.split("\n")) {
                    String code = line.split(" - ")[0];
                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                            result = line;
                            bt_search_obd.setVisibility(View.GONE);
                            send.setVisibility(View.VISIBLE);
                            save.setVisibility(View.VISIBLE);
                            FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                        } else {
                            result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            bt_search_obd.setVisibility(View.VISIBLE);
                            send.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);
                            // The fallback listener is registered again on every line that does
                            // not match. Each registration replaces the one before, and all of
                            // them do the same work.
                            bt_search_obd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Resources res_obd = getResources();
                                        // Loads the obd file into the shared tContents, so the
                                        // next main search has to read the vag file again.
                                        InputStream in_s_obd = res_obd.openRawResource(R.raw.obd);
                                        byte[] b_obd = new byte[in_s_obd.available()];
                                        in_s_obd.read(b_obd);
                                        in_s_obd.close();
                                        tContents = new String(b_obd);
                                    } catch (IOException e) {
                                        Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();

                                    }

                                    // Uses the same comparison as the main loop. A miss here hides
                                    // the fallback button and shows the web search. It leaves send
                                    // and save hidden, as the main miss left them.
                                    for (String line_obd : tContents.split("\n")) {
                                        String code = line_obd.split(" - ")[0];
                                        if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                            result = line_obd;
                                            bt_search_obd.setVisibility(View.GONE);
                                            send.setVisibility(View.VISIBLE);
                                            save.setVisibility(View.VISIBLE);
                                            internet.setVisibility(View.GONE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                            break;
                                        } else {
                                            result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                            bt_search_obd.setVisibility(View.GONE);
                                            internet.setVisibility(View.VISIBLE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        }
                                    }
                                            // The title is the text before the first " - ": the
                                            // code on a match, or the error_search string on a
                                            // miss.
                                            title.setText(result.split(" - ")[0]);
                                            descr.setText(result);
                                            // Each finished lookup, hit or miss, bounces the card
                                            // for 700 ms and makes it visible.
                                            YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                            ll.setVisibility(View.VISIBLE);

                                }
                            });
                        }

                  }


                            // Runs once after the loop, so the card shows whichever result the
                            // loop left: the matched line, or the obd_search message.
                            title.setText(result.split(" - ")[0]);
                            descr.setText(result);
                            YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                            ll.setVisibility(View.VISIBLE);

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the shown line plus the send_error text as plain text through the system
                // chooser, which uses send_title as its heading.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries go to "SAVE_OBD", which ZazFragment also writes. The key is the code of
                // the matched line, and saving under the same code replaces the earlier value.
                SharedPreferences mSettings = getActivity().getSharedPreferences(
                        "SAVE_OBD", Context.MODE_PRIVATE);
                // Uses the same split as the title, so the key is the code shown in the card.
                String code = result.split(" - ")[0];
                mSettings.edit().putString(code, result).apply();
               // The confirmation puts the saved code between the error_search and save_tost
               // strings.
               Toast.makeText(getActivity(), getString(R.string.error_search) + " " + code + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
               }
           });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The typed text and the vw string go after "#", encoded.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.vw));
                    // Uri.encode has already escaped spaces and reserved characters, so the
                    // combined text stays one query value.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    // Any failure to open the link, such as no app able to view it, is caught and
                    // shown as a toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

            }
        });
        return rootView;
    }
}
