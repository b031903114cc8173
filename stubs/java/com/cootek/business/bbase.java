/*
 * Stand-in for bbase, the ad, usage, remote-config and push SDK, which can't be had here.
 * Usage records and other calls are logged. Ads have no fill unless a test's own call
 * carrack().setFill(true) sets it; remote settings are what a test's own ezalter().setParam set.
 */
package com.cootek.business;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cootek.business.func.apptracer.PageType;
import com.cootek.business.func.firebase.dynamiclink.LinkData;
import com.cootek.business.utils.SharePreUtils;
import com.cootek.lamech.push.LamechPush;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class bbase {
    private static final String TAG = "bbase";
    private static final Usage usage = new Usage();
    private static final Carrack carrack = new Carrack();
    private static final Ezalter ezalter = new Ezalter();
    private static final LamechPush lamech = new LamechPush();
    private static final Tracer tracer = new Tracer();
    private static final DynamicLinkManager dynamicLinkManager = new DynamicLinkManager();
    private static Application app;

    public static Usage usage() {
        return usage;
    }

    public static Carrack carrack() {
        return carrack;
    }

    public static Ezalter ezalter() {
        return ezalter;
    }

    public static LamechPush lamech() {
        return lamech;
    }

    public static Tracer tracer() {
        return tracer;
    }

    public static DynamicLinkManager dynamicLinkManager() {
        return dynamicLinkManager;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public interface OnBBaseInitOKCallBack {
        void initSuccess();

        void initFail();
    }

    public static class Ext {
        public static void setDebug(boolean debug) {
            Log.i(TAG, "setDebug " + debug);
        }

        public static void initBBaseApp(Application application, BConfig config) {
            app = application;
            SharePreUtils.init(application);
            Log.i(TAG, "initBBaseApp " + application.getPackageName());
        }

        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            if (app != null) {
                callBack.initSuccess();
            } else {
                callBack.initFail();
            }
        }

        public static void setChannelConfig(String config) {
            Log.i(TAG, "setChannelConfig " + config);
        }
    }

    public static class Usage {
        public void openActiveRecord() {
            Log.i(TAG, "openActiveRecord");
        }

        public void record(String path, Map map) {
            Log.i(TAG, "record " + path + " " + map);
        }
    }

    public static class Carrack {
        private boolean fill;

        public void setFill(boolean fill) {
            this.fill = fill;
        }

        public ISplashMaterial fetchSplashMaterial(int tu) {
            Log.i(TAG, "fetchSplashMaterial " + tu + " fill=" + fill);
            return fill ? new SplashMaterial() : null;
        }

        public void showSplash(int tu, String name, Activity activity, ViewGroup container, ISplashListener listener) {
            ISplashMaterial material = fetchSplashMaterial(tu);
            if (material == null) {
                listener.onError();
            } else {
                material.showSplash(activity, container, listener);
            }
        }
    }

    /**
     * Presents a plain view once loaded (a main-looper task); a click on it is the ad's click, and
     * it finishes after 5 s on screen.
     */
    static class SplashMaterial implements ISplashMaterial {
        @Override
        public void showSplash(Activity activity, final ViewGroup container, final ISplashListener listener) {
            final View ad = new View(activity);
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    if (ad.getParent() == container) {
                        listener.onSkipOrFinish();
                    }
                }
            };
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(finish);
                    listener.onClick();
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    container.addView(ad);
                    listener.onPresent();
                    handler.postDelayed(finish, 5000);
                }
            });
        }
    }

    public static class Ezalter {
        private final Map<String, String> params = new HashMap<>();

        public void setParam(String key, String value) {
            params.put(key, value);
        }

        public String getParamStringValue(String key, String def) {
            String value = params.get(key);
            return value == null ? def : value;
        }
    }

    public static class Tracer {
        public void registerPageType(String name, PageType type) {
            Log.i(TAG, "registerPageType " + name + " " + type);
        }
    }

    public static class DynamicLinkManager {
        public void registerLinkData(List<LinkData> list) {
            Log.i(TAG, "registerLinkData " + list.size());
        }
    }
}
