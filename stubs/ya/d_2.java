// Stand-in for the remote-config host app: it hands out the one config component.
package ya;

import yc.i_2;

public class d_2 {
    private static final d_2 instance = new d_2();
    private final i_2 component = new i_2();

    public static d_2 c() {
        return instance;
    }

    public <T> T b(Class<T> type) {
        return type.cast(component);
    }
}
