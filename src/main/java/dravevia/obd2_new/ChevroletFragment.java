/*
 * Looks up the typed text, ignoring case, against the code at the start of each line of the raw
 * resource chevrolet, and shows the matching line in a card that bounces into view. When nothing
 * matches, a second button runs the same match against the raw resource obd. If that also fails, a
 * third button opens a web search for the text plus a brand string. The fields result and
 * tContents are shared by every click handler: each lookup leaves either the found line or a
 * not-found message in result, which the share and save buttons then use. The description text
 * size is read once from the Size_SP preferences when the view is built.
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

public class ChevroletFragment extends Fragment {

    EditText et;
    /**
     * Outcome of the last lookup, either a whole matching line or the not-found message; the
     * title, share and save handlers all read it, and each takes the part before the first " - ",
     * so "A1 - text" gives "A1".
     */
    String result = "";
    TextView title, descr;
    CardView ll;
    FrameLayout FL_color;
    InputMethodManager imm;
    /**
     * Text of the raw file read last; the search handler fills it from the chevrolet list and the
     * OBD button replaces it with the obd list, so each handler reads its file again before
     * looping.
     */
    String tContents = "";
    final String LOG_TAG = "ads";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        Button search = (Button) rootView.findViewById(R.id.search);
        final Button Send_error = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);

        SharedPreferences sharedPref = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        // The default 0 when nothing is stored, and any value other than 1 or 2, keep the text
        // size set in the layout.
        int selectedSize = sharedPref.getInt("selected_size", 0);

        // This local lookup finds the same view as the descr field, so the size set here also
        // holds for the text the click handlers write later.
        TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (selectedSize == 1) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selectedSize == 2) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        final Button button_save = (Button)rootView.findViewById(R.id.save);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);


                try {
                    // The web-search button is hidden at the start of every search; only a failed
                    // OBD lookup shows it again.
                    internet.setVisibility(View.GONE);
                    InputStream stream = getResources().openRawResource(R.raw.chevrolet);
                    // available() is taken as the full length of the raw resource, so the file is
                    // read with one read call into a buffer of that size and decoded with the
                    // platform default charset.
                    int size = stream.available();
                    byte[] buffer = new byte[size];
                    stream.read(buffer);
                    stream.close();
                    tContents = new String(buffer);

                } catch (IOException ex) {
                    // On a read failure the exception text is toasted, and the loop below still
                    // runs over whatever tContents held from the previous read.
                    Toast.makeText(getActivity(), "" + ex, Toast.LENGTH_LONG).show();
                }

                // String.split drops trailing empty strings, so a final newline in the file adds
                // no blank line to match against.
                String[] lines = tContents.split("\n");

                for (String line : lines) {
                    // The code is the text before the first " - "; a line without that separator
                    // is compared whole.
                    String code = line.split(" - ")[0];

                    // Both sides are lowercased, so typing "a1" finds a line starting "A1 - ".
                    // Every mismatching line resets the not-found state, so when no line matches
                    // the loop ends with result holding that message.
                    if (!et.getText().toString().toLowerCase()
                            .equals(code.toLowerCase())) {
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        Send_error.setVisibility(View.GONE);
                        button_save.setVisibility(View.GONE);

                        // Reached only for a line that does not match; each such line sets the
                        // listener again, replacing the previous one with a handler that does the
                        // same.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Same whole-file read as the search, but from the raw
                                    // resource obd, and it overwrites tContents.
                                    InputStream stream = getResources().openRawResource(R.raw.obd);
                                    int size = stream.available();
                                    byte[] buffer = new byte[size];
                                    stream.read(buffer);
                                    stream.close();
                                    tContents = new String(buffer);

                                } catch (IOException ex) {
                                    Toast.makeText(getActivity(), "" + ex, Toast.LENGTH_LONG).show();
                                }

                                String[] lines = tContents.split("\n");

                                for (String line : lines) {

                                    String code = line.split(" - ")[0];

                                    // On each mismatch the web-search button is shown; a later
                                    // match hides it again, so it stays visible only when no line
                                    // of obd matches.
                                    if (!et.getText().toString().toLowerCase()
                                            .equals(code.toLowerCase())) {
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        continue;
                                    } else {
                                        // The first matching line becomes result and ends the
                                        // loop; share and save are shown again after the search
                                        // hid them.
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        Send_error.setVisibility(View.VISIBLE);
                                        button_save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }
                                }
                                // Same display step as the search below: the title gets the text
                                // before the first " - ", and the card bounces for 700 ms and is
                                // made visible.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // First match ends the search with the line itself as result and reveals
                        // share and save.
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        Send_error.setVisibility(View.VISIBLE);
                        button_save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                // With no match the title is the error_search string, since result is then that
                // string, " - ", and obd_search.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        Send_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares result followed by a blank line and the send_error string as plain text
                // through a chooser titled send_title.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result's code is the key and the result is the value, so saving the same code
                // again replaces the earlier entry.
                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String code = result.split(" - ")[0];
                prefs.edit().putString(code, result).apply();
                // The toast names the saved code between the error_search and save_tost strings.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + code + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The typed text and the brand string are put into the URL fragment, encoded.
                    // Any exception from starting the viewer is caught, printed and shown.
                    String url = "https://www.google.ru/?gws_rd=ssl" + "#newwindow=1&q=" +
                            Uri.encode(et.getText().toString() + " " + getString(R.string.che));
                    // ACTION_VIEW on the https URL lets the system pick the app that opens it.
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
