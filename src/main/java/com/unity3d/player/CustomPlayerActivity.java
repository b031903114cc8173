/*
 * Extends the Unity player activity with a bridge to YSDK. Unity calls the *_U2A methods to
 * initialize, log in as guest, log out and mark an instruction finished; text goes back to Unity
 * through UnitySendMessage. Initialization starts YSDK with debug off, creates a YSDKCallback,
 * binds it to this activity, stores it in mYSdkCallbak and registers it as the user and
 * anti-addiction listener. onExecuteInstructionFinish_U2A reads only that stored callback, so it
 * does nothing useful before initYSDK_U2A has run. Most steps go through public static helpers
 * that wrap a single call.
 */
package com.unity3d.player;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;

public class CustomPlayerActivity extends UnityPlayerActivity
{
    /**
     * Entry point from Unity; it reaches initAndSetupCallback through the static runInitAndSetup
     * helper.
     */
    public void initYSDK_U2A() {
        Log.d(CustomPlayerStrings.initYsdkTag(), CustomPlayerStrings.initYsdkName());
        runInitAndSetup(this);
    }

    /**
     * Always logs in with ePlatform.Guest; this method offers no other platform.
     */
    public void loginYSDK_U2A() {
        Log.d(CustomPlayerStrings.customTag(), CustomPlayerStrings.loginMethodName());
        loginYsdk(ePlatform.Guest);
    }

    /**
     * Logs out through YSDKApi and returns nothing to Unity directly.
     */
    public void logoutYSDK_U2A() {
        Log.d(CustomPlayerStrings.logoutTag(), CustomPlayerStrings.logoutMethodName());
        logoutYsdk();
    }

