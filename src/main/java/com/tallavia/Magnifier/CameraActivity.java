/*
 * Runs a full-screen magnifier over a live back-camera preview, with a control layout on top: a
 * pinch or the seek bar sets camera zoom, a tap sets a focus area, and buttons toggle the torch,
 * pause or resume the preview, capture or save a frame, and open settings. Accelerometer and
 * magnetometer readings are registered in onResume and released in onPause; they give pitch and
 * roll, and these rotate the control icons to match how the device is held. zoomLevel is shared by
 * the pinch handler, the seek bar listener and preferences: onPause saves it, onResume restores
 * it, and the first window focus after each resume (needsWindowInit) pushes it back through the
 * seek bar. For non-premium users, back can show a finish dialog with a banner instead of leaving.
 * Permissions are requested from onCreate and checked again after every result, and the billing
 * callback acknowledges purchases and stores product flags in preferences.
 */
package com.tallavia.Magnifier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.activity.result.d_2;

import common.AdManager;
import common.CameraPreview;
import common.ConfigListener;
import common.DismissListener;
import common.FinishNeutralListener;
import common.FinishPositiveListener;
import common.ImageSaver;
import common.MessageDialog;
import common.PermissionDialogListener;
import common.ReviewHelper;
import common.SaveClickListener;
import common.ScreenReceiver;
import common.ToastHelper;

import com.android.billingclient.api.Purchase;

import e.g_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import t8.s_2;

import yc.i_2;

public class CameraActivity extends g_2 implements SensorEventListener {
    /**
     * Static flag read by onBackPressed; when it is set and an ad manager exists, back shows the
     * finish dialog instead of leaving the activity.
     */
    public static boolean interstitialReady;
    public CameraPreview cameraPreview;
    public Camera camera;
    /**
     * Count of cameras reported in onCreate, used only to scan for the first back-facing camera.
     */
    public int cameraCount;
    public App appHelper;
    public MessageDialog errorDialog;
    public ToastHelper appToast;
    public SensorManager appSensorManager;
    public ImageView zoomOutImageView;
    public ImageView zoomInImageView;
    public ImageButton playImageButton;
    public ImageButton appFlashImageButton;
    public ImageButton appCameraImageButton;
    public ImageButton settingsButton;
    public SeekBar zoomSeekBar;
    public ScreenReceiver screenReceiver;
    public BillingManager billingManager;
    public ImageView focusAreaView;
    public ImageView shutterEffectView;
    public AdManager appAdManager;
    public ReviewHelper appReviewHelper;
    public AlertDialog finishDialog;
    /**
     * Scratch buffers reused by onSensorChanged: the rotation matrix built from both sensors, its
     * remapped copy, and the three orientation angles in radians.
     */
    public float[] rotationMatrix = new float[9];
    public float[] remappedMatrix = new float[9];
    /**
     * Replaced by clones on each event of their sensor type; both start as non-null arrays, so the
     * null check in onSensorChanged passes from the very first event.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magneticValues = new float[3];
    public float[] orientationValues = new float[3];
    /**
     * Pitch and roll in whole degrees, floored from the orientation radians; roll is then shifted
     * by the display rotation and kept within -180..180.
     */
    public int pitch = 0;
    public int roll = 0;
    /**
     * Camera zoom index from 0 to getMaxZoom; 10 is both the starting value and the default when
     * no saved "zoomPosition" exists.
     */
    public int zoomLevel = 10;
    /**
     * Full display size from getRealSize, including system bars; the width feeds targetHeight and
     * the height feeds the focus indicator offset.
     */
    public int screenRealWidth = 0;
    public int screenRealHeight = 0;
    /**
     * Usable app area from getSize; screenWidth is the fallback width when the real width is 0.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Surface.ROTATION_* value captured once in onCreate and used to shift roll into display
     * terms.
     */
    public int screenRotation = 0;
    /**
     * 0 means torch off and 1 means torch on; onPause resets it to 0 so the next window init draws
     * the off icon.
     */
    public int flashMode = 0;
    /**
     * True from the start of a pinch until 100 ms after it ends; handleTapFocus ignores touches
     * while it is set.
     */
    public boolean scaling = false;
    public boolean firstFocus = true;
    /**
     * Set by onResume and cleared after one pass of onWindowFocusChanged, so the flash icon,
     * activity counters and seek bar are refreshed once per resume.
     */
    public boolean needsWindowInit = true;
    /**
     * True after each onResume and false after onUserLeaveHint.
     */
    public boolean resumedFromLeave = true;
    /**
     * Whether the preview is live; the capture and flash buttons check it, and the play button
     * uses it to choose between pause and resume.
     */
    public boolean previewRunning = true;
    /**
     * Index passed to Camera.open in onResume: the first back-facing camera, or 0 if none is found
     * or the scan throws.
     */
    public int cameraId = 0;
    /**
     * Set from the review helper's answer on back; once true, the next back press finishes the
     * activity.
     */
    public boolean reviewShown = false;
    /**
     * Incremented on each permission result; past 8, requestCameraPermissions stops asking and
     * shows the alert dialog instead.
     */
    public int permissionRequestCount = 0;

