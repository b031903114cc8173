/*
 * Tests the launch ad on SplashPlayerActivity and the messages it sends to Unity. Fill comes from
 * bbase.carrack().setFill, and the launch threshold from the remote param open_ads_start_count;
 * the @After resets both. Outcomes are read from Unity log lines and from the show_if digits in
 * bbase's record path_mysuccess lines: first 2, then 1 if the ad showed or 0 if not. Launches are
 * counted per day in SharePreUtils under APP_TODAY_OPEN_COUNT as date,count.
 */
package com.game.matrix.happyboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cootek.business.bbase;
import com.cootek.business.utils.SharePreUtils;
import com.unity3d.player.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashPlayerActivityTest {
    private static final String LOADED = "GameMain.LaunchAdLoadFinish_A2U(1)";
    private static final String SHOWN = "GameMain.LaunchAdShowFinish_A2U(1)";

    @After
    public void noFillAndDefaultSettings() {
        bbase.carrack().setFill(false);
        bbase.ezalter().setParam("open_ads_start_count", null);
    }

    private static SplashPlayerActivity launch() {
        return Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
    }

    private static ViewGroup container(SplashPlayerActivity activity) {
        return activity.findViewById(R.id.unitygame_splash_ad_container);
    }

    private static List<String> showIfs() {
        // Keeps only the digit after show_if= on each record line, in order; for example, a filled
        // launch gives [2, 1].
        return Logs.of("bbase").stream().filter(m -> m.startsWith("record path_mysuccess"))
                .map(m -> m.replaceAll(".*show_if=(\\d).*", "$1")).collect(java.util.stream.Collectors.toList());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void filledAdTellsUnityItLoadedThenThatItFinished() {
        bbase.carrack().setFill(true);
        SplashPlayerActivity game = launch();
        // idle(0) delivers the load result; with fill on, the ad view is placed in the container
        // as its only child.
        idle(0);

        assertTrue(Logs.of("Unity").contains(LOADED));
        // Showing the ad stores LAST_OPEN_TIME_KEY.
        assertNotNull(SharePreUtils.getInstance().getStringValue("LAST_OPEN_TIME_KEY", null));
        assertEquals(List.of("2", "1"), showIfs());
        assertEquals(1, container(game).getChildCount());

        // After 5000 ms the ad is removed, the container is hidden, and Unity is told the show
        // finished.
        idle(5000);
        assertEquals(View.GONE, container(game).getVisibility());
        assertEquals(0, container(game).getChildCount());
        assertTrue(Logs.of("Unity").contains(SHOWN));
    }

    @Test
    public void clickHidesTheAdHalfASecondLater() {
        bbase.carrack().setFill(true);
        SplashPlayerActivity game = launch();
        idle(0);
        container(game).getChildAt(0).performClick();

        // Advancing 499 ms and then 1 ms pins the delay between the click and the hide at 500 ms.
        idle(499);
        assertFalse(Logs.of("Unity").contains(SHOWN));
        idle(1);
        assertEquals(View.GONE, container(game).getVisibility());
        assertEquals(0, container(game).getChildCount());
        assertTrue(Logs.of("Unity").contains(SHOWN));
    }

    @Test
    public void noFillHidesTheContainerAndTellsUnityItFailed() {
        // No idling is needed here: with no fill, the failure is already reported by the time
        // setup returns.
        SplashPlayerActivity game = launch();

        assertEquals(View.GONE, container(game).getVisibility());
        assertEquals(0, container(game).getChildCount());
        assertTrue(Logs.of("Unity").contains("GameMain.LaunchAdLoadFinish_A2U(0)"));
        assertEquals(List.of("2", "0"), showIfs());
    }

    @Test
    public void adPresentedAfterTheGameReachedItsHomePageIsRemovedUntold() {
        bbase.carrack().setFill(true);
        // Only create runs, so the game reaches its home page before the ad arrives; the filled ad
        // is then dropped with show_if=0 and no load message to Unity.
        SplashPlayerActivity game = Robolectric.buildActivity(SplashPlayerActivity.class).create().get();
        game.onUnityEnterHomePage();
        idle(0);

        assertEquals(View.GONE, container(game).getVisibility());
        assertEquals(0, container(game).getChildCount());
        assertEquals(List.of("2", "0"), showIfs());
        assertFalse(Logs.of("Unity").stream().anyMatch(m -> m.startsWith("GameMain.LaunchAdLoadFinish_A2U")));
    }

    @Test
    public void launchesAreCountedPerDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A count stored for an earlier date is discarded: 2000-01-01,7 becomes today,1 and then
        // today,2.
        SharePreUtils.getInstance().setStringValue("APP_TODAY_OPEN_COUNT", "2000-01-01,7");
        launch();
        assertEquals(today + ",1", SharePreUtils.getInstance().getStringValue("APP_TODAY_OPEN_COUNT", ""));
        launch();
        assertEquals(today + ",2", SharePreUtils.getInstance().getStringValue("APP_TODAY_OPEN_COUNT", ""));
    }

    @Test
    public void remoteStartCountDecidesFromWhichLaunchTheAdShows() {
        // With a threshold of 3, launches one and two record nothing, and the third records the
        // request.
        bbase.ezalter().setParam("open_ads_start_count", "3");
        launch();
        launch();
        assertTrue(showIfs().isEmpty());
        launch();
        assertEquals(List.of("2", "0"), showIfs());

        // With a value that is not a number, the fourth launch of the day records nothing either.
        bbase.ezalter().setParam("open_ads_start_count", "x");
        ShadowLog.reset();
        launch();
        assertTrue(showIfs().isEmpty());
    }

    @Test
    public void zeroOrLessStartCountShowsFromTheFirstLaunch() {
        // A threshold of -2 behaves as if the ad were allowed from the first launch.
        bbase.ezalter().setParam("open_ads_start_count", "-2");
        launch();
        assertEquals(List.of("2", "0"), showIfs());
    }

    @Test
    public void resumeHandsTheActivityToPush() {
        launch();
        // The Lamech line names the class of the resumed activity.
        assertTrue(Logs.of("Lamech").contains("onMainActivityResume " + SplashPlayerActivity.class.getName()));
    }
}
