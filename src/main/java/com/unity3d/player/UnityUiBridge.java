/*
 * Moves work onto the Android main thread and reports errors for a labelled component.
 * runOnUiThread hands an action to the Activity held in context. runOnUiThreadWithSync wraps the
 * action in a SemaphoreTask and blocks the caller until that task releases the semaphore or four
 * seconds pass. On that waiting path, a task that throws, a timeout and an interrupted wait all
 * end in reportError. reportError either passes a header and the text to errorReporter or logs one
 * combined line through UnityLog. While context holds no Activity, all UI work is dropped.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

class UnityUiBridge {
    protected ReflectiveInvoker errorSink = null;
    /**
     * When non-null, reportError hands errors here instead of logging them. It is set from the
     * constructor.
     */
    protected ErrorReporter errorReporter = null;
    /**
     * Read by runOnUiThread and, through it, by runOnUiThreadWithSync. The constructor leaves it
     * null.
     */
    protected Context context = null;
    /**
     * Inserted after errorPrefix in every header that reportError builds.
     */
    protected String prefix = null;

    /**
     * Field initializers run before the constructor body, and the constructor then overwrites this
     * with its label argument.
     */
    protected String label = PlayerStrings.emptyText();

    UnityUiBridge(String label, ErrorReporter reporter)
    {
        this.label = label;
        errorReporter = reporter;
    }

    /**
     * Works only when context is an Activity. Any other context, including null, drops the action
     * and logs a warning.
     */
    protected void runOnUiThread(Runnable action)
    {
        Context context = UnityUiBridge.getContext(this);

        if (context instanceof Activity) {
            Activity activity = (Activity)context;

            // Activity.runOnUiThread runs the action at once when already on the main thread and
            // posts it otherwise, so a posted action may not have run when this returns.
            UnityUiBridge.runOnActivity(activity, action);

            return;
        }

        // The warning is notRunningMessage + label + activityExecuteIgnoredSuffix, logged at
        // Log.WARN, which UnityLog prints unless loggingDisabled is set.
        StringBuilder builder = new StringBuilder(PlayerStrings.notRunningMessage());

        appendToBuilder(builder, UnityUiBridge.getLabel(this));
        appendSeparator(builder, PlayerStrings.activityExecuteIgnoredSuffix());
        UnityUiBridge.logAt(Log.WARN, UnityUiBridge.buildMessage(builder));
    }

    protected boolean runOnUiThreadWithSync(Runnable action)
    {
        // Runs the action directly on the main thread; otherwise posts it there and waits up to four seconds.
        boolean succeeded = true;

        Looper mainLooper = UnityUiBridge.getMainLooper();
        // Posting from the main thread and then blocking it would keep the posted task from
        // running until the wait expired, so the action runs inline instead. An exception thrown
        // here goes straight to the caller and is not reported.
        if (UnityUiBridge.getLooperThread(mainLooper) == UnityUiBridge.getCurrentThread()) {
            action.run();
        } else {
            // Zero initial permits make tryAcquire block until SemaphoreTask.run releases one in
            // its finally block.
            Semaphore semaphore = new Semaphore(0);
            // Posting goes through runOnUiThread, so this path also needs an Activity in context.
            UnityUiBridge.postToUiThread(this, UnityUiBridge.newSemaphoreTask(this, action, semaphore));

            try {
                // tryAcquire returns false after four seconds without a permit. For example, with
                // a null context the task is dropped and nothing releases a permit, so this
                // reports the timeout and the method returns false. If the task does run later, it
                // releases a permit that no one waits for.
                boolean timedOut = semaphore.tryAcquire(4, TimeUnit.SECONDS) == false;
                if (timedOut) {
                    UnityUiBridge.reportTimeout(this, PlayerStrings.vrStateChangeTimeoutMessage());
                    succeeded = false;
                }
            }
            catch(InterruptedException e) {
                // The report is syncLockInterruptedMessage followed by the exception's message,
                // and the method returns false.
                StringBuilder builder = new StringBuilder(PlayerStrings.syncLockInterruptedMessage());
                UnityUiBridge.appendInterruptText(builder, UnityUiBridge.getInterruptMessage(e));
                UnityUiBridge.reportInterrupt(this, UnityUiBridge.buildInterruptMessage(builder));
                succeeded = false;
            }
        }

        return succeeded;
    }

    /**
     * With no reporter, logs an error as label + errorPrefix + prefix + bracketColonSeparator
     * + text. With a reporter, it passes the header without text and the text separately. prefix
     * starts null, and StringBuilder appends a null as "null".
     */
    protected void reportError(String text)
    {
        ErrorReporter errorReporter = UnityUiBridge.getReporter(this);
        // errorPrefix starts the status part in both the logged line and the reporter header.
        String msg = PlayerStrings.errorPrefix();
        if (errorReporter == null) {
            StringBuilder builder = UnityUiBridge.newTextBuilder();
            UnityUiBridge.appendName(builder, UnityUiBridge.getLabelFrom(this));
            UnityUiBridge.appendStatusForLog(builder, msg);
            UnityUiBridge.appendPrefixForLog(builder, UnityUiBridge.getPrefixFrom(this));
            UnityUiBridge.appendSuffixForLog(builder, PlayerStrings.bracketColonSeparator());
            UnityUiBridge.appendErrorText(builder, text);
            // Logged at Log.ERROR, which UnityLog emits unless loggingDisabled is set.
            UnityUiBridge.logMessage(Log.ERROR, UnityUiBridge.buildErrorText(builder));
        } else {
            StringBuilder headerBuilder = UnityUiBridge.newBuilder();
            UnityUiBridge.appendLabel(headerBuilder, UnityUiBridge.getLabelText(this));
            UnityUiBridge.appendStatus(headerBuilder, msg);
            UnityUiBridge.appendPrefix(headerBuilder, UnityUiBridge.getPrefix(this));
            // The header ends with closingBracket rather than bracketColonSeparator, so the two
            // paths give different headers for the same label and prefix.
            UnityUiBridge.appendSuffix(headerBuilder, PlayerStrings.closingBracket());
            errorReporter.reportError(UnityUiBridge.buildText(headerBuilder), text);
        }
    }

    public static String getLabel(UnityUiBridge bridge)
    {
        return bridge.label;
    }

    public static StringBuilder appendToBuilder(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendSeparator(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String buildMessage(StringBuilder builder)
    {
        return builder.toString();
    }

    public static void logAt(int priority, String message)
    {
        UnityLog.Log(priority, message);
    }

    public static android.os.Looper getMainLooper()
    {
        return android.os.Looper.getMainLooper();
    }

    public static Thread getLooperThread(android.os.Looper looper)
    {
        return looper.getThread();
    }

    public static Thread getCurrentThread()
    {
        return Thread.currentThread();
    }

    public static SemaphoreTask newSemaphoreTask(UnityUiBridge owner, Runnable task, java.util.concurrent.Semaphore semaphore)
    {
        return new SemaphoreTask(owner, task, semaphore);
    }

    /**
     * Calls the instance's runOnUiThread, so a subclass that overrides runOnUiThread also changes
     * how synchronous tasks are delivered.
     */
    public static void postToUiThread(UnityUiBridge bridge, Runnable action)
    {
        bridge.runOnUiThread(action);
    }

    /**
     * Timeout and interrupt reports both go through reportError, so they follow the same choice
     * between reporter and log.
     */
    public static void reportTimeout(UnityUiBridge bridge, String message)
    {
        bridge.reportError(message);
    }

    public static String getInterruptMessage(InterruptedException exception)
    {
        return exception.getLocalizedMessage();
    }

    public static StringBuilder appendInterruptText(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String buildInterruptMessage(StringBuilder builder)
    {
        return builder.toString();
    }

    public static void reportInterrupt(UnityUiBridge bridge, String message)
    {
        bridge.reportError(message);
    }

    public static ErrorReporter getReporter(UnityUiBridge bridge)
    {
        return bridge.errorReporter;
    }

    public static StringBuilder newBuilder()
    {
        return new StringBuilder();
    }

    public static String getLabelText(UnityUiBridge bridge)
    {
        return bridge.label;
    }

    public static StringBuilder appendLabel(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendStatus(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String getPrefix(UnityUiBridge bridge)
    {
        return bridge.prefix;
    }

    public static StringBuilder appendPrefix(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendSuffix(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String buildText(StringBuilder builder)
    {
        return builder.toString();
    }

    public static StringBuilder newTextBuilder()
    {
        return new StringBuilder();
    }

    public static String getLabelFrom(UnityUiBridge bridge)
    {
        return bridge.label;
    }

    public static StringBuilder appendName(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendStatusForLog(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String getPrefixFrom(UnityUiBridge bridge)
    {
        return bridge.prefix;
    }

    public static StringBuilder appendPrefixForLog(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendSuffixForLog(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static StringBuilder appendErrorText(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String buildErrorText(StringBuilder builder)
    {
        return builder.toString();
    }

    public static void logMessage(int priority, String message)
    {
        UnityLog.Log(priority, message);
    }

    public static Context getContext(UnityUiBridge bridge)
    {
        return bridge.context;
    }

    public static void runOnActivity(Activity activity, Runnable action)
    {
        activity.runOnUiThread(action);
    }
}
