/*
 * Manages one video view at a time for the Unity player, bridging a calling thread and the
 * Activity's UI thread. prepare() resets state to 2, posts StartPlaybackTask and blocks on a
 * semaphore until the view's listener reports progress, then posts PauseTask and either FocusTask
 * or ResumeTask. stop(), resume() and updateLayout() act on the current view under the same lock
 * that the listener takes. dispose(), run from the UI-thread tasks, removes the view and calls the
 * PlaybackCallback. Each UI task goes through runOnUiThread, which needs the Activity context that
 * prepare() stores.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class VideoPlayerController {
   /**
    * Holds the last state the view reported, or 2 after construction and at the start of each
    * prepare(). After its wait, prepare() reads 2 as no progress and 3 as a reason to dispose
    * rather than focus; stop() cancels preparation in state 0.
    */
   int state;
   /**
    * Set by FocusTask and cleared by dispose(); stop() pauses the video and resume() restarts it
    * only while this is true.
    */
   boolean focusEnabled;
   private Context context;
   /**
    * Starts with no permits, so prepare()'s acquire blocks until StartPlaybackTask or the listener
    * releases one.
    */
   private final Semaphore semaphore;
   private VideoPlayerController.PlaybackCallback callback;
   private VideoPlayerView player;
   private UnityPlayer unityPlayer;
   private final Lock lock;
   /**
    * Records whether stop() found the view already paused, so that resume() leaves such a video
    * paused.
    */
   private boolean pausedBeforeStop;

   /**
    * No context is held until prepare() supplies one, so runOnUiThread drops any runnable posted
    * before then.
    */
   VideoPlayerController(UnityPlayer unityPlayer) {
      this.unityPlayer = null;
      this.context = null;
      this.semaphore = new Semaphore(0);
      this.lock = newLock();
      this.player = null;
      this.state = 2;
      this.pausedBeforeStop = false;
      this.focusEnabled = false;
      this.unityPlayer = unityPlayer;
   }

   static VideoPlayerView storeNewPlayer(VideoPlayerController controller, VideoPlayerView view) {
      assignVideoPlayer(view, controller);
      return view;
   }

   /**
    * Called from ResumeTask and ResumeAfterReadyTask on the UI thread; it does nothing when no
    * player is set, so a repeated call has no effect.
    */
   private void dispose() {
      VideoPlayerView view = getPlayerForDispose(this);
      if(view != null) {
         detachPlayerView(getUnityPlayer(this), view);
         // Cleared so that focus has to be granted again by FocusTask after the next prepare()
         // before stop() or resume() act on playback.
         this.focusEnabled = false;
         destroyView(getPlayerToDestroy(this));
         setVideoPlayer(null, this);
         VideoPlayerController.PlaybackCallback playbackCallback = getCallback(this);
         if(playbackCallback != null) {
            playbackCallback.onDone();
         }
      }

   }

   static boolean markFocusEnabled(VideoPlayerController controller) {
      controller.focusEnabled = true;
      return true;
   }

   /**
    * While state is 0 this cancels preparation; once focus is enabled, it records whether the view
    * was paused and pauses it if it was not. Example: a playing video gets pausedBeforeStop false
    * and is paused, so a later resume() restarts it; a video already paused gets true and stays
    * paused.
    */
   public final void stop() {
      getStopLock(this).lock();
      VideoPlayerView view = getPlayerForCancel(this);
      if(view != null) {
         if(this.state == 0) {
            cancelOnPrepare(view);
         } else if(this.focusEnabled) {
            this.pausedBeforeStop = isPlayerPaused(view);
            if(!this.pausedBeforeStop) {
               pausePlayer(getPlayerForPause(this));
            }
         }
      }

      getStopLockForUnlock(this).unlock();
   }

   /**
    * Blocks the calling thread until the new view reports a state, while the UI thread runs
    * StartPlaybackTask and delivers the listener's reports. It returns true when the state after
    * the wait differs from 2.
    */
   public final boolean prepare(Context context, String url, int backgroundColor, int controlMode, int scalingMode, boolean useUri, long startOffset, long length, VideoPlayerController.PlaybackCallback callback) {
      getPrepareLock(this).lock();
      setCallback(callback, this);
      setContext(context, this);
      // Drops permits left from an earlier call, so the acquire below waits for a release caused
      // by this call; a leftover permit would otherwise let it return before the new view reported
      // anything.
      clearPermits(getStartSemaphore(this));
      // Reset so that the check after the wait can tell whether a report came in.
      this.state = 2;
      StartPlaybackTask startTask = new StartPlaybackTask(this, url, backgroundColor, controlMode, scalingMode, useUri, startOffset, length);
      runOnUiThreadFor(this, startTask);
      boolean started = false;

      // Wait until the player reports a state other than its initial one
      waitForState: {
         try {
            // The lock is given up during the wait because the listener takes it before it
            // releases the permit; holding it here would leave both sides waiting.
            getPrepareLockForWait(this).unlock();
            acquirePermit(getWaitSemaphore(this));
            getPrepareLockAfterWait(this).lock();
            // Example: a report of 1 sets state 1, so started is true; the already-playing path in
            // StartPlaybackTask releases a permit but leaves state 2, so started is false.
            if(this.state != 2) {
               started = true;
               break waitForState;
            }
         } catch (InterruptedException e) {
            // An interrupted wait leaves started false, so the dispose-and-resume path follows.
            // The lock is taken again, as after a wait, for the unlock at the end.
            getPrepareLockAfterWait(this).lock();
            break waitForState;
         }

         started = false;
      }

      // Called off the UI thread, both posts reach the Activity's queue in order, so Unity is
      // paused before the video is focused or disposed.
      postPauseTask(this, newPauseTask(this));
      Runnable finishTask;
      // Example: a report of 1 posts FocusTask; a report of 3 during the wait, or no progress at
      // all, posts ResumeTask.
      if(started && this.state != 3) {
         finishTask = newFocusTask(this);
      } else {
         finishTask = newResumeTask(this);
      }

      postFinishTask(this, finishTask);
      getPrepareLockForUnlock(this).unlock();
      return started;
   }

   /**
    * Restarts the view only if FocusTask has focused it and stop() did not find it already paused.
    */
   public final void resume() {
      getResumeLock(this).lock();
      VideoPlayerView view = getPlayerForStart(this);
      if(view != null && this.focusEnabled && !this.pausedBeforeStop) {
         startPlayer(view);
      }

      getResumeLockForUnlock(this).unlock();
   }

   public final void updateLayout() {
      getLayoutLock(this).lock();
      VideoPlayerView view = getPlayerForLayout(this);
      if(view != null) {
         refreshVideoLayout(view);
      }

      getLayoutLockForUnlock(this).unlock();
   }

   /**
    * Needs an Activity context. Otherwise the runnable is dropped and logged as a warning. For
    * prepare(), that means no start task runs and its wait gets no permit.
    */
   protected final void runOnUiThread(Runnable runnable) {
      Context currentContext = getContextForUi(this);
      if(currentContext instanceof Activity) {
         runOnActivity((Activity)currentContext, runnable);
      } else {
         logMessage(Log.WARN, ExecutionMessages.getNotRunningMessage());
      }
   }

   /**
    * Every lock getter here returns the same ReentrantLock, so holding it in any one method
    * excludes all the others and the listener.
    */
   public static Lock getLock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static VideoPlayerView getPlayerForDispose(VideoPlayerController controller) {
      return controller.player;
   }

   public static UnityPlayer getUnityPlayer(VideoPlayerController controller) {
      return controller.unityPlayer;
   }

   public static void detachPlayerView(UnityPlayer unityPlayer, View view) {
      unityPlayer.removeViewFromPlayer(view);
   }

   public static VideoPlayerView getPlayerToDestroy(VideoPlayerController controller) {
      return controller.player;
   }

   public static void destroyView(VideoPlayerView view) {
      view.destroyPlayer();
   }

   public static void setVideoPlayer(VideoPlayerView view, VideoPlayerController controller) {
      controller.player = view;
   }

   public static VideoPlayerController.PlaybackCallback getCallback(VideoPlayerController controller) {
      return controller.callback;
   }

   public static void disposeNow(VideoPlayerController controller) {
      controller.dispose();
   }

   public static UnityPlayer getUnityPlayerForTask(VideoPlayerController controller) {
      return controller.unityPlayer;
   }

   public static Lock getStopLock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static VideoPlayerView getPlayerForCancel(VideoPlayerController controller) {
      return controller.player;
   }

   public static void cancelOnPrepare(VideoPlayerView view) {
      view.CancelOnPrepare();
   }

   public static boolean isPlayerPaused(VideoPlayerView view) {
      return view.isPaused();
   }

   public static VideoPlayerView getPlayerForPause(VideoPlayerController controller) {
      return controller.player;
   }

   public static void pausePlayer(VideoPlayerView view) {
      view.pause();
   }

   public static Lock getStopLockForUnlock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static Lock getPrepareLock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static void setCallback(VideoPlayerController.PlaybackCallback callback, VideoPlayerController controller) {
      controller.callback = callback;
   }

   public static void setContext(Context context, VideoPlayerController controller) {
      controller.context = context;
   }

   public static Semaphore getStartSemaphore(VideoPlayerController controller) {
      return controller.semaphore;
   }

   public static int clearPermits(Semaphore semaphore) {
      return semaphore.drainPermits();
   }

   public static void runOnUiThreadFor(VideoPlayerController controller, Runnable runnable) {
      controller.runOnUiThread(runnable);
   }

   public static Lock getPrepareLockForWait(VideoPlayerController controller) {
      return controller.lock;
   }

   public static Semaphore getWaitSemaphore(VideoPlayerController controller) {
      return controller.semaphore;
   }

   public static void acquirePermit(Semaphore semaphore) throws InterruptedException {
      semaphore.acquire();
   }

   public static ReentrantLock newLock() {
      return new ReentrantLock();
   }

   public static VideoPlayerView getPlayerIfPresent(VideoPlayerController controller) {
      return controller.player;
   }

   public static void assignVideoPlayer(VideoPlayerView view, VideoPlayerController controller) {
      controller.player = view;
   }

   public static Semaphore getSemaphore(VideoPlayerController controller) {
      return controller.semaphore;
   }

   public static Context getContext(VideoPlayerController controller) {
      return controller.context;
   }

   public static Lock getPrepareLockAfterWait(VideoPlayerController controller) {
      return controller.lock;
   }

   public static PauseTask newPauseTask(VideoPlayerController controller) {
      return new PauseTask(controller);
   }

   public static void postPauseTask(VideoPlayerController controller, Runnable runnable) {
      controller.runOnUiThread(runnable);
   }

   public static FocusTask newFocusTask(VideoPlayerController controller) {
      return new FocusTask(controller);
   }

   public static ResumeTask newResumeTask(VideoPlayerController controller) {
      return new ResumeTask(controller);
   }

   public static void postFinishTask(VideoPlayerController controller, Runnable runnable) {
      controller.runOnUiThread(runnable);
   }

   public static Lock getPrepareLockForUnlock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static Lock getResumeLock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static VideoPlayerView getPlayerForStart(VideoPlayerController controller) {
      return controller.player;
   }

   public static void startPlayer(VideoPlayerView view) {
      view.start();
   }

   public static Lock getResumeLockForUnlock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static Lock getLayoutLock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static VideoPlayerView getPlayerForLayout(VideoPlayerController controller) {
      return controller.player;
   }

   public static void refreshVideoLayout(VideoPlayerView view) {
      view.updateVideoLayout();
   }

   public static Lock getLayoutLockForUnlock(VideoPlayerController controller) {
      return controller.lock;
   }

   public static Context getContextForUi(VideoPlayerController controller) {
      return controller.context;
   }

   public static void runOnActivity(Activity activity, Runnable runnable) {
      activity.runOnUiThread(runnable);
   }

   public static void logMessage(int priority, String message) {
      UnityLog.Log(priority, message);
   }

   /**
    * Stored by prepare(); dispose() calls onDone each time it tears down a non-null player while a
    * callback is set.
    */
   public interface PlaybackCallback {
      void onDone();
   }
}
