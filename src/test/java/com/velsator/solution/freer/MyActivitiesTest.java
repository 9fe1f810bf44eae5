/*
 * Exercises creating, listing, editing and deleting a user's activities through the app's screens,
 * reading the server back with call to check what was saved. Tests build fixtures with act, sign
 * in, then reach screens from the home screen through menu. pickDate, pickTime and pickPlace drive
 * the pickers, and ok, rows and noDialog wait for asynchronous loads and dialogs.
 * MyActivitiesRatingTest also uses the static helpers, so it depends on their signatures and on
 * the fixed values act writes (9:5, Park Road, the tags and about texts).
 */
package com.velsator.solution.freer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.google.android.gms.maps.MapView;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.AddNewEvent;
import com.velsator.solution.freer.UI.MyActivities;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.editActivity;
import com.velsator.solution.freer.newUi.myActivity;
import com.velsator.solution.freer.newUi.myActivityDetail;
import com.velsator.solution.freer.newUi.onlineActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Jobs 14-17: create, my activities, edit, delete. */
public class MyActivitiesTest extends AppTest {

    @Test
    public void createFromTheMapButtonThenTheMapShowsIt() throws Exception {
        String me = register("Ann", "ann@x.example");
        signIn("ann@x.example");
        HomeActivity home = home();
        // Here the map's floating button opens the create screen instead of the menu.
        tap(home.findViewById(R.id.fab));
        AddNewEvent add = next(AddNewEvent.class);
        type(add, R.id.et_addnewEventName, "Cricket");
        // The picker's months start at zero, so month 4 is stored as 2041-05-09.
        pickDate(add, R.id.et_addnewevent, 2041, 4, 9);
        pickTime(add, R.id.et_addnewevent_time, 9, 5);
        click(add, R.id.tv_eventType);
        // Public is saved as type 1, and the both-genders radio button as preferedGender 2, as the
        // assertion below shows.
        tap(rows(add, R.id.rv_eventtype_list), "Public");
        assertEquals("Public", text(add, R.id.tv_eventType));
        type(add, R.id.et_addEventDesc, "bat, ball");
        click(add, R.id.radiobutton_both);
        click(add, R.id.location_layout);
        pickPlace(add, "Park", "Park Road", "31.5", "74.3");
        assertEquals("Park Road", text(add, R.id.tv_location_update));
        click(add, R.id.button_createEvent);
        waitFor(() -> "Activity Created".equals(snackbar(add)));
        // getMyActivities returns a JSON array; with one activity, the new one is at index 0.
        JSONObject a = new JSONArray(call("getMyActivities", "my_id", me)).getJSONObject(0);
        assertEquals("Cricket|2041-05-09|9:5|1|2|Park Road|31.5|74.3|bat, ball", a.getString("name") + "|" + a.getString("date") + "|"
                + a.getString("time") + "|" + a.getString("type") + "|" + a.getString("preferedGender") + "|"
                + a.getString("locationame") + "|" + a.getString("lat") + "|" + a.getString("lon") + "|" + a.getString("description"));
        click(add, R.id.tv_upperview);
        HomeActivity back = next(HomeActivity.class);
        // settle lets the home map add its markers before they are read.
        settle();
        MapView map = back.findViewById(R.id.homeMapView);
        Set<CharSequence> markers = new HashSet<>();
        // Each map child's content description carries a marker's coordinates; the set must hold
        // only the one at 31.5,74.3.
        for (int i = 0; i < map.getChildCount(); i++) markers.add(map.getChildAt(i).getContentDescription());
        assertEquals(Collections.singleton("lat/lng: (31.5,74.3)"), markers);
    }

