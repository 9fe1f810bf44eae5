/*
 * Shows the signed-in user's friend-request list. On creation it reads the stored user id and,
 * unless that id is "0", fetches the list from the server with a Volley GET request. The
 * response's "message" array becomes FriendRequestModel rows, which are appended to mainList and
 * bound to the RecyclerView through a new friendsRequest adapter. A blocking progress dialog stays
 * up until the request succeeds, fails, or returns a body that cannot be parsed. The toolbar's
 * search item replaces this screen with searchFriend, and the back image closes it.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.FriendRequestModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.friendsRequest;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that init can register the activity itself as the back image's
 * click handler.
 */
public class user_friend extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private sessions mSession;
    private uiUpdate mUiUpdate;
    private View mView;
    private constants mConstants;
    private ImageView imgBack,imgSearch;
    /**
     * Filled by getFriendList and passed to the adapter once every row of a response has been
     * added.
     */
    private ArrayList<FriendRequestModel> mainList;
    private friendsRequest mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friend);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An exception from init, such as one caused by a missing view, is only printed, so the
        // screen stays open without data instead of crashing.
        try{
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        mSession = new sessions(this);
        mConstants = new constants(this);
        mView = findViewById(R.id.mainLayout);
        mUiUpdate = new uiUpdate(mView,this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerFriends);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        mainList = new ArrayList<>();

        // "0" means no user is logged in
        if(!mSession.getUser_id().equals("0")){
            getFriendList(mSession.getUser_id());
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        getMenuInflater().inflate(R.menu.search_friend_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returns true for every item, so any selection counts as handled, whether or not it is
        // the search item.
        if(item.getItemId() == R.id.nav_search){
            Intent i = new Intent(this,searchFriend.class);
            // Passes on the screen-name extra this activity was started with; if it was started
            // without one, the extra passed on is null.
            i.putExtra(Constant.screenName,getIntent().getStringExtra(Constant.screenName));
            finish();
            startActivity(i);
        }
        return true;
    }

    private void getFriendList(String id) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();


        // The id goes in the m_id query parameter of a GET request to getRequestFriend.
        String url = mConstants.API_URL+"Welcome/getRequestFriend?m_id="+id;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    if(response != null) {
                        JSONObject obj = new JSONObject(response);
                        // getJSONArray throws if "message" is absent or is not an array; the catch
                        // below then only dismisses the dialog and shows no snack bar.
                        JSONArray jsonArray = obj.getJSONArray("message");

                        if (jsonArray.length() != 0) {


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    String fid = itemObj.getString("f_id");
                                    String fname = itemObj.getString("f_name");
                                    String lname = itemObj.getString("l_name");
                                    String image = itemObj.getString("image");
                                    String cityname = itemObj.getString("city_name");

                                    // First and last name are joined with one space; for example,
                                    // f_name "A" and l_name "B" give "A B".
                                    FriendRequestModel model = new FriendRequestModel(fid,fname+" "+lname,image,cityname);
                                    mainList.add(model);
                                }
                                // The adapter is built after the loop, so it receives the full
                                // list in one step.
                                mAdapter = new friendsRequest(user_friend.this,mainList,mView);
                                recyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                        } else
                            mUiUpdate.showSnackBar("No Record Found");
                    }else{
                        mUiUpdate.showSnackBar("No Record Found");
                    }


                    // Dismissal is repeated in the catch and in the error listener so that the
                    // non-cancelable dialog closes on every outcome.
                    pdLoading.dismiss();
                }catch(Exception e){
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
        })
        {
        };

        // Uses the app-wide queue from constants instead of creating a new queue for this request.
        RequestQueue requestQueue = constants.requestQueue(this);

        // Each attempt times out after CONNECTION_TIMEOUT, 10000 ms, and Volley's default retry
        // count and backoff multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // The back image is the only view registered with this listener, so this is the only
            // case reached.
            case R.id.imgBack:{
                finish();
            }
        }
    }


}
