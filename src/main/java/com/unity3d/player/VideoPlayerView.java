/*
 * Hosts a full-screen video player: a frame layout with one SurfaceView child that drives an
 * Android MediaPlayer and, in some modes, a MediaController. When the surface is created,
 * preparation starts: a source is chosen from a URI, a file slice, an asset or a plain file, the
 * player prepares asynchronously, and a five-second timeout thread starts. Playback begins only
 * after both onPrepared and a nonzero onVideoSizeChanged have arrived, in either order, and the
 * surface view is then resized by the scaling mode. Completion, the back key, and in control mode
 * 2 any ordinary key or touch destroy the player. Progress goes to a StateListener as integers: 0
 * when preparation starts, 1 when playback is set up, 2 on setup failure or timeout, 3 when
 * playback ends.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class VideoPlayerView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
                               MediaPlayer.OnCompletionListener,
                               MediaPlayer.OnPreparedListener,
                               MediaPlayer.OnVideoSizeChangedListener,
                               SurfaceHolder.Callback,
                               MediaController.MediaPlayerControl {
    private final FrameLayout             layout;        // The main, top-level layout for the video player that holds the surface view.
    private final SurfaceView             surfaceView;   // The surface view that actually displays the video.
    private final SurfaceHolder           surfaceHolder; // The holder of the surface view used by the mediaplayer to set the display surface.
    /**
     * Created in prepareMediaPlayer and set back to null by doCleanUp after release; the
     * player-control methods check it for null and fall back to a no-op or zero.
     */
    private MediaPlayer                   mediaPlayer;
    /**
     * Created only in onPrepared, and only for control modes 0 and 1; while null, key and touch
     * events go to FrameLayout's own handlers.
     */
    private MediaController               mediaController;
    /**
     * Set by onVideoSizeChanged for a nonzero size; together with prepared it gates resumeIfReady,
     * and doCleanUp clears both.
     */
    private boolean                       videoSizeKnown = false;
    /**
     * Set in onPrepared and reset only by doCleanUp.
     */
    private boolean                       prepared = false;
    /**
     * Last nonzero video dimensions reported by the player; updateVideoLayout reads them only
     * while videoSizeKnown is true.
     */
    private int                           videoWidth;
    private int                           videoHeight;
    /**
     * Surface size from surfaceChanged; if still zero when the layout is computed,
     * updateVideoLayout fills it from the display metrics.
     */
    private int                           viewWidth;
    private int                           viewHeight;
    /**
     * Last value passed to setState; volatile because the timeout thread can write it through
     * CancelOnPrepare.
     */
    private volatile int                  state = 0;
    private final String                  url;
    private final int                     scalingMode;
    /**
     * Latest value from onBufferingUpdate; getBufferPercentage reports it only for URI sources.
     */
    private int                           bufferPercentage = 0;
    /**
     * Requested pause state, kept even while the surface is gone so that prepareMediaPlayer and
     * resumeIfReady know whether to start the player.
     */
    private boolean                       paused = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; start and pause call into the MediaPlayer
     * only while it is true.
     */
    private boolean                       surfaceReady = false;
    /**
     * Modes 0 and 1 create a MediaController once prepared; mode 2 creates none and ends playback
     * on the first touch or ordinary key.
     */
    private final int                     controlMode;
    /**
     * When set, prepareMediaPlayer passes a parsed URI to the player instead of using the file and
     * asset paths.
     */
    private final boolean                 useUri;
    /**
     * Byte range inside the file named by url; a nonzero length selects the file-slice source, and
     * zero selects the asset path.
     */
    private final long                    startOffset;
    private final long                    length;
    private final Display                 display;
    private StateListener                 stateListener;
    /**
     * Timeout task for the current preparation; onPrepared and doCleanUp cancel and clear it.
     */
    private PrepareTimeoutTask            prepareTask;
    private final Context                 context;

    /**
     * Called from the timeout thread when preparation takes too long; it reports state 2 through
     * setState and does not touch the player itself.
     */
    public final void CancelOnPrepare() {
        setStateOnCancel(this, 2);
    }

    /**
     * The listener runs synchronously on the calling thread, which is the timeout thread when
     * CancelOnPrepare fires, so a listener cannot assume it is on the UI thread.
     */
    private void setState(int value) {
        state = value;
        StateListener listener = getStateListenerRef(this);
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Every debug message passes through here and becomes one info-level log line: the common
     * prefix followed by the message, under the common tag.
     */
    private static void logMessage(String message) {
        StringBuilder builder = new StringBuilder(VideoStrings.logTagPrefix());
        appendErrorText(builder, message);
        String text = buildErrorText(builder);
        logInfoPair(VideoStrings.logTag(), text);
    }

    /**
     * Builds the view tree and stores the playback parameters but creates no MediaPlayer; that
     * waits for surfaceCreated, once the surface view's surface exists.
     */
    protected VideoPlayerView(Context context, String url, int backgroundColor, int controlMode, int scalingMode, boolean useUri, long startOffset, long length, StateListener listener) {
        super(context);

        stateListener = listener;
        this.context = context;

        // The player view is itself the layout that holds the surface view, so layout and this
        // refer to the same object.
        FrameLayout videoLayout = this;

        // Set up the layout for the view and the surface view that is used to display the video.
        layout      = videoLayout;
        surfaceView = createSurfaceView(context);
        surfaceHolder = getSurfaceHolder(getSurfaceViewRef(this));
        // Registering the callback routes surfaceCreated, surfaceChanged and surfaceDestroyed to
        // this view; surfaceCreated is what starts preparation.
        getHolderField(this).addCallback(this);

        // The background shows around the surface view wherever the scaled video does not cover
        // the whole view.
        setLayoutBackground(getLayoutRef(this), backgroundColor);
        addViewToLayout(getLayoutField(this), getSurfaceViewField(this));
        // Looks up the window service by the name held in VideoStrings and keeps its default
        // display.
        display = ((WindowManager)getSystemServiceByName(getContextForService(this), VideoStrings.windowServiceName())).getDefaultDisplay();

        // Other initial state
        this.url = url;
        this.controlMode = controlMode;
        this.scalingMode = scalingMode;
        this.useUri = useUri;
        this.startOffset = startOffset;
        this.length = length;

        // Debugging info
        if (VideoPlayerView.debugLogging) {
            // Each debug block formats one constructor argument as a prefix plus its value, and
            // runs only when debugLogging is on.
            StringBuilder builder = new StringBuilder(VideoStrings.urlPrefix());
            appendText(builder, getUrlForBuilder(this));
            logUrlText(buildUrlText(builder));
        }
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.backgroundColorPrefix());
            appendBackgroundColorValue(builder, backgroundColor);
            logBackgroundColorText(buildBackgroundColorText(builder));
        }
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.controlModePrefix());
            appendControlModeValue(builder, this.controlMode);
            logControlModeText(buildControlModeText(builder));
        }
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.scalingModePrefix());
            appendScalingModeValue(builder, this.scalingMode);
            logScalingModeText(buildScalingModeText(builder));
        }
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.useUriPrefix());
            appendUseUriFlag(builder, this.useUri);
            logUseUriText(buildUseUriText(builder));
        }
        if (VideoPlayerView.debugLogging) {
            logOffsetText(buildOffsetText(new StringBuilder(VideoStrings.offsetPrefix()).append(this.startOffset)));
        }
        if (VideoPlayerView.debugLogging) {
            logLengthText(buildLengthText(new StringBuilder(VideoStrings.lengthPrefix()).append(this.length)));
        }

        // Focus is needed for onKeyDown to receive the back key and the mode 2 keys; focusable in
        // touch mode keeps that true on touch devices.
        setViewFocusable(this, true);
        setViewFocusableInTouch(this, true);
    }

    /**
     * Each static accessor below reads or writes one field or forwards one framework call and adds
     * no logic of its own.
     */
    public static FrameLayout getLayoutField(VideoPlayerView view) {
        return view.layout;
    }

    public static SurfaceView getSurfaceViewField(VideoPlayerView view) {
        return view.surfaceView;
    }

    public static void addViewToLayout(FrameLayout layout, View view) {
        layout.addView(view);
    }

    public static Context getContextForService(VideoPlayerView view) {
        return view.context;
    }

    public static Object getSystemServiceByName(Context context, String name) {
        return context.getSystemService(name);
    }

    public static String getUrlForBuilder(VideoPlayerView view) {
        return view.url;
    }

    public static StringBuilder appendText(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static String buildUrlText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logUrlText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendBackgroundColorValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildBackgroundColorText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logBackgroundColorText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendControlModeValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildControlModeText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logControlModeText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendScalingModeValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildScalingModeText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logScalingModeText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendUseUriFlag(StringBuilder builder, boolean value) {
        return builder.append(value);
    }

    public static String buildUseUriText(StringBuilder builder) {
        return builder.toString();
    }

    public static SurfaceView createSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    public static SurfaceView getSurfaceViewRef(VideoPlayerView view) {
        return view.surfaceView;
    }

    public static SurfaceHolder getSurfaceHolder(SurfaceView view) {
        return view.getHolder();
    }

    public static SurfaceHolder getHolderField(VideoPlayerView view) {
        return view.surfaceHolder;
    }

    public static FrameLayout getLayoutRef(VideoPlayerView view) {
        return view.layout;
    }

    public static void setLayoutBackground(FrameLayout layout, int color) {
        layout.setBackgroundColor(color);
    }

    public static void setMediaPlayerField(MediaPlayer player, VideoPlayerView view) {
        view.mediaPlayer = player;
    }

    public static MediaPlayer getMediaPlayerField(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static Context getContextRef(VideoPlayerView view) {
        return view.context;
    }

    public static String getUrlRef(VideoPlayerView view) {
        return view.url;
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    public static void setDataSourceFromUri(MediaPlayer player, Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public static String getUrlForStream(VideoPlayerView view) {
        return view.url;
    }

    public static MediaPlayer getMediaPlayerForStream(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static FileDescriptor getStreamDescriptor(FileInputStream stream) throws IOException {
        return stream.getFD();
    }

    public static void closeInputStream(FileInputStream stream) throws IOException {
        stream.close();
    }

    public static Resources getAppResources(VideoPlayerView view) {
        return view.getResources();
    }

    public static AssetManager getAssetManager(Resources resources) {
        return resources.getAssets();
    }

    public static String getUrlForAsset(VideoPlayerView view) {
        return view.url;
    }

    public static AssetFileDescriptor openAssetDescriptor(AssetManager manager, String path) throws IOException {
        return manager.openFd(path);
    }

    public static MediaPlayer getMediaPlayerForAsset(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static FileDescriptor getAssetFileDescriptor(AssetFileDescriptor descriptor) {
        return descriptor.getFileDescriptor();
    }

    public static long getAssetStartOffset(AssetFileDescriptor descriptor) {
        return descriptor.getStartOffset();
    }

    public static long getAssetLength(AssetFileDescriptor descriptor) {
        return descriptor.getLength();
    }

    public static void closeAssetDescriptor(AssetFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }

    public static String getUrlForFallback(VideoPlayerView view) {
        return view.url;
    }

    public static MediaPlayer getMediaPlayerForFallback(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static FileDescriptor getFallbackDescriptor(FileInputStream stream) throws IOException {
        return stream.getFD();
    }

    public static void setDataSourceDescriptor(MediaPlayer player, FileDescriptor descriptor) throws IOException {
        player.setDataSource(descriptor);
    }

    public static MediaPlayer getMediaPlayerForDisplay(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static SurfaceHolder getHolderForDisplay(VideoPlayerView view) {
        return view.surfaceHolder;
    }

    public static void setDisplayHolder(MediaPlayer player, SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public static void logUseUriText(String text) {
        logMessage(text);
    }

    public static String buildOffsetText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logOffsetText(String text) {
        logMessage(text);
    }

    public static String buildLengthText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logLengthText(String text) {
        logMessage(text);
    }

    public static void setViewFocusable(VideoPlayerView view, boolean value) {
        view.setFocusable(value);
    }

    public static void setViewFocusableInTouch(VideoPlayerView view, boolean value) {
        view.setFocusableInTouchMode(value);
    }

    public static StateListener getStateListenerRef(VideoPlayerView view) {
        return view.stateListener;
    }

    public static void logDebugText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendErrorText(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static String buildErrorText(StringBuilder builder) {
        return builder.toString();
    }

    public static int logInfoPair(String tag, String message) {
        return Log.i(tag, message);
    }

    /**
     * Reports the requested pause state, not whether the MediaPlayer is actually paused; the flag
     * can change while the surface is gone and no player call was made.
     */
    final boolean isPaused() {
        return this.paused;
    }

    /**
     * Pauses first unless already paused, so the paused flag ends up set whenever a player
     * existed, then releases the player through doCleanUp. The completion path and the back-key,
     * mode 2 key and mode 2 touch paths all come through here before reporting state 3.
     */
    protected final void destroyPlayer() {
        if (VideoPlayerView.debugLogging) {
            logDestroyText(VideoStrings.destroyText());
        }

        if (!this.paused) {
            pauseForDestroy(this);
        }

        cleanUpOnDestroy(this);
    }

    public static void logDestroyText(String text) {
        logMessage(text);
    }

    public static void pauseForDestroy(VideoPlayerView view) {
        view.pause();
    }

    public static void cleanUpOnDestroy(VideoPlayerView view) {
        view.doCleanUp();
    }

    /**
     * Returns the view to its state before preparation: the timeout is cancelled so it cannot
     * report state 2 later, the player is released, and the size and readiness flags are reset.
     * paused, bufferPercentage and mediaController are left as they are.
     */
    protected final void doCleanUp() {
        PrepareTimeoutTask timeoutTask = getPrepareTaskRef(this);
        if (timeoutTask != null) {
            cancelPrepareTask(timeoutTask);
            setPrepareTaskRef(null, this);
        }

        MediaPlayer player = getMediaPlayerForCleanUp(this);
        if (player != null) {
            releaseMediaPlayer(player);
            // The field is cleared after release, so every null check elsewhere treats the player
            // as gone.
            clearMediaPlayer(null, this);
        }

        // These zeroed sizes are not read again until onVideoSizeChanged sets videoSizeKnown.
        this.videoWidth  = 0;
        this.videoHeight = 0;

        this.prepared = false;
        this.videoSizeKnown = false;
    }

    public static PrepareTimeoutTask getPrepareTaskRef(VideoPlayerView view) {
        return view.prepareTask;
    }

    public static void cancelPrepareTask(PrepareTimeoutTask task) {
        task.cancel();
    }

    public static void setPrepareTaskRef(PrepareTimeoutTask task, VideoPlayerView view) {
        view.prepareTask = task;
    }

    public static MediaPlayer getMediaPlayerForCleanUp(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void releaseMediaPlayer(MediaPlayer player) {
        player.release();
    }

    public static void clearMediaPlayer(MediaPlayer player, VideoPlayerView view) {
        view.mediaPlayer = player;
    }

    @Override
    public final int getAudioSessionId() {
        // Without a player the session id reads as 0.
        MediaPlayer player = getMediaPlayerForSession(this);
        if (player == null) {
            return 0;
        }
        return getAudioSession(player);
    }

    public static MediaPlayer getMediaPlayerForSession(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static int getAudioSession(MediaPlayer player) {
        return player.getAudioSessionId();
    }

    @Override
    public final int getBufferPercentage() {
        // File and asset sources are reported as fully buffered; URI sources report the last
        // onBufferingUpdate value.
        return this.useUri ? this.bufferPercentage : 100;
    }

    @Override
    public final int getCurrentPosition() {
        // Position, like duration below, falls back to 0 when no player exists.
        MediaPlayer player = getMediaPlayerForPosition(this);
        if (player == null) {
            return 0;
        }
        return getPlayerPosition(player);
    }

    public static MediaPlayer getMediaPlayerForPosition(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static int getPlayerPosition(MediaPlayer player) {
        return player.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        MediaPlayer player = getMediaPlayerForDuration(this);
        if (player == null) {
            return 0;
        }
        return getPlayerDuration(player);
    }

    public static MediaPlayer getMediaPlayerForDuration(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static int getPlayerDuration(MediaPlayer player) {
        return player.getDuration();
    }

    // Counts as playing until the player is both prepared and knows the video size.
    @Override
    public final boolean isPlaying() {
        boolean ready = this.prepared & this.videoSizeKnown;

        MediaPlayer player = getMediaPlayerForPlaying(this);
        // With no player, ready is false after doCleanUp, so this reports true.
        if (player == null) {
            return !ready;
        }

        // Once ready, the player itself decides; resumeIfReady relies on this to skip a player
        // that is already playing.
        return isPlayerPlaying(player) || !ready;
    }

    public static MediaPlayer getMediaPlayerForPlaying(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static boolean isPlayerPlaying(MediaPlayer player) {
        return player.isPlaying();
    }

    /**
     * All three capabilities are reported unconditionally, so the controller offers pause and both
     * seek directions for every source.
     */
    @Override
    public final boolean canPause() {
        return true;
    }

    @Override
    public final boolean canSeekBackward() {
        return true;
    }

    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percentage) {
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.bufferPrefix());
            appendBufferValue(builder, percentage);
            logBufferText(buildBufferText(builder));
        }

        // Only records the value; the controller reads it through getBufferPercentage.
        this.bufferPercentage = percentage;
    }

    public static StringBuilder appendBufferValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static void logBufferText(String text) {
        logMessage(text);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        if (VideoPlayerView.debugLogging) {
            logCompletionText(VideoStrings.completionText());
        }

        // The player is destroyed before state 3 is reported, so a listener reacting to 3 finds it
        // already released.
        destroyOnCompletion(this);
        setStateOnCompletion(this, 3);
    }

    public static void logCompletionText(String text) {
        logMessage(text);
    }

    public static void destroyOnCompletion(VideoPlayerView view) {
        view.destroyPlayer();
    }

    public static void setStateOnCompletion(VideoPlayerView view, int value) {
        view.setState(value);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always ends playback with state 3. In control mode 2 any other key also ends it,
        // except KEYCODE_UNKNOWN and system keys, which fall through to the branch below.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
            (this.controlMode == 2 && (keyCode != KeyEvent.KEYCODE_UNKNOWN && !isSystemKey(event))) ) {

            destroyOnKey(this);
            setStateOnKey(this, 3);
            handled = true;
        } else {
            MediaController controller = getControllerForKey(this);
            // Without a controller, as in mode 2 or before preparation finishes, the key goes to
            // FrameLayout's default handling.
            handled = controller != null ? forwardKeyEvent(controller, keyCode, event) : super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public static boolean isSystemKey(KeyEvent event) {
        return event.isSystem();
    }

    public static MediaController getControllerForKey(VideoPlayerView view) {
        return view.mediaController;
    }

    public static boolean forwardKeyEvent(MediaController controller, int keyCode, KeyEvent event) {
        return controller.onKeyDown(keyCode, event);
    }

    public static void destroyOnKey(VideoPlayerView view) {
        view.destroyPlayer();
    }

    public static void setStateOnKey(VideoPlayerView view, int value) {
        view.setState(value);
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (VideoPlayerView.debugLogging) {
            logPreparedText(VideoStrings.preparedText());
        }

        // Runs when prepareAsync completes; cancelling the timeout here keeps state 2 from
        // following a successful preparation.
        PrepareTimeoutTask timeoutTask = getPrepareTaskOnPrepared(this);
        if (timeoutTask != null) {
            cancelPrepareOnPrepared(timeoutTask);
            setPrepareTaskOnPrepared(null, this);
        }

        int mode = this.controlMode;
        // Only modes 0 and 1 get a controller; it drives this view through the MediaPlayerControl
        // methods, which forward to the MediaPlayer, and is anchored to this view.
        if (mode == 0 || mode == 1) {
            MediaController controller = new MediaController(getContextForController(this));
            setControllerField(controller, this);
            setControllerPlayer(getControllerForSetup(this), this);
            setAnchorView(getControllerForAnchor(this), this);
            setControllerEnabled(getControllerForEnable(this), true);
            Context controllerContext = getContextForControllerUi(this);
            // With an activity context, the controller takes the same system UI visibility flags
            // as the activity's decor view; with any other context it keeps its default.
            if (controllerContext instanceof Activity) {
                Activity activity = (Activity) controllerContext;
                setSystemUiFlags(getControllerForUi(this), getSystemUiFlags(getDecorView(getActivityWindow(activity))));
            }
            showController(getControllerRef(this));
        }

        this.prepared = true;
        // prepared is always true at this point, so videoSizeKnown alone decides whether playback
        // is set up now or later by onVideoSizeChanged.
        if (this.prepared & this.videoSizeKnown) {
            resumeIfPrepared(this);
        }
    }

    public static PrepareTimeoutTask getPrepareTaskOnPrepared(VideoPlayerView view) {
        return view.prepareTask;
    }

    public static void cancelPrepareOnPrepared(PrepareTimeoutTask task) {
        task.cancel();
    }

    public static void setPrepareTaskOnPrepared(PrepareTimeoutTask task, VideoPlayerView view) {
        view.prepareTask = task;
    }

    public static Context getContextForController(VideoPlayerView view) {
        return view.context;
    }

    public static void setControllerField(MediaController controller, VideoPlayerView view) {
        view.mediaController = controller;
    }

    public static MediaController getControllerForSetup(VideoPlayerView view) {
        return view.mediaController;
    }

    public static void setControllerPlayer(MediaController controller, MediaController.MediaPlayerControl player) {
        controller.setMediaPlayer(player);
    }

    public static MediaController getControllerForAnchor(VideoPlayerView view) {
        return view.mediaController;
    }

    public static void setAnchorView(MediaController controller, View view) {
        controller.setAnchorView(view);
    }

    public static MediaController getControllerForEnable(VideoPlayerView view) {
        return view.mediaController;
    }

    public static void setControllerEnabled(MediaController controller, boolean value) {
        controller.setEnabled(value);
    }

    public static Context getContextForControllerUi(VideoPlayerView view) {
        return view.context;
    }

    public static MediaController getControllerForUi(VideoPlayerView view) {
        return view.mediaController;
    }

    public static Window getActivityWindow(Activity activity) {
        return activity.getWindow();
    }

    public static View getDecorView(Window window) {
        return window.getDecorView();
    }

    public static int getSystemUiFlags(View view) {
        return view.getSystemUiVisibility();
    }

    public static void setSystemUiFlags(MediaController controller, int value) {
        controller.setSystemUiVisibility(value);
    }

    public static void showController(MediaController controller) {
        controller.show();
    }

    public static MediaController getControllerRef(VideoPlayerView view) {
        return view.mediaController;
    }

    public static void logPreparedText(String text) {
        logMessage(text);
    }

    public static void resumeIfPrepared(VideoPlayerView view) {
        view.resumeIfReady();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = getMotionAction(event) & MotionEvent.ACTION_MASK;
        boolean handled;
        // The action is masked so that pointer index bits do not hide a down event. In control
        // mode 2 the first touch ends playback, and the rest of the gesture is not forwarded.
        if (this.controlMode == 2 && action == MotionEvent.ACTION_DOWN) {
            destroyFromTouch(this);
            setStateFromTouch(this, 3);
            handled = true;
        } else {
            MediaController controller = getControllerForTouch(this);
            // Touches other than the mode 2 down event go to the controller when one exists,
            // otherwise to FrameLayout.
            handled = controller != null ? forwardTouchEvent(controller, event) : super.onTouchEvent(event);
        }

        return handled;
    }

    public static int getMotionAction(MotionEvent event) {
        return event.getAction();
    }

    public static void destroyFromTouch(VideoPlayerView view) {
        view.destroyPlayer();
    }

    public static void setStateFromTouch(VideoPlayerView view, int value) {
        view.setState(value);
    }

    public static MediaController getControllerForTouch(VideoPlayerView view) {
        return view.mediaController;
    }

    public static boolean forwardTouchEvent(MediaController controller, MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.sizePrefix());
            appendWidthValue(builder, width);
            appendSizeSeparator(builder, VideoStrings.sizeSeparator());
            appendHeightValue(builder, height);
            logSizeText(buildSizeText(builder));
        }

        // A zero in either dimension is only logged and leaves videoSizeKnown as it was. Example:
        // after onPrepared, a report of 0 by 0 changes nothing, and a later 640 by 360 stores the
        // size and starts playback.
        if (width == 0 || height == 0) {
            if (VideoPlayerView.debugLogging) {
                StringBuilder builder = new StringBuilder(VideoStrings.zeroPrefix());
                appendZeroWidth(builder, width);
                appendZeroSeparator(builder, VideoStrings.zeroSeparator());
                appendZeroHeight(builder, height);
                appendSurfaceText(builder, VideoStrings.zeroTail());
                logSurfaceText(buildSurfaceText(builder));
            }
        } else {
            this.videoSizeKnown = true;
            this.videoWidth = width;
            this.videoHeight = height;
            // Because resumeIfReady returns early while the player is playing, a later size change
            // during playback stores the new dimensions without laying out the surface again.
            if (this.prepared & this.videoSizeKnown) {
                resumeIfSized(this);
            }
        }
    }

    public static StringBuilder appendWidthValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendSizeSeparator(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendHeightValue(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildSizeText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logSizeText(String text) {
        logMessage(text);
    }

    public static void resumeIfSized(VideoPlayerView view) {
        view.resumeIfReady();
    }

    public static StringBuilder appendZeroWidth(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendZeroSeparator(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendZeroHeight(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildBufferText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logSurfaceText(String text) {
        logMessage(text);
    }

    @Override
    public final void pause() {
        // With no player nothing changes, not even the paused flag.
        MediaPlayer player = getMediaPlayerForPause(this);
        if (player == null) {
            return;
        }

        // Without a surface the MediaPlayer is not called, but paused is still set so that
        // prepareMediaPlayer does not restart the player when the surface returns.
        if (this.surfaceReady) {
            pausePlayer(player);
        }

        this.paused = true;
    }

    public static MediaPlayer getMediaPlayerForPause(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void pausePlayer(MediaPlayer player) {
        player.pause();
    }

    @Override
    public final void seekTo(int position) {
        // Seeking goes to the player whatever the surface state; only a missing player makes it a
        // no-op.
        MediaPlayer player = getMediaPlayerForSeek(this);
        if (player == null) {
            return;
        }

        seekPlayer(player, position);
    }

    public static MediaPlayer getMediaPlayerForSeek(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void seekPlayer(MediaPlayer player, int position) {
        player.seekTo(position);
    }

    @Override
    public final void start() {
        if (VideoPlayerView.debugLogging) {
            logStartText(VideoStrings.startText());
        }

        // The counterpart of pause: it clears paused whenever a player exists, but calls
        // MediaPlayer.start only while the surface exists; otherwise prepareMediaPlayer starts the
        // player on the next surfaceCreated.
        MediaPlayer player = getMediaPlayerForStartCall(this);
        if (player == null) {
            return;
        }

        if (this.surfaceReady) {
            startPlayerNow(player);
        }

        this.paused = false;
    }

    public static void logStartText(String text) {
        logMessage(text);
    }

    public static MediaPlayer getMediaPlayerForStartCall(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void startPlayerNow(MediaPlayer player) {
        player.start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder,
                                     int format,
                                     int width,
                                     int height) {
        if (VideoPlayerView.debugLogging) {
            StringBuilder builder = new StringBuilder(VideoStrings.changePrefix());
            appendChangeFormat(builder, format);
            appendChangeSeparator(builder, VideoStrings.changeSeparator());
            appendChangeWidth(builder, width);
            appendChangeTail(builder, VideoStrings.changeTail());
            appendChangeHeight(builder, height);
            logChangeText(buildChangeText(builder));
        }

        // Only a real size change is stored; the layout is recomputed at once when the surface is
        // ready, and otherwise at the next resumeIfReady.
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            if (this.surfaceReady) {
                updateLayoutOnChange(this);
            }
        }
    }

    public static StringBuilder appendChangeFormat(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendChangeSeparator(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendChangeWidth(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendChangeTail(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendChangeHeight(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildChangeText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logChangeText(String text) {
        logMessage(text);
    }

    public static void updateLayoutOnChange(VideoPlayerView view) {
        view.updateVideoLayout();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (VideoPlayerView.debugLogging) {
            logCreatedText(VideoStrings.createdText());
        }

        // surfaceReady is set before preparing so that the start calls made once preparation
        // completes reach the player.
        this.surfaceReady = true;
        prepareOnCreated(this);
    }

    public static void logCreatedText(String text) {
        logMessage(text);
    }

    public static void prepareOnCreated(VideoPlayerView view) {
        view.prepareMediaPlayer();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (VideoPlayerView.debugLogging) {
            logStopText(VideoStrings.stopText());
        }

        // Only the flag is cleared; the player stays alive, so the next surfaceCreated rebinds it
        // in prepareMediaPlayer instead of preparing again.
        this.surfaceReady = false;
    }

    public static void logStopText(String text) {
        logMessage(text);
    }

    /**
     * Computes the surface view's size from the view size and, when known, the video aspect ratio,
     * then applies it centred in the layout; without a player nothing happens.
     */
    protected final void updateVideoLayout() {
        if (VideoPlayerView.debugLogging) {
            logLayoutUpdateText(VideoStrings.layoutUpdateText());
        }

        MediaPlayer player = getMediaPlayerForLayout(this);
        if (player == null) {
            return;
        }

        // A zero dimension means surfaceChanged has not reported yet, so the full display size is
        // used and stored as the view size.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            WindowManager windowManager = (WindowManager)getSystemServiceForMetrics(getContextForMetrics(this), VideoStrings.metricsWindowServiceName());
            DisplayMetrics displayMetrics = newDisplayMetrics();
            readDisplayMetrics(windowManager.getDefaultDisplay(), displayMetrics);

            this.viewWidth = displayMetrics.widthPixels;
            this.viewHeight = displayMetrics.heightPixels;
        }

        int destWidth  = this.viewWidth;
        int destHeight = this.viewHeight;

        if (this.videoSizeKnown) {

            int videoWidth  = this.videoWidth;
            int videoHeight = this.videoHeight;

            // Example used below: a view of 1200 by 900 (ratio 1.333) and a video of 800 by 400
            // (ratio 2.0).
            float videoAspectRatio = (float) videoWidth  / (float) videoHeight;
            float screenAspectRatio = (float) destWidth  / (float) destHeight;

            // Any scaling mode other than 0, 1 or 2 leaves the view size unchanged, as when the
            // video size is unknown.
            switch (this.scalingMode) {
                // Mode 0 uses the video's own pixel size, here 800 by 400, whatever the view size.
                case 0:
                    destWidth  = videoWidth;
                    destHeight = videoHeight;
                    break;
                // Mode 1 fits the whole video inside the view: 1.333 <= 2.0, so the width is kept
                // and the height becomes 1200 / 2.0 = 600, giving 1200 by 600.
                case 1:
                    if (screenAspectRatio <= videoAspectRatio) {
                        // Letterbox
                        destHeight = (int) ((float) destWidth / videoAspectRatio);
                    } else {
                        // Pillarbox
                        destWidth = (int) ((float) destHeight * videoAspectRatio);
                    }

                    break;
                // Mode 2 fills the view and lets the excess overflow: 1.333 is below 2.0, so the
                // height is kept and the width becomes 900 * 2.0 = 1800, giving 1800 by 900. With
                // equal ratios both modes keep the view size.
                case 2:
                    if (screenAspectRatio >= videoAspectRatio) {
                        destHeight = (int) ((float) destWidth / videoAspectRatio);
                    } else {
                        destWidth = (int) ((float) destHeight * videoAspectRatio);
                    }

                    break;
            }
        } else if (VideoPlayerView.debugLogging) {
            logNoVideoText(VideoStrings.noVideoText());
        }

        // The result is compared with the view size, not with the surface view's current params,
        // so a result equal to the view size leaves whatever params were set before.
        if (this.viewWidth != destWidth || this.viewHeight != destHeight) {

            if (VideoPlayerView.debugLogging) {
                StringBuilder builder = new StringBuilder(VideoStrings.framePrefix());
                appendFrameWidth(builder, destWidth);
                appendFrameSeparator(builder, VideoStrings.frameSeparator());
                appendFrameHeight(builder, destHeight);
                logFrameText(buildFrameText(builder));
            }

            // Gravity.CENTER splits any overflow evenly; the 1800-wide surface in the mode 2
            // example extends 300 pixels past each side of the 1200-wide view.
            FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(destWidth, destHeight, Gravity.CENTER);
            updateViewLayoutParams(getLayoutForUpdate(this), getSurfaceViewForUpdate(this), lp);
        }
    }

    public static void logLayoutUpdateText(String text) {
        logMessage(text);
    }

    public static MediaPlayer getMediaPlayerForLayout(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static Context getContextForMetrics(VideoPlayerView view) {
        return view.context;
    }

    public static Object getSystemServiceForMetrics(Context context, String name) {
        return context.getSystemService(name);
    }

    public static DisplayMetrics newDisplayMetrics() {
        return new DisplayMetrics();
    }

    public static void readDisplayMetrics(Display display, DisplayMetrics metrics) {
        display.getMetrics(metrics);
    }

    public static void logNoVideoText(String text) {
        logMessage(text);
    }

    public static StringBuilder appendFrameWidth(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendFrameSeparator(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendFrameHeight(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static String buildFrameText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logFrameText(String text) {
        logMessage(text);
    }

    public static FrameLayout getLayoutForUpdate(VideoPlayerView view) {
        return view.layout;
    }

    public static SurfaceView getSurfaceViewForUpdate(VideoPlayerView view) {
        return view.surfaceView;
    }

    public static void updateViewLayoutParams(FrameLayout layout, View view, ViewGroup.LayoutParams params) {
        layout.updateViewLayout(view, params);
    }

    public static StringBuilder appendSurfaceText(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static String buildSurfaceText(StringBuilder builder) {
        return builder.toString();
    }

    // Cancels preparation if the player has not been prepared within five seconds.
    public final class PrepareTimeoutTask implements Runnable {
        /**
         * Volatile because cancel is called on another thread while run reads the flag on the
         * timeout thread.
         */
        private volatile boolean cancelled;
        /**
         * The view whose CancelOnPrepare is called when the timeout fires.
         */
        private VideoPlayerView owner;

        public PrepareTimeoutTask(VideoPlayerView player) {
            this.owner = player;
            this.cancelled = false;
        }

        public static Thread currentThread() {
            return Thread.currentThread();
        }

        public static void interruptThread(Thread thread) {
            thread.interrupt();
        }

        public static boolean isDebugEnabled() {
            return VideoPlayerView.debugLogging;
        }

        public static void logTimeoutText(String text) {
            logDebugText(text);
        }

        public static VideoPlayerView getOwner(PrepareTimeoutTask task) {
            return task.owner;
        }

        public static void cancelOnTimeout(VideoPlayerView view) {
            view.CancelOnPrepare();
        }

        public final void cancel() {
            this.cancelled = true;
        }

        /**
         * Sleeps five seconds, then reports the timeout through the owner's CancelOnPrepare unless
         * cancel was called meanwhile. An interrupt ends the sleep early and sets the interrupt
         * flag again, after which the cancellation check runs at once.
         */
        @Override
        public final void run() {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                interruptThread(currentThread());
            }

            if (!this.cancelled) {
                if (isDebugEnabled()) {
                    logTimeoutText(VideoTimeoutStrings.videoTimeoutMessage());
                }

                cancelOnTimeout(getOwner(this));
            }
        }
    }

    /**
     * Called on every surfaceCreated. If a player already exists, the surface was recreated, so
     * the player is pointed at the new holder and restarted unless paused. Otherwise a new player
     * is built: state 0 is reported, leftovers are cleaned up, a source is chosen, listeners are
     * attached, and asynchronous preparation starts together with a timeout.
     */
    private void prepareMediaPlayer() {
        MediaPlayer player = getMediaPlayerForCheck(this);
        if (player != null) {
            setDisplayForCheck(player, getHolderForCheck(this));

            if (!this.paused) {
                if (VideoPlayerView.debugLogging) {
                    logCheckText(VideoStrings.checkText());
                }
                startMediaPlayer(getMediaPlayerForStart(this));
            }

            return;
        }

        // doCleanUp also cancels any earlier timeout task before the new one is created below.
        setStateFromPrepare(this, 0);
        cleanUpBeforePrepare(this);

        try {
            MediaPlayer newPlayer = newMediaPlayer();
            setMediaPlayerField(newPlayer, this);

            // Source order: a URI when useUri is set; a slice of the file at url when length is
            // nonzero; otherwise the asset named url, with url opened as a whole file if the asset
            // route throws.
            if (this.useUri) {
                setDataSourceFromUri(getMediaPlayerField(this), getContextRef(this), parseUri(getUrlRef(this)));
            } else {
                if (this.length != 0) {
                    FileInputStream fd = new FileInputStream(getUrlForStream(this));
                    try {
                        // The player gets only the byte range that starts at startOffset and runs
                        // for length bytes.
                        getMediaPlayerForStream(this).setDataSource(getStreamDescriptor(fd), this.startOffset, this.length);
                    } finally {
                        // The stream is closed once setDataSource has returned or failed; the
                        // player does not read through this FileInputStream afterwards.
                        closeInputStream(fd);
                    }
                } else {
                    AssetManager assets = getAssetManager(getAppResources(this));
                    try {
                        AssetFileDescriptor afd = openAssetDescriptor(assets, getUrlForAsset(this));
                        try {
                            // The asset descriptor supplies its own offset and length, since an
                            // asset can sit inside the larger application package file.
                            getMediaPlayerForAsset(this).setDataSource(getAssetFileDescriptor(afd),  getAssetStartOffset(afd), getAssetLength(afd));
                        } finally {
                            closeAssetDescriptor(afd);
                        }
                    } catch (IOException e) {
                        // Any IOException from openFd, the asset setDataSource or closing the
                        // descriptor lands here, and url is retried as a plain file path; a
                        // failure there goes to the outer catch.
                        FileInputStream fd = new FileInputStream(getUrlForFallback(this));
                        try {
                            setDataSourceDescriptor(getMediaPlayerForFallback(this), getFallbackDescriptor(fd));
                        } finally {
                            closeInputStream(fd);
                        }
                    }
                }
            }

            // The display and listeners are set before prepareAsync, so this view is already wired
            // when onPrepared and onVideoSizeChanged arrive.
            setDisplayHolder(getMediaPlayerForDisplay(this), getHolderForDisplay(this));
            setScreenOnWhilePlaying(getMediaPlayerForScreen(this), true);
            setBufferingListener(getMediaPlayerForBuffering(this), this);
            setCompletionListener(getMediaPlayerForCompletion(this), this);
            setPreparedListener(getMediaPlayerForPrepared(this), this);
            setVideoSizeListener(getMediaPlayerForVideoSize(this), this);
            // Audio goes to the music stream, so the media volume controls playback.
            setAudioStreamType(getMediaPlayerForStreamType(this), AudioManager.STREAM_MUSIC);
            prepareAsync(getMediaPlayerForPrepare(this));

            // The timeout runs on its own thread; onPrepared or doCleanUp cancel it, otherwise
            // after five seconds it reports state 2.
            PrepareTimeoutTask timeoutTask = newPrepareTask(this, this);
            setPrepareTaskField(timeoutTask, this);
            startThread(new Thread(getPrepareTaskField(this)));
        } catch (Exception e) {
            // Any exception while creating the player, setting its source or starting preparation
            // ends here with state 2; the partly set up player stays in the field until the next
            // doCleanUp.
            if (VideoPlayerView.debugLogging) {
                StringBuilder builder = new StringBuilder(VideoStrings.failurePrefix());
                appendFailureText(builder, getExceptionMessage(e));
                appendFailureObject(builder, e);
                logFailureText(buildFailureText(builder));
            }
            setStateOnError(this, 2);
        }
    }

    public static MediaPlayer getMediaPlayerForCheck(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static SurfaceHolder getHolderForCheck(VideoPlayerView view) {
        return view.surfaceHolder;
    }

    public static void setDisplayForCheck(MediaPlayer player, SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public static void logCheckText(String text) {
        logMessage(text);
    }

    public static MediaPlayer getMediaPlayerForStart(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void startMediaPlayer(MediaPlayer player) {
        player.start();
    }

    public static void setStateFromPrepare(VideoPlayerView view, int value) {
        view.setState(value);
    }

    public static void cleanUpBeforePrepare(VideoPlayerView view) {
        view.doCleanUp();
    }

    public static MediaPlayer newMediaPlayer() {
        return new MediaPlayer();
    }

    /**
     * Reached from onPrepared or onVideoSizeChanged once prepared and videoSizeKnown are both
     * true, from whichever arrives last. If the player is already playing it does nothing;
     * otherwise it reports state 1, sizes the surface, and starts playback unless a pause was
     * requested.
     */
    private void resumeIfReady() {
        if (isPlayingView(this)) {
            return;
        }

        setStateAfterPrepare(this, 1);
        if (VideoPlayerView.debugLogging) {
            logResumeText(VideoStrings.resumeText());
        }
        // The surface is sized here because this is the first point where the video dimensions are
        // known to be set.
        updateVideoLayoutNow(this);
        if (!this.paused) {
            startFromResume(this);
        }
    }

    public static void setStateAfterPrepare(VideoPlayerView view, int value) {
        view.setState(value);
    }

    public static void logResumeText(String text) {
        logMessage(text);
    }

    public static void updateVideoLayoutNow(VideoPlayerView view) {
        view.updateVideoLayout();
    }

    public static void startFromResume(VideoPlayerView view) {
        view.start();
    }

    public static void setStateOnCancel(VideoPlayerView view, int value) {
        view.setState(value);
    }

    public static MediaPlayer getMediaPlayerForScreen(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setScreenOnWhilePlaying(MediaPlayer player, boolean value) {
        player.setScreenOnWhilePlaying(value);
    }

    public static MediaPlayer getMediaPlayerForBuffering(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setBufferingListener(MediaPlayer player, MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    public static MediaPlayer getMediaPlayerForCompletion(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setCompletionListener(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public static MediaPlayer getMediaPlayerForPrepared(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setPreparedListener(MediaPlayer player, MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public static MediaPlayer getMediaPlayerForVideoSize(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setVideoSizeListener(MediaPlayer player, MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    public static MediaPlayer getMediaPlayerForStreamType(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void setAudioStreamType(MediaPlayer player, int value) {
        player.setAudioStreamType(value);
    }

    public static MediaPlayer getMediaPlayerForPrepare(VideoPlayerView view) {
        return view.mediaPlayer;
    }

    public static void prepareAsync(MediaPlayer player) {
        player.prepareAsync();
    }

    /**
     * PrepareTimeoutTask is an inner class, so it is created through the view instance; the owner
     * argument is the view whose CancelOnPrepare it calls.
     */
    public static PrepareTimeoutTask newPrepareTask(VideoPlayerView view, VideoPlayerView owner) {
        return view.new PrepareTimeoutTask(owner);
    }

    public static void setPrepareTaskField(PrepareTimeoutTask task, VideoPlayerView view) {
        view.prepareTask = task;
    }

    public static PrepareTimeoutTask getPrepareTaskField(VideoPlayerView view) {
        return view.prepareTask;
    }

    public static void startThread(Thread thread) {
        thread.start();
    }

    public static String getExceptionMessage(Exception e) {
        return e.getMessage();
    }

    public static StringBuilder appendFailureText(StringBuilder builder, String value) {
        return builder.append(value);
    }

    public static StringBuilder appendFailureObject(StringBuilder builder, Object value) {
        return builder.append(value);
    }

    public static String buildFailureText(StringBuilder builder) {
        return builder.toString();
    }

    public static void logFailureText(String text) {
        logMessage(text);
    }

    public static void setStateOnError(VideoPlayerView view, int value) {
        view.setState(value);
    }

    public static boolean isPlayingView(VideoPlayerView view) {
        return view.isPlaying();
    }

    /**
     * Guards every log call in this class; while false, no message is formatted or logged.
     */
    private static boolean debugLogging = false;

    /**
     * Receives each state change synchronously from setState, on the thread that caused it: 0
     * preparing, 1 playback set up, 2 failed or timed out, 3 ended.
     */
    public interface StateListener {
        void onStateChanged(int state);
    }
}
