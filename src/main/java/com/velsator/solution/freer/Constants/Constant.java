/*
 * Holds the server base URLs, a splash duration of 5 * 1000 (5000) and a connectivity check. The
 * URL getters return the same static strings that callers can also read directly.
 */
package com.velsator.solution.freer.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {
    public static final String API_URL ="https://www.social-host.example/social/";

    public static final String IMAGE_URL ="https://www.social-host.example/social/";

    public static String screenName = "screen_name";

    private static final int splashExpire=(5 * 1000);


    private boolean IS_NETWORK_CONNECTED = false;

    /**
     * Walks every NetworkInfo entry and sets the flag when a WIFI or MOBILE entry (matched
     * case-insensitively) is connected; other types are ignored. Nothing here sets the flag back
     * to false, so an instance that once saw a connection keeps returning true.
     */
    public boolean getNetworkInfo(Context context){

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo)
        {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    IS_NETWORK_CONNECTED = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    IS_NETWORK_CONNECTED = true;
        }

        return IS_NETWORK_CONNECTED;
    }

    public int getSplashExpire() {
        return splashExpire;
    }

    public String getImageUrl() {
        return IMAGE_URL;
    }

    public String getApiUrl() {
        return API_URL;
    }
}
