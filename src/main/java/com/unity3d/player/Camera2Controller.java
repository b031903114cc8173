/*
 * Wraps a Camera2 device for a frame consumer: static queries describe cameras by index, and an
 * instance opens one camera, streams frames to a CameraFrameCallback and runs tap-to-focus.
 * initializeCamera picks the closest output size and frame rate, opens the device and waits on the
 * shared cameraLock semaphore until Camera2DeviceCallback reports. startPreview then creates the
 * ImageReader, optional SurfaceTexture and capture session, whose Camera2SessionCallback builds
 * the request and calls triggerAutoFocus. A focus point goes through a cancel capture and a focus
 * capture whose tags return via Camera2CaptureCallback to onAfTagReceived. Callbacks run on a
 * private HandlerThread, sessionLock guards the session shared with callers, and cleanup closes
 * everything and stops that thread.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class Camera2Controller
{
    /**
     * Values for captureState: CLOSED while no session exists, RUNNING once startPreview has
     * requested or resumed a session, PAUSED after pausePreview stops the repeating request.
     */
    private static final class CaptureState
    {
        public static final int RUNNING;
        public static final int PAUSED;
        public static final int CLOSED;
        private static final int[] VALUES;

        static {
            RUNNING = 1;
            PAUSED = 2;
            CLOSED = 3;
            VALUES = new int[]{RUNNING, PAUSED, CLOSED};
        }

        protected CaptureState() {
        }
    }

    /**
     * Single permit shared by every controller and by the device and image callbacks: held while a
     * camera opens or closes, and taken without waiting by the image listener around each frame,
     * so frames are skipped during those transitions.
     */
    static Semaphore cameraLock = new Semaphore(1);
    /**
     * Both are static and filled on first use, then reused by every controller; a failed id query
     * caches an empty array, so the camera count stays 0 and the query is not retried.
     */
    private static String[] cameraIds;
    private static CameraManager cameraManager;
    private CameraFrameCallback callback = null;
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private CameraCaptureSession.CaptureCallback captureCallback = new Camera2CaptureCallback(this);
    private CameraCaptureSession captureSession = null;
    private int captureState = CaptureState.CLOSED;
    private final CameraDevice.StateCallback deviceStateCallback = new Camera2DeviceCallback(this);
    /**
     * GL texture name for the preview SurfaceTexture; 0 means startPreview creates no texture and
     * frames reach only the ImageReader.
     */
    private int textureName;
    private CameraDevice cameraDevice;
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface = null;
    /**
     * Normalized point in 0..1 on each axis; any value outside that range, such as the initial -1,
     * makes triggerAutoFocus fall back to continuous AF.
     */
    private float focusX = -1.0F, focusY = -1.0F;
    /**
     * Lower and upper bounds both equal the chosen frame rate; the session callback applies it as
     * the AE target range.
     */
    private Range fpsRange;
    private ImageReader imageReader = null;
    /**
     * Latest frame from the reader, kept open until the next frame replaces it or cleanup closes
     * it.
     */
    private Image image;
    private CaptureRequest.Builder requestBuilder;
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new Camera2ImageListener(this);
    private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new Camera2FrameListener(this);
    /**
     * Held around reads and writes of captureSession and the request builder by caller methods and
     * background callbacks alike.
     */
    private Object sessionLock = new Object();
    /**
     * Filled by configureAutoFocus: the AF region count, the crop offsets of the preview aspect
     * inside the active array, and half the side of the focus rectangle.
     */
    private int maxAfRegions, offsetX, offsetY, focusAreaSize;
    private Rect previewRect;
    private Rect activeArraySize;
    /**
     * True from sending a focus capture until its tag comes back; setFocusPoint refuses new points
     * meanwhile.
     */
    private boolean autoFocusInProgress = false;

    /**
     * The handler thread starts here because openCamera, the reader, the texture and the session
     * all post their callbacks to its handler.
     */
    protected Camera2Controller(CameraFrameCallback callback) {
        this.callback = callback;
        this.startBackgroundThread();
    }

    // Reacts to the tag of a finished or failed capture request.
    private void onAfTagReceived(Object tag) {
        // Tags are compared by reference, so a request only matches when its tag is the very
        // object this getter returns. A finished focus sets the trigger back to idle and resumes
        // the repeating request.
        if(tag == CameraStrings.getFocusLabel()) {
            this.autoFocusInProgress = false;
            synchronized (this.sessionLock) {
                if (this.captureSession != null) {
                    try {
                        // The builder keeps the AUTO mode and region set by the focus pass; only
                        // the trigger returns to idle before repeating resumes.
                        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        this.requestBuilder.setTag(CameraStrings.getRegularLabel());
                        this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
                    } catch (CameraAccessException e) {
                        StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessErrorMessage());
                        UnityLog.Log(Log.ERROR, msg.append(e).toString());
                    }
                }
                return;
            }
        }
        // The cancel capture is done, so the focus capture for the stored point goes out now; if
        // the session was cleared meanwhile nothing is sent. Tags other than these two, such as
        // the regular request's, are ignored.
        if(tag == CameraStrings.getCancelFocusLabel()) {
            synchronized (this.sessionLock) {
                if (this.captureSession != null) {
                    this.triggerAutoFocus();
                }
                return;
            }
        }
    }

    public final void cleanup() {
        // Order matters: the session stops before the device is released, and the handler thread
        // stops last since device, reader and texture callbacks run on it. The device steps run
        // only while a device is held.
        if(this.cameraDevice != null) {
            this.stopCaptureSession();
            this.releaseCamera();
            this.captureCallback = null;
            this.previewSurface = null;
            this.surfaceTexture = null;
        }

        // Closed even when an error or disconnect has already cleared the device.
        if(this.image != null) {
            this.image.close();
            this.image = null;
        }

        if(this.imageReader != null) {
            this.imageReader.close();
            this.imageReader = null;
        }

        this.stopBackgroundThread();
    }

    /**
     * Needs previewRect, which initializeCamera sets before calling this.
     */
    private void configureAutoFocus(CameraCharacteristics cc) {
        this.maxAfRegions = cc.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        // Without AF regions nothing else is computed, and triggerAutoFocus then never reads these
        // fields.
        if(this.maxAfRegions > 0) {
            this.activeArraySize = cc.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            float sensorRatio = (float)this.activeArraySize.width() / this.activeArraySize.height();
            float previewRatio = (float)this.previewRect.width() / this.previewRect.height();
            // Crops the sensor in the direction where it is longer than the preview aspect.
            // Example: array 4000x3000 (ratio 1.33) and preview 1920x1080 (1.78): the preview is
            // wider, so offsetX is 0 and offsetY is (3000 - 4000/1.78)/2 = 375, leaving a
            // 4000x2250 band.
            if(previewRatio > sensorRatio) {
                this.offsetX = 0;
                this.offsetY = (int)((this.activeArraySize.height() - this.activeArraySize.width() / previewRatio) / 2.0F);
            } else {
                this.offsetY = 0;
                this.offsetX = (int)((this.activeArraySize.width() - this.activeArraySize.height() * previewRatio) / 2.0F);
            }

            // One twentieth of the shorter side, 150 for a 4000x3000 array; the focus rectangle is
            // twice this on each side.
            this.focusAreaSize = Math.min(this.activeArraySize.width(), this.activeArraySize.height()) / 20;
        }

    }

    /**
     * These static accessors let the callback classes read and write the controller's private
     * state; none of them locks, so callers that need sessionLock take it themselves.
     */
    static CameraCaptureSession setCaptureSession(Camera2Controller controller, CameraCaptureSession session) {
        controller.captureSession = session;
        return session;
    }

    static CameraDevice setCameraDevice(Camera2Controller controller, CameraDevice device) {
        controller.cameraDevice = device;
        return device;
    }

    static CaptureRequest.Builder setRequestBuilder(Camera2Controller controller, CaptureRequest.Builder builder) {
        controller.requestBuilder = builder;
        return builder;
    }

    static Image setImage(Camera2Controller controller, Image image) {
        controller.image = image;
        return image;
    }

    /**
     * Called by Camera2CaptureCallback, so it runs on the background handler thread.
     */
    public static void notifyAfTag(Camera2Controller controller, Object tag) {
        controller.onAfTagReceived(tag);
    }

    public static CameraDevice getCameraDevice(Camera2Controller controller) {
        return controller.cameraDevice;
    }

    public static Surface getPreviewSurface(Camera2Controller controller) {
        return controller.previewSurface;
    }

    public static CaptureRequest.Builder getRequestBuilderForTargets(Camera2Controller controller) {
        return controller.requestBuilder;
    }

    public static ImageReader getImageReaderForTargets(Camera2Controller controller) {
        return controller.imageReader;
    }

    public static Range getFpsRange(Camera2Controller controller) {
        return controller.fpsRange;
    }

    public static Object getSessionLock(Camera2Controller controller) {
        return controller.sessionLock;
    }

    /**
     * Used by the session callback once a session is configured; triggerAutoFocus sends the first
     * repeating request or a focus capture.
     */
    public static void startCaptureFromCallback(Camera2Controller controller) {
        controller.triggerAutoFocus();
    }

    /**
     * Used by the device callback on error or disconnect.
     */
    public static void closeCameraFromCallback(Camera2Controller controller, CameraDevice device) {
        controller.closeCamera(device);
    }

    public static CameraFrameCallback getCallback(Camera2Controller controller) {
        return controller.callback;
    }

    public static Image getImage(Camera2Controller controller) {
        return controller.image;
    }

    /**
     * Taken from the first context passed in and kept in the static field for every later call.
     */
    private static CameraManager getCameraManager(Context context) {
        if(cameraManager == null) {
            cameraManager = (CameraManager)context.getSystemService(CameraStrings.getCameraServiceName());
        }

        return cameraManager;
    }

    private static String[] getCameraIds(Context context) {
        if(cameraIds == null) {
            try {
                cameraIds = getCameraManager(context).getCameraIdList();
            } catch (CameraAccessException e) {
                StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessErrorPrefix());
                UnityLog.Log(Log.ERROR, msg.append(e).toString());
                cameraIds = new String[0];
            }
        }

        return cameraIds;
    }

    // Returns the requested rate if a range covers it, else the nearest bound of the closest range.
    private static int chooseFrameRate(Range[] ranges, int fps) {
        // Needs at least one range; with none, closest stays -1 and the final index lookup throws,
        // which is why initializeCamera checks for an empty array first.
        int closest = -1;
        double closestDistance = Double.MAX_VALUE;

        for(int index = 0; index < ranges.length; ++index) {
            int lower = (Integer)ranges[index].getLower();
            int upper = (Integer)ranges[index].getUpper();
            float target = fps;
            // The 0.1 margin counts a rate on a bound as covered: with range [15,30] and fps 30,
            // 30.1 > 15 and 29.9 < 30, so 30 is returned unchanged.
            if(target + 0.1F > lower && target - 0.1F < upper) {
                return fps;
            }

            double distance = (float)Math.min(Math.abs(fps - lower), Math.abs(fps - upper));
            if(distance < closestDistance) {
                closest = index;
                closestDistance = distance;
            }
        }

        // Example: ranges [15,15] and [30,30] with fps 24 give distances 9 and 6, so [30,30] wins,
        // and since 24 is not above 30 its lower bound 30 is returned. Equal distances keep the
        // earlier range.
        return (Integer)(fps > (Integer)ranges[closest].getUpper() ? ranges[closest].getUpper() : ranges[closest].getLower());
    }

    /**
     * Scores each size by the summed absolute log ratios of requested to actual width and height,
     * so half and double size cost the same; the lowest score wins and earlier sizes win ties.
     * Example: for 1280x720, 1920x1080 scores 0.41 + 0.41 = 0.81 and 640x480 scores 0.69 + 0.41 =
     * 1.10, so 1920x1080 is chosen.
     */
    private static Rect chooseSize(Size[] sizes, double width, double height) {
        double bestScore = Double.MAX_VALUE;
        int bestWidth = 0;
        int bestHeight = 0;

        for(int index = 0; index < sizes.length; ++index) {
            int sizeWidth = sizes[index].getWidth();
            int sizeHeight = sizes[index].getHeight();
            double score = Math.abs(Math.log(width / sizeWidth)) + Math.abs(Math.log(height / sizeHeight));
            if(score < bestScore) {
                bestWidth = sizeWidth;
                bestHeight = sizeHeight;
                bestScore = score;
            }
        }

        // An empty array, or a requested side of 0 that makes every score infinite, leaves the
        // result at 0 by 0.
        return new Rect(0, 0, bestWidth, bestHeight);
    }

    /**
     * cameraIndex indexes the cached id list, so it must be below getCameraCount; access errors
     * return false.
     */
    public static boolean isFrontFacing(Context context, int cameraIndex) {
        int lensFacing;
        try {
            lensFacing = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.LENS_FACING);
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessErrorText());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
            return false;
        }

        return lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * True when at least one AF metering region exists, the same test setFocusPoint applies to the
     * open camera.
     */
    public static boolean hasFocusRegions(Context context, int cameraIndex) {
        int regions;
        try {
            regions = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessExceptionMessage());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
            return false;
        }

        return regions > 0;
    }

    // Returns width and height pairs of the supported output sizes.
    public static int[] getSupportedSizes(Context context, int cameraIndex) {
        CameraCharacteristics characteristics;
        try {
            characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessExceptionPrefix());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
            return null;
        }

        Size[] sizes = getOutputSizes(characteristics);
        if(sizes != null) {
            // Example: sizes 1920x1080 and 1280x720 become [1920, 1080, 1280, 720]. Access errors
            // and missing sizes return null.
            int[] result = new int[sizes.length * 2];

            for(int index = 0; index < sizes.length; ++index) {
                result[index * 2] = sizes[index].getWidth();
                result[index * 2 + 1] = sizes[index].getHeight();
            }

            return result;
        }

        return null;
    }

    /**
     * An empty size array is handled like a missing one: both log a reason and return null.
     */
    private static Size[] getOutputSizes(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        String message;
        if(map == null) {
            message = CameraStrings.getConfigMapUnavailableMessage();
        } else {
            // The same format the reader uses in startPreview.
            Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            if(sizes != null && sizes.length != 0) {
                return sizes;
            }
            message = CameraStrings.getYuvSizesUnavailableMessage();
        }

        UnityLog.Log(Log.ERROR, message);
        return null;
    }

    public static int getCameraCount(Context context) {
        return getCameraIds(context).length;
    }

    /**
     * Access errors return 0 degrees.
     */
    public static int getSensorOrientation(Context context, int cameraIndex) {
        try {
            return getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessExceptionText());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
            return 0;
        }
    }

    public final Rect getPreviewRect() {
        return this.previewRect;
    }

    /**
     * Returns true once the point is stored, even with no session or a paused preview; the next
     * focus pass then uses it. Returns false without AF regions, and also logs a warning while a
     * focus pass is still running.
     */
    public final boolean setFocusPoint(float x, float y) {
        if(this.maxAfRegions > 0) {
            if(!this.autoFocusInProgress) {
                this.focusX = x;
                this.focusY = y;
                synchronized(this.sessionLock) {
                    // Only a live, unpaused session starts the cancel-then-focus sequence now;
                    // otherwise just the point is kept.
                    if(this.captureSession != null && this.captureState != CaptureState.PAUSED) {
                        this.resetAutoFocus();
                    }
                    return true;
                }
            }
            UnityLog.Log(Log.WARN, CameraStrings.getManualFocusAlreadyStartedMessage());
        }

        return false;
    }

    public final boolean initializeCamera(Context context, int cameraIndex, int width, int height, int fps, int textureName) {
        String errorPrefix = CameraStrings.getCameraAccessFailureMessage();

        CameraCharacteristics characteristics;
        try {
            // The cached manager is read directly, so a static query such as getCameraCount must
            // have run first to create it.
            characteristics = cameraManager.getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(errorPrefix);
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
            return false;
        }

        // The LEGACY hardware level is refused.
        if(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            UnityLog.Log(Log.WARN, CameraStrings.getLegacyHardwareOnlyMessage());
            return false;
        }

        Size[] sizes = getOutputSizes(characteristics);
        // previewRect fixed here later sizes the reader, the texture buffer and the focus crop.
        if(sizes != null && sizes.length != 0) {
            this.previewRect = chooseSize(sizes, width, height);

            Range[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if(ranges != null && ranges.length != 0) {
                // Example: fps 24 with a range [15,30] gives Range(24, 24).
                int frameRate = chooseFrameRate(ranges, fps);
                this.fpsRange = new Range<Integer>(frameRate, frameRate);

                try {
                    // Takes the shared permit; a timeout after 4 s means another open or close
                    // still holds it.
                    if(!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                        UnityLog.Log(Log.WARN, CameraStrings.getOpenLockTimeoutMessage());
                        return false;
                    }
                } catch (InterruptedException e) {
                    StringBuilder msg = new StringBuilder(CameraStrings.getOpenLockInterruptedMessage());
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                    return false;
                }

                try {
                    // The device callback releases the permit from the background thread whether
                    // the open succeeds, fails or disconnects.
                    cameraManager.openCamera(getCameraIds(context)[cameraIndex], this.deviceStateCallback, this.backgroundHandler);
                } catch (CameraAccessException e) {
                    StringBuilder msg = new StringBuilder(errorPrefix);
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                    // No callback will come after a throw, so the permit is returned here.
                    cameraLock.release();
                    return false;
                }

                // Waits until the device callback has released the lock.
                try {
                    if(!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                        UnityLog.Log(Log.WARN, CameraStrings.getOpenTimeoutMessage());
                        return false;
                    }
                    // Returned at once: getting it only proved that the device callback has run.
                    cameraLock.release();
                } catch (InterruptedException e) {
                    // An interrupted wait falls through, so the result then depends on whether a
                    // device had already been stored.
                    StringBuilder msg = new StringBuilder(CameraStrings.getOpenInterruptedMessage());
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                }

                this.textureName = textureName;
                this.configureAutoFocus(characteristics);
                // onOpened stores the device, while onError and onDisconnected leave it null, so
                // those cases return false.
                return this.cameraDevice != null;
            }
            UnityLog.Log(Log.ERROR, CameraStrings.getFpsRangesUnavailableMessage());
        }

        return false;
    }

    private void releaseCamera() {
        // Close handshake: take the permit, close the device, wait for onClosed to release it and
        // take it again, then return it at the end. If the first acquire times out or is
        // interrupted, the device stays open and cameraDevice keeps its value.
        boolean acquired = false;

        try {
            if(!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                UnityLog.Log(Log.WARN, CameraStrings.getCloseLockTimeoutMessage());
            } else {
                this.cameraDevice.close();

                try {
                    if(!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
                        UnityLog.Log(Log.WARN, CameraStrings.getCloseTimeoutMessage());
                    }
                } catch (InterruptedException e) {
                    StringBuilder msg = new StringBuilder(CameraStrings.getCloseInterruptedMessage());
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                }

                this.cameraDevice = null;
                acquired = true;
            }
        } catch (InterruptedException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCloseLockInterruptedMessage());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
        }

        if(acquired) {
            cameraLock.release();
        }

    }

    /**
     * Stops the repeating request and sends a single capture with the cancel trigger and AF mode
     * off. When that capture completes, its tag starts a new focus pass.
     */
    private void resetAutoFocus() {
        try {
            if(this.captureSession != null) {
                this.captureSession.stopRepeating();
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                this.requestBuilder.setTag(CameraStrings.getCancelFocusRequestLabel());
                this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
            }
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessFailurePrefix());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
        }

    }

    /**
     * Every camera, reader and texture callback is delivered to this thread's handler.
     */
    private void startBackgroundThread(){
        this.backgroundThread = new HandlerThread(CameraStrings.getBackgroundThreadName());
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quit drops pending messages; the fields are cleared once join returns, even if the
        // thread is still alive after the 4 s limit, but keep their values when the join is
        // interrupted.
        this.backgroundThread.quit();

        try {
            this.backgroundThread.join(4000L);
            this.backgroundThread = null;
            this.backgroundHandler = null;
        } catch (InterruptedException e) {
            this.backgroundThread.interrupt();
            StringBuilder msg = new StringBuilder(CameraStrings.getBackgroundInterruptedMessage());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
        }
    }

    private void closeCamera(CameraDevice device){
        // Runs on the background thread from the device callback; the session is cleared under
        // sessionLock first so caller methods find no session before the device closes.
        synchronized(this.sessionLock) {
            this.captureSession = null;
        }
        device.close();
        this.cameraDevice = null;
    }

    private void triggerAutoFocus(){
        try {
            // Without AF regions or a valid point, the repeating request uses continuous-picture
            // AF.
            if(this.maxAfRegions == 0 || this.focusX < 0.0F || this.focusX > 1.0F || this.focusY < 0.0F || this.focusY > 1.0F) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.requestBuilder.setTag(CameraStrings.getRegularRequestLabel());
                if(this.captureSession != null) {
                    this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
                }
            } else {
                this.autoFocusInProgress = true;
                // Maps the normalized point into the cropped band, with the vertical axis
                // inverted. Example: array 4000x3000, offsetY 375, point (0.5, 0.25): pointX =
                // 4000 * 0.5 = 2000 and pointY = 2250 * 0.75 + 375 = 2062.
                int pointX = (int)((this.activeArraySize.width() - this.offsetX * 2) * this.focusX + this.offsetX);
                int pointY = (int)((this.activeArraySize.height() - this.offsetY * 2) * (1.0 - this.focusY) + this.offsetY);
                // Clamping keeps the whole rectangle inside the array with a one-pixel margin: for
                // focusAreaSize 150 the centre stays within 151..3849 horizontally, so the example
                // yields a 300x300 region at (1850, 1912).
                int centerX = Math.max(this.focusAreaSize + 1, Math.min(pointX, this.activeArraySize.width() - this.focusAreaSize - 1));
                int centerY = Math.max(this.focusAreaSize + 1, Math.min(pointY, this.activeArraySize.height() - this.focusAreaSize - 1));
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(centerX - this.focusAreaSize, centerY - this.focusAreaSize, this.focusAreaSize * 2, this.focusAreaSize * 2, 999)});
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                this.requestBuilder.setTag(CameraStrings.getFocusRequestLabel());
                // A single capture with AUTO mode and the start trigger. Repeating resumes only
                // when this capture's tag comes back. A session must exist here.
                this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
            }
            return;
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessFailureText());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
        }
    }

    public final void startPreview() {
        if(this.imageReader == null) {
            // Created once until cleanup, holding at most 2 images; the listener keeps one open,
            // which leaves one for the next frame.
            this.imageReader = ImageReader.newInstance(this.previewRect.width(), this.previewRect.height(), ImageFormat.YUV_420_888, 2);
            this.imageReader.setOnImageAvailableListener(this.imageAvailableListener, this.backgroundHandler);
            this.image = null;
            // Without a texture name no preview surface exists, and only the reader is a session
            // target.
            if(this.textureName != 0) {
                this.surfaceTexture = new SurfaceTexture(this.textureName);
                this.surfaceTexture.setDefaultBufferSize(this.previewRect.width(), this.previewRect.height());
                this.surfaceTexture.setOnFrameAvailableListener(this.frameAvailableListener, this.backgroundHandler);
                this.previewSurface = new Surface(this.surfaceTexture);
            }
        }

        try {
            if(this.captureSession != null) {
                // A running session is left alone; a paused one gets the current builder's
                // repeating request again.
                if(this.captureState == CaptureState.PAUSED) {
                    this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
                }
            } else {
                // Needs the device from initializeCamera; the new session is stored only when
                // Camera2SessionCallback reports it configured.
                this.cameraDevice.createCaptureSession(
                        this.previewSurface != null
                                ? Arrays.asList(new Surface[]{this.previewSurface, this.imageReader.getSurface()})
                                : Arrays.asList(new Surface[]{this.imageReader.getSurface()}),
                        new Camera2SessionCallback(this), this.backgroundHandler);
            }
            // Set as soon as the request is issued, before any session is configured; a thrown
            // exception keeps the previous state.
            this.captureState = CaptureState.RUNNING;
        } catch (CameraAccessException e) {
            StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessProblemMessage());
            UnityLog.Log(Log.ERROR, msg.append(e).toString());
        }
    }

    public final void pausePreview() {
        // The session is kept, so startPreview can resume it without configuring a new one;
        // without a session this does nothing.
        synchronized(this.sessionLock) {
            if(this.captureSession != null) {
                try {
                    this.captureSession.stopRepeating();
                    this.captureState = CaptureState.PAUSED;
                } catch (CameraAccessException e) {
                    StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessProblemPrefix());
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                }
            }
        }
    }

    public final void stopCaptureSession() {
        synchronized(this.sessionLock) {
            if(this.captureSession != null) {
                try {
                    this.captureSession.abortCaptures();
                } catch (CameraAccessException e) {
                    StringBuilder msg = new StringBuilder(CameraStrings.getCameraAccessProblemText());
                    UnityLog.Log(Log.ERROR, msg.append(e).toString());
                }
                // The session is closed and cleared even when aborting the pending captures threw.
                this.captureSession.close();
                this.captureSession = null;
                this.captureState = CaptureState.CLOSED;
            }
        }
    }
}
