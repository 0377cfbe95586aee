/*
 * Tests the messages screen against an SMS inbox that a content provider serves under the "sms"
 * authority. Each test fills the shared inbox list, may grant READ_SMS, opens the screen through
 * the bottom navigation and drains the main looper. It then checks the empty-list text and the
 * rows. The first test also changes the inbox and fires the swipe-refresh listener to see the list
 * read again, then taps a row to check its dialog.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velleren.cashin.GlobalClass.CalendarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the other screen tests, this does not extend StandInTestCase, so no HTTP server or data
 * file is set up here.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageFragmentTest {
    /**
     * The test's SMS inbox: rows of _id, address, body, date, read, newest first.
     */
    public static class SmsProvider extends ContentProvider {
        /**
         * Static, so the provider instance and the test read the same rows; each test clears it
         * first so rows from another test do not show up.
         */
        static final List<Object[]> inbox = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored (null URI, zero rows changed), so only the test changes the inbox.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body", "date", "read"});
            inbox.forEach(cursor::addRow);
            return cursor;
        }
    }

    private MainActivity main;

    private View openMessages() {
        // Registered before the screen opens, so the screen's inbox query reaches this provider.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_myMessage);
        // Runs the fragment switch and any work it queued, so the list is filled before the caller
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.nodatafoundtv_message);
    }

    private View row(int position) {
        // Without this layout pass the list has no child views; with 4000 px of height all rows
        // fit, so child index equals row position.
        return StandInTestCase.laidOut(main.findViewById(R.id.MessageView)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheInboxAndRefreshesThroughUpdateList() {
        SmsProvider.inbox.clear();
        // Newest first: an unread row (read 0) above a read one (read 1).
        SmsProvider.inbox.add(new Object[]{7, "bKash", "You have received Tk 500.00", 1727099137000L, 0});
        SmsProvider.inbox.add(new Object[]{5, "01711000001", "Hello", 1727000000000L, 1});
        // Must be granted before the screen opens; the second test leaves it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        assertEquals(View.GONE, openMessages().getVisibility());

        View first = row(0);
        assertEquals("bKash", text(first, R.id.TitleText));
        assertEquals("You have received Tk 500.00", text(first, R.id.MessageText));
        // The expected text comes from the same helper and pattern, so the check holds in any time
        // zone.
        assertEquals(CalendarManager.ConvertTimestampToDate("1727099137000", "hh:mm a dd/MM/yyyy"), text(first, R.id.DateTimeText));
        // An unread row shows the pending icon, a read row (checked below) the sync icon.
        assertEquals(R.drawable.ic_pending, shadowOf(((ImageView) first.findViewById(R.id.StatusImage)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_bkash, shadowOf(((ImageView) first.findViewById(R.id.profile_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_sync, shadowOf(((ImageView) row(1).findViewById(R.id.StatusImage)).getDrawable()).getCreatedFromResId());

        // Marks the first message read and puts a newer unread one on top, so the inbox now has
        // three rows.
        SmsProvider.inbox.set(0, new Object[]{7, "bKash", "You have received Tk 500.00", 1727099137000L, 1});
        SmsProvider.inbox.add(0, new Object[]{8, "NAGAD", "Cash in Tk 20.00", 1727100000000L, 0});
        SwipeRefreshLayout swipeRefreshLayouts = main.findViewById(R.id.swipeRefreshLayouts);
        // Calls the listener that the screen gave SwipeRefreshLayout, read from its private
        // mListener field, as a pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipeRefreshLayouts, "mListener").onRefresh();
        assertEquals("NAGAD", text(row(0), R.id.TitleText));
        // The message that was pending moved to position 1 and now shows the sync icon because it
        // is read.
        assertEquals(R.drawable.ic_sync, shadowOf(((ImageView) row(1).findViewById(R.id.StatusImage)).getDrawable()).getCreatedFromResId());

        // Row 2 is the oldest message; a tap shows a dialog titled with its address and holding
        // its body.
        row(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("01711000001", shadowOf(dialog).getTitle().toString());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutPermissionShowsNoMessagesText() {
        SmsProvider.inbox.clear();
        SmsProvider.inbox.add(new Object[]{1, "bKash", "Hidden", 1727099137000L, 1});
        // READ_SMS was never granted, so the inbox row is not listed and the no-data text stays
        // visible.
        assertEquals(View.VISIBLE, openMessages().getVisibility());
    }
}
