/*
 * Provides the names of player lifecycle events as upper-case literals: pause, resume, quit,
 * surface lost and acquired, focus lost and gained, next frame, URL activation and orientation
 * angle change. Each getter returns a fixed literal, so repeated calls yield equal strings.
 */
package com.unity3d.player;

public class PlayerLifecycleEvents
{
    public static String pauseEvent()
    {
        return "PAUSE";
    }

    public static String resumeEvent()
    {
        return "RESUME";
    }

    public static String quitEvent()
    {
        return "QUIT";
    }

    public static String surfaceLostEvent()
    {
        return "SURFACE_LOST";
    }

    public static String surfaceAcquiredEvent()
    {
        return "SURFACE_ACQUIRED";
    }

    public static String focusLostEvent()
    {
        return "FOCUS_LOST";
    }

    public static String focusGainedEvent()
    {
        return "FOCUS_GAINED";
    }

    public static String nextFrameEvent()
    {
        return "NEXT_FRAME";
    }

    public static String urlActivatedEvent()
    {
        return "URL_ACTIVATED";
    }

    public static String orientationAngleChangeEvent()
    {
        return "ORIENTATION_ANGLE_CHANGE";
    }
}
