/*
 * Provides player log text: a VR state-change timeout, pieces of an ignored-execution message, an
 * interrupted sync-lock message, and bracket pieces for error lines.
 */
package com.unity3d.player;

public class PlayerStrings
{
    public static String vrStateChangeTimeoutMessage()
    {
        return "Timeout waiting for vr state change!";
    }

    public static String notRunningMessage()
    {
        return "Not running ";
    }

    /**
     * Starts with a space so it can follow notRunningMessage() and a name, as in "Not running X
     * from an Activity; Ignoring execution request...".
     */
    public static String activityExecuteIgnoredSuffix()
    {
        return " from an Activity; Ignoring execution request...";
    }

    public static String syncLockInterruptedMessage()
    {
        return "Interrupted while trying to acquire sync lock. ";
    }

    public static String emptyText()
    {
        return "";
    }

    /**
     * Together with closingBracket() and bracketColonSeparator() it can frame a value, as in "
     * Error [" + value + "]: " + text.
     */
    public static String errorPrefix()
    {
        return " Error [";
    }

    public static String closingBracket()
    {
        return "]";
    }

    public static String bracketColonSeparator()
    {
        return "]: ";
    }
}
