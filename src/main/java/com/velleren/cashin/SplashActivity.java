/*
 * Shows the installed version, fetches remote configuration through Retrofit and then opens
 * MainActivity, shows a blocking maintenance dialog, or prompts for an update. onCreate parses the
 * version name into MyAppVersion before it enqueues the config call, and the callback compares
 * that number with the server's AppVersion. A non-200 status in the body, an unsuccessful response
 * or a network failure only shows a toast and leaves the splash screen open with no navigation.
 * Both dialogs cannot be cancelled, and every button ends with finishAffinity.
 */
package com.velleren.cashin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.velleren.cashin.ApiClass.ApiService;
import com.velleren.cashin.ApiClass.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    TextView VersionText;
    /**
     * Stays 0 if the package lookup fails, so any positive server AppVersion then leads to the
     * update dialog.
     */
    double MyAppVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        VersionText = findViewById(R.id.VersionText);
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName; // Version Name
            // The version name must be a plain decimal such as "1.5" for this parse and the
            // numeric comparison in the callback to work.
            MyAppVersion = Double.parseDouble(versionName);
            VersionText.setText("Version: " + MyAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ApiService apiService = RetrofitClient.getGlobal(getApplicationContext()).create(ApiService.class);
        Call<JsonObject> call = apiService.GetConfig();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonResponse = response.body();
                    // This status is read from the JSON body and is separate from the HTTP code
                    // already checked by isSuccessful.
                    int status = jsonResponse.get("status").getAsInt();
                    String message = jsonResponse.get("message").getAsString();

                    if (status == 200) {
                        JsonObject data = jsonResponse.getAsJsonObject("data");
                        double appVersion = data.get("AppVersion").getAsDouble();
                        String appUpdateURL = data.get("AppUpdateURL").getAsString();
                        String appMaintenance = data.get("AppMaintenance").getAsString();

                        // Maintenance is checked before the version, so it overrides it. The flag
                        // is a string compared without case, so "TRUE" also counts.
                        if (appMaintenance.equalsIgnoreCase("true")) {
                            showMaintenanceDialog();
                        } else if (MyAppVersion >= appVersion) {
                            AppStart();
                        } else {
                            showUpdateDialog(appUpdateURL, appVersion);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Error: Response not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or conversion failure the user sees the message, and the splash
                // screen stays with nothing further scheduled.
                String errorMessage = RetrofitClient.getRetrofitErrorMessage(t);
                Toast.makeText(getApplicationContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                Log.e("onFailure", "Error: " + errorMessage);
            }
        });
    }

    private void showMaintenanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Maintenance Mode");
        builder.setMessage("The app is currently under maintenance.\nPlease try again later.");
        builder.setCancelable(false);

        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes this activity and every activity below it in the task that shares its
                // affinity, so the app exits.
                finishAffinity();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showUpdateDialog(final String appUpdateUrl, double appVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Update Available");
        builder.setMessage("A new version " + appVersion + " of the app is available. Please update to the latest version for the best experience.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(appUpdateUrl));
                // Hands the update URL to whatever app handles ACTION_VIEW, then exits, so the
                // outdated build does not keep running.
                startActivity(browserIntent);
                finishAffinity();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "Later" also exits, so an outdated install can never reach MainActivity.
                finishAffinity();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void AppStart() {
        // Waits 500 ms before launching MainActivity. finish then removes the splash from the back
        // stack, so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }
}
