package com.velleren.cashin.ApiClass;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The calls to the config server (RetrofitClient.getGlobal) and to the chosen payment server
 * (RetrofitClient.getClient). Dates are dd/MM/yyyy, and an empty value sets no bound.
 */
public interface ApiService {

    @GET("config")
    Call<JsonObject> GetConfig();

    @GET("apis")
    Call<JsonObject> GetAPI();

    @GET("transactions")
    Call<JsonObject> GetHistoryList(@Query("itemsPerPage") int itemsPerPage, @Query("page") int page,
                                    @Query("startDate") String startDate, @Query("endDate") String endDate,
                                    @Query("paymentMethod") String paymentMethod, @Query("walletType") String walletType);

    @GET("transactions/summary")
    Call<JsonObject> GetTransactionDetails(@Query("startDate") String startDate, @Query("endDate") String endDate,
                                           @Query("paymentMethod") String paymentMethod, @Query("walletType") String walletType);

    @GET("device")
    Call<JsonObject> deviceDetails(@Query("secret") String secret);
}
