// Stand-in for the ad service's full-screen ad, which is not rebuilt here: it loads at once, and
// showing it only records and logs it.
package h9;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.function.Consumer;

public class a_2 {
    public static int shown;
    public Runnable onShown;

    public static void load(Context context, int adUnit, Consumer<a_2> listener) {
        listener.accept(new a_2());
    }

    public void d(Activity activity) {
        shown++;
        Log.i("Ads", "full-screen ad shown over " + activity.getClass().getSimpleName());
        if (onShown != null) {
            onShown.run();
        }
    }
}
