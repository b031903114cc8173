/*
 * Static accessors that return fixed literals: a system service key, an empty string, a status
 * word, a resource type name, a package name and a single space.
 */
package com.unity3d.player;

public class CommonStrings {
    public static String inputMethodService() {
        return "input_method";
    }

    public static String emptyString() {
        return "";
    }

    public static String okString() {
        return "ok";
    }

    public static String stringType() {
        return "string";
    }

    public static String androidName() {
        return "android";
    }

    public static String spaceString() {
        return " ";
    }
}
