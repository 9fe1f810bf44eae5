/*
 * Tests of an activity owner's people features: inviting users, seeing received invitations,
 * answering join requests and listing upcoming events. They use MyActivitiesTest's static helpers.
 * As used here, act creates an activity from an owner, name, type and date and returns its id,
 * menu opens a profile-menu entry and returns the screen it starts, rows fetches a RecyclerView by
 * id, and noDialog checks that no dialog is open. Server state is set up through named endpoint
 * calls before a user signs in and drives the screens.
 */
package com.velsator.solution.freer;

import static com.velsator.solution.freer.MyActivitiesTest.act;
import static com.velsator.solution.freer.MyActivitiesTest.menu;
import static com.velsator.solution.freer.MyActivitiesTest.noDialog;
import static com.velsator.solution.freer.MyActivitiesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.PeopleAttendActivityList;
import com.velsator.solution.freer.UI.UpcomingEvent;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.eventInvitation;
import com.velsator.solution.freer.newUi.inviteUsers;
import com.velsator.solution.freer.newUi.joinPersonRequest;
import com.velsator.solution.freer.newUi.myActivity;
import com.velsator.solution.freer.newUi.myActivityDetail;

import org.junit.Test;

/** Jobs 18-21: invite, invitations received, join requests, upcoming events. */
public class MyActivitiesPeopleTest extends AppTest {

