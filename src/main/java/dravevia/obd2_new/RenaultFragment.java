/*
 * Looks up a typed fault code in the bundled renault text resource and shows the result in a card.
 * If nothing matches, it can fall back to the generic obd resource. onCreateView binds the views
 * and registers every click handler. The search handlers fill the shared fields tContents and
 * result, and the send, save and internet handlers then use result or the typed text. Each
 * resource is read whole and split into lines. A line matches when its text before the first " - "
 * equals the input, ignoring case.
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

public class RenaultFragment extends Fragment {
    /**
     * Holds the last matched line or the fallback message. The title, the shared text and the
     * saved entry are all cut from it, so a search must set it before send or save become visible.
     */
    String result = "";
    EditText et;
    TextView title, descr;
    CardView ll;
    /**
     * Whole text of the last resource read. Both search handlers overwrite it before parsing, so
     * if a read throws, the loop parses whatever the previous read left here.
     */
    String tContents = "";
    InputMethodManager imm;
    FrameLayout FL_color;
    final String LOG_TAG = "ads";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        final Button button = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);

        // The stored value is 0 when nothing is saved, which keeps the layout's size; 1 and 2
        // enlarge the description to 22sp and 26sp.
        final int selectedSize = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE).getInt("selected_size", 0);
        // This local hides the field but finds the same view, so the text the listeners set later
        // appears at the chosen size.
        final TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (selectedSize == 1) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selectedSize == 2) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        final Button save = (Button) rootView.findViewById(R.id.save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // скрываем клавиатуру при нажатии на кнопку
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                // Считываем данные из ресурсного текстового файла
                try {
                    // The internet button is hidden again at each new search; only a miss in the
                    // obd lookup shows it.
                    internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.renault);
                    // The buffer is sized from available() and filled by a single read call, and
                    // the bytes are then turned into one string.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
                // парсим результат

                for (String row : tContents.split("\n")) {
                    // Example: the row "P0100 - text" gives the code "P0100", which matches an
                    // input of "p0100" because both sides are lowercased. A row without the
                    // separator is compared as a whole.
                    String code = row.split(" - ")[0];
                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                        // Misses on earlier rows have already switched the views to the failure
                        // state, so this branch resets the obd button, send, save and colour
                        // before break ends the scan.
                        result = row;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    } else {
                        // This runs for every row that differs, and a later match overwrites it,
                        // so the message survives only when no row matches.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                        // setOnClickListener replaces any earlier listener, so registering on each
                        // miss still leaves one handler. It is attached only here, so the obd
                        // button does nothing until a search has missed.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Считываем данные из ресурсного текстового файла
                                try {
                                    // The generic obd text replaces the renault text in tContents;
                                    // the next main search reads renault again before parsing.
                                    InputStream is = getResources().openRawResource(R.raw.obd);
                                    int size = is.available();
                                    byte[] buffer = new byte[size];
                                    is.read(buffer);
                                    is.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }
                                // парсим результат

                                for (String row : tContents.split("\n")) {
                                    String code = row.split(" - ")[0];
                                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                        result = row;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    } else {
                                        // After a second miss only the web search is left, so the
                                        // obd button hides and the internet button appears; send
                                        // and save are still hidden from the first miss.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }
                                }
                                // The title gets the text before the first " - ": the code of a
                                // matched row, or the error_search text for a fallback message.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                // Bounces the result card for 700 ms and makes sure it is visible;
                                // the main search ends with the same steps.
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));

                                ll.setVisibility(View.VISIBLE);

                            }
                        });
                    }

                }
                // Runs after every main search, matched or not, so the card always shows the
                // current result.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));

                ll.setVisibility(View.VISIBLE);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send is visible only after a match, so the shared text is the matched line, a
                // blank line and the send_error string, offered through the system chooser.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result + "\n" + "\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the code of the matched line, not the field. Saving the same code
                // again overwrites the entry. SaveFragment lists these values.
                SharedPreferences sPref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String key = result.split(" - ")[0];
                // apply() commits the change in memory and writes it to disk in the background;
                // the stored value is the whole matched line.
                sPref.edit().putString(key, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + key + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();

            }
        });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The query is the typed code followed by the ren string. If startActivity fails,
                // for example because no app handles ACTION_VIEW, the failure is logged and shown.
                try {
                    // Uri.encode escapes spaces and symbols in the query, so they stay inside the
                    // q parameter after the '#'.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.ren));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
