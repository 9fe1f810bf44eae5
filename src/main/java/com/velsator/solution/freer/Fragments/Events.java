/*
 * Lists the events the current user attended. Init sets up the RecyclerView and helpers, then asks
 * constants whether a network is available; if one is, getEventDetail runs, otherwise a
 * connection-error snackbar is shown. The GET reply must be a JSON array, and each object is
 * mapped to an activityModel whose isMine flag becomes a boolean. A non-cancellable progress
 * dialog spans the request and is dismissed on every outcome.
 */
package com.velsator.solution.freer.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.EventAdapter;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Events extends Fragment {

    private View fragmentView;
    private View mainLayout;

    public Events() {
        // Required empty public constructor
    }

    private RecyclerView eventRecycler;
    private EventAdapter mAdapter;

    private uiUpdate mUiUpdate;
    private constants mConstant;
    private sessions mSessions;

    /**
     * Rebuilt from scratch on each response; the list made in Init only serves until the first
     * reply.
     */
    private ArrayList<activityModel> mainList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_events, container, false);

        try {
            // Any failure while wiring views or helpers is caught here, so the fragment still
            // shows its layout.
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    private void Init() {

        mainLayout=fragmentView.findViewById(R.id.mainLayout);
        eventRecycler=(RecyclerView)fragmentView.findViewById(R.id.eventRecycler);

        eventRecycler.setHasFixedSize(true);
        eventRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mainList=new ArrayList<>();

        mConstant=new constants(getContext());
        mSessions=new sessions(getContext());
        mUiUpdate=new uiUpdate(mainLayout,getContext());
        // The request is sent only when the connectivity check passes; otherwise the user sees the
        // snackbar and no dialog opens.
        if(mConstant.getNetworkInfo()){
            getEventDetail();
        }else {
            mUiUpdate.showSnackBar(getResources().getString(R.string.connection_error));
        }

    }

    private void getEventDetail() {

        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // For user id 7 this becomes API_URL + "Welcome/attendedEvent?m_id=7".
        String url=Constant.API_URL+"Welcome/attendedEvent?m_id="+mSessions.getUser_id();

        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response",response);
                try {
                    if (response != null) {

                        mainList = new ArrayList<>();

                        JSONArray mArray = new JSONArray(response);
                        // An empty array attaches no adapter, so the list stays empty or keeps the
                        // earlier rows.
                        if (mArray.length() > 0) {

                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = mArray.getJSONObject(i);

                                String name = mObject.getString("name");
                                String desc = mObject.getString("desc");
                                String date = mObject.getString("date");
                                String time = mObject.getString("time");
                                String lat = mObject.getString("lat");
                                String id=mObject.getString("id");
                                String lang = mObject.getString("lang");
                                String location = mObject.getString("locationame");
                                // The gender string is passed through unchanged, with no mapping
                                // to a fixed set of codes.
                                String mGender = mObject.getString("preferedGender");
                                String approve = mObject.getString("is_approve");

                                String eventName = mObject.getString("eventName");
                                String isMine = mObject.getString("isMine");
                                String postType = mObject.getString("type");
                                // Only the exact string "1" gives true; "0", "true" or "" all
                                // leave it false.
                                boolean isMyEvent = false;
                                if(isMine.equals("1")){
                                    isMyEvent = true;
                                }


                                // Every row gets the literal "1" in the twelfth position, whatever
                                // the server sent.
                                activityModel model = new activityModel(id,name, desc, date, time, lat, lang,
                                        location, mGender, approve, eventName, "1", postType, isMyEvent);
                                mainList.add(model);
                            }
                            // A new adapter is built after the full loop, so one bad object hides
                            // every row.
                            mAdapter = new EventAdapter(getContext(), mainList);
                            eventRecycler.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();


                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {
                    // Reached on a non-array body or any missing key such as "isMine" or "type";
                    // the dialog still closes.
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only close the dialog and log the error.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {

        };
        RequestQueue queue = constants.requestQueue(getContext());
        // One retry is allowed, and with a backoff of 1.0 it waits twice the initial
        // CONNECTION_TIMEOUT.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        queue.add(stringRequest);
    }

}