    @Test
    public void ownerInvitesAUserToAPrivateActivity() throws Exception {
        // The first other user becomes a friend through a request and its acceptance, so their row
        // carries "(Friend)" after the city and the second row does not.
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example"), cy = register("Cy", "cy@x.example");
        call("sendFriendRequest", "m_id", bob, "s_id", me, "r_status", "1", "deleted", "0", "s_text", "");
        call("acceptRequest", "m_id", bob, "s_id", me);
        String chess = act(this, me, "Chess", "2", "2041-01-02");
        signIn("ann@x.example");
        tap(rows(menu(home(), "My Activities", myActivity.class), R.id.recyclerActivity), "Chess");
        shadowOf(next(myActivityDetail.class)).clickMenuItem(R.id.nav_invite);
        inviteUsers invite = next(inviteUsers.class);
        RecyclerView rows = rows(invite, R.id.recyclerInviteFriend);
        assertEquals("[Bob Tester, Lahore (Friend), Cy Tester, Lahore]", texts(rows).toString());
        ImageView cyIcon = rows.getChildAt(1).findViewById(R.id.search_friend_icon);
        // Inviting the non-friend in row 1 must show "Invitation Sent" and switch only that row's
        // icon to sent_request. The friend's row keeps send_request.
        tap(cyIcon);
        waitFor(() -> "Invitation Sent".equals(snackbar(invite)));
        assertEquals(R.drawable.sent_request, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.search_friend_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.send_request, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.search_friend_icon)).getDrawable()).getCreatedFromResId());
        String users = call("get_all_users", "userId", me, "eventId", chess);
        // Each regex match runs up to an isInvited value and on to the next "{", and is replaced
        // by that value and a comma. The last replaceAll drops the trailing comma. For two users
        // this gives "NO,YES": the friend was not invited and the other user was.
        assertEquals("NO,YES", users.replaceAll(".*?\"isInvited\":\"(\\w+)\"[^{]*", "$1,").replaceAll(",$", ""));
        // The invitee's first invitation on the server must be this activity.
        assertEquals(chess, new org.json.JSONArray(call("get_invitations_events", "userId", cy)).getJSONObject(0).getString("id"));
    }

    @Test
    public void anInvitedUserSeesTheInvitationAndItsDetail() throws Exception {
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String chess = act(this, me, "Chess", "2", "2041-01-02");
        call("send_invitation", "userId", me, "eventId", chess, "invitedId", bob);
        signIn("bob@x.example");
        RecyclerView rows = rows(menu(home(), "Event Invitations", eventInvitation.class), R.id.recyclerInvitation);
        // The invitation row shows the activity name and its location. The detail's description
        // "tags Chess" follows the name, as act creates it.
        assertEquals("[Chess, Park Road]", texts(rows).toString());
        tap(rows, "Chess");
        myActivityDetail detail = next(myActivityDetail.class);
        assertEquals("Chess|tags Chess", text(detail, R.id.lblHeading) + "|" + text(detail, R.id.d_adesc));
    }

    @Test
    public void ownerAcceptsOneJoinRequestAndDeclinesAnother() throws Exception {
        // Each join-request row gives four texts: requester, activity with date and time, Confirm
        // and Cancel. The time reads "9:5", without zero padding.
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example"), cy = register("Cy", "cy@x.example");
        String chess = act(this, me, "Chess", "2", "2041-01-02");
        call("send_event_request", "user_id", bob, "activity_id", chess);
        call("send_event_request", "user_id", cy, "activity_id", chess);
        signIn("ann@x.example");
        HomeActivity home = home();
        joinPersonRequest requests = menu(home, "Join Requests", joinPersonRequest.class);
        RecyclerView rows = rows(requests, R.id.recyclerJoinRequest);
        assertEquals("[Bob Tester, Chess (2041-01-02 9:5), Confirm, Cancel, Cy Tester, Chess (2041-01-02 9:5), Confirm, Cancel]",
                texts(rows).toString());
        // Confirming the first request removes its row, so the remaining request becomes row 0 for
        // the cancel.
        tap(rows.getChildAt(0).findViewById(R.id.friend_btn_cofirm));
        waitFor(() -> "Request Accepted".equals(snackbar(requests)));
        assertEquals("[Cy Tester, Chess (2041-01-02 9:5), Confirm, Cancel]", texts(rows).toString());
        tap(rows.getChildAt(0).findViewById(R.id.friend_btn_cancle));
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // With both requests answered, the owner's request list on the server is empty. Only the
        // accepted requester appears among the people attending, so the declined one was not
        // added.
        assertEquals("[]", call("get_event_request1", "user_id", me));
        tap(rows(menu(home, "My Activities", myActivity.class), R.id.recyclerActivity), "Chess");
        tap(next(myActivityDetail.class).findViewById(R.id.btn_peopleAttend));
        RecyclerView people = rows(next(PeopleAttendActivityList.class), R.id.rv_peopleAttend);
        assertEquals("Bob Tester", texts(people).get(0));
        assertEquals(1, people.getAdapter().getItemCount());
    }

    @Test
    public void upcomingEventsLeavesNoDialogWhenTheServerIsDown() throws Exception {
        register("Ann", "ann@x.example");
        signIn("ann@x.example");
        HomeActivity home = home();
        server.stop();
        menu(home, "Upcoming Events", UpcomingEvent.class);
        noDialog();
    }

    @Test
    public void upcomingEventsListsWhatTheUserAttendsAndRowsOpenTheDetail() throws Exception {
        String me = register("Ann", "ann@x.example"), bob = register("Bob", "bob@x.example");
        String run = act(this, me, "Run", "1", "2041-03-04");
        act(this, me, "Walk", "1", "2041-03-05");
        call("attendEvent", "m_id", bob, "a_id", run);
        signIn("bob@x.example");
        RecyclerView rows = rows(menu(home(), "Upcoming Events", UpcomingEvent.class), R.id.rv_upActivities);
        assertEquals("[Run, 2041-03-04, 9:5]", texts(rows).toString());
        tap(rows, "Run");
        ActivityDetail detail = next(ActivityDetail.class);
        assertEquals("Run|tags Run|Female", text(detail, R.id.d_aname) + "|" + text(detail, R.id.d_adesc) + "|" + text(detail, R.id.d_agender));
        assertEquals("[Run, Date: , 2041-03-04, Time: , 9:5, Gender: , Female, Status: , Approved, Location: , Park Road, Description: , tags Run, People Attending]",
                texts(detail.findViewById(R.id.main_activity_detail)).toString());
    }
}
