/*
 * Supplies constant log messages and labels for camera code built on the Camera2 API. They cover
 * timeouts and interruptions while locking, opening or closing a camera, missing capability data,
 * and names for kinds of capture request. Every getter returns a literal and keeps no state, so
 * any thread can call it. Several getters return identical text, so using one in place of another
 * changes nothing at runtime.
 */
package com.unity3d.player;

public class CameraStrings {
   public static String getCloseLockTimeoutMessage() {
      return "Camera2: Timeout waiting to lock camera for closing.";
   }

   public static String getCloseTimeoutMessage() {
      return "Camera2: Timeout waiting to close camera.";
   }

   public static String getCloseInterruptedMessage() {
      // The interrupted-wait messages end with a space, so text concatenated after them stays
      // separated from the message.
      return "Camera2: Interrupted while waiting to close camera ";
   }

   public static String getCloseLockInterruptedMessage() {
      return "Camera2: Interrupted while trying to lock camera for closing ";
   }

   /**
    * This is a thread name, not a log message, so it has no Camera2 prefix and no trailing space.
    */
   public static String getBackgroundThreadName() {
      return "CameraBackground";
   }

   public static String getBackgroundInterruptedMessage() {
      return "Camera2: Interrupted while waiting for the background thread to finish ";
   }

   public static String getOpenLockTimeoutMessage() {
      return "Camera2: Timeout waiting to lock camera for opening.";
   }

   public static String getOpenTimeoutMessage() {
      return "Camera2: Timeout waiting to open camera.";
   }

   public static String getOpenInterruptedMessage() {
      return "Camera2: Interrupted while waiting to open camera ";
   }

   public static String getOpenLockInterruptedMessage() {
      return "Camera2: Interrupted while trying to lock camera for opening ";
   }

   /**
    * Text for a device whose Camera2 support stops at the LEGACY hardware level, the most
    * restricted level the API defines.
    */
   public static String getLegacyHardwareOnlyMessage() {
      return "Camera2: only LEGACY hardware level is supported.";
   }

   /**
    * Equals Context.CAMERA_SERVICE, the key that Context.getSystemService takes to return a
    * CameraManager.
    */
   public static String getCameraServiceName() {
      return "camera";
   }

   public static String getConfigMapUnavailableMessage() {
      return "Camera2: configuration map is not available.";
   }

   /**
    * YUV_420_888 is the ImageFormat constant whose output sizes this message reports as unreadable
    * from the stream configuration map.
    */
   public static String getYuvSizesUnavailableMessage() {
      return "Camera2: output sizes for YUV_420_888 format are not avialable.";
   }

   public static String getFpsRangesUnavailableMessage() {
      return "Camera2: target FPS ranges are not avialable.";
   }

   /**
    * This getter, the eight after it and the three Problem getters at the end all return the same
    * prefix, but each holds its own literal, so editing one leaves the others unchanged.
    */
   public static String getCameraAccessErrorMessage() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessErrorPrefix() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessErrorText() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessExceptionMessage() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessExceptionPrefix() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessExceptionText() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessFailureMessage() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessFailurePrefix() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessFailureText() {
      return "Camera2: CameraAccessException ";
   }

   /**
    * The Regular, Focus and Cancel focus labels appear twice, here and in the request-label
    * getters below, each pair backed by a separate literal.
    */
   public static String getRegularLabel() {
      return "Regular";
   }

   public static String getFocusLabel() {
      return "Focus";
   }

   public static String getCancelFocusLabel() {
      return "Cancel focus";
   }

   /**
    * Text for a request to set a manual focus point while an earlier one is still in progress.
    */
   public static String getManualFocusAlreadyStartedMessage() {
      return "Camera2: Setting manual focus point already started.";
   }

   public static String getRegularRequestLabel() {
      return "Regular";
   }

   public static String getFocusRequestLabel() {
      return "Focus";
   }

   public static String getCancelFocusRequestLabel() {
      return "Cancel focus";
   }

   public static String getCameraAccessProblemMessage() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessProblemPrefix() {
      return "Camera2: CameraAccessException ";
   }

   public static String getCameraAccessProblemText() {
      return "Camera2: CameraAccessException ";
   }
}
