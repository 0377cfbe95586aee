/*
 * Shows a dashboard of transaction totals and a transaction history list, both loaded from two API
 * calls that use the filter, date and payment-method values kept in default SharedPreferences.
 * onCreateView binds the views, attaches the static history list to its adapter, runs a first
 * load, and starts a handler loop that posts a reload every 10 seconds. Pull-to-refresh clears the
 * saved date filter before reloading. DataLoader starts both requests only when a base URL and API
 * key are stored. Many fields are static and shared with the static loaders, so onCreateView must
 * have run before any of those loaders is called.
 */
package com.velleren.cashin.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velleren.cashin.Adapter.HistoryAdapter;
import com.velleren.cashin.ApiClass.ApiService;
import com.velleren.cashin.ApiClass.RetrofitClient;
import com.velleren.cashin.ModelClass.HistoryClass;
import com.velleren.cashin.R;
import com.velleren.cashin.util.SharedPrefsManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Static so the static LoadTransactionHistory can read the wallet type; it is replaced each
     * time a view is created.
     */
    private static SharedPrefsManager SPManager;
    /**
     * One list shared by every instance and handed to the adapter; loads change it in place, so
     * the adapter always sees the same object.
     */
    private static List<HistoryClass> Historylist = new ArrayList<>();
    private static HistoryAdapter MyHistoryAdapter;
    /**
     * These static view references are set in onCreateView and are used by the static loaders and
     * handleEmptyDatas, which fail if they run before any view exists.
     */
    public static RecyclerView historyView;
    public static TextView nodatafoundtv;
    String senderType="";
    /**
     * Always prints exactly two decimals after the taka sign, so 12.5 shows as ৳12.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("৳##,##,##0.00");
    /**
     * Hold the latest dashboard figures; every missing or null field in a response resets its
     * figure to 0.
     */
    public static double Today_Transaction=0,Yesterday_Transaction=0, Weekly_Transaction=0,Monthly_Transaction=0,Filter_Transaction=0;

    /**
     * Shared by both loaders; each loader first resets them to empty and refills them only when
     * the saved Filter flag is true.
     */
    public static String startDate="";
    public static String endDate="";
    private TextView todaytrantv;
    private TextView yesterdaytrantv;
    private TextView weeklytrantv;
    public static SwipeRefreshLayout  swipeRefreshLayout;
    private TextView monthlytrantv,totaltv;
    private TextView filterTrantv;
    String currency;
    private Context context;

    // Constructor
    public HomeFragment(Context context) {
        this.context = context;
    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * fragment, and the polling runnable runs there.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Reassigned on each new view so the static loaders read preferences through the current
        // context.
        SPManager = new SharedPrefsManager(requireContext());

        historyView = view.findViewById(R.id.historyView);
        nodatafoundtv = view.findViewById(R.id.nodatafoundtv);
        todaytrantv = view.findViewById(R.id.todaytrantv);
        yesterdaytrantv = view.findViewById(R.id.yesterdaytrantv);
        weeklytrantv = view.findViewById(R.id.weeklytrantv);
        monthlytrantv = view.findViewById(R.id.monthlytrantv);
        filterTrantv = view.findViewById(R.id.filterTrantv);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        totaltv = view.findViewById(R.id.totaltv);



        // Initialize RecyclerView and its layout manager
        historyView = view.findViewById(R.id.historyView);
        // The list is laid out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        historyView.setLayoutManager(layoutManager);
        // Initialize adapter and set it to the RecyclerView
        MyHistoryAdapter = new HistoryAdapter(Historylist, context);
        historyView.setAdapter(MyHistoryAdapter);


        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, the data field holds the theme's primary colour, which
        // then tints the refresh spinner.
        requireActivity().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        // Set the SwipeRefreshLayout color schemes
        swipeRefreshLayout.setColorSchemeColors(color);

        // Starts each new view from an empty list, so the empty-state label shows until the first
        // history response arrives.
        Historylist.clear();

        DataLoader(false);

        runnable = new Runnable() {
            @Override
            public void run() {
                // The refresh flag is saved and then read back before the reload is decided, and a
                // reload clears the flag again.
                SPManager.saveRefresh(true);
                Log.d("SPManagerCheck", "isRefresh() Value: " + SPManager.isRefresh());
                if (SPManager.isRefresh()) {
                    Log.d("RunnableCheck", "Runnable is executing...");
                    SPManager.saveRefresh(false);
                    DataLoader(false);
                }
                // Reschedules itself. Polling continues until onDestroyView removes it, and each new
                // view starts it again.
                handler.postDelayed(this, 10000); // Repeat every 10 seconds
            }
        };
        // The first run happens at once; after that, each run posts the next one 10 seconds later.
        handler.post(runnable); // Start Runnable

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing the dates and the Filter flag means this reload, and the polling reloads
            // after it, fetch unfiltered data. apply updates the in-memory preferences at once, so
            // DataLoader reads the cleared values.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editors = sp.edit();
            editors.putString("startDate", "");
            editors.putString("endDate", "");
            editors.putBoolean("Filter", false);
            editors.putInt("Page", 1);
            editors.apply();
            // Passing true makes DataLoader show the spinner if the swipe gesture has not already
            // done so.
            DataLoader(true);
        });

        return view;
    }

    /**
     * Reads senderType first, because the dashboard callback uses it to pick which balance goes in
     * the total. Neither request starts without a stored base URL and API key; in that case a
     * toast is shown and the spinner is stopped. Otherwise the history and dashboard requests run
     * in parallel, and either response may arrive first.
     */
    public void DataLoader(boolean isRefresh){
        // Kept exactly as stored, with no trimming or lower-casing, so only the exact lowercase
        // names match a case in the total switch.
        senderType = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("paymentMethod", "");
        if(isRefresh){
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        if (SPManager.getBaseURL().isEmpty() || SPManager.getApiKey().isEmpty() ) {
            Toast.makeText(context,"SenderType, BaseURL And ApiKey is empty",Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            LoadTransactionHistory(getContext());
            LoadDashboardDetails();
        }
    }

    /**
     * Builds the request from saved preferences, then merges the response into Historylist by id.
     * Existing rows get fresh status, trxID and reference values, new ids are appended, and ids
     * missing from the response are dropped. The list is then sorted and the empty state updated.
     * For example, with ids 1 and 2 held and a response of 2 and 3, row 2 is updated, row 3 is
     * added and row 1 is removed.
     */
    public static void LoadTransactionHistory(Context context) {
        // When nothing is held yet, the empty-state label shows while the request is pending.
        if(Historylist.isEmpty()){
            nodatafoundtv.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
        }

        startDate="";
        endDate="";
        boolean filter = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Filter", false);
        String paymentMethod = PreferenceManager.getDefaultSharedPreferences(context).getString("paymentMethod", "");
        paymentMethod = paymentMethod.trim(); // Removes leading/trailing spaces
        paymentMethod = paymentMethod.toLowerCase(); // Converts to lowercase
        // A method of "All", in any case or with surrounding spaces, is sent as an empty string.
        // For example, " All " becomes "all" and then "".
        if (paymentMethod.equals("all")) { // Compare with lowercase "all"
            paymentMethod = "";
        }
        Log.d("paymentMethodresult", "Final Payment Method: " + paymentMethod);
        if(filter){
            startDate = PreferenceManager.getDefaultSharedPreferences(context).getString("startDate", "");
            endDate = PreferenceManager.getDefaultSharedPreferences(context).getString("endDate", "");
        }
        Log.e("startDate",startDate+"\n"+endDate);
        // Only the first page is asked for, with room for up to 5000 entries.
        int itemsPerPage = 5000;
        int page = 1;
        String walletType = SPManager.getWalletType();
        walletType = walletType.toLowerCase();
        ApiService apiService = RetrofitClient.getClient(context).create(ApiService.class);
        Call<JsonObject> call = apiService.GetHistoryList(itemsPerPage, page, startDate, endDate, paymentMethod.toLowerCase(), walletType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("GetTransactionDetails", "Response:" + response);
                // An HTTP error or an empty body changes nothing here, and the spinner is left to
                // the dashboard callback.
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    JsonElement successElement = responseBody.get("success");

                    // Check if "success" element exists and is not null
                    if (successElement != null && !successElement.isJsonNull()) {
                        // Now we can safely get it as a boolean
                        boolean success = responseBody.get("success").getAsBoolean();
                        // Logging the response body for debugging purpose
                        Log.d("GetTransactionDetails", responseBody.toString());
                        // A response whose success is false leaves the list as it was.
                        if (success) {
                            JsonObject dataObject = responseBody.getAsJsonObject("data");
                            JsonArray dataArray = dataObject.getAsJsonArray("data");
                            // Collects every id in this response so the pruning step can tell
                            // which held rows to remove.
                            Set<Integer> newHistoryIds = new HashSet<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                JsonObject transactionObject = dataArray.get(i).getAsJsonObject();

                                // id, amount, transactionStatus, payment_method and currency are
                                // read without checks, so each must be present. trxID, reference,
                                // customerMsisdn and the timestamps are optional and get a default
                                // when missing.
                                int historyId = transactionObject.get("id").getAsInt();
                                newHistoryIds.add(historyId);
                                boolean exists = false;
                                // A linear search for each incoming row. If the same id appears
                                // twice in one response, the second copy finds the row added for
                                // the first and only updates it.
                                for (HistoryClass existingHistory : Historylist) {
                                    if (existingHistory.getId() == historyId) {
                                        exists = true;
                                        // Only status, trxID and reference are refreshed on a
                                        // known row; amount, method, number and timestamps keep
                                        // the values from when the row was first added.
                                        existingHistory.setStatus(transactionObject.get("transactionStatus").getAsString());
                                        existingHistory.setTrx_id(
                                                transactionObject.has("trxID") && !transactionObject.get("trxID").isJsonNull()
                                                        ? transactionObject.get("trxID").getAsString()
                                                        : ""
                                        );
                                        existingHistory.setRef_id(
                                                transactionObject.has("reference") && !transactionObject.get("reference").isJsonNull()
                                                        ? transactionObject.get("reference").getAsString()
                                                        : ""
                                        );
                                        Log.d("refId",existingHistory.getRef_id());
                                        break;
                                    }
                                }
                                if (!exists) {
                                    HistoryClass history = new HistoryClass();
                                    history.setId(historyId);
                                    history.setAmount(transactionObject.get("amount").getAsDouble());
                                    history.setStatus(transactionObject.get("transactionStatus").getAsString());
                                    history.setPaymentMethod(transactionObject.get("payment_method").getAsString());
                                    history.setMerchantNumber(
                                            transactionObject.has("customerMsisdn") && !transactionObject.get("customerMsisdn").isJsonNull()
                                                    ? transactionObject.get("customerMsisdn").getAsString()
                                                    : ""
                                    );
                                    // Missing timestamps default to the Unix epoch string, so the
                                    // comparator always gets a value.
                                    history.setCreated_at(
                                            transactionObject.has("created_at") && !transactionObject.get("created_at").isJsonNull()
                                                    ? transactionObject.get("created_at").getAsString()
                                                    : "1970-01-01T00:00:00.000000Z"
                                    );
                                    history.setUpdated_at(
                                            transactionObject.has("updated_at") && !transactionObject.get("updated_at").isJsonNull()
                                                    ? transactionObject.get("updated_at").getAsString()
                                                    : "1970-01-01T00:00:00.000000Z"
                                    );
                                    history.setCurrency(transactionObject.get("currency").getAsString());
                                    history.setTrx_id(
                                            transactionObject.has("trxID") && !transactionObject.get("trxID").isJsonNull()
                                                    ? transactionObject.get("trxID").getAsString()
                                                    : ""
                                    );
                                    history.setRef_id(
                                            transactionObject.has("reference") && !transactionObject.get("reference").isJsonNull()
                                                    ? transactionObject.get("reference").getAsString()
                                                    : ""
                                    );

                                    Historylist.add(history);
                                }
                            }
                            // Removal goes through the iterator, because removing from the list
                            // inside a for-each loop would throw ConcurrentModificationException.
                            Iterator<HistoryClass> iterator = Historylist.iterator();
                            while (iterator.hasNext()) {
                                HistoryClass existingHistory = iterator.next();
                                if (!newHistoryIds.contains(existingHistory.getId())) {
                                    iterator.remove();
                                }
                            }
                            // Sort list
                            Collections.sort(Historylist, HistoryClass.SortByRecentToOldDate);
                            MyHistoryAdapter.notifyDataSetChanged();
                            if (!Historylist.isEmpty()) {
                                nodatafoundtv.setVisibility(View.GONE);
                                historyView.setVisibility(View.VISIBLE);
                            } else {
                                nodatafoundtv.setVisibility(View.VISIBLE);
                                historyView.setVisibility(View.GONE);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }else {
                       Log.e("LoadTransactionHistory", "Success field is missing or null");
                       handleEmptyDatas();
                   }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                String errorMessage = RetrofitClient.getRetrofitErrorMessage(t);
                Toast.makeText(context, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("onFailure", "Error: " + errorMessage);
                // Hides the list but keeps its contents, so a later good response merges into the
                // old rows.
                nodatafoundtv.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends the same filter values as the history request and fills the five period totals and the
     * balance total from one response. Each missing or null field counts as 0.0. For example, a
     * body holding only today_transactions of 120.5 shows ৳120.50 for today and ৳0.00 for the
     * rest.
     */
    public void LoadDashboardDetails() {
        startDate="";
        endDate="";
        boolean filter = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Filter", false);
        String paymentMethod = PreferenceManager.getDefaultSharedPreferences(context).getString("paymentMethod", "");
        paymentMethod = paymentMethod.trim(); // Removes leading/trailing spaces
        paymentMethod = paymentMethod.toLowerCase(); // Converts to lowercase

        if (paymentMethod.equals("all")) { // Compare with lowercase "all"
            paymentMethod = "";
        }

        Log.d("paymentMethodresult", "Final Payment Method: " + paymentMethod);
        if(filter){
            startDate = PreferenceManager.getDefaultSharedPreferences(context).getString("startDate", "");
            endDate = PreferenceManager.getDefaultSharedPreferences(context).getString("endDate", "");
        }

        String walletType = SPManager.getWalletType();
        walletType = walletType.toLowerCase();
        ApiService apiService = RetrofitClient.getClient(context).create(ApiService.class);

        Call<JsonObject> call = apiService.GetTransactionDetails(startDate, endDate, paymentMethod.toLowerCase(), walletType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Stops the spinner whatever the outcome, so it ends even if the history request
                // has not finished.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                        JsonObject responseBody = response.body();
                        Log.d("GetTransactionDetails", responseBody.toString());
                        boolean hasToday = responseBody.has("today_transactions") && !responseBody.get("today_transactions").isJsonNull();
                        Today_Transaction = hasToday ? responseBody.get("today_transactions").getAsDouble() : 0.0;

                        boolean hasYesterday = responseBody.has("yesterday_transactions") && !responseBody.get("yesterday_transactions").isJsonNull();
                        Yesterday_Transaction = hasYesterday ? responseBody.get("yesterday_transactions").getAsDouble() : 0.0;

                        boolean hasWeekly = responseBody.has("weekly_transactions") && !responseBody.get("weekly_transactions").isJsonNull();
                        Weekly_Transaction = hasWeekly ? responseBody.get("weekly_transactions").getAsDouble() : 0.0;

                        boolean hasMonthly = responseBody.has("monthly_transactions") && !responseBody.get("monthly_transactions").isJsonNull();
                        Monthly_Transaction = hasMonthly ? responseBody.get("monthly_transactions").getAsDouble() : 0.0;

                        boolean hasByDate = responseBody.has("transactions_by_date") && !responseBody.get("transactions_by_date").isJsonNull();
                        Filter_Transaction = hasByDate ? responseBody.get("transactions_by_date").getAsDouble() : 0.0;

                        double bkash=0,nagad=0,rocket=0,upay=0;

                        bkash = responseBody.has("total_bkash_balance") && !responseBody.get("total_bkash_balance").isJsonNull() ? responseBody.get("total_bkash_balance").getAsDouble() : 0.0;
                        nagad = responseBody.has("total_nagad_balance") && !responseBody.get("total_nagad_balance").isJsonNull() ? responseBody.get("total_nagad_balance").getAsDouble() : 0.0;
                        rocket = responseBody.has("total_rocket_balance") && !responseBody.get("total_rocket_balance").isJsonNull() ? responseBody.get("total_rocket_balance").getAsDouble() : 0.0;
                        upay = responseBody.has("total_upay_balance") && !responseBody.get("total_upay_balance").isJsonNull() ? responseBody.get("total_upay_balance").getAsDouble() : 0.0;
                        // Update UI
                        todaytrantv.setText(decimalFormat.format(Today_Transaction));
                        yesterdaytrantv.setText(decimalFormat.format(Yesterday_Transaction));
                        weeklytrantv.setText(decimalFormat.format(Weekly_Transaction));
                        monthlytrantv.setText(decimalFormat.format(Monthly_Transaction));
                        filterTrantv.setText(decimalFormat.format(Filter_Transaction));
                        // Shows one provider's balance when senderType exactly matches its
                        // lowercase name. Any other value, "All" included, shows the sum of all
                        // four. For example, bkash 100 and nagad 50 with nothing else give
                        // ৳150.00.
                        switch (senderType){
                            case "bkash":
                                totaltv.setText(decimalFormat.format(bkash));
                                break;
                            case "nagad":
                                totaltv.setText(decimalFormat.format(nagad));
                                break;
                            case "rocket":
                                totaltv.setText(decimalFormat.format(rocket));
                                break;
                            case "upay":
                                totaltv.setText(decimalFormat.format(upay));
                                break;
                            default:
                                totaltv.setText(decimalFormat.format(bkash+nagad+rocket+upay));
                                break;
                        }
                }else {
                    Log.e("GetTransactionDetails", "API Error: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                String errorMessage = RetrofitClient.getRetrofitErrorMessage(t);
                Toast.makeText(context, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("onFailure", "Error: " + errorMessage);
            }
        });


    }

    /**
     * Resets the shared list and the UI to the empty state and stops the spinner. It is static,
     * but it still needs the static views and adapter set by onCreateView.
     */
    public static void handleEmptyDatas() {
        Historylist.clear();
        MyHistoryAdapter.notifyDataSetChanged();
        nodatafoundtv.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling so it does not reload into views that are gone; the next onCreateView
        // posts a new runnable.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second removal is harmless when onDestroyView has already removed the runnable.
        handler.removeCallbacks(runnable); // Stop Runnable when fragment is destroyed
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
