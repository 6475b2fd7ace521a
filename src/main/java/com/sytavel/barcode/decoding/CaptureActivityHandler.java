/*
 * Runs the scan loop between the thread that constructs this handler and a decode thread with its
 * own looper. Frames travel from the camera to DecodeHandler as DECODE, and results return here as
 * DECODE_SUCCEEDED or DECODE_FAILED. A small state machine keeps one request in flight: SUCCESS
 * means idle after a result, PREVIEW means a frame is pending, and DONE, set by quit, stops the
 * loop. quit stops the preview, ends the decode thread and drops results that arrive late.
 */
package com.sytavel.barcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.sytavel.barcode.camera.CameraManager;
import com.sytavel.barcode.view.ViewfinderPointListener;
import com.sytavel.ui.AccessCode;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Drives the scan on the main thread: it asks the camera for a preview frame, a decode thread
 * reads it, and a failed frame asks for the next one until a code is found, which goes to
 * AccessCode.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by both handlers. The camera callbacks send AUTO_FOCUS and DECODE back
     * under these numbers.
     */
    static final int AUTO_FOCUS = 1;
    static final int RESTART_PREVIEW = 2;
    static final int DECODE = 3;
    static final int DECODE_SUCCEEDED = 4;
    static final int DECODE_FAILED = 5;
    static final int QUIT = 6;

    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final AccessCode activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    /**
     * Read and written only on this handler's thread.
     */
    private State state;

    public CaptureActivityHandler(AccessCode activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The decoder reports candidate points to the viewfinder as it finds them.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderPointListener(activity.getViewfinderView()));
        // The thread is started before any frame is requested. getHandler blocks until the
        // thread's looper is ready.
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check on the first call.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case AUTO_FOCUS:
            // Focusing goes on only while frames are being decoded.
            if (state == State.PREVIEW) {
                // Re-arms focus. requestAutoFocus sends AUTO_FOCUS again after the delay, which
                // keeps the loop going.
                cameraManager.requestAutoFocus(this, AUTO_FOCUS);
            }
            break;
        case RESTART_PREVIEW:
            restartPreviewAndDecode();
            break;
        case DECODE_SUCCEEDED:
            // Leaving PREVIEW stops the focus loop. No new frame is asked for until
            // RESTART_PREVIEW arrives.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                barcode = bundle.getParcelable(BARCODE_BITMAP);
                // Without a bundle, the result is passed on with no thumbnail and a scale of 1.
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            activity.handleDecode((Result) message.obj, barcode, scaleFactor);
            break;
        case DECODE_FAILED:
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = State.PREVIEW;
            // The frame goes straight to the decode thread, not through this handler.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            break;
        }
    }

    public void quit() {
        // DONE is set first, so a queued AUTO_FOCUS or RESTART_PREVIEW does nothing afterwards.
        state = State.DONE;
        // Stopping the preview also clears the pending frame request, so no new DECODE can be
        // sent.
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        try {
            // Wait at most half a second; should only take ten or twenty milliseconds.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages.
        removeMessages(DECODE_SUCCEEDED);
        // These results may have been posted by the decode thread before it saw QUIT.
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Runs only from SUCCESS, so a second restart cannot put two frame requests in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            cameraManager.requestAutoFocus(this, AUTO_FOCUS);
            // Redraws the viewfinder for the new round.
            activity.drawViewfinder();
        }
    }

    /**
     * The thread that decodes the preview frames, with its own looper.
     */
    static final class DecodeThread extends Thread {

        private final AccessCode activity;
        /**
         * Built once and given to the reader on the decode thread.
         */
        private final Map<DecodeHintType, Object> hints;
        /**
         * Counted down once the decode thread's handler exists.
         */
        private final CountDownLatch handlerInitLatch;
        private Handler handler;

        DecodeThread(AccessCode activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                ResultPointCallback resultPointCallback) {
            this.activity = activity;
            handlerInitLatch = new CountDownLatch(1);
            hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

            // Without a list from the caller, QR codes, the product and industrial 1D codes and
            // Data Matrix are read.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = new Vector<BarcodeFormat>();
                decodeFormats.add(BarcodeFormat.QR_CODE);
                decodeFormats.add(BarcodeFormat.UPC_A);
                decodeFormats.add(BarcodeFormat.UPC_E);
                decodeFormats.add(BarcodeFormat.EAN_13);
                decodeFormats.add(BarcodeFormat.EAN_8);
                decodeFormats.add(BarcodeFormat.CODE_39);
                decodeFormats.add(BarcodeFormat.CODE_93);
                decodeFormats.add(BarcodeFormat.CODE_128);
                decodeFormats.add(BarcodeFormat.ITF);
                decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            }
            // Limits the reader to these formats. The default list covers QR, the UPC/EAN, Code
            // 39/93/128 and ITF 1D codes, and Data Matrix.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            // Lets the reader report the points it finds while decoding.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }

        Handler getHandler() {
            try {
                // Called from the main thread, and can be called before run has set handler.
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue?
            }
            return handler;
        }

        @Override
        public void run() {
            // A looper has to be prepared on this thread before a Handler can be made on it.
            Looper.prepare();
            handler = new DecodeHandler(activity, hints);
            // Counted down only after handler is assigned, so getHandler never returns it unset.
            handlerInitLatch.countDown();
            Looper.loop();
        }
    }

    /**
     * Decodes one preview frame at a time on the decode thread.
     */
    static final class DecodeHandler extends Handler {

        private final AccessCode activity;
        private final MultiFormatReader multiFormatReader;
        /**
         * False after QUIT. Any DECODE still queued behind QUIT is ignored.
         */
        private boolean running = true;

        DecodeHandler(AccessCode activity, Map<DecodeHintType, Object> hints) {
            multiFormatReader = new MultiFormatReader();
            multiFormatReader.setHints(hints);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            switch (message.what) {
            case DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case QUIT:
                running = false;
                // Ending the looper lets run return, so the thread dies and quit's join can
                // finish.
                Looper.myLooper().quit();
                break;
            }
        }

        /**
         * Decode the data within the viewfinder rectangle. The landscape frame is first turned
         * upright, as the screen shows it.
         *
         * @param data   The YUV preview frame.
         * @param width  The width of the preview frame.
         * @param height The height of the preview frame.
         */
        private void decode(byte[] data, int width, int height) {
            // Only the first width*height bytes, the luminance plane, are copied. That plane is
            // all PlanarYUVLuminanceSource reads.
            byte[] rotatedData = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the frame 90 degrees clockwise. Pixel (x, y) moves to row x, column
                    // height-1-y. With width 4 and height 2, (3, 1) lands at index 6.
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // After the turn the frame is as wide as it was high, which matches the upright rect
            // from CameraManager.
            int tmp = width;
            width = height;
            height = tmp;

            Result rawResult = null;
            // Null when the camera has been closed. The frame then counts as a failure.
            PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(
                    rotatedData, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // ReaderException means no code was found in this frame.
                    rawResult = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // Reset in every case so the next frame starts from a clean reader state.
                    multiFormatReader.reset();
                }
            }

            // When the activity has no handler, nothing is sent and no further frame is requested.
            Handler handler = activity.getHandler();
            if (rawResult != null) {
                if (handler != null) {
                    Message message = Message.obtain(handler, DECODE_SUCCEEDED, rawResult);
                    Bundle bundle = new Bundle();
                    int[] pixels = source.renderThumbnail();
                    int thumbnailWidth = source.getThumbnailWidth();
                    int thumbnailHeight = source.getThumbnailHeight();
                    Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, thumbnailWidth,
                            thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
                    bundle.putParcelable(BARCODE_BITMAP, thumbnail);
                    // Thumbnail width over crop width. For example, a 200-pixel thumbnail of a
                    // 400-pixel crop gives 0.5, which lets result points be scaled onto the
                    // bitmap.
                    bundle.putFloat(BARCODE_SCALED_FACTOR,
                            (float) thumbnailWidth / source.getWidth());
                    message.setData(bundle);
                    message.sendToTarget();
                }
            } else {
                if (handler != null) {
                    // The main thread replies by asking the camera for the next frame.
                    Message message = Message.obtain(handler, DECODE_FAILED);
                    message.sendToTarget();
                }
            }
        }
    }

}
