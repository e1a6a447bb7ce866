/*
 * Activity, themed as a dialog, that lets the user pick one of three description text sizes. The
 * position of the chosen radio button (0, 1 or 2) is stored as "selected_size" in Size_SP, where
 * the code-lookup screens read it, and choosing one closes the dialog.
 */
package dravevia.obd2_new;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Size_Dialog extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private int selected_size;
    SharedPreferences sp1;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Загрузка темы для диалога
        //Загружаем настройки
        sp1 = getSharedPreferences("setting_pref", MODE_PRIVATE);
        // The light theme is applied before super.onCreate and setContentView, because a theme set
        // after the views are inflated does not restyle them.
        boolean checked_theme = sp1.getBoolean("checked_theme", false);
        //Если true изменяем тему
        if (checked_theme) setTheme(R.style.DialogThemeLight);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_size);
        sharedPreferences = getSharedPreferences("Size_SP", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.size);
        selected_size = sharedPreferences.getInt("selected_size", 0);
        // A stored value outside 0 to 2 leaves no button checked.
        if(selected_size == 0){
            radioGroup.check(R.id.ctandart);
        }
        if(selected_size == 1){
            radioGroup.check(R.id.bolshoi);
        }
        if(selected_size == 2){
            radioGroup.check(R.id.ochen_bolshoi);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Для начала извлекаем выбранный RadioButton
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                //Определяем его позицию
                int pos = radioGroup.indexOfChild(rb);
                //Помещаем в настройки
                editor.putInt("selected_size", pos);
                // commit writes synchronously, so the value is saved before finish closes the
                // dialog.
                editor.commit();
                finish();
            }
        });
    }

}
