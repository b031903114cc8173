/*
 * Wraps a Runnable so a thread waiting on a Semaphore learns when that Runnable has finished.
 * UnityUiBridge.runOnUiThreadWithSync creates it with a zero-permit semaphore, posts it to the
 * main thread and waits for the permit that run() releases. If the wrapped task throws an
 * Exception, run() first reports GoogleVrUnloadUiStrings.unloadUiMessage() plus the exception text
 * through the owning bridge, then releases the permit.
 */
package com.unity3d.player;

// Runs a task (posted to the UI thread) and releases the semaphore when it is done
final class SemaphoreTask implements Runnable
{
    /**
     * Executed on whatever thread calls run(); on the synchronous path that is the main thread.
     */
    final Runnable task;
    /**
     * Receives one release per run() call, whether the task returns or throws.
     */
    final java.util.concurrent.Semaphore doneSemaphore;
    /**
     * Its reportError receives the message built when the task throws.
     */
    final UnityUiBridge owner;

    SemaphoreTask(UnityUiBridge owner, Runnable task, java.util.concurrent.Semaphore doneSemaphore)
    {
        this.owner = owner;
        this.task = task;
        this.doneSemaphore = doneSemaphore;
    }

    @Override
    public final void run()
    {
        try {
            SemaphoreTask.getTask(this).run();
        } catch (Exception e) {
            UnityUiBridge bridge = SemaphoreTask.getOwner(this);
            StringBuilder builder = new StringBuilder(GoogleVrUnloadUiStrings.unloadUiMessage());
            // getLocalizedMessage can return null, which StringBuilder appends as "null".
            SemaphoreTask.appendText(builder, SemaphoreTask.getExceptionMessage(e));
            SemaphoreTask.reportError(bridge, SemaphoreTask.buildText(builder));
        } finally {
            // Releasing in finally wakes the waiting thread even when the task fails, instead of
            // leaving it to sit out its four-second timeout. An Error is not caught, but the
            // permit is still released before it propagates.
            SemaphoreTask.releaseSemaphore(SemaphoreTask.getSemaphore(this));
        }
    }

    public static Runnable getTask(SemaphoreTask task)
    {
        return task.task;
    }

    public static java.util.concurrent.Semaphore getSemaphore(SemaphoreTask task)
    {
        return task.doneSemaphore;
    }

    public static void releaseSemaphore(java.util.concurrent.Semaphore semaphore)
    {
        semaphore.release();
    }

    public static UnityUiBridge getOwner(SemaphoreTask task)
    {
        return task.owner;
    }

    public static String getExceptionMessage(Exception exception)
    {
        return exception.getLocalizedMessage();
    }

    public static StringBuilder appendText(StringBuilder builder, String value)
    {
        return builder.append(value);
    }

    public static String buildText(StringBuilder builder)
    {
        return builder.toString();
    }

    public static void reportError(UnityUiBridge bridge, String message)
    {
        bridge.reportError(message);
    }

    public static java.util.concurrent.Semaphore getDoneSemaphore(SemaphoreTask task)
    {
        return task.doneSemaphore;
    }

    public static void releaseSemaphoreOnFailure(java.util.concurrent.Semaphore semaphore)
    {
        semaphore.release();
    }
}
