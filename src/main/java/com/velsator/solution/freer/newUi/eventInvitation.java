/*
 * Shows the current user's event invitations in a vertical list. init checks connectivity; if
 * online, getEventRequest fetches a JSON array for the session's user id, otherwise a
 * connection-error snackbar is shown. Each array element becomes an activityModel, and the whole
 * list goes to a new invitationAdapter on the RecyclerView. Every outcome of the request dismisses
 * the non-cancelable progress dialog. Empty, null or unparsable responses all report "No Record
 * Found".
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
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.invitationAdapter;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class eventInvitation extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecycler;
    private invitationAdapter mAdapter;
    /**
     * Rebuilt from scratch on each non-empty response.
     */
    private ArrayList<activityModel> mainList;
    private uiUpdate mUiUpdate;
    private sessions mSession;
    private constants mConstants;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_invitation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try{
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        mSession=new sessions(this);
        mConstants=new constants(this);
        mRecycler = (RecyclerView) findViewById(R.id.recyclerInvitation);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mUiUpdate = new uiUpdate(findViewById(R.id.mainLayout),this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        // No request is made without a connection, so the list stays empty.
        if (mConstants.getNetworkInfo()) {
            getEventRequest(mSession.getUser_id());
        } else {
            mUiUpdate.showSnackBar(getResources().getString(R.string.connection_error));
        }
    }

    private void getEventRequest(String userId) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The session user id is appended as the only query parameter.
        String url="https://api.example/social/Welcome/get_invitations_events?userId="+userId;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if(response!=null){
                                // The top level must be a JSON array. An object or other text
                                // throws, and the catch below reports "No Record Found".
                                JSONArray mArrayOfJObject=new JSONArray(response);
                                if(mArrayOfJObject.length()!=0){
                                    mainList=new ArrayList<>();
                                    for(int i=0; i<mArrayOfJObject.length(); i++) {
                                        // Every key read below is required; one missing key throws
                                        // and discards the entire list, not just that entry.
                                        JSONObject mJsonObj = mArrayOfJObject.getJSONObject(i);
                                        String id = mJsonObj.getString("id");
                                        String atvtyName = mJsonObj.getString("name");
                                        String atvtyDesp = mJsonObj.getString("description");
                                        String desp1 = mJsonObj.getString("Desp1");
                                        String date = mJsonObj.getString("date");
                                        String time = mJsonObj.getString("time");
                                        String locationName = mJsonObj.getString("locationame");
                                        String lat = mJsonObj.getString("lat");
                                        String lon = mJsonObj.getString("lon");
                                        String preferredGender = mJsonObj.getString("preferedGender");
                                        String isApprove = mJsonObj.getString("is_approve");
                                        String eventName = mJsonObj.getString("eventName");
                                        String isRegistered = mJsonObj.getString("isRegistered");
                                        String eventType = mJsonObj.getString("type");
                                        String info = mJsonObj.getString("info");
                                        // Only the exact value "mine" marks the invitation as the
                                        // user's own.
                                        Boolean isMine=false;
                                        if(info.equals("mine")){
                                            isMine=true;
                                        }
                                        // The constructor takes lat and lon before the location
                                        // name, unlike the order the keys are read above.
                                        activityModel mainModel = new activityModel(id, atvtyName,atvtyDesp, desp1, date, time, lat, lon, locationName,preferredGender, isApprove,eventName, isRegistered, eventType, isMine);
                                        mainList.add(mainModel);
                                    }
                                    // A new adapter replaces any earlier one with the freshly
                                    // built list.
                                    mAdapter=new invitationAdapter(eventInvitation.this,mainList,findViewById(R.id.mainLayout));
                                    mRecycler.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                                else{
                                    mUiUpdate.showSnackBar("No Record Found");
                                }
                            }else{
                                mUiUpdate.showSnackBar("No Record Found");
                            }
                            // Dismissed on success and empty results; the catch and the error
                            // listener dismiss it on their own paths.
                            pdLoading.dismiss();
                        }catch (Exception e){
                            pdLoading.dismiss();
                            e.printStackTrace();
                            mUiUpdate.showSnackBar("No Record Found");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdLoading.dismiss();
                        error.printStackTrace();
                        // Network and server errors show the same connection-error text as the
                        // offline check in init.
                        mUiUpdate.showSnackBar(getResources().getString(R.string.connection_error));
                    }
                }
        ) {
        };
        RequestQueue queue = constants.requestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view wired to this listener.
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }
}
