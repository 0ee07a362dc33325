// Stand-in for Mob SMSSDK (cn.smssdk, not served): the registry of SMS event handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered handlers. The app sends its codes through its own server, so it asks the
 * SDK for nothing and no event is ever raised here.
 */
public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();

    private SMSSDK() {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }
}
