/*
 * Tests RetrofitClient's error texts, the toast when there is no network, and how a stored server
 * URL that getClient rejects gets dropped. It runs against StandInTestCase's local server and data
 * file.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velleren.cashin.ApiClass.RetrofitClient;
import com.velleren.cashin.GlobalClass.InternetMaster;
import com.velleren.cashin.util.SharedPrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class RetrofitClientTest extends StandInTestCase {

    @Test
    public void errorTextsFollowTheirOrder() {
        // This message holds both "connect" and "timeout" yet is expected to give the connect
        // text, so the checks must run in this order.
        assertEquals("Cannot connect to the server.", RetrofitClient.getRetrofitErrorMessage(new IOException("Failed to connect after timeout")));
        assertEquals("Connection timed out.", RetrofitClient.getRetrofitErrorMessage(new IOException("timeout")));
        assertEquals("Server refused the connection.", RetrofitClient.getRetrofitErrorMessage(new IOException("Connection refused")));
        assertEquals("Network is unreachable.", RetrofitClient.getRetrofitErrorMessage(new IOException("Network is unreachable")));
        // An IOException with no message falls through to the general network text.
        assertEquals("Network error. Please check your internet connection.", RetrofitClient.getRetrofitErrorMessage(new IOException()));
        // An IllegalStateException gets the data-format text only when its message reads like a
        // parse error; "closed" gets the general text.
        assertEquals("Data format error. Please try again later.", RetrofitClient.getRetrofitErrorMessage(new IllegalStateException("Expected BEGIN_OBJECT but was STRING")));
        assertEquals("Something went wrong. Please try again.", RetrofitClient.getRetrofitErrorMessage(new IllegalStateException("closed")));
        // The same "timeout" message as above, in a RuntimeException, gives the general text, so
        // the exception type is checked before the message.
        assertEquals("Something went wrong. Please try again.", RetrofitClient.getRetrofitErrorMessage(new RuntimeException("timeout")));
    }

    @Test
    public void withoutNetworkRequestsFailWithNoInternetText() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default network and the active network info are turned off, so no check finds a
        // connection.
        shadowOf(connectivityManager).setDefaultNetworkActive(false);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertFalse(InternetMaster.isConnected(context()));
        // Starting the splash sends the config request; its failure toast arrives through the main
        // looper, so the test waits for it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> "Error: No internet connection.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invalidServerURLIsDropped() {
        SharedPrefsManager prefs = signIn();
        // signIn stores a valid server first; this ftp URL then replaces it.
        prefs.saveBaseURL("ftp://127.0.0.1/");
        assertThrows(IllegalArgumentException.class, () -> RetrofitClient.getClient(context()));
        // After the rejected build the stored URL is cleared to empty, so it is not used again.
        assertEquals("", prefs.getBaseURL());
    }
}
