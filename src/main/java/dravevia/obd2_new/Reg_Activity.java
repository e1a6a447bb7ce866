/*
 * Shows a searchable list built from the countries string array and, when an entry is tapped,
 * opens a dialog filled with the phone numbers written into the code for that entry. initList
 * splits each "number - name" line into the row maps behind a SimpleAdapter. The search field
 * either restores the full list or calls searchItem, which rebuilds that list and then prunes it.
 * A tap is first mapped back to its index in the full array, then matched against a long chain of
 * index checks; each matching branch calls Диалог() first, because that call creates the text
 * views the branch fills. The START preferences hold prew_ads, which switches taps between the
 * number dialog and a notice and which a fifth long press on row 90 or 91 clears, and buy_pro,
 * which limits the pro dialog from onCreate to one showing.
 */
package dravevia.obd2_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps all of its state in instance fields, so the filter, the click counter and the dialog views
 * start over with each new instance of the activity.
 */
public class Reg_Activity extends AppCompatActivity {
	/**
	 * Name of the preference file opened into sp; the prew_ads and buy_pro flags are read and
	 * written there.
	 */
	public static final String START = "start";
	final String LOG_TAG = "myLogs";
	private int lastPosition = -1;
	/**
	 * Shared count of long presses on rows 90 and 91: presses on either row add to the same total,
	 * and only reaching 5 resets it. Being a plain field, it restarts at 0 whenever a new instance
	 * is created.
	 */
	int clicks;

	/**
	 * Opened from setting_pref only to read checked_theme in onCreate.
	 */
	SharedPreferences sp1;
	/**
	 * Handle on the START file. The click handler reads prew_ads from it on every tap, so a value
	 * written by the long-press handler applies to the very next tap.
	 */
	SharedPreferences sp;
	/**
	 * Most recent dialog built by Диалог(); each call replaces it with a new one.
	 */
	AlertDialog alertDialog;
	/**
	 * Views inside the most recently inflated phone dialog. They stay null until Диалог() first
	 * runs and are repointed on every call, so code that fills them must call Диалог() first, or
	 * it writes into an older dialog or hits null.
	 */
	TextView tel1,tel2,tel3,doverie;

	/**
	 * Rows behind sAdapter, one map per row holding NUM and NAME. initList replaces this list and
	 * searchItem shrinks it, and the click handler reads it by adapter position, so it must always
	 * be the exact list the current adapter shows.
	 */
	ArrayList<Map<String, Object>> data;
	Map<String, String> m;
	/**
	 * Parallel to items: names[i] and nums[i] are the two halves of items[i], filled by initList.
	 */
	String[] names;
	String[] nums;
	/**
	 * Raw lines of R.array.countries in resource order. Unlike data it is never filtered, which is
	 * why taps are mapped back to an index in it.
	 */
	String[] items;
	ListView listView;
	EditText editText;
	TextInputLayout searchL;
	FloatingActionButton fab;
	ActionBar actionBar;

	SimpleAdapter sAdapter;
	/**
	 * Keys of each row map. searchItem builds its maps for removal with these same keys, and a row
	 * is removed only if both keys and values are equal.
	 */
	String NUM = "num";
	String NAME = "name";

	/**
	 * from and to are matched by index: NUM goes into txtitem and NAME goes into txtitem1 of
	 * list_item.
	 */
	String[] from = {NUM,NAME};
	int[] to = {R.id.txtitem,R.id.txtitem1};

