/*
 * The app's host here, in place of a phone: a Robolectric run, not part of the app. It starts the
 * stand-in server (StandInServer), points the native URL setting cashin.config.url at it, launches
 * SplashActivity, lets the main looper run as a phone would and goes on to the activity that the
 * app starts. There it does what a new user does first: in Settings it picks the first server,
 * keys in -Dcashin.key (demo-key unless set) with the P2P wallet and saves, then opens Home.
 * It prints what each screen shows: its texts, the open dialog and the toasts.
 * Start (README): mvn -q test -Dtest=AppHost
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.velleren.cashin.R;
import com.velleren.cashin.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppHost {

    @Test
    public void run() throws Exception {
        HttpServer server = StandInServer.start(Integer.getInteger("stub.port", 8089), Paths.get(System.getProperty("stub.data", "stubs/data.json")));
        System.setProperty("cashin.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash waits 500 ms before it starts MainActivity.
            run(Duration.ofMillis(600));
            print("SplashActivity", splash);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return;
            }
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            run(Duration.ZERO);
            print("MainActivity, Home", main);

            BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
            navigation.setSelectedItemId(R.id.nav_settings);
            run(Duration.ZERO);
            choose(main.findViewById(R.id.api_spinner), 0);
            choose(main.findViewById(R.id.payment_type_spinner), 0);
            ((TextView) main.findViewById(R.id.editTextApiKey)).setText(System.getProperty("cashin.key", "demo-key"));
            main.findViewById(R.id.buttonSave).performClick();
            run(Duration.ZERO);
            print("MainActivity, Settings after Save", main);

            navigation.setSelectedItemId(R.id.nav_home);
            run(Duration.ZERO);
            print("MainActivity, Home", main);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Picks an entry of a drop-down list, as a tap on it does.
     */
    public static void choose(AutoCompleteTextView list, int position) {
        list.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        list.setListSelection(position);
        list.performCompletion();
    }

    /**
     * Runs the main looper for a second of real time, for the answers of the network, then moves
     * its clock on by the given time.
     */
    private static void run(Duration clock) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(clock);
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
