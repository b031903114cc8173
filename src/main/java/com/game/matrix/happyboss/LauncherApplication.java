/*
 * Application start-up that records the instance and, in the app's main process, initialises the
 * bbase services, usage recording, preferences, the activity lifecycle tracer and push messaging.
 * Other processes only set sInstance. initBBase configures the base library, registers empty
 * dynamic-link data and a page type, and passes the install channel as JSON. initLamech then
 * configures push vendors, attaches the receiver and starts it.
 */
package com.game.matrix.happyboss;

import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.cootek.business.bbase;
import com.cootek.business.func.apptracer.PageType;
import com.cootek.business.func.firebase.dynamiclink.LinkData;
import com.cootek.business.func.noah.eden.Activator;
import com.cootek.business.utils.Utils;
import com.google.gson.Gson;
import com.leon.channel.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LauncherApplication extends MultiDexApplication {
    public static LauncherApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in every process, including those that skip initialisation.
        sInstance = this;
        String currentProcess = Utils.getProcessName(this, android.os.Process.myPid());
        // only initialise in the main process
        if(this.getPackageName().equals(currentProcess)){
            // Runs before openActiveRecord and initLamech, which both go through bbase.
            initBBase();
            bbase.usage().openActiveRecord();
            PrefUtil.Init(this);
            registerActivityLifecycleCallbacks(new AppStateTracer());
            initLamech();
        }
    }

    public void initBBase() {
        // Both arguments are the same literal, so setDebug always receives false.
        bbase.Ext.setDebug(!TextUtils.equals("release", "release"));
        bbase.Ext.initBBaseApp(this, new BConfigImpl());
        bbase.Ext.initBBaseWidgets(new bbase.OnBBaseInitOKCallBack() {
            @Override
            public void initSuccess() {
                bbase.loge("ThreadInitBBase -> initSuccess");
            }

            @Override
            public void initFail() {
                bbase.loge("ThreadInitBBase -> initFail");
            }
        });
        // An empty list is registered, so no dynamic links are declared.
        ArrayList<LinkData> list = new ArrayList<>();
        bbase.dynamicLinkManager().registerLinkData(list);
        bbase.tracer().registerPageType("FuncActivity", PageType.others);

        // A non-empty channel is wrapped as JSON, e.g. "gp" becomes {"channel":"gp"}; an empty one
        // is only logged.
        String channel = a_2.a(this);
        if (!TextUtils.isEmpty(channel)) {
            Map<String, String> map = new HashMap<>();
            map.put("channel", channel);
            Gson gson = new Gson();
            String strConfig = gson.toJson(map);
            bbase.log("B-BASE", "read channel config " + strConfig);
            bbase.Ext.setChannelConfig(strConfig);
        } else {
            bbase.loge("B-BASE", "read empty channel config");
        }

        // The listener only logs; the token itself is not used.
        Activator.getInstance(this).registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                Log.i("SampleApplication", "onTokenAvailable");
            }
        });

    }


    private void initLamech() {
        // Vendor settings go between buildStart and buildEnd, and the receiver is attached before
        // init.
        bbase.lamech().buildStart()
                .huawei("YOUR_HUAWEI_APP_ID")
                .xiaomi("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
                .buildEnd();
        bbase.lamech().setLamechMessageReceiver(new LamechMessageReceiver(this));
        bbase.lamech().init();
    }
}
