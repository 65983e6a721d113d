/*
 * Sets up app-wide state when the process starts: it opens the preference store, caches the stored
 * premium flag, registers AppOpenManager for activity resumes, and puts a crash counter in front
 * of the earlier default handler. The premium flag is a static copy of the stored boolean, so it
 * changes only when refreshPurchases runs again. The preference store is the static prefs, shared
 * by every caller.
 */
package com.tallavia.Magnifier;

import android.app.Application;
import android.util.Log;

import common.PrefsStore;

public class App extends Application {
    // The product whose stored flag makes a user premium.
    public static final String PREMIUM_PRODUCT = "premium";
    public static PrefsStore prefs;
    private static boolean premium;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PrefsStore(this);
        // Must come after prefs is assigned, because refreshPurchases reads prefs.preferences.
        refreshPurchases();
        registerActivityLifecycleCallbacks(new AppOpenManager());
        // Taken before the replacement is installed, so the new handler can still pass each crash
        // to whatever handler was there first.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Counted before the crash goes on; onBackPressed reads it to hold back the review
                // prompt.
                prefs.editor.putInt("uncaughtException", prefs.getInt(0, "uncaughtException") + 1).commit();
                // Null when no default handler had been set, and then the crash stops here once it
                // has been counted.
                if (next != null) {
                    next.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static boolean isPremium() {
        return premium;
    }

    public final void refreshPurchases() {
        // Reads false when nothing is stored under PREMIUM_PRODUCT; isPremium returns this cached
        // value until the next call.
        premium = prefs.preferences.getBoolean(PREMIUM_PRODUCT, false);
    }

    public static void logEvent(String event, String key, String value) {
        Log.i("Event", event + ": " + key + "=" + value);
    }
}
