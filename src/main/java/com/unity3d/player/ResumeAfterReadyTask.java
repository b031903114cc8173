/*
 * Runs on the UI thread when the video view reports state 3 after focus was enabled, ending
 * playback and handing control back to Unity. It reaches the controller through its listener and
 * that listener's start task. It disposes the video, which removes the view, destroys the player,
 * clears the reference and calls the completion callback, and then resumes the Unity player.
 */
package com.unity3d.player;

final class ResumeAfterReadyTask implements Runnable {
   final PlayerStateListener listener;

   ResumeAfterReadyTask(PlayerStateListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      // Disposal comes first, so the video view is gone and onDone has fired by the time Unity
      // resumes; disposal does nothing if the player was already cleared.
      disposeController(controllerForDispose(taskForDispose(listenerForDispose(this))));
      resumeUnityPlayer(getUnityPlayerOf(controllerForPlayerResume(taskForPlayerResume(listenerForPlayerResume(this)))));
   }

   public static PlayerStateListener listenerForDispose(ResumeAfterReadyTask task) {
      return task.listener;
   }

   public static StartPlaybackTask taskForDispose(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForDispose(StartPlaybackTask task) {
      return task.controller;
   }

   public static void disposeController(VideoPlayerController controller) {
      VideoPlayerController.disposeNow(controller);
   }

   public static PlayerStateListener listenerForPlayerResume(ResumeAfterReadyTask task) {
      return task.listener;
   }

   public static StartPlaybackTask taskForPlayerResume(PlayerStateListener listener) {
      return listener.task;
   }

   public static VideoPlayerController controllerForPlayerResume(StartPlaybackTask task) {
      return task.controller;
   }

   public static UnityPlayer getUnityPlayerOf(VideoPlayerController controller) {
      return VideoPlayerController.getUnityPlayerForTask(controller);
   }

   public static void resumeUnityPlayer(UnityPlayer unityPlayer) {
      unityPlayer.resume();
   }
}
