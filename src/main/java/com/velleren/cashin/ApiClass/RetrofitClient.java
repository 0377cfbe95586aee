/*
 * Builds and caches two Gson-backed Retrofit instances: getClient uses a base URL stored in
 * preferences and adds JSON, key and device-id headers, while getGlobal uses the URL from the
 * native getSecureURL and adds only an Accept header. Each URL is checked on every call, but an
 * instance is built on the first successful call and reused until clearInstance resets both. Both
 * interceptors fail a request with IOException when InternetMaster reports no connection, and
 * getRetrofitErrorMessage turns failures into user-facing text.
 */
package com.velleren.cashin.ApiClass;

import android.content.Context;

import com.velleren.cashin.GlobalClass.InternetMaster;
import com.velleren.cashin.util.DeviceUtils;
import com.velleren.cashin.util.SharedPrefsManager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    static {
        // Runs when the class is first initialized and is needed before getSecureURL can be
        // called; if the library is absent, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private static Retrofit retrofitClient = null;
    private static Retrofit retrofitGlobal = null;


    public static Retrofit getClient(Context context) {
        SharedPrefsManager prefsManager = new SharedPrefsManager(context);
        String baseURL = prefsManager.getBaseURL();
        // Validation runs on every call, even once an instance is cached; a bad stored value is
        // removed before throwing, so the next call finds none rather than the same bad value.
        if (baseURL == null || baseURL.isEmpty()
                || !(baseURL.startsWith("http://") || baseURL.startsWith("https://"))
        ) {
            prefsManager.removeBaseURL();
            throw new IllegalArgumentException("Invalid or missing Base URL.");
        }

        // Check if Retrofit instance is already created
        if (retrofitClient == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Check internet connectivity
                        if (!InternetMaster.isConnected(context)) {
                            // Retrofit delivers this IOException to its failure callback; its
                            // message contains "no internet", which getRetrofitErrorMessage maps
                            // back to the same text.
                            throw new IOException("No internet connection.");
                        }

                        // Add headers
                        Request original = chain.request();
                        // The key is read from preferences on each request, so a changed key
                        // applies without rebuilding, while the base URL, context and preferences
                        // object stay those captured on the first call. One key value is sent
                        // under three header names.
                        Request.Builder builder = original.newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Payment-Secret-Key", prefsManager.getApiKey())
                                .addHeader("X-Secret-Key", prefsManager.getApiKey())
                                .addHeader("X-Device-Secret", prefsManager.getApiKey())
                                .addHeader("Device-ID", DeviceUtils.getAndroidId(context));
                        return chain.proceed(builder.build());
                    })
                    .build();

            retrofitClient = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClient;
    }


    public static Retrofit getGlobal(Context context) {

        String baseURL = getSecureURL();
        // Only presence and scheme are checked; nothing is cleared on failure because this URL
        // does not come from preferences.
        if (baseURL == null || baseURL.isEmpty()
                || !(baseURL.startsWith("http://") || baseURL.startsWith("https://"))
        ) {
            throw new IllegalArgumentException("Invalid or missing Base URL.");
        }

        // Check if Retrofit instance is already created
        if (retrofitGlobal == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Check internet connectivity
                        if (!InternetMaster.isConnected(context)) {
                            throw new IOException("No internet connection.");
                        }

                        // Add headers
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder()
                                .addHeader("Accept", "application/json");
                        return chain.proceed(builder.build());
                    })
                    .build();

            retrofitGlobal = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitGlobal;
    }

    public static String getRetrofitErrorMessage(Throwable error) {
        // The message is lowercased so matching ignores case, and order matters: "host
        // unreachable" and "network is unreachable" are tested before the generic "unreachable".
        // For example "Failed to connect to host" gives "Cannot connect to the server."
        if (error instanceof IOException) {
            String msg = error.getMessage() != null ? error.getMessage().toLowerCase() : "";

            if (msg.contains("failed to connect")) return "Cannot connect to the server.";
            if (msg.contains("timeout")) return "Connection timed out.";
            if (msg.contains("no internet")) return "No internet connection.";
            if (msg.contains("connection refused")) return "Server refused the connection.";
            if (msg.contains("reset by peer")) return "Connection reset by server.";
            if (msg.contains("software caused connection abort")) return "Connection aborted by the system.";
            if (msg.contains("host unreachable")) return "Host is unreachable.";
            if (msg.contains("network is unreachable")) return "Network is unreachable.";
            if (msg.contains("unreachable")) return "Server is unreachable. Please try again later.";
            if (msg.contains("ssl handshake")) return "Secure connection failed. Please check your date/time settings.";
            if (msg.contains("unexpected end of stream")) return "Connection interrupted unexpectedly.";

            return "Network error. Please check your internet connection.";
        } else if (error instanceof IllegalStateException) {
            // Gson reports a JSON type mismatch as IllegalStateException with text like "Expected
            // BEGIN_OBJECT but was STRING"; any other IllegalStateException falls through to the
            // generic message.
            if (error.getMessage() != null && error.getMessage().toLowerCase().contains("expected")) {
                return "Data format error. Please try again later.";
            }
        }

        return "Something went wrong. Please try again.";
    }

    /**
     * Reset the Retrofit client if needed.
     */
    public static void clearInstance() {
        // The next getClient or getGlobal call rebuilds its instance, which is the only way a
        // changed stored base URL or a new context takes effect.
        retrofitClient = null;
        retrofitGlobal = null;
    }

    public static native String getSecureURL();
}
