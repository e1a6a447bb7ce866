/*
 * Looks up a trouble code typed by the user in a list bundled as the raw resource geely and shows
 * the matching line in a result card. Each line is read as a code, then " - ", then a description,
 * and the input must equal the code ignoring case. On a miss, a second button searches the generic
 * obd list. If that also misses, a third button opens a web search for the input plus the geely
 * string. The fields result and tContents carry the last outcome between handlers, so share and
 * save act on the most recent search.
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

public class GeelyFragment extends Fragment {

    TextView title, descr;
    EditText et;
    /**
     * result holds the line or message last shown in the card; tContents holds the full text of
     * whichever list, own or generic, was read last.
     */
    String result = "", tContents = "";
    InputMethodManager imm;
    CardView ll;
    FrameLayout FL_color;

    final String LOG_TAG = "ads";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        Button search = (Button) rootView.findViewById(R.id.search);
        Button send = (Button) rootView.findViewById(R.id.Send_error);
        Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        Button internet = (Button) rootView.findViewById(R.id.internet);
        final Button save = (Button) rootView.findViewById(R.id.save);

        // 0, the default when the key is unset, keeps the layout's text size; 1 gives 22sp and 2
        // gives 26sp, and only the description view is resized.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selectedSize = sharedPref.getInt("selected_size", 0);

        TextView description = (TextView) rootView.findViewById(R.id.descr);

        if (selectedSize == 1) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }

        if (selectedSize == 2) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                try {
                    // A failed fallback may have left the web search button showing, so each new
                    // search starts with it hidden.
                    internet.setVisibility(View.GONE);
                    // The list is reread on every click and decoded with the platform default
                    // charset; on a read error tContents keeps its previous text.
                    InputStream inputStream = getResources().openRawResource(R.raw.geely);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), e + "", Toast.LENGTH_LONG).show();
                }

                // A line such as "P0100 - Mass air flow" splits below into part[0] "P0100" and the
                // rest.
                String[] separated = tContents.split("\n");

                for (String aSeparated : separated) {
                    String[] part = aSeparated.split(" - ");

                    // Matching is exact on the whole input apart from case: "p0100" finds "P0100",
                    // but "P010" or "P0100 " with a trailing space does not.
                    if (!et.getText().toString().toLowerCase().equals(part[0].toLowerCase())) {
                        // This branch runs for every line before a match, so result ends as the
                        // not-found message only when no line matches.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // Fall back to the generic OBD code list
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    InputStream inputStream = getResources().openRawResource(R.raw.obd);
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    inputStream.close();
                                    // Replaces the geely text in tContents; a later search rereads
                                    // the geely list, so nothing is lost.
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), e + "", Toast.LENGTH_LONG).show();
                                }

                                String[] separated = tContents.split("\n");

                                for (String aSeparated : separated) {
                                    String[] part = aSeparated.split(" - ");

                                    if (!et.getText().toString().toLowerCase().equals(part[0].toLowerCase())) {
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        // Only a miss in the generic list offers the web search.
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    } else {

                                        result = aSeparated;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }
                                }
                                // The title is the text before the first " - ": the error_search
                                // string on a miss, the code itself on a hit.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        // The first matching line wins; break keeps later lines with the same code
                        // from being used and stops the miss branch from overwriting the hit.
                        result = aSeparated;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                // For "P0100 - Mass air flow" the title shows "P0100" and the description shows
                // the whole line.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                // Bounces the card for 700 ms and makes it visible; it then stays shown for every
                // later search.
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares result followed by a blank line and the send_error text as plain text
                // through the system chooser.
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

                SharedPreferences prefs = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);

                String text = result.split(" - ")[0];

                // The key is the code as spelled in the file, not the field, which may have been
                // edited since the search. Saving the same code again replaces its entry.
                prefs.edit().putString(text, result).apply();

                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + text + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode escapes the input and the brand string, so spaces and symbols
                    // stay inside the q parameter.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.geely));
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
