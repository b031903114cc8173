/*
 * Checks the helper that requests a runtime permission through a tagged fragment. A request adds
 * the fragment, which starts the system permission request. The result then decides whether the
 * fragment asks again, removes itself, or is ignored. A separate meta-data flag, read from the
 * activity or the application, reports whether the permission dialog should be skipped. The main
 * looper is idled after requests and results so that fragment transactions have committed before
 * assertions run.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentHelperTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private SplashPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
    }

    private void request(SplashPlayerActivity activity, String permission) {
        SdkVersionChecks.permissionHelper.requestPermissionFragment(activity, permission);
        // Runs the pending fragment transaction so the fragment is attached and its request has
        // been sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PermissionFragment pending() {
        return (PermissionFragment) game.getFragmentManager().findFragmentByTag("96489");
    }

    /** The permission request the activity sent on since the last look, or null. */
    private String[] nextRequest(int requestCode) {
        // Robolectric records the permission request as an activity started for a result. Each
        // call consumes one entry, so a second call returns null unless a new request was sent.
        ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        if (sent == null) {
            return null;
        }
        assertEquals(requestCode, sent.requestCode);
        return sent.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }

    @Test
    public void requestAddsOneFragmentThatAsksForThePermission() {
        request(game, CAMERA);
        // The second request finds the fragment already in place and adds nothing, so only one
        // request goes out.
        request(game, CAMERA);

        assertEquals(1, game.getFragmentManager().getFragments().size());
        assertTrue(pending() != null);
        assertArrayEquals(new String[]{CAMERA}, nextRequest(96489));
        assertNull(nextRequest(96489));
    }

    @Test
    public void missingActivityOrPermissionDoesNothing() {
        // A null activity or a null permission returns early, leaving no fragment and sending no
        // request.
        request(null, CAMERA);
        request(game, null);
        assertTrue(game.getFragmentManager().getFragments().isEmpty());
        assertNull(nextRequest(96489));
    }

    @Test
    public void resultsRemoveTheFragmentEmptyOnesAskAgainOthersAreIgnored() {
        request(game, CAMERA);
        PermissionFragment fragment = pending();

        // A result carrying a different request code is ignored, and the fragment stays.
        fragment.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pending() != null);

        // Drains the first request so the next check sees only the retry.
        nextRequest(96489);
        // Empty permission and result arrays make the fragment ask again for the same permission.
        fragment.onRequestPermissionsResult(96489, new String[0], new int[0]);
        assertArrayEquals(new String[]{CAMERA}, nextRequest(96489));

        // A real result with the matching code removes the fragment once the transaction runs.
        fragment.onRequestPermissionsResult(96489, new String[]{CAMERA}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pending());
    }

    @Test
    public void skipDialogFlagComesFromActivityOrApplicationMetaData() {
        // With no meta-data anywhere the flag reads false.
        assertFalse(SdkVersionChecks.permissionHelper.checkPermissionDeclared(game));

        Bundle skip = new Bundle();
        skip.putBoolean("unityplayer.SkipPermissionsDialog", true);
        // Editing Robolectric's package info changes what the package manager hands the helper.
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        info.applicationInfo.metaData = skip;
        assertTrue(SdkVersionChecks.permissionHelper.checkPermissionDeclared(game));

        // With the application flag cleared, setting it on this activity's entry alone still reads
        // true, so both places are checked.
        info.applicationInfo.metaData = null;
        for (ActivityInfo activity : info.activities) {
            if (activity.name.equals(SplashPlayerActivity.class.getName())) {
                activity.metaData = skip;
            }
        }
        assertTrue(SdkVersionChecks.permissionHelper.checkPermissionDeclared(game));
    }
}
