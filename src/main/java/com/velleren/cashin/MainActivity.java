package com.velleren.cashin;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velleren.cashin.Fragment.HomeFragment;
import com.velleren.cashin.Fragment.MyMessageFragment;
import com.velleren.cashin.Fragment.SettingsFragment;
import com.velleren.cashin.GlobalClass.CalendarManager;

/**
 * Hosts Home, Messages and Settings in content_frame, switched by the bottom navigation, and the
 * filter that HomeFragment's loaders read from the default preferences.
 */
public class MainActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated activity rebuilds its fragments through this factory; HomeFragment needs the
        // activity.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                if (className.equals(HomeFragment.class.getName())) {
                    return new HomeFragment(MainActivity.this);
                }
                return super.instantiate(classLoader, className);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Each choice shows a new fragment, so choosing Home again reloads it.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_myMessage) {
                ShowFragment(new MyMessageFragment());
            } else if (item.getItemId() == R.id.nav_settings) {
                ShowFragment(new SettingsFragment());
            } else {
                ShowFragment(new HomeFragment(this));
            }
            return true;
        });
        // A recreated activity gets back the screen that was shown.
        if (savedInstanceState == null) {
            ShowFragment(new HomeFragment(this));
        }

        findViewById(R.id.FilterBtn).setOnClickListener(v -> ShowFilterDialog());
    }

    private void ShowFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Writes the payment method and the dd/MM/yyyy range that HomeFragment reads, with "Filter"
     * on, then reloads Home. A date left empty sets no bound.
     */
    private void ShowFilterDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_layout);
        Spinner paymentMethodSpinner = dialog.findViewById(R.id.payment_method_spinner);
        TextView startDatetv = dialog.findViewById(R.id.startDatetv);
        TextView endDatetv = dialog.findViewById(R.id.endDatetv);
        startDatetv.setOnClickListener(v -> CalendarManager.ShowDatePickerDialogForTextView(startDatetv, this));
        endDatetv.setOnClickListener(v -> CalendarManager.ShowDatePickerDialogForTextView(endDatetv, this));
        dialog.findViewById(R.id.actionButton).setOnClickListener(v -> {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("paymentMethod", paymentMethodSpinner.getSelectedItem().toString())
                    .putString("startDate", startDatetv.getText().toString())
                    .putString("endDate", endDatetv.getText().toString())
                    .putBoolean("Filter", true)
                    .apply();
            dialog.dismiss();
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
        });
        dialog.show();
    }
}
