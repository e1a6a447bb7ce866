/*
 * Matches the typed text against the codes in the subaru raw file, where a code is the part of a
 * line before the first " - ", ignoring case, and shows the result in a bouncing card. When there
 * is no match, a second button searches the obd raw file the same way. If that also has no match,
 * a third button starts a web search. The result field carries the shown line to the share and
 * save buttons.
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

public class SubaruFragment extends Fragment {
    /**
     * After a lookup this holds the matched line or the not-found text. The share and save
     * listeners use it.
     */
    String result = "";
    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    FrameLayout FL_color;
    /**
     * Contents of the last raw file read. The search button and the obd button each reload their
     * own file into it.
     */
    String tContents = "";
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    public SubaruFragment() {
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
        // Index 1 gives the description 22sp and index 2 gives 26sp. 0, which is also the default
        // for an absent key, and any other value keep the layout size.
        SharedPreferences sizePrefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedIndex = sizePrefs.getInt("selected_size", 0);
        TextView description = (TextView) rootView.findViewById(R.id.descr);
        if (selectedIndex == 1) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);}
        if (selectedIndex == 2) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);}

        final Button save = (Button) rootView.findViewById(R.id.save);

        // First lookup, over the subaru file. The typed text and each code are lowercased before
        // comparing.
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);// скрываем клавиатуру

                // Hidden here, the web-search button returns only if this search and then the obd
                // search both miss. After an IOException, tContents still holds any earlier text,
                // or empty text before the first read.
                try {internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.subaru);
                    // The buffer is sized from available() and filled with one read() call. The
                    // platform default charset decodes it.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    tContents = new String(buffer);}
                catch (IOException ex){Toast.makeText(getActivity(), ""+ex, Toast.LENGTH_LONG).show();
                }

                // Example: with the line "X1 - text" and the input "x1", the code "X1" matches, so
                // result becomes "X1 - text" and the loop breaks. A line lacking " - " is compared
                // whole. Empty contents still produce one empty item.
                String[] items = tContents.split("\n");
                for (String item : items) {
                    result = item.split(" - ")[0];
                    // A mismatch sets result to the not-found text and reattaches the obd
                    // listener. A later hit reverses this; otherwise the not-found text stays in
                    // result.
                    if (!et.getText().toString().toLowerCase().equals(result.toLowerCase())) {
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // Attached again on each mismatching line. When tapped, it takes whatever
                        // et holds at that moment.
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
                                // Uses the same rule as the first stage. A complete miss leaves
                                // the obd_not text in result and the web-search button showing,
                                // while send and save stay hidden.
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
                        // The first matching line wins; the break skips any later line with the
                        // same code.
                        result = item;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;}
                }
                // For a hit the title is the code; for a miss it is the error_search text that
                // precedes " - ".
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);}
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends result, a blank line and the send_error text as plain text through the
                // chooser. The lookups show this button only on a hit.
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
                // Saved under the matched line's code in the shared SAVE_OBD file, so the same key
                // overwrites any earlier entry.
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
                    // Uri.encode escapes the typed text joined with the sub string for the query.
                    // Any exception, including when no app can open the link, becomes a toast.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.sub));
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
