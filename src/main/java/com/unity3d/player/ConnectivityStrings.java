/*
 * Returns the text "connectivity", which is Android's name for the connectivity system service.
 */
package com.unity3d.player;

public class ConnectivityStrings {
    public static String connectivityServiceName() { return "connectivity"; }
}
