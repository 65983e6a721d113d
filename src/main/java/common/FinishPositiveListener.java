/*
 * Handles the finish dialog's leave button: it dismisses the dialog, then finishes the camera
 * activity.
 */
package common;

import android.view.View;

import com.tallavia.Magnifier.CameraActivity;

public final class FinishPositiveListener implements View.OnClickListener {
    public final CameraActivity activity;

    public FinishPositiveListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog's window is gone before the activity finishes.
        this.activity.finishDialog.dismiss();
        this.activity.finish();
    }
}
