/*
 * Looks up a diagnostic trouble code typed by the user, first in a brand-specific raw text file
 * and then, on request, in a generic OBD list, and shows the result in an animated card. Each file
 * line is read as a code, then " - ", then a description, and codes are compared without regard to
 * case. The matched line or a not-found message is kept in result, and the share and save buttons
 * then send or store it. When both lists miss, a button opens a web search for the typed code
 * together with the brand name.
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
import android.view.View.OnClickListener;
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

public class MazdaFragment extends Fragment {


    /**
     * result holds the text shown in the card and is read later by the share and save listeners.
     * tContents holds the whole text of the last raw file loaded.
     */
    String result = "", tContents = "";
    final String LOG_TAG = "ads";
    EditText et;
    TextView title, descr;
    CardView ll;
    FrameLayout FL_color;
    InputMethodManager imm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        // The views are kept in fields so the click listeners below can still reach them after
        // onCreateView returns.
        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);

        Button bt = (Button) rootView.findViewById(R.id.search);
        final Button Send_error = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);
        // A stored size of 1 sets the description to 22sp and 2 sets it to 26sp. A stored 0, which
        // is also the default when nothing was saved, or any other value keeps the layout's size.
        SharedPreferences sp_size = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        int selected_size = sp_size.getInt("selected_size", 0);
        // This local refers to the same view as the descr field, so its text size also applies to
        // the text the listeners write later.
        final TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (selected_size == 1) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selected_size == 2) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }

        final Button save = (Button) rootView.findViewById(R.id.save);
        bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard so it does not cover the result card.
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                try {
                    // The web search button is hidden at the start of each search. Only a miss in
                    // the generic list shows it again.
                    internet.setVisibility(View.GONE);
                    InputStream inputStream = getResources().openRawResource(R.raw.mazda);

                    // The buffer is sized from available() and filled by a single read. The bytes
                    // are turned into text using the platform default charset.
                    byte[] b = new byte[inputStream.available()];
                    inputStream.read(b);
                    inputStream.close();
                    tContents = new String(b);

                } catch (IOException e) {
                    // If the read fails, tContents keeps whatever the previous load left, and the
                    // search below runs on that text.
                    Toast.makeText(getActivity(), e + "", Toast.LENGTH_LONG)
                            .show();

                }

                String[] lines = tContents.split("\n");

                for (String s : lines) {

                    // For a line such as "P0300 - misfire", splitting on " - " gives "P0300" as
                    // the code. A line without the separator is used whole.
                    String[] parts = s.split(" - ");
                    String obdcode = parts[0];

                    // Typing "p0300" matches "P0300" because both sides are lower-cased.
                    if (et.getText().toString().toLowerCase().equals(obdcode.toLowerCase())) // если совпало
                    {
                        result = s;
                        bt_search_obd.setVisibility(View.GONE);
                        Send_error.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    } else {
                        // Each line that does not match overwrites result with the not-found
                        // message. After the loop, result is therefore either the first matching
                        // line, where the break stops, or this message.
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        Send_error.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);

                        // The listener is set again for every non-matching line, and only the last
                        // one stays. It reads the field's text when the button is pressed, not
                        // when the listener is set.
                        bt_search_obd.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // This is the second stage: the same matching is run against
                                    // the generic OBD list.
                                    InputStream inputStream = getResources().openRawResource(R.raw.obd);

                                    byte[] b = new byte[inputStream.available()];
                                    inputStream.read(b);
                                    inputStream.close();
                                    tContents = new String(b);

                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), e + "", Toast.LENGTH_LONG)
                                            .show();

                                }

                                String[] lines = tContents.split("\n");

                                for (String s : lines) {

                                    String[] parts = s.split(" - ");
                                    String obdcode = parts[0];

                                    if (et.getText().toString().toLowerCase().equals(obdcode.toLowerCase())) // если совпало
                                    {
                                        result = s;
                                        bt_search_obd.setVisibility(View.GONE);
                                        Send_error.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        // A match here also hides the web search button.
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    } else {
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        // After a miss in both lists, only the web search is
                                        // offered. The share and save buttons stay hidden from the
                                        // first-stage miss.
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                                    }

                                }

                                // The title shows the text before the first " - ". That is the
                                // code for a match, or the error_search string for a miss.
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);

                                // The card bounces for 700 ms and is made visible.
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);

                            }
                        });


                    }

                }

                // As in the second stage, the title takes the part of result before the first " -
                // ", and the description shows all of it.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);

                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));


                ll.setVisibility(View.VISIBLE);
            }


        });
        Send_error.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares result, then a blank line, then the send_error text, as plain text
                // through the system chooser.
                ShareCompat.IntentBuilder
                        .from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();

            }
        });
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences saves;
                saves = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                // For example, "P0300 - misfire" gives the key "P0300".
                String obd_code = result.split(" - ")[0];
                // The key is the code of the matched line, not the field. Saving the same code
                // again replaces the earlier entry. apply() writes in the background.
                saves.edit().putString(obd_code, result).apply();
                // The toast joins error_search, the code and save_tost, separated by spaces.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + obd_code + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();

            }
        });

        internet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The typed code and the brand string are joined by a space, and Uri.encode
                    // escapes that space and any other reserved characters so the query fits in
                    // the URL.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + getString(R.string.mazda));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app can open the link, startActivity throws, and the catch shows the
                    // exception in a toast.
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
