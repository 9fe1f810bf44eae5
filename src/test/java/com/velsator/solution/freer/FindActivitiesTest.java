/*
 * Robolectric tests of the home map and its search tab. Each test builds server state through
 * helpers inherited from AppTest: registering users, creating activities at given coordinates and
 * calling server endpoints by name. It then signs a user in, drives HomeActivity and the screens
 * it starts, and checks both the widgets and the server's answers. Steps that depend on network
 * replies go through waitFor before asserting, and settle is called where a map or list must
 * finish drawing first. The two private helpers at the end find a person's row in a list and read
 * or tap that row's friend icon.
 */
package com.velsator.solution.freer;

import static com.velsator.solution.freer.MyActivitiesTest.noDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.UI.PeopleAttendActivityList;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.joinPersonRequest;
import com.velsator.solution.freer.newUi.myActivityDetail;
import com.velsator.solution.freer.newUi.onlineActivity;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

public class FindActivitiesTest extends AppTest {

    /**
     * Two activities are created, the first with type "1" and the second with "2". Tapping the
     * first marker opens onlineActivity and tapping the second opens myActivityDetail, so the test
     * pins which screen each type value leads to.
     */
    @Test
    public void mapMarksEachActivityMovesToTheFixAndOpensTheTappedOne() throws Exception {
        String owner = register("Ali", "ali@x.example");
        // The arguments, as the later searches show, are the owner id, the activity name,
        // comma-separated tags, a type value, latitude and longitude, all passed as strings.
        activity(owner, "Cricket", "bat, ball", "1", "31.5", "74.3");
        activity(owner, "Poker night", "cards", "2", "31.6", "74.4");
        register("Sara", "sara@x.example");
        signIn("sara@x.example");
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and a GPS fix is placed in the shadow LocationManager
        // before home() runs, so the fix is already available when the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.52);
        fix.setLongitude(74.35);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        HomeActivity home = home();
        // Markers are picked by the coordinates the activities were created with, not by their
        // names.
        tapMarker(home, 31.5, 74.3);
        assertEquals("Cricket", text(next(onlineActivity.class), R.id.lblHeading));
        tapMarker(home, 31.6, 74.4);
        assertEquals("Poker night", text(next(myActivityDetail.class), R.id.lblHeading));

        sessions session = new sessions(app);
        // The session keeps the position as strings, so joining latitude and longitude with a
        // space must give exactly the fix set above, 31.52 and 74.35.
        assertEquals("31.52 74.35", session.getLati() + " " + session.getLongi());
        // getMapAsync hands the map over in a callback, so the camera target is captured into a
        // one-element array and settle lets the callback run before it is read. It is compared as
        // a string, the same form the markers helper uses.
        LatLng[] camera = new LatLng[1];
        ((MapView) home.findViewById(R.id.homeMapView)).getMapAsync(map -> camera[0] = map.getCameraPosition().target);
        settle();
        assertEquals(new LatLng(31.52, 74.35).toString(), camera[0].toString());
    }

