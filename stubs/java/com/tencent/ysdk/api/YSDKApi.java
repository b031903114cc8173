/*
 * Stand-in for Tencent YSDK, the sign-in and anti-addiction service, which can't be had here.
 * login records a signed-in result for the platform and hands it to the user listener;
 * logout clears it; the other calls log what they get.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static UserListener userListener;
    private static UserLoginRet loginRecord;

    public static void init(boolean debug) {
        Log.i(TAG, "init debug=" + debug);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
        Log.i(TAG, "setUserListener " + listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        Log.i(TAG, "setAntiAddictListener " + listener);
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val;
        loginRecord = ret;
        Log.i(TAG, "login " + platform);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        loginRecord = null;
        Log.i(TAG, "logout");
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = 1;
            return 1;
        }
        ret.ret = loginRecord.ret;
        ret.flag = loginRecord.flag;
        ret.platform = loginRecord.platform;
        ret.loginType = loginRecord.loginType;
        ret.accessToken = loginRecord.accessToken;
        ret.payToken = loginRecord.payToken;
        return 0;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long fight, long level, long regTime, Map<String, String> ext) {
        Log.i(TAG, "reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName);
    }

    public static boolean setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
        return true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute type=" + ret.type + " time=" + time);
    }
}
