/*
 * Supplies one constant key string through two getters that return identical text.
 */
package com.unity3d.player;

public class PermissionStrings {
   public static String getPermissionNamesTag() {
      return "PermissionNames";
   }

   public static String getPermissionNamesKey() {
      return "PermissionNames";
   }
}
