/*
 * Takes each frame from the controller's ImageReader and passes its three YUV plane buffers and
 * strides to the controller's frame callback, then keeps that image as the controller's current
 * image and closes the one before it. The work runs on the background handler and only while the
 * shared cameraLock permit can be taken without waiting, so a frame arriving during a camera open
 * or close stays in the reader untaken. Every static helper performs one call or field access.
 */
package com.unity3d.player;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

final class Camera2ImageListener implements ImageReader.OnImageAvailableListener {
    final Camera2Controller controller;

    Camera2ImageListener(Camera2Controller controller) {
        this.controller = controller;
    }

    public static Semaphore getImageLockForAcquire() {
        return Camera2Controller.cameraLock;
    }

    public static boolean tryAcquireImage(Semaphore lock) {
        return lock.tryAcquire();
    }

    public static Image acquireNextImage(ImageReader reader) {
        return reader.acquireNextImage();
    }

    public static Image.Plane[] getPlanes(Image image) {
        return image.getPlanes();
    }

    public static int getImageFormat(Image image) {
        return image.getFormat();
    }

    public static Camera2Controller getListenerController(Camera2ImageListener listener) {
        return listener.controller;
    }

    public static CameraFrameCallback getCallbackForImage(Camera2Controller controller) {
        return Camera2Controller.getCallback(controller);
    }

    public static ByteBuffer getYBuffer(Image.Plane plane) {
        return plane.getBuffer();
    }

    public static ByteBuffer getUBuffer(Image.Plane plane) {
        return plane.getBuffer();
    }

    public static ByteBuffer getVBuffer(Image.Plane plane) {
        return plane.getBuffer();
    }

    public static int getYRowStride(Image.Plane plane) {
        return plane.getRowStride();
    }

    public static int getURowStride(Image.Plane plane) {
        return plane.getRowStride();
    }

    public static int getUPixelStride(Image.Plane plane) {
        return plane.getPixelStride();
    }

    public static void logWrongFormat(int level, String message) {
        UnityLog.Log(level, message);
    }

    public static Camera2Controller getReplaceController(Camera2ImageListener listener) {
        return listener.controller;
    }

    public static Image getImageForReplace(Camera2Controller controller) {
        return Camera2Controller.getImage(controller);
    }

    public static Camera2Controller getCloseController(Camera2ImageListener listener) {
        return listener.controller;
    }

    public static Image getImageForClose(Camera2Controller controller) {
        return Camera2Controller.getImage(controller);
    }

    public static void closeImageFrame(Image image) {
        image.close();
    }

    public static Camera2Controller getStoreController(Camera2ImageListener listener) {
        return listener.controller;
    }

    public static Image storeImage(Camera2Controller controller, Image image) {
        return Camera2Controller.setImage(controller, image);
    }

    public static Semaphore getImageLockForRelease() {
        return Camera2Controller.cameraLock;
    }

    public static void releaseImageLock(Semaphore lock) {
        lock.release();
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        // Non-blocking: if an open or close holds the permit, this frame is skipped.
        if (tryAcquireImage(getImageLockForAcquire())) {
            Image image = acquireNextImage(reader);
            if (image != null) {
                Image.Plane[] planes = getPlanes(image);
                // Anything but three-plane YUV_420_888 is logged and not delivered, yet it still
                // becomes the current image below.
                if (getImageFormat(image) != ImageFormat.YUV_420_888 || planes == null || planes.length != 3) {
                    logWrongFormat(Log.ERROR, Camera2ImageStrings.wrongImageFormatMessage());
                } else {
                    // Buffers go in plane order Y, U, V; only the Y row stride and the U row and
                    // pixel strides are passed, none for V.
                    getCallbackForImage(getListenerController(this)).onImageFrame(
                            getYBuffer(planes[0]),
                            getUBuffer(planes[1]),
                            getVBuffer(planes[2]),
                            getYRowStride(planes[0]),
                            getURowStride(planes[1]),
                            getUPixelStride(planes[1]));
                }
                // The previous frame is closed once a new one has arrived.
                if (getImageForReplace(getReplaceController(this)) != null) {
                    // Closing the previous frame invalidates the buffers its callback received, so
                    // those stay usable for exactly one frame.
                    closeImageFrame(getImageForClose(getCloseController(this)));
                }
                // Holding the new image open keeps its buffers valid for the callback until the
                // next frame.
                storeImage(getStoreController(this), image);
            }
            // Released whether or not an image was available.
            releaseImageLock(getImageLockForRelease());
        }
    }
}
