/*
 * Receives the resume of every activity in the app once App.onCreate registers it. Only
 * onActivityResumed has a body; the other lifecycle callbacks are empty.
 */
package com.tallavia.Magnifier;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Shows an app-open ad when an activity resumes, unless a launch source or the screen turned it off once. */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean showOnResume = true;

    @Override
    public void onActivityResumed(Activity activity) {
        // Skipped for premium users, and for the one resume that follows a clear of showOnResume,
        // as ScreenReceiver does on screen-off.
        if (showOnResume && !App.isPremium()) {
            new h9.a_2().d(activity);
        }
        // Reset on every resume, whether or not anything was shown, so a cleared flag holds back
        // only the next resume.
        showOnResume = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
