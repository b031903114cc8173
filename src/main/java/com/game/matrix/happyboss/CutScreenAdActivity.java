/*
 * Shows one full-screen ad from a separate activity on demand, reports the outcome to a static
 * listener and then closes itself. ShowCusScreenAdActivity stores the listener and starts the
 * activity with the ad unit as the "tu" extra. onCreate claims the listener, builds the container
 * and posts the show. Usage events under "path_mysuccess" record show_if "2" for each attempt, "1"
 * when presented and "0" when no material is available or an error occurs. Every ending (no
 * material, error, click, skip or finish) calls the listener if one is set and then finishes the
 * activity.
 */
package com.game.matrix.happyboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.cootek.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;

import java.util.HashMap;

public class CutScreenAdActivity extends FragmentActivity {

    private FrameLayout adContainer;
    /**
     * Default ad unit, kept when the "tu" extra is missing or not an integer.
     */
    private int splashTu = 884015;
    /**
     * Static so the caller's listener can cross startActivity; a second call replaces it, and
     * onDestroy clears it unless a later call has handed it to another activity.
     */
    public static CutScreenAdListener mListener = null;
    /** The activity the listener belongs to; null while a started activity is not yet created. */
    private static CutScreenAdActivity listenerOwner = null;
    private String Tag = "CutScreenAdActivity";

    public static void ShowCusScreenAdActivity(Activity activity,String tu,CutScreenAdListener listener){
        mListener = listener;
        // Clearing the owner here means an older instance whose onDestroy runs after this call no
        // longer matches, so it cannot wipe the new listener; the new activity claims it in
        // onCreate.
        listenerOwner = null;
        Intent intent = new Intent(activity,CutScreenAdActivity.class);
        intent.putExtra("tu",tu);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Claims the listener handed over by the latest ShowCusScreenAdActivity call.
        listenerOwner = this;
        Intent intent = getIntent();
        try{
            // parseInt throws on a null or non-numeric extra such as "abc"; the exception is
            // swallowed and splashTu stays 884015.
            splashTu = Integer.parseInt(intent.getStringExtra("tu"));
        }catch (Exception ex){

        }
        initSplashAd();
        // Posting defers the show until the message queue reaches it after onCreate returns, when
        // the container is already the content view.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                doShowSplashAd();
            }
        });
    }
    /**
     * Must run before the post in onCreate, which dereferences adContainer.
     */
    private void initSplashAd(){
        adContainer = new FrameLayout(this);
        final FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(params);
        adContainer.setId(com.unity3d.player.R.id.unitygame_splash_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        this.setContentView(adContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }


    private void doShowSplashAd() {
        HashMap map = new HashMap();
        map.put("event", "CutScreenAd");
        map.put("adtype", "CutScreenAd");
        map.put("show_if", "2");
        map.put("tu", String.valueOf(splashTu));
        bbase.usage().record("path_mysuccess", map);

        // A null result means no material is available for this ad unit; the failure is recorded,
        // reported and the activity closes without showing anything.
        ISplashMaterial splashAd = bbase.carrack().fetchSplashMaterial(splashTu);
        if (splashAd == null){
            HashMap map2 = new HashMap();
            map2.put("event", "CutScreenAd");
            map2.put("adtype", "CutScreenAd");
            map2.put("show_if", "0");
            map2.put("tu", String.valueOf(splashTu));
            bbase.usage().record("path_mysuccess", map2);
            if (mListener != null) {
                mListener.onShowFail();
            }
            finish();
            return;
        }
        splashAd.showSplash(this, adContainer, new ISplashListener() {
            @Override
            public void onPresent() {
                // The listener hears of success before the "1" event is recorded.
                if (mListener != null) {
                    mListener.onShowSuccess();
                }
                HashMap map = new HashMap();
                map.put("event", "CutScreenAd");
                map.put("adtype", "CutScreenAd");
                map.put("show_if", "1");
                map.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", map);
            }
            @Override
            public void onError() {
                HashMap map = new HashMap();
                map.put("event", "CutScreenAd");
                map.put("adtype", "CutScreenAd");
                map.put("show_if", "0");
                map.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", map);
                if (mListener != null) {
                    mListener.onShowFail();
                }
                finish();
                Log.i(Tag, "splash ad load fail");
            }
            @Override
            public void onClick() {
                Log.i(Tag, "splash ad clicked");
                // The 500 ms delay lets the click be handled before the listener is told the ad
                // closed and this activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onClose();
                        }
                        finish();
                    }
                }, 500);
            }
            @Override
            public void onSkipOrFinish() {
                Log.i(Tag, "splash ad onSkipOrFinish");
                if (mListener != null) {
                    mListener.onClose();
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A replaced listener belongs to a newer instance, so an older instance being destroyed
        // leaves it untouched.
        if (listenerOwner == this) {
            listenerOwner = null;
            mListener = null;
        }
    }
}
