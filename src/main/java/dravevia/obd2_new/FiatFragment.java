/*
 * Looks up a typed fault code in a brand-specific raw text file whose lines start with a code and
 * " - ", and shows the matched line in a card. When no line matches, a second button repeats the
 * lookup in a general OBD file. If that also fails, a third button opens a web search for the
 * typed text plus the brand name. Both lookups write their outcome to the shared result field, so
 * the share and save buttons act on whichever search ran last.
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

public class FiatFragment extends Fragment {
    /**
     * Outcome of the latest lookup: either a whole matched line or a not-found message joined with
     * " - ". The title, description, share and save all read it.
     */
    String result = "";
    /**
     * Text of the raw file read most recently; each lookup overwrites it before splitting it into
     * lines.
     */
    String tContents = "";
    TextView title;
    TextView descr;
    EditText et;
    CardView ll;
    FrameLayout FL_color;
    InputMethodManager imm;
    final String LOG_TAG = "ads";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        et = (EditText) rootView.findViewById(R.id.et);
        title = (TextView) rootView.findViewById(R.id.title);
        descr = (TextView) rootView.findViewById(R.id.descr);
        ll = (CardView) rootView.findViewById(R.id.error);
        FL_color = (FrameLayout) rootView.findViewById(R.id.color);

        final Button button = (Button) rootView.findViewById(R.id.search);
        final Button send = (Button) rootView.findViewById(R.id.Send_error);
        final Button bt_search_obd = (Button) rootView.findViewById(R.id.obdii);
        final Button internet = (Button) rootView.findViewById(R.id.internet);

        //Узнаем состояние ползунка (масштаб букв) сохраненное в телефоне
        SharedPreferences Size_SP = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE);
        // A missing key reads as 0, which keeps the layout's size; only the values 1 and 2 change
        // it.
        int selectedSize = Size_SP.getInt("selected_size", 0);
        //Отображаем ошибки выбранным размером букв
        TextView tv = (TextView) rootView.findViewById(R.id.descr);
        // tv is the same view as descr, so only the description is resized; for example, a stored
        // 2 gives 26 sp.
        if (selectedSize == 1)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        if (selectedSize == 2)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);

        final Button save = (Button) rootView.findViewById(R.id.save);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                InputStream inputStream;
                try {
                    //Скрываем кнопку интернет, если поиск по двигателю
                    internet.setVisibility(View.GONE);
                    inputStream = getResources().openRawResource(R.raw.fiat);
                    // The buffer is sized from available() and filled by a single read; new
                    // String(b) decodes the bytes with the platform default charset.
                    byte[] b = new byte[inputStream.available()];
                    inputStream.read(b);
                    inputStream.close();
                    tContents = new String(b);
                } catch(IOException ex) {
                    // On a read failure the exception is shown and tContents keeps what the
                    // previous read left, so the loop below still runs on that text.
                    Toast.makeText(getActivity(), ""+ex,Toast.LENGTH_LONG).show();
                }
                //Разбиваем массив дв
                String[] lines = tContents.split("\n");
                // Only the part of each line before the first " - " is compared, ignoring case,
                // with the whole typed text. For example, typed "p0300" against "P0300 - text"
                // gives equal lowercase strings, so that line matches. A line without the
                // separator is compared whole.
                for (String line : lines) {
                    String[] parts = line.split(" - ");
                    String code = parts[0];
                    // Every non-matching line sets the not-found state again, so with no match the
                    // screen shows that state after the last line. An empty field matches only a
                    // line whose code part is empty.
                    if (!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                        result = getString(R.string.error_search)+ " - " +getString(R.string.obd_search);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        //Если ошибка не удалось составить нужный двигатель, проводим поиск двигателя в OBDII
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        // This listener is registered anew for each non-matching line and every
                        // copy does the same work, so the last one stands. The field is read when
                        // the button is clicked, not now.
                        bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputStream inputStream;
                                try {
                                    inputStream = getResources().openRawResource(R.raw.obd);
                                    byte[] b = new byte[inputStream.available()];
                                    inputStream.read(b);
                                    inputStream.close();
                                    tContents = new String(b);
                                } catch(IOException ex) {
                                    Toast.makeText(getActivity(), ""+ex,Toast.LENGTH_LONG).show();
                                }
                                //Разбиваем массив дв
                                String[] lines = tContents.split("\n");
                                for (String line : lines)
                                {
                                    String[] parts = line.split(" - ");
                                    String code = parts[0];
                                    // Same comparison against the general OBD file; a miss hides
                                    // the OBD button and offers the web search instead.
                                    if (!et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                        result = getString(R.string.error_search)+ " - " +getString(R.string.obd_not);
                                        bt_search_obd.setVisibility(View.GONE);
                                        internet.setVisibility(View.VISIBLE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                    }else{
                                        // A match shows share and save, hides the web search and
                                        // breaks, so result keeps this line.
                                        result = line;
                                        bt_search_obd.setVisibility(View.GONE);
                                        send.setVisibility(View.VISIBLE);
                                        save.setVisibility(View.VISIBLE);
                                        internet.setVisibility(View.GONE);
                                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                        break;
                                    }
                                }
                                // The title takes the part of result before its first " - ", for
                                // example "P0300" from "P0300 - text".
                                title.setText(result.split(" - ")[0]);
                                descr.setText(result);
                                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                                ll.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        // A brand match keeps the whole line and stops the loop, leaving the OBD
                        // and web search buttons hidden.
                        result = line;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                        break;
                    }
                }
                // Runs for both outcomes: the card is shown and bounces for 700 ms whether or not
                // a line matched.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));
                ll.setVisibility(View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares result, a blank line and the send_error text as plain text through a
                // chooser, so it sends whatever the last lookup left in result.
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
                //Сохраняем данные
                SharedPreferences SAVE_OBD = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                // The key is the code of the matched line, not the field, which may have been
                // edited since the search. Saving the same code again replaces the value.
                String save_cod_error = result.split(" - ")[0];
                // apply() updates the stored map at once and writes to disk in the background, so
                // the toast does not wait for the write.
                SAVE_OBD.edit().putString(save_cod_error,result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search) +
                        " " + save_cod_error + " " + getString(R.string.save_tost), Toast.LENGTH_LONG).show();
            }
        });
        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // The typed text and the brand name go encoded into the fragment part of the
                // URL.
                String url = "https://www.google.ru/?gws_rd=ssl#newwindow=1&q="+Uri.encode(et.getText().toString()+" "+getString(R.string.fiat));
                // ACTION_VIEW hands the https link to whichever app handles web links.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                } catch (Exception e) {
                    // Failures, such as having no app to open the link, are printed and shown.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }
}
