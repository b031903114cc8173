import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.matrix.happyboss.CutScreenAdActivity;
import com.game.matrix.happyboss.CutScreenAdListener;
import com.game.matrix.happyboss.LauncherActivity;
import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: boots the app under Robolectric as Android does (LauncherApplication from the
 * manifest, LauncherActivity from a launcher intent, then the SplashPlayerActivity it starts) and
 * makes the calls the game's Unity scripts make. The app's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        SplashPlayerActivity game = Robolectric.buildActivity(SplashPlayerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        game.initYSDK_U2A();
        game.loginYSDK_U2A();
        game.onUnityEnterHomePage();
        game.showCutScreenAd("884015", new CutScreenAdListener() {
            @Override
            public void onShowSuccess() {
                System.out.println("cut-screen ad: onShowSuccess");
            }

            @Override
            public void onShowFail() {
                System.out.println("cut-screen ad: onShowFail");
            }

            @Override
            public void onClose() {
                System.out.println("cut-screen ad: onClose");
            }
        });
        Robolectric.buildActivity(CutScreenAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }
}
