/*
 * Closes the given message dialog when its button is clicked, and does nothing else.
 */
package common;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final MessageDialog messageDialog;

    public SaveClickListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        this.messageDialog.dialog.dismiss();
    }
}
