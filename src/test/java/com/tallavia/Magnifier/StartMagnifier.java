/*
 * Runs the app's launcher activity under Robolectric in the order a device would drive it: launch,
 * permission grant, preview surface callbacks, then one camera frame. After queued main-thread
 * work runs, it prints the activity class, preview state, zoom and the ids of visible controls,
 * and saves a drawing of the whole window as a PNG.
 */
package com.tallavia.Magnifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: plays the host's part for the launcher activity (launch, a user's grant, the preview
 * surface and one camera frame), prints what is on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMagnifier {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent's class must be CameraActivity, or this cast throws.
        CameraActivity activity = (CameraActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Requires the activity to have asked for permissions during setup; otherwise there is no
        // last request to read.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The zero-filled array reports every permission as granted, since PERMISSION_GRANTED is
        // 0.
        activity.onRequestPermissionsResult(0, asked, new int[asked.length]);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraPreview.surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, ImageFormat.NV21, 640, 480);
        }
        // An NV21 frame takes width*height*3/2 bytes: 640*480 = 307200 bytes of luma plus 153600
        // of chroma, 460800 in all.
        shadowOf(activity.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Runs work posted to the main thread before any state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("preview running: " + shadowOf(activity.camera).isPreviewing() + ", zoom: " + activity.zoomLevel);
        StringBuilder controls = new StringBuilder();
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.imageButtonPlay).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            // Views without ids are skipped, since getResourceEntryName needs a real resource id.
            if (view.getVisibility() == View.VISIBLE && view.getId() != View.NO_ID) {
                controls.append(' ').append(activity.getResources().getResourceEntryName(view.getId()));
            }
        }
        System.out.println("visible controls:" + controls);
        View decor = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
