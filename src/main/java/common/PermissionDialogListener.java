/*
 * Handles OK on the permission-refused dialog: it closes that dialog and then finishes the camera
 * activity.
 */
package common;

import android.view.View;

import com.tallavia.Magnifier.CameraActivity;

public final class PermissionDialogListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final MessageDialog messageDialog;

    public PermissionDialogListener(CameraActivity activity, MessageDialog messageDialog) {
        this.activity = activity;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before finishing, so the dialog does not outlive the screen.
        this.messageDialog.dialog.dismiss();
        // The magnifier cannot run without the camera.
        this.activity.finish();
    }
}
