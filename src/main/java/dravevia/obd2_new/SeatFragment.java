/*
 * Looks up a fault code typed by the user in bundled text resources and shows the matching line in
 * a card with a bounce animation. Each resource line is read as a code, the separator " - ", then
 * a description. The first search scans R.raw.vag. On a miss it reveals a button that scans
 * R.raw.obd, and a miss there reveals a button that opens a web search for the code plus a brand
 * name. The fields result and tContents are shared by every click handler, so the send and save
 * buttons act on whatever the last search left in result.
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

public class SeatFragment extends Fragment {

    EditText et;
    TextView title;
    TextView descr;
    CardView ll;
    /**
     * Last text put in the card: either a whole matched resource line or a not-found message. Send
     * and save read it, and its part before the first " - " becomes both the card title and the
     * save key.
     */
    String result = "";
    FrameLayout FL_color;
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    /**
     * Full text of the most recently read resource. If a read throws, this keeps whatever was read
     * before and the scan runs on that text.
     */
    String tContents = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);
        Button bt_search = (Button) rootView.findViewById(R.id.search);
        final Button bt_send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button bt_search_internet = (Button) rootView.findViewById(R.id.internet);

        // Открываем настройки размера текста
        SharedPreferences sp = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        // This index is written by the size dialog: 0 leaves the layout's size, 1 sets 22sp and 2
        // sets 26sp, and any other value also leaves it unchanged. It is read only when the view
        // is created, so a new choice shows once the view is built again.
        int text_size = sp.getInt("selected_size", 0);
        // Устанавливаем настройки.
        TextView Tv = (TextView) rootView.findViewById(R.id.descr);
        if (text_size == 1) Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        if (text_size == 2) Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        final Button bt_save = (Button) rootView.findViewById(R.id.save);

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                //Сначала пытаемся искать в основной базе
                try {
                    // The internet button is hidden at the start of every search, so it appears
                    // only after a fresh miss in the second file.
                    bt_search_internet.setVisibility(View.GONE);
                    // The whole resource is read into one buffer sized by available() and then
                    // decoded with the default charset, which is UTF-8 on Android.
                    InputStream is = getResources().openRawResource(R.raw.vag);
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    tContents = new String(buffer);
                } catch (IOException e) {
                    // A failed read only shows the exception in a toast, and the lookup below
                    // still runs.
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }

                // A line such as "ABC1 - Sensor fault" gives the code "ABC1". A line without the
                // separator yields the whole line as its code.
                String[] lines = tContents.split("\n");
                for (String line : lines) {
                    String[] words = line.split(" - ");
                    String code = words[0];

                    // Case is ignored, so input "abc1" matches code "ABC1", but nothing is
                    // trimmed, so "abc1 " does not. Each line that does not match rewrites result,
                    // colour and button visibility to the miss state and sets the second-file
                    // listener again, replacing the earlier one. A later hit overwrites all of
                    // this and breaks, so the miss state stays only when no line matches.
                    if (!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        bt_send.setVisibility(View.GONE);
                        bt_save.setVisibility(View.GONE);

                        //Ищем в базе OBD, если не нашли — предлагаем поиск в интернете
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    InputStream is = getResources().openRawResource(R.raw.obd);
                                    byte[] buffer = new byte[is.available()];
                                    is.read(buffer);
                                    is.close();
                                    tContents = new String(buffer);
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                }

                                // The same scan runs over the second file. A hit shows that line
                                // with send and save. A full miss leaves the not-found message and
                                // shows the internet button.
                                String[] lines = tContents.split("\n");
                                for (String line : lines) {
                                    String[] words = line.split(" - ");
                                    String code = words[0];

                                    if (!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                        result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        bt_search_internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    } else {
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        bt_send.setVisibility(View.VISIBLE);
                                        bt_save.setVisibility(View.VISIBLE);
                                        bt_search_internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        // Breaking keeps the first matching line when a code
                                        // appears more than once in the file.
                                        break;
                                    }
                                }
                                //Устанавливаем значения
                                String[] parts = result.split(" - ");
                                // On a miss, result is two resource strings joined by " - ", so
                                // the title shows only the first of them.
                                title.setText(parts[0]);
                                descr.setText(result);

                                // The card is animated and then made visible only after its texts
                                // are set.
                                YoYo.with(Techniques.Bounce)
                                        .duration(700)
                                        .playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        // Stops at the first match, so a code listed twice shows its first line.
                        // Send and save become visible only here.
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        bt_send.setVisibility(View.VISIBLE);
                        bt_save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                //Устанавливаем значения
                String[] parts = result.split(" - ");
                // For "ABC1 - Sensor fault" the title is "ABC1", and the description repeats the
                // whole line, code included.
                title.setText(parts[0]);
                descr.setText(result);

                YoYo.with(Techniques.Bounce)
                        .duration(700)
                        .playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares result, a blank line and an extra string as plain text through the system
                // chooser.
                ShareCompat.IntentBuilder
                        .from(getActivity())
                        .setText(result + "\n\n" + getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String key = result.split(" - ")[0];
                SharedPreferences.Editor editor = spref.edit();
                // The key is the code of the matched line, not the input, which may have been
                // edited since the search. Saving the same code again overwrites the earlier line.
                editor.putString(key, result).apply();
                // The toast places the saved key between two resource strings.
                Toast.makeText(getActivity(), getString(R.string.error_search) + " " + key + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        //Этот код запускает поиск в интернете
        bt_search_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode escapes spaces and symbols in the typed code and the brand
                    // string, so input "a b" adds "a%20b" before the encoded brand name.
                    String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q=" + Uri.encode(et.getText().toString() + " " + SeatFragment.this.getString(R.string.seat));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app can open the
                    // link. It is caught and shown so the click does not crash.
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
