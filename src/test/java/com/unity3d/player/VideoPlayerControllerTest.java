/*
 * Drives VideoPlayerController and VideoPlayerView under Robolectric. Each controller test calls
 * prepare on its own engine thread while the test thread pumps the main looper, fires surface
 * creation by hand and feeds in video sizes, keys and touches. ShadowMediaPlayer supplies the
 * timings: unless a test changes them, every source lasts 3000 ms and finishes preparing 100 ms
 * after it starts. The assertions check what prepare returns, the pause and resume lines in the
 * Unity log, whether the view sits in the player, and the states the view reports.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.game.matrix.happyboss.Logs;
import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {
    /**
     * No test fetches this address, because the media info provider set in startGame answers for
     * any source.
     */
    private static final String URL = "http://example.com/intro.mp4";
    private SplashPlayerActivity game;
    private UnityPlayer unityPlayer;
    private VideoPlayerController controller;
    /**
     * Counts calls of the completion callback passed to prepare; a finished playback should raise
     * it to exactly 1.
     */
    private final AtomicInteger done = new AtomicInteger();
    /**
     * The thread of the latest prepare call, kept so that a test can interrupt a call that would
     * otherwise stay blocked.
     */
    private Thread engine;

    @Before
    public void startGame() {
        // MediaInfo(3000, 100) gives every source a 3000 ms duration and a 100 ms preparation
        // delay, so idle(100) ends preparation and idle(3000) plays the whole video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        // setup() runs the activity through create, start and resume, which builds the player view
        // the controller works on.
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
        unityPlayer = game.mUnityPlayer;
        controller = new VideoPlayerController(unityPlayer);
        // Clears the log lines written during setup, such as the "resume" from onResume, so
        // assertRefused can expect exactly ["pause", "resume"].
        ShadowLog.reset();
    }

    /** The engine's call, from its own thread. */
    private FutureTask<Boolean> prepare(Context context, String name, int controlMode, boolean isUrl, long offset, long length) {
        // Runs prepare off the test thread so that the test thread stays free to run main-looper
        // tasks while the call is waiting; scaling mode 1 is passed here.
        FutureTask<Boolean> task = new FutureTask<>(() -> controller.prepare(context, name, 0xff000000,
                controlMode, 1, isUrl, offset, length, done::incrementAndGet));
        engine = new Thread(task);
        engine.start();
        return task;
    }

    /**
     * Pumps the main looper and sleeps 10 ms per round for at most 500 rounds (about 5 s of real
     * time). It returns without failing if the condition never holds, so the caller's later
     * assertions have to catch that case.
     */
    private static void runMainUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last pump runs the tasks that were posted in the same round that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves Robolectric's virtual clock forward, which runs every delayed main-looper task that
     * falls due in that span, including the media player's preparation and completion.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The device's part: the video surface is created. */
    private static void createSurface(VideoPlayerView view) {
        // The SurfaceView is expected to be the view's first child.
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        // The fake holder never creates a surface by itself, so each registered callback is told
        // directly, as a device would tell it.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private VideoPlayerView playUrl(FutureTask<Boolean> prepared) throws Exception {
        // Waits for the view that prepare adds to the player from the main thread.
        runMainUntil(() -> unityPlayer.getChildCount() > 0);
        VideoPlayerView view = (VideoPlayerView) unityPlayer.getChildAt(0);
        createSurface(view);
        // Lets the 100 ms preparation delay pass.
        idle(100);
        // A null player is enough, because only the size reaches the view.
        view.onVideoSizeChanged(null, 640, 480);
        assertTrue(prepared.get(2, TimeUnit.SECONDS));
        // Returns only after the controller has set focusEnabled.
        runMainUntil(() -> controller.focusEnabled);
        return view;
    }

    @Test
    public void videoPlaysOverTheGameThenHandsBack() throws Exception {
        VideoPlayerView view = playUrl(prepare(game, URL, 1, true, 0, 0));

        // Playback pauses the game before it starts.
        assertTrue(Logs.of("Unity").contains("pause"));
        assertSame(unityPlayer, view.getParent());
        assertTrue(view.hasFocus());
        assertTrue(view.isPlaying());

        // After 3000 ms of virtual time the video is over: the view has left the player, the
        // callback has run once and the last log line is "resume".
        idle(3000);
        assertEquals(0, unityPlayer.getChildCount());
        assertEquals(1, done.get());
        assertEquals("resume", Logs.of("Unity").get(Logs.of("Unity").size() - 1));
    }

    /** Once the surface exists, prepare gives false, the view goes and the game resumes. */
    private void assertRefused(FutureTask<Boolean> prepared, int seconds) throws Exception {
        // Opening or preparing can only fail once the view exists and its surface has been
        // created.
        runMainUntil(() -> unityPlayer.getChildCount() > 0);
        createSurface((VideoPlayerView) unityPlayer.getChildAt(0));

        assertFalse(prepared.get(seconds, TimeUnit.SECONDS));
        runMainUntil(() -> unityPlayer.getChildCount() == 0);
        assertEquals(List.of("pause", "resume"), Logs.of("Unity"));
    }

    @Test
    public void sourceThatCannotBeOpenedGivesFalseAndResumesTheGame() throws Exception {
        // With isUrl false the name is read as a local path, given here with offset 0 and length
        // 1000.
        assertRefused(prepare(game, "/no/such/video.mp4", 1, false, 0, 1000), 2);
    }

    @Test
    public void noPreparationWithinFiveSecondsGivesFalse() throws Exception {
        // A 60000 ms preparation delay never ends on its own during the test, so prepare has to
        // give up on its own timeout; the 8 s wait in assertRefused leaves room beyond the five
        // seconds in the test name.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 60000));
        assertRefused(prepare(game, URL, 1, true, 0, 0), 8);
    }

    @Test
    public void secondPrepareWhilePlayingIsRefused() throws Exception {
        playUrl(prepare(game, URL, 1, true, 0, 0));
        FutureTask<Boolean> second = prepare(game, URL, 1, true, 0, 0);
        // The second call is refused while the first view is playing, and it returns once the main
        // looper has run its part.
        runMainUntil(second::isDone);

        assertFalse(second.get());
        assertTrue(Logs.of("Unity").contains("Video already playing"));
    }

    @Test
    public void stopPausesAndResumeRestartsOnlyWhatItPaused() throws Exception {
        VideoPlayerView view = playUrl(prepare(game, URL, 1, true, 0, 0));
        controller.stop();
        assertFalse(view.isPlaying());
        controller.resume();
        assertTrue(view.isPlaying());

        // A view the caller paused itself stays paused after stop followed by resume.
        view.pause();
        controller.stop();
        controller.resume();
        assertFalse(view.isPlaying());
    }

    @Test
    public void contextThatIsNotAnActivityDropsTheWork() throws Exception {
        Context app = game.getApplicationContext();
        FutureTask<Boolean> prepared = prepare(app, URL, 1, true, 0, 0);
        // Waits until the controller has logged that it refuses a non-Activity context.
        runMainUntil(() -> !Logs.of("Unity").isEmpty());
        assertEquals("Not running from an Activity; Ignoring execution request...", Logs.of("Unity").get(0));
        assertEquals(0, unityPlayer.getChildCount());

        // The refused work never runs, so prepare stays blocked until the interrupt makes it
        // return false.
        engine.interrupt();
        assertFalse(prepared.get(2, TimeUnit.SECONDS));
    }

    /**
     * Builds a view directly, without the controller, as a URL source with offset and length 0.
     * Each state the view reports is appended to the list, so the last element is the most recent
     * state.
     */
    private static VideoPlayerView readyView(SplashPlayerActivity activity, int controlMode, int scalingMode, List<Integer> states) {
        VideoPlayerView view = new VideoPlayerView(activity, URL, 0xff000000, controlMode, scalingMode, true, 0, 0, states::add);
        activity.mUnityPlayer.addView(view);
        createSurface(view);
        idle(100);
        return view;
    }

    @Test
    public void scalingModesKeepFitOrFillAroundTheCentre() {
        // The video is 640×480 and the surface 1920×1080. Mode 0 keeps the native size. Mode 1
        // fits by the smaller scale, min(1920/640, 1080/480) = 2.25, which gives 1440×1080. Mode 2
        // fills by the larger scale, 3, which gives 1920×1440. All three are centred.
        int[][] expected = {{640, 480}, {1440, 1080}, {1920, 1440}};
        for (int mode = 0; mode < 3; mode++) {
            VideoPlayerView view = readyView(game, 1, mode, new ArrayList<>());
            SurfaceView surface = (SurfaceView) view.getChildAt(0);
            // The surface size has to be known before the video size arrives for the layout to be
            // computed against it.
            view.surfaceChanged(surface.getHolder(), 0, 1920, 1080);
            view.onVideoSizeChanged(null, 640, 480);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
            assertEquals(expected[mode][0], params.width);
            assertEquals(expected[mode][1], params.height);
            assertEquals(Gravity.CENTER, params.gravity);
        }
    }

    @Test
    public void backEndsPlaybackInEveryModeAndMode2EndsOnAnyTouchOrKey() {
        for (int mode = 0; mode < 3; mode++) {
            List<Integer> states = new ArrayList<>();
            readyView(game, mode, 1, states).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // State 3 is the one the view reports when playback ends, and it must be the last one
            // reported.
            assertEquals(Integer.valueOf(3), states.get(states.size() - 1));
        }

        List<Integer> mode0 = new ArrayList<>();
        // In control mode 0 neither an ordinary key nor a touch ends playback.
        VideoPlayerView free = readyView(game, 0, 1, mode0);
        free.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        free.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(mode0.contains(3));

        List<Integer> mode2 = new ArrayList<>();
        VideoPlayerView strict = readyView(game, 2, 1, mode2);
        // In mode 2 volume keys are let through, but any other key ends playback.
        strict.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(mode2.contains(3));
        strict.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(mode2.contains(3));

        List<Integer> touched = new ArrayList<>();
        // A fresh view is used because the previous one has already ended.
        readyView(game, 2, 1, touched).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(touched.contains(3));
    }
}