    public d_2 permissionLauncher = i.c("activity_rq#" + h.getAndIncrement(), this, new c.c_2(),
            new s_2(this));

    public String deviceModel = "null";
    public boolean tapToFocus = true;
    /**
     * Height of a 16:9 frame for the screen width; onCreate replaces the 1920 default, e.g. a
     * 1080-pixel width gives 1080 * 16 / 9 = 1920.
     */
    public int targetHeight = 1920;
    /**
     * Icon angles in degrees: lastRotation is where the last animation ended, targetRotation is
     * where the next one goes, and imageRotation is a signed value set alongside them (0, -90, 90
     * or 180).
     */
    public int lastRotation = 0;
    public int targetRotation = 0;
    public int imageRotation = 0;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the activity; it
     * runs the delayed scaling reset and the focus indicator hide.
     */
    public Handler handler = new Handler();

    public CameraActivity() {
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onBackPressed() {
        // Back after the review prompt leaves; the review and ad logic below are skipped.
        if (this.reviewShown) {
            finish();
            return;
        }
        // Both counters default to 0 when unset; the review helper uses them to decide whether a
        // review prompt is shown.
        int sessionNum = App.prefs.getInt(0, "sessionNum");
        int uncaughtException = App.prefs.getInt(0, "uncaughtException");
        this.reviewShown = this.appReviewHelper.maybeShowReview(sessionNum, uncaughtException);
        if (!this.reviewShown) {
            // With an ad manager and a ready interstitial, back only shows the finish dialog; if
            // the dialog is null or the activity is finishing, the press does nothing.
            if (this.appAdManager != null && interstitialReady) {
                if (this.finishDialog != null && !isFinishing()) {
                    this.finishDialog.show();
                }
            } else {
                // Without ads, or with no ready interstitial, back takes the default path and
                // closes the activity.
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appHelper = (App) getApplication();
        this.appReviewHelper = new ReviewHelper(this);
        this.appToast = new ToastHelper(this);
        this.billingManager = new BillingManager(this, new PurchaseListener());
        // The preview is the content view and the control layout is added over it with
        // addContentView, so the controls draw on top of the camera image.
        this.cameraPreview = new CameraPreview(this);
        this.cameraPreview.setBackgroundColor(Color.BLACK);
        setContentView(this.cameraPreview);
        addContentView(View.inflate(this, R.layout.activity_camera, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Premium users get a zero-height native ad frame and no AdManager, leaving appAdManager
        // null; onBackPressed, onResume and showSaveImageDialog test that null to skip ad logic.
        if (App.isPremium()) {
            findViewById(R.id.frameLayoutNativeAd).getLayoutParams().height = 0;
        } else {
            this.appAdManager = new AdManager(this);
            this.appAdManager.setup(0);
            this.appAdManager.loadBanner();
            View inflate =
                    ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_finish,
                            (ViewGroup) findViewById(R.id.linearLayoutFinish));
            this.finishDialog = new AlertDialog.Builder(this).setView(inflate).create();
            // Transparent window background, so only the inflated layout's own background shows
            // around the dialog content.
            this.finishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.frameLayout);
            // The finish dialog's frame receives the banner, and its positive and neutral buttons
            // get their listeners before the dialog is ever shown.
            this.appAdManager.attachBanner(frameLayout);
            inflate.findViewById(R.id.buttonPositive).setOnClickListener(new FinishPositiveListener(this));
            inflate.findViewById(R.id.buttonNeutral).setOnClickListener(new FinishNeutralListener(this, frameLayout));
        }
        Intent intent = getIntent();
        String action = getIntent().getAction();
        String stringExtra = intent.getStringExtra("from");
        // The "from" extra is removed from the launch intent, so a later getIntent read in this
        // activity no longer sees it.
        intent.removeExtra("from");
        if (stringExtra != null) {
            // A launch whose source contains "TileService" and carries an action is only logged;
            // any other source is handled only when it equals "notification".
            if (!stringExtra.contains("TileService") || action == null) {
                if (stringExtra.equals("notification")) {
                    AppOpenManager.showOnResume = false;
                    App.logEvent("notification", "action", "open");
                    if (action != null) {
                        // "update" opens the review flow; "PurchaseActivity" forwards that action
                        // to SettingsActivity, but only for non-premium users.
                        if (action.equals("update")) {
                            this.appReviewHelper.showReview();
                        } else if (action.equals("PurchaseActivity") && !App.isPremium()) {
                            Intent intent2 = new Intent(this, SettingsActivity.class);
                            intent2.setAction(action);
                            startActivity(intent2);
                        }
                    }
                }
            } else {
                App.logEvent("tile_service", "action", action);
            }
        }
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                try {
                    // Scale factor minus 1 is the relative change for this event, scaled by the
                    // maximum zoom; e.g. factor 1.05 with maxZoom 60 turns zoomLevel 10 into
                    // (int)(10 + 3.0) = 13, then the result is clamped to 0..maxZoom.
                    float scaleFactor = scaleGestureDetector.getScaleFactor() - 1.0f;
                    Camera.Parameters parameters = CameraActivity.this.camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        int maxZoom = parameters.getMaxZoom();
                        CameraActivity.this.zoomLevel = (int) (CameraActivity.this.zoomLevel + scaleFactor * maxZoom);
                        if (CameraActivity.this.zoomLevel < 0) {
                            CameraActivity.this.zoomLevel = 0;
                        } else if (CameraActivity.this.zoomLevel > maxZoom) {
                            CameraActivity.this.zoomLevel = maxZoom;
                        }
                        // The pinch never sets camera zoom itself: a changed progress fires
                        // onProgressChanged, which applies it, e.g. zoomLevel 13 of 60 on a
                        // 100-step bar gives progress 21, and the listener then sets zoom 60 * 21
                        // / 100 = 12.
                        CameraActivity.this.zoomSeekBar.setProgress((int) (CameraActivity.this.zoomSeekBar.getMax()
                                * ((float) CameraActivity.this.zoomLevel / maxZoom)));
                    }
                } catch (Throwable unused) {
                }
                // Any failure is swallowed, including the NullPointerException when no camera is
                // open yet.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                CameraActivity.this.scaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                // Keep taps from focusing right after a pinch ends
                CameraActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraActivity.this.scaling = false;
                    }
                }, 100);
            }
        });
        GestureDetector gestureDetector =
                new GestureDetector(this, new GestureDetector.OnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent motionEvent) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent motionEvent) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        // A completed single tap triggers tap focus with its ACTION_UP event.
                        CameraActivity.this.handleTapFocus(motionEvent);
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent motionEvent) {
                        // onTouchEvent returns this value through the touch listener, so returning
                        // true keeps the surface receiving the rest of each gesture.
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                        // A fling of at least 200 pixels on both axes with an x velocity of at
                        // least 100 is ignored; any other fling focuses at its first (ACTION_DOWN)
                        // event.
                        float x = motionEvent2.getX() - motionEvent.getX();
                        if (Math.abs(motionEvent2.getY() - motionEvent.getY()) >= 200.0f
                            && Math.abs(x) >= 200.0f && Math.abs(f) >= 100.0f) {
                            return false;
                        }
                        CameraActivity.this.handleTapFocus(motionEvent);
                        return false;
                    }
                });
        // TouchDispatcher routes multi-finger touches to the pinch detector and single touches to
        // the tap and fling detector.
        this.cameraPreview.surface.setOnTouchListener(new TouchDispatcher(scaleGestureDetector, gestureDetector));

        try {
            // The loop stops at the first back-facing camera; when there is none, cameraId keeps
            // its default of 0.
            this.cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < this.cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    this.cameraId = i;
                    break;
                }
            }
        } catch (Throwable th) {
            this.cameraId = 0;
        }
        this.zoomOutImageView = (ImageView) findViewById(R.id.imageViewZoomOut);
        this.zoomInImageView = (ImageView) findViewById(R.id.imageViewZoomIn);
        this.playImageButton = (ImageButton) findViewById(R.id.imageButtonPlay);
        this.playImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing only sets preview state 3, changes the icon and shows a toast; resuming
                // sets state 0, restarts the camera preview and marks it running.
                if (cameraPreview.activity.previewRunning) {
                    cameraPreview.state = 3;
                    appToast.show(appToast.context.getString(R.string.camera_stop));
                    cameraPreview.activity.playImageButton.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
                } else {
                    cameraPreview.state = 0;
                    cameraPreview.camera.startPreview();
                    cameraPreview.activity.previewRunning = true;
                    cameraPreview.activity.playImageButton
                            .setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
                    appToast.show(appToast.context.getString(R.string.camera_start));
                }
            }
        });
        this.settingsButton = (ImageButton) findViewById(R.id.imageButtonSettings);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraActivity.this.startActivity(new Intent(CameraActivity.this, SettingsActivity.class));
            }
        });
        this.appCameraImageButton = (ImageButton) findViewById(R.id.imageButtonCamera);
        this.appCameraImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraActivity.this.shutterEffectView.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                CameraActivity.this.shutterEffectView.startAnimation(animation);
                animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                CameraActivity.this.shutterEffectView.startAnimation(animation);
                CameraActivity.this.shutterEffectView.setVisibility(View.INVISIBLE);
                // While the preview runs, only preview state 1 is set here; when paused, the last
                // bitmap, if any, is saved at once and the save dialog is shown.
                if (CameraActivity.this.previewRunning) {
                    CameraActivity.this.cameraPreview.state = 1;
                } else if (CameraActivity.this.cameraPreview.lastBitmap != null) {
                    CameraActivity.this.cameraPreview.imageSaver.save(CameraActivity.this.cameraPreview.lastBitmap);
                    CameraActivity.this.showSaveImageDialog();
                }
            }
        });
        this.appFlashImageButton = (ImageButton) findViewById(R.id.imageButtonFlash);
        this.appFlashImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Torch changes are ignored while the preview is paused.
                    if (!CameraActivity.this.previewRunning) {
                        return;
                    }
                    Camera.Parameters parameters = CameraActivity.this.camera.getParameters();
                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    if (supportedFlashModes == null) {
                        CameraActivity.this.flashMode = 0;
                        CameraActivity.this.appFlashImageButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
                        CameraActivity.this.appToast.show(CameraActivity.this.getString(R.string.not_applicable));
                    } else if (supportedFlashModes.contains("torch") && supportedFlashModes.contains("off")) {
                        if (CameraActivity.this.flashMode == 0) {
                            CameraActivity.this.flashMode = 1;
                            CameraActivity.this.appFlashImageButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
                            parameters.setFlashMode("torch");
                        } else {
                            CameraActivity.this.flashMode = 0;
                            CameraActivity.this.appFlashImageButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
                            parameters.setFlashMode("off");
                        }
                        CameraActivity.this.camera.setParameters(parameters);
                    } else {
                        CameraActivity.this.appToast.show(CameraActivity.this.getString(R.string.not_applicable));
                    }
                } catch (Exception e) {
                    // Failures, such as a null camera, are only logged and leave flashMode
                    // unchanged.
                    Log.i("DEBUG", "flash == false");
                }
            }
        });
        this.zoomSeekBar = (SeekBar) findViewById(R.id.seekBarZoom);
        this.zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                try {
                    Camera.Parameters parameters = CameraActivity.this.camera.getParameters();
                    if (parameters.isZoomSupported()) {
                        int max = seekBar.getMax();
                        // Maps progress to a zoom index with integer math, multiplying before
                        // dividing to keep precision, e.g. progress 50 of 100 with maxZoom 60
                        // gives 30; programmatic setProgress calls reach this too, since the user
                        // flag is not checked.
                        int zoom = parameters.getMaxZoom() * i / max;
                        CameraActivity.this.zoomLevel = zoom;
                        parameters.setZoom(zoom);
                        CameraActivity.this.camera.setParameters(parameters);
                    }
                } catch (Throwable th) {
                }
            }
        });
        this.appSensorManager = (SensorManager) getSystemService("sensor");
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point(0, 0);
        // getRealSize includes system decorations and getSize gives the app area; both write into
        // the same Point, so the real values are copied out first.
        defaultDisplay.getRealSize(point);
        this.screenRealWidth = point.x;
        this.screenRealHeight = point.y;
        defaultDisplay.getSize(point);
        this.screenWidth = point.x;
        this.screenHeight = point.y;
        this.screenRotation = defaultDisplay.getRotation();
        int i = this.screenWidth;
        if (this.screenRealWidth > 0) {
            i = this.screenRealWidth;
        }
        // Uses the real width when it is positive, otherwise the usable width, to derive a 16:9
        // target height for the focus indicator offset.
        this.targetHeight = (int) (((float) i) * 16.0f / 9.0f);
        this.deviceModel = Build.DEVICE;
        // Called with afterResult false, so when both permissions are already held no purchase
        // refresh happens at creation.
        requestCameraPermissions(false);
        this.screenReceiver = new ScreenReceiver(this);
        // One receiver is registered for both screen on and screen off; a single
        // unregisterReceiver in onDestroy removes both registrations.
        registerReceiver(this.screenReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
        registerReceiver(this.screenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        this.focusAreaView = (ImageView) findViewById(R.id.imageViewFocusArea);
        this.shutterEffectView = (ImageView) findViewById(R.id.imageViewShutterEffect);
    }

    @Override
    public final void onDestroy() {
        // Billing is disconnected and the receiver released; any failure here, such as an
        // unregistered receiver, is swallowed.
        super.onDestroy();
        try {
            if (this.billingManager != null) {
                this.billingManager.disconnect();
            }
            if (this.screenReceiver != null) {
                unregisterReceiver(this.screenReceiver);
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.cameraPreview.state = 0;
        // Zoom is saved before the sensors are released; onResume and onWindowFocusChanged read it
        // back.
        App.prefs.setInt(this.zoomLevel, "zoomPosition");
        this.appSensorManager.unregisterListener(this);
        this.shutterEffectView.setVisibility(View.GONE);
        this.flashMode = 0;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Every result counts toward the 8-request limit, and then permissions are checked again
        // with afterResult true.
        this.permissionRequestCount++;
        requestCameraPermissions(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.zoomLevel = App.prefs.getInt(10, "zoomPosition");
        this.cameraPreview.state = 0;
        this.playImageButton.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
        this.previewRunning = true;
        // Opens a camera only when none is held; an open failure shows the error dialog only when
        // the camera permission is granted, and the permission flow covers the rest.
        if (this.camera == null) {
            try {
                this.camera = Camera.open(this.cameraId);
                this.cameraPreview.setCamera(this.camera);
            } catch (Exception e) {
                if (hasPermission("android.permission.CAMERA")) {
                    showCameraError(0);
                }
            }
        }
        // Both sensors feed onSensorChanged at UI rate until onPause unregisters this listener.
        this.appSensorManager.registerListener(this,
                this.appSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        this.appSensorManager.registerListener(this,
                this.appSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);

        // The stored time defaults to 0, so the first resume ever always counts as a new session
        // and raises sessionNum.
        long j = App.prefs.preferences.getLong("sessionLastTime", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // A new session starts after ten minutes away
        if (currentTimeMillis - j >= 600000L) {
            App.prefs.setLong(currentTimeMillis, "sessionLastTime");
            App.prefs.editor.putInt("sessionNum", App.prefs.getInt(0, "sessionNum") + 1).apply();
        }
        yc.c_2 remoteConfig = ya.d_2.c().b(i_2.class).a("firebase");
        remoteConfig.a().c(new ConfigListener(remoteConfig));
        // pendingAd is cleared on each resume; when the ad manager holds an interstitial object
        // and AdManager.showInterstitial is set, that object is called with the manager's context.
        if (this.appAdManager != null) {
            this.appAdManager.pendingAd = false;
            h9.a_2 interstitialAd = this.appAdManager.interstitial;
            if (interstitialAd != null && AdManager.showInterstitial) {
                interstitialAd.d(this.appAdManager.context);
            }
        }
        int i = App.prefs.getInt(0, "magnifierUsageCount");
        // The usage count stops at Integer.MAX_VALUE instead of wrapping negative;
        // showSaveImageDialog reads it.
        if (i < Integer.MAX_VALUE) {
            i++;
        }
        App.prefs.setInt(i, "magnifierUsageCount");
        // Marks the next window focus to run the one-time init.
        this.resumedFromLeave = true;
        this.needsWindowInit = true;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type != Sensor.TYPE_ACCELEROMETER) {
            if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                // Values are cloned because the event's array is not kept past the callback; only
                // the matching sensor's copy is replaced.
                this.magneticValues = event.values.clone();
            }
        } else {
            this.accelerometerValues = event.values.clone();
        }
        if (this.magneticValues != null && this.accelerometerValues != null) {
            SensorManager.getRotationMatrix(this.rotationMatrix, null, this.accelerometerValues, this.magneticValues);
            // Remaps device axes before getOrientation, which puts pitch at index 1 and roll at
            // index 2.
            SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z,
                    this.remappedMatrix);
            SensorManager.getOrientation(this.remappedMatrix, this.orientationValues);
            this.pitch = (int) Math.floor(Math.toDegrees(this.orientationValues[1]));
            this.roll = (int) Math.floor(Math.toDegrees(this.orientationValues[2]));
            // Express the roll relative to the current display rotation
            if (this.screenRotation == Surface.ROTATION_270) {
                // Each shift wraps back into -180..180, e.g. in ROTATION_270 a roll of -100
                // becomes -190 and then 170.
                this.roll -= 90;
                if (this.roll < -180) {
                    this.roll += 360;
                }
            } else if (this.screenRotation == Surface.ROTATION_90) {
                this.roll += 90;
                if (this.roll > 180) {
                    this.roll -= 360;
                }
            } else if (this.screenRotation == Surface.ROTATION_180) {
                this.roll += 180;
                if (this.roll > 180) {
                    this.roll -= 360;
                }
            }
            try {
                // Ignore readings while the device is held nearly upright
                if (75 > this.pitch || this.pitch >= 105) {
                    // A roll within ±30 gives 0, -120..-60 gives 90, 60..120 gives 270, and beyond
                    // ±150 gives 180; rolls in the gaps between these bands return early, so the
                    // icons keep their last angle.
                    if (-30 <= this.roll && this.roll <= 30) {
                        this.imageRotation = 0;
                        this.targetRotation = 0;
                    } else if (150 > this.roll && this.roll > -150) {
                        if (-120 <= this.roll && this.roll <= -60) {
                            this.imageRotation = -90;
                            this.targetRotation = 90;
                        } else {
                            if (60 > this.roll || this.roll > 120) {
                                return;
                            }
                            this.imageRotation = 90;
                            this.targetRotation = 270;
                        }
                    } else {
                        this.imageRotation = 180;
                        this.targetRotation = 180;
                    }
                    // Take the short way round between 270 and 0 degrees
                    if (this.lastRotation == 270 && this.targetRotation == 0) {
                        // From 270 to 0 the animation starts at -90, so it turns 90 degrees
                        // forward instead of 270 back.
                        this.lastRotation = -90;
                    } else if (this.lastRotation == 0 && this.targetRotation == 270) {
                        // From 0 to 270 it starts at 360, turning 90 degrees back instead of 270
                        // forward.
                        this.lastRotation = 360;
                    }
                    // Animates only on a change of angle; fillAfter holds the end angle. The pivot
                    // is the flash button's centre in pixels, and that one animation runs on all
                    // four buttons.
                    if (this.lastRotation != this.targetRotation) {
                        Animation buttonAnimation = new RotateAnimation(this.lastRotation, this.targetRotation,
                                this.appFlashImageButton.getWidth() * 0.5f, this.appFlashImageButton.getHeight() * 0.5f);
                        buttonAnimation.setDuration(1000);
                        buttonAnimation.setFillAfter(true);
                        this.appFlashImageButton.startAnimation(buttonAnimation);
                        this.appCameraImageButton.startAnimation(buttonAnimation);
                        this.playImageButton.startAnimation(buttonAnimation);
                        this.settingsButton.startAnimation(buttonAnimation);
                        Animation zoomIconAnimation = new RotateAnimation(this.lastRotation, this.targetRotation,
                                this.zoomOutImageView.getWidth() * 0.5f, this.zoomOutImageView.getHeight() * 0.5f);
                        zoomIconAnimation.setDuration(1000);
                        zoomIconAnimation.setFillAfter(true);
                        this.zoomOutImageView.startAnimation(zoomIconAnimation);
                        this.zoomInImageView.startAnimation(zoomIconAnimation);
                    }
                    // Saves the end angle, including the adjusted start case, as the start of the
                    // next animation.
                    this.lastRotation = this.targetRotation;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cleared when the user leaves by choice; onResume sets it true again.
        this.resumedFromLeave = false;
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (this.firstFocus) {
            this.firstFocus = false;
        }
        if (this.needsWindowInit) {
            // Redraws the flash icon from flashMode, which onPause resets to off.
            if (this.flashMode == 0) {
                this.appFlashImageButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
            } else {
                this.appFlashImageButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
            }
            try {
                // The first activation records both first and last dates and sets the count to 1;
                // later ones update the last date and raise the count up to Integer.MAX_VALUE.
                int i = App.prefs.getInt(0, "activeCount");
                if (i == 0) {
                    App.prefs.setLong(System.currentTimeMillis(), "firstActiveDate");
                    App.prefs.setLong(System.currentTimeMillis(), "lastActiveDate");
                    i++;
                    App.prefs.setInt(i, "activeCount");
                } else {
                    App.prefs.setLong(System.currentTimeMillis(), "lastActiveDate");
                    if (Integer.MAX_VALUE > i) {
                        i++;
                        App.prefs.setInt(i, "activeCount");
                    }
                }
            } catch (Throwable th) {
            }
            try {
                // Setting 0 first makes the next value a change, so onProgressChanged fires and
                // pushes zoom to the camera, e.g. zoomLevel 10 of 60 on a 100-step bar gives
                // progress 16 and camera zoom 9.
                this.zoomSeekBar.setProgress(0);
                this.zoomLevel = App.prefs.getInt(10, "zoomPosition");
                this.zoomSeekBar.setProgress((int) ((float) this.zoomLevel / this.camera
                        .getParameters()
                        .getMaxZoom() * this.zoomSeekBar.getMax()));
            } catch (Throwable th2) {
            }
            this.needsWindowInit = false;
        }
    }

    public final boolean hasPermission(String permission) {
        // Before Android M, permissions are granted at install time, so this returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void handleTapFocus(MotionEvent motionEvent) {
        try {
            // Acts only when the preview state is at most 0 and no pinch is active; taps arrive as
            // ACTION_UP and flings as ACTION_DOWN.
            if (this.cameraPreview.state <= 0 && !this.scaling && (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent
                    .getAction() == MotionEvent.ACTION_UP)) {

                Camera.Parameters parameters = this.camera.getParameters();

                if (parameters.getMaxNumFocusAreas() > 0) {

                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    int width = this.cameraPreview.surface.getWidth();
                    int height = this.cameraPreview.surface.getHeight();
                    // Map the touch point to the rotated camera coordinate space (-1000..1000)
                    int focusX = (y - height / 2) * 1000 / (height / 2);
                    int focusY = (width / 2 - x) * 1000 / (width / 2);
                    // Clamping to ±950 keeps the 100-unit square inside -1000..1000, since 950 +
                    // 50 = 1000.
                    if (focusX < -950) {
                        focusX = -950;
                    } else if (focusX > 950) {
                        focusX = 950;
                    }
                    if (focusY < -950) {
                        focusY = -950;
                    } else if (focusY > 950) {
                        focusY = 950;
                    }

                    List<Camera.Area> arrayList = new ArrayList<Camera.Area>();

                    // One focus area of weight 1, centred on the mapped point.
                    arrayList.add(
                            new Camera.Area(new Rect(focusX - 50, focusY - 50, focusX + 50, focusY + 50),
                                    1));
                    parameters.setFocusAreas(arrayList);
                    this.camera.setParameters(parameters);
                    this.cameraPreview.setFocusMode("auto");
                    // A new autofocus starts only when the preview is not already focusing; the
                    // focus area is updated either way.
                    if (!this.cameraPreview.focusing) {
                        this.cameraPreview.focusing = true;
                        this.camera.autoFocus(this.cameraPreview.autoFocusCallback);
                    }
                    if (this.tapToFocus) {
                        // The indicator uses raw view pixels, not the mapped camera coordinates.
                        showFocusIndicator(x, y);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * From Android M on, when either permission is missing: the first try always requests; tries 1
     * to 8 request only if the system offers a rationale for either permission; otherwise, or past
     * 8, a non-cancelable alert is shown. When both are held after a result, purchases are
     * refreshed; before M nothing happens.
     */
    public final void requestCameraPermissions(boolean afterResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission("android.permission.CAMERA") || !hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Ask again on the first try, or while the system still allows a rationale
                boolean canRequest = true;
                if (this.permissionRequestCount > 8) {
                    canRequest = false;
                } else if (this.permissionRequestCount != 0) {
                    boolean shouldShowRequestPermissionRationale =
                            shouldShowRequestPermissionRationale("android.permission.CAMERA");
                    boolean shouldShowRequestPermissionRationale2 =
                            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (!shouldShowRequestPermissionRationale && !shouldShowRequestPermissionRationale2) {
                        canRequest = false;
                    }
                }
                if (canRequest) {
                    // Only permissions still missing are requested.
                    ArrayList arrayList = new ArrayList();
                    if (!hasPermission("android.permission.CAMERA")) {
                        arrayList.add("android.permission.CAMERA");
                    }
                    if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                    // Request code 0; the answer comes back through onRequestPermissionsResult,
                    // which calls this method again with afterResult true.
                    requestPermissions((String[]) arrayList.toArray(new String[arrayList.size()]), 0);
                    return;
                }
                // Reached when asking is no longer allowed, e.g. both rationale checks return
                // false after a permanent denial; PermissionDialogListener handles the OK press.
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.messageView.setVisibility(View.VISIBLE);
                messageDialog.messageView.setText(getString(R.string.permission_alert));
                messageDialog.setPositiveButton(getString(R.string.ok), new PermissionDialogListener(this, messageDialog));
                messageDialog.dialog.setCancelable(false);
                if (!messageDialog.context.isFinishing()) {
                    messageDialog.dialog.show();
                }
            } else if (afterResult) {
                this.appHelper.refreshPurchases();
            }
        }
    }

    /**
     * Code 0 shows the open error title and message, code 102 keeps the stop title with the
     * overheat message, and any other code gets the generic stop message; OK dismisses the dialog
     * and finishes the activity.
     */
    public final void showCameraError(int errorCode) {
        this.errorDialog = new MessageDialog(this);
        MessageDialog messageDialog = this.errorDialog;
        messageDialog.titleView.setVisibility(View.VISIBLE);
        messageDialog.iconView.setVisibility(View.VISIBLE);
        messageDialog.titleView.setText(getString(R.string.camera_stop_error));
        if (errorCode == 0) {
            messageDialog.titleView.setText(getString(R.string.camera_open_error));
            messageDialog.messageView.setVisibility(View.VISIBLE);
            messageDialog.messageView.setText(getString(R.string.camera_open_error_message));
        } else if (errorCode == 102) {
            messageDialog.messageView.setVisibility(View.VISIBLE);
            messageDialog.messageView.setText(getString(R.string.camera_stop_error_message_overheat));
        } else {
            messageDialog.messageView.setVisibility(View.VISIBLE);
            messageDialog.messageView.setText(getString(R.string.camera_stop_error_message));
        }
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraActivity.this.errorDialog.dialog.dismiss();
                CameraActivity.this.finish();
            }
        };
        messageDialog.setPositiveButton(getString(R.string.ok), okListener);
        // The dialog is not shown once the activity is finishing.
        if (!messageDialog.context.isFinishing()) {
            messageDialog.dialog.show();
        }
    }

    public final void showFocusIndicator(int i, int i2) {
        try {
            // When the 16:9 height exceeds the real height, y moves up by half the excess, e.g.
            // targetHeight 1920 and real height 1800 shift it by 60; a taller screen gives no
            // shift.
            int i3 = (this.targetHeight - this.screenRealHeight) / 2;
            if (i3 > 0) {
                i2 -= i3;
            }
            this.focusAreaView.setVisibility(View.VISIBLE);
            // Centres the indicator on the touch point using its current size.
            this.focusAreaView.layout(i - (this.focusAreaView.getWidth() / 2),
                    i2 - (this.focusAreaView.getHeight() / 2),
                    (this.focusAreaView.getWidth() / 2) + i,
                    (this.focusAreaView.getHeight() / 2) + i2);
            // Grows from 1.0 to 1.2 around its own centre over 500 ms, and the posted runnable
            // hides it after 1000 ms.
            Animation scaleAnimation =
                    new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillBefore(true);
            scaleAnimation.setDuration(500);
            this.focusAreaView.startAnimation(scaleAnimation);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        CameraActivity.this.focusAreaView.setVisibility(View.INVISIBLE);
                    } catch (Throwable ignored) {
                    }
                }
            }, 1000);
        } catch (Throwable ignored) {
        }
    }

    public final void showSaveImageDialog() {
        if (this.appAdManager != null) {
            // With ads enabled, the interstitial is flagged whenever the usage count is a multiple
            // of AdManager.AD_INTERVAL; onResume reads this flag.
            AdManager.showInterstitial =
                    App.prefs.getInt(0, "magnifierUsageCount") % AdManager.AD_INTERVAL == 0;
        }
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.titleView.setVisibility(View.VISIBLE);
        messageDialog.iconView.setVisibility(View.VISIBLE);
        messageDialog.titleView.setText(messageDialog.context.getString(R.string.save_image));
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        ImageSaver imageSaver = this.cameraPreview.imageSaver;
        // From Android R the shown path is the internal storage label plus "/Pictures/" and the
        // file name; earlier versions put the file name directly under the label, and the whole
        // path is wrapped in quotes.
        sb.append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? imageSaver.context
                .getString(R.string.internal_storage) + "/Pictures/" + imageSaver.fileName : imageSaver.context
                .getString(R.string.internal_storage) + "/" + imageSaver.fileName);
        sb.append("\"");
        String sb2 = sb.toString();
        messageDialog.messageView.setVisibility(View.VISIBLE);
        messageDialog.messageView.setText(sb2);
        SaveClickListener saveClickListener = new SaveClickListener(messageDialog);
        messageDialog.setPositiveButton(messageDialog.context.getString(R.string.ok), saveClickListener);
        DismissListener dismissListener = new DismissListener(this);
        // DismissListener runs however the dialog closes, whether by OK or by dismissal.
        messageDialog.dialog.setOnDismissListener(dismissListener);
        if (!messageDialog.context.isFinishing()) {
            messageDialog.dialog.show();
        }
    }

    /**
     * Billing callback: acknowledges purchases that still need it and, for non-premium users,
     * stores each product id as a true preference flag before refreshing purchase status.
     */
    public final class PurchaseListener implements BillingManager.PurchaseCallback {

        @Override
        public final void onPurchasesUpdated(ArrayList list) {
            // An empty list changes nothing.
            if (list.size() > 0) {
                for (Purchase purchase : (ArrayList<Purchase>) list) {
                    // Purchased (not pending) but not yet acknowledged
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        // A missing "acknowledged" field defaults to true, so only purchases
                        // explicitly marked unacknowledged are acknowledged.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            new e2.a_2.a_3();
                            JSONObject jSONObject = purchase.c;
                            // The token is read from "token", falling back to "purchaseToken".
                            String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                            if (optString != null) {
                                e2.a_2 acknowledgeParams = new e2.a_2();
                                acknowledgeParams.a = optString;
                                // Sends the token to the billing manager for acknowledgement.
                                CameraActivity.this.billingManager.acknowledgePurchase(acknowledgeParams);
                            } else {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        }
                    }
                    // The same purchaseState test as above; premium users skip storing flags, so
                    // refreshPurchases is not called for them here.
                    if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1 && !App.isPremium()) {
                        for (String productId : purchase.a()) {
                            App.prefs.editor.putBoolean(productId, true).apply();
                        }
                        CameraActivity.this.appHelper.refreshPurchases();
                    }
                }
            }
        }

        @Override
        public final void onDisconnected() {
        }
    }
}
