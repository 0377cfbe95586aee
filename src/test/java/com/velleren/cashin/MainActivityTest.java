/*
 * Runs MainActivity in Robolectric and checks three things. Bottom navigation switches among the
 * three screens, and a recreated activity keeps the screen that was shown while Home loads again.
 * The filter dialog writes its choices to the default preferences, and Home's totals and list
 * follow those choices.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velleren.cashin.Fragment.HomeFragment;
import com.velleren.cashin.Fragment.MyMessageFragment;
import com.velleren.cashin.Fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class MainActivityTest extends StandInTestCase {
    private MainActivity main;

    private Object shown() {
        // Fragment transactions are committed asynchronously, so the looper is idled before
        // looking up what content_frame holds.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens the filter dialog, chooses a method and, through the date pickers, the given dates
     * (null: none), and applies it.
     */
    private void filter(int method, LocalDate start, LocalDate end) {
        main.findViewById(R.id.FilterBtn).performClick();
        // Captured before the date pickers open, since each picker then becomes the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.payment_method_spinner)).setSelection(method);
        pick(dialog.findViewById(R.id.startDatetv), start);
        pick(dialog.findViewById(R.id.endDatetv), end);
        dialog.findViewById(R.id.actionButton).performClick();
    }

    private static void pick(View dateView, LocalDate date) {
        // A null date leaves the text view empty, so the filter saves "" and sets no bound.
        if (date != null) {
            dateView.performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months run from 0, hence the minus one.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the date callback write the chosen date into the text view.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bottomNavigationSwitchesScreens() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is shown first because the activity starts with no saved state.
        assertTrue(shown() instanceof HomeFragment);
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        navigation.setSelectedItemId(R.id.nav_settings);
        assertTrue(shown() instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.nav_myMessage);
        assertTrue(shown() instanceof MyMessageFragment);
        navigation.setSelectedItemId(R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void recreatedActivityKeepsTheSelectedScreen() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_settings);
        // Waits until Settings has filled its API list, so its load is finished before the
        // recreate.
        waitUntil(() -> ((AutoCompleteTextView) main.findViewById(R.id.api_spinner)).getAdapter() != null);
        // A recreated activity gets its fragment back from saved state, so Settings is shown again
        // and no new Home is added.
        main = controller.recreate().get();
        assertTrue(shown() instanceof SettingsFragment);

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_home);
        // Waits until Home lists six entries before the served transactions are changed.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.historyView)).getAdapter().getItemCount() == 6);
        // Only a new request shows the one transaction left.
        transactions(transaction(1, 100, "Success", "bkash", 0));
        // The factory rebuilds Home for the recreated activity, and the single row with a total of
        // ৳100.00 shows that it asked the server again.
        main = controller.recreate().get();
        assertTrue(shown() instanceof HomeFragment);
        RecyclerView historyView = main.findViewById(R.id.historyView);
        waitUntil(() -> historyView.getAdapter().getItemCount() == 1 && "৳100.00".equals(text(R.id.totaltv)));
    }

    @Test
    public void filterShowsOneMethodInARange() throws Exception {
        transactions(transaction(1, 100, "Success", "nagad", 0), transaction(2, 200, "Success", "nagad", 2),
                transaction(3, 400, "Success", "nagad", 5), transaction(4, 800, "Success", "bkash", 2));
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All four count before any filter: 100 + 200 + 400 + 800 = ৳1,500.00.
        waitUntil(() -> "৳1,500.00".equals(text(R.id.totaltv)));

        // Spinner index 2 is "nagad", and the range runs from three days back to one day back.
        filter(2, LocalDate.now().minusDays(3), LocalDate.now().minusDays(1));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context());
        assertEquals("nagad", preferences.getString("paymentMethod", null));
        assertEquals(LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), preferences.getString("startDate", null));
        assertTrue(preferences.getBoolean("Filter", false));
        // The overall total follows the method but not the dates: 100 + 200 + 400 = ৳700.00 for
        // nagad.
        waitUntil(() -> "৳700.00".equals(text(R.id.totaltv)));
        // Only the nagad entry two days back lies in the range; the one from today and the one
        // from five days back fall outside it.
        assertEquals("৳200.00", text(R.id.filterTrantv));
        RecyclerView historyView = main.findViewById(R.id.historyView);
        // The list follows both the method and the range, leaving one row.
        waitUntil(() -> historyView.getAdapter().getItemCount() == 1);

        // No dates: the whole history of the method.
        filter(0, null, null);
        // An empty date is saved as "", not removed.
        assertEquals("", preferences.getString("endDate", null));
        // All four rows return, and the filter total again sums to ৳1,500.00.
        waitUntil(() -> historyView.getAdapter().getItemCount() == 4 && "৳1,500.00".equals(text(R.id.filterTrantv)));
    }
}
