/*
 * Hosts the main screen: a bottom navigation bar swaps Map, Search and setting fragments into
 * fragment_container. The profile tab title also shows the number of pending friend requests.
 * onCreate runs init, picks the first fragment from the screenName extra and shows the cached
 * request count from the session. It then fetches a fresh count over Volley, and onResume fetches
 * it again every time the activity comes to the front. The fetched count is written back to the
 * session, so the next launch starts with the latest value.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.fragment.Map;
import com.velsator.solution.freer.fragment.Search;
import com.velsator.solution.freer.fragment.setting;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    private constants mConstant;
    private sessions mSessions;
    private RelativeLayout relativeLayout;
    private uiUpdate mUiUpdate;

    /**
     * Set by init from getIntent(), so init must run before onCreate reads the screenName extra.
     */
    private Intent getIntent;
    private BottomNavigationView bottomNavigationView;
    /**
     * Each tap builds a new fragment instance. Search and setting are given the user tab's
     * MenuItem.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    Fragment fragment = null;
                    switch (item.getItemId()) {
                        case R.id.home:
                            fragment = new Map();
                            break;
                        case R.id.add:
                            MenuItem menuItem1 =bottomNavigationView.getMenu().findItem(R.id.user);
                            fragment = new Search(menuItem1);
                            break;
                        case R.id.user:
                            MenuItem menuItem =bottomNavigationView.getMenu().findItem(R.id.user);
                            fragment = new setting(menuItem);
                            break;
                    }
                    // addToBackStack lets Back return to the fragment shown before the tap.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    return true;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Any exception from setup or fragment handling is only printed; the layout stays on
        // screen.
        try {
            init();
            String s = getIntent.getStringExtra(Constant.screenName);
            // Shows the count stored in the session right away, before the network result arrives.
            updateFriendRequest();
            if (s != null) {
                if (s.equals("map")) {
                    // setSelectedItemId behaves like a tap and runs the listener. The explicit
                    // replace below then installs the fragment without a back stack entry.
                    bottomNavigationView.setSelectedItemId(R.id.home);
                    Map map = new Map();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, map).commit();
                } else if (s.equals("search")) {
                    bottomNavigationView.setSelectedItemId(R.id.add);
                    // Unlike the listener, this path uses Search's no-argument constructor.
                    Search search = new Search();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, search).commit();
                }else if (s.equals("setting")) {
                    MenuItem menuItem =bottomNavigationView.getMenu().findItem(R.id.user);
                    bottomNavigationView.setSelectedItemId(R.id.user);
                    setting setting = new setting(menuItem);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, setting).commit();
                }
            } else {
                // With no screenName extra the screen opens on Map, and this is the only startup
                // path that adds a back stack entry.
                Map map = new Map();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, map).addToBackStack(null).commit();
            }
            // The connectivity check only guards this first fetch; without a connection a snackbar
            // shows the connection error string.
            if (mConstant.getNetworkInfo()) {
                getFriendRequest(mSessions.getUser_id());
            } else{
                mUiUpdate.showSnackBarDark(this.getResources().getString(R.string.connection_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs every time the activity resumes, so the tab count refreshes after returning from
        // other screens.
        getFriendRequest(mSessions.getUser_id());
        super.onResume();
    }

    private void init() throws Exception {
        mConstant = new constants(this);
        mSessions = new sessions(this);
        relativeLayout = findViewById(R.id.main_home);
        mUiUpdate = new uiUpdate(relativeLayout, this);
        bottomNavigationView = findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
        getIntent = getIntent();
    }

    /**
     * Builds the title from the session value: "3" gives "Profile   (3)", and "0" gives plain
     * "Profile".
     */
    private void updateFriendRequest() {
        MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.user);
        if (!mSessions.getSendRequest().equals("0")) {
            menuItem.setTitle("Profile   (" + mSessions.getSendRequest() + ")");
        } else {
            menuItem.setTitle("Profile");
        }
    }

    /**
     * Requests the user's pending friend requests by id and uses the length of the "message" array
     * as the count. The result updates both the session and the user tab title.
     */
    private void getFriendRequest(final String user_id) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        String url = "https://www.freer.example/social/Welcome/getRequestFriend?m_id=" + user_id;
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    if (response != null) {
                        // Closes whatever dialog uiUpdate is showing once a response arrives.
                        mUiUpdate.DismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            // Stored as a string. For example, two array entries give "2" and the
                            // title "Profile   (2)". updateFriendRequest reads this value on the
                            // next onCreate.
                            mSessions.setSendRequest(Integer.toString(jsonArray.length()));
                            if (!mSessions.getSendRequest().equals("0")) {
                                bottomNavigationView.getMenu().findItem(R.id.user)
                                        .setTitle("Profile   (" + mSessions.getSendRequest() + ")");
                            } else {
                                bottomNavigationView.getMenu().findItem(R.id.user).setTitle("Profile");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the tab keeps its last title.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(this);
        // Uses the app's CONNECTION_TIMEOUT with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
