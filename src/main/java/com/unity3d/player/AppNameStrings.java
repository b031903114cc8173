/*
 * Returns a fixed application name string from one static getter that holds no state.
 */
package com.unity3d.player;

public class AppNameStrings {
   public static String getAppName() {
      return "Unity";
   }
}
