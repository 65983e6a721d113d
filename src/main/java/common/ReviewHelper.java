/*
 * Decides and shows the review prompt. maybeShowReview checks the session count, the crash count
 * and a stored reviewShown flag. showReview writes that flag, then builds a MessageDialog whose OK
 * opens this package's store page.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tallavia.Magnifier.App;
import com.tallavia.Magnifier.R;

/** The review prompt: once, after a few sessions without a crash. */
public final class ReviewHelper {
    public final Activity activity;

    public ReviewHelper(Activity activity) {
        this.activity = activity;
    }

    public final boolean maybeShowReview(int sessionNum, int uncaughtException) {
        // Example: sessionNum 3 with 0 crashes shows the prompt; sessionNum 2, or 3 with one
        // recorded crash, returns false.
        if (sessionNum >= 3 && uncaughtException == 0 && !App.prefs.preferences.getBoolean("reviewShown", false)) {
            showReview();
            return true;
        }
        return false;
    }

    public final void showReview() {
        // Stored before the dialog appears, so the prompt counts as shown even if OK is never
        // pressed; showReview itself does not check the flag.
        App.prefs.editor.putBoolean("reviewShown", true).apply();
        final MessageDialog messageDialog = new MessageDialog(this.activity);
        messageDialog.titleView.setVisibility(View.VISIBLE);
        messageDialog.titleView.setText(R.string.review_title);
        messageDialog.messageView.setVisibility(View.VISIBLE);
        messageDialog.messageView.setText(R.string.review_message);
        messageDialog.setPositiveButton(this.activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dialog.dismiss();
                // The dialog is dismissed before the store page opens over this screen.
                ReviewHelper.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + ReviewHelper.this.activity.getPackageName())));
            }
        });
        messageDialog.dialog.show();
    }
}
