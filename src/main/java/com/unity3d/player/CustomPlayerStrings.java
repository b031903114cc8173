/*
 * Holds the log tags, method names, message labels and Unity object name used by
 * CustomPlayerActivity. Every tag getter returns the same text as CustomPlayerActivity.TAG, so all
 * of its log lines share one tag. The prefix and label getters are joined in order to form lines
 * such as "sendUnityMessage object: X, method: Y, param: Z".
 */
package com.unity3d.player;

public class CustomPlayerStrings
{
    public static String customTag()
    {
        return "CustomPlayerActivityTAG";
    }

    /**
     * Method-name getters serve as log messages and match the CustomPlayerActivity method that
     * logs them.
     */
    public static String loginMethodName()
    {
        return "loginYSDK_U2A";
    }

    public static String logoutTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String logoutMethodName()
    {
        return "logoutYSDK_U2A";
    }

    public static String activityResultTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String onActivityResultName()
    {
        return "onActivityResult";
    }

    public static String executeTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String onExecuteInstructionFinishName()
    {
        return "onExecuteInstructionFinish_U2A";
    }

    public static String unityObjectMessagePrefix()
    {
        return "sendUnityMessage object: ";
    }

    public static String methodSeparator()
    {
        return ", method: ";
    }

    public static String initTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String initAndSetupCallbackName()
    {
        return "initAndSetupCallback";
    }

    public static String initYsdkTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String initYsdkName()
    {
        return "initYSDK_U2A";
    }

    /**
     * Same text as ysdkParamLabel(); both start with a comma and a space because they follow the
     * method name in a log line.
     */
    public static String unityParamLabel()
    {
        return ", param: ";
    }

    public static String sendUnityTag()
    {
        return "CustomPlayerActivityTAG";
    }

    public static String ysdkMessagePrefix()
    {
        return "sendUnityYSDKMessage method: ";
    }

    public static String ysdkParamLabel()
    {
        return ", param: ";
    }

    public static String sendYsdkTag()
    {
        return "CustomPlayerActivityTAG";
    }

    /**
     * UnitySendMessage targets the GameObject with this exact name, so the Unity scene object must
     * use the same name.
     */
    public static String wrapperObjectName()
    {
        return "YSDKWrapper";
    }
}
