/*
 * Supplies three constant strings: a dotted setting name, a numeric request code kept as text, and
 * the same key that PermissionStrings returns.
 */
package com.unity3d.player;

public class SkipPermissionStrings {
   public static String getSkipPermissionsDialogName() {
      return "unityplayer.SkipPermissionsDialog";
   }

   public static String getSkipPermissionsRequestCode() {
      return "96489";
   }

   public static String getPermissionNamesKey() {
      return "PermissionNames";
   }
}
