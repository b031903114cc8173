/*
 * Unity game activity that overlays a launch splash ad and offers hooks for showing further ads.
 * onCreate counts today's launch, layers a full-screen container over the player, and shows the
 * splash once today's count reaches the remote "open_ads_start_count" value. Ad outcomes reach
 * Unity's "GameMain" object as "1" or "0" messages, and usage events record show_if "2", "1" and
 * "0" as in CutScreenAdActivity. isGameLoadingFinished, set by onUnityEnterHomePage, decides
 * whether a late-presented ad is kept or removed. The daily count lives in shared preferences as
 * "yyyy-MM-dd,count" and resets on a new day.
 */
package com.game.matrix.happyboss;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cootek.business.bbase;
import com.cootek.business.utils.SharePreUtils;
import com.eldedor.android.mediation.api.ISplashListener;
import com.unity3d.player.CustomPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SplashPlayerActivity extends CustomPlayerActivity {
    private FrameLayout adContainer;
    /**
     * Launch splash ad unit; unlike CutScreenAdActivity, nothing overrides it.
     */
    private int splashTu = 884012;
    /**
     * Once true, an ad presented afterwards is removed instead of kept, and Unity gets no load
     * message.
     */
    private boolean isGameLoadingFinished = false;
    private String Tag = "SplashPlayerActivity";

    /**
     * Preference key whose value has the form "yyyy-MM-dd,count".
     */
    private final String OPEN_COUNT_KEY = "APP_TODAY_OPEN_COUNT";
    private final String LAST_OPEN_TIME_KEY = "LAST_OPEN_TIME_KEY";
    private int OPENCOUNT_MAXTIME_SEC = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This launch is counted before the threshold check, so the first launch of a day sees 1.
        saveTodayOpenCount(1);
        initSplashAd();
        checkAndShowSplashAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String clsName = this.getClass().getName();
        Log.d("SplashPlayerActivity", "onResume: className " + clsName);
        bbase.lamech().onMainActivityResume(clsName);
    }

    /**
     * The tu string is parsed by CutScreenAdActivity, and the listener receives that activity's
     * outcome.
     */
    public void showCutScreenAd(String tu,CutScreenAdListener listener){
        CutScreenAdActivity.ShowCusScreenAdActivity(this,tu,listener);
    }

    public void onUnityEnterHomePage(){
        Log.i(Tag, "splash ad onUnityEnterHomePage");
        isGameLoadingFinished = true;
    }

    private void notifyAdLoadFinish_A2U(boolean vSuc){
        // UnitySendMessage passes a string, so the flag is sent as "1" or "0".
        UnityPlayer.UnitySendMessage("GameMain", "LaunchAdLoadFinish_A2U", vSuc? "1" : "0");
    }

    private void notifyAdShowFinish_A2U(boolean vSuc){
        UnityPlayer.UnitySendMessage("GameMain", "LaunchAdShowFinish_A2U", vSuc? "1" : "0");
    }

    private void initSplashAd(){
        adContainer = new FrameLayout(this);
        final FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(params);
        adContainer.setId(com.unity3d.player.R.id.unitygame_splash_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        // addContentView layers the container above the content set by the superclass instead of
        // replacing it.
        this.addContentView(adContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void checkAndShowSplashAd(){
        try{
            // A non-numeric value throws into the catch and no ad shows; zero or negative values
            // are raised to 1, so the ad shows on every launch.
            int countStart = Integer.parseInt(bbase.ezalter().getParamStringValue("open_ads_start_count", "1"));
            if (countStart <= 0) countStart = 1;
            int todayOpencount = getTodayOpenCount();
            // With a threshold of 3, the first two launches of a day return here with no ad and no
            // message to Unity.
            if(todayOpencount < countStart){
                return;
            }
            showSplashAd();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void showSplashAd(){
        HashMap map = new HashMap();
        map.put("event", "SplashAd");
        map.put("adtype", "splash");
        map.put("show_if", "2");
        map.put("tu", String.valueOf(splashTu));
        bbase.usage().record("path_mysuccess", map);

        bbase.carrack().showSplash(splashTu, "splashAd", this, adContainer, new ISplashListener() {
            @Override
            public void onPresent() {
                Log.i(Tag, "splash ad load success, and isGameLoadingFinished is "+isGameLoadingFinished);
                // If the ad arrives before the game reaches its home page, it is kept and the time
                // recorded; otherwise it is removed and counted as not shown.
                if(!isGameLoadingFinished) {
                    Log.i(Tag, "splash ad load success");
                    SharePreUtils.getInstance().setStringValue(LAST_OPEN_TIME_KEY,""+System.currentTimeMillis());
                    notifyAdLoadFinish_A2U(true);

                    HashMap map = new HashMap();
                    map.put("event", "SplashAd");
                    map.put("adtype", "splash");
                    map.put("show_if", "1");
                    map.put("tu", String.valueOf(splashTu));
                    bbase.usage().record("path_mysuccess", map);
                }
                else{
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                    Log.i(Tag, "splash ad load success,but game is loading suc");
                    HashMap map = new HashMap();
                    map.put("event", "SplashAd");
                    map.put("adtype", "splash");
                    map.put("show_if", "0");
                    map.put("tu", String.valueOf(splashTu));
                    bbase.usage().record("path_mysuccess", map);
                }
            }
            @Override
            public void onError() {
                // Clears the container so the game view is uncovered, then reports the failed load
                // to Unity.
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
                notifyAdLoadFinish_A2U(false);
                Log.i(Tag, "splash ad load fail");

                HashMap map = new HashMap();
                map.put("event", "SplashAd");
                map.put("adtype", "splash");
                map.put("show_if", "0");
                map.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", map);
            }
            @Override
            public void onClick() {
                Log.i(Tag, "splash ad clicked");
                // After 500 ms the ad is removed and Unity is told the show finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.setVisibility(View.GONE);
                        adContainer.removeAllViews();
                        notifyAdShowFinish_A2U(true);
                    }
                }, 500);
            }
            @Override
            public void onSkipOrFinish() {
                Log.i(Tag, "splash ad onSkipOrFinish");
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
                notifyAdShowFinish_A2U(true);
            }
        });
    }

    // stored as "yyyy-MM-dd,count"
    private void saveTodayOpenCount(int add){
        // A value from an earlier day counts as 0, so the first launch of a new day stores
        // "today,1".
        Date date  = new Date();
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);

        int todayCount = getTodayOpenCount() + add;
        SharePreUtils.getInstance().setStringValue(OPEN_COUNT_KEY, today+","+todayCount);
    }

    /**
     * Returns 0 for a missing value, a value without a comma or one from an earlier day; parseInt
     * throws on a non-numeric count.
     */
    private int getTodayOpenCount(){
        String lastOpenCount = SharePreUtils.getInstance().getStringValue(OPEN_COUNT_KEY, "");
        if(lastOpenCount==null || lastOpenCount.isEmpty())  return 0;

        String[] args  = lastOpenCount.split(",");
        if(args.length<=1)  return 0;

        Date date  = new Date();
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted in the default time zone, so "today" follows the device clock.
        String today = sdf.format(date);
        if(args[0].equals(today))
            return Integer.parseInt(args[1]);
        else
            return 0;
    }




}
