/*
 * Holds the server base URLs and timing values, a lazily created Volley queue shared by the whole
 * app, and a per-instance check for a connected Wi-Fi or mobile network.
 */
package com.velsator.solution.freer.prefrence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class constants {

    private Context context;
    /**
     * getNetworkInfo sets this to true; it starts as false on each new instance.
     */
    public  boolean IS_NETWORK_CONNECTED = false;
    public static final String API_URL = "https://www.social-app.example/social/";
    public static final String IMAGE_URL ="https://www.social-app.example/social/";
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int splashExpire=5000;




    /**
     * Created on the first call to requestQueue and kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /** The app's one request queue: a queue per request would start threads that are never stopped. */
    public static synchronized RequestQueue requestQueue(Context context) {
        // Built from the application context so that the static queue does not hold a reference to
        // the calling activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    public constants(Context context) {

        this.context = context;

    }

    /**
     * Walks every network that getAllNetworkInfo reports and sets the field to true when a network
     * whose type name matches WIFI or MOBILE, ignoring case, is connected.
     */
    public boolean getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cm.getAllNetworkInfo();
        for (NetworkInfo ni : info) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    IS_NETWORK_CONNECTED = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    IS_NETWORK_CONNECTED = true;
        }
        return IS_NETWORK_CONNECTED;
    }

    public static String userId = "user_id",eventId = "activityId",screenName = "screen_name",activityModel="activity_data";

}
