package com.game.matrix.happyboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String RECEIVER = "LamechMessageReceiver";

    @Test
    public void launcherStartThatIsNotTheTaskRootFinishesAndStartsNothing() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launch);
        // Set before create, because create is where the activity decides to leave.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();

        assertTrue(controller.get().isFinishing());
        // Null means no startActivity call was made.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void pushPayloadsReachTheReceiver() {
        Intent extras = new Intent().putExtra("tppf", "cos").putExtra("msgs", "X");
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, extras).create();
        // The suffix comes from the receiver's context.getPackageName().
        assertEquals(Collections.singletonList("message X in com.game.matrix.happyboss"), Logs.of(RECEIVER));

        // newIntent covers a payload that arrives while the activity is running; the query a=1&b=2
        // is passed on as it is.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cos://com.cootek.lamech/push?a=1&b=2")));
        assertEquals(Arrays.asList("message X in com.game.matrix.happyboss",
                "message a=1&b=2 in com.game.matrix.happyboss"), Logs.of(RECEIVER));
    }

    @Test
    public void otherSourcesOrMissingMessagesHandNothing() {
        // A different tppf, a missing msgs and a non-cos scheme must each leave the receiver
        // silent.
        Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("tppf", "fcm").putExtra("msgs", "X")).create();
        Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("tppf", "cos")).create();
        Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/push?a=1"))).create();

        assertTrue(Logs.of(RECEIVER).isEmpty());
    }
}
