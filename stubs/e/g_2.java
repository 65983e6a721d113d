// Stand-in for the UI library's activity base, which no registry serves under this name: an
// Activity with its activity-result registry `i` and request counter `h`.
package e;

import android.app.Activity;

import androidx.activity.result.b_2;
import androidx.activity.result.d_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class g_2 extends Activity {
    public final AtomicInteger h = new AtomicInteger();
    public final Registry i = new Registry();

    public static final class Registry {
        private final Map<String, b_2> callbacks = new HashMap<String, b_2>();

        public d_2 c(String key, Activity owner, Object contract, b_2 callback) {
            callbacks.put(key, callback);
            return new d_2();
        }
    }
}
