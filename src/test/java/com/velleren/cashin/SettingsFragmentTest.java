/*
 * Tests the Settings screen against the local server: the server list from the apis data, choosing
 * a server and a wallet type, and saving a key. After a save it checks the status text, its colour
 * and the sender number the screen shows and stores. Network answers arrive through the main
 * looper, so helpers poll with waitUntil. The tests read what the screen stored through their own
 * SharedPrefsManager.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static stub.AppHost.choose;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velleren.cashin.util.SharedPrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsFragmentTest extends StandInTestCase {
    private MainActivity main;
    private final SharedPrefsManager prefs = new SharedPrefsManager(context());

    private void openSettings() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_settings);
        // The list adapter is set only when the server list answer has been handled, so its
        // presence marks the screen as ready.
        waitUntil(() -> servers().getAdapter() != null);
    }

    private AutoCompleteTextView servers() {
        return main.findViewById(R.id.api_spinner);
    }

    private TextView view(int id) {
        return main.findViewById(id);
    }

    /**
     * Resets toasts so that later checks see only this save's toasts. It first waits until a
     * status is stored, then until the screen shows it. Callers clear the stored status before a
     * second save, or the first wait would pass at once on the old value.
     */
    private void save(String key) throws Exception {
        view(R.id.editTextApiKey).setText(key);
        ShadowToast.reset();
        view(R.id.buttonSave).performClick();
        waitUntil(() -> !prefs.getApiStatus().isEmpty());
        waitUntil(() -> view(R.id.api_status).getText().toString().equals(prefs.getApiStatus()));
    }

    @Test
    public void savedServerIsPreselectedOrDroppedWhenNoLongerOffered() throws Exception {
        // Stores the second server's ApiUrl, so opening Settings should preselect that entry by
        // its name.
        prefs.saveBaseURL(data.getAsJsonObject("apis").getAsJsonArray("data").get(1).getAsJsonObject().get("ApiUrl").getAsString());
        openSettings();
        assertEquals(2, servers().getAdapter().getCount());
        assertEquals("Local backup server", servers().getText().toString());

        // A URL missing from the list is cleared from storage, and the field stays empty.
        prefs.saveBaseURL("http://127.0.0.1:1/gone/");
        openSettings();
        assertEquals("", prefs.getBaseURL());
        assertEquals("", servers().getText().toString());
    }

    @Test
    public void saveChecksTheDeviceForTheChosenServerKeyAndWallet() throws Exception {
        openSettings();
        // Entry 0 is the payment server; picking it shows a toast naming it.
        choose(servers(), 0);
        assertEquals("Selected: Local payment server", ShadowToast.getTextOfLatestToast());
        // Picking a wallet type stores it at once, before any save.
        choose(main.findViewById(R.id.payment_type_spinner), 0);
        assertEquals("P2P", prefs.getWalletType());

        save("demo-key");
        // The stored base URL is the chosen server's ApiUrl, which startStandIn points at the pay/
        // path.
        assertEquals(paymentURL, prefs.getBaseURL());
        assertEquals("Connection Successful", view(R.id.api_status).getText().toString());
        assertEquals(context().getColor(android.R.color.holo_green_dark), view(R.id.api_status).getCurrentTextColor());
        // A good answer fills the sender number from the device's P2P wallet, both on screen and
        // in storage.
        assertEquals("01711000001", view(R.id.editTextSenderNumber).getText().toString());
        assertEquals("01711000001", prefs.getSenderNumber());

        // The example device has no Manual wallet.
        choose(main.findViewById(R.id.payment_type_spinner), 1);
        assertEquals("Manual", prefs.getWalletType());
        prefs.saveApiStatus("");
        save("demo-key");
        // The server has no Manual wallet for this device, so the status turns red and the stored
        // sender number is cleared.
        assertEquals("Invalid device secret", view(R.id.api_status).getText().toString());
        assertEquals(context().getColor(android.R.color.holo_red_dark), view(R.id.api_status).getCurrentTextColor());
        assertEquals("", prefs.getSenderNumber());
    }

    @Test
    public void saveReportsUnchosenServerEmptyKeyUnknownKeyAndNoServer() throws Exception {
        openSettings();
        view(R.id.editTextApiKey).setText("demo-key");
        // Save checks its inputs in order: no server chosen, then an empty key. Each is reported
        // by a toast.
        view(R.id.buttonSave).performClick();
        assertEquals("Server is not selected.", ShadowToast.getTextOfLatestToast());
        choose(servers(), 0);
        view(R.id.editTextApiKey).setText("");
        view(R.id.buttonSave).performClick();
        assertEquals("Api key is empty.", ShadowToast.getTextOfLatestToast());

        // The server answers 401 for an unknown key, which the screen reports as a null response.
        save("wrong-key");
        assertEquals("Response is null", view(R.id.api_status).getText().toString());

        server.stop(0);
        // Nulling the shared field makes startStandIn start a new server for the next test.
        server = null;
        prefs.saveApiStatus("");
        save("demo-key");
        assertEquals("Network unavailable", view(R.id.api_status).getText().toString());
        assertEquals("Error: Cannot connect to the server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersAfterSettingsIsLeftOnlyStoreTheStatus() throws Exception {
        openSettings();
        choose(servers(), 0);
        choose(main.findViewById(R.id.payment_type_spinner), 0);
        view(R.id.editTextApiKey).setText("demo-key");
        view(R.id.buttonSave).performClick();
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        // Leaves Settings before the answer arrives.
        navigation.setSelectedItemId(R.id.nav_home);
        waitUntil(() -> prefs.getApiStatus().equals("Connection Successful"));
        // Opened and left at once: the server list comes after it.
        navigation.setSelectedItemId(R.id.nav_settings);
        navigation.setSelectedItemId(R.id.nav_home);
        // Waiting for Home's history gives the left Settings visit's server list answer time to
        // arrive; the count comes from the device's transactions in the data file.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.historyView)).getAdapter().getItemCount() == 6);
        navigation.setSelectedItemId(R.id.nav_settings);
        waitUntil(() -> servers().getAdapter() != null);
        assertEquals("Connection Successful", view(R.id.api_status).getText().toString());
    }
}
