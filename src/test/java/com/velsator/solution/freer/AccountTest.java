/*
 * Robolectric tests that drive the account screens against a server the tests can stop. They cover
 * logging in from the Profile tab, sign-up checks and city picking, logout, the profile screens,
 * profile editing with picture upload, and privacy settings. Each test creates users through
 * register and direct server calls, then types, clicks and taps through real activities. It then
 * checks what the screen shows and what the server and both session classes, sessions and
 * Sessions, hold. Pictures and Cloud are content providers registered in place of the system's
 * picture sources, so the upload path reads a real PNG from the cache directory.
 */
package com.velsator.solution.freer;

import static com.velsator.solution.freer.MyActivitiesTest.noDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsator.solution.freer.Fragments.Settings;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.LoginActivity;
import com.velsator.solution.freer.UI.MyProfile;
import com.velsator.solution.freer.UI.ProfileSetting;
import com.velsator.solution.freer.UI.SignUpActivity;
import com.velsator.solution.freer.UI.image;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.newUi.friendsDetail;
import com.velsator.solution.freer.newUi.myProfile;
import com.velsator.solution.freer.newUi.onlineActivity;
import com.velsator.solution.freer.newUi.profilePrivacy;
import com.velsator.solution.freer.prefrence.sessions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Jobs 2-7: log in, sign up, log out, my profile, edit profile, privacy. */
public class AccountTest extends AppTest {
    /**
     * The Robolectric application, used as the Context for both session classes and for the cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by profileTab. Tests that cycle the activity's lifecycle use this controller, so
     * profileTab must have run first.
     */
    private ActivityController<HomeActivity> home;

    @Test
    public void aGuestLogsInFromTheProfileTabAndThenSeesTheirMenuAndTheMapsAddButton() throws Exception {
        // register returns the new user's id, which is compared below with the id stored by the
        // login.
        String id = register("Amna", "amna@x.pk");
        HomeActivity screen = profileTab();
        logInFromMenu(screen);
        // One login must fill both session classes: sessions with the id and Sessions with the
        // city name.
        assertEquals(id, new sessions(app).getUser_id());
        assertEquals("Lahore", new Sessions().getCity_name(app));

        // Takes the activity through pause, stop, restart, start and resume, the path a screen
        // takes when an activity finishes over it. The Profile tab must then rebuild from the
        // fresh session.
        home.pause().stop().restart().start().resume();
        settle();
        assertEquals("Amna Tester", text(screen, R.id.tv_setting_username));
        assertEquals("Lahore", text(screen, R.id.tv_setting_user_city));
        RecyclerView menu = screen.findViewById(R.id.rv_settings_menu);
        // A logged-in user's menu has 10 rows; the logout test checks that the guest menu has only
        // Login.
        assertEquals(10, menu.getAdapter().getItemCount());
        assertTrue(texts(menu).contains("My Profile"));
        // After login, the home tab's add button must be visible.
        click(screen, R.id.home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsAMessageAndStoresNothing() throws Exception {
        register("Amna", "amna@x.pk");
        // Starts login on its own with an empty Intent, not through the menu.
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_email, "amna@x.pk");
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.button_login);
        // The snackbar text comes from the branch of LoginActivity that handles a message other
        // than "true".
        waitFor(() -> "Invalid email or password".equals(snackbar(login)));
        // A rejected login must neither finish the screen nor store an id; "0" is the id a session
        // holds when nobody is logged in.
        assertFalse(login.isFinishing());
        assertEquals("0", new sessions(app).getUser_id());
    }

