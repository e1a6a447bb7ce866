/*
 * Searches the ssang raw file for a line whose code, meaning the text before the first " - ",
 * equals the typed text in any letter case, then shows it in a bouncing card. When nothing
 * matches, a second button runs the same search over the obd raw file. If that also fails, a third
 * button opens a web search. The share and save buttons both work from the result field, which
 * always holds what the card last displayed.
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

public class SsangFragment extends Fragment {
    /**
     * Whole matched line after a hit, or a not-found text after a miss. Both lookups write it, and
     * the share and save listeners read it.
     */
    String result = "";
    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    FrameLayout FL_color;
    /**
     * Text of the raw file read most recently. Each lookup reloads its own file into it before
     * splitting.
     */
    String tContents = "";
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    public SsangFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        final Button bt_search = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet= (Button) rootView.findViewById(R.id.internet);
        // A stored index of 1 enlarges the description to 22sp and 2 to 26sp. 0 is also the
        // default when the key is absent; it and any other value leave the layout size unchanged.
        SharedPreferences sizePrefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedIndex = sizePrefs.getInt("selected_size", 0);
        TextView description = (TextView) rootView.findViewById(R.id.descr);
        if (selectedIndex == 1) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);}
        if (selectedIndex == 2) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);}

        final Button save = (Button) rootView.findViewById(R.id.save);

        // First lookup, over the ssang file. Comparison is on lowercased strings, so "x1" and "X1"
        // match.
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);// скрываем клавиатуру

                // The web-search button is hidden first so that it shows only after both stages
                // miss. On an IOException the old tContents stays in place, which is empty before
                // any successful read.
                try {internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.ssang);
                    // One read() call into a buffer sized by available(). The bytes are decoded
                    // with the platform default charset.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    tContents = new String(buffer);}
                catch (IOException ex){Toast.makeText(getActivity(), ""+ex, Toast.LENGTH_LONG).show();
                }

                // Example: the line "X1 - text" with input "x1" splits to code "X1"; it matches,
                // result becomes "X1 - text", and the loop ends. A line without " - " is compared
                // as a whole. Empty contents split into one empty item.
                String[] items = tContents.split("\n");
                for (String item : items) {
                    result = item.split(" - ")[0];
                    // Every mismatch overwrites result with the not-found text and rewires the obd
                    // button. Only a later match undoes this, so after a full miss the not-found
                    // text is what the card shows.
                    if (!et.getText().toString().toLowerCase().equals(result.toLowerCase())) {
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // Second stage, registered again on each miss. It reads et when tapped,
                        // not when registered.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {InputStream is = getResources().openRawResource(R.raw.obd);
                                    byte[] buffer = new byte[is.available()];
                                    is.read(buffer);
                                    is.close();
                                    tContents = new String(buffer);
                                }
                                catch (IOException ex){Toast.makeText(getActivity(), ""+ex, Toast.LENGTH_LONG).show();
                                }
                                // Same rule as the first stage. If every line misses, result ends
                                // as the obd_not text and the web-search button is visible, while
                                // send and save remain hidden.
                                String[] items = tContents.split("\n");
                                for (String item : items) {
                                    result = item.split(" - ")[0];
                                    if (!et.getText().toString().toLowerCase().equals(result.toLowerCase())) {
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    } else {
                                        result = item;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;}
                                }
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }});
                    } else {
                        // Breaking at the first hit means a duplicate code further down the file
                        // is never reached.
                        result = item;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;}
                }
                // Reached after a hit or a full miss. For a hit the title is the code; for a miss
                // it is the error_search text before " - ".
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);}
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares result, an empty line and the send_error text through the chooser as
                // plain text. The lookups show this button only on a hit.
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
                // SAVE_OBD is the same file used by the other brand screens. Keys are the codes of
                // the matched lines, so repeating a code replaces its entry on any of those
                // screens.
                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String text = result.split(" - ")[0];
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(text, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " +text + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The typed text and the ssang string pass through Uri.encode, so spaces and
                    // symbols are escaped in the query. Failures such as no app to handle the link
                    // are reported in a toast.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.ssang));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }}
