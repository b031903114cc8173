/*
 * Runs on the UI thread after prepare() sees the view report a state other than 2 or 3, and gives
 * the new video view input focus. It reads the controller's player again at each step. It then
 * passes the player to the Unity player's addViewToPlayer with focus true, sets the controller's
 * focusEnabled flag and asks the view for focus. Once focusEnabled is set, stop() pauses the video
 * and resume() restarts it, and a later state 3 report makes the listener post
 * ResumeAfterReadyTask.
 */
package com.unity3d.player;

import android.view.View;

final class FocusTask implements Runnable {
   final VideoPlayerController controller;

   FocusTask(VideoPlayerController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      // The player can be disposed between prepare() posting this task and the task running, and a
      // null player leaves nothing to focus.
      if(getPlayerForFocus(getControllerForPresenceCheck(this)) != null) {
         addViewToPlayerFocus(getUnityPlayerForFocus(getControllerForAttachView(this)), getPlayerToAttach(getControllerForFocusView(this)), true);
         enableFocus(getControllerForEnable(this));
         requestPlayerFocus(getPlayerForRequestFocus(getControllerForRequest(this)));
      }
   }

   public static VideoPlayerController getControllerForPresenceCheck(FocusTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerForFocus(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static VideoPlayerController getControllerForAttachView(FocusTask task) {
      return task.controller;
   }

   public static UnityPlayer getUnityPlayerForFocus(VideoPlayerController controller) {
      return VideoPlayerController.getUnityPlayerForTask(controller);
   }

   public static VideoPlayerController getControllerForFocusView(FocusTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerToAttach(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static boolean addViewToPlayerFocus(UnityPlayer unityPlayer, View view, boolean focus) {
      return unityPlayer.addViewToPlayer(view, focus);
   }

   public static VideoPlayerController getControllerForEnable(FocusTask task) {
      return task.controller;
   }

   public static boolean enableFocus(VideoPlayerController controller) {
      return VideoPlayerController.markFocusEnabled(controller);
   }

   public static VideoPlayerController getControllerForRequest(FocusTask task) {
      return task.controller;
   }

   public static VideoPlayerView getPlayerForRequestFocus(VideoPlayerController controller) {
      return VideoPlayerController.getPlayerIfPresent(controller);
   }

   public static boolean requestPlayerFocus(VideoPlayerView view) {
      return view.requestFocus();
   }
}
