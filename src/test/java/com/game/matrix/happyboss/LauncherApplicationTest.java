/*
 * Checks what LauncherApplication sets up. Robolectric has already run its onCreate before each
 * test, so the first test only reads the logs that call left behind: bbase init, the active
 * record, PrefUtil preferences, Lamech naming LamechMessageReceiver, and AppStateTracer lines. The
 * second test reruns onCreate under a :push process name and expects nothing to be set up. The
 * third gives initBBase an APK whose zip comment becomes the channel config.
 */
package com.game.matrix.happyboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainProcessSetsUpSdksPreferencesTrackingAndPush() {
        assertTrue(Logs.of("bbase").contains("ThreadInitBBase -> initSuccess"));
        assertTrue(Logs.of("bbase").contains("openActiveRecord"));
        assertNotNull(PrefUtil.sPreferences);
        assertTrue(Logs.of("Lamech").stream()
                .anyMatch(m -> m.startsWith("init receiver=com.game.matrix.happyboss.LamechMessageReceiver")));

        ActivityController<SplashPlayerActivity> game = Robolectric.buildActivity(SplashPlayerActivity.class).setup();
        // Exactly one line, because setup starts the only activity and the count goes from 0 to 1.
        assertEquals(Collections.singletonList("app to foreground"), Logs.of("AppStateTracer"));
        game.pause().stop();
        // Stopping that same activity brings the count back to 0, which logs the second line.
        assertEquals("app to background", Logs.of("AppStateTracer").get(1));
    }

    @Test
    public void anotherProcessSetsUpNothing() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Reports the current pid under the :push name, which the test expects onCreate to treat
        // as not the main process.
        info.processName = "com.game.matrix.happyboss:push";
        info.pid = Process.myPid();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // Clearing the log and the preferences first means anything found afterwards must come
        // from this onCreate.
        ShadowLog.reset();
        PrefUtil.sPreferences = null;

        ((LauncherApplication) app).onCreate();

        assertTrue(Logs.of("bbase").isEmpty());
        assertTrue(Logs.of("Lamech").isEmpty());
        assertNull(PrefUtil.sPreferences);
    }

    @Test
    public void channelComesFromTheApkCommentAndAnEmptyOneIsOnlyLogged() throws Exception {
        // The default APK carries no zip comment, so startup logged an empty channel and did not
        // set one.
        assertTrue(Logs.of("B-BASE").contains("read empty channel config"));
        assertFalse(Logs.of("bbase").stream().anyMatch(m -> m.startsWith("setChannelConfig")));

        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // A real zip whose comment abc is expected back as {"channel":"abc"} in both the
            // B-BASE and bbase logs.
            zip.setComment("abc");
        }
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Points the app at the new file, so initBBase reads its comment instead of the default
        // APK's.
        app.getApplicationInfo().sourceDir = apk.getPath();
        ShadowLog.reset();

        app.initBBase();

        assertTrue(Logs.of("B-BASE").contains("read channel config {\"channel\":\"abc\"}"));
        assertTrue(Logs.of("bbase").contains("setChannelConfig {\"channel\":\"abc\"}"));
    }
}
