/*
 * Wraps the private preferences file named prefs, with one editor shared by every write. setInt
 * and setLong save with apply, while App's crash counter commits through the same editor.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences, with the value before the key as its callers pass them. */
public final class PrefsStore {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        this.preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Created once and reused; each put is followed by apply or commit at its call site.
        this.editor = this.preferences.edit();
    }

    public final int getInt(int defaultValue, String key) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final void setInt(int value, String key) {
        this.editor.putInt(key, value).apply();
    }

    public final void setLong(long value, String key) {
        this.editor.putLong(key, value).apply();
    }
}
