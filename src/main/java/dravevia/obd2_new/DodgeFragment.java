/*
 * Looks up a diagnostic trouble code typed by the user in the Dodge code list, which is bundled as
 * a raw resource, and shows the matching line in a card. Each list line is cut at its first " - ",
 * and the leading part is compared with the input, ignoring case. If that fails, a second button
 * runs the same lookup on the general OBD list; a failure there reveals a button that opens a web
 * search. The fields result and tContents are shared by all click handlers, so send and save work
 * on what the latest search put in result.
 */
package dravevia.obd2_new;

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

/**
 * Fragment for search DTC for dodge cars
 */
public class DodgeFragment extends Fragment {

    InputMethodManager imm;
    EditText et;
    TextView title, descr;
    CardView ll;
    /**
     * Holds the outcome of the latest search: either a complete matched line or an error text from
     * string resources. The search, OBD, send and save handlers all share it.
     */
    String result = "";
    FrameLayout FL_color;
    /**
     * Holds the contents of the last raw file read, brand list or OBD list. Each read overwrites
     * the other's text.
     */
    String tContents = "";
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
        final Button button = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);

        // Text size saved under Size_SP: 1 means 22sp and 2 means 26sp. The default 0, or any
        // other value, keeps the size given in the layout.
        SharedPreferences get_size_sp = getActivity().getSharedPreferences("Size_SP", android.content.Context.MODE_PRIVATE);
        int selected_size = get_size_sp.getInt("selected_size", 0);
        // Looked up by the same id as the descr field, so both point to one view. The handlers
        // below use this local.
        final TextView descr = (TextView) rootView.findViewById(R.id.descr);

        if (selected_size == 1)
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        if (selected_size == 2)
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);

        final Button save = (Button) rootView.findViewById(R.id.save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                try {
                    final InputStream inputStream;
                    // Each brand search starts by hiding the web-search button. Only an OBD-list
                    // miss shows it again.
                    internet.setVisibility(View.GONE);
                    inputStream = getResources().openRawResource(R.raw.dodge);
                    // The resource is read whole in one call into a buffer sized by available(),
                    // then decoded with the platform default charset.
                    byte[] b = new byte[inputStream.available()];
                    inputStream.read(b);
                    inputStream.close();
                    tContents = new String(b);

                } catch (IOException e) {
                    // On a read failure, tContents keeps its previous text, which may be the OBD
                    // list from an earlier OBD search, and the loop then searches that.
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

                // An empty tContents still gives one empty line. If the split produces no
                // elements, the loop is skipped and result keeps the previous search's value.
                String[] split = tContents.split("\n");

                // Get the length of the arraysplit
                int length = split.length;

                for (int i = 0; i < length; i++) {
                    String s = split[i];
                    String[] parts = s.split(" - ");
                    // The code is the part before the first " - ", or the whole line if the
                    // separator is missing.
                    String code = parts[0];
                    String et_string = et.getText().toString();
                    // Both sides are lowercased but not trimmed. "p0100" matches a line starting
                    // "P0100 - ", while "p0100 " with a trailing space does not.
                    et_string = et_string.toLowerCase();
                    code = code.toLowerCase();

                    if (et_string.equals(code)) {
                        result = s;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        // Breaking on the first match keeps its result and button states. These
                        // already overwrote everything earlier non-matching lines set.
                        break;
                    } else {
                        // Every non-matching line sets the same miss state, so with no match this
                        // is the state left when the loop ends.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // The listener is reassigned for every non-matching line, and the final
                        // assignment stays. It rereads the input when clicked, so an edit made
                        // after the brand search is what gets looked up.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                try {
                                    final InputStream inputStream;
                                    // Loads the general OBD list into the shared tContents,
                                    // replacing the Dodge list text.
                                    inputStream = getResources().openRawResource(R.raw.obd);
                                    byte[] b = new byte[inputStream.available()];
                                    inputStream.read(b);
                                    inputStream.close();
                                    tContents = new String(b);

                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }

                                String[] split = tContents.split("\n");

                                // Get the length of the arraysplit
                                int length = split.length;

                                for (int i = 0; i < length; i++) {
                                    String s = split[i];
                                    String[] parts = s.split(" - ");
                                    String code = parts[0];
                                    String et_string = et.getText().toString();
                                    et_string = et_string.toLowerCase();
                                    code = code.toLowerCase();

                                    if (et_string.equals(code)) {
                                        result = s;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        // An OBD match also hides the web-search button, unlike a
                                        // brand match.
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    } else {
                                        // A miss in both lists hides the OBD button and shows the
                                        // web search. Send and save remain hidden from the brand
                                        // miss that made this button visible.
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }
                                }
                                String[] parts = result.split(" - ");
                                String t = parts[0];
                                title.setText(t);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                // The title is result up to its first " - ". "P0100 - Some fault" gives "P0100",
                // and a miss gives the error_search text.
                String[] parts = result.split(" - ");
                String t = parts[0];
                title.setText(t);
                descr.setText(result);
                // The card bounces for 700 ms after each search, matched or not.
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The shared text is the last result, then a blank line, then the send_error
                // string. Send is shown only after a match, so this normally holds a matched line.
                String text = result + "\n\n" + getString(R.string.send_error);

                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(text)
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Written to the SAVE_OBD preferences with the full result line as the value.
                // apply() saves in the background.
                SharedPreferences save_obd_sp = getActivity().getSharedPreferences("SAVE_OBD", android.content.Context.MODE_PRIVATE);
                String key = result.split(" - ")[0];
                // The key is the code of the matched line, as the card's title shows it, not the
                // input, which may have been edited since the search. Saving the same key again
                // overwrites the earlier value.
                save_obd_sp.edit().putString(key, result).apply();
                // The toast puts the saved key between the error_search and save_tost strings.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + key + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });


        internet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                try {
                    // The query is the encoded input followed by the brand word from
                    // R.string.dodge.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.dodge));
                    // ACTION_VIEW passes the link to whichever app handles web URLs.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    // A failure to open the link, such as no app handling ACTION_VIEW, is logged
                    // and shown.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;

    }

}
