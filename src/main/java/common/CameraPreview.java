/*
 * Drives the camera preview and single-frame capture for the camera screen. The preview starts
 * only once both the camera (setCamera) and the surface (surfaceCreated) are present, whichever
 * arrives second, and losing the surface releases the camera. A capture is requested by setting
 * state. onPreviewFrame then turns the next frame into an upright Bitmap and either saves it and
 * asks the activity for its dialog, or keeps it and stops the preview.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.tallavia.Magnifier.CameraActivity;

import java.io.IOException;
import java.util.List;

/**
 * The camera screen's content view: a surface for the preview, as wide as the screen and as high
 * as the activity's 16:9 target height. Preview and error callbacks come on the main thread, which
 * opened the camera.
 */
public final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public final CameraActivity activity;
    public final SurfaceView surface;
    public final ImageSaver imageSaver;
    public Camera camera;
    // 0: preview running; 1: the next frame is saved; 3: the next frame is kept and the preview stops.
    public int state = 0;
    public Bitmap lastBitmap;
    /**
     * Cleared by the callback below whether or not focus succeeded.
     */
    public boolean focusing = false;
    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            CameraPreview.this.focusing = false;
        }
    };
    /**
     * True between surfaceCreated and surfaceDestroyed, so setCamera knows whether it may start
     * the preview at once.
     */
    private boolean surfaceReady = false;

    public CameraPreview(CameraActivity activity) {
        super(activity);
        this.activity = activity;
        this.imageSaver = new ImageSaver(activity);
        this.surface = new SurfaceView(activity);
        this.surface.getHolder().addCallback(this);
        addView(this.surface);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centred, so the part past the screen height spills over evenly; showFocusIndicator
        // relies on this.
        int offset = (bottom - top - this.activity.targetHeight) / 2;
        // Example: with a view 1920 high and a target height of 2133, offset is (1920 - 2133) / 2
        // = -106, so the surface runs from -106 to 2027.
        this.surface.layout(0, offset, right - left, offset + this.activity.targetHeight);
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
        // Frames arrive through onPreviewFrame from here on, but they are ignored until state asks
        // for a capture.
        camera.setPreviewCallback(this);
        camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                CameraPreview.this.activity.showCameraError(error);
            }
        });
        // If the surface already exists, its callback has already passed, so the preview must
        // start here; otherwise surfaceCreated starts it.
        if (this.surfaceReady) {
            startPreview();
        }
    }

    public final void setFocusMode(String mode) {
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        // A mode the camera does not list is ignored, and the current mode stays.
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            this.camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        // Stopped first because this runs again on every surfaceChanged, and the preview size
        // below should be changed while no preview runs.
        this.camera.stopPreview();
        try {
            this.camera.setPreviewDisplay(this.surface.getHolder());
        } catch (IOException e) {
            // A failed display is only logged; the set-up and the start below still go ahead.
            Log.e("CameraPreview", "no preview display", e);
        }
        // Rotates only the shown preview, not the frame bytes, so toBitmap adds the same 90
        // degrees to captured frames.
        this.camera.setDisplayOrientation(90);
        Camera.Parameters parameters = this.camera.getParameters();
        Camera.Size largest = parameters.getPreviewSize();
        // Keeps the supported size with the most pixels, starting from the current one. With
        // 640x480 and 1280x720 offered, 1280x720 wins (921600 against 307200 pixels). On a tie the
        // earlier size stays, since only a strictly larger area replaces it.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        parameters.setPreviewSize(largest.width, largest.height);
        this.camera.setParameters(parameters);
        // Comes after setParameters above, because setFocusMode reads the parameters afresh from
        // the camera and writes them back.
        setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        this.camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        // With no camera yet, setCamera starts the preview once one is given.
        if (this.camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size or format change restarts the preview with the same set-up as creation.
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
        if (this.camera != null) {
            // Released, so that onResume opens the camera again.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
            // Cleared on the activity as well, so neither object keeps the released camera.
            this.activity.camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames in state 0, or in any value other than 1 and 3, are dropped before the costly
        // conversion, which runs only for a requested capture.
        if (this.state != 1 && this.state != 3) {
            return;
        }
        // An NV21 frame holds width*height luma bytes followed by half as many chroma bytes;
        // 640x480 gives 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        this.lastBitmap = toBitmap(data, size.width, size.height);
        if (this.state == 1) {
            // Reset before saving, so the following frames are ignored again and a request saves
            // one frame only.
            this.state = 0;
            this.imageSaver.save(this.lastBitmap);
            this.activity.showSaveImageDialog();
        } else {
            camera.stopPreview();
            this.activity.previewRunning = false;
        }
    }

    // Converts an NV21 frame in code and turns it upright for the way the device is held.
    private Bitmap toBitmap(byte[] nv21, int width, int height) {
        // Each output pixel uses its own luma byte and the V,U pair shared by its 2x2 block.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // Chroma starts after the width*height luma bytes, with one row of interleaved V,U
                // for every two pixel rows; x & ~1 rounds x down to even. For a 640x480 frame,
                // pixel (5, 3) reads V at 307200 + 1*640 + 4 = 307844 and U at 307845.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Uses the BT.601 YUV-to-RGB factors; each channel is clamped to 0..255 before
                // shifting, so no channel spills into its neighbour's bits.
                argb[y * width + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Matrix matrix = new Matrix();
        // The 90 matches setDisplayOrientation, and imageRotation adds the device's tilt as the
        // activity tracks it; at rotation 0 a 640x480 frame comes out 480x640.
        matrix.postRotate(90 + this.activity.imageRotation);
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        // The first bitmap is an unrotated intermediate; the filter flag smooths the transform.
        return Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
    }

    private static int clamp(float value) {
        // The cast truncates toward zero first, so -0.7 becomes 0 and 255.9 becomes 255.
        return Math.max(0, Math.min(255, (int) value));
    }
}
