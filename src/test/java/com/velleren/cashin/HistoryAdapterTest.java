/*
 * Binds one transaction row in Robolectric and checks what the row shows. The checks cover the
 * amount format, the labelled texts, the method name and icon, the status colour, the local
 * creation time, and copying a tapped text to the clipboard.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.cashin.Adapter.HistoryAdapter;
import com.velleren.cashin.ModelClass.HistoryClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one fixed transaction in which only the method and status vary. It puts it in a
     * one-item adapter, creates the holder with a FrameLayout parent and view type 0, and binds
     * position 0, so the holder's views hold what a user would see.
     */
    private HistoryAdapter.ViewHolder bind(String method, String status) {
        HistoryClass history = new HistoryClass();
        history.setAmount(1234567.5);
        history.setStatus(status);
        history.setPaymentMethod(method);
        history.setMerchantNumber("01811000001");
        history.setCreated_at("2024-09-23T13:45:37.000000Z");
        history.setUpdated_at("2024-09-23T13:46:00.000000Z");
        history.setTrx_id("BK1001");
        // An empty ref still gets its label, so the row shows "Ref: ".
        history.setRef_id("");
        HistoryAdapter adapter = new HistoryAdapter(List.of(history), context);
        HistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static String text(HistoryAdapter.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int icon(HistoryAdapter.ViewHolder holder) {
        // Robolectric's drawable shadow reports the resource id the ImageView's drawable was
        // loaded from, so the icon can be compared with R.drawable values.
        return shadowOf(((ImageView) holder.itemView.findViewById(R.id.payment_method_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowShowsTheTransaction() {
        // Stray spaces and mixed case in the method still give a tidy name: "  nAGAD   personal "
        // is shown as "Nagad Personal Account" and gets the Nagad icon.
        HistoryAdapter.ViewHolder holder = bind("  nAGAD   personal ", "Successful");
        assertEquals("৳1,234,567.50", text(holder, R.id.amount));
        assertEquals("Trx: BK1001", text(holder, R.id.trxidtv));
        assertEquals("Ref: ", text(holder, R.id.refidtv));
        assertEquals("Nagad Personal Account", text(holder, R.id.payment_method));
        assertEquals("Received: 01811000001", text(holder, R.id.numbertv));
        // "Successful" counts as success and is coloured green.
        assertEquals(context.getColor(R.color.green), ((TextView) holder.itemView.findViewById(R.id.payment_status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_nagad, icon(holder));
        // The UTC time 13:45 is shown in the runner's own time zone, so the regex accepts any hour
        // and either the 23rd or the 24th.
        assertTrue(text(holder, R.id.created_at_tv).matches("C: \\d\\d:\\d\\d [AP]M 2[34]/09/2024"));
    }

    @Test
    public void statusColourAndIconFollowTheirRules() {
        // Lowercase "success" is coloured red, so the status check depends on case, while the
        // method match does not.
        HistoryAdapter.ViewHolder failed = bind("Rocket", "success");
        assertEquals(context.getColor(R.color.red), ((TextView) failed.itemView.findViewById(R.id.payment_status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_rocket, icon(failed));
        // A method with no icon of its own, such as "card", falls back to the app icon.
        assertEquals(R.drawable.app_icon, icon(bind("card", "Success")));
    }

    @Test
    public void tapCopiesTheShownText() {
        HistoryAdapter.ViewHolder holder = bind("bkash", "Success");
        // A tap copies the whole shown text, including the "Trx: " label, and confirms with a
        // toast.
        holder.itemView.findViewById(R.id.trxidtv).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Trx: BK1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("TrxID copied successfully!", ShadowToast.getTextOfLatestToast());
        // The number row copies its labelled text in the same way.
        holder.itemView.findViewById(R.id.numbertv).performClick();
        assertEquals("Received: 01811000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
