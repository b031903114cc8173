/*
 * Finishes session setup once Camera2 reports the capture session configured: the session is
 * stored on the controller, a preview-template request is built that targets the preview surface
 * when present and the image reader surface in every case, the AE target frame rate is fixed to
 * the controller's range, and capture starts through triggerAutoFocus. All of it runs under the
 * controller's sessionLock, so caller methods that lock it see the session and its request set up
 * in one step. A failed configuration is only logged. Every static helper performs one read, write
 * or call.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

final class Camera2SessionCallback extends CameraCaptureSession.StateCallback {
    final Camera2Controller controller;

    Camera2SessionCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    public static Camera2Controller getSessionController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CameraCaptureSession setSessionFromCallback(Camera2Controller controller, CameraCaptureSession session) {
        return Camera2Controller.setCaptureSession(controller, session);
    }

    public static Camera2Controller getBuilderController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static Camera2Controller getDeviceController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CameraDevice getDeviceFromController(Camera2Controller controller) {
        return Camera2Controller.getCameraDevice(controller);
    }

    public static CaptureRequest.Builder createRequestBuilder(CameraDevice device, int templateType) throws CameraAccessException {
        return device.createCaptureRequest(templateType);
    }

    public static CaptureRequest.Builder setRequestBuilderFromCallback(Camera2Controller controller, CaptureRequest.Builder builder) {
        return Camera2Controller.setRequestBuilder(controller, builder);
    }

    public static Camera2Controller getSurfaceController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static Surface getPreviewSurfaceFromController(Camera2Controller controller) {
        return Camera2Controller.getPreviewSurface(controller);
    }

    public static Camera2Controller getPreviewSurfaceController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CaptureRequest.Builder getRequestBuilderFromController(Camera2Controller controller) {
        return Camera2Controller.getRequestBuilderForTargets(controller);
    }

    public static Camera2Controller getRequestController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static Surface getPreviewSurfaceForAdd(Camera2Controller controller) {
        return Camera2Controller.getPreviewSurface(controller);
    }

    public static Camera2Controller getTargetController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CaptureRequest.Builder getRequestBuilderForAdd(Camera2Controller controller) {
        return Camera2Controller.getRequestBuilderForTargets(controller);
    }

    public static Camera2Controller getReaderController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static ImageReader getImageReaderFromController(Camera2Controller controller) {
        return Camera2Controller.getImageReaderForTargets(controller);
    }

    public static Surface getReaderSurfaceFromReader(ImageReader reader) {
        return reader.getSurface();
    }

    public static void addTargetToBuilder(CaptureRequest.Builder builder, Surface surface) {
        builder.addTarget(surface);
    }

    public static Camera2Controller getRangeController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CaptureRequest.Builder getRequestBuilderForRange(Camera2Controller controller) {
        return Camera2Controller.getRequestBuilderForTargets(controller);
    }

    public static Camera2Controller getFpsController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static Range getFpsRangeFromController(Camera2Controller controller) {
        return Camera2Controller.getFpsRange(controller);
    }

    public static void setRequestRange(CaptureRequest.Builder builder, CaptureRequest.Key key, Object value) {
        builder.set(key, value);
    }

    public static Camera2Controller getCaptureController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static void logConfigureFailure(int level, String message) {
        UnityLog.Log(level, message);
    }

    public static Camera2Controller getLockController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static Camera2Controller getStateController(Camera2SessionCallback callback) {
        return callback.controller;
    }

    public static CameraDevice getCameraDeviceFromState(Camera2Controller controller) {
        return Camera2Controller.getCameraDevice(controller);
    }

    public static Object getSessionLockFromController(Camera2Controller controller) {
        return Camera2Controller.getSessionLock(controller);
    }

    public static void startCapture(Camera2Controller controller) {
        Camera2Controller.startCaptureFromCallback(controller);
    }

    public static StringBuilder appendConfigureError(StringBuilder builder, Object err) {
        return builder.append(err);
    }

    public static String buildConfigureError(StringBuilder builder) {
        return builder.toString();
    }

    public static void logConfigureError(int level, String message) {
        UnityLog.Log(level, message);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // captureSession stays null, so a later startPreview asks for a new session.
        logConfigureFailure(Log.ERROR, Camera2CaptureStrings.captureConfigFailedMessage());
    }

    @Override
    public final void onConfigured(final CameraCaptureSession session) {
        // The device was closed by an error or disconnect before configuration ended, so this
        // session is neither stored nor used.
        if (getCameraDeviceFromState(getStateController(this)) == null) {
            return;
        }
        synchronized (getSessionLockFromController(getLockController(this))) {
            // Stored before the request is built; if building throws, the session stays stored
            // without a started request.
            setSessionFromCallback(getSessionController(this), session);
            try {
                // A fresh builder replaces any earlier one on each configuration, dropping old
                // focus settings.
                setRequestBuilderFromCallback(
                        getBuilderController(this),
                        createRequestBuilder(getDeviceFromController(getDeviceController(this)), CameraDevice.TEMPLATE_PREVIEW));

                // Targets must match the surfaces startPreview gave the session: the preview
                // surface only when a texture exists.
                if (getPreviewSurfaceFromController(getSurfaceController(this)) != null) {
                    addTargetToBuilder(getRequestBuilderFromController(getRequestController(this)),
                            getPreviewSurfaceForAdd(getPreviewSurfaceController(this)));
                }

                addTargetToBuilder(getRequestBuilderForAdd(getTargetController(this)),
                        getReaderSurfaceFromReader(getImageReaderFromController(getReaderController(this))));

                // Range from initializeCamera, such as Range(30, 30), pins the auto-exposure frame
                // rate to one value.
                setRequestRange(getRequestBuilderForRange(getRangeController(this)),
                        CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        getFpsRangeFromController(getFpsController(this)));

                // Starts continuous AF with a repeating request, or a focus capture when a valid
                // point was stored earlier.
                startCapture(getCaptureController(this));
            } catch (CameraAccessException e) {
                StringBuilder err = new StringBuilder(Camera2CaptureStrings.accessExceptionMessage());
                appendConfigureError(err, e);
                logConfigureError(Log.ERROR, buildConfigureError(err));
            }
        }
    }
}
