/*
 * Lists users the signed-in user can invite to an event. The launching intent's extras are kept in
 * bundle. Its eventId, together with the session user id, drives getAllUser. The JSON array that
 * comes back becomes invitePersonModel rows in a RecyclerView through invitePersonAdapter, which
 * also receives the event id and the layout for its messages. Both the back button and the back
 * image reopen myActivityDetail with the same extras.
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
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.invitePersonAdapter;
import com.velsator.solution.freer.model.invitePersonModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class inviteUsers extends AppCompatActivity implements View.OnClickListener{

    private uiUpdate mUiUpdate;
    private sessions mSessions;
    private constants mConstants;
    private RecyclerView mRecycler;
    private invitePersonAdapter mAdapter;
    private ArrayList<invitePersonModel> mainList;
    private ImageView imgBack;
    /**
     * Extras of the launching intent. They are read for the event id when fetching and again when
     * building the adapter, and are passed unchanged to myActivityDetail on back.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_users);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try{
            // With no extras, bundle is null, so init's getString call throws unless the session
            // id is "0". The catch below only prints the exception.
            bundle = getIntent().getExtras();
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        // mainList is created once here and only appended to, so its rows come from the single
        // fetch that init starts.
        mainList = new ArrayList<>();
        mSessions = new sessions(this);
        mConstants = new constants(this);
        mUiUpdate = new uiUpdate(findViewById(R.id.mainLayout),this);
        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        mRecycler = (RecyclerView)findViewById(R.id.recyclerInviteFriend);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));

        // A session id of "0" skips the fetch entirely, leaving an empty list with no message.
        if(!mSessions.getUser_id().equals("0")){
            getAllUser(mSessions.getUser_id(),bundle.getString(constants.eventId));
        }
    }

    private void getAllUser(String user_id,String event_id){
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        String url = "https://www.app-backend.example/social/Welcome/get_all_users?userId="+user_id+"&eventId="+event_id;
        Log.e("response",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {

                            if(response != null){
                                JSONArray jArray = new JSONArray(response);
                                // An empty array and a null body both show "No Record Found". A
                                // malformed body or a missing key goes to the catch with no
                                // message.
                                if(jArray.length() != 0){
                                    for(int a = 0; a < jArray.length(); a++){
                                        JSONObject jObj    = jArray.getJSONObject(a);
                                        String id           = jObj.getString("id");
                                        String first_name   = jObj.getString("f_name");
                                        String last_name    = jObj.getString("l_name");
                                        String image        = jObj.getString("image");
                                        String city_name    = jObj.getString("city_name");
                                        String isFriend     = jObj.getString("isFriend");
                                        String isInvited    = jObj.getString("isInvited");
                                        Boolean friendFlag = false;
                                        Boolean invitedFlag = false;

                                        // Only the exact string "YES" sets a flag. Values like
                                        // "yes" or "1" leave it false.
                                        if(isFriend.equals("YES")){
                                            friendFlag = true;
                                        }

                                        if(isInvited.equals("YES")){
                                            invitedFlag = true;
                                        }

                                        invitePersonModel model = new invitePersonModel(id,first_name,last_name,city_name,image,friendFlag,invitedFlag);
                                        mainList.add(model);
                                    }
                                    // The adapter is built once, after the loop, with the full
                                    // list and the same event id that was sent in the request, so
                                    // each row it shows belongs to that event.
                                    mAdapter = new invitePersonAdapter(mainList,inviteUsers.this,findViewById(R.id.mainLayout),bundle.getString(constants.eventId));
                                    mRecycler.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mUiUpdate.showSnackBar("No Record Found");
                                }
                            }else{
                                mUiUpdate.showSnackBar("No Record Found");
                            }

                            pdLoading.dismiss();

                        }catch (Exception e){
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdLoading.dismiss();
                        error.printStackTrace();
                    }
                }
        ) {
        };

        // The retry policy below allows one retry after the first attempt, with CONNECTION_TIMEOUT
        // as the initial timeout.
        RequestQueue requestQueue = constants.requestQueue(this);
        //Adding request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the event detail screen with the same extras instead of relying on the back
        // stack. This activity is finished before the new one starts.
        Intent intent = new Intent(inviteUsers.this,myActivityDetail.class);
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
        super.onBackPressed();
    }
}
