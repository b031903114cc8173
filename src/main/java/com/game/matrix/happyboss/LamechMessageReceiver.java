package com.game.matrix.happyboss;

import android.content.Context;
import android.util.Log;

import com.cootek.lamech.push.MessageReceiver;

/**
 * Receives the push payloads that Lamech hands on and logs each one.
 */
public class LamechMessageReceiver implements MessageReceiver {
    private final Context context;

    public LamechMessageReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(String msgs) {
        Log.i("LamechMessageReceiver", "message " + msgs + " in " + context.getPackageName());
    }
}
