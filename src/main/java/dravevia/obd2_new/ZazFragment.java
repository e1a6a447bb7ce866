/*
 * Looks up a typed fault code in the bundled zaz raw text file and shows the matching line in a
 * card that bounces into view. Each line is expected to start with a code followed by " - ". A
 * miss colours the card and offers a second lookup in the obd raw file, and a miss there offers a
 * web search for the typed text plus the zaz string. The handlers share two fields: result feeds
 * the share and save buttons, and tContents holds whichever file was loaded last. Send and save
 * show on a match and hide on a miss in the zaz file.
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

public class ZazFragment extends Fragment {
    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    FrameLayout FL_color;
    InputMethodManager imm;
    /**
     * Text currently shown in the card: a matched file line, or the not-found message joined with
     * " - ". Because of that join, result.split(" - ")[0] always has a title to give. The share
     * and save handlers read it.
     */
    String result = "";
    /**
     * Contents of the file read most recently, written by both the main search and the obd
     * fallback. A failed read leaves the previous contents in place for the loop. Before any read
     * it is empty, which splits into one empty line that matches only an empty input.
     */
    String tContents = "";

    public ZazFragment() {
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
        // Stored size choice: 1 means 22sp, 2 means 26sp, and 0 or any other value keeps the
        // layout's size. The choice applies to the description only.
        SharedPreferences sizePrefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int savedItemSelected = sizePrefs.getInt("selected_size", 0);
        // Finds the same view as the descr field. The size is set through this local, and the
        // search handlers write through the field.
        TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (savedItemSelected == 1) {descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,22.0f);}
        if (savedItemSelected == 2) {descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,26.0f); }
        final Button save = (Button) rootView.findViewById(R.id.save);

        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Closes the soft keyboard that was opened for the code field.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // Any web-search button shown by an earlier miss is hidden before the new
                    // search starts.
                    internet.setVisibility(View.GONE);
                    Resources res = getResources();
                    InputStream in_s = res.openRawResource(R.raw.zaz);
                    // available() sets the buffer size, and one read fills it, turning the whole
                    // file into a single string.
                    byte[] b = new byte[in_s.available()];
                    in_s.read(b);
                    in_s.close();
                    tContents = new String(b);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();

                }

                // Compares the text before the first " - " on each line with the input, ignoring
                // case; for example, typing "a123" matches a line "A123 - text". Non-matching
                // lines keep resetting the not-found state until a match overrides it and breaks.
                // If nothing matches, the state from the last line stays.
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
                            // A new fallback listener is set on each non-matching line. The latest
                            // replaces the earlier ones, and every one of them does the same work.
                            bt_search_obd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Resources res_obd = getResources();
                                        // Loads the obd file into the shared tContents, so the
                                        // next main search reloads the zaz file.
                                        InputStream in_s_obd = res_obd.openRawResource(R.raw.obd);
                                        byte[] b_obd = new byte[in_s_obd.available()];
                                        in_s_obd.read(b_obd);
                                        in_s_obd.close();
                                        tContents = new String(b_obd);
                                    } catch (IOException e) {
                                        Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();

                                    }

                                    // Uses the same comparison as the main loop. A miss hides the
                                    // fallback button and shows the web search. Send and save stay
                                    // hidden, as the main miss left them.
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
                                            // The title is the code on a match, or the
                                            // error_search string on a miss.
                                            title.setText(result.split(" - ")[0]);
                                            descr.setText(result);
                                            // Every finished lookup, hit or miss, bounces the card
                                            // for 700 ms and makes it visible.
                                            YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                            ll.setVisibility(View.VISIBLE);

                                }
                            });
                        }

                  }

                                // Runs once after the loop, so the card shows whatever the loop
                                // left: the matched line, or the obd_search message.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the shown text plus the send_error string as plain text through the system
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
           // Writes to "SAVE_OBD", the same store VwFragment uses. The key is the code of the
           // matched line, and a second save with that code overwrites the first.
           SharedPreferences mSettings = getActivity().getSharedPreferences(
                        "SAVE_OBD", Context.MODE_PRIVATE);
                // Uses the same split as the title, so the saved key matches the code shown in the
                // card.
                String code = result.split(" - ")[0];
                mSettings.edit().putString(code, result).apply();
               // The confirmation puts the code between the error_search and save_tost strings.
               Toast.makeText(getActivity(), getString(R.string.error_search) + " " + code + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
               }
           });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The typed text and the zaz string are appended after "#", encoded.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.zaz));
                    // The encoded query keeps the typed text and the zaz string together as one
                    // value; the system picks an app to view the link.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    // Any failure to open the link, such as no app able to view it, is caught and
                    // reported in a toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

            }
        });
        return rootView;
    }
}
