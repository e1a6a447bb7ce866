/*
 * Looks up a diagnostic code typed by the user in a Hyundai code list bundled as a raw resource
 * and shows the matching line in a card, tinted to mark a hit or a miss. The search button reads
 * the list, compares each line's text before the first " - " with the field, ignoring case, and
 * stores either the hit or an error message in result. A miss offers a second search in the
 * generic OBD list, and a miss there offers a web search. The send and save buttons act on
 * whatever result holds, so they depend on a search having run first.
 */
package dravevia.obd2_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class HyundaiFragment extends Fragment {
    EditText et;
    CardView ll;
    FrameLayout FL_color;
    TextView descr, title;
    /**
     * result holds the line last shown in the card and is read by the send and save handlers;
     * tContents holds the text of the list read last and is shared by both search handlers.
     */
    String result = "", tContents = "";
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);
        et =  rootView.findViewById(R.id.et);
        title = rootView.findViewById(R.id.title);
        descr =  rootView.findViewById(R.id.descr);
        ll =rootView.findViewById(R.id.error);
        FL_color = rootView.findViewById(R.id.color);
        Button button =  rootView.findViewById(R.id.search);
        Button send =  rootView.findViewById(R.id.Send_error);
        Button bt_search_obd = rootView.findViewById(R.id.obdii);
        final Button internet = rootView.findViewById(R.id.internet);
        // A saved value of 1 gives 22sp and 2 gives 26sp; 0, which is the default when nothing is
        // saved, or any other value keeps the size set in the layout.
        int selectedSize = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE).getInt("selected_size", 0);
        TextView sizedDescr =  rootView.findViewById(R.id.descr);
        if(selectedSize==1)sizedDescr.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        if(selectedSize==2)sizedDescr.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        final Button save = rootView.findViewById(R.id.save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard first keeps it from covering the card that the search
                // reveals.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                try {
                    // The web search button is hidden at the start of every search, so it only
                    // shows again after the fallback search also misses.
                    internet.setVisibility(View.GONE);
                    InputStream is = getResources().openRawResource(R.raw.hyundai);
                    // The whole resource is read into one buffer sized by available() and decoded
                    // with the platform default charset; if reading throws, the error is shown and
                    // tContents keeps the text of the previous read, which may be the generic
                    // list.
                    byte[] b = new byte[is.available()];
                    is.read(b);
                    is.close();
                    tContents = new String(b);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG) .show();
                }
                    // Each line is read as code, " - ", description. Typing "p0100" matches a line
                    // "P0100 - ..." and result becomes that whole line. The loop stops at the
                    // first match, while every non-matching line rewrites result with the same
                    // miss message, so after the loop result is the miss message only when no line
                    // matched.
                    String[] lines = tContents.split("\n");
                    for (String line: lines) {
                        String[] s = line.split(" - ");
                        if (et.getText().toString().toLowerCase().equals(s[0].toLowerCase())) {
                            result = line;
                            bt_search_obd.setVisibility(View.GONE);
                            send.setVisibility(View.VISIBLE);
                            save.setVisibility(View.VISIBLE);
                            // accent_1 tints the card for a hit and colorAccent for a miss.
                            FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                            break;
                        } else {
                            result = getString(R.string.error_search)+" - "+getString(R.string.obd_search);
                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                            bt_search_obd.setVisibility(View.VISIBLE);
                            send.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);
                            // Fall back to the generic OBD code list
                            bt_search_obd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // This read replaces tContents with the generic list, so
                                        // the next brand search has to read its own list again.
                                        InputStream is = getResources().openRawResource(R.raw.obd);
                                        byte[] b = new byte[is.available()];
                                        is.read(b);
                                        is.close();
                                        tContents = new String(b);
                                    } catch (IOException e) {
                                        Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG) .show();
                                    }
                                    String[] lines = tContents.split("\n");
                                    for (String line : lines) {
                                        String[] s = line.split(" - ");
                                        if (et.getText().toString().toLowerCase().equals(s[0].toLowerCase())) {
                                            result = line;
                                            bt_search_obd.setVisibility(View.GONE);
                                            send.setVisibility(View.VISIBLE);
                                            save.setVisibility(View.VISIBLE);
                                            internet.setVisibility(View.GONE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                            break;
                                        } else {
                                            // A miss here shows the obd_not message, hides this
                                            // button and reveals the web search button as the last
                                            // option.
                                            result = getString(R.string.error_search)+" - "+getString(R.string.obd_not);
                                            bt_search_obd.setVisibility(View.GONE);
                                            internet.setVisibility(View.VISIBLE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        }

                                    }
                                    // The title takes the text before the first " - ", so it shows
                                    // the code for a hit and the error_search text for a miss.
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
                // The card bounces for 700 ms and is made visible; on a miss the description reads
                // error_search, " - ", obd_search.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current result, a blank line and the send_error text as plain text
                // through a chooser.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result+"\n\n"+getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are keyed by the code of the matched line, so saving the same code again
                // replaces the earlier entry, whatever the field holds now.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                // For a hit on a line "P0100 - ..." the key is "P0100"; the button is visible only
                // after a hit, so result holds a list line here. apply() writes the entry in the
                // background.
                String nameOBD = result.split(" - ")[0];
                sharedPreferences.edit().putString(nameOBD, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search)
                        + " " + nameOBD
                        + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The query is the field text, a space and the brand string, percent-encoded
                    // by Uri.encode, so "P0100" becomes "P0100%20" followed by the encoded brand
                    // name.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString()+" "+getString(R.string.hyndai));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // For example, when no app can open the link, the failure is printed and
                    // shown to the user.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }




}