    @Test
    public void aNewUserSignsUpWithACityFromTheListOnceOnlyAndCanThenLogIn() throws Exception {
        // Reaches sign-up the way a guest does: Profile tab, the Login row, then the sign-up link.
        tap(profileTab().findViewById(R.id.rv_settings_menu), "Login");
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.tv_login_signup);
        SignUpActivity signUp = next(SignUpActivity.class);
        // The city comes from the server's list, and the picker must show the chosen name
        // afterwards.
        pickCity(signUp, R.id.tv_spinner, "Karachi");
        assertEquals("Karachi", text(signUp, R.id.tv_spinner));
        // fillSignUp fills every field but the city, which is why the city is picked first.
        fillSignUp(signUp);
        click(signUp, R.id.button_signup);
        waitFor(() -> "Signup Successfull".equals(snackbar(signUp)));
        // Logs in directly through the server to check what sign-up stored: the city by name,
        // gender "1" for the female button clicked in fillSignUp, and the mobile as typed.
        JSONObject user = new JSONObject(call("login", "email", "sara@x.pk", "password", "pass1")).getJSONObject("status");
        assertEquals("Karachi", user.getString("city_name"));
        assertEquals("1", user.getString("gender"));
        assertEquals("0321", user.getString("mobile"));

        // Submitting the same form a second time must be refused, because the email now exists.
        click(signUp, R.id.button_signup);
        waitFor(() -> "Email Already Exist".equals(snackbar(signUp)));

