/*
 * Names a drawable resource and its resource type, as a pair of constants for a lookup by name and
 * type.
 */
package com.unity3d.player;

public class SplashStrings {
   public static String getSplashResourceName() {
      return "unity_static_splash";
   }

   public static String getDrawableFolder() {
      return "drawable";
   }
}
