package com.velsator.solution.freer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.MapView;
import com.velsator.solution.freer.UI.SplashScreen;
import com.velsator.solution.freer.newUi.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app from its launcher, SplashScreen, under Robolectric (its host here),
 * waits through the splash into HomeActivity on its Map tab, and prints what the screen shows. It talks to the backend
 * stand-in on -Dbackend.port when given, else to one of its own. Not part of the test suite.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        if (System.getProperty("backend.port") != null) {
            System.setProperty("http.proxyPort", System.getProperty("backend.port"));
        }
        start(SplashScreen.class, new Intent());
        System.out.println("SplashScreen shown; waiting for it to open the home screen");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeActivity home = next(HomeActivity.class);
        settle();
        MapView map = home.findViewById(R.id.homeMapView);
        System.out.println("HomeActivity, Map tab");
        System.out.println("  texts: " + texts(home.getWindow().getDecorView()));
        System.out.println("  markers on the map: " + map.getChildCount());
    }
}
