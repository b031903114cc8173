package com.unity3d.player;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

/**
 * Receives camera frames from Camera2Controller; the engine hands the implementation in.
 */
public interface CameraFrameCallback {
    void onImageFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int yRowStride, int uvRowStride, int uvPixelStride);

    void onTextureFrame(SurfaceTexture surfaceTexture);
}
