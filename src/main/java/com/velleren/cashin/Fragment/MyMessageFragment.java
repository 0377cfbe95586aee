/*
 * Lists the phone's SMS inbox in a RecyclerView and reloads it on demand. onCreateView wires the
 * list, a tap dialog and swipe-to-refresh, asks for READ_SMS if it is missing, and loads at once.
 * LoadMessages runs again after the permission answer and on each swipe, and each run replaces the
 * whole list. Without the permission it loads an empty list, so the no-data text shows instead of
 * an error.
 */
package com.velleren.cashin.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velleren.cashin.Adapter.MessageAdepter;
import com.velleren.cashin.ModelClass.MessageClass;
import com.velleren.cashin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's SMS inbox, newest first, through MessageAdepter. Without READ_SMS, or with
 * no messages, it shows the "no messages" text.
 */
public class MyMessageFragment extends Fragment {
    /**
     * Created empty in onCreateView before the first LoadMessages call; every load replaces its
     * contents through updateList rather than making a new adapter.
     */
    private MessageAdepter MyMessageAdepter;
    private TextView nodatafoundtv_message;
    private SwipeRefreshLayout swipeRefreshLayouts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        nodatafoundtv_message = view.findViewById(R.id.nodatafoundtv_message);
        swipeRefreshLayouts = view.findViewById(R.id.swipeRefreshLayouts);
        RecyclerView messageView = view.findViewById(R.id.MessageView);
        messageView.setLayoutManager(new LinearLayoutManager(getContext()));
        MyMessageAdepter = new MessageAdepter(new ArrayList<>());
        messageView.setAdapter(MyMessageAdepter);
        // A tap shows the whole message with its sender.
        MyMessageAdepter.setOnItemClickListener(message -> new AlertDialog.Builder(getContext())
                .setTitle(message.getSender())
                .setMessage(message.getMessageText())
                .setPositiveButton("Close", null)
                .show());
        // LoadMessages ends by calling setRefreshing(false), so the spinner a swipe starts always
        // stops, even when nothing could be read.
        swipeRefreshLayouts.setOnRefreshListener(this::LoadMessages);

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is never checked: onRequestPermissionsResult reloads for any answer
            // and LoadMessages checks the permission again itself.
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, 1);
        }
        // Runs while the permission request may still be pending; in that case it shows the empty
        // text, and the permission answer triggers a second load.
        LoadMessages();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results are ignored; a denial just reloads into an empty list and the no-data
        // text.
        LoadMessages();
    }

    /**
     * Reads content://sms/inbox into the adapter through updateList, and stops the refresh spinner.
     */
    private void LoadMessages() {
        List<MessageClass> messages = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            // The projection order fixes the column indexes read below (0 id, 1 address, 2 body, 3
            // date, 4 read), and "date DESC" puts the newest first. The try block closes the
            // cursor, and the loop guards against a null cursor from the resolver.
            try (Cursor cursor = requireContext().getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "body", "date", "read"}, null, null, "date DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    // The date column is read as text, so dateTime holds epoch milliseconds as a
                    // string; a read flag of 1 becomes "read", any other value "unread".
                    messages.add(new MessageClass(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getInt(4) == 1 ? "read" : "unread"));
                }
            }
        }
        MyMessageAdepter.updateList(messages);
        // An empty result, from no permission or an empty inbox, shows the text and hides nothing
        // else.
        nodatafoundtv_message.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayouts.setRefreshing(false);
    }
}