    /**
     * The superclass handles the result first, then YSDK gets the same request code, result code
     * and Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(CustomPlayerStrings.activityResultTag(), CustomPlayerStrings.onActivityResultName());
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always targets the Unity object named YSDKWrapper. For example, method "OnLogin" with str
     * "ok" logs "sendUnityYSDKMessage method: OnLogin, param: ok" and calls
     * UnitySendMessage("YSDKWrapper", "OnLogin", "ok").
     */
    public void sendUnityYSDKMessage(String method, String str)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CustomPlayerStrings.ysdkMessagePrefix());
        stringBuilder.append(method);
        stringBuilder.append(CustomPlayerStrings.ysdkParamLabel());
        stringBuilder.append(str);
        String message = stringBuilder.toString();
        Log.d(CustomPlayerStrings.sendYsdkTag(), message);
        dispatchYsdkMessage(CustomPlayerStrings.wrapperObjectName(), method, str);
    }

    /**
     * Like sendUnityYSDKMessage, but msg names the target object. For example, ("Player", "Jump",
     * "1") logs "sendUnityMessage object: Player, method: Jump, param: 1" and sends "1" to
     * Player.Jump.
     */
    public void sendUnityMessage(String msg, String method, String str)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CustomPlayerStrings.unityObjectMessagePrefix());
        stringBuilder.append(msg);
        stringBuilder.append(CustomPlayerStrings.methodSeparator());
        stringBuilder.append(method);
        stringBuilder.append(CustomPlayerStrings.unityParamLabel());
        stringBuilder.append(str);
        String message = stringBuilder.toString();
        Log.d(CustomPlayerStrings.sendUnityTag(), message);
        dispatchUnityMessage(msg, method, str);
    }

    /**
     * Steps run in order: start YSDK with debug false, build the callback, bind it to this
     * activity, store it in mYSdkCallbak for later readers, then register it as both listeners.
     * Calling this again builds a new callback and replaces the stored one.
     */
    private void initAndSetupCallback()
    {
        Log.d(CustomPlayerStrings.initTag(), CustomPlayerStrings.initAndSetupCallbackName());
        initYsdk(false);
        YSDKCallback callback = newCallback();
        initCallback(callback, this);
        assignCallback(callback, this);
        setUserListener(callback);
        setAntiAddictListener(callback);
    }

    /**
     * Sets the stored callback's execute state to false; before initialization the field is null
     * and the method only logs.
     */
    public void onExecuteInstructionFinish_U2A() {
        Log.d(CustomPlayerStrings.executeTag(), CustomPlayerStrings.onExecuteInstructionFinishName());
        YSDKCallback callback = getYsdkCallback(this);
        if (callback != null) {
            setExecuteState(callback, false);
        }
    }
    /**
     * Same text as CustomPlayerStrings.customTag(); the methods here log with those getters, not
     * with this constant.
     */
    public static final String TAG = "CustomPlayerActivityTAG";

    /**
     * Matches CustomPlayerStrings.wrapperObjectName(), which is what sendUnityYSDKMessage passes
     * as the target.
     */
    public static final String YSDK_WRAPPER_OBJECT = "YSDKWrapper";

    /**
     * Written only by assignCallback during initialization, so it is null until then.
     */
    private YSDKCallback mYSdkCallbak;

    // initializers
    public static int logDebugInit(String tag, String message) {
        // Returns Log.d's result unchanged; every logDebug* helper in this class does the same and
        // differs only by name.
        return Log.d(tag, message);
    }

    public static void runInitAndSetup(CustomPlayerActivity playerActivity) {
        playerActivity.initAndSetupCallback();
    }

    // login helpers
    public static int logDebugLogin(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void loginYsdk(ePlatform platform) {
        YSDKApi.login(platform);
    }

    // logout helpers
    public static int logDebugLogout(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void logoutYsdk() {
        YSDKApi.logout();
    }

    // activity result helpers
    public static int logDebugActivityResult(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    // execute finish helpers
    public static int logDebugExecute(String tag, String message) {
        return Log.d(tag, message);
    }

    public static YSDKCallback getYsdkCallback(CustomPlayerActivity playerActivity) {
        // Exposes the private field to static callers; it returns null before initialization.
        return playerActivity.mYSdkCallbak;
    }

    public static void setExecuteState(YSDKCallback callback, boolean state) {
        // The callback must be non-null; onExecuteInstructionFinish_U2A checks for null before
        // calling.
        callback.changeExecuteState(state);
    }

    // unity message helpers
    public static StringBuilder newUnityBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder appendUnityObjectTag(StringBuilder builder, String tag) {
        // Each append helper returns the same builder so calls can chain, and none adds
        // separators, so the caller appends the labels itself.
        return builder.append(tag);
    }

    public static StringBuilder appendUnityMessageValue(StringBuilder builder, String message) {
        return builder.append(message);
    }

    public static StringBuilder appendUnityMethodTag(StringBuilder builder, String tag) {
        return builder.append(tag);
    }

    public static StringBuilder appendUnityMethodValue(StringBuilder builder, String method) {
        return builder.append(method);
    }

    public static StringBuilder appendUnityParamTag(StringBuilder builder, String tag) {
        return builder.append(tag);
    }

    public static StringBuilder appendUnityParamValue(StringBuilder builder, String param) {
        return builder.append(param);
    }

    public static String buildUnityMessage(StringBuilder builder) {
        return builder.toString();
    }

    public static int logDebugSendUnity(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void dispatchUnityMessage(String object, String method, String param) {
        UnityPlayer.UnitySendMessage(object, method, param);
    }

    // ysdk message helpers
    public static StringBuilder newYsdkBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder appendYsdkPrefix(StringBuilder builder, String prefix) {
        return builder.append(prefix);
    }

    public static StringBuilder appendYsdkMethodValue(StringBuilder builder, String method) {
        return builder.append(method);
    }

    public static StringBuilder appendYsdkParamTag(StringBuilder builder, String tag) {
        return builder.append(tag);
    }

    public static StringBuilder appendYsdkParamValue(StringBuilder builder, String param) {
        return builder.append(param);
    }

    public static String buildYsdkMessage(StringBuilder builder) {
        return builder.toString();
    }

    public static int logDebugSendYsdk(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void dispatchYsdkMessage(String object, String method, String param) {
        // Makes the same UnitySendMessage call as dispatchUnityMessage with the same three
        // arguments.
        UnityPlayer.UnitySendMessage(object, method, param);
    }

    // initialization setup helpers
    public static int logDebugInitSetup(String tag, String message) {
        return Log.d(tag, message);
    }

    public static void initYsdk(boolean debug) {
        YSDKApi.init(debug);
    }

    public static YSDKCallback newCallback() {
        return new YSDKCallback();
    }

    public static void initCallback(YSDKCallback callback, CustomPlayerActivity playerActivity) {
        // The callback receives this activity before it is stored or registered with YSDK.
        callback.Init(playerActivity);
    }

    public static void assignCallback(YSDKCallback callback, CustomPlayerActivity playerActivity) {
        // A static method writing the instance field; no other method in this class sets
        // mYSdkCallbak.
        playerActivity.mYSdkCallbak = callback;
    }

    public static void setUserListener(UserListener listener) {
        // Registers with YSDK; initAndSetupCallback passes the same YSDKCallback here and to
        // setAntiAddictListener.
        YSDKApi.setUserListener(listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        YSDKApi.setAntiAddictListener(listener);
    }

}
