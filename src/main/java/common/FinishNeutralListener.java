package common;

import android.view.View;
import android.widget.FrameLayout;

import com.tallavia.Magnifier.CameraActivity;

/**
 * The finish dialog's stay button. The same frame is reused, so the next showing of the dialog
 * carries a new ad.
 */
public final class FinishNeutralListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final FrameLayout frameLayout;

    public FinishNeutralListener(CameraActivity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishDialog.dismiss();
        // The app stays; the dialog gets a fresh ad for the next time.
        this.activity.appAdManager.attachBanner(this.frameLayout);
    }
}
