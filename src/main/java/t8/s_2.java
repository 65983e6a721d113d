package t8;

import androidx.activity.result.b_2;

import com.tallavia.Magnifier.CameraActivity;

/** The permission launcher's result: checked again as onRequestPermissionsResult does. */
public final class s_2 implements b_2 {
    public final CameraActivity activity;

    public s_2(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The result object is not read. The permissions are checked again from scratch.
     */
    @Override
    public void a(Object result) {
        this.activity.requestCameraPermissions(true);
    }
}
