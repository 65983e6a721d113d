package common;

import android.content.DialogInterface;

import com.tallavia.Magnifier.CameraActivity;

/** When the save dialog closes, the flagged interstitial is shown; premium users have no AdManager. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CameraActivity activity;

    public DismissListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdManager adManager = this.activity.appAdManager;
        // Needs a manager (premium users have none), the flag, and a loaded ad. The flag is
        // cleared only when the ad reports it was shown.
        if (adManager != null && AdManager.showInterstitial && adManager.interstitial != null) {
            adManager.interstitial.d(adManager.context);
        }
    }
}