	/**
	 * Hides the search bar and the soft keyboard. The window token comes from editText, so this
	 * relies on onCreate having set that field; the View argument is not read. Hiding the bar does
	 * not clear the typed text, so any filter stays applied.
	 */
	public void Close(View v){
		((LinearLayout)findViewById(R.id.llsearch)).setVisibility(View.GONE);
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Shows the search bar, then focuses the field and asks for the keyboard after a delay.
	 */
	public void Search(View v){
		((LinearLayout) findViewById(R.id.llsearch)).setVisibility(View.VISIBLE);

		// The bar has only just been made visible and is laid out on a later pass. Focusing the
		// field and requesting the keyboard therefore wait 200 ms, because a request made at once
		// may be ignored while the field is not yet shown and focused.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				editText.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}

	/**
	 * Builds the full, unfiltered list from R.array.countries and binds it to listView with a new
	 * SimpleAdapter. Every call creates new arrays, a new data list and a new adapter, so it
	 * discards any filter; searchItem calls it first for that reason. listView must already be set
	 * when this runs.
	 */
	public void initList(){
		items = getResources().getStringArray(R.array.countries);

		nums =new String[items.length];
		names =new String[items.length];

		for(int i=0;i<items.length;i++){
			// Each line must contain " - ". A line without it gives a one-element array, and s[1]
			// then throws ArrayIndexOutOfBoundsException. Only the first two parts are kept: for
			// "12 - Sample - Extra", nums gets "12" and names gets "Sample".
			String[] s =items[i].split(" - ");
			nums[i]=s[0];
			names[i]=s[1];
		}

		// Each row is a new HashMap keyed by NUM and NAME. searchItem's removal later matches
		// against these maps.
		data = new ArrayList<Map<String, Object>>(items.length);
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(NUM, nums[i]);
			map.put(NAME, names[i]);
			data.add(map);
		}

		// Setting the new adapter replaces the previous one, so only the adapter from the latest
		// call drives the list.
		sAdapter = new SimpleAdapter(this, data, R.layout.list_item,from, to);
		listView.setAdapter(sAdapter);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState){
		// The theme is chosen before super.onCreate and setContentView, because a theme set after
		// the views are inflated would not restyle them. Without checked_theme, the activity keeps
		// the theme it was started with.
		sp1 =getSharedPreferences("setting_pref", MODE_PRIVATE);

		if(sp1.getBoolean("checked_theme",false)){
			setTheme(R.style.AppThemeLight);
		}

		super.onCreate(savedInstanceState);
		// fragment_reg must provide the ids listview, fab, searchL, txtsearch and llsearch, which
		// are looked up below or in Search and Close. A missing id leaves the matching lookup
		// null.
		setContentView(R.layout.fragment_reg);

		actionBar = getSupportActionBar();
		// Shows the up arrow in the action bar. Pressing it reaches onOptionsItemSelected as
		// android.R.id.home, which finishes the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.listview);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		// Ties the floating button to the list's scrolling through the com.melnykov.fab library.
		// The search code also shows and hides the button directly.
		fab.attachToListView(listView);
		searchL = (TextInputLayout) findViewById(R.id.searchL);

		// sp must be assigned here, before Спасибо_за_покупку and the listeners below, since all
		// of them read or write it.
		sp =getSharedPreferences(START,MODE_PRIVATE);
		// When prew_ads is false, which is also the result when the key was never written,
		// Спасибо_за_покупку runs; it applies its own buy_pro check.
		if(!sp.getBoolean("prew_ads",false)){
			Спасибо_за_покупку();
		}

		editText = (EditText) findViewById(R.id.txtsearch);
		// Fills the list before the watcher is attached. initList needs listView from above.
		initList();

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			// Runs on every edit of the field, so the list is rebuilt on each keystroke.
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// An empty field restores the full list and brings back the button, which
				// searchItem may have hidden.
				if (cs.toString().equals("")) {
					fab.show();
					initList();
				} else {
					// Non-empty text replaces the list with the matching rows; the button is
					// hidden if at least one row was dropped.
					searchItem(cs.toString());
				}
			}
		});

		// Long presses are counted only on adapter positions 90 and 91. These are raw positions in
		// the list as currently shown, not mapped into items the way taps are, so after a search
		// they can be different entries from the tap branches for 90 and 91.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {

				if (position==91) {
					// On the fifth counted press, whichever of the two rows it lands on, prew_ads
					// is written false, which lets taps open the phone dialogs, and the count
					// restarts. Example: three presses on row 90 and then two on row 91 trigger it
					// on the last press on row 91.
					clicks++;
					if(clicks==5){
						// commit writes synchronously, so the flag is stored before the handler
						// returns.
						sp.edit().putBoolean("prew_ads",false).commit();
						clicks=0;
					}
					// Presses on row 91 are consumed every time, including the fifth.
					return true;
				}

				// Counts the same way as row 91 but differs in its return value on the fifth
				// press.
				if (position==90) {
					clicks++;
					if(clicks==5){
						sp.edit().putBoolean("prew_ads",false).commit();
						clicks=0;
						// This is the one path that returns false. It leaves the fifth long press
						// on row 90 unconsumed; every other long press, counted or not, is
						// reported as handled.
						return false;
					}
					return true;
				}
				// Long presses on any other row are consumed without counting, so they neither
				// change the count nor trigger anything.
				return true;
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While prew_ads is true, every tap shows only the only_pro notice and never the
				// numbers.
				if (sp.getBoolean("prew_ads", false)) {
					AlertDialog.Builder adb = new AlertDialog.Builder(Reg_Activity.this);
					// The close button has an empty listener; the dialog still closes because
					// AlertDialog buttons dismiss it by default.
					adb.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

					AlertDialog alert = adb.create();
					alert.setTitle(R.string.only_pro);
					alert.setMessage(getString(R.string.only_pro_title));
					// This notice replaces the phone dialog entirely; tel1 and the other view
					// fields are not touched on this path.
					alert.show();
				} else {
					// The branches below are written for positions in the full R.array.countries,
					// so after a search the tapped row's position is first turned into its index
					// in items.
					position = Arrays.asList(items).indexOf(data.get(position).get(NUM) + " - " + data.get(position).get(NAME));
					// At most one branch can match, since position holds a single value. indexOf
					// gives -1 when the rebuilt "num - name" line is not in items, for example
					// when the line had a second " - "; then no branch runs. With duplicate lines,
					// indexOf returns the first one, so every copy opens the same branch.
					if (position == 0) {
						// Диалог() is called before the setText calls because it creates the
						// dialog and points tel1, tel2, tel3 and doverie at its views. The dialog
						// is already showing, and text set on those views afterwards updates what
						// it displays.
						Диалог();
						tel1.setText("+7 (877) 253-90-02");
						doverie.setText("+7 (877) 259-64-88");
					}

					// Branches with three numbers fill tel2 and tel3 and make both visible.
					// Branches with one number leave both views as the dialog_phone layout
					// inflates them.
					if (position == 1) {
						Диалог();
						tel1.setText("+7 (347) 235-51-11");
						tel2.setText("+7 (347) 233-04-62");
						tel3.setText("+7 (347) 233-27-31");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (347) 279-32-92");
					}

					// Branches with two numbers make only tel2 visible next to tel1.
					if (position == 2) {
						Диалог();
						tel1.setText("+7 (3012) 29-29-99");
						tel2.setText("+7 (3012) 53-30-26");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3012) 29-22-92");
					}

					if (position == 3) {
						Диалог();
						tel1.setText("+7 (38822) 2-87-77");
						doverie.setText("+7 (38822) 2-00-20");
					}

					if (position == 4) {
						Диалог();
						tel1.setText("+7 (8722) 67-27-08");
						tel2.setText("+7 (8722) 99-46-96");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8722) 98-48-48");
					}

					if (position == 5) {
						Диалог();
						tel1.setText("+7 (8732) 22-16-57");
						doverie.setText("+7 (8732) 55-04-99");
					}

					if (position == 6) {
						Диалог();
						tel1.setText("+7 (8662) 96-10-00");
						tel2.setText("+7 (8662) 91-42-94");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8662) 49-50-62");
					}

					if (position == 7) {
						Диалог();
						tel1.setText("+7 (84722) 99-500");
						doverie.setText("+7 (84722) 40-964");
					}

					if (position == 8) {
						Диалог();
						tel1.setText("+7 (8782) 29-25-05");
						doverie.setText("+7 (8782) 29-22-05");
					}

					if (position == 9) {
						Диалог();
						tel1.setText("+7 (8142) 78-44-44");
						tel2.setText("+7 (8142) 71-59-00");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8142) 76-10-62");
					}

					if (position == 10) {
						Диалог();
						tel1.setText("+7 (8212) 28-22-00");
						doverie.setText("+7 (8212) 21-66-35");
					}

					if (position == 11) {
						Диалог();
						tel1.setText("+7 (8362) 41-77-74");
						doverie.setText("+7 (8362) 68-00-00");
					}

					if (position == 12) {
						Диалог();
						tel1.setText("+7 (8342) 24-64-09");
						tel2.setText("+7 (8342) 47-37-58");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8342) 29-80-88");
					}

					if (position == 13) {
						Диалог();
						tel1.setText("+7 (4112) 35-22-22");
						doverie.setText("+7 (4112) 42-22-22");
					}

					if (position == 14) {
						Диалог();
						tel1.setText("+7 (8672) 52-25-92");
						tel2.setText("+7 (8672) 59-28-28");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8672) 59-46-99");
					}

					if (position == 15) {
						Диалог();
						tel1.setText("+7 (843) 533-38-88");
						doverie.setText("+7 (843) 291-20-02");
					}

					if (position == 16) {
						Диалог();
						tel1.setText("+7 (39422) 5-66-11");
						tel2.setText("+7 (39422) 5-66-29");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (39422) 9-35-97");
					}

					if (position == 17) {
						Диалог();
						tel1.setText("+7 (3412) 41-57-00");
						tel2.setText("+7 (3412) 41-57-01");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3412) 41-93-73");
					}

					if (position == 18) {
						Диалог();
						tel1.setText("+7 (3902) 23-82-83");
						doverie.setText("+7 (3902) 23-68-88");
					}

					if (position == 19) {
						Диалог();
						tel1.setText("+7 (871) 222-41-93");
						doverie.setText("+7 (871) 222-21-34");
					}

					if (position == 20) {
						Диалог();
						tel1.setText("+7 (8352) 24-27-11");
						doverie.setText("+7 (8352) 24-16-55");
					}

					if (position == 21) {
						Диалог();
						tel1.setText("+7 (3852) 39-35-86");
						doverie.setText("+7 (3852) 63-03-15");
					}

					if (position == 22) {
						Диалог();
						tel1.setText("+7 (861) 231-72-10");
						doverie.setText("+7 (861) 224-58-48");
					}

					if (position == 23) {
						Диалог();
						tel1.setText("+7 (391) 227-96-91");
						tel2.setText("+7 (391) 226-85-91");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (391) 245-96-46");
					}

					if (position == 24) {
						Диалог();
						tel1.setText("+7 (423) 231-09-08");
						doverie.setText("+7 (423) 240-10-00");
					}

					if (position == 25) {
						Диалог();
						tel1.setText("+7 (8652) 39-38-10");
						tel2.setText("+7 (8652) 38-42-55");
						tel3.setText("+7 (8652) 30-53-73");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8652) 95-26-26");
					}

					if (position == 26) {
						Диалог();
						tel1.setText("+7 (4212) 59-59-06");
						tel2.setText("+7 (4212) 59-59-00");
						tel3.setText("+7 (4212) 59-50-30");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4212) 38-73-87");
					}

					if (position == 27) {
						Диалог();
						tel1.setText("+7 (4162) 59-46-80");
						doverie.setText("+7 (4162) 59-40-59");
					}

					if (position == 28) {
						Диалог();
						tel1.setText("+7 (8182) 41-27-44");
						doverie.setText("+7 (8182) 21-65-55");
					}

					if (position == 29) {
						Диалог();
						tel1.setText("+7 (8512) 51-23-57");
						tel2.setText("+7 (8512) 51-17-14");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8512) 40-01-01");
					}

					if (position == 30) {
						Диалог();
						tel1.setText("+7 (4722) 26-42-30");
						tel2.setText("+7 (4722) 35-28-11");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4722) 35-20-33");
					}

					if (position == 31) {
						Диалог();
						tel1.setText("+7 (4832) 74-36-84");
						tel2.setText("+7 (4832) 64-39-36");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4832) 72-22-33");
					}

					if (position == 32) {
						Диалог();
						tel1.setText("+7 (4922) 54-16-65");
						doverie.setText("+7 (4922) 35-40-49");
					}

					if (position == 33) {
						Диалог();
						tel1.setText("+7 (8442) 33-24-31");
						tel2.setText("+7 (8442) 30-48-41");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8442) 30-44-44");
					}

					if (position == 34) {
						Диалог();
						tel1.setText("+7 (8172) 72-00-82");
						tel2.setText("+7 (8172) 76-50-50");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8172) 79-45-83");
					}

					if (position == 35) {
						Диалог();
						tel1.setText("+7 (473) 220-20-61");
						doverie.setText("+7 (473) 251-12-50");
					}

					if (position == 36) {
						Диалог();
						tel1.setText("+7 (4932) 30-44-35");
						tel2.setText("+7 (4932) 48-12-22");
						tel3.setText("+7 (4932) 32-50-38");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4932) 35-45-55");
					}

					if (position == 37) {
						Диалог();
						tel1.setText("+7 (3952) 34-42-09");
						doverie.setText("+7 (3952) 21-68-88");
					}

					if (position == 38) {
						Диалог();
						tel1.setText("+7 (4012) 55-28-03");
						tel2.setText("+7 (4012) 55-28-11");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4012) 55-10-66");
					}

					if (position == 39) {
						Диалог();
						tel1.setText("+7 (4842) 50-24-27");
						tel2.setText("+7 (4842) 57-12-04");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4842) 50-28-00");
					}

					if (position == 40) {
						Диалог();
						tel1.setText("+7 (4152) 46-92-02");
						tel2.setText("+7 (4152) 46-70-26");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4152) 42-53-53");
					}

					if (position == 41) {
						Диалог();
						tel1.setText("+7 (3842) 38-07-11");
						tel2.setText("+7 (3842) 38-07-42");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3842) 32-70-97");
					}

					if (position == 42) {
						Диалог();
						tel1.setText("+7 (8332) 58-88-88");
						tel2.setText("+7 (8332) 64-38-77");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8332) 58-97-77");
					}

					if (position == 43) {
						Диалог();
						tel1.setText("+7 (4942) 31-67-41");
						tel2.setText("+7 (4942) 39-77-88");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4942) 39-75-55");
					}

					if (position == 44) {
						Диалог();
						tel1.setText("+7 (3522) 25-64-90");
						doverie.setText("+7 (3522) 49-42-00");
					}

					if (position == 45) {
						Диалог();
						tel1.setText("+7 (4712) 36-70-01");
						tel2.setText("+7 (4712) 36-70-02");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4712) 36-88-44");
					}

					if (position == 46) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 47) {
						Диалог();
						tel1.setText("+7 (4742) 42-35-54");
						tel2.setText("+7 (4742) 42-35-55");
						tel3.setText("+7 (4742) 42-35-56");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4742) 22-15-41");
					}

					if (position == 48) {
						Диалог();
						tel1.setText("+7 (4132) 69-60-20");
						doverie.setText("+7 (4132) 69-66-55");
					}

					if (position == 49) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					if (position == 50) {
						Диалог();
						tel1.setText("+7 (8152) 42-18-45");
						doverie.setText("+7 (8152) 45-67-31");
					}

					if (position == 51) {
						Диалог();
						tel1.setText("+7 (831) 246-42-47");
						doverie.setText("+7 (831) 268-68-68");
					}

					if (position == 52) {
						Диалог();
						tel1.setText("+7 (8162) 98-01-09");
						tel2.setText("+7 (8162) 63-41-49");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8162) 98-00-02");
					}

					if (position == 53) {
						Диалог();
						tel1.setText("+7 (383) 220-70-77");
						doverie.setText("+7 (383) 232-76-75");
					}

					if (position == 54) {
						Диалог();
						tel1.setText("+7 (3812) 79-35-04");
						doverie.setText("+7 (3812) 79-33-04");
					}

					if (position == 55) {
						Диалог();
						tel1.setText("+7 (3532) 79-09-28");
						tel2.setText("+7 (3532) 79-07-07");
						tel3.setText("+7 (3532) 79-09-96");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3532) 79-10-00");
					}

					if (position == 56) {
						Диалог();
						tel1.setText("+7 (4862) 72-34-12");
						tel2.setText("+7 (4862) 72-90-00");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4862) 41-38-56");
					}

					if (position == 57) {
						Диалог();
						tel1.setText("+7 (8412) 59-90-02");
						tel2.setText("+7 (8412) 59-90-03");
						tel3.setText("+7 (8412) 59-90-72");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8412) 59-77-77");
					}

					if (position == 58) {
						Диалог();
						tel1.setText("+7 (342) 282-06-38");
						tel2.setText("+7 (342) 282-18-21");
						tel3.setText("+7 (342) 246-73-00");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (342) 246-88-99");
					}

					if (position == 59) {
						Диалог();
						tel1.setText("+7 (8112) 59-28-00");
						tel2.setText("+7 (8112) 75-44-44");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8112) 59-22-33");
					}

					if (position == 60) {
						Диалог();
						tel1.setText("+7 (863) 249-34-04");
						doverie.setText("+7 (863) 249-27-77");
					}

					if (position == 61) {
						Диалог();
						tel1.setText("+7 (4912) 27-50-70");
						doverie.setText("+7 (4912) 21-63-07");
					}

					if (position == 62) {
						Диалог();
						tel1.setText("+7 (846) 333-58-01");
						doverie.setText("+7 (846) 278-13-40");
					}

					if (position == 63) {
						Диалог();
						tel1.setText("+7 (8452) 99-56-05");
						tel2.setText("+7 (8452) 75-22-43");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8452) 99-55-62");
					}

					if (position == 64) {
						Диалог();
						tel1.setText("+7 (4242) 78-94-97");
						doverie.setText("+7 (4242) 78-91-39");
					}

					if (position == 65) {
						Диалог();
						tel1.setText("+7 (343) 269-77-00");
						doverie.setText("+7 (343) 358-70-71");
					}

					if (position == 66) {
						Диалог();
						tel1.setText("+7 (4812) 41-88-71");
						doverie.setText("+7 (4812) 38-05-35");
					}

					if (position == 67) {
						Диалог();
						tel1.setText("+7 (4752) 53-40-67");
						doverie.setText("+7 (4752) 79-09-54");
					}

					if (position == 68) {
						Диалог();
						tel1.setText("+7 (4822) 58-04-00");
						tel2.setText("+7 (4822) 58-59-00");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4822) 32-95-52");
					}

					if (position == 69) {
						Диалог();
						tel1.setText("+7 (3822) 66-44-22");
						tel2.setText("+7 (3822) 66-44-24");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3822) 49-99-94");
					}

					if (position == 70) {
						Диалог();
						tel1.setText("+7 (4872) 32-45-02");
						tel2.setText("+7 (4872) 32-45-00");
						tel3.setText("+7 (4872) 32-45-10");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4872) 32-22-85");
					}

					if (position == 71) {
						Диалог();
						tel1.setText("+7 (3452) 79-46-10");
						doverie.setText("+7 (3452) 29-14-32");
					}

					if (position == 72) {
						Диалог();
						tel1.setText("+7 (8422) 73-55-77");
						doverie.setText("+7 (8422) 67-88-88");
					}

					if (position == 73) {
						Диалог();
						tel1.setText("+7 (351) 251-03-21");
						tel2.setText("+7 (351) 256-16-84");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (351) 268-85-94");
					}

					if (position == 74) {
						Диалог();
						tel1.setText("+7 (3022) 26-24-27");
						tel2.setText("+7 (3022) 23-53-53");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3022) 23-55-66");
					}

					if (position == 75) {
						Диалог();
						tel1.setText("+7 (4852) 30-10-10");
						doverie.setText("+7 (4852) 73-10-50");
					}

					if (position == 76) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					// Each branch carries its own literal numbers, and many later branches repeat
					// the values of an earlier one. Changing the numbers for one entry therefore
					// means finding every branch that holds them.
					if (position == 77) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 78) {
						Диалог();
						tel1.setText("+7 (42622) 6-02-96");
						doverie.setText("+7 (42622) 2-03-02");
					}

					if (position == 79) {
						Диалог();
						tel1.setText("+7 (3022) 26-24-27");
						tel2.setText("+7 (3022) 23-53-53");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3022) 23-55-66");
					}

					if (position == 80) {
						Диалог();
						tel1.setText("+7 (342) 282-06-38");
						tel2.setText("+7 (342) 282-18-21");
						tel3.setText("+7 (342) 246-73-00");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (342) 246-88-99");
					}

					if (position == 81) {
						Диалог();
						tel1.setText("+7 (3652) 66-87-00");
						doverie.setText("+7 (3652) 55-65-54");
					}

					if (position == 82) {
						Диалог();
						tel1.setText("+7 (81853) 4-21-26");
						doverie.setText("+7 (81853) 4-21-52");
					}

					if (position == 83) {
						Диалог();
						tel1.setText("+7 (391) 227-96-91");
						tel2.setText("+7 (391) 226-85-91");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (391) 245-96-46");
					}

					if (position == 84) {
						Диалог();
						tel1.setText("+7 (3952) 34-42-09");
						doverie.setText("+7 (3952) 21-68-88");
					}

					if (position == 85) {
						Диалог();
						tel1.setText("+7 (3467) 39-87-02");
						doverie.setText("+7 (3467) 39-83-00");
					}

					if (position == 86) {
						Диалог();
						tel1.setText("+7 (42722) 6-43-00");
						tel2.setText("+7 (42722) 6-66-89");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (42722) 2-64-31");
					}

					if (position == 87) {
						Диалог();
						tel1.setText("+7 (391) 227-96-91");
						tel2.setText("+7 (391) 226-85-91");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (391) 245-96-46");
					}

					if (position == 88) {
						Диалог();
						tel1.setText("+7 (34922) 7-60-32");
						tel2.setText("+7 (34922) 7-60-42");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (34922) 7-62-22");
					}

					if (position == 89) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					// This branch uses the index mapped into items, while the long-press handler
					// checks raw position 90, so the two refer to the same entry only when the
					// list is unfiltered.
					if (position == 90) {
						Диалог();
						tel1.setText("+7 (4012) 55-28-03");
						tel2.setText("+7 (4012) 55-28-11");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4012) 55-10-66");
					}

					// As with 90, this index is the mapped one, unlike the raw position 91 watched
					// by the long-press handler.
					if (position == 91) {
						Диалог();
						tel1.setText("+7 (8692) 65-66-60");
						doverie.setText("+7 (8692) 55-02-02");
					}

					if (position == 92) {
						Диалог();
						tel1.setText("+7 (861) 231-72-10");
						doverie.setText("+7 (861) 224-58-48");
					}

					if (position == 94) {
						Диалог();
						tel1.setText("+7 (871) 222-41-93");
						doverie.setText("+7 (871) 222-21-34");
					}

					if (position == 95) {
						Диалог();
						tel1.setText("+7 (343) 269-77-00");
						doverie.setText("+7 (343) 358-70-71");
					}

					if (position == 96) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 97) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 98) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 99) {
						Диалог();
						tel1.setText("+7 (877) 253-90-02");
						doverie.setText("+7 (877) 259-64-88");
					}

					if (position == 100) {
						Диалог();
						tel1.setText("+7 (347) 235-51-11");
						tel2.setText("+7 (347) 233-04-62");
						tel3.setText("+7 (347) 233-27-31");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (347) 279-32-92");
					}

					if (position == 101) {
						Диалог();
						tel1.setText("+7 (3012) 29-29-99");
						tel2.setText("+7 (3012) 53-30-26");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3012) 29-22-92");
					}

					if (position == 102) {
						Диалог();
						tel1.setText("+7 (8732) 22-16-57");
						doverie.setText("+7 (8732) 55-04-99");
					}

					if (position == 103) {
						Диалог();
						tel1.setText("+7 (8662) 96-10-00");
						tel2.setText("+7 (8662) 91-42-94");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8662) 49-50-62");
					}

					if (position == 104) {
						Диалог();
						tel1.setText("+7 (8782) 29-25-05");
						doverie.setText("+7 (8782) 29-22-05");
					}

					if (position == 105) {
						Диалог();
						tel1.setText("+7 (8342) 24-64-09");
						tel2.setText("+7 (8342) 47-37-58");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8342) 29-80-88");
					}

					if (position == 106) {
						Диалог();
						tel1.setText("+7 (4112) 35-22-22");
						doverie.setText("+7 (4112) 42-22-22");
					}

					if (position == 107) {
						Диалог();
						tel1.setText("+7 (843) 533-38-88");
						doverie.setText("+7 (843) 291-20-02");
					}

					if (position == 108) {
						Диалог();
						tel1.setText("+7 (3412) 41-57-00");
						tel2.setText("+7 (3412) 41-57-01");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3412) 41-93-73");
					}

					if (position == 109) {
						Диалог();
						tel1.setText("+7 (3902) 23-82-83");
						doverie.setText("+7 (3902) 23-68-88");
					}

					if (position == 110) {
						Диалог();
						tel1.setText("+7 (8352) 24-27-11");
						doverie.setText("+7 (8352) 24-16-55");
					}

					if (position == 111) {
						Диалог();
						tel1.setText("+7 (861) 231-72-10");
						doverie.setText("+7 (861) 224-58-48");
					}

					if (position == 112) {
						Диалог();
						tel1.setText("+7 (391) 227-96-91");
						tel2.setText("+7 (391) 226-85-91");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (391) 245-96-46");
					}

					if (position == 113) {
						Диалог();
						tel1.setText("+7 (423) 231-09-08");
						doverie.setText("+7 (423) 240-10-00");
					}

					if (position == 114) {
						Диалог();
						tel1.setText("+7 (8652) 39-38-10");
						tel2.setText("+7 (8652) 38-42-55");
						tel3.setText("+7 (8652) 30-53-73");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8652) 95-26-26");
					}

					if (position == 115) {
						Диалог();
						tel1.setText("+7 (4212) 59-59-06");
						tel2.setText("+7 (4212) 59-59-00");
						tel3.setText("+7 (4212) 59-50-30");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4212) 38-73-87");
					}

					if (position == 116) {
						Диалог();
						tel1.setText("+7 (4162) 59-46-80");
						doverie.setText("+7 (4162) 59-40-59");
					}

					if (position == 117) {
						Диалог();
						tel1.setText("+7 (8512) 51-23-57");
						tel2.setText("+7 (8512) 51-17-14");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8512) 40-01-01");
					}

					if (position == 118) {
						Диалог();
						tel1.setText("+7 (4832) 74-36-84");
						tel2.setText("+7 (4832) 64-39-36");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4832) 72-22-33");
					}

					if (position == 119) {
						Диалог();
						tel1.setText("+7 (4922) 54-16-65");
						doverie.setText("+7 (4922) 35-40-49");
					}

					if (position == 120) {
						Диалог();
						tel1.setText("+7 (8442) 33-24-31");
						tel2.setText("+7 (8442) 30-48-41");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8442) 30-44-44");
					}

					if (position == 121) {
						Диалог();
						tel1.setText("+7 (8172) 72-00-82");
						tel2.setText("+7 (8172) 76-50-50");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8172) 79-45-83");
					}

					if (position == 122) {
						Диалог();
						tel1.setText("+7 (473) 220-20-61");
						doverie.setText("+7 (473) 251-12-50");
					}

					if (position == 123) {
						Диалог();
						tel1.setText("+7 (4932) 30-44-35");
						tel2.setText("+7 (4932) 48-12-22");
						tel3.setText("+7 (4932) 32-50-38");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4932) 35-45-55");
					}

					if (position == 124) {
						Диалог();
						tel1.setText("+7 (3952) 34-42-09");
						doverie.setText("+7 (3952) 21-68-88");
					}

					if (position == 125) {
						Диалог();
						tel1.setText("+7 (4012) 55-28-03");
						tel2.setText("+7 (4012) 55-28-11");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4012) 55-10-66");
					}

					if (position == 126) {
						Диалог();
						tel1.setText("+7 (4842) 50-24-27");
						tel2.setText("+7 (4842) 57-12-04");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4842) 50-28-00");
					}

					if (position == 127) {
						Диалог();
						tel1.setText("+7 (4152) 46-92-02");
						tel2.setText("+7 (4152) 46-70-26");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4152) 42-53-53");
					}

					if (position == 128) {
						Диалог();
						tel1.setText("+7 (3842) 38-07-11");
						tel2.setText("+7 (3842) 38-07-42");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3842) 32-70-97");
					}

					if (position == 129) {
						Диалог();
						tel1.setText("+7 (3522) 25-64-90");
						doverie.setText("+7 (3522) 49-42-00");
					}

					if (position == 130) {
						Диалог();
						tel1.setText("+7 (4712) 36-70-01");
						tel2.setText("+7 (4712) 36-70-02");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4712) 36-88-44");
					}

					if (position == 131) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 132) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					if (position == 133) {
						Диалог();
						tel1.setText("+7 (8152) 42-18-45");
						doverie.setText("+7 (8152) 45-67-31");
					}

					if (position == 134) {
						Диалог();
						tel1.setText("+7 (831) 246-42-47");
						doverie.setText("+7 (831) 268-68-68");
					}

					if (position == 135) {
						Диалог();
						tel1.setText("+7 (8162) 98-01-09");
						tel2.setText("+7 (8162) 63-41-49");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8162) 98-00-02");
					}

					if (position == 136) {
						Диалог();
						tel1.setText("+7 (383) 220-70-77");
						doverie.setText("+7 (383) 232-76-75");
					}

					if (position == 137) {
						Диалог();
						tel1.setText("+7 (3532) 79-09-28");
						tel2.setText("+7 (3532) 79-07-07");
						tel3.setText("+7 (3532) 79-09-96");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3532) 79-10-00");
					}

					if (position == 138) {
						Диалог();
						tel1.setText("+7 (4862) 72-34-12");
						tel2.setText("+7 (4862) 72-90-00");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4862) 41-38-56");
					}

					if (position == 139) {
						Диалог();
						tel1.setText("+7 (8412) 59-90-02");
						tel2.setText("+7 (8412) 59-90-03");
						tel3.setText("+7 (8412) 59-90-72");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8412) 59-77-77");
					}

					if (position == 140) {
						Диалог();
						tel1.setText("+7 (342) 282-06-38");
						tel2.setText("+7 (342) 282-18-21");
						tel3.setText("+7 (342) 246-73-00");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (342) 246-88-99");
					}

					if (position == 141) {
						Диалог();
						tel1.setText("+7 (8112) 59-28-00");
						tel2.setText("+7 (8112) 75-44-44");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8112) 59-22-33");
					}

					if (position == 142) {
						Диалог();
						tel1.setText("+7 (863) 249-34-04");
						doverie.setText("+7 (863) 249-27-77");
					}

					if (position == 143) {
						Диалог();
						tel1.setText("+7 (4912) 27-50-70");
						doverie.setText("+7 (4912) 21-63-07");
					}

					if (position == 144) {
						Диалог();
						tel1.setText("+7 (846) 333-58-01");
						doverie.setText("+7 (846) 278-13-40");
					}

					if (position == 145) {
						Диалог();
						tel1.setText("+7 (8452) 99-56-05");
						tel2.setText("+7 (8452) 75-22-43");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (8452) 99-55-62");
					}

					if (position == 146) {
						Диалог();
						tel1.setText("+7 (4242) 78-94-97");
						doverie.setText("+7 (4242) 78-91-39");
					}

					if (position == 147) {
						Диалог();
						tel1.setText("+7 (4812) 41-88-71");
						doverie.setText("+7 (4812) 38-05-35");
					}

					if (position == 148) {
						Диалог();
						tel1.setText("+7 (4822) 58-04-00");
						tel2.setText("+7 (4822) 58-59-00");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4822) 32-95-52");
					}

					if (position == 149) {
						Диалог();
						tel1.setText("+7 (4872) 32-45-02");
						tel2.setText("+7 (4872) 32-45-00");
						tel3.setText("+7 (4872) 32-45-10");
						tel2.setVisibility(View.VISIBLE);
						tel3.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4872) 32-22-85");
					}

					if (position == 150) {
						Диалог();
						tel1.setText("+7 (3452) 79-46-10");
						doverie.setText("+7 (3452) 29-14-32");
					}

					if (position == 151) {
						Диалог();
						tel1.setText("+7 (8422) 73-55-77");
						doverie.setText("+7 (8422) 67-88-88");
					}

					if (position == 152) {
						Диалог();
						tel1.setText("+7 (351) 251-03-21");
						tel2.setText("+7 (351) 256-16-84");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (351) 268-85-94");
					}

					if (position == 153) {
						Диалог();
						tel1.setText("+7 (3022) 26-24-27");
						tel2.setText("+7 (3022) 23-53-53");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3022) 23-55-66");
					}

					if (position == 154) {
						Диалог();
						tel1.setText("+7 (4852) 30-10-10");
						doverie.setText("+7 (4852) 73-10-50");
					}

					if (position == 155) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 156) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 157) {
						Диалог();
						tel1.setText("+7 (42622) 6-02-96");
						doverie.setText("+7 (42622) 2-03-02");
					}

					if (position == 158) {
						Диалог();
						tel1.setText("+7 (3022) 26-24-27");
						tel2.setText("+7 (3022) 23-53-53");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (3022) 23-55-66");
					}

					if (position == 159) {
						Диалог();
						tel1.setText("+7 (3652) 66-87-00");
						doverie.setText("+7 (3652) 55-65-54");
					}

					if (position == 160) {
						Диалог();
						tel1.setText("+7 (3467) 39-87-02");
						doverie.setText("+7 (3467) 39-83-00");
					}

					if (position == 161) {
						Диалог();
						tel1.setText("+7 (42722) 6-43-00");
						tel2.setText("+7 (42722) 6-66-89");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (42722) 2-64-31");
					}

					if (position == 162) {
						Диалог();
						tel1.setText("+7 (34922) 7-60-32");
						tel2.setText("+7 (34922) 7-60-42");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (34922) 7-62-22");
					}

					if (position == 163) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					if (position == 164) {
						Диалог();
						tel1.setText("+7 (4012) 55-28-03");
						tel2.setText("+7 (4012) 55-28-11");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (4012) 55-10-66");
					}

					if (position == 165) {
						Диалог();
						tel1.setText("+7 (8692) 65-66-60");
						doverie.setText("+7 (8692) 55-02-02");
					}

					if (position == 166) {
						Диалог();
						tel1.setText("+7 (861) 231-72-10");
						doverie.setText("+7 (861) 224-58-48");
					}

					if (position == 167) {
						Диалог();
						tel1.setText("+7 (871) 222-41-93");
						doverie.setText("+7 (871) 222-21-34");
					}

					if (position == 168) {
						Диалог();
						tel1.setText("+7 (343) 269-77-00");
						doverie.setText("+7 (343) 358-70-71");
					}

					if (position == 169) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 170) {
						Диалог();
						tel1.setText("+7 (812) 234-90-21");
						doverie.setText("+7 (812) 573-21-81");
					}

					if (position == 171) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 172) {
						Диалог();
						tel1.setText("+7 (423) 231-09-08");
						doverie.setText("+7 (423) 240-10-00");
					}

					if (position == 173) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					if (position == 174) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}

					if (position == 175) {
						Диалог();
						tel1.setText("+7 (495) 688-81-71");
						tel2.setText("+7 (495) 688-64-10");
						tel2.setVisibility(View.VISIBLE);
						doverie.setText("+7 (495) 692-70-66");
					}

					// This is the highest index handled. A mapped index above 176, or any index
					// without its own branch, opens no dialog, and the tap has no visible effect.
					if (position == 176) {
						Диалог();
						tel1.setText("+7 (495) 623-70-70");
						doverie.setText("+7 (495) 694-92-29");
					}
				}
			}
		});
	}


	/**
	 * Handles the up arrow enabled in onCreate by finishing this activity; every other item falls
	 * through to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Rebuilds the full list through initList, then drops every row whose full line does not
	 * contain the text, ignoring case. Going from "ab" back to "a" so shows the rows for "a".
	 */
	public void searchItem(String textToSearch) {
		initList();
		// Walks the full items array, not data, and removes each line that fails a
		// case-insensitive match. Because the line includes the number, text matching only the
		// number keeps the row too. Example: with "1 - Alpha" and "2 - Beta", searching "b"
		// removes the first row and keeps the second.
		for (String item : items) {
			if (!item.toLowerCase().contains(textToSearch.toLowerCase())) {
				String[] s = item.split(" - ");
				// A fresh map with the same two keys and values is equal to the row map built by
				// initList under Map equality, even though one is typed String and the other
				// Object, so remove finds it. Each call removes one matching row, and duplicate
				// lines are each handled in their own iteration.
				HashMap<String, String> m = new HashMap<String, String>();
				m.put(NUM,s[0]);
				m.put(NAME,s[1]);
				data.remove(m);
				// Runs once per removed row. If nothing is removed, the button keeps whatever
				// state it already had.
				fab.hide();
			}
		}
		// Notifies the adapter that initList has just created and bound to listView, so the pruned
		// data is redrawn.
		sAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds and shows a new phone dialog from dialog_phone and leaves its four text views in
	 * tel1, tel2, tel3 and doverie for the caller to fill after this returns. The dialog first
	 * appears with whatever text the layout holds; the caller's setText calls then update it.
	 */
	public void Диалог(){
		AlertDialog.Builder adb = new AlertDialog.Builder(Reg_Activity.this);
		LayoutInflater adbInflater = getLayoutInflater();
		// Inflated with a null parent because the dialog, not an existing view group, hosts the
		// layout.
		View phoneLayout = adbInflater.inflate(R.layout.dialog_phone, null);
		tel1 = (TextView) phoneLayout.findViewById(R.id.tel1);
		tel2 = (TextView) phoneLayout.findViewById(R.id.tel2);
		tel3 = (TextView) phoneLayout.findViewById(R.id.tel3);
		doverie = (TextView) phoneLayout.findViewById(R.id.doverie);
		// setView comes before create so that the built dialog contains the inflated layout.
		adb.setView(phoneLayout);

		// The listener is empty; pressing close still dismisses the dialog.
		adb.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		// Stored in alertDialog, replacing the previous one. The title is set on the created
		// dialog before it is shown.
		alertDialog = adb.create();
		alertDialog.setTitle("Регион");

		alertDialog.show();
	}

	/**
	 * Shows the pro dialog only while buy_pro reads true. Its default is true, this method writes
	 * it false, and nothing in this class sets it true again, so the dialog appears once per
	 * stored preferences.
	 */
	public void Спасибо_за_покупку(){
		if(sp.getBoolean("buy_pro",true)){
			// startActivity only queues the launch, so the new instance's onCreate runs after this
			// method returns. By then commit has written buy_pro false, and that instance skips
			// this block. The result is a second instance of this activity above the current one,
			// while this instance still builds and shows its own dialog.
			startActivity(new Intent(this,Reg_Activity.class));
			sp.edit().putBoolean("buy_pro",false).commit();

			// The close button has an empty listener and only dismisses the dialog; the title and
			// message come from the pro and pro_title strings.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog adb = b.create();
			adb.setTitle(R.string.pro);
			adb.setMessage(getString(R.string.pro_title));
			adb.show();
		}
	}
}
