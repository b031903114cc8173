/*
 * Checks the cut-screen ad flow end to end. Each test has SplashPlayerActivity.showCutScreenAd
 * start CutScreenAdActivity with a recording listener, then advances the main looper. It then
 * checks the callback order, whether the activity finishes, and the bbase lines tagged
 * event=CutScreenAd. bbase.carrack().setFill decides whether an ad is served, and the @After puts
 * it back to no fill so one test's setting does not reach the next.
 */
package com.game.matrix.happyboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cootek.business.bbase;
import com.unity3d.player.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CutScreenAdActivityTest {
    /**
     * Callback names in arrival order; the tests compare the whole list, so an extra or repeated
     * callback fails them.
     */
    private final List<String> calls = new ArrayList<>();
    private final CutScreenAdListener listener = new CutScreenAdListener() {
        @Override
        public void onShowSuccess() {
            calls.add("success");
        }

        @Override
        public void onShowFail() {
            calls.add("fail");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }
    };

    @After
    public void noFill() {
        bbase.carrack().setFill(false);
    }

    /** The game's call on SplashPlayerActivity, then the activity it starts. */
    private ActivityController<CutScreenAdActivity> show(String tu) {
        SplashPlayerActivity game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
        game.showCutScreenAd(tu, listener);
        // Taken from the game's shadow, so the test exercises the intent showCutScreenAd really
        // builds, unit id included.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(CutScreenAdActivity.class, started).setup();
    }

    private static List<String> records() {
        // The tests read the first matching line as the request (show_if=2 with tu) and the second
        // as the outcome (show_if=1 when filled, 0 when not).
        return Logs.of("bbase").stream().filter(m -> m.contains("event=CutScreenAd"))
                .collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // idleFor runs main-looper tasks that fall due within the span; idle(0) runs only what is
        // already due, which is where the load outcome arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void filledAdReportsSuccessThenCloseAndFinishes() {
        bbase.carrack().setFill(true);
        ActivityController<CutScreenAdActivity> ad = show("900001");
        idle(0);
        assertEquals(List.of("success"), calls);
        // After idle(0) a filled ad has reported success but stays open; close and finishing come
        // only after a further 5000 ms.
        assertFalse(ad.get().isFinishing());

        idle(5000);
        assertEquals(List.of("success", "close"), calls);
        assertTrue(ad.get().isFinishing());
        List<String> records = records();
        assertTrue(records.get(0).contains("show_if=2") && records.get(0).contains("tu=900001"));
        assertTrue(records.get(1).contains("show_if=1"));
    }

    @Test
    public void clickClosesHalfASecondLater() {
        bbase.carrack().setFill(true);
        ActivityController<CutScreenAdActivity> ad = show("884015");
        idle(0);
        ViewGroup container = ad.get().findViewById(R.id.unitygame_splash_ad_container);
        container.getChildAt(0).performClick();

        // Advancing 499 ms and then 1 ms pins the delay between the click and the close at exactly
        // 500 ms.
        idle(499);
        assertEquals(List.of("success"), calls);
        idle(1);
        assertEquals(List.of("success", "close"), calls);
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void noFillReportsFailureAndFinishes() {
        ActivityController<CutScreenAdActivity> ad = show("884015");
        idle(0);

        assertEquals(List.of("fail"), calls);
        assertTrue(ad.get().isFinishing());
        assertTrue(records().get(1).contains("show_if=0"));
    }

    @Test
    public void unitThatIsNotANumberKeepsTheDefault() {
        // A unit id that is not numeric shows up in the record as 884015.
        show("abc");
        idle(0);
        assertTrue(records().get(0).contains("tu=884015"));
    }

    @Test
    public void destroyingTheActivityClearsTheListener() {
        // mListener is static, so it would outlive the activity; the destroy step is expected to
        // null it.
        show("884015").pause().stop().destroy();
        assertNull(CutScreenAdActivity.mListener);
    }
}
