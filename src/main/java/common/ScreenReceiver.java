package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallavia.Magnifier.AppOpenManager;
import com.tallavia.Magnifier.CameraActivity;

public final class ScreenReceiver extends BroadcastReceiver {
    public ScreenReceiver(CameraActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Turning the screen back on is no app open: no app-open ad then.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppOpenManager.showOnResume = false;
        }
    }
}
