/*
 * Robolectric tests for friend requests, searching for people, unfriending and who may see a
 * person's private profile details. The @Config qualifier runs them on a 1000dp-tall screen. The
 * private helpers build server state directly: request sends a friend request, befriend sends one
 * and then accepts it, and privacy sets a user's visibility flags. The remaining helpers read or
 * drive screens: shown lists the visible private rows, search runs a people search, icon reads the
 * first result's icon, and open takes over the screen just started.
 */
package com.velsator.solution.freer;

import static com.velsator.solution.freer.MyActivitiesTest.noDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.ShowFriendRequest;
import com.velsator.solution.freer.newUi.friendsDetail;
import com.velsator.solution.freer.newUi.myProfile;
import com.velsator.solution.freer.newUi.searchFriend;
import com.velsator.solution.freer.newUi.user_friend;
import com.velsator.solution.freer.prefrence.sessions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h1000dp")
public class FriendsTest extends AppTest {

    // ---- job 24: friend requests

    @Test
    public void friendRequestsAreConfirmedOrCancelledAndTheCountsFollow() throws Exception {
        // The signed-in user receives two requests, so the profile tab title and its menu row both
        // carry the count 2. Each request row contributes four texts: name, city, Confirm and
        // Cancel.
        String ann = register("Ann", "ann@x.pk"), bob = register("Bob", "bob@x.pk"), cid = register("Cid", "cid@x.pk");
        request(bob, ann);
        request(cid, ann);
        signIn("ann@x.pk");
        HomeActivity home = home();
        MenuItem profile = home.<BottomNavigationView>findViewById(R.id.bottom_nav).getMenu().findItem(R.id.user);
        waitFor(() -> profile.getTitle().toString().equals("Profile   (2)"));
        click(home, R.id.user);
        tap(home.findViewById(R.id.rv_settings_menu), "Friend Requests(2)");
        user_friend requests = next(user_friend.class);
        RecyclerView list = requests.findViewById(R.id.recyclerFriends);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("[Bob Tester, Lahore, Confirm, Cancel, Cid Tester, Lahore, Confirm, Cancel]", texts(list).toString());

        // Opening a sender's detail leaves the request list in place, so later taps still act on
        // the same list.
        tap(list, "Bob Tester");
        FriendDetail detail = next(FriendDetail.class);
        waitFor(() -> text(detail, R.id.my_friend_first_name).equals("Bob"));

        // After the confirm, one row remains, so the cancel acts on the new first row, the other
        // sender.
        tap(list.getChildAt(0).findViewById(R.id.friend_btn_cofirm));
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.friend_btn_cancle));
        waitFor(() -> list.getChildCount() == 0);
        // The server must show no pending requests and only the confirmed sender as a friend. The
        // session counters must follow: one friend and "0" sent requests.
        assertEquals("{\"message\":[]}", call("getRequestFriend", "m_id", ann));
        assertTrue(call("getFriendList", "uid", ann).contains("\"id\":\"" + bob + "\""));
        assertEquals("{\"f_count\":1}", call("getfriendCount", "id", ann));
        sessions session = new sessions(RuntimeEnvironment.getApplication());
        assertEquals("1", session.getFriend_count());
        assertEquals("0", session.getSendRequest());

        // A fresh home screen with nothing pending shows the plain "Profile" title and a "Friend
        // Requests" row without a count.
        HomeActivity again = home();
        click(again, R.id.user);
        assertEquals("Profile", again.<BottomNavigationView>findViewById(R.id.bottom_nav).getMenu().findItem(R.id.user).getTitle());
        assertTrue(texts(again.findViewById(R.id.rv_settings_menu)).contains("Friend Requests"));
    }

    /**
     * The server stops only after the list has loaded. Confirm and cancel each show their failure
     * text, spelled exactly as the app shows it, and no dialog may stay open. Starting a second
     * list while the server is down must not leave one either.
     */
    @Test
    public void theOlderRequestListSaysWhenConfirmOrCancelFailsAndClosesItsDialogsWhenTheServerIsDown() throws Exception {
        request(register("Bob", "bob@x.pk"), register("Ann", "ann@x.pk"));
        signIn("ann@x.pk");
        ShowFriendRequest list = start(ShowFriendRequest.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_friend_request);
        waitFor(() -> rows.getChildCount() == 1);
        server.stop();
        tap(rows.getChildAt(0).findViewById(R.id.friend_btn_cofirm));
        shows(list, "Request Accept Failed");
        tap(rows.getChildAt(0).findViewById(R.id.friend_btn_cancle));
        shows(list, "Request Cancle Failed");
        noDialog();
        start(ShowFriendRequest.class, new Intent()); // and loading it with the server down
        noDialog();
    }

    // ---- job 25: find people

    @Test
    public void findPeopleSendsAndWithdrawsARequestAndEachSearchListsOnlyItsPeople() throws Exception {
        String ann = register("Ann", "ann@x.pk"), bob = register("Bob", "bob@x.pk");
        register("Cid", "cid@x.pk");
        signIn("ann@x.pk");
        HomeActivity home = home();
        click(home, R.id.user);
        tap(home.findViewById(R.id.rv_settings_menu), "Friend Requests");
        user_friend requests = next(user_friend.class);
        // The people search is reached from the request list's menu item.
        shadowOf(requests).clickMenuItem(R.id.nav_search);
        searchFriend search = next(searchFriend.class);
        RecyclerView list = search.findViewById(R.id.friendSearch);

        // Each result row gives two texts, name and city.
        search(search, "bob");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("[Bob Tester, Lahore]", texts(list).toString());
        assertEquals(R.drawable.addfriend, icon(list));

        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_friend_icon));
        // A sent request shows the send_request drawable here, and the receiver's pending requests
        // on the server now hold the searcher's id.
        waitFor(() -> icon(list) == R.drawable.send_request);
        assertTrue(call("getRequestFriend", "m_id", bob).contains("\"f_id\":\"" + ann + "\""));

        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_friend_icon));
        waitFor(() -> icon(list) == R.drawable.addfriend);
        assertEquals("{\"message\":[]}", call("getRequestFriend", "m_id", bob));

        // A new search replaces the earlier results, so only the third user's two texts remain.
        search(search, "cid");
        waitFor(() -> texts(list).contains("Cid Tester"));
        assertEquals("[Cid Tester, Lahore]", texts(list).toString());
    }

    // ---- job 26: friend's profile, unfriend

    @Test
    public void unfriendFromAFriendsProfileEndsTheFriendshipAndTheFriendsTabDropsThem() throws Exception {
        String ann = register("Ann", "ann@x.pk"), bob = register("Bob", "bob@x.pk");
        befriend(bob, ann);
        signIn("ann@x.pk");
        HomeActivity home = home();
        click(home, R.id.user);
        tap(home.findViewById(R.id.rv_settings_menu), "My Profile");
        ActivityController<myProfile> profile = open(myProfile.class);
        click(profile.get(), R.id.friends_layout);
        waitFor(() -> texts(profile.get().findViewById(R.id.friendListRecycler)).contains("Bob Tester"));

        tap(profile.get().findViewById(R.id.friendListRecycler), "Bob Tester");
        profile.pause().stop();
        friendsDetail detail = next(friendsDetail.class);
        waitFor(() -> text(detail, R.id.txtFirstname).equals("Bob"));

        shadowOf(detail).clickMenuItem(R.id.nav_delete);
        // The unfriend confirmation arrives asynchronously, so the test waits until the latest
        // dialog is an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(note.getWindow().getDecorView()).contains("User Unfriend Successfully"));
        // Pressing the positive button must finish the detail screen, and the server's friend list
        // must be empty.
        tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(detail.isFinishing());
        assertEquals("[]", call("getFriendList", "uid", ann));

        // Restarting, starting and resuming the stopped profile must show a friend total of "0"
        // without the former friend.
        profile.restart().start().resume();
        waitFor(() -> text(profile.get(), R.id.txtTotalFriends).equals("0"));
        settle();
        assertFalse(texts(profile.get().findViewById(R.id.friendListRecycler)).contains("Bob Tester"));
    }

    // ---- the privacy rule: mobile, email, hobbies and interest hide from others as chosen, never from friends

    @Test
    public void detailsAPersonKeepsForFriendsShowOnlyToFriendsOnBothProfileScreens() throws Exception {
        String ann = register("Ann", "ann@x.pk"), bob = register("Bob", "bob@x.pk");
        privacy(bob, "1", "0", "1", "0");
        signIn("ann@x.pk");
        String[] seen = {"email interest ", "mobile email hobbies interest "};
        for (int friends = 0; friends < 2; friends++) {
            if (friends == 1) befriend(bob, ann);
            FriendDetail older = start(FriendDetail.class, new Intent().putExtra("uid", bob));
            waitFor(() -> text(older, R.id.my_friend_first_name).equals("Bob"));
            assertEquals(seen[friends], shown(older, R.id.my_friend_mobileLayout, R.id.my_friend_emailLayout));
            friendsDetail newer = start(friendsDetail.class, new Intent().putExtra("user_id", bob));
            waitFor(() -> text(newer, R.id.txtFirstname).equals("Bob"));
            assertEquals(seen[friends], shown(newer, R.id.mobileLayout, R.id.emailLayout));
        }
    }

    // ---- helpers

    private void request(String from, String to) throws Exception {
        // r_status "1", deleted "0" and the literal text "null" are passed as the sender's request
        // fields.
        call("sendFriendRequest", "m_id", from, "s_id", to, "r_status", "1", "deleted", "0", "s_text", "null");
    }

    private void befriend(String from, String to) throws Exception {
        request(from, to);
        // Accepting uses the same m_id and s_id order as the request it answers.
        call("acceptRequest", "m_id", from, "s_id", to);
    }

    private void privacy(String user, String mobile, String email, String hobbies, String interest) throws Exception {
        // The invite and attend visibility flags are always sent as "0".
        call("add_privacy", "user_id", user, "v_mobile", mobile, "v_email", email, "v_hobbies", hobbies,
                "v_interest", interest, "v_invite_events", "0", "v_attend_events", "0");
    }

    /** Which of the four private rows the profile screen shows. */
    private static String shown(Activity screen, int mobile, int email) {
        // Each visible row adds its name and a space, in the fixed order mobile, email, hobbies,
        // interest. For example, only email and interest visible gives "email interest ". Only the
        // first two ids differ between screens; the hobbies and interest ids are shared.
        String out = "";
        int[] ids = {mobile, email, R.id.my_friend_hobbiesLayout, R.id.my_friend_interstLayout};
        String[] names = {"mobile", "email", "hobbies", "interest"};
        for (int i = 0; i < 4; i++) if (screen.findViewById(ids[i]).getVisibility() == View.VISIBLE) out += names[i] + " ";
        return out;
    }

    private static void search(searchFriend screen, String name) {
        EditText box = screen.findViewById(R.id.fragment_search_editText);
        box.setText(name);
        // The search runs on IME_ACTION_DONE, not on the text change.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static int icon(RecyclerView list) {
        // Only adapter position 0 is read, so the list must already hold a result.
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_friend_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Opens the screen the app has just started, keeping its lifecycle in hand. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // The next started intent must target the given class. A new controller is then built from
        // it and set up through resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
