/*
 * Lets the user search for people by text and shows each match in a list with an icon for their
 * friend status. onCreate calls init to find the views and attach listeners, then initRecyclerView
 * to build the adapter over mainList. Pressing Enter or Done in the search box calls
 * getSearchFriend. That method sends a Volley GET, refills the same shared list from the JSON
 * reply and tells the adapter to redraw. Both the system back button and the back image open the
 * user_friend screen and pass the incoming screenName extra along.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Addapters.searchFriendAdapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.PeopleAttendModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class searchFriend extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView searchFriendRecycler;
    private searchFriendAdapter mAdapter;
    private sessions mSessions;
    private constants mConstants;
    /**
     * The adapter holds this same list instance, so the response handler clears and refills it in
     * place. Assigning a new list here would leave the adapter showing the old contents.
     */
    private ArrayList<PeopleAttendModel> mainList;
    private EditText searchText;
    /**
     * Per-attempt timeout in milliseconds, given to the search request's DefaultRetryPolicy.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run first because initRecyclerView uses the recycler view that init looks up.
        // An exception from either call is only logged, which can leave the screen partly set up.
        try {
            init();
            initRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() throws Exception {
        mainList = new ArrayList<>();

        // The adapter gets the list that getSearchFriend later fills, along with the activity's
        // root layout.
        mAdapter = new searchFriendAdapter(this, mainList, (ConstraintLayout) findViewById(R.id.mainLayout));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        searchFriendRecycler.setLayoutManager(mLayoutManager);

        searchFriendRecycler.setItemAnimator(new DefaultItemAnimator());

        // Setting Adapter to RecyclerView
        searchFriendRecycler.setAdapter(mAdapter);
    }

    /**
     * Finds the views and creates the session helpers. The editor listener uses mAdapter only when
     * it fires, and by then initRecyclerView has already assigned it.
     */
    private void init() throws Exception {
        searchFriendRecycler = findViewById(R.id.friendSearch);
        searchText = findViewById(R.id.fragment_search_editText);
        mSessions = new sessions(this);
        mConstants = new constants(this);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        // Search when the user presses enter or the "done" action on the keyboard
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Matches either a hardware Enter key-down, which needs a non-null event, or the
                // keyboard's Done action. Returning false lets the text field handle the action as
                // it normally would.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // A session user id of "0" skips the network request, but the adapter still
                    // receives the search text below.
                    if (!mSessions.getUser_id().equals("0")) {
                        getSearchFriend(mSessions.getUser_id(), searchText.getText().toString());
                    }
                    mAdapter.setSearchString(searchText.getText().toString());
                }
                return false;
            }
        });
    }


    /**
     * Shows a non-cancelable loading dialog, builds the query URL and queues the request. The
     * dialog is dismissed on success, on a parse failure and on a network error.
     */
    private void getSearchFriend(final String m_id, String f_txt) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String query;
        // The search text is URL-encoded so spaces and symbols keep the query string intact; for
        // example, "ann lee" becomes "ann+lee". m_id is appended without encoding.
        try {
            query = URLEncoder.encode(f_txt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = f_txt;
        }
        String url = "https://www.app-backend.example/social/Welcome/getSeach?f_txt=" + query + "&m_id=" + m_id;
        Log.e("response", url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    if (response != null) {
                        try {
                            // The body must parse as a JSON array. If it does not, the
                            // JSONException is logged and mainList stays as it was, because clear
                            // runs only after a successful parse.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.e("activityData", jsonArray.toString());
                            mainList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data_in = jsonArray.getJSONObject(i);
                                String id = data_in.getString("id");
                                String f_name = data_in.getString("f_name");
                                String l_name = data_in.getString("l_name");
                                String image = data_in.getString("image");
                                String city = data_in.getString("city");
                                String is_friend = data_in.getString("is_friend");
                                int icon;
                                int friendStatus;
                                // Maps is_friend to a status code and an icon: "Requested" gives 1
                                // with send_request, "Friend" gives 2 with alreadyfriend, and any
                                // other value gives 0 with addfriend.
                                if (is_friend.equals("Requested")) {
                                    friendStatus = 1;
                                    icon = R.drawable.send_request;
                                } else if (is_friend.equals("Friend")) {
                                    friendStatus = 2;
                                    icon = R.drawable.alreadyfriend;
                                } else {
                                    friendStatus = 0;
                                    icon = R.drawable.addfriend;
                                }
                                // The display name joins the first and last names with one space,
                                // so "Ann" and "Lee" become "Ann Lee".
                                PeopleAttendModel currItem = new PeopleAttendModel(id, f_name + " " + l_name, city, image, icon, friendStatus);
                                mainList.add(currItem);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached whether the response was null or parsed, so the dialog closes in
                    // both cases.
                    pdLoading.dismiss();
                } catch (Exception e) {
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        // Gets the queue from a static helper on constants instead of creating a new Volley queue
        // for each search.
        RequestQueue requestQueue = constants.requestQueue(this);
        // Uses Volley's default retry count and backoff multiplier together with the 10-second
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    @Override
    public void onBackPressed() {
        // Opens user_friend with the same screenName extra this activity received. The super call
        // then runs the normal back handling, which finishes this activity.
        Intent intent = new Intent(this, user_friend.class);
        intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Unlike the back-button path, this one clears the task before opening user_friend and
        // does not call finish itself.
        if (v.getId() == R.id.imgBack) {
            Intent intent = new Intent(this, user_friend.class);
            intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
    }
}
