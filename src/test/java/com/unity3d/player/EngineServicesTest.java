/*
 * Exercises the engine's smaller services under Robolectric on a freshly started activity with an
 * empty shadow log: music volume observation, the crash handler's header, splash image scaling,
 * reflective invocation, the UI-thread bridge and Unity log filtering. Tests drive the main looper
 * and device build fields through Robolectric shadows so the code under test sees them. The crash
 * test restores the process-wide default handler in a finally block, so later tests keep the one
 * they started with.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;

import com.game.matrix.happyboss.Logs;
import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The engine's smaller services: volume, crash header, splash image, reflective calls, UI thread. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    private SplashPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
        ShadowLog.reset();
    }

    /**
     * Splits Unity-tag messages by priority so that error and warning counts can be checked apart.
     */
    private static List<String> unityLog(int priority) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.type == priority) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void volumeChangesOfTheMusicStreamAreReported() {
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        List<Integer> volumes = new ArrayList<>();
        AudioVolumeObserver observer = new AudioVolumeObserver(game);
        // The observer passes each new music-stream volume to the given consumer.
        observer.start(volumes::add);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A change to the music volume setting triggers a read; idle() runs the callback posted to
        // the main looper.
        game.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // A change to an unrelated setting adds nothing, so the list stays [5].
        game.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), volumes);

        // After stop the observer no longer reacts: volume 7 is never reported.
        observer.stop();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        game.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), volumes);
    }

    @Test
    public void uncaughtExceptionReachesThePreviousHandlerWithTheCrashHeader() throws Exception {
        // These must be set before the handler builds its header.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setFingerprint("acme/x1/1");
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        // The recorder has to be the default before install, because the crash handler chains to
        // whatever handler was in place.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported.add(e));
        try {
            CrashHandler handler = new CrashHandler();
            assertTrue(handler.install());
            // A second install returns false rather than wrapping the handler around itself.
            assertFalse(handler.install());

            RuntimeException boom = new RuntimeException("boom");
            Thread worker = new Thread(() -> {
                throw boom;
            }, "worker");
            worker.start();
            worker.join();

            Throwable error = reported.get(0);
            assertTrue(error instanceof Error);
            // The header names the thread in brackets, then the manufacturer and model joined by a
            // space, then the fingerprint, with labels padded so the values line up. The thrown
            // exception becomes the cause of a wrapping Error.
            assertEquals("FATAL EXCEPTION [worker]\nUnity version     : 2019.4.18f1\n"
                    + "Device model      : Acme X1\nDevice fingerprint: acme/x1/1\n", error.getMessage());
            assertSame(boom, error.getCause());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    /**
     * Lays out a splash view at the given size and returns the scaled bitmap's width and height.
     * Returns null when the view set no background. The background is two layers: a black fill,
     * then the bitmap centred over it.
     */
    private static int[] laidOut(Context context, int mode, int width, int height) {
        ScaledBitmapView view = new ScaledBitmapView(context, mode);
        view.layout(0, 0, width, height);
        LayerDrawable layers = (LayerDrawable) view.getBackground();
        if (layers == null) {
            return null;
        }
        assertEquals(Color.BLACK, ((ColorDrawable) layers.getDrawable(0)).getColor());
        BitmapDrawable image = (BitmapDrawable) layers.getDrawable(1);
        assertEquals(Gravity.CENTER, image.getGravity());
        return new int[]{image.getBitmap().getWidth(), image.getBitmap().getHeight()};
    }

    @Test
    public void splashImageIsScaledByModeOverBlack() {
        // The placeholder splash is 64x36.
        int[] kept = laidOut(game, 1, 320, 480);
        // Mode 1 keeps the natural size when it fits: 64x36 inside 320x480.
        assertEquals(List.of(64, 36), List.of(kept[0], kept[1]));
        // Mode 1 shrinks when the image is too wide: width 32 gives scale 0.5, so 32x18.
        int[] shrunk = laidOut(game, 1, 32, 100);
        assertEquals(List.of(32, 18), List.of(shrunk[0], shrunk[1]));
        // Mode 2 fits the width: 320/64 = 5, and 36*5 = 180.
        int[] width = laidOut(game, 2, 320, 480);
        assertEquals(List.of(320, 180), List.of(width[0], width[1]));
        // Mode 3 fits the height: 480/36 is about 13.33, and 64 times that is about 853.
        int[] height = laidOut(game, 3, 320, 480);
        assertEquals(List.of(853, 480), List.of(height[0], height[1]));

        Context otherPackage = new ContextWrapper(game) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        // Under another package name the view sets no background at all.
        assertNull(laidOut(otherPackage, 1, 320, 480));
    }

    /**
     * A reflection target with one method that returns a value and one that throws.
     */
    public static class Target {
        public String greet(String name) {
            return "hi " + name;
        }

        public void fail() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void reflectiveCallsReturnTheResultOrNullWithAnError() {
        ReflectiveInvoker invoker = new ReflectiveInvoker(Target.class, new Target());
        // Registration records the method name and parameter types, and invoke looks the method up
        // by that name.
        invoker.registerMethod("greet", new Class[]{String.class});
        assertEquals("hi Ann", invoker.invoke("greet", "Ann"));

        // Target has no "wave", so registering it logs one error and invoking it logs another. The
        // unregistered "unknown" and the throwing "fail" log one error each, four in all.
        invoker.registerMethod("wave", new Class[0]);
        invoker.registerMethod("fail", new Class[0]);
        assertNull(invoker.invoke("unknown"));
        assertNull(invoker.invoke("wave"));
        assertNull(invoker.invoke("fail"));
        List<String> errors = unityLog(Log.ERROR);
        assertEquals(4, errors.size());
        assertTrue(errors.get(0).contains("unknown"));
        assertTrue(errors.get(1).contains("wave") && errors.get(2).contains("wave"));
        assertTrue(errors.get(3).contains("fail"));
    }

    @Test
    public void uiBridgeRunsOnTheMainThreadAndWaitsForIt() throws Exception {
        UnityUiBridge bridge = new UnityUiBridge("VR", null);
        bridge.context = game;
        List<String> ran = new ArrayList<>();
        // Called on the main thread, the runnable runs at once and the call returns true.
        assertTrue(bridge.runOnUiThreadWithSync(() -> ran.add("main")));
        assertEquals(List.of("main"), ran);

        // From another thread the runnable is posted and the caller blocks until it has run. The
        // loop keeps idling the main looper so the posted work can run.
        FutureTask<Boolean> fromEngine = new FutureTask<>(() -> bridge.runOnUiThreadWithSync(() -> ran.add("posted")));
        new Thread(fromEngine).start();
        while (!fromEngine.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(fromEngine.get());
        assertEquals(List.of("main", "posted"), ran);
    }

    @Test
    public void uiBridgeWithoutAnActivityTimesOutAndReports() throws Exception {
        List<String> reports = new ArrayList<>();
        // No context is set here. The reporter receives the header and the text separately.
        UnityUiBridge bridge = new UnityUiBridge("VR", (header, text) -> reports.add(header + "|" + text));
        bridge.prefix = "gvr";
        FutureTask<Boolean> fromEngine = new FutureTask<>(() -> bridge.runOnUiThreadWithSync(() -> { }));
        new Thread(fromEngine).start();

        // Without an activity the request is skipped with a warning. The caller then waits out its
        // timeout, which is under six seconds, returns false and reports the timeout.
        assertFalse(fromEngine.get(6, TimeUnit.SECONDS));
        assertEquals(List.of("VR Error [gvr]|Timeout waiting for vr state change!"), reports);
        assertEquals(List.of("Not running VR from an Activity; Ignoring execution request..."), unityLog(Log.WARN));

        UnityUiBridge unreported = new UnityUiBridge("VR", null);
        unreported.prefix = "gvr";
        // With no reporter, the header and text are written to the Unity error log, joined by ":
        // ".
        unreported.reportError("lost");
        assertEquals(List.of("VR Error [gvr]: lost"), unityLog(Log.ERROR));
    }

    @Test
    public void unityLogWritesOnlyErrorsAndWarnings() {
        // 6 and 5 match Android's ERROR and WARN levels and are written; INFO (4) and DEBUG (3)
        // are dropped.
        UnityLog.Log(6, "e");
        UnityLog.Log(5, "w");
        UnityLog.Log(4, "i");
        UnityLog.Log(3, "d");
        assertEquals(List.of("e", "w"), Logs.of("Unity"));
    }
}