    @Test
    public void myActivitiesRowsOpenTheDetailOfTheirType() throws Exception {
        String me = register("Ann", "ann@x.example");
        // Chess (type 2) opens myActivityDetail and Run (type 1) opens onlineActivity, as the taps
        // below check.
        act(this, me, "Chess", "2", "2041-01-02");
        act(this, me, "Run", "1", "2041-03-04");
        signIn("ann@x.example");
        RecyclerView rows = rows(menu(home(), "My Activities", myActivity.class), R.id.recyclerActivity);
        assertEquals("[Chess, 2041-01-02, 9:5, Run, 2041-03-04, 9:5]", texts(rows).toString());
        tap(rows, "Chess");
        myActivityDetail chess = next(myActivityDetail.class);
        // act's a_pGender 1 displays as Female, and the detail's description shows the Desp1 text.
        assertEquals("Chess|about Chess|Female|Park Road", text(chess, R.id.lblHeading) + "|" + text(chess, R.id.d_adesc) + "|"
                + text(chess, R.id.d_agender) + "|" + text(chess, R.id.activity_address));
        tap(rows, "Run");
        assertEquals("Run", text(next(onlineActivity.class), R.id.lblHeading));
    }

    @Test
    public void editFromTheDetailSavesAndShowsTheChange() throws Exception {
        String me = register("Ann", "ann@x.example");
        String id = act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        HomeActivity home = home();
        tap(rows(menu(home, "My Activities", myActivity.class), R.id.recyclerActivity), "Chess");
        myActivityDetail detail = next(myActivityDetail.class);
        // Edit is an options-menu item, so it is triggered through the shadow rather than by
        // clicking a view.
        shadowOf(detail).clickMenuItem(R.id.nav_edit);
        editActivity edit = next(editActivity.class);
        // settle lets the edit screen fill from the loaded activity before its fields are read.
        settle();
        assertEquals("Chess|2041-01-02|9:5|about Chess|tags Chess|Park Road|Private", text(edit, R.id.txtEventName) + "|"
                + text(edit, R.id.txtDate) + "|" + text(edit, R.id.txtTime) + "|" + text(edit, R.id.txtDesc) + "|"
                + text(edit, R.id.txtTags) + "|" + text(edit, R.id.txtLocation) + "|" + texts(edit.findViewById(R.id.sprEventType)).get(0));
        assertTrue(((RadioButton) edit.findViewById(R.id.radiobutton_female)).isChecked());
        type(edit, R.id.txtEventName, "Chess Club");
        // Month 0 is January, so the date is stored as 2042-01-15.
        pickDate(edit, R.id.txtDate, 2042, 0, 15);
        click(edit, R.id.txtLocation);
        pickPlace(edit, "Hall", "Mall Road", "31.6", "74.4");
        click(edit, R.id.btnEdit);
        waitFor(() -> "Activity Update Successfully".equals(snackbar(edit)));
        JSONObject a = new JSONArray(call("getMyActivities", "my_id", me)).getJSONObject(0);
        // The id is unchanged, so the edit updated the activity and did not add one; Desp1,
        // description, type and gender keep their old values.
        assertEquals(id + "|Chess Club|2042-01-15|Mall Road|31.6|about Chess|tags Chess|2|1", a.getString("id") + "|" + a.getString("name") + "|"
                + a.getString("date") + "|" + a.getString("locationame") + "|" + a.getString("lat") + "|" + a.getString("Desp1") + "|"
                + a.getString("description") + "|" + a.getString("type") + "|" + a.getString("preferedGender"));
        click(edit, R.id.imgBack);
        // Going back opens a detail with the new name and place, and the list shows the new date
        // with the old time.
        assertEquals("Chess Club|Mall Road", text(detail = next(myActivityDetail.class), R.id.lblHeading) + "|" + text(detail, R.id.activity_address));
        assertEquals("[Chess Club, 2042-01-15, 9:5]", texts(rows(menu(home, "My Activities", myActivity.class), R.id.recyclerActivity)).toString());
    }

