package com.velsator.solution.freer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.MyActivities;
import com.velsator.solution.freer.newUi.myActivityDetail;
import com.velsator.solution.freer.newUi.onlineActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Sharing an activity to Facebook: the share reaches the Facebook app, stood in for below, and its answer is shown. */
public class ShareActivityTest extends AppTest {
    private static final String FACEBOOK = "com.facebook.katana";

    @Test
    public void shareHandsAPictureOfTheOwnActivityToFacebookAndShowsItsAnswer() throws Exception {
        activity(register("Ali", "ali@x.example"), "Cricket", "cricket", "1", "31.5", "74.3");
        signIn("ali@x.example");
        tapMarker(home(), 31.5, 74.3);
        onlineActivity detail = next(onlineActivity.class);
        shadowOf(detail).clickMenuItem(R.id.nav_share);
        shared(detail);
        shows(detail, "Activity Share Successfully");
    }

    @Test
    public void thePrivateAndTheOlderDetailShareToo() throws Exception {
        String ali = register("Ali", "ali@x.example");
        activity(ali, "Poker night", "cards", "2", "31.6", "74.4");
        signIn("ali@x.example");
        tapMarker(home(), 31.6, 74.4);
        myActivityDetail detail = next(myActivityDetail.class);
        shadowOf(detail).clickMenuItem(R.id.nav_share);
        shared(detail);
        shows(detail, "Activity Share Successfully");

        MyActivities mine = start(MyActivities.class, new Intent().putExtra(Constant.screenName, "setting")); // where a delete leads
        waitFor(() -> withText(mine.getWindow().getDecorView(), "Poker night") != null);
        tap(mine.getWindow().getDecorView(), "Poker night");
        ActivityDetail older = next(ActivityDetail.class);
        click(older, R.id.tv_share);
        shared(older);
        assertEquals("Share Succesfull", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the share reached the Facebook app carrying a picture of the screen, then answers as that app does
     * when the user posts.
     */
    private static void shared(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(FACEBOOK, share.getPackage());
        assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", share.getAction());
        String photo = share.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getStringArrayList("PHOTOS").get(0);
        Bitmap picture = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(photo)));
        View root = screen.getWindow().getDecorView();
        assertEquals(root.getWidth() + "x" + root.getHeight(), picture.getWidth() + "x" + picture.getHeight());

        Bundle results = new Bundle();
        results.putString(NativeProtocol.RESULT_ARGS_DIALOG_COMPLETION_GESTURE_KEY, "post");
        shadowOf(screen).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtras(share).putExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_RESULTS, results));
    }

    /**
     * Stands in for the Facebook app: its package with the platform activity a share opens and the provider telling
     * the protocol versions it speaks. The SDK trusts an app's signature on a generic (emulator) build when the
     * calling app is debuggable.
     */
    @Before
    public void installFacebook() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName platform = new ComponentName(FACEBOOK, FACEBOOK + ".Platform");
        pm.addActivityIfNotPresent(platform);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(platform, filter);
        ProviderInfo versions = new ProviderInfo();
        versions.authority = FACEBOOK + ".provider.PlatformProvider";
        versions.packageName = FACEBOOK;
        versions.name = versions.authority;
        pm.addOrUpdateProvider(versions);
        Robolectric.setupContentProvider(Versions.class, versions.authority);
        ShadowBuild.setBrand("generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // the SDK keeps the first test's app, and what it found installed there, for the whole JVM: start it afresh
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", app);
        for (Object info : (List<?>) ReflectionHelpers.getStaticField(NativeProtocol.class, "facebookAppInfoList")) {
            ReflectionHelpers.setField(info, "availableVersions", null);
        }
    }

    /** The Facebook app's list of protocol versions: the photo share's first one and the newest. */
    public static class Versions extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            versions.addRow(new Object[]{20140204});
            versions.addRow(new Object[]{20171115});
            return versions;
        }
    }
}
