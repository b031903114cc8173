/*
 * Supplies constant text for a diagnostic report: printf-style format strings, each with one or
 * two %s slots and a closing newline, plus a fixed engine version string.
 */
package com.unity3d.player;

public class BuildInfoStrings {
   public static String getUnityVersionFormat() {
      return "Unity version     : %s\n";
   }

   public static String getUnityVersion() {
      return "2019.4.18f1";
   }

   public static String getDeviceModelFormat() {
      return "Device model      : %s %s\n";
   }

   public static String getDeviceFingerprintFormat() {
      return "Device fingerprint: %s\n";
   }

   public static String getFatalExceptionFormat() {
      return "FATAL EXCEPTION [%s]\n";
   }
}
