/*
 * Looks up a diagnostic code typed into the text field in the raw resource uaz and shows the
 * matching line in a card. When no line matches, it offers a second lookup in the raw resource
 * obd, and if that also misses, a web search. All the work happens in click listeners set up in
 * onCreateView, which share two fields: result holds the line or message on show, and the share
 * and save buttons reuse it; tContents holds the text of whichever list was read last. Each list
 * is plain text with one entry per line, as code, " - ", description. Button visibility sets the
 * order: share and save appear only after a match, the generic lookup only after a miss, and the
 * web search only after both lookups miss.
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

public class UazFragment extends Fragment {
    EditText et;
    InputMethodManager imm;
    TextView title, descr;
    CardView ll;
    FrameLayout FL_color;
    /**
     * The share and save listeners read result as well as the search, so it must already hold a
     * matched line when they are shown; both lookups overwrite tContents.
     */
    String result = "", tContents = "";
    final String LOG_TAG = "ads";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);

        Button bt_search = (Button) rootView.findViewById(R.id.search);
        final Button bt_send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);

        // The text size is stored under selected_size in Size_SP: 1 gives 22sp, 2 gives 26sp, and
        // 0 (the default when nothing is stored) or any other value keeps the layout's size. Only
        // the description is resized, since main_text is found by the same id as descr.
        SharedPreferences settings = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selected_size = settings.getInt("selected_size", 0);
        TextView main_text = (TextView) rootView.findViewById(R.id.descr);
        if (selected_size == 1) main_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22); // средний
        if (selected_size == 2) main_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26); // большой

        final Button save = (Button) rootView.findViewById(R.id.save);

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard opened by the text field; hideSoftInputFromWindow needs
                // that field's window token.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);


                try {
                    // The web search button is hidden again at the start of every search, so it
                    // shows only after a fresh miss in both lists.
                    internet.setVisibility(View.GONE);
                    InputStream inputStream = getResources().openRawResource(R.raw.uaz);
                    // The buffer is sized from available() and filled by a single read call, then
                    // decoded with the platform default charset. On IOException the toast shows
                    // the exception text, and the loop below runs over whatever tContents held
                    // before.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

                // Linear scan: the input is compared with each line's code, ignoring case. For a
                // line "A1 - text", typing "a1" matches and result becomes the whole line. The
                // input is not trimmed, so surrounding spaces prevent a match.
                for (String line : tContents.split("\n")) {
                    // The code is the text before the first " - "; a line without that separator
                    // uses the whole line as its code.
                    final String code = line.split(" - ")[0];
                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        bt_send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        // A match colors the header with accent_1 and stops the scan, so the first
                        // matching line wins.
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    } else {
                        // Every non-matching line before a match rewrites result, the colors and
                        // the button states, and the match branch then overrides them. These
                        // values remain only after a full scan that finds no match.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        bt_send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // The listener is set again on each non-matching line; setOnClickListener
                        // replaces the previous one, so the button holds one handler. That handler
                        // reads the input when pressed, not when it was set.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Second lookup over the raw resource obd, with the same
                                    // reading and matching as the first. It replaces tContents, so
                                    // the next search reads the brand list again.
                                    InputStream inputStream = getResources().openRawResource(R.raw.obd);
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    inputStream.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }

                                for (String line : tContents.split("\n")) {
                                    final String code = line.split(" - ")[0];
                                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        bt_send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        // A match here also hides the web search button, which a
                                        // miss in this lookup would show.
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    } else {
                                        // On a miss the generic lookup button is hidden and the
                                        // web search button shown; send and save stay hidden since
                                        // the first miss.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }
                                }


                                // The title shows the part before the first " - ": the code for a
                                // match, or the error_search text for a miss. The description
                                // shows the whole string.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce)
                                        .duration(700)
                                        .playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }


                // Runs after the scan whether or not a match was found. The card is bounced for
                // 700 ms and made visible, so each search animates it again.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares result, then a blank line and the send_error text, as plain text through
                // a chooser titled send_title.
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

                SharedPreferences sPref;
                sPref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                // The key is the code of the matched line, not the input, and saving the same code
                // again overwrites it. SAVE_OBD is also written by the other brand fragments.
                final String code = result.split(" - ")[0];

                sPref.edit().putString(code, result).apply();

                // The toast names the saved code between the error_search and save_tost texts.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + code + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();

            }
        });

        internet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception, such as ActivityNotFoundException when no app can open the link,
                // is printed and shown as a toast instead of crashing.
                try {
                    // Builds a Google search for the input followed by the uaz string. Uri.encode
                    // escapes spaces and reserved characters, and the query sits in the part after
                    // "#".
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.uaz));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

}
