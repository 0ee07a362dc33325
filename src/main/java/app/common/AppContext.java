package app.common;

import android.content.Context;

import org.xutils.x;

/**
 * The application context, for code that has no activity at hand (xUtils keeps it from MyApp).
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return x.app();
    }

    public static Context getAppContext() {
        return x.app();
    }
}
