/*
 * Looks up a trouble code typed into the text field, first in the suzuki raw resource and then, on
 * request, in the generic obd resource, and shows the result in a card that bounces into view.
 * Each resource is read whole into tContents, split into lines of the form code - description, and
 * the part before the first " - " is compared with the input, ignoring case. The field result
 * holds the text last shown and is reused by the share and save buttons, so they act on whatever
 * the latest search left there. Buttons are shown or hidden so that only the actions fitting the
 * current outcome are visible.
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

public class SuzukiFragment extends Fragment{

    /**
     * result is the text shown in the card and reused by share and save; tContents holds the last
     * resource read, whichever of the two searches ran last.
     */
    String result = "", tContents = "";
    EditText et;
    InputMethodManager imm;
    TextView title, descr;
    CardView ll;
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

        Button b_search_et = (Button) rootView.findViewById(R.id.search);
        final Button bt_error = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button bt_search_internet = (Button) rootView.findViewById(R.id.internet);
        // The text size choice comes from the Size_SP preferences: 1 gives 22sp, 2 gives 26sp, and
        // 0 or any other value keeps the size set in the layout.
        SharedPreferences size_sp = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        final int selected = size_sp.getInt("selected_size", 0);
        TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (selected == 1){descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);}
        if (selected == 2){descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);}

        final Button save = (Button) rootView.findViewById(R.id.save);
        // The search button hides the keyboard, reads the suzuki resource and scans it line by
        // line for the entered code.
        b_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                InputStream inputStream;
                try {
                    // The internet button is hidden at the start of each search, and only a failed
                    // obd lookup shows it again.
                    bt_search_internet.setVisibility(View.GONE);
                    inputStream = getResources().openRawResource(R.raw.suzuki);
                    // The buffer is sized from available() and filled by a single read call, and
                    // the bytes are decoded with the platform default charset.
                    int size = inputStream.available();
                    final byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    // On a read error only the exception text is shown, and the scan below then
                    // works on tContents as an earlier read left it.
                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                }

                // The split is on newline only, and a line without " - " gives the whole line as
                // its code; for example the line "P0300 - text" yields code "P0300", which matches
                // the input "p0300" because both sides are lower-cased.
                String[] lines= tContents.split("\n");
                for(String line: lines) {
                    String[] data= line.split(" - ");
                    String code = data[0];

                    // Every line before a match resets the error state and attaches the obd
                    // listener again; a later matching line overwrites that state and breaks. The
                    // outcome therefore depends only on whether any line matches, and with no
                    // match result ends as the error_search and obd_search strings joined by " -
                    // ".
                    if(!et.getText().toString().toLowerCase().equals(code.toLowerCase())){
                        result = getString(R.string.error_search)+" - "+getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        bt_error.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // setOnClickListener replaces the previous listener, so attaching it once
                        // per non-matching line still leaves the button with a single handler.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputStream inputStream;
                                try {
                                    // Replaces tContents with the generic obd resource, so later
                                    // reads of tContents see obd data rather than suzuki data.
                                    inputStream = getResources().openRawResource(R.raw.obd);
                                    int size = inputStream.available();
                                    final byte[] buffer = new byte[size];
                                    inputStream.read(buffer);
                                    inputStream.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                                }

                                String[] lines= tContents.split("\n");
                                for(String line: lines) {
                                    String[] data= line.split(" - ");
                                    String code = data[0];
                                    // Same case-insensitive comparison as the first search. A
                                    // match shows the share and save buttons, hides the internet
                                    // button and stops; every line that does not match sets result
                                    // to the error_search and obd_not text and shows the internet
                                    // button, which stays visible if no later line matches.
                                    if(et.getText().toString().toLowerCase().equals(code.toLowerCase())){
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        bt_error.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        bt_search_internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }else {
                                        result = getString(R.string.error_search)+" - "+getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        bt_search_internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }
                                }
                                // title is the part of result before the first " - ", which is the
                                // code for a match and the error_search text for a miss.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                // The card bounces for 700 ms and is made visible after every obd
                                // lookup, whether it matched or not.
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    }else {
                        // A match stores the whole resource line and stops scanning, so if a code
                        // appears twice the first line wins.
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        bt_error.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                // As in the obd lookup, the title is the text before the first separator and the
                // description is the full result.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });
        // Sends the current result with the send_error text appended through the system chooser as
        // plain text; this button is hidden whenever a search misses.
        bt_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCompat.IntentBuilder
                        .from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are the code of the matched line, so saving the same code again overwrites
                // it. The save button is only visible after a match, so the value is a matched
                // line.
                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String code = result.split(" - ")[0];
                prefs.edit().putString(code, result).apply();
                Toast.makeText(getActivity(),
                        getString(R.string.error_search)
                                + " " + code
                                + " " + getString(R.string.save_tost) ,
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
        bt_search_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The query is the entered code plus the suz string. If no app can open the
                    // link, startActivity throws and the exception is printed and shown.
                    String query = et.getText().toString() + " " + getString(R.string.suz);
                    // The query is URL-encoded before it is placed after q= in the fragment of a
                    // google.ru search link, so spaces and symbols in the input reach the search
                    // intact.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(query);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
