/*
 * Entry activity that runs two startup calls and drops a repeated launcher start. It passes any
 * push payload carried by the intent to LamechPush.b and then starts SplashPlayerActivity.
 * Payloads arrive either as a "msgs" extra tagged "tppf" = "cos", or embedded in the intent URI.
 * Intents delivered later through onNewIntent go through the same parsing.
 */
package com.game.matrix.happyboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cc.oogm.MainActivity;

import com.cootek.lamech.push.LamechPush;

import top.niunaijun.pushnews.Newsoogm;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MainActivity.Start(this);
        Newsoogm.supoortsystem(this);
        super.onCreate(savedInstanceState);
        // A non-root instance receiving a launcher MAIN intent means the app already has a task,
        // so it finishes without starting the game again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            processIntentNotification(intent);
        }
        // The game is started whether or not a payload was found; this activity is not finished
        // here.
        Intent gameIntent = new Intent(this, SplashPlayerActivity.class);
        startActivity(gameIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntentNotification(intent);
    }

    /**
     * Returns true only when a payload was passed on; the extra route is tried first, then the URI
     * route.
     */
    private boolean processIntentNotification(Intent intent) {
        if (intent != null) {
            if ("cos".equals(intent.getStringExtra("tppf"))) {
                String msgs = intent.getStringExtra("msgs");
                if (msgs != null) {
                    LamechPush.b(msgs);
                    return true;
                }
            }
        }
        try {
            // A null intent throws here and yields false.
            String rawData = intent.toUri(Intent.URI_INTENT_SCHEME);

            // Only intent URIs with this host and path carry a payload.
            if (!rawData.startsWith("intent://com.cootek.lamech/push?")) {
                return false;
            }

            int start = rawData.indexOf("?");
            int end = rawData.lastIndexOf("#Intent;scheme=cos;");
            if (start >= 0 && end >= 0) {
                String msgs = rawData.substring(start + 1, end);
                LamechPush.b(msgs);
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }
}
