/*
 * Drives the unrated-activities list, its rating dialog and the older activity detail and rating
 * screens as a signed-in user, then checks each outcome against the server through call. Fixtures
 * come from MyActivitiesTest: act creates an activity on the server and attendEvent adds Bob as an
 * attendee. signIn comes before home or menu, so each screen loads that user's data. rate taps a
 * row and fills the dialog it opens, while ok, rows and noDialog wait for dialogs and adapters
 * that load asynchronously. Stopping the server makes the next request fail.
 */
package com.velsator.solution.freer;

import static com.velsator.solution.freer.MyActivitiesTest.act;
import static com.velsator.solution.freer.MyActivitiesTest.deleteToOldList;
import static com.velsator.solution.freer.MyActivitiesTest.menu;
import static com.velsator.solution.freer.MyActivitiesTest.noDialog;
import static com.velsator.solution.freer.MyActivitiesTest.ok;
import static com.velsator.solution.freer.MyActivitiesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.MyActivities;
import com.velsator.solution.freer.UI.PeopleAttendActivityList;
import com.velsator.solution.freer.UI.RatingActivityDetail;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.UnratedActivities;
import com.velsator.solution.freer.newUi.myProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 22-23: rating past activities, the older activity detail. */
public class MyActivitiesRatingTest extends AppTest {

    @Test
    public void ratingAPastActivityTakesItOffTheListAndTheCoinsCountIt() throws Exception {
        // Ann owns both activities and Bob attends them, so they appear in Bob's unrated list.
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String run = act(this, me, "Run", "1", "2020-01-02");
        call("attendEvent", "m_id", bob, "a_id", run);
        call("attendEvent", "m_id", bob, "a_id", act(this, me, "Walk", "1", "2020-01-03"));
        signIn("bob@x.example");
        HomeActivity home = home();
        RecyclerView rows = rows(menu(home, "Unrated Activities", UnratedActivities.class), R.id.rv_unrated);
        // Each row gives three texts (name, date and time), so two rows give six entries; the 9:5
        // is the a_time that act writes.
        assertEquals("[Run, 2020-01-02, 9:5, Walk, 2020-01-03, 9:5]", texts(rows).toString());
        rate(rows, "Run", 4);
        ok("Activity Rated Successfully");
        // The list reloads asynchronously after the Ok, so the test waits until only Walk is left,
        // which shows that the rated Run has gone.
        waitFor(() -> texts(rows).toString().equals("[Walk, 2020-01-03, 9:5]"));
        // The four stars are stored as the string 4.0 in Bob's first rating record.
        assertEquals("4.0", new org.json.JSONArray(call("getmyActivityRating", "id", bob)).getJSONObject(0).getString("rating"));
        myProfile profile = menu(home, "My Profile", myProfile.class);
        // The profile's coin total follows the ratings: one rating of 4 stars shows as 4.00.
        waitFor(() -> text(profile, R.id.txtTotalCoins).equals("4.00"));
    }

    @Test
    public void aRatingNeedsStarsAndIsTakenOncePerUser() throws Exception {
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String run = act(this, me, "Run", "1", "2020-01-02");
        call("attendEvent", "m_id", bob, "a_id", run);
        signIn("bob@x.example");
        UnratedActivities unrated = menu(home(), "Unrated Activities", UnratedActivities.class);
        RecyclerView rows = rows(unrated, R.id.rv_unrated);
        // With 0 stars, rate leaves the bar untouched, so the submission must be refused with a
        // snackbar and nothing reaches the server, as the empty array shows.
        rate(rows, "Run", 0);
        assertEquals("Select Rating", snackbar(unrated));
        assertEquals("[]", call("getmyActivityRating", "id", bob));
        // Rating on the server first turns the app's later 5-star submission into a duplicate, and
        // the stored rating must stay 2.0.
        call("rateActivity", "aid", run, "rating", "2.0", "userid", bob);
        rate(rows, "Run", 5);
        waitFor(() -> "You have Already Rated This Activity".equals(snackbar(unrated)));
        assertEquals("2.0", new org.json.JSONArray(call("getmyActivityRating", "id", bob)).getJSONObject(0).getString("rating"));
    }

    @Test
    public void theNextRatingDialogAsksForStarsAgain() throws Exception {
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String run = act(this, me, "Run", "1", "2020-01-02");
        call("attendEvent", "m_id", bob, "a_id", run);
        call("attendEvent", "m_id", bob, "a_id", act(this, me, "Walk", "1", "2020-01-03"));
        signIn("bob@x.example");
        UnratedActivities unrated = menu(home(), "Unrated Activities", UnratedActivities.class);
        RecyclerView rows = rows(unrated, R.id.rv_unrated);
        call("rateActivity", "aid", run, "rating", "2.0", "userid", bob);
        rate(rows, "Run", 5);
        waitFor(() -> "You have Already Rated This Activity".equals(snackbar(unrated)));
        // The next dialog must not carry the 5 stars from the refused duplicate: rating Walk with
        // the bar left as it opens must ask for stars again.
        rate(rows, "Walk", 0);
        assertEquals("Select Rating", snackbar(unrated));
        // settle lets pending requests finish before counting, so a stray Walk rating would appear
        // as a second record.
        settle();
        assertEquals(1, new org.json.JSONArray(call("getmyActivityRating", "id", bob)).length());
    }

