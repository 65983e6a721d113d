// Stand-in for the remote-config component: one config per namespace.
package yc;

import java.util.HashMap;
import java.util.Map;

public class i_2 {
    private final Map<String, c_2> configs = new HashMap<String, c_2>();

    public c_2 a(String namespace) {
        if (!configs.containsKey(namespace)) {
            configs.put(namespace, new c_2());
        }
        return configs.get(namespace);
    }
}
