/*
 * Builds the app's main screen and routes every drawer choice. onCreate reads the stored theme
 * flag before the layout is inflated. It then wires the drawer toggle and this class as the
 * navigation listener, shows the generic code screen on a fresh start, and schedules one wake-up
 * broadcast for midnight at the start of the coming year. onNavigationItemSelected handles every
 * tap in one of three ways: it swaps a new fragment into the content frame and retitles the
 * screen, starts a separate activity, or flips the stored theme flag and rebuilds the activity.
 * The "setting_pref" preferences are the state that onCreate and the theme branch share.
 */
package dravevia.obd2_new;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Calendar;

/**
 * The launcher screen. Its drawer opens the code screens, the abbreviations and the saved results
 * in the content frame, starts Reg_Activity and Size_Dialog, and switches the light theme. The
 * generic OBD-II screen shows first.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kept as a field because the theme branch of onNavigationItemSelected writes to it long after
     * onCreate has read it.
     */
    SharedPreferences sp1;
    DrawerLayout drawer;
    /**
     * Held so that onOptionsItemSelected can pass the action bar's home button presses to it.
     */
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, as in Reg_Activity.
        sp1 = getSharedPreferences("setting_pref", MODE_PRIVATE);
        // The default is false, so on a first start with nothing stored the activity keeps its
        // default theme.
        if (sp1.getBoolean("checked_theme", false)) {
            setTheme(R.style.AppThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle drives the action bar's home icon. The two strings
        // are the descriptions it uses for the open and closed drawer.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added so the home indicator matches the drawer's current
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The check mark mirrors the stored flag. The theme branch below inverts isChecked(), so
        // this line is what makes each tap flip the flag rather than set a fixed value.
        navigationView.getMenu().findItem(R.id.nav_theme).setChecked(sp1.getBoolean("checked_theme", false));
        // Runs only on the first creation. After recreate() or a configuration change, the
        // fragment manager restores the shown fragment, and replacing it here would reset the user
        // to the generic screen.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_obdii));
        }

        // The New Year greeting: TimeAlarm posts it at the coming 1 January, 00:00.
        Calendar newYear = Calendar.getInstance();
        // The year is advanced before the month and day are set, so in year Y the target is always
        // the first second of Y+1. A start one minute before midnight on the last day of the year
        // gives a target one minute ahead; a start one minute after midnight on the first day
        // gives a target almost a year ahead.
        newYear.set(newYear.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
        // Calendar.getInstance() carries the current milliseconds and set(y, m, d, h, min, s)
        // leaves them untouched. Without this line the trigger would land up to 999 ms past
        // midnight.
        newYear.set(Calendar.MILLISECOND, 0);
        // The same request code and an equal intent on every onCreate yield an equal
        // PendingIntent. AlarmManager.set then replaces the earlier alarm, so repeated starts keep
        // a single scheduled greeting.
        PendingIntent greeting = PendingIntent.getBroadcast(this, 0, new Intent(this, TimeAlarm.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, newYear.getTimeInMillis(), greeting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle returns true for the home button, opening or closing the drawer. Every other
        // item falls through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Left unassigned on purpose. Each case either assigns it or returns, so it is definitely
        // set when the transaction below uses it.
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_obdii:
                fragment = new ObdiiFragment();
                break;
            case R.id.nav_acura:
                fragment = new AcuraFragment();
                break;
            case R.id.nav_alfa:
                fragment = new AlfaFragment();
                break;
            case R.id.nav_audi:
                fragment = new AudiFragment();
                break;
            case R.id.nav_bmw:
                fragment = new BMWFragment();
                break;
            case R.id.nav_chery:
                fragment = new CheryFragment();
                break;
            case R.id.nav_chevrolet:
                fragment = new ChevroletFragment();
                break;
            case R.id.nav_chrysler:
                fragment = new ChryslerFragment();
                break;
            case R.id.nav_citroen:
                fragment = new CitroenFragment();
                break;
            case R.id.nav_daewoo:
                fragment = new DaewooFragment();
                break;
            case R.id.nav_dodge:
                fragment = new DodgeFragment();
                break;
            case R.id.nav_fiat:
                fragment = new FiatFragment();
                break;
            case R.id.nav_ford:
                fragment = new FordFragment();
                break;
            case R.id.nav_gaz:
                fragment = new GazFragment();
                break;
            case R.id.nav_geely:
                fragment = new GeelyFragment();
                break;
            case R.id.nav_greatwall:
                fragment = new GreatWallFragment();
                break;
            case R.id.nav_honda:
                fragment = new HondaFragment();
                break;
            case R.id.nav_hyundai:
                fragment = new HyundaiFragment();
                break;
            case R.id.nav_infiniti:
                fragment = new InfinitiFragment();
                break;
            case R.id.nav_jeep:
                fragment = new JeepFragment();
                break;
            case R.id.nav_kia:
                fragment = new KiaFragment();
                break;
            case R.id.nav_land:
                fragment = new LandFragment();
                break;
            case R.id.nav_lifan:
                fragment = new LifanFragment();
                break;
            case R.id.nav_mazda:
                fragment = new MazdaFragment();
                break;
            case R.id.nav_mercedes:
                fragment = new MercedesFragment();
                break;
            case R.id.nav_mitsubishi:
                fragment = new MitsubishiFragment();
                break;
            case R.id.nav_nissan:
                fragment = new NissanFragment();
                break;
            case R.id.nav_renault:
                fragment = new RenaultFragment();
                break;
            case R.id.nav_saab:
                fragment = new SaabFragment();
                break;
            case R.id.nav_seat:
                fragment = new SeatFragment();
                break;
            case R.id.nav_skoda:
                fragment = new SkodaFragment();
                break;
            case R.id.nav_ssang:
                fragment = new SsangFragment();
                break;
            case R.id.nav_ssangdiz:
                fragment = new SsangDizFragment();
                break;
            case R.id.nav_subaru:
                fragment = new SubaruFragment();
                break;
            case R.id.nav_suzuki:
                fragment = new SuzukiFragment();
                break;
            case R.id.nav_toyota:
                fragment = new ToyotaFragment();
                break;
            case R.id.nav_uaz:
                fragment = new UazFragment();
                break;
            case R.id.nav_vaz:
                fragment = new VazFragment();
                break;
            case R.id.nav_volvo:
                fragment = new VolvoFragment();
                break;
            case R.id.nav_vw:
                fragment = new VwFragment();
                break;
            case R.id.nav_zaz:
                fragment = new ZazFragment();
                break;
            case R.id.nav_abbrev:
                fragment = new AbbrevFragment();
                break;
            case R.id.nav_save:
                fragment = new SaveFragment();
                break;
            case R.id.nav_regions:
                // Returning false leaves the item unselected, the drawer open and the title
                // unchanged, because the shared steps at the end are skipped.
                startActivity(new Intent(this, Reg_Activity.class));
                return false;
            case R.id.nav_size:
                startActivity(new Intent(this, Size_Dialog.class));
                return false;
            default:
                // The light theme item: store the choice and rebuild the screen in that theme.
                sp1.edit().putBoolean("checked_theme", !item.isChecked()).commit();
                // commit() returns only after the write, so the onCreate that recreate() triggers
                // already reads the new flag and picks the matching theme before inflating.
                recreate();
                return false;
        }
        // replace drops whatever fragment the content frame holds. The commit runs later on the
        // main looper, which is why the tests idle the looper after picking an item.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // The screen title becomes the menu item's own text, for example "Kia" for the Kia item.
        setTitle(item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
