/*
 * Checks that RefreshMaster keeps an on/off flag per key: a key starts off, setOn turns on only
 * that key, and setOff turns it off again.
 */
package com.velleren.cashin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velleren.cashin.GlobalClass.RefreshMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshMasterTest {

    @Test
    public void flagsAreKeptPerKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(RefreshMaster.isReady(context, "history"));
        RefreshMaster.setOn(context, "history");
        assertTrue(RefreshMaster.isReady(context, "history"));
        // Setting one key leaves another key off.
        assertFalse(RefreshMaster.isReady(context, "messages"));
        RefreshMaster.setOff(context, "history");
        assertFalse(RefreshMaster.isReady(context, "history"));
    }
}