    @Test
    public void olderEditFromTheOlderDetailSavesTheChange() throws Exception {
        String me = register("Ann", "ann@x.example");
        act(this, me, "Run", "1", "2041-03-04");
        String chess = act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        // deleteToOldList removes Run, so Chess is the only row to tap.
        tap(rows(deleteToOldList(), R.id.rv_myActivities), "Chess");
        click(next(ActivityDetail.class), R.id.txtEdit);
        com.velsator.solution.freer.UI.editActivity edit = next(com.velsator.solution.freer.UI.editActivity.class);
        // The older edit screen shows the description field (tags Chess) in its description box,
        // not Desp1.
        assertEquals("Chess|2041-01-02|9:5|tags Chess|Private|Park Road", text(edit, R.id.et_addnewEventName) + "|"
                + text(edit, R.id.et_addnewevent) + "|" + text(edit, R.id.et_addnewevent_time) + "|" + text(edit, R.id.et_addEventDesc)
                + "|" + text(edit, R.id.tv_eventType) + "|" + text(edit, R.id.tv_location_update));
        assertTrue(((RadioButton) edit.findViewById(R.id.radiobutton_female)).isChecked());
        type(edit, R.id.et_addnewEventName, "Chess Club");
        click(edit, R.id.tv_eventType);
        // Online is saved as type 3.
        tap(rows(edit, R.id.rv_eventtype_list), "Online");
        click(edit, R.id.button_createEvent);
        waitFor(() -> "Activity Update Successfully".equals(snackbar(edit)));
        JSONObject a = new JSONArray(call("getMyActivities", "my_id", me)).getJSONObject(0);
        // Desp1 keeps about Chess, although the older edit screen never shows it.
        assertEquals(chess + "|Chess Club|3|1|tags Chess|about Chess", a.getString("id") + "|" + a.getString("name") + "|" + a.getString("type")
                + "|" + a.getString("preferedGender") + "|" + a.getString("description") + "|" + a.getString("Desp1"));
        click(edit, R.id.tv_upperview);
        assertEquals("Chess Club", text(next(ActivityDetail.class), R.id.d_aname));
    }

    @Test
    public void olderEditStartsAgainFromTheSavedTypeAndSaysWhenTypesCannotLoad() throws Exception {
        String me = register("Ann", "ann@x.example");
        act(this, me, "Run", "1", "2041-03-04");
        act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        tap(rows(deleteToOldList(), R.id.rv_myActivities), "Chess");
        click(next(ActivityDetail.class), R.id.txtEdit);
        com.velsator.solution.freer.UI.editActivity edit = next(com.velsator.solution.freer.UI.editActivity.class);
        click(edit, R.id.tv_eventType);
        tap(rows(edit, R.id.rv_eventtype_list), "Online");
        click(edit, R.id.button_createEvent);
        waitFor(() -> "Activity Update Successfully".equals(snackbar(edit)));
        click(edit, R.id.tv_upperview);
        click(next(ActivityDetail.class), R.id.txtEdit);
        // The reopened edit must preselect the saved type, so submitting without picking a type
        // keeps type 3.
        com.velsator.solution.freer.UI.editActivity again = next(com.velsator.solution.freer.UI.editActivity.class);
        assertEquals("Online", text(again, R.id.tv_eventType));
        click(again, R.id.button_createEvent);
        waitFor(() -> "Activity Update Successfully".equals(snackbar(again)));
        assertEquals("3", new JSONArray(call("getMyActivities", "my_id", me)).getJSONObject(0).getString("type"));

        // With the server down, opening the type list fails: a snackbar appears and the type list
        // stays hidden.
        server.stop();
        click(again, R.id.tv_eventType);
        shows(again, "NO INTERNET CONNECTION");
        assertEquals(View.GONE, again.findViewById(R.id.eventtype_layout).getVisibility());
    }

    @Test
    public void createChecksEachFieldInTurnAndRefusesATwin() throws Exception {
        String me = register("Ann", "ann@x.example");
        // A server-side twin with the same name, date and time the form will get exists before
        // filling starts, so the final submission must be refused.
        call("addActivity", "a_name", "Cricket", "a_desc", "x", "a_typeid", "1", "a_long", "1", "a_lat", "1", "a_lname", "y", "a_uid", me,
                "a_pGender", "0", "a_date", "2041-05-09", "a_time", "9:5", "a_isapprove", "1");
        signIn("ann@x.example");
        AddNewEvent add = menu(home(), "Add Activity", AddNewEvent.class);
        // Each submission reports the next missing field in turn: name, date, time, description,
        // location, gender, type. The name and description show an EditText error; the others show
        // a snackbar.
        click(add, R.id.button_createEvent);
        assertEquals("Event Name", ((EditText) add.findViewById(R.id.et_addnewEventName)).getError().toString());
        type(add, R.id.et_addnewEventName, "Cricket");
        refused(add, "Select Date");
        pickDate(add, R.id.et_addnewevent, 2041, 4, 9);
        refused(add, "Select Time");
        pickTime(add, R.id.et_addnewevent_time, 9, 5);
        click(add, R.id.button_createEvent);
        assertEquals("Description Missing", ((EditText) add.findViewById(R.id.et_addEventDesc)).getError().toString());
        type(add, R.id.et_addEventDesc, "bat");
        refused(add, "Select Event Location");
        click(add, R.id.location_layout);
        pickPlace(add, "Park", "Park Road", "31.5", "74.3");
        refused(add, "Select Gender");
        click(add, R.id.radiobutton_male);
        refused(add, "Select Event Type");
        click(add, R.id.tv_eventType);
        tap(rows(add, R.id.rv_eventtype_list), "Online");
        refused(add, "Activity Already Exist");
        // Only the twin created through the server exists, so the refused form added nothing.
        assertEquals(1, new JSONArray(call("getMyActivities", "my_id", me)).length());
    }

