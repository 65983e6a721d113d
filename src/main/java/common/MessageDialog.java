/*
 * Builds one dialog from the dialog_message layout and exposes its title, icon, message and
 * positive button as fields. Callers fill in those parts, show dialog themselves, and close it
 * from their own listeners.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.Magnifier.R;

/** The app's one dialog; each part stays hidden until the caller shows it. */
public final class MessageDialog {
    public final Activity context;
    public final Dialog dialog;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final Button positiveButton;

    public MessageDialog(Activity activity) {
        this.context = activity;
        View view = View.inflate(activity, R.layout.dialog_message, null);
        this.titleView = (TextView) view.findViewById(R.id.textViewTitle);
        this.iconView = (ImageView) view.findViewById(R.id.imageViewIcon);
        this.messageView = (TextView) view.findViewById(R.id.textViewMessage);
        this.positiveButton = (Button) view.findViewById(R.id.buttonOk);
        this.dialog = new Dialog(activity);
        // Requested before setContentView, as window features must be set before content is added;
        // the layout's own title view takes the place of the system title.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(view);
    }

    /**
     * Shows the button as well, so callers need no separate visibility call. The listener has to
     * dismiss the dialog itself if the dialog should close.
     */
    public final void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setText(text);
        this.positiveButton.setOnClickListener(listener);
    }
}
