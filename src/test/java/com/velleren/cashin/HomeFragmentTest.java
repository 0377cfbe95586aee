/*
 * Runs MainActivity with Home in Robolectric against the transactions each test sets up before
 * starting. It checks ordering, today, yesterday, filter and overall totals, pull-to-refresh,
 * polling every ten seconds, and the empty and unconfigured cases. Loads finish asynchronously, so
 * every check first waits with waitUntil until the expected state appears.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * transactions, transaction, signIn, waitUntil, laidOut, context and server come from
 * StandInTestCase.
 */
public class HomeFragmentTest extends StandInTestCase {
    private MainActivity main;

    private MainActivity start() {
        // setup takes the activity through create, start and resume, so Home is shown and begins
        // loading; the activity is kept in main for text and rows.
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The Trx, status and amount texts of each row that the history list shows, top first.
     */
    private List<String> rows() {
        // Rows are read from the RecyclerView's child views after laidOut, so only rows that exist
        // as views are counted.
        RecyclerView historyView = laidOut(main.findViewById(R.id.historyView));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < historyView.getChildCount(); i++) {
            View row = historyView.getChildAt(i);
            // Each row becomes one string such as "Trx: TRX2 Failed ৳250.50".
            rows.add(((TextView) row.findViewById(R.id.trxidtv)).getText() + " " + ((TextView) row.findViewById(R.id.payment_status)).getText()
                    + " " + ((TextView) row.findViewById(R.id.amount)).getText());
        }
        return rows;
    }

    @Test
    public void showsHistoryNewestFirstWithTotalsAndBalance() throws Exception {
        // The last argument acts as days back. The entry at 0 lands in today's total (৳250.50),
        // the one at 1 in yesterday's (৳1,000.00), and the one at 40 in neither.
        transactions(transaction(1, 100, "Success", "bkash", 40), transaction(2, 250.5, "Failed", "nagad", 0),
                transaction(3, 1000, "Success", "rocket", 1));
        signIn();
        start();
        // Waits for both the list and the totals, since they can fill at different times.
        waitUntil(() -> rows().size() == 3 && !text(R.id.totaltv).isEmpty());
        // Newest first: days back 0, 1, then 40.
        assertEquals(List.of("Trx: TRX2 Failed ৳250.50", "Trx: TRX3 Success ৳1,000.00", "Trx: TRX1 Success ৳100.00"), rows());
        assertEquals(View.GONE, main.findViewById(R.id.nodatafoundtv).getVisibility());
        assertEquals("৳250.50", text(R.id.todaytrantv));
        assertEquals("৳1,000.00", text(R.id.yesterdaytrantv));
        // Failed entries still count: 100 + 250.5 + 1000 = ৳1,350.50 in both the filter total and
        // the overall total.
        assertEquals("৳1,350.50", text(R.id.filterTrantv));
        assertEquals("৳1,350.50", text(R.id.totaltv));
    }

    @Test
    public void pullToRefreshClearsDatesAndMergesById() throws Exception {
        transactions(transaction(1, 100, "Pending", "bkash", 3), transaction(2, 200, "Success", "bkash", 2));
        signIn();
        start();
        waitUntil(() -> rows().size() == 2);
        assertEquals(List.of("Trx: TRX2 Success ৳200.00", "Trx: TRX1 Pending ৳100.00"), rows());

        // A filter that matches nothing, which the refresh must clear; the entry of id 1 keeps its
        // first amount and takes the new status.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("Filter", true)
                .putString("startDate", "01/01/2000").putString("endDate", "02/01/2000").apply();
        transactions(transaction(1, 999, "Success", "bkash", 3), transaction(3, 300, "Success", "bkash", 1));
        SwipeRefreshLayout swipeRefreshLayout = main.findViewById(R.id.swipeRefreshLayout);
        // Calls the layout's refresh listener directly, as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipeRefreshLayout, "mListener").onRefresh();
        waitUntil(() -> rows().get(0).startsWith("Trx: TRX3") && !swipeRefreshLayout.isRefreshing());
        // The refresh turned Filter off and emptied the dates, so the range set above no longer
        // hides anything.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("Filter", true));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context()).getString("startDate", null));
        // TRX2, absent from the new answer, is gone. TRX1 keeps its first amount of ৳100.00 but
        // takes the new status.
        assertEquals(List.of("Trx: TRX3 Success ৳300.00", "Trx: TRX1 Success ৳100.00"), rows());
        // The filter total uses the new amounts: 999 + 300 = ৳1,299.00, although the row for id 1
        // still shows ৳100.00.
        assertEquals("৳1,299.00", text(R.id.filterTrantv));

        // While shown, Home reloads every 10 seconds.
        transactions(transaction(3, 300, "Failed", "bkash", 1));
        // Moves the main looper's clock ahead ten seconds so the next scheduled reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> rows().equals(List.of("Trx: TRX3 Failed ৳300.00")));
    }

    @Test
    public void leftHomeNeitherPollsNorTakesAnswers() throws Exception {
        transactions(transaction(1, 100, "Success", "bkash", 0), transaction(2, 200, "Success", "bkash", 0));
        signIn();
        start();
        waitUntil(() -> rows().size() == 2);
        // The view made again polls anew, and only it.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.content_frame);
        fragments.beginTransaction().detach(home).commitNow();
        // Detaching and attaching destroys and rebuilds Home's view without a new fragment.
        fragments.beginTransaction().attach(home).commitNow();
        transactions(transaction(1, 100, "Success", "bkash", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // One reload after ten seconds shows the single served entry.
        waitUntil(() -> rows().size() == 1);
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        navigation.setSelectedItemId(R.id.nav_myMessage);
        // With Messages shown, ten more seconds pass for any reload Home might still schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Opened and left at once, with the server gone: both failures come after it.
        server.stop(0);
        server = null;
        ShadowToast.reset();
        navigation.setSelectedItemId(R.id.nav_home);
        navigation.setSelectedItemId(R.id.nav_myMessage);
        // Opening Home and leaving it at once must yield exactly two toasts, the latest being the
        // connection error.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Error: Cannot connect to the server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyHistoryShowsNoDataText() throws Exception {
        // No transactions at all.
        transactions();
        signIn();
        start();
        // An empty answer still sets the total, as ৳0.00.
        waitUntil(() -> "৳0.00".equals(text(R.id.totaltv)));
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodatafoundtv).getVisibility());
    }

    @Test
    public void withoutServerOrKeyNothingIsAsked() throws Exception {
        // Without signIn nothing is configured, so Home shows a toast and the no-data text.
        start();
        waitUntil(() -> "SenderType, BaseURL And ApiKey is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodatafoundtv).getVisibility());
    }
}
