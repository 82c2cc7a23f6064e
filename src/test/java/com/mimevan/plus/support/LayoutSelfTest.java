/*
 * Starts the layout self-test activity directly by its intent and collects every log line at level
 * ERROR or above whose tag ends in "LayoutTestActivity". The test passes when no such line exists
 * and the activity has finished itself.
 */
package com.mimevan.plus.support;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mimevan.android.common.activities.TestLayoutActivity_;
import com.mimevan.plus.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The layout self-test (a diagnostics screen started by its intent): every layout of the app inflates. */
public class LayoutSelfTest extends AppTestBase {

    @Test
    public void reportsNoFailingLayout() {
        Activity selfTest = start(new Intent(RuntimeEnvironment.getApplication(), TestLayoutActivity_.class));

        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR && item.tag.endsWith("LayoutTestActivity")) {
                reported.add(item.msg);
            }
        }
        // Comparing with an empty list makes a failure print the logged messages rather than just
        // a count.
        assertEquals(new ArrayList<String>(), reported);
        assertTrue(selfTest.isFinishing());
    }
}
