/*
 * Wraps the process-wide default uncaught-exception handler. install() saves the previous handler
 * and puts this one in its place. Each uncaught throwable is then wrapped in an Error whose
 * message carries the thread name, Unity version and device details, and is passed on to the saved
 * handler.
 */
package com.unity3d.player;

import android.os.Build;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private volatile Thread.UncaughtExceptionHandler delegate;

    /**
     * Returns false and changes nothing when this handler is already installed, so calling it
     * twice never makes the handler delegate to itself.
     */
    final synchronized boolean install() {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        if (old == this) return false;
        delegate = old;
        Thread.setDefaultUncaughtExceptionHandler(this);
        return true;
    }

    @Override
    public final synchronized void uncaughtException(Thread t, Throwable e) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format(BuildInfoStrings.getFatalExceptionFormat(), t.getName()));
            builder.append(String.format(BuildInfoStrings.getUnityVersionFormat(), BuildInfoStrings.getUnityVersion()));
            builder.append(String.format(BuildInfoStrings.getDeviceModelFormat(), Build.MANUFACTURER, Build.MODEL));
            builder.append(String.format(BuildInfoStrings.getDeviceFingerprintFormat(), Build.FINGERPRINT));
            Error error = new Error(builder.toString());
            // The wrapper's own stack trace is cleared, so the only trace reported is the one on
            // the original throwable set as its cause.
            error.setStackTrace(new StackTraceElement[0]);
            error.initCause(e);
            delegate.uncaughtException(t, error);
        } catch (Throwable ignored) {
            delegate.uncaughtException(t, e);
        }
    }

}
