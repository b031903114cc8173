/*
 * Drives Camera2Controller against Robolectric's camera shadows. Two cameras are described through
 * their characteristics, and the image reader yields images with hand-made planes. Each test
 * starts from cleared static caches and a fresh one-permit lock, then opens camera 0 with
 * initializeCamera and starts the preview. It drains the CameraBackground looper and hands a
 * recording Session in through Camera2SessionCallback.onConfigured. Frames then reach the
 * recording CameraFrameCallback, and every failure is checked through its line in the Unity log.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import com.game.matrix.happyboss.Logs;
import com.game.matrix.happyboss.SplashPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The FrameImage shadow applies to every test here, so each image the reader hands out reports
 * FrameImage.format and FrameImage.planes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Camera2ControllerTest.FrameImage.class)
public class Camera2ControllerTest {
    /**
     * A running SplashPlayerActivity serves as the Context for the static queries and for
     * initializeCamera.
     */
    private SplashPlayerActivity game;
    private CameraManager manager;
    private Camera2Controller controller;
    /**
     * One entry per onImageFrame call holding its arguments in order: the three buffers, then the
     * three strides.
     */
    private final List<Object[]> frames = new ArrayList<>();
    private final List<SurfaceTexture> textures = new ArrayList<>();
    private final CameraFrameCallback engine = new CameraFrameCallback() {
        @Override
        public void onImageFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int yRowStride, int uvRowStride, int uvPixelStride) {
            frames.add(new Object[]{y, u, v, yRowStride, uvRowStride, uvPixelStride});
        }

        @Override
        public void onTextureFrame(SurfaceTexture texture) {
            textures.add(texture);
        }
    };

    /** The YUV frame a camera delivers into the image reader (Robolectric's images carry no planes). */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class FrameImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Reset to 35 before each test; frameOfAnotherFormatIsRefused changes it to check the
         * refusal path.
         */
        static int format = 35;
        /**
         * Static because Robolectric creates the shadow instances itself; the tests later compare
         * buffer identity against these planes.
         */
        static Image.Plane[] planes;

        @Implementation
        @Override
        protected int getFormat() {
            return format;
        }

        @Implementation
        protected Image.Plane[] getPlanes() {
            return planes;
        }
    }

    static final class Plane extends Image.Plane {
        /**
         * Contents are never read by the tests, only compared by identity.
         */
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        final int rowStride;
        final int pixelStride;

        Plane(int rowStride, int pixelStride) {
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    /** A capture session as the device hands it over; it records what the controller asks of it. */
    static final class Session extends CameraCaptureSession {
        /**
         * repeating and captures keep every request in arrival order.
         */
        final List<CaptureRequest> repeating = new ArrayList<>();
        final List<CaptureRequest> captures = new ArrayList<>();
        /**
         * Stays index-aligned with captures, so completeLastCapture pairs the last request with
         * its own callback.
         */
        final List<CaptureCallback> captureCallbacks = new ArrayList<>();
        /**
         * Records stopRepeating, abortCaptures and close so the tests can check their order.
         */
        final List<String> calls = new ArrayList<>();

        /** The device finishing the last single capture. */
        void completeLastCapture() {
            // Completes with a null result; the focus tests only need the completion to move to
            // the next step.
            captureCallbacks.get(captureCallbacks.size() - 1).onCaptureCompleted(this, captures.get(captures.size() - 1), null);
        }

        @Override
        public int setRepeatingRequest(CaptureRequest request, CaptureCallback listener, Handler handler) {
            repeating.add(request);
            return 1;
        }

        @Override
        public int capture(CaptureRequest request, CaptureCallback listener, Handler handler) {
            captures.add(request);
            captureCallbacks.add(listener);
            return 2;
        }

        @Override
        public void stopRepeating() {
            calls.add("stopRepeating");
        }

        @Override
        public void abortCaptures() {
            calls.add("abortCaptures");
        }

        @Override
        public void close() {
            calls.add("close");
        }

        @Override
        public CameraDevice getDevice() {
            return null;
        }

        @Override
        public void prepare(Surface surface) {
        }

        @Override
        public void prepare(int maxCount, Surface surface) {
        }

        @Override
        public void tearDown(Surface surface) {
        }

        @Override
        public void finalizeOutputConfigurations(List<OutputConfiguration> configs) {
        }

        @Override
        public int captureBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) {
            return 0;
        }

        @Override
        public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) {
            return 0;
        }

        @Override
        public boolean isReprocessable() {
            return false;
        }

        @Override
        public Surface getInputSurface() {
            return null;
        }
    }

    /**
     * Builds one camera's characteristics; the facing, AF region count, sensor orientation and
     * hardware level vary per camera. Both cameras share a 4000x3000 active array and fps ranges
     * 15–30 and 24–24. They also share three outputs: 1920x1080 and 640x480 in format 35, and
     * 1920x1080 in format 34.
     */
    private static CameraCharacteristics camera(int facing, int afRegions, int orientation, int level) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, afRegions);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                new Range[]{new Range<>(15, 30), new Range<>(24, 24)});
        StreamConfiguration[] outputs = {new StreamConfiguration(35, 1920, 1080, false),
                new StreamConfiguration(35, 640, 480, false), new StreamConfiguration(34, 1920, 1080, false)};
        // Each output gets a matching minimum frame duration.
        StreamConfigurationDuration[] durations = {new StreamConfigurationDuration(35, 1920, 1080, 33333333L),
                new StreamConfigurationDuration(35, 640, 480, 33333333L), new StreamConfigurationDuration(34, 1920, 1080, 33333333L)};
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs, durations,
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, true));
        return characteristics;
    }

    @Before
    public void describeCameras() {
        // A new process: the controller's caches and shared lock start empty.
        ReflectionHelpers.setStaticField(Camera2Controller.class, "cameraManager", null);
        ReflectionHelpers.setStaticField(Camera2Controller.class, "cameraIds", null);
        // The lock is static and shared by every controller, so each test starts with a single
        // free permit.
        Camera2Controller.cameraLock = new Semaphore(1);
        FrameImage.format = 35;
        // A Y plane with row stride 640 and pixel stride 1, and two chroma planes with row stride
        // 320 and pixel stride 2, which the first test expects passed through unchanged.
        FrameImage.planes = new Image.Plane[]{new Plane(640, 1), new Plane(320, 2), new Plane(320, 2)};

        game = Robolectric.buildActivity(SplashPlayerActivity.class).setup().get();
        manager = (CameraManager) game.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 faces back with one AF region, orientation 90 and level 1; camera 1 faces front
        // with no AF regions, orientation 270 and level 2.
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 1, 90, 1));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 0, 270, 2));
        // Called once both cameras exist, so the static lookups this test file cleared are
        // refilled from them.
        Camera2Controller.getCameraCount(game);
        controller = new Camera2Controller(engine);
        // Drops setup's logs so each test sees only its own Unity lines.
        ShadowLog.reset();
    }

    @After
    public void cleanUp() {
        // Null when a test has already cleaned up and taken the controller out of this field.
        if (controller != null) {
            controller.cleanup();
        }
    }

    private static Looper background() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only a live thread counts, so a dead CameraBackground thread left by an earlier
            // controller is skipped.
            if (looper.getThread().getName().equals("CameraBackground") && looper.getThread().isAlive()) {
                return looper;
            }
        }
        throw new AssertionError("no camera thread");
    }

    /** Opens camera 0 and hands the controller the configured session. */
    private Session preview(int textureName) {
        // Requests 1280x720 at 30 fps with the given texture name.
        assertTrue(controller.initializeCamera(game, 0, 1280, 720, 30, textureName));
        controller.startPreview();
        // Drains the camera thread so the work queued there by initializeCamera and startPreview
        // has run before the session is handed in.
        shadowOf(background()).idle();
        Session session = new Session();
        // No real capture session exists here, so the test plays the device and reports this
        // Session as configured; the controller then sets its repeating request on it.
        new Camera2SessionCallback(controller).onConfigured(session);
        return session;
    }

    @Test
    public void framesFlowFromTheOpenedCameraUntilCleanup() {
        assertEquals(2, Camera2Controller.getCameraCount(game));
        assertFalse(Camera2Controller.isFrontFacing(game, 0));
        assertTrue(Camera2Controller.isFrontFacing(game, 1));
        assertTrue(Camera2Controller.hasFocusRegions(game, 0));
        assertFalse(Camera2Controller.hasFocusRegions(game, 1));
        // Only the two format-35 sizes come back, flattened into width, height pairs; the
        // 1920x1080 output of format 34 is left out.
        assertArrayEquals(new int[]{1920, 1080, 640, 480}, Camera2Controller.getSupportedSizes(game, 0));
        assertEquals(270, Camera2Controller.getSensorOrientation(game, 1));

        Session session = preview(7);
        CaptureRequest request = session.repeating.get(0);
        // The repeating request must target both the reader and the preview surface so frames
        // reach both the byte and texture callbacks.
        ImageReader reader = Camera2Controller.getImageReaderForTargets(controller);
        assertTrue(request.containsTarget(reader.getSurface()));
        assertTrue(request.containsTarget(Camera2Controller.getPreviewSurface(controller)));

        // Posting a canvas to the reader's surface makes a new image available, and idling the
        // camera thread delivers it.
        Canvas canvas = reader.getSurface().lockCanvas(null);
        reader.getSurface().unlockCanvasAndPost(canvas);
        shadowOf(background()).idle();
        assertEquals(1, frames.size());
        Object[] frame = frames.get(0);
        // The buffers are handed on as the same objects, and the strides arrive as Y row stride,
        // chroma row stride and chroma pixel stride: 640, 320, 2.
        assertSame(FrameImage.planes[0].getBuffer(), frame[0]);
        assertSame(FrameImage.planes[1].getBuffer(), frame[1]);
        assertSame(FrameImage.planes[2].getBuffer(), frame[2]);
        assertEquals(List.of(640, 320, 2), List.of(frame[3], frame[4], frame[5]));

        SurfaceTexture texture = new SurfaceTexture(7);
        // The texture is passed straight on to onTextureFrame.
        new Camera2FrameListener(controller).onFrameAvailable(texture);
        assertEquals(List.of(texture), textures);

        Thread thread = background().getThread();
        // Cleanup aborts captures before closing the session, clears the device, logs nothing
        // under Unity and ends the camera thread. The field is nulled so the @After does not clean
        // up a second time.
        controller.cleanup();
        Camera2Controller cleaned = controller;
        controller = null;
        assertEquals(List.of("abortCaptures", "close"), session.calls);
        assertNull(Camera2Controller.getCameraDevice(cleaned));
        assertTrue(Logs.of("Unity").isEmpty());
        assertFalse(thread.isAlive());
    }
    @Test
    public void nearestSizeAndRateAreChosen() {
        // 1280x720 is served at 1920x1080, and a 60 fps request comes back as a fixed 30–30, the
        // top of the advertised 15–30 span.
        assertTrue(controller.initializeCamera(game, 0, 1280, 720, 60, 0));
        assertEquals(new Rect(0, 0, 1920, 1080), controller.getPreviewRect());
        assertEquals(new Range<>(30, 30), Camera2Controller.getFpsRange(controller));
        controller.cleanup();

        // A fresh controller for each case, since the previous one has been cleaned up.
        controller = new Camera2Controller(engine);
        // 600x400 is served at 640x480, and 20 fps lies inside the span, so it is kept as a fixed
        // 20–20.
        assertTrue(controller.initializeCamera(game, 0, 600, 400, 20, 0));
        assertEquals(new Rect(0, 0, 640, 480), controller.getPreviewRect());
        assertEquals(new Range<>(20, 20), Camera2Controller.getFpsRange(controller));
        controller.cleanup();

        controller = new Camera2Controller(engine);
        assertTrue(controller.initializeCamera(game, 0, 640, 480, 10, 0));
        // 10 fps lies below the span and is raised to its lower end, giving a fixed 15–15.
        assertEquals(new Range<>(15, 15), Camera2Controller.getFpsRange(controller));
    }

    @Test
    public void legacyCameraIsRefused() {
        // Camera 1, described with level 2, is refused, and exactly this one line is logged.
        assertFalse(controller.initializeCamera(game, 1, 1280, 720, 30, 0));
        assertEquals(List.of("Camera2: only LEGACY hardware level is supported."), Logs.of("Unity"));
    }

    /** initializeCamera on the engine's thread while the device, not yet opened, reports instead. */
    private boolean openWhileDeviceReports(java.util.function.Consumer<Camera2DeviceCallback> report) throws Exception {
        Looper looper = background();
        // While the camera looper is paused, nothing posted to it can run, so the outcome the test
        // reports is the only one the controller sees.
        shadowOf(looper).pause();
        // initializeCamera waits on the shared lock for the device outcome, so it runs on its own
        // thread, as it would from the engine.
        FutureTask<Boolean> open = new FutureTask<>(() -> controller.initializeCamera(game, 0, 1280, 720, 30, 0));
        new Thread(open).start();
        // Polls up to 400 times at 5 ms each, about 2 s in all, until that thread is queued on
        // cameraLock.
        for (int i = 0; i < 400 && !Camera2Controller.cameraLock.hasQueuedThreads(); i++) {
            Thread.sleep(5);
        }
        // Plays the device reporting through the controller's own callback class.
        report.accept(new Camera2DeviceCallback(controller));
        // The two-second limit makes a missing outcome fail the test instead of hanging it.
        boolean opened = open.get(2, TimeUnit.SECONDS);
        // Lets the looper run again so later cleanup can use it.
        shadowOf(looper).unPause();
        return opened;
    }

    private CameraDevice anotherDevice() throws Exception {
        CameraDevice[] device = new CameraDevice[1];
        // Opens camera 0 directly through the manager, only to get a CameraDevice object to pass
        // to the callback.
        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                device[0] = camera;
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        }, new Handler(Looper.getMainLooper()));
        // The device arrives through the main-looper handler, so the main looper is idled before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return device[0];
    }

    @Test
    public void deviceErrorOrDisconnectFailsTheOpen() throws Exception {
        CameraDevice device = anotherDevice();
        // An error report makes the open return false, and the error code 4 appears at the end of
        // the logged line.
        assertFalse(openWhileDeviceReports(callback -> callback.onError(device, 4)));
        assertEquals("Camera2: Error opeining CameraDevice 4", Logs.of("Unity").get(0));

        // Reset as in setup before the second case: the old controller is cleaned up, and a new
        // lock and controller are made.
        controller.cleanup();
        Camera2Controller.cameraLock = new Semaphore(1);
        controller = new Camera2Controller(engine);
        // A disconnect also makes the open return false, with its own message.
        assertFalse(openWhileDeviceReports(callback -> callback.onDisconnected(device)));
        assertTrue(Logs.of("Unity").contains("Camera2: CameraDevice disconnected."));
    }

    @Test
    public void focusPointNeedsRegionsAndWaitsForTheRunningPass() {
        // Before any session exists, a focus point is refused without a Unity message.
        assertFalse(controller.setFocusPoint(0.5f, 0.5f));
        assertTrue(Logs.of("Unity").isEmpty());

        Session session = preview(0);
        assertTrue(controller.setFocusPoint(0.5f, 0.25f));
        // A focus pass first stops the repeating request and sends a capture tagged Cancel focus;
        // the Focus capture is sent only once that one completes.
        assertEquals(List.of("stopRepeating"), session.calls);
        assertEquals("Cancel focus", session.captures.get(0).getTag());
        session.completeLastCapture();

        CaptureRequest focus = session.captures.get(1);
        assertEquals("Focus", focus.getTag());
        // For point (0.5, 0.25) the region is 300 by 300 with weight 999, and its x centre, 1850 +
        // 150 = 2000, is half the 4000-wide array.
        assertArrayEquals(new MeteringRectangle[]{new MeteringRectangle(1850, 1912, 300, 300, 999)},
                focus.get(CaptureRequest.CONTROL_AF_REGIONS));
        // While the Focus capture is still unfinished, a second point is refused and logged.
        assertFalse(controller.setFocusPoint(0.1f, 0.1f));
        assertEquals(List.of("Camera2: Setting manual focus point already started."), Logs.of("Unity"));

        session.completeLastCapture();
        // Completing Focus puts back a repeating request, now tagged Regular, after which a new
        // point is accepted.
        assertEquals("Regular", session.repeating.get(session.repeating.size() - 1).getTag());
        assertTrue(controller.setFocusPoint(1.0f, 0.0f));
        session.completeLastCapture();
        // At x = 1.0 the region stays inside the array: 3699 + 300 = 3999, just short of the 4000
        // width.
        assertArrayEquals(new MeteringRectangle[]{new MeteringRectangle(3699, 2475, 300, 300, 999)},
                session.captures.get(session.captures.size() - 1).get(CaptureRequest.CONTROL_AF_REGIONS));
    }

    @Test
    public void frameOfAnotherFormatIsRefused() {
        preview(0);
        // Only the format changes after the session exists, so the next frame reports the other
        // format.
        FrameImage.format = 17;
        ImageReader reader = Camera2Controller.getImageReaderForTargets(controller);
        reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
        shadowOf(background()).idle();

        // The frame is dropped rather than passed on, and one line is logged.
        assertTrue(frames.isEmpty());
        assertEquals(List.of("Camera2: Wrong image format."), Logs.of("Unity"));
    }

    @Test
    public void pausedPreviewResumesTheSameSession() {
        Session session = preview(0);
        // Pausing only stops repeating; the session itself stays open.
        controller.pausePreview();
        assertEquals(List.of("stopRepeating"), session.calls);
        controller.startPreview();
        // Resuming sets a second repeating request on the same Session, without a new configure
        // step.
        assertEquals(2, session.repeating.size());
        shadowOf(background()).idle();
        controller.stopCaptureSession();
        // Stopping the session aborts and then closes it, after the earlier stopRepeating.
        assertEquals(List.of("stopRepeating", "abortCaptures", "close"), session.calls);
    }
}
