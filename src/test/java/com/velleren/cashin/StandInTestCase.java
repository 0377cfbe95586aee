package com.velleren.cashin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.velleren.cashin.ApiClass.RetrofitClient;
import com.velleren.cashin.util.SharedPrefsManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the stand-in server of stubs/, started once on a free port. Each test
 * starts from stubs/data.json, with its ApiUrl values on that port, and may change it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    static HttpServer server;
    static Path dataFile;
    JsonObject data;
    String paymentURL;

    @Before
    public void startStandIn() throws Exception {
        if (server == null) {
            dataFile = Files.createTempFile("cashin", ".json");
            server = stub.StandInServer.start(0, dataFile);
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/data.json")).replace("http://127.0.0.1:8089/", url)).getAsJsonObject();
        paymentURL = url + "pay/";
        save();
        System.setProperty("cashin.config.url", url);
        RetrofitClient.clearInstance();
    }

    void save() throws Exception {
        Files.writeString(dataFile, data.toString());
    }

    JsonObject config() {
        return data.getAsJsonObject("config");
    }

    /**
     * Replaces the device's transactions.
     */
    void transactions(JsonObject... transactions) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject transaction : transactions) {
            list.add(transaction);
        }
        data.getAsJsonArray("devices").get(0).getAsJsonObject().add("transactions", list);
        save();
    }

    /**
     * A P2P transaction made at noon, daysAgo days before today.
     */
    static JsonObject transaction(int id, double amount, String status, String method, int daysAgo) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", id);
        transaction.addProperty("amount", amount);
        transaction.addProperty("transactionStatus", status);
        transaction.addProperty("payment_method", method);
        transaction.addProperty("customerMsisdn", "0181100000" + id);
        String date = LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toString();
        transaction.addProperty("created_at", date);
        transaction.addProperty("updated_at", date);
        transaction.addProperty("currency", "BDT");
        transaction.addProperty("trxID", "TRX" + id);
        transaction.addProperty("reference", "REF" + id);
        transaction.addProperty("wallet_type", "p2p");
        return transaction;
    }

    /**
     * Stores what Settings stores for the example device, with the P2P wallet.
     */
    SharedPrefsManager signIn() {
        SharedPrefsManager prefs = new SharedPrefsManager(context());
        prefs.saveBaseURL(paymentURL);
        prefs.saveApiKey("demo-key");
        prefs.saveWalletType("P2P");
        return prefs;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lays a list out on a tall screen, so that each of its rows has a view.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Runs the main looper, where the app's network answers arrive, until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
