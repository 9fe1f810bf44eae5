/*
 * Lists event join requests addressed to the signed-in user. onCreate calls init, which binds the
 * RecyclerView and the back image. When constants reports a network connection, init calls
 * getJoinRequestInformation with the session user id; otherwise it shows the connection error
 * message. The JSON array response becomes joinActivityModel rows, handed to joinActivityAdapter
 * together with the main layout view. A non-cancelable progress dialog blocks the screen until a
 * callback dismisses it.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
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
import com.velsator.solution.freer.adapter.joinActivityAdapter;
import com.velsator.solution.freer.model.joinActivityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class joinPersonRequest extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private joinActivityAdapter mAdapter;
    private ArrayList<joinActivityModel> mainList;
    private uiUpdate mUiUpdate;
    private sessions mSessions;
    private constants mConstants;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_person_request);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try{
            init();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Declared to throw, so onCreate's catch absorbs any failure in view lookup or request setup
     * and only prints it.
     */
    private void init() throws Exception{
        mSessions = new sessions(this);
        mConstants = new constants(this);
        mUiUpdate = new uiUpdate(findViewById(R.id.mainLayout),this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerJoinRequest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        // The network check runs before any dialog is shown, so an offline user sees only the
        // snack bar and no loading dialog.
        if(mConstants.getNetworkInfo()){
            getJoinRequestInformation(mSessions.getUser_id());
        }else{
            mUiUpdate.showSnackBar(getResources().getString(R.string.connection_error));
        }
    }

    private void getJoinRequestInformation(String user_id){
        // The list is replaced on each call, so a repeated fetch starts empty instead of appending
        // duplicates.
        mainList = new ArrayList<>();
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = "https://www.app-backend.example/social/Welcome/get_event_request1?user_id="+user_id;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);

                        try{
                            if (response != null){
                                JSONArray jArray = new JSONArray(response);
                                if(jArray.length() != 0){
                                    for(int a = 0; a < jArray.length(); a++){
                                        JSONObject jObj = jArray.getJSONObject(a);
                                        // requestId identifies the join request itself, while id
                                        // is the event's id. Both go into the model along with the
                                        // requesting user's id and name.
                                        String requestId   = jObj.getString("requestId");
                                        String eventId     = jObj.getString("id");
                                        String eventName   = jObj.getString("name");
                                        String description = jObj.getString("description");
                                        String tag         = jObj.getString("tag");
                                        String date        = jObj.getString("date");
                                        String time        = jObj.getString("time");
                                        String userId      = jObj.getString("userId");
                                        String userName    = jObj.getString("userName");

                                        joinActivityModel model = new joinActivityModel(requestId,eventId,eventName,description,tag,date,time,userId,userName);
                                        mainList.add(model);
                                    }

                                    // The adapter is set only when the array is non-empty. An
                                    // empty array, a null body or a missing key leaves the
                                    // RecyclerView without an adapter.
                                    mAdapter = new joinActivityAdapter(joinPersonRequest.this,mainList,findViewById(R.id.mainLayout));
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mUiUpdate.showSnackBar("No Record Found");
                                }
                            }else{
                                mUiUpdate.showSnackBar("No Record Found");
                            }
                            // Reached on both the data path and the no-record path. The catch and
                            // the error listener also dismiss, so every callback path closes the
                            // dialog.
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

        // The retry policy below allows one retry after the first attempt, using
        // CONNECTION_TIMEOUT as the initial timeout and the default backoff multiplier.
        RequestQueue requestQueue = constants.requestQueue(this);
        //Adding request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to the previous one in the back stack.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so the switch has a single case.
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
