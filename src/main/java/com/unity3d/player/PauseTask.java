/*
 * Pauses the Unity player on the UI thread. prepare() posts it just before the task that either
 * focuses or disposes the video, and ResumeTask or ResumeAfterReadyTask later calls resume() to
 * undo it.
 */
package com.unity3d.player;

final class PauseTask implements Runnable {
   final VideoPlayerController controller;

   PauseTask(VideoPlayerController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      pauseUnityPlayer(getUnityPlayerForPause(controllerToPause(this)));
   }

   public static VideoPlayerController controllerToPause(PauseTask task) {
      return task.controller;
   }

   public static UnityPlayer getUnityPlayerForPause(VideoPlayerController controller) {
      return VideoPlayerController.getUnityPlayerForTask(controller);
   }

   public static void pauseUnityPlayer(UnityPlayer unityPlayer) {
      unityPlayer.pause();
   }
}
