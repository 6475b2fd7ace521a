/*
 * Owns the single Camera object and does all sizing for the portrait scanner. openDriver opens the
 * camera and, on the first open only, picks the preview size. startPreview must run before
 * requestPreviewFrame or requestAutoFocus do anything, because both check previewing. Both
 * requests are one-shot: each stores a handler that the camera callback uses once and then clears,
 * so the caller must ask again for every frame. closeDriver stops the preview, releases the camera
 * and drops the cached framing rects.
 */
package com.sytavel.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera for the portrait scanning screen, runs its preview, and hands single preview
 * frames to the decoder. The preview is turned by 90 degrees on screen, so the frames the decoder
 * gets are turned the same way before the framing rectangle is applied.
 */
public final class CameraManager {

    /**
     * Before clamping, the framing square's side is three quarters of the screen's short side. For
     * example, a 1080-wide screen gives 810, which is cut to 675.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MAX_FRAME_WIDTH = 675;
    /**
     * Because of this delay, focusing repeats roughly every 1.5 s for as long as frames are being
     * decoded.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Set after the preview size is chosen. Later opens keep that first choice, even after
     * closeDriver.
     */
    private boolean initialized;
    /**
     * Keeps startPreview and stopPreview from running twice in a row.
     */
    private boolean previewing;
    /** Screen size in pixels, portrait: x is the short side. */
    private Point screenResolution;
    /** Preview size as the camera delivers it, landscape: x is the long side. */
    private Point cameraResolution;

    /**
     * Targets of the one-shot callbacks. Each is null when no request is waiting.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // One frame per request: the handler is cleared once the frame is sent.
            Handler handler = previewHandler;
            // Nothing is sent before a preview size is known or when no frame was asked for. arg1
            // and arg2 carry the landscape width and height.
            if (cameraResolution != null && handler != null) {
                Message message = handler.obtainMessage(previewMessage, cameraResolution.x,
                        cameraResolution.y, data);
                message.sendToTarget();
                // Cleared so that a stray callback without a new request sends nothing.
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The next focus request is asked for after an interval, while the preview runs.
            Handler handler = autoFocusHandler;
            if (handler != null) {
                Message message = handler.obtainMessage(autoFocusMessage, success);
                // The message is delayed rather than sent now, which spaces out the focus loop
                // that CaptureActivityHandler keeps going.
                handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused. Only its display surface and parameters are set again.
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        // Set on every call, since the holder's surface may be new after a pause.
        theCamera.setPreviewDisplay(holder);

        if (!initialized) {
            initialized = true;
            initFromCameraParameters(theCamera);
        }
        setDesiredCameraParameters(theCamera);
    }

    private void initFromCameraParameters(Camera theCamera) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Sorted so that x is always the short side, whatever rotation the device is in.
        screenResolution = new Point(Math.min(size.x, size.y), Math.max(size.x, size.y));

        // The camera delivers landscape frames; the best size is the one nearest to the screen
        // turned on its side.
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size s : sizes) {
                int longSide = Math.max(s.width, s.height);
                int shortSide = Math.min(s.width, s.height);
                // The size is scored against the screen turned sideways. On a 1080x1920 screen,
                // 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000, so 1920x1080 wins.
                int diff = Math.abs(longSide - screenResolution.y) + Math.abs(shortSide - screenResolution.x);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = s;
                }
            }
        }
        // When no supported list is given, the camera's current preview size is kept. Either way
        // the result is stored landscape.
        cameraResolution = new Point(Math.max(best.width, best.height), Math.min(best.width, best.height));
    }

    private void setDesiredCameraParameters(Camera theCamera) {
        Camera.Parameters parameters = theCamera.getParameters();
        // Set in landscape order, since that is how the camera delivers frames.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is chosen only when the camera lists it. Otherwise the focus mode is left
        // unchanged.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        theCamera.setParameters(parameters);
        // Turns only the on-screen preview. The frame bytes stay landscape, which is why
        // DecodeHandler rotates them itself.
        theCamera.setDisplayOrientation(90);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // The framing rects are worked out again for the next open.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is dropped so that no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            // Waiting requests are forgotten, so no frame or focus message is sent after a stop.
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame, delivered to handler as message: arg1 and arg2 are the frame's
     * width and height, obj its YUV data.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            // Only the next frame is delivered. Each DECODE_FAILED has to call this method again.
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Asks the camera to focus; handler gets message a little after the focus ends.
     */
    public synchronized void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            // When autoFocus throws, the handler is dropped, no AUTO_FOCUS message follows and the
            // focus loop ends.
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // a camera without focus control keeps its fixed focus
                autoFocusHandler = null;
            }
        }
    }

    /**
     * The square on screen the user aims the code into, centred, in screen pixels. Null until the
     * camera has been opened.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            // Example: a 1080x1920 screen gives 810, clamped to 675, so the rect is (202, 622,
            // 877, 1297).
            int width = screenResolution.x * 3 / 4;
            if (width < MIN_FRAME_WIDTH) {
                // On a 300-wide screen, 225 is raised to 240. A screen narrower than 240 uses its
                // full width.
                width = Math.min(MIN_FRAME_WIDTH, screenResolution.x);
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int height = width;
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            // Cached until closeDriver clears it.
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of a preview frame turned upright: the frame is
     * cameraResolution.y wide and cameraResolution.x high.
     */
    public synchronized Rect getPreviewFramingRect() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null || cameraResolution == null) {
                return null;
            }
            Rect rect = new Rect(framingRect);
            // Screen x maps to the upright frame's width, which is cameraResolution.y. With a
            // 1280x720 camera and the rect above, left 202 becomes 202*720/1080 = 134 and right
            // becomes 584.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            // Screen y maps to the upright frame's height, which is cameraResolution.x. Top 622
            // becomes 622*1280/1920 = 414 and bottom becomes 864.
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of the framing rect of an upright preview frame, or null when the camera is
     * closed.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getPreviewFramingRect();
        if (rect == null) {
            return null;
        }
        // The crop is taken from the rotated frame, so width and height must be the upright values
        // that match getPreviewFramingRect.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

}
