/*
 * Posted by prepare() when playback did not start, or when the view reached state 3 during the
 * wait; on the UI thread it disposes any current video player and resumes the Unity player that
 * PauseTask paused.
 */
package com.unity3d.player;

final class ResumeTask implements Runnable {
   final VideoPlayerController controller;

   ResumeTask(VideoPlayerController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      // Disposal runs before resume, so Unity resumes with the video view already removed.
      disposeFromTask(getControllerToDispose(this));
      resumeUnityPlayerTask(getUnityPlayerForResumeTask(getControllerToResume(this)));
   }

   public static VideoPlayerController getControllerToDispose(ResumeTask task) {
      return task.controller;
   }

   public static void disposeFromTask(VideoPlayerController controller) {
      VideoPlayerController.disposeNow(controller);
   }

   public static VideoPlayerController getControllerToResume(ResumeTask task) {
      return task.controller;
   }

   public static UnityPlayer getUnityPlayerForResumeTask(VideoPlayerController controller) {
      return VideoPlayerController.getUnityPlayerForTask(controller);
   }

   public static void resumeUnityPlayerTask(UnityPlayer unityPlayer) {
      unityPlayer.resume();
   }
}
