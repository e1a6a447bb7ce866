/*
 * Searches a brand-specific raw resource of " - "-separated lines for the code typed in the field
 * and shows the matching line or a not-found message in a card that bounces into view. After a
 * miss, one button repeats the search in a general OBD resource, and after a second miss another
 * button opens a web search for the code and brand. The result field links the listeners: the
 * display, the share button and the save button all use it. tContents holds the text of whichever
 * resource was read last. A stored preference picks the description text size.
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

public class AlfaFragment extends Fragment {

    TextView title, descr;
    EditText et;
    CardView ll;
    InputMethodManager imm;
    FrameLayout FL_color;

    /**
     * Matched line or not-found message last put in the card. The send and save listeners read it.
     */
    String result = "";
    /**
     * Text of the last raw resource loaded. The brand search and the OBD fallback each overwrite
     * it.
     */
    String tContents = "";

    final String LOG_TAG = "ads";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);

        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);

        final Button button = (Button) rootView.findViewById(R.id.search);
        final Button Send_error = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);


        // selected_size 1 gives the description 22sp and 2 gives it 26sp. Any other value,
        // including the default 0, leaves the layout's size.
        SharedPreferences prefs = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedSize = prefs.getInt("selected_size", 0);
        // Shadows the field of the same name but refers to the same view.
        TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if(selectedSize == 1) descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        if(selectedSize== 2) descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        final Button save = (Button) rootView.findViewById(R.id.save);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is closed before the result card appears.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                try {
                    // Each new search hides the web button first; only a failed OBD fallback shows
                    // it again.
                    internet.setVisibility(View.GONE);
                    InputStream inputStream = getResources().openRawResource(R.raw.alfa_romeo);
                    // One read fills a buffer sized by available(), and the bytes are decoded with
                    // the platform default charset. If the read fails, a toast shows the exception
                    // and the search runs on the previous tContents, which starts out empty.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                }

                String [] text = tContents.split("\n");
                for (String item : text) {
                    // The code is everything before the first " - ", compared with the whole field
                    // text regardless of case; spaces are not trimmed. Example: "p1000" typed
                    // matches "P1000 - ...".
                    String numberSearch = item.split(" - ")[0];
                    if (et.getText().toString().toLowerCase().equals(numberSearch.toLowerCase())){
                        // On a match, send and save appear, the OBD button hides and the loop
                        // stops, so the earliest matching line is used.
                        result = item;
                        bt_search_obd.setVisibility(View.GONE);
                        Send_error.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }else {
                        // Each line that fails to match sets the not-found state again and
                        // attaches the same OBD listener. The state survives only if no later line
                        // matches.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        Send_error.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // Loads the general OBD resource in the same way and matches
                                    // it against the current field text.
                                    InputStream inputStream = getResources().openRawResource(R.raw.obd);
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    inputStream.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
                                }

                                String [] text = tContents.split("\n");
                                for (String item : text) {
                                    String numberSearch = item.split(" - ")[0];
                                    if (et.getText().toString().toLowerCase().equals(numberSearch.toLowerCase())){
                                        result = item;
                                        bt_search_obd.setVisibility(View.GONE);
                                        Send_error.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }else {
                                        // A miss here swaps the OBD button for the web search
                                        // button. Send and save stay hidden from the failed brand
                                        // search that attached this listener.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                    }
                                }

                                // The title is the code on a match, or the error_search string
                                // when nothing matched.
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
                title.setText(result.split(" - ")[0]);
                descr.setText(result);

                // A 700 ms bounce plays on the card for every result, found or not.
                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        Send_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the shown result, followed by a fixed closing text, as plain text through
                // a share chooser.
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
                // The key is the code of the matched line, not the field, which may have been
                // edited since the search, and saving the same code again overwrites. This button
                // is made visible only on a match.
                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String key = result.split(" - ")[0];
                prefs.edit().putString(key, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + key + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                Uri uri;
                Intent i;

                try {
                    // The query follows '#', so it forms the URI fragment, with the typed text
                    // encoded.
                    url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.alfa));
                    uri = Uri.parse(url);
                    i = new Intent(Intent.ACTION_VIEW, uri);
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
