/*
 * Tests the splash screen against the local config server. With a current version it opens
 * MainActivity after a delay. It shows a maintenance or update dialog when the config asks for
 * one, and on failure it shows a toast and stays. Tests edit config() and call save() before
 * start, since the server reads the data file on each request.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashActivityTest extends StandInTestCase {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * The dialog appears only after the config answer is handled, so this polls for it.
     */
    private AlertDialog dialog() throws InterruptedException {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A dialog's button runs its listener through the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void currentVersionOpensMainActivityAfterHalfASecond() throws Exception {
        SplashActivity splash = start();
        assertEquals("Version: 1.0", ((TextView) splash.findViewById(R.id.VersionText)).getText().toString());
        // A delayed task appears once the config answer is handled and MainActivity's start is
        // queued.
        waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the looper clock on by 500 ms makes the queued start due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void maintenanceBlocksEvenACurrentVersionAndExitCloses() throws Exception {
        // Maintenance is set while the version still matches the 1.0 shown above, and the dialog
        // still blocks.
        config().getAsJsonObject("data").addProperty("AppMaintenance", "true");
        save();
        SplashActivity splash = start();
        AlertDialog dialog = dialog();
        assertEquals("Maintenance Mode", shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksForUpdate() throws Exception {
        // 1.1 is newer than the app's 1.0, so the update dialog appears.
        config().getAsJsonObject("data").addProperty("AppVersion", 1.1);
        save();
        SplashActivity splash = start();
        AlertDialog dialog = dialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
        // The positive button opens the update URL with ACTION_VIEW and finishes the splash.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(config().getAsJsonObject("data").get("AppUpdateURL").getAsString(), browser.getDataString());
        assertTrue(splash.isFinishing());

        // Without this reset, dialog() would return the first splash's dialog at once.
        ShadowAlertDialog.reset();
        SplashActivity later = start();
        // The negative button closes the splash without starting anything.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void failuresShowToastsAndStayOnSplash() throws Exception {
        // A 503 status with a message makes the splash show the server's message as a toast.
        config().addProperty("status", 503);
        config().addProperty("message", "Back soon");
        save();
        SplashActivity splash = start();
        waitUntil(() -> "Back soon".equals(ShadowToast.getTextOfLatestToast()));

        // With no config object the server fails while writing its answer and replies 500, which
        // the app reports as not successful.
        data.remove("config");
        save();
        start();
        waitUntil(() -> "Error: Response not successful".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("cashin.config.url", "http://127.0.0.1:1/");
        // Clearing the cached client makes the next request use the unreachable port 1 URL.
        com.velleren.cashin.ApiClass.RetrofitClient.clearInstance();
        start();
        waitUntil(() -> "Error: Cannot connect to the server.".equals(ShadowToast.getTextOfLatestToast()));
        // Even a second later, the first splash, shown the 503 answer, has started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
