/*
 * Lets the user pick a server, enter an API key and choose a wallet type, then checks the saved
 * setup against the server. On creation, views are bound and DataLoader fills them from
 * SharedPrefsManager. It also starts an async request that fills the server dropdown and a fixed
 * P2P/Manual dropdown. SelectedBaseURL is shared by the list callback, the dropdown click and the
 * Save button. Save stores the key and URL, resets the Retrofit client and calls CheckConnection.
 * CheckConnection stores a status string and a sender number, then calls DataLoader again so the
 * screen shows the stored values.
 */
package com.velleren.cashin.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velleren.cashin.ApiClass.ApiService;
import com.velleren.cashin.ApiClass.RetrofitClient;
import com.velleren.cashin.R;
import com.velleren.cashin.util.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingsFragment extends Fragment {

    private TextInputEditText editTextApiKey;
    TextInputLayout editTextApiKeylay;
    private TextInputEditText editTextSenderNumber;
    private Button buttonSave;
    private SharedPrefsManager sharedPrefsManager;
    AutoCompleteTextView api_spinner, payment_type_spinner;
    /**
     * Starts as the stored base URL. A dropdown pick replaces it, and it is cleared when the
     * fetched list lacks it; nothing persists it until Save.
     */
    String SelectedBaseURL = "";
    TextView api_status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        sharedPrefsManager = new SharedPrefsManager(getActivity());
        SelectedBaseURL = sharedPrefsManager.getBaseURL();
        editTextApiKey = view.findViewById(R.id.editTextApiKey);
        editTextApiKeylay = view.findViewById(R.id.editTextApiKeylay);
        editTextSenderNumber = view.findViewById(R.id.editTextSenderNumber);
        buttonSave = view.findViewById(R.id.buttonSave);
        api_spinner = view.findViewById(R.id.api_spinner);
        payment_type_spinner = view.findViewById(R.id.payment_type_spinner);
        api_status = view.findViewById(R.id.api_status);
        // Must come after every findViewById above, because DataLoader writes into these views at
        // once.
        DataLoader();
        buttonSave.setOnClickListener(v -> {
            // Trimming makes a whitespace-only key count as empty.
            String apiKey = editTextApiKey.getText().toString().trim();
            if (apiKey.isEmpty()) {
                Toast.makeText(getContext(), "Api key is empty.", Toast.LENGTH_SHORT).show();
                return;
            }
            // SelectedBaseURL is "" if nothing was chosen and no saved URL matched the list, and
            // CheckConnection can't build a client without it.
            if (SelectedBaseURL.isEmpty()) {
                Toast.makeText(getContext(), "Server is not selected.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The key and URL are both saved before the client is cleared, and CheckConnection
            // runs last.
            sharedPrefsManager.saveApiKey(apiKey);
            sharedPrefsManager.removeBaseURL();
            sharedPrefsManager.saveBaseURL(SelectedBaseURL);
            RetrofitClient.clearInstance();
            CheckConnection();
        });
        return view;
    }

    public void LoadApiSpinner() {
        // The server list comes from getGlobal, while CheckConnection uses getClient, so the list
        // can load before any server is chosen.
        Retrofit retrofit = RetrofitClient.getGlobal(getContext());
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.GetAPI().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen already left has no context for its list or toasts.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonResponse = response.body();
                    // An HTTP success is not enough: the body's own status must be 200, otherwise
                    // its message is shown and the dropdown stays unfilled.
                    int status = jsonResponse.get("status").getAsInt();
                    String message = jsonResponse.get("message").getAsString();
                    if (status != 200) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!jsonResponse.has("data") || jsonResponse.get("data").isJsonNull()) {
                        Toast.makeText(getContext(), "No APIs found in response", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JsonArray dataArray = jsonResponse.getAsJsonArray("data");
                    List<String> apiNames = new ArrayList<>();
                    List<String> apiUrls = new ArrayList<>();
                    // apiNames and apiUrls stay parallel, one entry each per array item; a missing
                    // or null field becomes "". Example: [{ApiName:"A",ApiUrl:"u1"},{ApiName:"B"}]
                    // gives names [A,B] and urls [u1,""].
                    for (int i = 0; i < dataArray.size(); i++) {
                        JsonObject apiObj = dataArray.get(i).getAsJsonObject();
                        String apiName = apiObj.has("ApiName") && !apiObj.get("ApiName").isJsonNull() ? apiObj.get("ApiName").getAsString() : "";
                        String apiUrl = apiObj.has("ApiUrl") && !apiObj.get("ApiUrl").isJsonNull() ? apiObj.get("ApiUrl").getAsString() : "";
                        apiNames.add(apiName);
                        apiUrls.add(apiUrl);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, apiNames);
                    api_spinner.setAdapter(adapter);
                    // Matches the stored URL against the fetched URLs. If it is at index 1,
                    // names[1] is shown, and false keeps the text from filtering the dropdown. If
                    // it is absent, the stored URL is removed and SelectedBaseURL emptied, so Save
                    // asks for a server.
                    if (SelectedBaseURL != null && !SelectedBaseURL.isEmpty()) {
                        int preselectIndex = apiUrls.indexOf(SelectedBaseURL);
                        if (preselectIndex >= 0) {
                            api_spinner.setText(apiNames.get(preselectIndex), false);
                        } else {
                            sharedPrefsManager.removeBaseURL();
                            SelectedBaseURL = "";
                        }
                    }
                    // The clicked position indexes both parallel lists. Only SelectedBaseURL
                    // changes here; the preferences change on Save.
                    api_spinner.setOnItemClickListener((parent, view, position, id) -> {
                        String selectedApiName = apiNames.get(position);
                        String selectedApiUrl = apiUrls.get(position);
                        SelectedBaseURL = selectedApiUrl;
                        Toast.makeText(getContext(), "Selected: " + selectedApiName, Toast.LENGTH_SHORT).show();
                    });
                } else {
                    Toast.makeText(getContext(), "Error: Response not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                String errorMessage = RetrofitClient.getRetrofitErrorMessage(t);
                Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("onFailure", "Error: " + errorMessage);
            }
        });
    }

    public void LoadPaymentSpinner() {
        // The choices are fixed to these two strings, the same ones the click handler below saves.
        List<String> paymentTypes = new ArrayList<>();
        paymentTypes.add("P2P");
        paymentTypes.add("Manual");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, paymentTypes);
        payment_type_spinner.setAdapter(adapter);
        // Shows the stored wallet type as text without filtering; it is not checked against the
        // list.
        payment_type_spinner.setText(sharedPrefsManager.getWalletType(), false);
        payment_type_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = (String) parent.getItemAtPosition(position);
                // Unlike the server choice, a wallet type is saved as soon as it is picked. A
                // value outside these two cases saves nothing.
                switch (selectedValue) {
                    case "P2P":
                        sharedPrefsManager.saveWalletType("P2P");
                        break;
                    case "Manual":
                        sharedPrefsManager.saveWalletType("Manual");
                        break;
                }
            }
        });
    }

    /**
     * Runs on creation and after each CheckConnection result. Each run sends a new server-list
     * request and replaces both dropdown adapters and listeners.
     */
    private void DataLoader() {
        LoadApiSpinner();
        LoadPaymentSpinner();
        editTextApiKey.setText(sharedPrefsManager.getApiKey());
        editTextSenderNumber.setText(sharedPrefsManager.getSenderNumber());
        String apiStatusStr = sharedPrefsManager.getApiStatus();
        api_status.setText(apiStatusStr);
        // Green only for the exact string CheckConnection stores when it finds a wallet number;
        // every other stored status, including the other failure texts, is shown red.
        if (apiStatusStr.equals("Connection Successful")) {
            api_status.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        } else {
            api_status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        }
    }

    /**
     * Asks the server for the device's wallet using the stored wallet type as the secret. It
     * always ends by storing a status string, and reloads the screen while it is shown.
     */
    public void CheckConnection() {
        Retrofit retrofit = RetrofitClient.getClient(getContext());
        ApiService apiService = retrofit.create(ApiService.class);
        // The stored wallet type lowercased is sent as the secret, for example "P2P" becomes
        // "p2p".
        String secret = sharedPrefsManager.getWalletType().toLowerCase();
        Call<JsonObject> call = apiService.deviceDetails(secret);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String apiStatusStr;
                String walletNumber = null;
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseObject = response.body();
                    // getAsJsonObject returns null when "data" is absent, which the next check
                    // treats as an invalid secret.
                    JsonObject data = responseObject.getAsJsonObject("data");
                    if (responseObject.has("success") && responseObject.get("success").getAsBoolean() && data != null) {
                        // p2p_wallet is tried first and manual_cashin_device_wallet only if that
                        // yields nothing, whichever wallet type was selected.
                        JsonObject deviceWallet = extractWallet(data, "p2p_wallet");
                        if (deviceWallet == null) {
                            deviceWallet = extractWallet(data, "manual_cashin_device_wallet");
                        }
                        // Only a present, non-null wallet_number fills the sender field, stores it
                        // and counts as success.
                        if (deviceWallet != null && deviceWallet.has("wallet_number") && !deviceWallet.get("wallet_number").isJsonNull()) {
                            walletNumber = deviceWallet.get("wallet_number").getAsString();
                            editTextSenderNumber.setText(walletNumber);
                            sharedPrefsManager.saveSenderNumber(walletNumber);
                            apiStatusStr = "Connection Successful";
                        } else {
                            apiStatusStr = "Wallet number missing";
                        }
                    } else {
                        apiStatusStr = "Invalid device secret";
                    }
                } else {
                    apiStatusStr = "Response is null";
                }
                // Every path that found no wallet number removes the stored sender number, so
                // DataLoader cannot show one left from an earlier check.
                if (walletNumber == null) {
                    sharedPrefsManager.removeSenderNumber();
                }
                sharedPrefsManager.saveApiStatus(apiStatusStr);
                // Reloading also sends another GetAPI request. A screen already left keeps only
                // the stored status, which the next Settings screen shows.
                if (!isAdded()) {
                    return;
                }
                DataLoader();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Both the sender number and the status are updated before the isAdded check, so
                // they are stored even when the screen is gone.
                sharedPrefsManager.removeSenderNumber();
                sharedPrefsManager.saveApiStatus("Network unavailable");
                if (!isAdded()) {
                    return;
                }
                String errorMessage = RetrofitClient.getRetrofitErrorMessage(t);
                Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("onFailure", "Error: " + errorMessage);
                DataLoader();
            }

            // Returns the wallet object, or the first entry when the key holds an array
            private JsonObject extractWallet(JsonObject data, String key) {
                // A missing key gives null, so the caller moves on to the next key.
                if (!data.has(key)) {
                    return null;
                }
                JsonElement walletElement = data.get(key);
                // An empty array gives null, for example "p2p_wallet": [] falls through to the
                // manual wallet key. Only the first array element is used.
                if (walletElement.isJsonArray() && walletElement.getAsJsonArray().size() > 0) {
                    return walletElement.getAsJsonArray().get(0).getAsJsonObject();
                }
                if (walletElement.isJsonObject()) {
                    return walletElement.getAsJsonObject();
                }
                // Any other JSON value, such as a string or null, yields no wallet.
                return null;
            }
        });
    }
}
