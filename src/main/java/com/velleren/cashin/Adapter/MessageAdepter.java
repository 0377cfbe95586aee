/*
 * Lists messages in a RecyclerView with sender, text, formatted time, a status icon and a sender
 * avatar, and passes row taps to an optional listener. The adapter works on its own copy of the
 * list. updateList diffs that copy against new items with MessageDiffUtil, which keys rows by
 * message id and compares them with equals, then replaces the contents and dispatches only the
 * resulting insert, remove, move and change notifications.
 */
package com.velleren.cashin.Adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.cashin.GlobalClass.CalendarManager;
import com.velleren.cashin.ModelClass.MessageClass;
import com.velleren.cashin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdepter extends RecyclerView.Adapter<MessageAdepter.MessageViewHolder> {

    private List<MessageClass> messageList;
    private OnItemClickListener listener;  // Listener field
    // ViewHolder class for each item in the RecyclerView
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView TitleText, MessageText, DateTimeText;
        public CircleImageView profile_image;
        public ImageView StatusImage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            TitleText = itemView.findViewById(R.id.TitleText);
            MessageText = itemView.findViewById(R.id.MessageText);
            DateTimeText = itemView.findViewById(R.id.DateTimeText);
            StatusImage = itemView.findViewById(R.id.StatusImage);

        }
    }

    // Constructor to pass the list of items
    public MessageAdepter(List<MessageClass> items) {
        // Copied so that updateList's clear and addAll never alter the caller's list, and the
        // caller's later edits don't reach the adapter except through updateList.
        messageList = new ArrayList<>(items);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;  // Set the listener
    }

    // Define a listener interface
    public interface OnItemClickListener {
        void onItemClick(MessageClass message); // Callback for item click
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageClass item = messageList.get(position);
        holder.TitleText.setText(item.getSender());
        holder.MessageText.setText(item.getMessageText());
        // Bind date/time
        holder.DateTimeText.setText(CalendarManager.ConvertTimestampToDate(item.getDateTime(), "hh:mm a dd/MM/yyyy"));

        // Exact, case-sensitive matches for three states; each tints its icon with an opaque ARGB
        // color using SRC_ATOP, which colors the drawable's pixels and keeps its transparency. Any
        // other status leaves the icon and tint from the row this holder showed before.
        if(item.getStatus().equals("unread")){
            holder.StatusImage.setImageResource(R.drawable.ic_pending);
            holder.StatusImage.setColorFilter(0xFFFFC107,PorterDuff.Mode.SRC_ATOP);
        }
        else if(item.getStatus().equals("read")){
            holder.StatusImage.setImageResource(R.drawable.ic_sync);
            holder.StatusImage.setColorFilter(0xFF00CF08,PorterDuff.Mode.SRC_ATOP);
        }
        else if(item.getStatus().equals("error")){
            holder.StatusImage.setImageResource(R.drawable.ic_sync_problem);
            holder.StatusImage.setColorFilter(0xFFFF4D4D,PorterDuff.Mode.SRC_ATOP);
        }

        //Profile Image
        if(item.getSender().equals("bKash")){
            holder.profile_image.setImageResource(R.drawable.ic_bkash);
        }
        else if(item.getSender().equals("NAGAD")){
            holder.profile_image.setImageResource(R.drawable.ic_nagad);
        }
        else if(item.getSender().equals("16216")){
            holder.profile_image.setImageResource(R.drawable.ic_rocket);
        }
        else if(item.getSender().equals("upay")){
            holder.profile_image.setImageResource(R.drawable.ic_upay);
        }
        else{
            holder.profile_image.setImageResource(R.drawable.message);
        }

        // The listener is read when the row is tapped, not when bound, so one set after binding
        // still receives taps; with none set a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public void updateList(List<MessageClass> newItems) {
        // The diff must be calculated before the list is cleared, because MessageDiffUtil holds
        // this same list object as its old list; clearing first would empty the old side and the
        // diff would report only insertions. It runs on the calling thread.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffUtil(messageList, newItems));
        messageList.clear();
        messageList.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    public static class MessageDiffUtil extends DiffUtil.Callback {
        private final List<MessageClass> oldList;
        private final List<MessageClass> newList;

        public MessageDiffUtil(List<MessageClass> oldList, List<MessageClass> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override public int getOldListSize() { return oldList.size(); }
        @Override public int getNewListSize() { return newList.size(); }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil asks areContentsTheSame only for pairs where this returns true; a pair it
            // rejects is treated as one removal plus one insertion.
            return oldList.get(oldItemPosition).getMessageId() == newList.get(newItemPosition).getMessageId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Relies on MessageClass.equals; a false result makes DiffUtil rebind that row in
            // place.
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }


}
