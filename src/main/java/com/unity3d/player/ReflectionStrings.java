/*
 * Provides text for reflection lookups: JVM type descriptor letters paired with Java primitive
 * names, the "L" and ";" that wrap object descriptors, the constructor name "<init>", static and
 * non-static labels, and printf-style templates for a missing field or method.
 */
package com.unity3d.player;

public class ReflectionStrings
{
    /**
     * "<init>" is the name the JVM gives every constructor.
     */
    public static String constructorName()
    {
        return "<init>";
    }

    public static String inClassSeparator()
    {
        return " in class ";
    }

    public static String staticModifier()
    {
        return "static";
    }

    public static String parseTypeErrorSuffix()
    {
        return "! parseType; ";
    }

    public static String notKnownSuffix()
    {
        return " is not known!";
    }

    public static String emptyString()
    {
        return "";
    }

    /**
     * long uses "J" because "L" begins object descriptors.
     */
    public static String longSignature()
    {
        return "J";
    }

    public static String shortTypeName()
    {
        return "short";
    }

    public static String shortSignature()
    {
        return "S";
    }

    /**
     * An object descriptor is "L" + slash-separated class name + ";", so java/lang/String becomes
     * "Ljava/lang/String;".
     */
    public static String objectSignaturePrefix()
    {
        return "L";
    }

    public static String objectSignatureSuffix()
    {
        return ";";
    }

    public static String nonStaticModifier()
    {
        return "non-static";
    }

    /**
     * Four %s slots in order: modifier label, name, descriptor, class. For example, ("static",
     * "count", "I", "com/x/Y") gives "no static field with name='count' signature='I' in class
     * Lcom/x/Y;", because the template adds the L and ; itself.
     */
    public static String noFieldMessage()
    {
        return "no %s field with name='%s' signature='%s' in class L%s;";
    }

    public static String booleanTypeName()
    {
        return "boolean";
    }

    /**
     * boolean uses "Z" because "B" is taken by byte.
     */
    public static String booleanSignature()
    {
        return "Z";
    }

    public static String byteTypeName()
    {
        return "byte";
    }

    public static String byteSignature()
    {
        return "B";
    }

    public static String charTypeName()
    {
        return "char";
    }

    public static String charSignature()
    {
        return "C";
    }

    public static String doubleTypeName()
    {
        return "double";
    }

    public static String doubleSignature()
    {
        return "D";
    }

    public static String floatTypeName()
    {
        return "float";
    }

    public static String floatSignature()
    {
        return "F";
    }

    public static String intTypeName()
    {
        return "int";
    }

    public static String intSignature()
    {
        return "I";
    }

    public static String longTypeName()
    {
        return "long";
    }

    /**
     * Same text as staticModifier(); nonStaticModifierText() likewise repeats nonStaticModifier().
     */
    public static String staticModifierText()
    {
        return "static";
    }

    public static String nonStaticModifierText()
    {
        return "non-static";
    }

    /**
     * Same four-slot layout as noFieldMessage(), applied to methods.
     */
    public static String noMethodMessage()
    {
        return "no %s method with name='%s' signature='%s' in class L%s;";
    }
}
