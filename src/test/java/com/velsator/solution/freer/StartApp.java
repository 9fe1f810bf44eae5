package com.velsator.solution.freer;



import com.google.android.gms.maps.MapView;
import com.velsator.solution.freer.newUi.HomeActivity;

import org.junit.Test;

/**
 * The README's start command: launches the app from its launcher, SplashScreen, under Robolectric (its host here),
 * waits through the splash into HomeActivity on its Map tab, and prints what the screen shows. It talks to the backend
 * stand-in on -Dbackend.port when given, else to one of its own. Not part of the test suite.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        if (System.getProperty("backend.port") != null) {
            System.setProperty("https.proxyPort", System.getProperty("backend.port"));
        }
        System.out.println("Starting SplashScreen; it opens the home screen when its time is up");
        HomeActivity home = home();
        MapView map = home.findViewById(R.id.homeMapView);
        System.out.println("HomeActivity, Map tab");
        System.out.println("  texts: " + texts(home.getWindow().getDecorView()));
        System.out.println("  markers on the map: " + map.getChildCount());
    }
}
