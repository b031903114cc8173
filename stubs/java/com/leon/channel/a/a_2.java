/*
 * Stand-in for the channel reader SDK: the channel is the comment of the installed APK's zip file.
 * No file or no comment gives "".
 */
package com.leon.channel.a;

import android.content.Context;

import java.util.zip.ZipFile;

public class a_2 {
    public static String a(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment;
        } catch (Exception e) {
            return "";
        }
    }
}
