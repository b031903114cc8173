/*
 * Receives state reports from the video view that StartPlaybackTask creates and feeds them back to
 * the owning controller. Each report is written into the controller's state while the controller's
 * lock is held. A state 3 report that arrives after focus was enabled posts ResumeAfterReadyTask,
 * which disposes the video and resumes Unity. Any report other than 0 releases the permit that
 * prepare() is waiting on.
 */
package com.unity3d.player;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;

final class PlayerStateListener implements VideoPlayerView.StateListener {
   final StartPlaybackTask task;

   PlayerStateListener(StartPlaybackTask task) {
      this.task = task;
   }

   @Override
   public final void onStateChanged(int state) {
      // This is the same lock prepare() takes again after its wait, so prepare() reads state only
      // once this write is done. prepare() gives the lock up while it waits; if it kept it, this
      // call would block and the permit would never be released.
      getLockForLock(controllerForLock(taskForLock(this))).lock();
      setState(controllerForState(taskForState(this)), state);
      // A state 3 report that arrives before focus is enabled is left to prepare(), which then
      // posts ResumeTask; after FocusTask has run, this branch does the disposal itself. Example:
      // 3 reported during prepare()'s wait leads to ResumeTask, while 3 reported after FocusTask
      // ran leads here.
      if(state == 3) {
         if(isFocusEnabled(controllerForFocusCheck(taskForFocusCheck(this)))) {
            runOnControllerUiThread(controllerForResume(taskForResume(this)), newResumeAfterReadyTask(this));
         }
      }

      // Any state other than 0 lets the waiting prepare() call continue
      if(state != 0) {
         releasePermit(getSemaphoreOf(controllerForRelease(taskForRelease(this))));
      }

      getLockForUnlock(controllerForUnlock(taskForUnlock(this))).unlock();
   }

   public static StartPlaybackTask taskForLock(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForLock(StartPlaybackTask task) {
      return task.controller;
   }

   public static Lock getLockForLock(VideoPlayerController controller) {
      return VideoPlayerController.getLock(controller);
   }

   public static StartPlaybackTask taskForState(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForState(StartPlaybackTask task) {
      return task.controller;
   }

   public static int setState(VideoPlayerController controller, int state) {
      return controller.state = state;
   }

   public static StartPlaybackTask taskForFocusCheck(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForFocusCheck(StartPlaybackTask task) {
      return task.controller;
   }

   public static boolean isFocusEnabled(VideoPlayerController controller) {
      return controller.focusEnabled;
   }

   public static StartPlaybackTask taskForResume(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForResume(StartPlaybackTask task) {
      return task.controller;
   }

   /**
    * A new task is made for each report; it keeps this listener so it can reach the controller
    * through the listener's StartPlaybackTask.
    */
   public static ResumeAfterReadyTask newResumeAfterReadyTask(PlayerStateListener listener) {
      return new ResumeAfterReadyTask(listener);
   }

   public static void runOnControllerUiThread(VideoPlayerController controller, Runnable runnable) {
      controller.runOnUiThread(runnable);
   }

   public static StartPlaybackTask taskForRelease(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForRelease(StartPlaybackTask task) {
      return task.controller;
   }

   public static Semaphore getSemaphoreOf(VideoPlayerController controller) {
      return VideoPlayerController.getSemaphore(controller);
   }

   public static void releasePermit(Semaphore semaphore) {
      semaphore.release();
   }

   public static StartPlaybackTask taskForUnlock(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForUnlock(StartPlaybackTask task) {
      return task.controller;
   }

   public static Lock getLockForUnlock(VideoPlayerController controller) {
      return VideoPlayerController.getLock(controller);
   }
}
