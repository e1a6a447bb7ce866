/*
 * Looks up a diagnostic code typed by the user, first in the raw jeep text file and then, on a
 * miss, in the raw obd file, and shows the found line or a not-found message in an animated card.
 * Each file line is read as "code - description", and a line matches when the text before its
 * first " - " equals the input, ignoring case. The fields result and tContents carry state between
 * the click listeners: the search and OBD listeners fill them, send shares result, and save stores
 * it in SAVE_OBD preferences. The buttons shown follow the outcome: a hit shows send and save, a
 * brand miss shows the OBD search button, and an OBD miss shows a web search button.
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

public class JeepFragment extends Fragment {
    EditText et;
    TextView title,descr;
    CardView ll;
    FrameLayout FL_color;
    /**
     * result holds the text last put in the card, either a whole matched line or error_search + "
     * - " + a message; tContents holds the last raw file read, and the OBD listener overwrites it
     * with the obd file.
     */
    String result = "",tContents = "";
    final String LOG_TAG = "ads";
    InputMethodManager imm;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text,
                container, false);

        et = (EditText)rootView.findViewById(R.id.et);
        title = (TextView)rootView.findViewById(R.id.title);
        descr = (TextView)rootView.findViewById(R.id.descr);
        ll = (CardView)rootView.findViewById(R.id.error);
        FL_color = (FrameLayout)rootView.findViewById(R.id.color);
        Button btn = (Button)rootView.findViewById(R.id.search);
        Button send = (Button)rootView.findViewById(R.id.Send_error);
        Button bt_search_obd = (Button)rootView.findViewById(R.id.obdii);
        Button internet = (Button)rootView.findViewById(R.id.internet);
        // selected_size picks the description font: 1 gives 22sp, 2 gives 26sp, and 0 (the default
        // when unset) or any other value keeps the layout's size.
        SharedPreferences sPref = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedSize = sPref.getInt("selected_size", 0);
        // This local shadows the field descr but finds the same view, so the listeners, which bind
        // to this local, change the same TextView.
        TextView descr = (TextView)rootView.findViewById(R.id.descr);
        if (selectedSize == 1)descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        if (selectedSize == 2)descr.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        Button save = (Button)rootView.findViewById(R.id.save);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input method manager is fetched on each click; hiding by et's window token
                // closes the keyboard opened for the input box.
                imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // The web search button is hidden at the start of every search, so one left
                    // visible by an earlier OBD miss does not stay on screen.
                    internet.setVisibility(View.GONE);
                    InputStream stream = getResources().openRawResource(R.raw.jeep);

                    // The whole file is read into one buffer sized by available() and decoded with
                    // the default charset. If reading throws, the exception text is toasted and
                    // the loop below runs over whatever tContents still holds from an earlier
                    // read.
                    int size = stream.available();
                    byte[] buffer = new byte[size];
                    stream.read(buffer);
                    stream.close();
                    tContents = new String(buffer);

                } catch (IOException e) {
                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                }
                // Lines are checked in file order and the first match wins through break. Each
                // non-matching line before it writes the not-found state, which the match then
                // overwrites; if nothing matches, the last line leaves that state. Example: input
                // "a1" against lines "B2 - x" then "A1 - y" sets not-found on the first line, then
                // result becomes "A1 - y" and send and save appear.
                for(String line: tContents.split("\n")) {
                    String[] data = line.split(" - ");
                    String code = data[0];
                    // Both sides are lowercased, so the input must equal the code apart from case;
                    // the input is not trimmed, so extra spaces make it miss.
                    if(!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                        result = getString(R.string.error_search)+" - "+getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // The listener is set again on each non-matching line; each call replaces
                        // the previous one and all behave the same.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View obd) {
                                // Reads the general obd file into the shared tContents and repeats
                                // the same case-insensitive scan.
                                try {
                                    InputStream stream = getResources().openRawResource(R.raw.obd);
                                    int size = stream.available();
                                    byte[] buffer = new byte[size];
                                    stream.read(buffer);
                                    stream.close();
                                    tContents = new String(buffer);

                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                                }
                                for(String line: tContents.split("\n")) {
                                    String[] data = line.split(" - ");
                                    String code = data[0];
                                    // The input is read again at click time, so an edit made after
                                    // the brand search is what gets looked up here.
                                    if(!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                        result = getString(R.string.error_search)+" - "+getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }
                                    else {
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }
                                }
                                // The title shows the text before the first " - " of result: the
                                // code on a hit, the error_search part on a miss.
                                String[] data = result.split(" - ");
                                title.setText(data[0]);
                                descr.setText(result);
                                // The card bounces for 700 ms and is then made visible; ll refers
                                // to the same R.id.error view.
                                YoYo.with(Techniques.Bounce)
                                        .duration(700)
                                        .playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    else {
                        // A hit keeps the whole line as result and colours FL_color with accent_1,
                        // where misses use colorAccent.
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                String[] data = result.split(" - ");
                title.setText(data[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });
        // Shares result, a blank line and the send_error text as plain text through a chooser
        // titled send_title.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result+"\n\n"+getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sPref;
                // Only the hit branches make save visible, and there result is the matched line,
                // so the key taken here is that line's code.
                String code = result.split(" - ")[0];
                sPref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                // The key is the code of the matched line, not the input, which may have been
                // edited since the search. Saving the same key again overwrites it. Every code
                // screen writes to the same SAVE_OBD file.
                sPref.edit().putString(code,result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search)+" "+code+" "+getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures such as no activity able to open the link are printed and shown to the
                // user.
                try{
                    // Uri.encode percent-encodes the input, the space and the brand string, so
                    // spaces and symbols in the input stay inside the query. Example: input "a1"
                    // gives q=a1%20 followed by the encoded brand text.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q="+Uri.encode(et.getText().toString()+" "+getString(R.string.jeep));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
