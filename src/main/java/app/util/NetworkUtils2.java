/*
 * Reports a usable network only when an active connection exists that is connected, in the
 * CONNECTED state and available. A missing service or no active network yields false.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    public static boolean isNetworkConnected(Context context){
        ConnectivityManager mConnectivityManager=(ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager!=null){
            NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo!=null){
                // All three checks must pass; a network that is still connecting or has been
                // marked unavailable counts as offline.
                return mNetworkInfo.isConnected()&&mNetworkInfo.getState()== NetworkInfo.State.CONNECTED
                        &&mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
