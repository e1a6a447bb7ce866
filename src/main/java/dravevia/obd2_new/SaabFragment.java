/*
 * Finds a typed fault code in the bundled saab text resource and shows the hit in a result card. A
 * miss offers a second lookup in the generic obd resource and, if that misses too, a web search.
 * onCreateView wires all views and handlers. The search handlers write the shared fields tContents
 * and result, which send and save read afterwards. In each resource, a line counts as a hit when
 * the part before its first " - " equals the input without regard to case.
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

public  class SaabFragment extends Fragment {
	/**
	 * The matched line or the fallback message from the latest search. Title, shared text and
	 * saved key are all derived from it.
	 */
	String result="";
	EditText et;
	TextView title, descr;
	CardView ll;
	/**
	 * Text of whichever resource was read last. Each lookup reloads it first, so a failed read
	 * leaves the previous text to be parsed.
	 */
	String tContents = "";
    InputMethodManager imm;
    FrameLayout FL_color;
    final String LOG_TAG = "ads";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_text, container, false);
		et = (EditText) rootView.findViewById(R.id.et);
		title = (TextView) rootView.findViewById(R.id.title);
		descr = (TextView) rootView.findViewById(R.id.descr);
		ll = (CardView) rootView.findViewById(R.id.error);
        FL_color =(FrameLayout) rootView.findViewById(R.id.color);
        final Button button =(Button) rootView.findViewById(R.id.search);
        final Button send =(Button) rootView.findViewById(R.id.Send_error);
        final Button  bt_search_obd=(Button) rootView.findViewById(R.id.obdii);
        final  Button internet =(Button) rootView.findViewById(R.id.internet);

        // A missing preference reads as 0, which leaves the layout size. Values 1 and 2 set the
        // description to 22sp and 26sp.
        final int selectedSize = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE)
                .getInt("selected_size", 0);
        // Shadows the field with a lookup of the same view, so the resized view is the one the
        // handlers write to.
        final TextView descr = (TextView) rootView.findViewById(R.id.descr);
        if (selectedSize == 1) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selectedSize == 2) {
            descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        final Button save =(Button) rootView.findViewById(R.id.save);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // скрываем клавиатуру при нажатии на кнопку
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                // Считываем данные из ресурсного текстового файла
                try {
                    // Each search starts with the web-search button hidden; it returns only after
                    // the obd lookup also misses.
                    internet.setVisibility(View.GONE);
					InputStream is = getResources().openRawResource(R.raw.saab);
					// available() decides the buffer length and a single read fills it, giving the
					// whole resource as one string.
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					tContents = new String(buffer);
				} catch (IOException e) { 
					Toast.makeText(getActivity(), ""+e, Toast.LENGTH_LONG).show();
				}
				// парсим результат

				for (String row : tContents.split("\n")) {
					// Example: "P0100 - text" yields "P0100", and typing "p0100" matches because
					// both are lowercased. A line lacking " - " is compared in full.
					String code = row.split(" - ")[0];
                    if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
						// Earlier misses may already have set the failure views, so the hit
						// restores the obd button, send, save and colour before breaking out.
						result=row;
                        bt_search_obd.setVisibility(View.GONE);
                        send.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
						break;
					} else {
							// Reset on each non-matching line; a later hit replaces it, so this
							// message remains only if the whole file misses.
							result =getString(R.string.error_search)+ " - "+getString(R.string.obd_search);
                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        bt_search_obd.setVisibility(View.VISIBLE);
                        send.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);

                            // Each call replaces the previous listener, so one handler remains
                            // however many lines miss. Until a search misses, the obd button has
                            // no listener.
                            bt_search_obd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                    // Считываем данные из ресурсного текстового файла
                                    try {
                                        // Loads the generic obd text over the saab text in
                                        // tContents; the next main search reloads saab.
                                        InputStream is = getResources().openRawResource(R.raw.obd);
                                        int size = is.available();
                                        byte[] buffer = new byte[size];
                                        is.read(buffer);
                                        is.close();
                                        tContents = new String(buffer);
                                    } catch (IOException e) {
                                        Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                                    }
                                    // парсим результат

                                    for (String row : tContents.split("\n")) {
                                        String code = row.split(" - ")[0];
                                        if (et.getText().toString().toLowerCase().equals(code.toLowerCase())) {
                                            result = row;
                                            bt_search_obd.setVisibility(View.GONE);
                                            send.setVisibility(View.VISIBLE);
                                            save.setVisibility(View.VISIBLE);
                                            internet.setVisibility(View.GONE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.accent_1));
                                            break;
                                        } else {
                                            // A second miss leaves only the web search: the obd
                                            // button hides, internet shows, and send and save stay
                                            // hidden from the first miss.
                                            result = getString(R.string.error_search) + " - " + getString(R.string.obd_not);
                                            bt_search_obd.setVisibility(View.GONE);
                                            internet.setVisibility(View.VISIBLE);
                                            FL_color.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                        }
                                    }
                                    // Text before the first " - " becomes the title: a matched
                                    // code, or the error_search string when nothing matched.
                                    title.setText(result.split(" - ")[0]);
                                    descr.setText(result);
                                    // A 700 ms bounce on the card draws attention to the new
                                    // result before it is made visible.
                                    YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));

                                    ll.setVisibility(View.VISIBLE);

                            }
                        });
					}

				}
                // The same display steps run after every main search, whether it hit or missed.
                title.setText(result.split(" - ")[0]);
                descr.setText(result);
                YoYo.with(Techniques.Bounce).duration(700).playOn(rootView.findViewById(R.id.error));

                ll.setVisibility(View.VISIBLE);
            }
		});

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send appears only after a hit, so the shared text is the matched line, an empty
                // line and the send_error string, shown through a chooser.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setText(result + "\n"+"\n"+getString(R.string.send_error))
                        .setType("text/plain")
                        .setChooserTitle(R.string.send_title)
                        .startChooser();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the code of the matched line. The same code overwrites its earlier
                // entry. SaveFragment reads these entries.
                SharedPreferences sPref = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
                String key = result.split(" - ")[0];
                // apply() updates the preferences in memory at once and saves them to disk
                // asynchronously.
                sPref.edit().putString(key, result).apply();
                Toast.makeText(getActivity(), getString(R.string.error_search)+" "+key+" "+getString(R.string.save_tost), Toast.LENGTH_LONG).show();

            }
        });

        internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search query is the typed code plus the saab string. A failing
                // startActivity, such as having no app for ACTION_VIEW, is logged and shown.
                try {
                    // Uri.encode escapes the query so spaces and symbols cannot break the q
                    // parameter after the '#'.
                    String url= "https://www.google.ru/?gws_rd=ssl#newwindow=1&q="+Uri.encode(et.getText().toString()+" "+getString(R.string.saab));
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();}
            }
        });
		return rootView;
	}
}
