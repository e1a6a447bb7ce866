/*
 * Lists every fault-code line saved in the SAVE_OBD preferences inside one card, and deletes them
 * all when the floating button is tapped. The preferences are read once in onCreateView, so
 * entries saved later appear only when the view is created again.
 */
package dravevia.obd2_new;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

import java.util.Map;

import tyrantgit.explosionfield.ExplosionField;

public class SaveFragment extends Fragment {
    String result = "";
    TextView title, descr, tv, tv_error;
    CardView ll, cv;
    String tContents = "";
    InputMethodManager imm;
    FrameLayout FL_color;
    EditText et;
    ObservableScrollView sv;
    FloatingActionButton fab;
    SharedPreferences sp;
    final String LOG_TAG = "ads";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.save_fragment, container, false);
        sv=(ObservableScrollView) rootView.findViewById(R.id.sv);
        fab =(FloatingActionButton) rootView.findViewById(R.id.fab);
        // Links the floating button to the scroll view so that it responds to scrolling.
        fab.attachToScrollView(sv);
        cv =(CardView) rootView.findViewById(R.id.cv);

        // Same size rule as the search screens: 1 gives 22sp, 2 gives 26sp, and anything else
        // keeps the layout size.
        final int selectedSize = getActivity().getSharedPreferences("Size_SP", Context.MODE_PRIVATE)
                .getInt("selected_size", 0);
        tv = (TextView) rootView.findViewById(R.id.save_tv);
        tv_error =(TextView) rootView.findViewById(R.id.no_error);
        if (selectedSize == 1) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (selectedSize == 2) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }


        sp = getActivity().getSharedPreferences("SAVE_OBD", Context.MODE_PRIVATE);
        // Each value is appended after three line breaks, in the iteration order of getAll's map,
        // which need not follow saving order. The card and the no-error text change only inside
        // the loop, so with no entries both keep their layout visibility.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            tv.setText(tv.getText().toString() + "\n" + "\n" + "\n" + entry.getValue().toString());
            cv.setVisibility(View.VISIBLE);
            tv_error.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every saved entry at once. tv keeps its text, and only the explosion
                // effect acts on the card.
                sp.edit().clear().apply();
                tv_error.setVisibility(View.VISIBLE);
                // A failure of the effect is printed and ignored; the entries stay cleared and the
                // no-error text stays visible.
                try {
                   ExplosionField explosionField = ExplosionField.attach2Window(getActivity());
                    explosionField.explode(cv);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }
}
