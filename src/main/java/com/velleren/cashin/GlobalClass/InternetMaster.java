package com.velleren.cashin.GlobalClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class InternetMaster {

    /**
     * Checks only for a Wi-Fi, cellular or Ethernet transport on the active network. It does not
     * check NET_CAPABILITY_VALIDATED, so true doesn't prove the internet is reachable. Any null
     * along the way gives false.
     */
    public static boolean isConnected(Context context) {
        // Return false if context is null
        if (context == null) {
            return false;
        }

        // Get the ConnectivityManager
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Return false if the ConnectivityManager is null
        if (connectivityManager == null) {
            return false;
        }

        // Get the active network
        Network network = connectivityManager.getActiveNetwork();

        // Return false if the network is null (no active connection)
        if (network == null) {
            return false;
        }

        // Get the network capabilities for the active network
        NetworkCapabilities networkCapabilities =
                connectivityManager.getNetworkCapabilities(network);

        // Return false if network capabilities are null
        if (networkCapabilities == null) {
            return false;
        }

        // Check for WiFi, Cellular or Ethernet transport
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }
}
