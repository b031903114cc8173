/*
 * Provides the video player's log text: a tag and prefix, labels for settings such as URL,
 * background color, control and scaling mode, offset and length, status texts for playback and
 * surface events, and pieces of size messages. Labels end in ": " or a space so a value can follow
 * directly, and size pieces put "x" between width and height.
 */
package com.unity3d.player;

public class VideoStrings
{
    public static String videoAlreadyPlayingMessage()
    {
        return "Video already playing";
    }

    /**
     * Ends in ": " so a message can follow it directly.
     */
    public static String logTagPrefix()
    {
        return "VideoPlayer: ";
    }

    public static String logTag()
    {
        return "Video";
    }

    /**
     * "window" is the Context system-service name for WindowManager; metricsWindowServiceName()
     * returns the same text.
     */
    public static String windowServiceName()
    {
        return "window";
    }

    public static String urlPrefix()
    {
        return "url: ";
    }

    public static String backgroundColorPrefix()
    {
        return "background color: ";
    }

    public static String controlModePrefix()
    {
        return "control mode: ";
    }

    public static String scalingModePrefix()
    {
        return "scaling mode: ";
    }

    public static String useUriPrefix()
    {
        return "is url: ";
    }

    public static String offsetPrefix()
    {
        return "offset: ";
    }

    public static String lengthPrefix()
    {
        return "length: ";
    }

    public static String destroyText()
    {
        return "destroying player";
    }

    public static String bufferPrefix()
    {
        return "buffering: ";
    }

    public static String completionText()
    {
        return "playback completed";
    }

    public static String preparedText()
    {
        return "player prepared";
    }

    public static String sizePrefix()
    {
        return "video size: ";
    }

    /**
     * Joined as sizePrefix + width + "x" + height, so 640 and 480 read "video size: 640x480".
     */
    public static String sizeSeparator()
    {
        return "x";
    }

    /**
     * With zeroSeparator and zeroTail it frames a rejected size, so 0 and 480 read "invalid video
     * size: 0x480 (surface not resized)".
     */
    public static String zeroPrefix()
    {
        return "invalid video size: ";
    }

    public static String zeroSeparator()
    {
        return "x";
    }

    public static String zeroTail()
    {
        return " (surface not resized)";
    }

    public static String startText()
    {
        return "start";
    }

    /**
     * Reads "surface changed: format " + f + ", size " + w + "x" + h, so changeTail is the
     * separator between width and height, not a closing piece.
     */
    public static String changePrefix()
    {
        return "surface changed: format ";
    }

    public static String changeSeparator()
    {
        return ", size ";
    }

    public static String changeTail()
    {
        return "x";
    }

    public static String createdText()
    {
        return "surface created";
    }

    /**
     * Reports "surface destroyed" and pairs with createdText's "surface created".
     */
    public static String stopText()
    {
        return "surface destroyed";
    }

    public static String layoutUpdateText()
    {
        return "updating video layout";
    }

    public static String metricsWindowServiceName()
    {
        return "window";
    }

    public static String noVideoText()
    {
        return "video size not known yet";
    }

    /**
     * With frameSeparator a frame size reads, for example, "frame size: 1280x720".
     */
    public static String framePrefix()
    {
        return "frame size: ";
    }

    public static String frameSeparator()
    {
        return "x";
    }

    public static String checkText()
    {
        return "starting playback";
    }

    /**
     * Ends in ": " so the failure reason can follow directly.
     */
    public static String failurePrefix()
    {
        return "failed to open video: ";
    }

    public static String resumeText()
    {
        return "player ready";
    }
}
