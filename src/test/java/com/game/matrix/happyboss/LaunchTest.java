/*
 * Launches the app the way Android does: a MAIN/LAUNCHER intent goes into LauncherActivity, and
 * the test checks that this starts SplashPlayerActivity. It then creates that activity from the
 * captured intent. With no fill set, the first launch is expected to log
 * GameMain.LaunchAdLoadFinish_A2U(0) under the Unity tag.
 */
package com.game.matrix.happyboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsGameAndFirstLaunchTellsUnityTheAdFailed() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The intent names its target by component, so the class name is compared.
        assertEquals(SplashPlayerActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(SplashPlayerActivity.class, started).setup();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(log -> log.msg.equals("GameMain.LaunchAdLoadFinish_A2U(0)")));
    }
}