    /**
     * Typing "door" must offer one suggestion chip for each stored tag containing it, "outdoor"
     * then "indoor". Tapping a chip or running a keyboard search must redraw the map so it keeps
     * only the markers of matching activities.
     */
    @Test
    public void keywordChipsAndTheKeyboardSearchRedrawTheMarkers() throws Exception {
        String owner = register("Ali", "ali@x.example");
        activity(owner, "Cricket", "cricket, outdoor", "1", "31.5", "74.3");
        activity(owner, "Chess", "chess, indoor", "1", "31.6", "74.4");
        signIn("ali@x.example");
        HomeActivity home = home();
        // Both markers must be drawn first, so that the later single-marker lists show the filter
        // removing one rather than a map still loading.
        waitFor(() -> markers(home).size() >= 2);
        settle();
        EditText box = home.findViewById(R.id.fragment_search_editText);
        box.setText("door");
        RecyclerView chips = home.findViewById(R.id.recyclerSuggested);
        waitFor(() -> texts(chips).equals(List.of("outdoor", "indoor")));

        // The "indoor" tag belongs only to the second activity, so one marker at 31.6, 74.4 must
        // remain.
        tap(chips, "indoor");
        waitFor(() -> markers(home).equals(List.of(new LatLng(31.6, 74.4).toString())));
        box.setText("cricket");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> markers(home).equals(List.of(new LatLng(31.5, 74.3).toString())));
    }

    /**
     * The listener is added only after the pause and resume, so it counts just the requests that
     * the one setText queues. Only REQUEST_QUEUED events whose URL contains "autocomplete" are
     * counted, and exactly one is expected.
     */
    @Test
    public void eachKeystrokeAsksForSuggestionsOnceAfterTheMapResumes() {
        ActivityController<HomeActivity> home = launch();
        home.pause().resume();
        int[] asked = {0};
        constants.requestQueue(home.get()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("autocomplete")) asked[0]++;
        });
        home.get().<EditText>findViewById(R.id.fragment_search_editText).setText("door");
        assertEquals(1, asked[0]);
    }

    /**
     * Launching the home screen asks for location permission. The request is answered with one
     * DENIED code for each of the two permissions asked for.
     */
    @Test
    public void aDeniedLocationPermissionIsNotAskedForAgainWhenTheMapResumes() {
        ActivityController<HomeActivity> home = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        home.pause().resume(); // the system's dialog closes
        // assertSame checks that the last request is still the very object answered above, meaning
        // the resume made no new request.
        assertSame(asked, shadowOf(home.get()).getLastRequestedPermission());
    }

    /**
     * The stored session position, not a GPS fix, decides the order. Each activity gives two rows,
     * its name and its name followed by " ground". The expected order matches distance from 31.52,
     * 74.35: Cricket is 0.02 and 0.05 away, Poker night 0.52 and 0.35, and Chess 1.48 and 1.35.
     */
    @Test
    public void searchTabListsActivitiesNearTheStoredPositionAndFiltersByTypeAndText() throws Exception {
        String owner = register("Ali", "ali@x.example");
        activity(owner, "Chess", "chess", "1", "33.0", "73.0");
        activity(owner, "Poker night", "cards", "2", "31.0", "74.0");
        activity(owner, "Cricket", "cricket", "1", "31.5", "74.3");
        register("Sara", "sara@x.example");
        signIn("sara@x.example");
        sessions session = new sessions(RuntimeEnvironment.getApplication());
        session.setLati("31.52");
        session.setLongi("74.35");
        HomeActivity home = home();
        click(home, R.id.add);
        RecyclerView rows = home.findViewById(R.id.rv_searchview);
        waitFor(() -> texts(rows).equals(List.of("Cricket", "Cricket ground", "Poker night", "Poker night ground", "Chess", "Chess ground")));

        Spinner type = home.findViewById(R.id.sprEventType);
        // The type spinner fills from the server, so its four entries must arrive before one can
        // be selected. Index 1 keeps only the type "1" activities, Chess and Cricket.
        waitFor(() -> type.getCount() == 4);
        type.setSelection(1);
        waitFor(() -> texts(rows).equals(List.of("Chess", "Chess ground", "Cricket", "Cricket ground")));
        EditText text = home.findViewById(R.id.fragment_search_editText);
        // Search text applies on IME_ACTION_DONE and combines with the chosen type, narrowing the
        // list to the Cricket rows.
        text.setText("cri");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> texts(rows).equals(List.of("Cricket", "Cricket ground")));
        tap(rows, "Cricket");
        assertEquals("Cricket", text(next(onlineActivity.class), R.id.lblHeading));
    }

    /**
     * With nobody signed in, a marker tap and a search-tab search each show a login prompt. The
     * two prompts differ in capitals, and both are matched exactly.
     */
    @Test
    public void aGuestIsToldToLogInAndASearchWithoutMatchKeepsWhatIsShown() throws Exception {
        activity(register("Ali", "ali@x.example"), "Cricket", "cricket", "1", "31.5", "74.3");
        HomeActivity home = home();
        tapMarker(home, 31.5, 74.3);
        shows(home, "Please login first");
        // Every intent the app started is drained, and each must lack a component, so no screen
        // was opened for the guest.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull("no screen opens", started.getComponent());
        }
        click(home, R.id.add);
        EditText text = home.findViewById(R.id.fragment_search_editText);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shows(home, "Please Login First");

        signIn("ali@x.example");
        HomeActivity signedIn = home();
        waitFor(() -> !markers(signedIn).isEmpty());
        // settle lets all markers finish drawing before the snapshot, so the later comparison is
        // against a complete list.
        settle();
        List<String> shown = markers(signedIn);
        EditText box = signedIn.findViewById(R.id.fragment_search_editText);
        box.setText("golf");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(signedIn, "No Record Found");
        // A search matching nothing must show "No Record Found" and leave the same markers in
        // place.
        assertEquals(shown, markers(signedIn));
    }

    /**
     * The activity has type "1", so the marker opens onlineActivity with an attend button.
     */
    @Test
    public void publicActivityAttendThenFriendRequestsFromThePeopleAttending() throws Exception {
        String aid = activity(register("Ali", "ali@x.example"), "Cricket", "cricket", "1", "31.5", "74.3");
        String cara = register("Cara", "cara@x.example");
        // A first attendee is added straight through the server, so they already appear in the
        // people list when the signed-in user opens it.
        call("attendEvent", "m_id", cara, "a_id", aid);
        String sara = register("Sara", "sara@x.example");
        signIn("sara@x.example");
        HomeActivity home = home();
        tapMarker(home, 31.5, 74.3);
        onlineActivity detail = next(onlineActivity.class);
        click(detail, R.id.btn_attend);
        waitFor(() -> text(detail, R.id.btn_attend).equals("Attending"));
        // The server is asked for the activity's users as seen by the first attendee (mid), and
        // the signed-in user's id must appear there as an f_id.
        assertTrue(call("getActivitiesUsers", "a_id", aid, "mid", cara).contains("\"f_id\":\"" + sara + "\""));

        click(detail, R.id.btn_peopleAttend);
        PeopleAttendActivityList people = next(PeopleAttendActivityList.class);
        RecyclerView rows = people.findViewById(R.id.rv_peopleAttend);
        // The icon toggles from addfriend to sent_request and back. Each toggle is checked against
        // the attendee's pending requests on the server, first one and then none.
        waitFor(() -> icon(rows, "Cara Tester") == R.drawable.addfriend);
        tapIcon(rows, "Cara Tester");
        waitFor(() -> icon(rows, "Cara Tester") == R.drawable.sent_request);
        assertEquals(1, new JSONObject(call("getRequestFriend", "m_id", cara)).getJSONArray("message").length());
        tapIcon(rows, "Cara Tester");
        waitFor(() -> icon(rows, "Cara Tester") == R.drawable.addfriend);
        assertEquals(0, new JSONObject(call("getRequestFriend", "m_id", cara)).getJSONArray("message").length());

        // Tapping the name rather than the icon opens the attendee's FriendDetail.
        tap(rows, "Cara Tester");
        FriendDetail friend = next(FriendDetail.class);
        waitFor(() -> text(friend, R.id.my_friend_first_name).equals("Cara"));
    }

    /**
     * Two attendees are needed to show that each row's icon toggles on its own. After the server
     * stops, taps on both icons must open no dialog and leave each icon as it was: one still
     * sent_request, one still addfriend.
     */
    @Test
    public void friendRequestsFromThePeopleAttendingKeepTheListWhenTheServerIsDown() throws Exception {
        String aid = activity(register("Ali", "ali@x.example"), "Cricket", "cricket", "1", "31.5", "74.3");
        call("attendEvent", "m_id", register("Cara", "cara@x.example"), "a_id", aid);
        call("attendEvent", "m_id", register("Dan", "dan@x.example"), "a_id", aid);
        register("Sara", "sara@x.example");
        signIn("sara@x.example");
        // The people list is opened directly by passing the activity id as the "activityID" extra,
        // without going through the map.
        RecyclerView rows = start(PeopleAttendActivityList.class, new Intent().putExtra("activityID", aid)).findViewById(R.id.rv_peopleAttend);
        waitFor(() -> icon(rows, "Dan Tester") == R.drawable.addfriend);
        tapIcon(rows, "Cara Tester");
        waitFor(() -> icon(rows, "Cara Tester") == R.drawable.sent_request);
        tapIcon(rows, "Dan Tester");
        waitFor(() -> icon(rows, "Dan Tester") == R.drawable.sent_request);
        tapIcon(rows, "Cara Tester");
        waitFor(() -> icon(rows, "Cara Tester") == R.drawable.addfriend);
        assertEquals(R.drawable.sent_request, icon(rows, "Dan Tester"));
        server.stop();
        tapIcon(rows, "Dan Tester");
        noDialog();
        tapIcon(rows, "Cara Tester");
        noDialog();
        assertEquals(R.drawable.sent_request, icon(rows, "Dan Tester"));
        assertEquals(R.drawable.addfriend, icon(rows, "Cara Tester"));
    }

    /**
     * The activity has type "2", so its detail hides the attend button and offers a join request
     * in the menu instead.
     */
    @Test
    public void privateActivityJoinRequestReachesTheOwnersList() throws Exception {
        String ali = register("Ali", "ali@x.example");
        String aid = activity(ali, "Poker night", "cards", "2", "31.6", "74.4");
        register("Sara", "sara@x.example");
        signIn("sara@x.example");
        tapMarker(home(), 31.6, 74.4);
        myActivityDetail detail = next(myActivityDetail.class);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_attend).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.nav_send_request);
        shows(detail, "Request Send Successfully");

        signIn("ali@x.example");
        HomeActivity home = home();
        click(home, R.id.user);
        RecyclerView menu = home.findViewById(R.id.rv_settings_menu);
        // The settings menu is scrolled to its last item so the "Join Requests" row is laid out
        // before tap searches for it.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        settle();
        tap(menu, "Join Requests");
        joinPersonRequest requests = next(joinPersonRequest.class);
        waitFor(() -> withText(requests.findViewById(R.id.recyclerJoinRequest), "Sara Tester") != null);
        // The server's request list for the owner must contain the activity's id.
        assertTrue(call("get_event_request1", "user_id", ali).contains("\"id\":\"" + aid + "\""));
    }

    /** The friend icon (its drawable) the attendee's row shows, 0 when it shows none. */
    private static int icon(RecyclerView rows, String name) {
        // withText returns null when no row has the name, which gives 0.
        View row = withText(rows, name);
        // The icon is a sibling of the name view, so it is looked up from the name view's parent.
        ImageView icon = row == null ? null : ((View) row.getParent()).findViewById(R.id.search_friend_icon);
        // The shadow reports the resource id the drawable was made from, so the result can be
        // compared with R.drawable constants.
        return icon == null || icon.getVisibility() != View.VISIBLE ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Unlike icon, this needs the row to exist already, since a missing row makes getParent fail
     * on null. Callers therefore wait for the row first.
     */
    private static void tapIcon(RecyclerView rows, String name) {
        tap(((View) withText(rows, name).getParent()).findViewById(R.id.search_friend_icon));
    }
}
