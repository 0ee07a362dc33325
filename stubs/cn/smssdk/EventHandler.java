// Stand-in for Mob SMSSDK (cn.smssdk, not served): the SMS event callback.
package cn.smssdk;

/** Subclassed by the app; afterEvent gets each finished SMS event. */
public class EventHandler {

    public EventHandler() {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
