package com.velsator.solution.freer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.velsator.solution.freer.UI.SplashScreen;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Base of the job tests: a fresh backend stand-in per test, which the app's hard-coded https hosts reach through the
 * JVM's https proxy setting, and the moves a user makes between screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the tests' https hosts go through, can't run on Conscrypt
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.tls().getSocketFactory()); // trusts its certificate
        nameNetworks();
    }

    @After
    public void stopServer() {
        server.stop();
        com.android.volley.RequestQueue queue = ReflectionHelpers.getStaticField(constants.class, "requestQueue");
        if (queue != null) queue.stop(); // the app's one queue belongs to this test's application
        ReflectionHelpers.setStaticField(constants.class, "requestQueue", null);
    }

    /** Names the device's networks by their types, as a real device does; the app checks them by name. */
    static void nameNetworks() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Runs the main looper while requests answer on their own threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests of the current screen answer. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Calls the backend stand-in directly, for set-up and for checking what it holds. */
    protected String call(String endpoint, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        URL url = new URL("http://localhost:" + server.getPort() + "/social/Welcome/" + endpoint);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true); // a form POST: the stand-in reads passwords from the body only
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a user through the server and returns its id. */
    protected String register(String first, String email) throws Exception {
        call("register_user", "first_name", first, "last_name", "Tester", "email", email, "password", "secret",
                "phone", "0300", "gender", "0", "city", "3");
        return user(email).getString("id");
    }

    protected JSONObject user(String email) throws Exception {
        return new JSONObject(call("login", "email", email, "password", "secret")).getJSONObject("status");
    }

    /** Stores the user as signed in, as the login screen does. */
    protected void signIn(String email) throws Exception {
        JSONObject u = user(email);
        sessions s = new sessions(RuntimeEnvironment.getApplication());
        s.setFirst_name(u.getString("f_name"));
        s.setLast_name(u.getString("l_name"));
        s.setEmail(u.getString("email"));
        s.setCity_name(u.getString("city_name"));
        s.setCity_id(u.getString("city_id"));
        s.setImage(u.getString("image"));
        s.setUser_id(u.getString("id"));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the app has just started, checking it is the expected one. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent;
        do { // the system's permission dialog is not one of the app's screens
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no screen was started", intent);
        } while (intent.getComponent() == null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view as a finger does: the nearest clickable view under it takes the tap. */
    protected static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("nothing shows " + text, view);
        tap(view);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Finds the shown view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the app from its launcher: the splash, then the home screen it opens once its time is up. */
    protected static ActivityController<HomeActivity> launch() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        start(SplashScreen.class, new Intent());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        settle();
        return home;
    }

    protected static HomeActivity home() {
        return launch().get();
    }

    /** Creates an activity through the server and returns its id. */
    protected String activity(String owner, String name, String desc, String type, String lat, String lon) throws Exception {
        call("addActivity", "a_name", name, "a_desc", desc, "a_image", "xyz", "a_uperage", "0", "a_lowerage", "0",
                "a_typeid", type, "a_long", lon, "a_lat", lat, "a_lname", name + " ground", "a_uid", owner, "a_pGender", "2",
                "a_date", "2099-01-01", "a_time", "10:0", "a_isdeleted", "0", "a_isapprove", "1");
        JSONArray mine = new JSONArray(call("getMyActivities", "my_id", owner));
        return mine.getJSONObject(mine.length() - 1).getString("id");
    }

    /** The map's markers, each named by its position. */
    protected static List<String> markers(Activity home) {
        MapView map = home.findViewById(R.id.homeMapView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) out.add(map.getChildAt(i).getContentDescription().toString());
        return out;
    }

    /** Taps the map's marker at the position, once it shows. */
    protected static void tapMarker(Activity home, double lat, double lon) {
        String at = new LatLng(lat, lon).toString();
        waitFor(() -> markers(home).contains(at));
        MapView map = home.findViewById(R.id.homeMapView);
        tap(map.getChildAt(markers(home).indexOf(at)));
    }

    /** Scrolls the list until the row shows, then taps it. */
    protected static void tapRow(RecyclerView list, String text) {
        for (int i = 0; withText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        tap(list, text);
    }

    /** The snackbar's text, null when none shows. */
    protected static String snackbar(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the screen shows the message (a snackbar's text is a view under the window). */
    protected static void shows(Activity screen, String message) {
        waitFor(() -> withText(screen.getWindow().getDecorView(), message) != null);
    }

    /** A content provider of another app on the device that only answers reads, as the tests stand such apps in. */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
