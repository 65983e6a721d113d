/*
 * Shows short toasts from one Context. It keeps the last toast, so each new message cancels the
 * previous one instead of queueing behind it.
 */
package common;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public final Context context;
    private Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public final void show(String text) {
        // A new toast replaces the one still shown.
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
        this.toast.show();
    }
}
