/*
 * Turns Camera2 device state changes into updates of the controller and releases of the shared
 * cameraLock permit that initializeCamera and releaseCamera wait to take again. onOpened stores
 * the device before releasing, so the waiting open finds it; onError and onDisconnected log, then
 * close the device through the controller, which also clears its session and device, before
 * releasing, so that open sees no device and returns false. onClosed only releases, ending the
 * close handshake in releaseCamera. Every static helper performs one read, log or release.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraDevice;
import android.util.Log;

import java.util.concurrent.Semaphore;

final class Camera2DeviceCallback extends CameraDevice.StateCallback {
    final Camera2Controller controller;

    Camera2DeviceCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    public static Semaphore getCameraLockForClosed() {
        return Camera2Controller.cameraLock;
    }

    public static void releaseForClosed(Semaphore lock) {
        lock.release();
    }

    public static void logDisconnected(int level, String message) {
        UnityLog.Log(level, message);
    }

    public static Camera2Controller getDisconnectedController(Camera2DeviceCallback callback) {
        return callback.controller;
    }

    public static void closeDeviceForDisconnect(Camera2Controller controller, CameraDevice device) {
        Camera2Controller.closeCameraFromCallback(controller, device);
    }

    public static Semaphore getCameraLockForDisconnect() {
        return Camera2Controller.cameraLock;
    }

    public static void releaseForDisconnect(Semaphore lock) {
        lock.release();
    }

    public static StringBuilder appendErrorCode(StringBuilder builder, int code) {
        return builder.append(code);
    }

    public static String toErrorText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logDeviceError(int level, String message) {
        UnityLog.Log(level, message);
    }

    public static Camera2Controller getErrorController(Camera2DeviceCallback callback) {
        return callback.controller;
    }

    public static void closeDeviceForError(Camera2Controller controller, CameraDevice device) {
        Camera2Controller.closeCameraFromCallback(controller, device);
    }

    public static Semaphore getCameraLockForError() {
        return Camera2Controller.cameraLock;
    }

    public static void releaseForError(Semaphore lock) {
        lock.release();
    }

    public static Camera2Controller getOpenedController(Camera2DeviceCallback callback) {
        return callback.controller;
    }

    public static CameraDevice setDeviceOpened(Camera2Controller controller, CameraDevice device) {
        return Camera2Controller.setCameraDevice(controller, device);
    }

    public static Semaphore getCameraLockForOpened() {
        return Camera2Controller.cameraLock;
    }

    public static void releaseForOpened(Semaphore lock) {
        lock.release();
    }

    @Override
    public final void onClosed(CameraDevice device) {
        releaseForClosed(getCameraLockForClosed());
    }

    @Override
    public final void onDisconnected(CameraDevice device) {
        logDisconnected(Log.WARN, Camera2DeviceStrings.deviceDisconnectedMessage());
        // Closing before the release means the waiting open already sees the device cleared.
        closeDeviceForDisconnect(getDisconnectedController(this), device);
        releaseForDisconnect(getCameraLockForDisconnect());
    }

    @Override
    public final void onError(CameraDevice device, int errorCode) {
        StringBuilder msg = new StringBuilder(Camera2DeviceStrings.deviceOpenErrorMessage());
        appendErrorCode(msg, errorCode);
        logDeviceError(Log.ERROR, toErrorText(msg));
        closeDeviceForError(getErrorController(this), device);
        releaseForError(getCameraLockForError());
    }

    @Override
    public final void onOpened(CameraDevice device) {
        // Stored first because initializeCamera reads cameraDevice right after its wait ends.
        setDeviceOpened(getOpenedController(this), device);
        releaseForOpened(getCameraLockForOpened());
    }
}
