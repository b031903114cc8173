package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Semaphore;

/**
 * Runs on the UI thread to create and attach the player view for one prepare() call. The fields
 * carry prepare()'s arguments unchanged, and url is passed on as the view's video name.
 */
final class StartPlaybackTask implements Runnable {

   final String url;
   final VideoPlayerController controller;
   final boolean useUri;
   final int viewWidth;
   final int controlMode;
   final long endOffset;
   final long startOffset;
   final int scalingMode;

   StartPlaybackTask(VideoPlayerController controller, String url, int controlMode, int scalingMode, int viewWidth, boolean useUri, long startOffset, long endOffset) {
      this.controller = controller;
      this.url = url;
      this.controlMode = controlMode;
      this.scalingMode = scalingMode;
      this.viewWidth = viewWidth;
      this.useUri = useUri;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
   }

   @Override
   public final void run() {
      VideoPlayerController checkedController = getControllerForCheck(this);
      VideoPlayerView existingPlayer = getPlayerForCheck(checkedController);
      // A player from an earlier prepare() still exists. It is kept, the state goes back to 2, and
      // a permit is released so prepare() wakes and returns false.
      if(existingPlayer != null) {
         String message = VideoStrings.videoAlreadyPlayingMessage();
         logStartError(Log.WARN, message);
         // Written before the release, so prepare() reads 2 once its acquire() returns.
         setStateFromTask(getControllerForReset(this), 2);
         VideoPlayerController releaseController = getControllerForRelease(this);
         Semaphore semaphore = getSemaphoreForTask(releaseController);
         releaseStartPermit(semaphore);
      } else {
         VideoPlayerController owner = getControllerForCreate(this);
         Context context = getContextForTask(owner);
         String videoName = getVideoName(this);
         int controlMode = this.controlMode;
         int scalingMode = this.scalingMode;
         int viewWidth = this.viewWidth;
         boolean useUri = this.useUri;
         long startOffset = this.startOffset;
         long endOffset = this.endOffset;
         // The listener feeds state reports back to the controller. Each non-zero report releases
         // the permit that prepare() waits on.
         PlayerStateListener listener = newCallbackTask(this);
         VideoPlayerView newPlayer = new VideoPlayerView(context, videoName, controlMode, scalingMode, viewWidth, useUri, startOffset, endOffset, listener);
         // Stored before attaching, so a second StartPlaybackTask sees it and takes the
         // already-playing branch.
         assignPlayer(owner, newPlayer);
         VideoPlayerController attachCheckController = getControllerForAttachCheck(this);
         VideoPlayerView attachedPlayer = getPlayerForAttach(attachCheckController);
         // Re-read from the controller and attached with addView. FocusTask later calls
         // addViewToPlayer for this same view.
         if(attachedPlayer != null) {
            VideoPlayerController attachController = getControllerForAttach(this);
            UnityPlayer unityPlayer = getUnityPlayerForAttach(attachController);
            VideoPlayerController viewController = getControllerForView(this);
            VideoPlayerView view = getPlayerForView(viewController);
            attachView(unityPlayer, view);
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

   public static PlayerStateListener newCallbackTask(StartPlaybackTask task) {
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
      return VideoPlayerController.getUnityPlayerForResume(controller);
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
