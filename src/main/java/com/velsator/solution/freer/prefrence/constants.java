package com.velsator.solution.freer.prefrence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class constants {

    private Context context;
    public  boolean IS_NETWORK_CONNECTED = false;
    public static final String API_URL = "http://www.social-app.example/social/";
    public static final String IMAGE_URL ="http://www.social-app.example/social/";
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int splashExpire=5000;




    public constants(Context context) {

        this.context = context;

    }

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
