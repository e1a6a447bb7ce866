/*
 * Looks up the typed text among the lines of the ssang_diz raw file, reading each line's code as
 * the text before the first " - ", and shows the match in a bouncing card. When nothing matches, a
 * second button repeats the lookup in the obd raw file. If that also misses, a third button opens
 * a web search. The result field passes the line the card currently shows to the share and save
 * buttons, so they act only on that line.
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

public class SsangDizFragment extends Fragment {
    /**
     * Set by both lookups: the whole matched line on a hit, or a not-found text on a miss. The
     * share and save listeners read it.
     */
    String result = "";
    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    FrameLayout FL_color;
    /**
     * Holds the text of whichever raw file was read last. Both lookups overwrite it, so each one
     * reloads its own file before scanning.
     */
    String tContents = "";
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    public SsangDizFragment() {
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
        // Index 1 sets the description to 22sp and index 2 to 26sp. Index 0 is also the default
        // when nothing is stored; it and any other value keep the layout's size.
        SharedPreferences sizePrefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedIndex = sizePrefs.getInt("selected_size", 0);
        TextView description = (TextView) rootView.findViewById(R.id.descr);
        if (selectedIndex == 1) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);}
        if (selectedIndex == 2) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);}

        final Button save = (Button) rootView.findViewById(R.id.save);

        // First stage: scans ssang_diz line by line and stops at the first line whose code equals
        // the typed text, ignoring case.
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);// скрываем клавиатуру

                // Hiding the web-search button here means it reappears only when this lookup and
                // then the obd lookup both miss. If an IOException occurs, tContents keeps the
                // text loaded earlier, which is empty at first.
                try {internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.ssang_diz);
                    // The buffer is sized from available() and filled by a single read() call. new
                    // String decodes it with the platform default charset.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    tContents = new String(buffer);}
                catch (IOException ex){Toast.makeText(getActivity(), ""+ex, Toast.LENGTH_LONG).show();
                }

                // Example: for the line "X1 - text" and the input "x1", both sides lowercase to
                // "x1", so result becomes the whole line and the loop breaks. Empty contents still
                // give one empty item, and that item matches only an empty input.
                String[] items = tContents.split("\n");
                for (String item : items) {
                    result = item.split(" - ")[0];
                    // Each non-matching line rewrites result with the not-found text and shows the
                    // obd button again. After a full miss the card shows that text, and its part
                    // before " - " becomes the title.
                    if (!et.getText().toString().toLowerCase().equals(result.toLowerCase())) {
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // This listener is registered again on every miss. It uses whatever is in
                        // et at the time of the tap.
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
                                // Same matching rule as the first stage. On a full miss, result
                                // holds the obd_not text and the web-search button is shown, while
                                // send and save stay hidden from the first stage.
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
                        // The scan stops at the first match, so a later line with the same code is
                        // never shown.
                        result = item;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;}
                }
                // Runs whether the loop broke or not. For a hit the title is the code; for a miss
                // it is the error_search text.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);}
        });
        // Shares result, a blank line and the send_error text as plain text through the chooser.
        // The lookups make this button visible only on a hit.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Entries are keyed by the code of the matched line. Saving the same code again
                // overwrites the earlier entry.
                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String text = result.split(" - ")[0];
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(text, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " +text + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        // Uri.encode escapes the typed text plus the ssang_diz string so that spaces and symbols
        // survive in the query. Any exception, for example when no app can open the link, is shown
        // in a toast.
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.ssang_diz));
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
