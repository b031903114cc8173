package com.unity3d.player;

/**
 * Receives UnityUiBridge's errors; the engine hands the implementation in.
 */
public interface ErrorReporter {
    void reportError(String header, String text);
}