        // The LoginActivity from earlier is still open under sign-up, so the new user logs in
        // there, and that screen must finish.
        type(login, R.id.et_login_email, "sara@x.pk");
        type(login, R.id.et_login_password, "pass1");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        // The id stored by the app must be the one the server gave the new user.
        assertEquals(user.getString("id"), new sessions(app).getUser_id());
    }

    @Test
    public void signUpNamesWhatIsMissingOrWrongAndRegistersNobody() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        // An empty form fails on the first name before any other check.
        click(signUp, R.id.button_signup);
        assertEquals("Enter Your Name", ((TextView) signUp.findViewById(R.id.et_signup_f_name)).getError().toString());
        type(signUp, R.id.et_signup_f_name, "Sara");
        type(signUp, R.id.et_signup_l_name, "Khan");
        // sara@x, with no dot in its domain, must be refused as an email.
        type(signUp, R.id.et_signup_email, "sara@x");
        click(signUp, R.id.button_signup);
        assertEquals("Enter Valid Email", ((TextView) signUp.findViewById(R.id.et_signup_email)).getError().toString());
        type(signUp, R.id.et_signup_email, "sara@x.pk");
        type(signUp, R.id.et_signup_moile, "0321");
        type(signUp, R.id.et_signup_password, "pass1");
        // Mismatched passwords are reported in a snackbar, not as a field error.
        type(signUp, R.id.et_signup_c_password, "pass2");
        click(signUp, R.id.button_signup);
        waitFor(() -> "Password don't mactch".equals(snackbar(signUp)));
        type(signUp, R.id.et_signup_c_password, "pass1");
        click(signUp, R.id.button_signup);
        // With every other field valid, a missing city is the last check that stops the form.
        waitFor(() -> "Please Select Your City".equals(snackbar(signUp)));
        // The server must still refuse this login, proving no sign-up request went out during any
        // of the failed attempts.
        assertEquals("false", new JSONObject(call("login", "email", "sara@x.pk", "password", "pass1")).getString("message"));
    }

    @Test
    public void logoutClearsTheSessionAndTheProfileTabShowsTheGuestMenu() throws Exception {
        register("Amna", "amna@x.pk");
        // signIn puts Amna in the session without going through the login screen.
        signIn("amna@x.pk");
        HomeActivity screen = profileTab();
        assertEquals("Amna Tester", text(screen, R.id.tv_setting_username));
        // Logout must clear both session classes to "0" and switch the menu to the single Login
        // row in place, without leaving the tab.
        tapRow(screen.findViewById(R.id.rv_settings_menu), "Logout");
        assertEquals("[Login]", texts(screen.findViewById(R.id.rv_settings_menu)).toString());
        assertEquals("Guest", text(screen, R.id.tv_setting_username));
        assertEquals("0", new sessions(app).getUser_id());
        assertEquals("0", new Sessions().getUser_id(app));
    }

    @Test
    public void loggingInAgainAfterLogoutShowsTheFullMenuOnTheSameTab() throws Exception {
        register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        HomeActivity screen = profileTab();
        tapRow(screen.findViewById(R.id.rv_settings_menu), "Logout");
        // Logs in again on the same HomeActivity after logout, then cycles it as in the first test
        // so the 10-row menu must come back.
        logInFromMenu(screen);

        home.pause().stop().restart().start().resume();
        settle();
        assertEquals("Amna Tester", text(screen, R.id.tv_setting_username));
        assertEquals(10, screen.<RecyclerView>findViewById(R.id.rv_settings_menu).getAdapter().getItemCount());
    }

    @Test
    public void theOlderSettingsMenuRebuiltWithoutItsNavigationItemListsTheUsersRows() throws Exception {
        register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        HomeActivity screen = home();
        // commitNow swaps the older Settings fragment in synchronously, so its views can be read
        // on the very next line.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Settings()).commitNow();
        // Name and city are joined with | so one assertion reports both.
        assertEquals("Amna Tester|Lahore", text(screen, R.id.tv_setting_username) + "|" + text(screen, R.id.tv_setting_user_city));
        RecyclerView menu = screen.findViewById(R.id.rv_settings_menu);
        // The older menu must list 7 rows; a missing adapter counts as 0, so a failure reads as a
        // wrong count rather than a NullPointerException.
        assertEquals(7, menu.getAdapter() == null ? 0 : menu.getAdapter().getItemCount());
    }

    @Test
    public void aDeadServerLeavesNoDialogOrSpinnerOnSignUpOrTheOlderProfile() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        // The city list still loads here, because the server is running until the form is
        // complete.
        pickCity(signUp, R.id.tv_spinner, "Karachi");
        fillSignUp(signUp);
        // Stopping the server after the form is filled makes the sign-up post and the next city
        // list load both fail.
        server.stop();
        click(signUp, R.id.button_signup);
        noDialog();
        click(signUp, R.id.tv_spinner);
        // The city list's progress bar must end up GONE even though its load fails.
        waitFor(() -> signUp.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The older MyProfile screen is checked the same way while the server is down.
        start(MyProfile.class, new Intent());
        noDialog();
    }

    @Test
    public void myProfileShowsTheHeaderCountersAndTabsFromTheServerAndItsRowsOpenTheirScreens() throws Exception {
        String me = register("Amna", "amna@x.pk"), friend = register("Bilal", "bilal@x.pk");
        // Sets up server data directly: Amna and Bilal become friends, and Bilal adds the activity
        // Hike, which Amna attends and rates 3.5.
        call("sendFriendRequest", "m_id", friend, "s_id", me, "r_status", "1", "deleted", "0", "s_text", "");
        call("acceptRequest", "m_id", friend, "s_id", me);
        call("addActivity", "a_name", "Hike", "a_desc", "walk", "a_typeid", "1", "a_lat", "33.7", "a_long", "73.1",
                "a_lname", "Margalla", "a_uid", friend, "a_pGender", "2", "a_date", "2020-01-05", "a_time", "9:5", "a_isapprove", "1");
        // The activity id "1" relies on Hike being the first activity this server stores.
        call("attendEvent", "m_id", me, "a_id", "1");
        call("rateActivity", "aid", "1", "rating", "3.5", "userid", me);
        signIn("amna@x.pk");
        tap(profileTab().findViewById(R.id.rv_settings_menu), "My Profile");
        myProfile profile = next(myProfile.class);
        // The counters arrive from the server: 1 friend, coins "3.50" from the single 3.5 rating
        // shown with two decimals, and 1 event.
        waitFor(() -> text(profile, R.id.txtTotalFriends).equals("1") && text(profile, R.id.txtTotalCoins).equals("3.50")
                && text(profile, R.id.txtTotalEvents).equals("1"));
        assertEquals("Amna Tester", text(profile, R.id.lblHeading));
        assertEquals("Lahore", text(profile, R.id.txtCityName));
        assertEquals("Amna", text(profile, R.id.my_info_first_name));

        // Each counter layout switches the list below it, and each list's row then opens its own
        // screen.
        click(profile, R.id.friends_layout);
        waitFor(() -> withText(profile.findViewById(R.id.friendListRecycler), "Bilal Tester") != null);
        tap(profile.findViewById(R.id.friendListRecycler), "Bilal Tester");
        // friendsDetail must receive the friend's id under "user_id".
        assertEquals(friend, next(friendsDetail.class).getIntent().getStringExtra("user_id"));

        click(profile, R.id.myCoinsLayout);
        waitFor(() -> withText(profile.findViewById(R.id.rv_coin), "Hike") != null);
        tap(profile.findViewById(R.id.rv_coin), "Hike");
        // Hike was added with a_pGender "2", which ActivityDetail must show as "Both".
        assertEquals("Both", text(next(ActivityDetail.class), R.id.d_agender));

        click(profile, R.id.EventsLayout);
        waitFor(() -> withText(profile.findViewById(R.id.eventRecycler), "Hike") != null);
        tap(profile.findViewById(R.id.eventRecycler), "Hike");
        // An event row must open onlineActivity.
        next(onlineActivity.class);

        // Tapping the user's picture opens the image screen titled with the user's name.
        click(profile, R.id.imgUser);
        assertEquals("Amna Tester", text(next(image.class), R.id.txtPersonName));
    }

    @Test
    public void editedFieldsAreSavedReadBackIntoTheSessionAndShownOnReturning() throws Exception {
        // editProfile registers and signs in Amna, so the form starts from her stored fields.
        ProfileSetting edit = editProfile();
        assertEquals("Amna", text(edit, R.id.et_setting_f_name));
        type(edit, R.id.et_setting_f_name, "Amina");
        type(edit, R.id.et_setting_moile, "0311");
        type(edit, R.id.et_setting_hobbies, "chess");
        // The editor opens the city list through cityLayout, not the tv_spinner picker that
        // sign-up uses.
        pickCity(edit, R.id.cityLayout, "Karachi");
        // The privacy switch acts on touches rather than clicks; after the touch, privacy must be
        // saved as "1".
        touch(edit.findViewById(R.id.switch_button));
        click(edit, R.id.button_update);
        waitFor(() -> "Successfully Updated".equals(snackbar(edit)));
        JSONObject user = user("amna@x.pk");
        // Server values are joined with | so one assertion reports every field at once.
        assertEquals("Amina|0311|chess|Karachi|1", user.getString("f_name") + "|" + user.getString("mobile") + "|"
                + user.getString("hobbies") + "|" + user.getString("city_name") + "|" + user.getString("privacy"));
        // After the update the app reads the user back, so the session must hold the new first
        // name.
        assertEquals("Amina", new sessions(app).getFirst_name());

        click(edit, R.id.imgBack);
        // Going back from the editor must land on the older MyProfile, which shows the new name
        // and city.
        MyProfile profile = next(MyProfile.class);
        assertEquals("Amina Tester", text(profile, R.id.userName));
        assertEquals("Karachi", text(profile, R.id.userCity));
    }

    @Test
    public void aChosenPictureIsUploadedStoredAndThenShownFromTheServer() throws Exception {
        ProfileSetting edit = editProfile();
        File photo = new File(app.getCacheDir(), "me.png");
        // A blank 40 by 30 PNG written to the cache stands as the picked picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Pictures.file = photo;
        // The same Pictures provider answers both authorities, so whichever one the screen queries
        // for image:7 returns this file.
        Robolectric.setupContentProvider(Pictures.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Storage permissions are granted in advance, so the screen reads the file rather than
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.btn_setting_uploadimage);
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Hands back a media documents URI whose document id, image:7, Pictures answers with
        // me.png; the button must then show that name.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        assertEquals("me.png", text(edit, R.id.btn_setting_uploadimage));
        type(edit, R.id.et_setting_moile, "0311");

        click(edit, R.id.button_update);
        long end = System.currentTimeMillis() + 15000; // the upload runs in real time, the app reads back once it is done
        // The stored image stays default.png until an upload arrives, so the loop waits for it to
        // change.
        while (user("amna@x.pk").getString("image").equals("default.png")) {
            assertTrue("no upload arrived", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        waitFor(() -> "Successfully Updated".equals(snackbar(edit)));
        String stored = user("amna@x.pk").getString("image");
        assertEquals(stored, new sessions(app).getImage());
        // Downloads the stored file from the server's /social/ path, with no proxy, and compares
        // it byte for byte with the PNG.
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/social/" + stored).openConnection(Proxy.NO_PROXY).getInputStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        click(edit, R.id.imgBack);
        MyProfile profile = next(MyProfile.class);
        ImageView shown = profile.findViewById(R.id.userPict);
        waitFor(() -> shown.getDrawable() != null);
        // The shown drawable must come from the download, not from the avatar placeholder
        // resource.
        assertNotEquals(R.drawable.avatar, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPictureFromACloudAppOrAFileIsUploadedBeforeTheProfileIsReadBack() throws Exception {
        ProfileSetting edit = editProfile();
        type(edit, R.id.et_setting_moile, "0311");
        File photo = photo();
        CountDownLatch hold = new CountDownLatch(1); // the cloud app hands the picture over once the screen's clock has passed 4 s
        Robolectric.setupContentProvider(Cloud.class, "com.example.cloud");
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Reads of the cloud URI block in read until hold is released, so the picture's bytes come
        // only after the screen's clock has moved on.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(CLOUD), () -> read(photo, hold));
        pick(edit, CLOUD);
        click(edit, R.id.button_update);
        // Four seconds of main-looper time pass while the stream is held; after the release, the
        // session must end up with the server's new image name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        hold.countDown();
        waitFor(() -> !new sessions(app).getImage().equals("default.png"));
        assertEquals(user("amna@x.pk").getString("image"), new sessions(app).getImage());

        // A second round picks the same PNG by file URI; the image name must change again and
        // match the server.
        String before = new sessions(app).getImage();
        pick(edit, Uri.fromFile(photo).toString());
        click(edit, R.id.button_update);
        waitFor(() -> !new sessions(app).getImage().equals(before));
        assertEquals(user("amna@x.pk").getString("image"), new sessions(app).getImage());
    }

    @Test
    public void theProgressDialogClosesWhenTheReadBackOrTheUploadFindsNoServer() throws Exception {
        ProfileSetting edit = editProfile();
        type(edit, R.id.et_setting_moile, "0311");
        // The document id image:7 in the URI below is the one Pictures answers.
        Pictures.file = photo();
        Robolectric.setupContentProvider(Pictures.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        pick(edit, "content://com.android.providers.media.documents/document/image%3A7");
        click(edit, R.id.button_update);
        // Keeps the dialog the update showed, to check later that it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 15000; // until the upload is stored and its thread has told the screen
        // Waits until the image is stored and no thread has MultipartUploadRequest in its stack,
        // so the read-back is the only step left to reach the server.
        while (user("amna@x.pk").getString("image").equals("default.png") || uploading()) {
            assertTrue("no upload arrived", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The dialog must still be up here; stopping the server then fails the read-back, which
        // must close it.
        assertTrue(progress.isShowing());
        server.stop();
        waitFor(() -> !progress.isShowing());

        // A second update with the server down must fail with the "Please Try Again" toast and
        // leave no dialog open.
        click(edit, R.id.button_update);
        waitFor(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void aStoredCityNameWithoutItsIdLeavesTheCityToPick() throws Exception {
        register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        // Stores the literal text "Null" as the city id while the city name stays, then checks the
        // user can still pick a city and save it.
        new Sessions().setCity_id("Null", app);
        tap(profileTab().findViewById(R.id.rv_settings_menu), "My Profile");
        shadowOf(next(myProfile.class)).clickMenuItem(R.id.nav_setting);
        ProfileSetting edit = next(ProfileSetting.class);
        type(edit, R.id.et_setting_moile, "0311");
        pickCity(edit, R.id.cityLayout, "Karachi");
        click(edit, R.id.button_update);
        waitFor(() -> "Successfully Updated".equals(snackbar(edit)));
        assertEquals("Karachi", user("amna@x.pk").getString("city_name"));
    }

    @Test
    public void theProfileFormRefusesAnEmptyFirstName() throws Exception {
        register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        ProfileSetting edit = start(ProfileSetting.class, new Intent());
        // Clears the first name and fills the mobile, so only the first name can stop the update.
        type(edit, R.id.et_setting_f_name, "");
        type(edit, R.id.et_setting_moile, "0311");
        click(edit, R.id.button_update);
        // settle lets any request the click started run, so the checks below would catch a save
        // that slipped through.
        settle();
        assertEquals("Enter First Name", ((TextView) edit.findViewById(R.id.et_setting_f_name)).getError().toString());
        // After the refused update, both the server and the session must still hold Amna.
        assertEquals("Amna", user("amna@x.pk").getString("f_name"));
        assertEquals("Amna", new sessions(app).getFirst_name());
    }

    @Test
    public void privacyChoicesLoadSaveAndShowAgainOnReload() throws Exception {
        String id = register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        tapRow(profileTab().findViewById(R.id.rv_settings_menu), "Privacy");
        profilePrivacy privacy = next(profilePrivacy.class);
        RadioGroup mobile = privacy.findViewById(R.id.rgMobile);
        // A new user's mobile choice loads as Everyone.
        waitFor(() -> mobile.getCheckedRadioButtonId() == R.id.mobileEveryone);
        click(privacy, R.id.mobileFriend);
        click(privacy, R.id.hobbiesFriend);
        click(privacy, R.id.fab);
        waitFor(() -> "Privacy Update Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject flags = new JSONArray(call("get_privacy", "user_id", id)).getJSONObject(0);
        // The flags come in the order mobile, email, hobbies, interest, invite events, attend
        // events. Choosing Friends stores 1, so mobile and hobbies read 1 and the rest 0.
        assertEquals("1 0 1 0 0 0", flags.getInt("v_mobile") + " " + flags.getInt("v_email") + " " + flags.getInt("v_hobbies")
                + " " + flags.getInt("v_interest") + " " + flags.getInt("v_invite_events") + " " + flags.getInt("v_attend_events"));

        // A fresh screen must load the saved choices back, including email still on Everyone.
        profilePrivacy again = start(profilePrivacy.class, new Intent());
        waitFor(() -> ((RadioGroup) again.findViewById(R.id.rgMobile)).getCheckedRadioButtonId() == R.id.mobileFriend);
        assertEquals(R.id.hobbiesFriend, ((RadioGroup) again.findViewById(R.id.rgHobbies)).getCheckedRadioButtonId());
        assertEquals(R.id.emailEveryone, ((RadioGroup) again.findViewById(R.id.rgEmail)).getCheckedRadioButtonId());
    }

    /** HomeActivity as the splash opens it, on its Profile tab. */
    private void logInFromMenu(HomeActivity screen) throws Exception {
        tap(screen.findViewById(R.id.rv_settings_menu), "Login");
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_email, "amna@x.pk");
        type(login, R.id.et_login_password, "secret");
        click(login, R.id.button_login);
        // The login screen finishing is the sign that the session was written.
        waitFor(login::isFinishing);
    }

    private HomeActivity profileTab() {
        // Keeps the controller in home for the lifecycle cycling some tests do, then switches to
        // the Profile tab through the user button.
        home = launch();
        click(home.get(), R.id.user);
        return home.get();
    }

    /** A signed-in user opens My Profile from the Profile tab, then its settings item. */
    private ProfileSetting editProfile() throws Exception {
        register("Amna", "amna@x.pk");
        signIn("amna@x.pk");
        tap(profileTab().findViewById(R.id.rv_settings_menu), "My Profile");
        // Opens ProfileSetting through myProfile's options menu item nav_setting.
        shadowOf(next(myProfile.class)).clickMenuItem(R.id.nav_setting);
        return next(ProfileSetting.class);
    }

    private void pickCity(Activity screen, int picker, String city) {
        // Opens the city list from the given picker view, waits until the city's row has loaded
        // from the server, then taps it.
        click(screen, picker);
        RecyclerView cities = screen.findViewById(R.id.rv_city_list);
        waitFor(() -> withText(cities, city) != null);
        tap(cities, city);
    }

    /** Fills in Sara Khan's sign-up form, all but the city. */
    private static void fillSignUp(SignUpActivity signUp) {
        type(signUp, R.id.et_signup_f_name, "Sara");
        type(signUp, R.id.et_signup_l_name, "Khan");
        type(signUp, R.id.et_signup_email, "sara@x.pk");
        type(signUp, R.id.et_signup_moile, "0321");
        type(signUp, R.id.et_signup_password, "pass1");
        type(signUp, R.id.et_signup_c_password, "pass1");
        // The female button, which the server stores as gender "1".
        click(signUp, R.id.radiobutton_female);
    }

    /** A small picture in the app's cache, readable by the screen. */
    private File photo() throws Exception {
        // Writes the same blank PNG as the first upload test and also grants storage permissions.
        File photo = new File(app.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return photo;
    }

    /** Whether an upload's thread is still at work. */
    private static boolean uploading() {
        // Matches the class name in any frame of any live thread, so the check turns false once
        // the upload's thread has finished.
        return Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("MultipartUploadRequest"));
    }

    /** The file's content, once the hold is released. */
    private static InputStream read(File file, CountDownLatch hold) {
        try {
            // Waits at most 15 seconds; if the hold is never released, the file is opened anyway.
            hold.await(15, TimeUnit.SECONDS);
            return new FileInputStream(file);
        } catch (Exception e) {
            // An interruption or a missing file fails the test through an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Picks the picture through the upload button's chooser, as the system hands it back. */
    private static void pick(ProfileSetting edit, String uri) {
        click(edit, R.id.btn_setting_uploadimage);
        // Takes the chooser intent the button started and answers it as the system would, with the
        // picked URI.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        // Every URI passed here must resolve to a file named me.png.
        assertEquals("me.png", text(edit, R.id.btn_setting_uploadimage));
    }

    /** A finger's short touch, for views that act on touches rather than clicks. */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same instant at point (1, 1), so the view sees a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Stands in for the system's media documents and media store providers, holding one picked picture (id 7). */
    public static class Pictures extends ReadOnlyProvider {
        /**
         * Set by each test before the provider is queried, and shared by both authorities it is
         * registered for.
         */
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"document_id", OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            // Returns the row when there are no selection args or when the first one is "7"; any
            // other id gets an empty cursor. The columns give the document id, display name and
            // file path.
            if (args == null || args[0].equals("7")) c.addRow(new Object[]{"image:7", file.getName(), file.getPath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file, read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /**
     * A documents URI on the cloud authority, whose id abc is not a number.
     */
    private static final String CLOUD = "content://com.example.cloud/document/abc";

    /** Stands in for a cloud storage app's documents provider, whose document ids are no media store ids. */
    public static class Cloud extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"document_id", OpenableColumns.DISPLAY_NAME});
            // Always one row, with id abc and name me.png but no file path column, so only the
            // registered input stream can supply the bytes.
            c.addRow(new Object[]{"abc", "me.png"});
            return c;
        }
    }
}