    @Test
    public void aDeadServerHidesTheSpinnerAndSaysSoOnCreateAndOnTheTypeList() throws Exception {
        register("Ann", "ann@x.example");
        signIn("ann@x.example");
        AddNewEvent add = menu(home(), "Add Activity", AddNewEvent.class);
        type(add, R.id.et_addnewEventName, "Cricket");
        pickDate(add, R.id.et_addnewevent, 2041, 4, 9);
        pickTime(add, R.id.et_addnewevent_time, 9, 5);
        type(add, R.id.et_addEventDesc, "bat");
        click(add, R.id.location_layout);
        pickPlace(add, "Park", "Park Road", "31.5", "74.3");
        click(add, R.id.radiobutton_male);
        click(add, R.id.tv_eventType);
        tap(rows(add, R.id.rv_eventtype_list), "Public");
        // The server is stopped only once the form is complete, so the submission passes every
        // check and fails on the network.
        server.stop();
        refused(add, "Adding Activity Failed");
        // The progress bar must be hidden again after the failure.
        assertEquals(View.GONE, add.findViewById(R.id.progressBar).getVisibility());
        click(add, R.id.tv_eventType);
        shows(add, "NO INTERNET CONNECTION");
        assertEquals(View.GONE, add.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.eventtype_scrolbar).getVisibility());
    }

    /**
     * Submits the form and waits, because the refusal may only arrive after a server round trip.
     */
    private static void refused(Activity screen, String message) {
        click(screen, R.id.button_createEvent);
        waitFor(() -> message.equals(snackbar(screen)));
    }

    @Test
    public void anEditWithoutANameIsRefused() throws Exception {
        String me = register("Ann", "ann@x.example");
        act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        tap(rows(menu(home(), "My Activities", myActivity.class), R.id.recyclerActivity), "Chess");
        shadowOf(next(myActivityDetail.class)).clickMenuItem(R.id.nav_edit);
        editActivity edit = next(editActivity.class);
        settle();
        // Clearing the name must block the save on the screen.
        type(edit, R.id.txtEventName, "");
        click(edit, R.id.btnEdit);
        assertEquals("Name Fields Required", ((EditText) edit.findViewById(R.id.txtEventName)).getError().toString());
        // settle lets any request finish, so the unchanged name on the server shows that none was
        // sent.
        settle();
        assertEquals("Chess", new JSONArray(call("getMyActivities", "my_id", me)).getJSONObject(0).getString("name"));
    }

    @Test
    public void deleteRemovesTheActivityAndOkOpensTheListTheScreenNames() throws Exception {
        String me = register("Ann", "ann@x.example");
        act(this, me, "Run", "1", "2041-03-04");
        act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        MyActivities old = deleteToOldList();
        JSONArray left = new JSONArray(call("getMyActivities", "my_id", me));
        // Only Run was deleted, so one activity, Chess, is left.
        assertEquals("1 Chess", left.length() + " " + left.getJSONObject(0).getString("name"));
        assertEquals("[Chess, 2041-01-02, 9:5]", texts(rows(old, R.id.rv_myActivities)).toString());
    }

    @Test
    public void theOlderListEmptiesOnResumeOnceItsActivitiesAreGoneAndADeadServerLeavesNoDialog() throws Exception {
        String me = register("Ann", "ann@x.example");
        String run = act(this, me, "Run", "1", "2041-03-04");
        signIn("ann@x.example");
        // The older list is built with a controller so the test can drive pause and resume; its
        // screenName extra is setting.
        ActivityController<MyActivities> old = Robolectric.buildActivity(MyActivities.class,
                new Intent().putExtra(Constant.screenName, "setting")).setup();
        RecyclerView rows = rows(old.get(), R.id.rv_myActivities);
        waitFor(() -> texts(rows).contains("Run"));
        // The activity is deleted behind the screen's back, so only the reload on resume can empty
        // the list.
        call("delete_Activity", "activityID", run);
        old.pause().resume();
        waitFor(() -> texts(rows).isEmpty());
        server.stop();
        // With the server stopped, the reload on resume fails but must not leave a dialog open.
        old.pause().resume();
        noDialog();
    }

    /** Waits until no dialog of the app shows any more. */
    static void noDialog() {
        // Checks every dialog shown in the test, not just the latest, so a dialog behind a newer
        // one still counts.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The list once its rows have come. */
    static RecyclerView rows(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        // The screen sets the adapter once its data has loaded, so a non-null adapter means the
        // rows are ready to read.
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    /** From home to the list, the public activity "Run", its Delete item and the confirmation's Ok. */
    static MyActivities deleteToOldList() {
        // Needs an activity named Run, owned by the signed-in user and opening onlineActivity, as
        // act's type 1 does.
        tap(rows(menu(home(), "My Activities", myActivity.class), R.id.recyclerActivity), "Run");
        onlineActivity run = next(onlineActivity.class);
        shadowOf(run).clickMenuItem(R.id.nav_delete);
        ok("Activity is deleted Successfully");
        // After the confirmation's Ok, the app moves on to the older MyActivities list.
        return next(MyActivities.class);
    }

    /** Waits for the app's alert with that message and taps its Ok. */
    static void ok(String message) {
        // Waits for a showing AlertDialog, because the latest dialog may still be a wait dialog
        // before the response arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** An activity of the owner, created through the server; returns its id. */
    static String act(AppTest t, String owner, String name, String type, String date) throws Exception {
        // Both descriptions come from the name (a_desc as tags Name, Desp1 as about Name); place,
        // coordinates, gender, approval and time are fixed.
        t.call("addActivity", "a_name", name, "a_desc", "tags " + name, "Desp1", "about " + name, "a_typeid", type, "a_long", "74.3",
                "a_lat", "31.5", "a_lname", "Park Road", "a_uid", owner, "a_pGender", "1", "a_date", date, "a_time", "9:5", "a_isapprove", "1");
        JSONArray mine = new JSONArray(t.call("getMyActivities", "my_id", owner));
        // Takes the last entry in the owner's list as the activity just added.
        return mine.getJSONObject(mine.length() - 1).getString("id");
    }

    /** The Profile tab's menu row with that name, and the screen it opens. */
    static <T extends Activity> T menu(HomeActivity home, String row, Class<T> screen) {
        // The user tab holds the settings menu; tapRow picks the row by its text, and next returns
        // the screen that row starts.
        click(home, R.id.user);
        tapRow(home.findViewById(R.id.rv_settings_menu), row);
        return next(screen);
    }

    static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        // The cast assumes that clicking the field opened a DatePickerDialog as the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickTime(Activity screen, int field, int hour, int minute) {
        click(screen, field);
        // The cast assumes that clicking the field opened a TimePickerDialog as the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the place picker the screen started, fills it, taps OK and hands its result back as the system does. */
    static void pickPlace(Activity screen, String name, String address, String lat, String lng) {
        PlacePickerActivity picker = next(PlacePickerActivity.class);
        View root = picker.findViewById(android.R.id.content);
        String[] values = {name, address, lat, lng};
        // The picker's first content group holds four fields, filled in turn with the name,
        // address, latitude and longitude.
        for (int i = 0; i < 4; i++) ((EditText) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(i)).setText(values[i]);
        tap(root, "OK");
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the screen by hand, matched to the request by the
        // picker's starting intent.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

}