    @Test
    public void aFailedLoadClosesTheWaitDialogAndSaysSo() throws Exception {
        register("Bob", "bob@x.example");
        signIn("bob@x.example");
        HomeActivity home = home();
        // Stopping the server before the list opens makes its load fail while the wait dialog is
        // showing.
        server.stop();
        UnratedActivities unrated = menu(home, "Unrated Activities", UnratedActivities.class);
        waitFor(() -> "Please Try Again".equals(snackbar(unrated)));
        // The latest dialog is the wait dialog the list opened, and the failure must have
        // dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void olderDetailFromCoinsShowsAttendeesAndFromMyActivitiesDeletes() throws Exception {
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String run = act(this, me, "Run", "1", "2020-01-02");
        // Chess is Ann's own activity, opened later from the older My Activities list.
        act(this, me, "Chess", "3", "2041-01-02");
        call("attendEvent", "m_id", bob, "a_id", run);
        // The server-side rating gives Bob a coin row for Run, which the profile's coin list then
        // opens.
        call("rateActivity", "aid", run, "rating", "3.5", "userid", bob);
        signIn("bob@x.example");
        myProfile profile = menu(home(), "My Profile", myProfile.class);
        click(profile, R.id.myCoinsLayout);
        tap(rows(profile, R.id.rv_coin), "Run");
        ActivityDetail coin = next(ActivityDetail.class);
        // Opened from coins, the detail offers only People Attending; the owner's view below also
        // shows Share, Edit and Delete.
        assertEquals("[Run, Date: , 2020-01-02, Time: , 9:5, Gender: , Female, Status: , Approved, Location: , Park Road, Description: , tags Run, People Attending]",
                texts(coin.findViewById(R.id.main_activity_detail)).toString());
        click(coin, R.id.btn_peopleAttend);
        assertEquals("Bob Tester", texts(rows(next(PeopleAttendActivityList.class), R.id.rv_peopleAttend)).get(0));

        signIn("ann@x.example");
        // deleteToOldList deletes Ann's Run and lands on the older list, where Chess is the
        // remaining row.
        tap(rows(deleteToOldList(), R.id.rv_myActivities), "Chess");
        ActivityDetail mine = next(ActivityDetail.class);
        assertEquals("[Chess, Date: , 2041-01-02, Time: , 9:5, Gender: , Female, Status: , Approved, Location: , Park Road, Description: , tags Chess, Share, Edit, Delete, People Attending]",
                texts(mine.findViewById(R.id.main_activity_detail)).toString());
        click(mine, R.id.txtDelete);
        ok("Activity is deleted Successfully");
        next(MyActivities.class);
        // Deleting Chess as well leaves Ann with no activities on the server.
        assertEquals("[]", call("getMyActivities", "my_id", me));
    }

    @Test
    public void theOlderRatingScreenAsksForStarsAgainAfterARating() throws Exception {
        String run = act(this, register("Ann", "ann@x.example"), "Run", "1", "2020-01-02");
        call("attendEvent", "m_id", register("Bob", "bob@x.example"), "a_id", run);
        signIn("bob@x.example");
        // The rating screen is started directly with the extras that older supplies, here with
        // info set to previous.
        RatingActivityDetail detail = start(RatingActivityDetail.class, older(run, "previous"));
        click(detail, R.id.btnrate);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratebar)).setRating(4);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_single_dialog_okR));
        shows(detail, "Activity Rated");
        // The second dialog is submitted without touching the bar and must be refused, which shows
        // the stars were reset after the first rating.
        click(detail, R.id.btnrate);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_single_dialog_okR));
        shows(detail, "Select Rating");
    }

    @Test
    public void theOlderDetailLeavesNoDialogWhenAttendingFails() throws Exception {
        String run = act(this, register("Ann", "ann@x.example"), "Run", "1", "2041-03-04");
        register("Bob", "bob@x.example");
        signIn("bob@x.example");
        // With info set to notmine, the detail opens for a non-owner, who has the attend button.
        ActivityDetail detail = start(ActivityDetail.class, older(run, "notmine"));
        // With the server stopped, the attend request fails and no wait or alert dialog may stay
        // open.
        server.stop();
        click(detail, R.id.btn_attend);
        noDialog();
    }

    /** The extras the older map hands its activity screens. */
    private static Intent older(String aid, String info) {
        // Every value, including the flags and coordinates, is a string extra; the name is fixed
        // to Run whatever aid is passed.
        return new Intent().putExtra("aid", aid).putExtra("aname", "Run").putExtra("aisapprove", "1").putExtra("aprefGender", "1")
                .putExtra("alat", "31.5").putExtra("alang", "74.3").putExtra("info", info).putExtra("isRegistered", "0");
    }

    /** Taps the row, gives the stars in the rating dialog and submits. */
    private static void rate(RecyclerView rows, String row, float stars) {
        // The dialog the tap opens must carry the row's name as its title, which ties it to that
        // activity.
        tap(rows, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(row, ((android.widget.TextView) dialog.findViewById(R.id.single_dialogTitleR)).getText().toString());
        // A star count of 0 or less leaves the bar as the dialog set it, which is how tests submit
        // with no stars.
        if (stars > 0) ((RatingBar) dialog.findViewById(R.id.ratebar)).setRating(stars);
        tap(dialog.findViewById(R.id.btn_single_dialog_okR));
    }
}
