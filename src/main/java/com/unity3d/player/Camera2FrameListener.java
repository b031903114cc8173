/*
 * Hands each new SurfaceTexture frame to the controller's frame callback, on the background
 * handler it was registered with, passing the texture itself; nothing here reads or updates it.
 */
package com.unity3d.player;

import android.graphics.SurfaceTexture;

final class Camera2FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final Camera2Controller controller;

    Camera2FrameListener(Camera2Controller controller) {
        this.controller = controller;
    }

    public static Camera2Controller getFrameController(Camera2FrameListener listener) {
        return listener.controller;
    }

    public static CameraFrameCallback getFrameCallback(Camera2Controller controller) {
        return Camera2Controller.getCallback(controller);
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        getFrameCallback(getFrameController(this)).onTextureFrame(texture);
    }
}
