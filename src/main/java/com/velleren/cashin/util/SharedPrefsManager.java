/*
 * Reads and writes the app's server address, API key, sender number, wallet type, API status and
 * refresh flag as named entries in the default preferences. This is the same file where
 * MainActivity stores its filter keys. Each save goes through apply, so a later getter sees the
 * new value at once while the disk write finishes in the background.
 */
package com.velleren.cashin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, in the default SharedPreferences beside the filter keys. Every getter
 * returns "" for a value never saved, never null.
 */
public class SharedPrefsManager {
    /**
     * The default preferences also hold paymentMethod, startDate, endDate and Filter, so any new
     * key here must avoid those names.
     */
    private final SharedPreferences sharedPreferences;

    public SharedPrefsManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getBaseURL() { return sharedPreferences.getString("BaseURL", ""); }
    public void saveBaseURL(String baseURL) { sharedPreferences.edit().putString("BaseURL", baseURL).apply(); }
    /**
     * After removal getBaseURL returns "" again, the same as a value that was never saved.
     */
    public void removeBaseURL() { sharedPreferences.edit().remove("BaseURL").apply(); }

    public String getApiKey() { return sharedPreferences.getString("ApiKey", ""); }
    public void saveApiKey(String apiKey) { sharedPreferences.edit().putString("ApiKey", apiKey).apply(); }

    public String getSenderNumber() { return sharedPreferences.getString("SenderNumber", ""); }
    public void saveSenderNumber(String senderNumber) { sharedPreferences.edit().putString("SenderNumber", senderNumber).apply(); }
    /**
     * As with BaseURL, a removed sender number reads back as "".
     */
    public void removeSenderNumber() { sharedPreferences.edit().remove("SenderNumber").apply(); }

    public String getWalletType() { return sharedPreferences.getString("WalletType", ""); }
    public void saveWalletType(String walletType) { sharedPreferences.edit().putString("WalletType", walletType).apply(); }

    public String getApiStatus() { return sharedPreferences.getString("ApiStatus", ""); }
    public void saveApiStatus(String apiStatus) { sharedPreferences.edit().putString("ApiStatus", apiStatus).apply(); }

    /**
     * False until saveRefresh stores a value.
     */
    public boolean isRefresh() { return sharedPreferences.getBoolean("Refresh", false); }
    public void saveRefresh(boolean refresh) { sharedPreferences.edit().putBoolean("Refresh", refresh).apply(); }
}
