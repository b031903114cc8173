package com.unity3d.player;

final class UnityLog
{
    protected static boolean loggingDisabled = false;

    /**
     * Only the priorities Log.ERROR and Log.WARN produce output. Any other value is dropped, and so
     * is everything while loggingDisabled is set.
     */
    protected static void Log(int i, String msg)
    {
        if (UnityLog.loggingDisabled)
            return;

        String appName = AppNameStrings.getAppName();
        if (i == android.util.Log.ERROR) {
            UnityLog.logError(appName, msg);
        }

        if (i == android.util.Log.WARN) {
            UnityLog.logWarning(appName, msg);
        }
    }

    public static int logError(String tag, String message)
    {
        return android.util.Log.e(tag, message);
    }

    public static int logWarning(String tag, String message)
    {
        return android.util.Log.w(tag, message);
    }
}
