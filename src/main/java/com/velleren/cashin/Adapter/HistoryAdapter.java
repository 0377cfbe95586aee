/*
 * Fills transaction history rows in a RecyclerView from HistoryClass records. onCreateViewHolder
 * inflates a row whose ViewHolder looks up its views once, and onBindViewHolder writes the record
 * at a position into them: amount, ids, a title-cased payment method with icon, a colored status,
 * and times shifted to the device's zone. Tapping the number, transaction id or reference copies
 * that view's text to the clipboard. The adapter keeps the list reference given to its
 * constructor, so edits to that list show only after a notify call.
 */
package com.velleren.cashin.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.cashin.ModelClass.HistoryClass;
import com.velleren.cashin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<HistoryClass> historyList;
    /**
     * Used in onBindViewHolder to resolve the status text colors.
     */
    Context context;

    public HistoryAdapter(List<HistoryClass> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryClass history = historyList.get(position);
        // DecimalFormat applies only the last grouping interval, so this pattern groups by three
        // and always shows two decimals after the literal prefix character; 1234567.5 becomes the
        // prefix followed by 1,234,567.50, rounded half-even.
        DecimalFormat decimalFormat = new DecimalFormat("\u09f3##,##,##0.00");
        holder.amounttv.setText(decimalFormat.format(history.getAmount()));

        holder.trxidtv.setText(
                "Trx: " +
                        history.getTrx_id());

         holder.refidtv.setText(
                "Ref: " +
                        history.getRef_id());

        holder.payment_methodtv.setText(capitalizeWords(history.getPaymentMethod())+" Account");
        holder.numbertv.setText("Received: "+history.getMerchantNumber());
        holder.payment_status.setText(history.getStatus());
        // The match is case-sensitive; any status not containing Success, an empty one included,
        // is shown in red. Both branches set a color so a recycled row never keeps the previous
        // row's color.
        if(history.getStatus().contains("Success")){
            holder.payment_status.setTextColor(context.getResources().getColor(R.color.green));
        }
        else{
            holder.payment_status.setTextColor(context.getResources().getColor(R.color.red));
        }
        // Lowercasing makes the provider match case-insensitive; the first name found wins in the
        // order listed, and unknown methods fall back to the app icon, so every row gets an icon
        // set.
        String payment_method_lower = history.getPaymentMethod().toLowerCase();
        if(payment_method_lower.contains("bkash")){
            holder.payment_method_icon.setImageResource(R.drawable.ic_bkash);
        }
        else if(payment_method_lower.contains("nagad")){
            holder.payment_method_icon.setImageResource(R.drawable.ic_nagad);
        }
        else if(payment_method_lower.contains("rocket")){
            holder.payment_method_icon.setImageResource(R.drawable.ic_rocket);
        }
        else if(payment_method_lower.contains("upay")){
            holder.payment_method_icon.setImageResource(R.drawable.ic_upay);
        }
        else{
            holder.payment_method_icon.setImageResource(R.drawable.app_icon);
        }

        // Times are written only on API 26 and above, where java.time exists; on older versions
        // these two views keep whatever the layout or an earlier binding put there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a dd/MM/yyyy");
            holder.created_at_tv.setText("C: "+formatDateTime(history.getCreated_at(), formatter));
            holder.updated_at_tv.setText("U: "+formatDateTime(history.getUpdated_at(), formatter));
        }


        //Onclick listener for copy
        holder.numbertv.setOnClickListener(this.createCopyClickListener(holder.numbertv, "Number copied successfully!"));
        holder.trxidtv.setOnClickListener(this.createCopyClickListener(holder.trxidtv, "TrxID copied successfully!"));
        holder.refidtv.setOnClickListener(this.createCopyClickListener(holder.refidtv, "Reference copied successfully!"));

    }
    /**
     * Parses an ISO-8601 timestamp carrying an offset or zone, moves it to the same instant in the
     * device's default zone and formats it with the caller's pattern; 10:30 with suffix Z shows as
     * 04:30 PM on a device at +06:00. Unparseable input throws DateTimeParseException.
     */
    private String formatDateTime(String dateTimeString, DateTimeFormatter formatter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime utcTime = ZonedDateTime.parse(dateTimeString);
            ZonedDateTime localTime = utcTime.withZoneSameInstant(ZoneId.systemDefault());
            return localTime.format(formatter);
        }
        return dateTimeString;
    }

    /**
     * Lowercases, splits on runs of whitespace and uppercases each word's first letter, joining
     * with single spaces; "BKASH  personal" becomes "Bkash Personal". Empty tokens from leading
     * whitespace are skipped, and blank input yields an empty string.
     */
    public static String capitalizeWords(String input) {
        String[] words = input.toLowerCase().split("\\s+");
        StringBuilder capitalizedString = new StringBuilder();

        for (String word : words) {
            if (!word.isEmpty()) {
                capitalizedString.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1))
                        .append(" ");
            }
        }

        return capitalizedString.toString().trim(); // Remove trailing space
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Reads the view's text at click time, so the copied value includes the label written during
     * binding, such as the "Trx: " prefix. The context comes from the clicked view, not the
     * adapter field.
     */
    private View.OnClickListener createCopyClickListener(final TextView textView, final String successMessage) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textToCopy = textView.getText().toString();
                Context context = v.getContext();

                if (!textToCopy.isEmpty()) {
                    // Get the ClipboardManager service
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    // Create a new ClipData object to hold the copied text
                    ClipData clip = ClipData.newPlainText("copied_text", textToCopy);

                    // Set the ClipData on the clipboard
                    clipboard.setPrimaryClip(clip);

                    // Show a success message
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please enter text to copy", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    // ViewHolder to hold references to the views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView amounttv, numbertv, refidtv, trxidtv, payment_methodtv, payment_status, created_at_tv, updated_at_tv;
        CircleImageView payment_method_icon;

        /**
         * Looks up each child once per inflated row so every bind reuses the references; an id
         * missing from the transaction_list layout leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            amounttv = itemView.findViewById(R.id.amount);
            trxidtv = itemView.findViewById(R.id.trxidtv);
            refidtv = itemView.findViewById(R.id.refidtv);
            payment_methodtv = itemView.findViewById(R.id.payment_method);
            payment_method_icon = itemView.findViewById(R.id.payment_method_icon);
            numbertv = itemView.findViewById(R.id.numbertv);
            created_at_tv = itemView.findViewById(R.id.created_at_tv);
            updated_at_tv = itemView.findViewById(R.id.updated_at_tv);
            payment_status = itemView.findViewById(R.id.payment_status);
        }
    }
}
