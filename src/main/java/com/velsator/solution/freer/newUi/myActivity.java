/*
 * Loads the signed-in user's activities from the backend and shows them as a vertical list. init
 * binds the views and, unless the session user id is "0", calls getMyActivity. getMyActivity sends
 * a Volley GET, blocks the screen with a progress dialog, turns each JSON array entry into an
 * activityModel and attaches a new myActivityAdapter. init runs from onCreate and again from
 * onRestart, so every return to this screen rebuilds the list and fetches it again.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.myActivityAdapter;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class myActivity extends AppCompatActivity implements View.OnClickListener{
    private constants mConstants;
    private sessions mSessions;
    private RecyclerView recyclerActivity;
    /**
     * Rows parsed from the latest response; init replaces it with an empty list, so a refetch
     * after restart does not append to old rows.
     */
    private ArrayList<activityModel> mainList;
    private myActivityAdapter mAdapter;
    private ImageView imgBack;
    private View mView;
    private uiUpdate mUiUpdate;

    @Override
    protected void onRestart() {
        // init runs before super.onRestart; any exception is only printed, leaving whatever the
        // screen showed before.
        try {
            init();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init declares throws Exception, so a failed lookup or view binding is logged and the
        // screen stays empty rather than crashing.
        try{
            init();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void init() throws Exception{
        mainList = new ArrayList<>();
        mSessions = new sessions(this);
        mConstants = new constants(this);
        mView = findViewById(R.id.mainLayout);
        mUiUpdate = new uiUpdate(mView,this);
        recyclerActivity = (RecyclerView) findViewById(R.id.recyclerActivity);
        recyclerActivity.setLayoutManager(new LinearLayoutManager(this));
        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        // A user id of "0" is treated as no signed-in user: no request is sent, no adapter is set
        // and the list stays blank.
        if(!mSessions.getUser_id().equals("0")) {
            getMyActivity(mSessions.getUser_id());
        }
    }

    private void getMyActivity(String userId){
        // Not cancelable, so the user waits until the success or error listener dismisses it.
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The user id is appended to the query string as is, without URL encoding.
        String url = "https://www.backend.example/social/Welcome/getMyActivities?my_id="+userId;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if (response != null) {
                                // The body must be a JSON array; an object or malformed text
                                // throws here, and the catch below closes the dialog without any
                                // snackbar.
                                JSONArray jArray = new JSONArray(response);
                                if(jArray.length() != 0) {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        // getString throws if any of the keys below is absent,
                                        // which ends the loop; entries added before that stay in
                                        // mainList, but no adapter is attached.
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        String i_id = jObject.getString("id");
                                        String i_Name = jObject.getString("name");
                                        String i_date = jObject.getString("date");
                                        String i_time = jObject.getString("time");
                                        String i_desc = jObject.getString("Desp1");
                                        String i_desc1 = jObject.getString("description");
                                        String i_latitude = jObject.getString("lat");
                                        String i_langitude = jObject.getString("lon");
                                        String i_isApprove = jObject.getString("is_approve");
                                        String i_preferedGender = jObject.getString("preferedGender");
                                        String i_locationame = jObject.getString("locationame");
                                        String i_eventName = jObject.getString("eventName");
                                        String i_type = jObject.getString("type");
                                        String i_isRegister = jObject.getString("isRegistered");
                                        String info = jObject.getString("info");
                                        // Only the exact value "mine" marks the activity as the
                                        // user's own; every other value, including a different
                                        // case, gives false.
                                        Boolean is_isMine = false;
                                        if(info.equals("mine")){
                                            is_isMine = true;
                                        }else{
                                            is_isMine = false;
                                        }
                                        // The constructor order differs from the read order, e.g.
                                        // both descriptions come before date and time, and
                                        // location name before preferred gender; keep this order
                                        // in step with activityModel.
                                        activityModel mainModel = new activityModel(i_id,i_Name,i_desc,i_desc1,i_date,i_time,i_latitude,i_langitude,i_locationame,i_preferedGender,i_isApprove,i_eventName,i_isRegister,i_type,is_isMine);
                                        mainList.add(mainModel);
                                    }
                                    // A fresh adapter is built only after every row is added, once
                                    // per successful response.
                                    mAdapter = new myActivityAdapter(myActivity.this,mainList);
                                    recyclerActivity.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mUiUpdate.showSnackBar("No Record Found");
                                }
                            }else{
                                mUiUpdate.showSnackBar("No Record Found");
                            }
                            // The dialog is closed on each non-throwing path, both with rows and
                            // with the "No Record Found" snackbar.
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
                        // Network errors and timeouts only close the dialog and print the error;
                        // the user sees no message.
                        pdLoading.dismiss();
                        error.printStackTrace();
                    }
                }){};
        // Adding request to request queue
        com.android.volley.RequestQueue queue =  com.velsator.solution.freer.prefrence.constants.requestQueue(this);
        // Timeout comes from constants.CONNECTION_TIMEOUT, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Only imgBack is registered with this listener, so other clicks are ignored.
        if(v.getId() == R.id.imgBack){
            onBackPressed();
        }
    }
}
