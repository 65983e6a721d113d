/*
 * Robolectric tests for the camera screen and the app code around it. Each test drives a
 * CameraActivity through its lifecycle controller and reads results from shadows of the camera,
 * dialogs, toasts, logs and the main looper. resetStatics puts back the static flags and stores
 * that outlive a test, so no test sees another's changes. launch grants permissions, sets the
 * activity up and delivers surfaceCreated itself, because no real surface comes up. The helpers
 * push a preview frame, own a premium purchase, change camera parameters and press the latest
 * dialog's OK.
 */
package com.tallavia.Magnifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import common.AdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The order must match the activity's request, because firstLaunchRequestsBothPermissions
     * compares the arrays element by element.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Lets tests pause and resume the launched activity; launch overwrites it, so after two
     * launches only the second one is driven.
     */
    private ActivityController<CameraActivity> controller;

    @Before
    public void resetStatics() {
        // These statics keep their values from test to test, so each one starts from the same
        // baseline here.
        AdManager.AD_INTERVAL = 3;
        AdManager.showInterstitial = false;
        CameraActivity.interstitialReady = false;
        AppOpenManager.showOnResume = true;
        BillingClient.owned.clear();
        config().values.clear();
        h9.a_2.shown = 0;
    }

    private static yc.c_2 config() {
        return ya.d_2.c().b(yc.i_2.class).a("firebase");
    }

    // Launches with both permissions granted and plays the device's part: the surface comes up.
    private CameraActivity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        this.controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = this.controller.get();
        // The fake holder fires no callbacks itself, so each registered callback, CameraPreview's
        // among them, gets surfaceCreated here, which starts the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraPreview.surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    private CameraActivity launch() {
        return launch(new Intent());
    }

    private static void frame(CameraActivity activity) {
        // 640 * 480 * 3 / 2 = 460800 bytes, an all-zero 640x480 NV21 frame; the capture test's
        // bitmap width of 480 confirms that preview size.
        shadowOf(activity.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Runs any tasks that the frame handling posted to the main looper before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // What only a test's own call does: the billing stand-in owns an unacknowledged premium purchase.
    private static Purchase ownPremium(int purchaseState) throws Exception {
        // The tests pass state 1 for an owned purchase and 4 for a pending one. acknowledged
        // starts false, so an acknowledgement during launch can be seen.
        Purchase purchase = new Purchase("{\"productIds\":[\"premium\"],\"purchaseState\":" + purchaseState
                + ",\"acknowledged\":false,\"purchaseToken\":\"t1\"}");
        BillingClient.owned.add(purchase);
        return purchase;
    }

    /**
     * The parameters are copied out, changed and written back, since changing a fetched Parameters
     * alone leaves the camera unchanged.
     */
    private static void setParameter(CameraActivity activity, String key, String value) {
        Camera.Parameters parameters = activity.camera.getParameters();
        parameters.set(key, value);
        activity.camera.setParameters(parameters);
    }

    private static void clickOk() {
        // Acts on the most recent dialog, so callers must press it before another dialog appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void previewRunsAndPlayButtonPausesAndPlaysIt() {
        CameraActivity activity = launch();
        assertTrue(shadowOf(activity.camera).isPreviewing());
        activity.playImageButton.performClick();
        frame(activity);
        assertFalse(shadowOf(activity.camera).isPreviewing());
        assertFalse(activity.previewRunning);
        assertEquals(activity.getString(R.string.camera_stop), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24, shadowOf(activity.playImageButton.getDrawable()).getCreatedFromResId());
        // The second click restarts the preview at once, with no frame needed.
        activity.playImageButton.performClick();
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, shadowOf(activity.playImageButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lostSurfaceReleasesCameraAndResumeOpensItAgain() {
        CameraActivity activity = launch();
        Camera camera = activity.camera;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraPreview.surface).getFakeSurfaceHolder();
        // Called directly, as the system would when the surface goes away.
        activity.cameraPreview.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.camera);
        // The resume opens a new camera, but its preview waits for surfaceCreated, which the test
        // sends next.
        this.controller.pause().resume();
        assertNotEquals(camera, activity.camera);
        activity.cameraPreview.surfaceCreated(holder);
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void capturedFrameIsSavedAsJpegAndNamedInDialog() throws Exception {
        CameraActivity activity = launch();
        // With the preview running, capture saves the next delivered frame, so frame() must follow
        // the click.
        activity.appCameraImageButton.performClick();
        frame(activity);
        String fileName = activity.cameraPreview.imageSaver.fileName;
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        try (InputStream in = new FileInputStream(saved)) {
            // A JPEG file starts with the bytes FF D8, so these reads show that the save wrote
            // JPEG data.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The 640x480 frame is turned a quarter turn, so the width equals the frame's height.
        assertEquals(480, activity.cameraPreview.lastBitmap.getWidth());
        // Under API 30 and up the file goes to Pictures, and the dialog names that path in quotes.
        assertEquals("\"Internal storage/Pictures/" + fileName + "\"", dialogText(R.id.textViewMessage));
    }

    @Test
    public void pausedFrameIsSavedAtOnceUnderANewNameEachTime() {
        CameraActivity activity = launch();
        activity.playImageButton.performClick();
        frame(activity);
        // With the preview paused, each capture click saves lastBitmap at once, so no frame is
        // pushed between the clicks.
        activity.appCameraImageButton.performClick();
        String first = activity.cameraPreview.imageSaver.fileName;
        activity.appCameraImageButton.performClick();
        String second = activity.cameraPreview.imageSaver.fileName;
        // Both saves can fall in the same millisecond; ImageSaver steps the time stamp until the
        // name is free, so the names differ and both files exist.
        assertNotEquals(first, second);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, first).exists());
        assertTrue(new File(pictures, second).exists());
    }

    /**
     * Two pointers at the same x with the given y values; their spread is bottom - top, for
     * example 400 - 200 = 200 pixels.
     */
    private static MotionEvent pinch(int action, float top, float bottom) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = coords[1].x = 160;
        coords[0].y = top;
        coords[1].y = bottom;
        // After the pointer arrays come meta state, button state, x and y precision of 1, device
        // id, edge flags, source and flags, the rest all zero.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomBarAndPinchSetCameraZoom() {
        CameraActivity activity = launch();
        // Set first, so the parameters report zoom support with a maximum of 30.
        setParameter(activity, "zoom-supported", "true");
        setParameter(activity, "max-zoom", "30");
        activity.zoomSeekBar.setProgress(50);
        // Progress 50 on the bar yields zoom 15 of the maximum 30.
        assertEquals(15, activity.camera.getParameters().getZoom());
        setParameter(activity, "max-num-focus-areas", "1");
        View surface = activity.cameraPreview.surface;
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        // The second finger goes down at y 400 while the first rests at 200, a 200-pixel spread;
        // pointer index 1 is shifted into the action bits.
        surface.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
        surface.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150, 450));
        // The spread grows to 300 and then to 600 pixels, enough for the zoom to stop at the
        // maximum of 30.
        surface.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 0, 600));
        assertEquals(30, activity.camera.getParameters().getZoom());
        // Lifting the fingers after the pinch is no tap: it must not focus.
        surface.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 600));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 0, 0));
        assertFalse(shadowOf(activity.camera).hasRequestedAutoFocus());
    }

    @Test
    public void tapSetsFocusAreaStartsAutofocusAndShowsSquare() {
        CameraActivity activity = launch();
        // One focus area and the auto mode are offered, because the tap sets an area and switches
        // to auto.
        setParameter(activity, "max-num-focus-areas", "1");
        setParameter(activity, "focus-mode-values", "auto,continuous-picture");
        View surface = activity.cameraPreview.surface;
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        // Down and up at the same point 10 ms apart, which counts as a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 160, 100, 0));
        Camera.Parameters parameters = activity.camera.getParameters();
        assertEquals("auto", parameters.getFocusMode());
        assertEquals(1, parameters.getFocusAreas().size());
        assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());
        assertEquals(View.VISIBLE, activity.focusAreaView.getVisibility());
        // The callback is run by the test; it must clear focusing.
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
        assertFalse(activity.cameraPreview.focusing);
    }

    @Test
    public void flashButtonTogglesTorchOnlyWhereOffered() {
        CameraActivity activity = launch();
        // No torch is listed yet, so the first click only shows the not-applicable toast.
        activity.appFlashImageButton.performClick();
        assertEquals(activity.getString(R.string.not_applicable), ShadowToast.getTextOfLatestToast());
        setParameter(activity, "flash-mode-values", "off,torch");
        activity.appFlashImageButton.performClick();
        assertEquals("torch", activity.camera.getParameters().getFlashMode());
        activity.appFlashImageButton.performClick();
        assertEquals("off", activity.camera.getParameters().getFlashMode());
    }

    @Implements(Camera.class)
    public static class ShadowBusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void cameraThatFailsToOpenShowsErrorAndOkClosesScreen() {
        CameraActivity activity = launch();
        // The title and message come from the camera_open strings, and OK must close the screen.
        assertEquals(activity.getString(R.string.camera_open_error), activity.errorDialog.titleView.getText().toString());
        assertEquals(activity.getString(R.string.camera_open_error_message), activity.errorDialog.messageView.getText().toString());
        activity.errorDialog.positiveButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraErrorShowsOverheatOrStopMessage() {
        CameraActivity activity = launch();
        // Reads the callback that setCamera registered from the camera's mErrorCallback field,
        // since Camera offers no getter for it.
        Camera.ErrorCallback callback = ReflectionHelpers.getField(activity.camera, "mErrorCallback");
        // Two error codes: the test expects one to give the overheat text and the other the
        // general stop text.
        callback.onError(102, activity.camera);
        assertEquals(activity.getString(R.string.camera_stop_error_message_overheat), activity.errorDialog.messageView.getText().toString());
        callback.onError(100, activity.camera);
        assertEquals(activity.getString(R.string.camera_stop_error_message), activity.errorDialog.messageView.getText().toString());
    }

    @Test
    public void firstLaunchRequestsBothPermissions() {
        // Built without granting permissions, so setup itself requests both.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantingAllPermissionsRefreshesPurchases() throws Exception {
        // Owned before setup, so the launch finds the purchase and isPremium is true afterwards.
        ownPremium(1);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(App.isPremium());
        // Clearing the store leaves isPremium unchanged until refreshPurchases runs, which the
        // all-granted result must trigger.
        App.prefs.editor.clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // new int[2] holds two zeros, both PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[2]);
        assertFalse(App.isPremium());
    }

    @Test
    public void refusalWithoutRationaleShowsDialogWhoseOkClosesScreen() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // -1 is PERMISSION_DENIED for both permissions, which must lead to the permission_alert
        // dialog.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] {-1, -1});
        assertEquals(activity.getString(R.string.permission_alert), dialogText(R.id.textViewMessage));
        clickOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterThreeSessionsShowsReviewOnce() {
        CameraActivity activity = launch();
        // Set after launch, so the launch's own session counting cannot change it before
        // onBackPressed reads it.
        App.prefs.setInt(3, "sessionNum");
        activity.onBackPressed();
        assertTrue(activity.reviewShown);
        assertEquals(activity.getString(R.string.review_title), dialogText(R.id.textViewTitle));
        Dialog review = ShadowDialog.getLatestDialog();
        clickOk();
        // OK opens the store page through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The second back press finishes the screen instead of prompting again, so the latest
        // dialog is still the review.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(review, ShadowDialog.getLatestDialog());
    }

    @Test
    public void reviewWaitsForThreeSessionsWithoutCrash() {
        CameraActivity activity = launch();
        App.prefs.setInt(2, "sessionNum");
        // Two sessions are one short of the minimum of 3.
        assertFalse(activity.appReviewHelper.maybeShowReview(2, 0));
        // Runs App's crash handler directly, which raises the stored uncaughtException count to 1.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        assertFalse(activity.appReviewHelper.maybeShowReview(3, App.prefs.getInt(0, "uncaughtException")));
        // maybeShowReview uses only the counts passed in, so 3 and 0 still show the prompt despite
        // the stored crash.
        assertTrue(activity.appReviewHelper.maybeShowReview(3, 0));
    }

    @Test
    public void backOpensFinishDialogWhoseButtonsLeaveOrStay() {
        CameraActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.finishDialog.isShowing());
        // The finish dialog's ad frame; the neutral button must replace its child with a new view.
        FrameLayout adFrame = (FrameLayout) activity.finishDialog.findViewById(R.id.frameLayout);
        View oldAd = adFrame.getChildAt(0);
        activity.finishDialog.findViewById(R.id.buttonNeutral).performClick();
        assertFalse(activity.finishDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNotEquals(oldAd, adFrame.getChildAt(0));
        // A second back press opens the dialog again, and its positive button leaves the screen.
        activity.onBackPressed();
        activity.finishDialog.findViewById(R.id.buttonPositive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUserLeavesOnBackAtOnce() throws Exception {
        ownPremium(1);
        // The first launch stores the premium flag from the owned purchase, so only the second
        // launch starts premium and builds no AdManager.
        launch();
        CameraActivity activity = launch();
        assertNull(activity.appAdManager);
        // Without an AdManager, back finishes at once with no finish dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAtAdIntervalShowsInterstitialWhenDialogCloses() {
        CameraActivity activity = launch();
        activity.playImageButton.performClick();
        // Pausing first makes each capture click save lastBitmap at once, as in the paused-frame
        // test.
        frame(activity);
        // A usage count of 2 with the default interval of 3 shows nothing when the save dialog
        // closes; a count of 3 shows the interstitial.
        App.prefs.setInt(2, "magnifierUsageCount");
        activity.appCameraImageButton.performClick();
        int shown = h9.a_2.shown;
        clickOk();
        assertEquals(shown, h9.a_2.shown);
        App.prefs.setInt(3, "magnifierUsageCount");
        activity.appCameraImageButton.performClick();
        clickOk();
        assertEquals(shown + 1, h9.a_2.shown);
        // AdManager.setup's shown callback sets pendingAd and clears showInterstitial.
        assertTrue(activity.appAdManager.pendingAd);
        assertFalse(AdManager.showInterstitial);
    }

    @Test
    public void userWithoutPurchaseGetsAds() {
        CameraActivity activity = launch();
        assertFalse(App.isPremium());
        // Ads load during launch for a user with no purchase: the interstitial is set, the ready
        // flag is raised and the banner frame holds an h9.b_2.
        assertNotNull(activity.appAdManager.interstitial);
        assertTrue(CameraActivity.interstitialReady);
        assertTrue(((FrameLayout) activity.findViewById(R.id.frameLayoutNativeAd)).getChildAt(0) instanceof h9.b_2);
    }

    @Test
    public void ownedPremiumPurchaseIsAcknowledgedStoredAndEndsAds() throws Exception {
        Purchase purchase = ownPremium(1);
        launch();
        // Acknowledged during launch, and the premium flag is stored under PREMIUM_PRODUCT.
        assertTrue(purchase.c.getBoolean("acknowledged"));
        assertTrue(App.prefs.preferences.getBoolean(App.PREMIUM_PRODUCT, false));
        int shown = h9.a_2.shown;
        // The second launch starts premium, so h9.a_2.shown stays the same, no AdManager is made
        // and the banner frame's height is 0.
        CameraActivity next = launch();
        assertEquals(shown, h9.a_2.shown);
        assertNull(next.appAdManager);
        assertEquals(0, next.findViewById(R.id.frameLayoutNativeAd).getLayoutParams().height);
    }

    @Test
    public void pendingPurchaseIsNeitherAcknowledgedNorStored() throws Exception {
        // A pending purchase must neither be acknowledged nor make the user premium.
        Purchase purchase = ownPremium(4);
        launch();
        assertFalse(purchase.c.getBoolean("acknowledged"));
        assertFalse(App.prefs.preferences.contains(App.PREMIUM_PRODUCT));
    }

    @Test
    public void settingsButtonOpensSettings() {
        CameraActivity activity = launch();
        activity.settingsButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Building the settings screen from the captured intent checks that it can be created.
        Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void notificationLaunchLogsSkipsAppOpenAdAndHandlesAction() {
        // A notification launch with action update logs the open, leaves h9.a_2.shown at 0 and
        // shows the review dialog.
        CameraActivity activity = launch(new Intent("update").putExtra("from", "notification"));
        assertEquals("notification: action=open", ShadowLog.getLogsForTag("Event").get(0).msg);
        assertEquals(0, h9.a_2.shown);
        assertEquals(activity.getString(R.string.review_title), dialogText(R.id.textViewTitle));
        // With action PurchaseActivity, the same source opens SettingsActivity and passes the
        // action on.
        activity = launch(new Intent("PurchaseActivity").putExtra("from", "notification"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PurchaseActivity", intent.getAction());
    }

    @Test
    public void tileServiceLaunchOnlyLogs() {
        // The tile source logs under tile_service and starts nothing; unlike the notification
        // launch, h9.a_2.shown reaches 1.
        CameraActivity activity = launch(new Intent("PurchaseActivity").putExtra("from", "QuickTileService"));
        assertEquals("tile_service: action=PurchaseActivity", ShadowLog.getLogsForTag("Event").get(0).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, h9.a_2.shown);
    }

    @Test
    public void sessionCountRisesOncePerTenMinutesAwayAndUsageOnEachResume() {
        launch();
        this.controller.pause().resume();
        // A quick pause and resume keeps sessionNum at 1 but adds one to magnifierUsageCount per
        // resume: 1 from the launch, 2 after the resume.
        assertEquals(1, App.prefs.getInt(0, "sessionNum"));
        assertEquals(2, App.prefs.getInt(0, "magnifierUsageCount"));
        // Moving the last session time back 600000 ms, ten minutes, makes the next resume count as
        // a new session.
        App.prefs.setLong(System.currentTimeMillis() - 600000L, "sessionLastTime");
        this.controller.pause().resume();
        assertEquals(2, App.prefs.getInt(0, "sessionNum"));
        assertEquals(3, App.prefs.getInt(0, "magnifierUsageCount"));
    }

    @Test
    public void tiltingTheDeviceRotatesControls() {
        CameraActivity activity = launch();
        // Gravity of 9.8 along x means the device lies on its side; together with the magnetic
        // reading this gives lastRotation 90 and starts an animation on the controls.
        activity.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {9.8f, 0, 0}).build());
        activity.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] {0, 20, -40}).build());
        assertEquals(90, activity.lastRotation);
        assertNotNull(activity.appFlashImageButton.getAnimation());
    }

    @Test
    public void screenOffMeansNoAppOpenAdWhenScreenReturns() {
        CameraActivity activity = launch();
        // idle delivers the broadcast on the main looper before the flag is checked.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManager.showOnResume);
        int shown = h9.a_2.shown;
        // The first resume after screen-off shows nothing and resets showOnResume, so the next
        // resume shows again.
        this.controller.pause().resume();
        assertEquals(shown, h9.a_2.shown);
        this.controller.pause().resume();
        assertEquals(shown + 1, h9.a_2.shown);
    }

    @Test
    public void remoteAdIntervalReplacesDefaultOnlyWhenSet() {
        launch();
        // No value is set yet, so the default interval stays.
        assertEquals(3, AdManager.AD_INTERVAL);
        config().values.put("ad_interval", "5");
        // After the resume, the stored 5 replaces the default.
        this.controller.pause().resume();
        assertEquals(5, AdManager.AD_INTERVAL);
    }
}
