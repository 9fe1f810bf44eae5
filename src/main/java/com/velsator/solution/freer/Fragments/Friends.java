/*
 * Shows the current user's friend list. Init sets up the RecyclerView and helpers and requests the
 * list only when a network is available and the session user id is not "0"; being offline shows a
 * snackbar. getFriendsDetail sends a GET, parses a JSON array into FriendListModel rows and
 * attaches a new FriendAdapter. A non-cancellable progress dialog covers the request and closes on
 * success, on a parse error and on a network error.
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
import com.velsator.solution.freer.Models.FriendListModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.FriendAdapter;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Friends extends Fragment {

    private View fragmentView;
    private View mainLayout;
    private RecyclerView friendListRecycler;

    private FriendAdapter mAdapter;

    private uiUpdate mUiUpdate;
    private constants mConstant;
    private sessions mSessions;

    /**
     * Swapped for a new list on every response.
     */
    private ArrayList<FriendListModel> mainList;

    public Friends() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_friends, container, false);

        try {
            // Exceptions from Init are caught so the layout is still returned.
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragmentView;
    }

    private void Init(){

        mainList=new ArrayList<>();
        mainLayout=fragmentView.findViewById(R.id.mainLayout);

        friendListRecycler=(RecyclerView)fragmentView.findViewById(R.id.friendListRecycler);
        friendListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        mUiUpdate=new uiUpdate(mainLayout,getContext());
        mConstant=new constants(getContext());
        mSessions=new sessions(getContext());

        if(mConstant.getNetworkInfo()){

            // A user id of "0" skips the request with no message, so the list stays empty.
            if(!mSessions.getUser_id().equals("0")) {
                getFriendsDetail();
            }
        }else {
            mUiUpdate.showSnackBar(getResources().getString(R.string.connection_error));
        }

    }

    private void getFriendsDetail() {

        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // For uid 15 the request goes to API_URL + "Welcome/getFriendList?uid=15".
        String url=Constant.API_URL+"Welcome/getFriendList?uid="+mSessions.getUser_id();

        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response",response);

                try {
                    if (response != null) {

                        mainList = new ArrayList<>();

                        JSONArray mArray = new JSONArray(response);
                        // An empty array leaves the RecyclerView with no adapter.
                        if (mArray.length() > 0) {

                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = mArray.getJSONObject(i);

                                String id=mObject.getString("id");
                                String first_name=mObject.getString("f_name");
                                String last_name=mObject.getString("l_name");
                                String userImage=mObject.getString("image");
                                String userAddress=mObject.getString("city_name");

                                // The constructor takes the image second, before both names, which
                                // differs from the order the keys are read in.
                                FriendListModel mFriendListModel=new FriendListModel(id,userImage,first_name,last_name,userAddress);
                                mainList.add(mFriendListModel);

                            }
                            // The adapter is attached only after every object has parsed; one
                            // missing key drops the whole list.
                            mAdapter = new FriendAdapter(getContext(), mainList);
                            friendListRecycler.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {
                    // Catches non-array bodies and missing keys such as "city_name", and still
                    // closes the dialog.
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and server errors just close the dialog and log the error.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {

        };
        RequestQueue queue = constants.requestQueue(getContext());
        // Allows one retry, which with a backoff of 1.0 waits double the CONNECTION_TIMEOUT.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        queue.add(stringRequest);
    }
}
