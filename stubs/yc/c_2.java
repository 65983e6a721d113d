// Stand-in for remote config, a server that is not rebuilt here: it fetches nothing and serves
// only the values that a test's own call puts in `values`. Its fetch, a(), is its own task and
// completes at once.
package yc;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public interface Listener {
        void onComplete(boolean successful);
    }

    public final Map<String, String> values = new HashMap<String, String>();

    public c_2 a() {
        return this;
    }

    public void c(Listener listener) {
        listener.onComplete(true);
    }

    public long d(String key) {
        String value = values.get(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
