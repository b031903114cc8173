/*
 * Runs on the UI thread, posted by prepare(), to create the video view and place it in the Unity
 * player. If the controller already has a player, the task logs a warning, sets state 2 and
 * releases one permit, so prepare() wakes and reports failure. Otherwise it builds a
 * VideoPlayerView from the stored settings and a new PlayerStateListener, stores it in the
 * controller and adds it to the Unity player. From then on the listener, not this task, sets state
 * and releases permits as the view reports progress.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Semaphore;

final class StartPlaybackTask implements Runnable {

   /**
    * Passed unchanged to the view, together with useUri, as the video to play.
    */
   final String url;
   final VideoPlayerController controller;
   final boolean useUri;
   final int scalingMode;
   final int backgroundColor;
   /**
    * startOffset and length go to the view unchanged; this task never reads them itself.
    */
   final long length;
   final long startOffset;
   final int controlMode;

   /**
    * The arguments come in the order prepare() passes them, which is also the order the
    * VideoPlayerView constructor in run() takes them; the compiler would not catch a swap of the
    * int parameters.
    */
   StartPlaybackTask(VideoPlayerController controller, String url, int backgroundColor, int controlMode, int scalingMode, boolean useUri, long startOffset, long length) {
      this.controller = controller;
      this.url = url;
      this.backgroundColor = backgroundColor;
      this.controlMode = controlMode;
      this.scalingMode = scalingMode;
      this.useUri = useUri;
      this.startOffset = startOffset;
      this.length = length;
   }

   @Override
   public final void run() {
      // An existing player is left in place, and this request fails instead of replacing it.
      if(getPlayerForCheck(getControllerForCheck(this)) != null) {
         logStartError(Log.WARN, VideoStrings.videoAlreadyPlayingMessage());
         // State 2 means no progress to prepare() after it wakes, so prepare() returns false and
         // posts ResumeTask.
         setStateFromTask(getControllerForReset(this), 2);
         // prepare() drained all permits before posting this task, so this one release wakes its
         // pending acquire.
         releaseStartPermit(getSemaphoreForTask(getControllerForRelease(this)));
      } else {
         VideoPlayerController owner = getControllerForCreate(this);
         Context context = getContextForTask(owner);
         String videoName = getVideoName(this);
         // The listener keeps this task, and that is how later view reports reach the controller's
         // state, lock and semaphore.
         PlayerStateListener listener = newStateListener(this);
         VideoPlayerView newPlayer = new VideoPlayerView(context, videoName, backgroundColor, controlMode, scalingMode, useUri, startOffset, length, listener);
         // The player is stored before it is attached, so the listener and later tasks find it
         // through the controller.
         assignPlayer(owner, newPlayer);
         if(getPlayerForAttach(getControllerForAttachCheck(this)) != null) {
            // The view is added here without a focus flag; FocusTask later passes the same view to
            // addViewToPlayer with focus true.
            attachView(getUnityPlayerForAttach(getControllerForAttach(this)), getPlayerForView(getControllerForView(this)));
         }
      }
   }

   public static VideoPlayerController getControllerForCheck(StartPlaybackTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerForCheck(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static void logStartError(int priority, String message) {
      UnityLog.Log(priority, message);
   }

   public static VideoPlayerController getControllerForReset(StartPlaybackTask task) {
      return task.controller;
   }

   public static int setStateFromTask(VideoPlayerController controller, int state) {
      return controller.state = state;
   }

   public static VideoPlayerController getControllerForRelease(StartPlaybackTask task) {
      return task.controller;
   }

   public static Semaphore getSemaphoreForTask(VideoPlayerController controller) {
      return VideoPlayerController.getSemaphore(controller);
   }

   public static void releaseStartPermit(Semaphore semaphore) {
      semaphore.release();
   }

   public static VideoPlayerController getControllerForCreate(StartPlaybackTask task) {
      return task.controller;
   }

   public static Context getContextForTask(VideoPlayerController controller) {
      return VideoPlayerController.getContext(controller);
   }

   public static String getVideoName(StartPlaybackTask task) {
      return task.url;
   }

   public static PlayerStateListener newStateListener(StartPlaybackTask task) {
      return new PlayerStateListener(task);
   }

   public static VideoPlayerView assignPlayer(VideoPlayerController controller, VideoPlayerView view) {
      return VideoPlayerController.storeNewPlayer(controller, view);
   }

   public static VideoPlayerController getControllerForAttachCheck(StartPlaybackTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerForAttach(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static VideoPlayerController getControllerForAttach(StartPlaybackTask task) {
      return task.controller;
   }

   public static UnityPlayer getUnityPlayerForAttach(VideoPlayerController controller) {
      return VideoPlayerController.getUnityPlayerForTask(controller);
   }

   public static VideoPlayerController getControllerForView(StartPlaybackTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerForView(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static void attachView(UnityPlayer unityPlayer, View view) {
      unityPlayer.addView(view);
   }
}
