/*
 * Shows the current user's activity ratings in a vertical list. onCreateView inflates the layout,
 * Init wires the RecyclerView and the helper objects, and getCoinsDetail then sends one Volley GET
 * carrying the session user id. The response must be a JSON array; each object becomes a
 * CoinModel, and a fresh adapter is attached once the whole array has parsed. A blocking progress
 * dialog covers the request and is dismissed on success, on a parse failure and on a network
 * error.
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
import com.velsator.solution.freer.Addapters.ActivityCoinAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.CoinModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coins extends Fragment{

    private View fragmntView;
    private RecyclerView rv_coin;

    private View mainLayout;

    private uiUpdate mUiUpdate;
    private constants mConstant;
    private sessions mSessions;
    private ActivityCoinAddapter activityCoinAddapter;

    /**
     * Replaced by a new list on every response, so old rows are never mixed with new ones.
     */
    private ArrayList<CoinModel> mainList;


    public Coins() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmntView = inflater.inflate(R.layout.fragment_coins, container, false);

        // Init has to run first because it creates mSessions, which getCoinsDetail reads to build
        // the URL. Any exception is caught, so the inflated view is still returned.
        try {
            Init();
            getCoinsDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragmntView;
    }

    private void Init(){
        rv_coin=(RecyclerView)fragmntView.findViewById(R.id.rv_coin);
        // The list keeps a fixed size while its items change, so the RecyclerView can skip
        // re-measuring itself.
        rv_coin.setHasFixedSize(true);
        rv_coin.setLayoutManager(new LinearLayoutManager(getContext()));

        mainLayout=fragmntView.findViewById(R.id.main_coinLayout);

        mUiUpdate=new uiUpdate(mainLayout,getContext());
        mConstant=new constants(getContext());
        mSessions=new sessions(getContext());



    }

    private void getCoinsDetail() {

        // The dialog cannot be cancelled by the user, so every exit from the request must dismiss
        // it.
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // The user id is appended as-is; for id 42 the request goes to API_URL +
        // "Welcome/getmyActivityRating?id=42".
        String url=Constant.API_URL+"Welcome/getmyActivityRating?id="+mSessions.getUser_id();

        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response",response);

                try {
                    if (response != null) {

                        mainList = new ArrayList<>();
                        JSONArray mArray = new JSONArray(response);
                        // An empty array "[]" attaches no adapter, so whatever the list showed
                        // before stays on screen.
                        if (mArray.length() > 0) {

                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = mArray.getJSONObject(i);
                                // Normalises the gender code: "1" stays "1", "2" stays "2", and
                                // any other value such as "3" or "" becomes "0". getString throws
                                // on a missing key, which lands in the catch below.
                                String gender = "0";
                                if (mObject.getString("preferedGender").equals("1")) {
                                    gender = "1";
                                }
                                else if (mObject.getString("preferedGender").equals("2")) {
                                    gender = "2";
                                }
                                String name = mObject.getString("name");
                                String date = mObject.getString("date");
                                String time = mObject.getString("time");
                                String desc = mObject.getString("description");
                                String lat = mObject.getString("lat");
                                String lon = mObject.getString("lon");
                                String approve = mObject.getString("is_approve");
                                String location = mObject.getString("locationame");
                                String rating = mObject.getString("rating");
                                String aid = mObject.getString("aid");
                                // The argument order differs from the read order: aid comes first
                                // and gender fourth.
                                CoinModel mCoinModel = new CoinModel(aid, name, date, time, gender, desc, lat, lon, approve, location,rating);
                                mainList.add(mCoinModel);
                            }

                            // The adapter is set only after the loop finishes, so a row that fails
                            // to parse stops the whole list from appearing.
                            activityCoinAddapter = new ActivityCoinAddapter(getContext(), mainList);
                            rv_coin.setAdapter(activityCoinAddapter);
                            activityCoinAddapter.notifyDataSetChanged();

                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {
                    // Reached when the body is not a JSON array or a key is missing; the dialog is
                    // still dismissed.
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, server errors and no connection. Only the dialog is cleared; no
                // message is shown to the user.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {

        };
        RequestQueue queue = constants.requestQueue(getContext());
        // Volley's DefaultRetryPolicy takes an initial timeout, a retry count of 1 and a backoff
        // of 1.0, so the single retry waits twice the first timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        queue.add(stringRequest);
    }

}
