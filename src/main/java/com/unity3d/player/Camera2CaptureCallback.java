/*
 * Forwards the outcome of each capture request the controller sends back to it, on the background
 * handler those requests are submitted with. Successful and failed captures both pass the
 * request's tag to the controller, so a failed focus or cancel capture still moves the autofocus
 * sequence on instead of leaving it waiting. Failures are also logged with the tag and the failure
 * reason, while sequence completion and abort are ignored.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

final class Camera2CaptureCallback extends CameraCaptureSession.CaptureCallback {
    final Camera2Controller controller;

    Camera2CaptureCallback(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
    }

    @Override
    public final void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        StringBuilder msg = new StringBuilder(Camera2SessionStrings.captureSessionFailedMessage());
        msg.append(request.getTag())
                .append(Camera2SessionStrings.reasonSeparator())
                .append(failure.getReason());
        UnityLog.Log(Log.WARN, msg.toString());
        // Same hand-off as a completed capture; the controller only acts on the focus and cancel
        // tags.
        Camera2Controller.notifyAfTag(this.controller, request.getTag());
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest capture, TotalCaptureResult result) {
        Camera2Controller.notifyAfTag(this.controller, capture.getTag());
    }
}
