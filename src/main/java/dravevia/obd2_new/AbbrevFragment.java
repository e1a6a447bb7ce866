/*
 * Shows a list of abbreviations read from a string-array resource and lets the user filter it from
 * a search panel. Each entry is split at " - " into the two text views of a row. The floating
 * button opens the panel and brings up the keyboard, and the close button hides both. Each text
 * change either rebuilds the full list, when the field is empty, or rebuilds it and then removes
 * the entries that lack the text. initList replaces both data and sAdapter on every call, so
 * searchItem calls it first and then notifies the new adapter.
 */
package dravevia.obd2_new;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AbbrevFragment extends Fragment {
    /**
     * Raw entries from the resource and the two halves of each, parallel by index. Every initList
     * call fills them again.
     */
    String[] items;
    String[] nums;
    String[] names;

    EditText editText;

    Button BTclose;

    FloatingActionButton fab;

    ListView listView;

    TextInputLayout searchL;

    LinearLayout llsearch;

    /**
     * Rows for the adapter, one map per entry keyed by NUM and NAME. initList replaces this list
     * rather than clearing it, and searchItem removes rows from it in place.
     */
    ArrayList<Map<String, Object>> data;
    Map<String, String> m;
    SimpleAdapter sAdapter;

    String NUM = "num";
    String NAME = "name";
    /**
     * from and to are paired by index: the NUM value goes into txtitem and the NAME value into
     * txtitem1.
     */
    String[] from = {NUM, NAME};

    int[] to = {R.id.txtitem, R.id.txtitem1};

    /**
     * Rebuilds the whole list from the resource and installs a new adapter, which discards any
     * filtering. listView must already be found. Each entry must contain " - " or sp[1] throws,
     * and in an entry such as "A - B - C" only "B" becomes the name.
     */
    public void initList(){
        items = getResources().getStringArray(R.array.abbreviat);
        nums = new String[items.length];
        names = new String[items.length];
        for (int i=0; i < items.length; i++){
            String [] sp = items[i].split(" - ");
            nums[i] = sp[0];
            names[i] = sp[1];
        }
        data = new ArrayList<Map<String, Object>>(items.length);
        for (int i = 0; i < items.length; i++) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put(NUM, nums[i]);
            m.put(NAME, names[i]);
            data.add(m);
        }

        sAdapter = new SimpleAdapter(getActivity(), data, R.layout.list_item_abbr,
                from, to);

        listView.setAdapter(sAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so nothing else handles it.
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return true;
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abbrev, container, false);

        listView = (ListView) view.findViewById(R.id.lv);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        llsearch = (LinearLayout) view.findViewById(R.id.llsearch);
        BTclose = (Button) view.findViewById(R.id.closeET);

        fab.attachToListView(listView);

        fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    llsearch.setVisibility(View.VISIBLE);

                    // Focus and the keyboard are requested 200 ms after the panel is made visible,
                    // not at once. editText is assigned later in onCreateView, which works because
                    // this code runs only on a click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                            //setting up the soft keyboard
                            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            //show the keyboard so we can enter text
                            keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    },200);

                }
        });

        BTclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panel and the keyboard are hidden. The typed text stays, so the list
                // stays filtered.
                llsearch.setVisibility(View.GONE);
                //set up the software keyboard
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //hide the keyboard
                keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        searchL = (TextInputLayout) view.findViewById(R.id.searchL);
        editText = (EditText) view.findViewById(R.id.txtsearch);
        // Runs after listView is found, because initList sets its adapter, and before the watcher
        // is added, so the full list shows first.
        initList();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field restores the full list and the button.
                if (charSequence.toString().equals("")){
                    fab.show();
                    initList();
                } else {
                    searchItem(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return true;
            }
        });

        return view;
    }

    /**
     * Rebuilds the full list, then removes every entry whose whole raw line, separator included,
     * lacks the text, ignoring case. The list so shows the entries that hold the text now typed,
     * also after letters are deleted.
     */
    public void searchItem(String textToSearch) {
        initList();

        for(String item : items) {
            if ( ! item.toLowerCase().contains(textToSearch.toLowerCase()) ) {

                String [] sp = item.split(" - ");
                HashMap<String, Object> m = new HashMap<String, Object>();
                m.put(NUM, sp[0]);
                m.put(NAME, sp[1]);
                // Removal relies on map equality: a new map holding the same two pairs equals the
                // row that initList built, so remove drops the first such row. Example: with "abs"
                // typed, an entry whose lower-cased line lacks "abs" is removed and the button is
                // hidden.
                data.remove(m);
                fab.hide();
            }
        }

        // Notifies the adapter that initList has just installed, which is the one showing data.
        sAdapter.notifyDataSetChanged();
    }
}
