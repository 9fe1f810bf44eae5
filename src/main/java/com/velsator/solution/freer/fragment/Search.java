/*
 * Shows a list of activities in a RecyclerView, loaded from a web service. On creation it fetches
 * activities near the session's stored latitude and longitude, and it fetches the event types that
 * fill a spinner. Choosing a type in the spinner, or pressing Enter or Done in the search box,
 * replaces the list with the results of a second query that carries the type id, the user id and
 * the search text. All three requests go through Volley with the same blocking progress dialog and
 * retry policy. Both activity queries parse their JSON into activityModel objects and hand them to
 * the one EventAdapter created in initReyclerView.
 */
package com.velsator.solution.freer.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.velsator.solution.freer.Addapters.dropDownAdapter;
import com.velsator.solution.freer.Models.SearchFriendModel;
import com.velsator.solution.freer.Models.spinnerModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.EventAdapter;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends Fragment {
    private RecyclerView rv_search;

    View fragmentView;
    private EditText searchText;
    private Spinner sprEvent;

    private TextView txtTopLabel;

    private ArrayList<spinnerModel> spinnerModels;
    private ArrayList<activityModel> topActivityList;

    // Object For Another Classes
    private constants mConstants;
    private sessions mSession;
    private uiUpdate mUiUpdate;

    // UI Views
    private ImageButton searchButton;

    private EventAdapter mAdapter;
    private ArrayList<SearchFriendModel> arrayList;

    boolean triger = false;
    public String text = null;
    /**
     * Set only by the MenuItem constructor, and not read anywhere in this class.
     */
    MenuItem item = null;

    public Search() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so a fragment rebuilt by
     * the system has a null item.
     */
    @SuppressLint("ValidFragment")
    public Search(MenuItem item) {
        this.item = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_search, container, false);

        txtTopLabel = (TextView) fragmentView.findViewById(R.id.txtTopLabel);
        // Init must run before initReyclerView, because it creates mSession and the views that
        // initReyclerView and the request callbacks read.
        Init();
        initReyclerView(fragmentView);
        return fragmentView;
    }

    private void initReyclerView(View fragment_view) {
        /* Set The recycler view */
        topActivityList = new ArrayList<>();
        rv_search = (RecyclerView)fragment_view.findViewById(R.id.rv_searchview);
        mAdapter = new EventAdapter(getContext(),topActivityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        rv_search.setLayoutManager(layoutManager);
        rv_search.setItemAnimator(new DefaultItemAnimator());
        rv_search.setAdapter(mAdapter);

        // The first list shown is the nearby-activities query, which uses the coordinates last
        // saved in the session.
        getTopActivity(mSession.getLati(), mSession.getLongi());
    }

    private void getTopActivity(String lati, String longi) {
        // The dialog is not cancelable, so the screen stays blocked until the response listener or
        // the error listener dismisses it; every path below, including a parse failure or another
        // exception, reaches a dismiss call.
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // For example, latitude "12.9", longitude "77.6" and user "42" give
        // ...lat_lon?latitude=12.9&longitude=77.6&userId=42; the values are appended without
        // encoding.
        String url = "https://www.social-events.example/social/Welcome/lat_lon?latitude=" + lati +
                "&longitude=" + longi + "&userId=" + mSession.getUser_id();

        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            ArrayList<activityModel> data = new ArrayList<>();
                            if (response != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    Log.e("activityData", jsonArray.toString());
                                    // The label is hidden first and shown again inside the loop,
                                    // so it ends visible only when the array has at least one
                                    // entry; an empty array [] leaves it hidden and gives the
                                    // adapter an empty list.
                                    txtTopLabel.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // getString throws JSONException when any of these keys is
                                        // missing in any entry, which abandons the whole parse:
                                        // the adapter keeps its previous list and the label is
                                        // hidden.
                                        String id = jsonObject.getString("id");
                                        String name = jsonObject.getString("name");
                                        String description = jsonObject.getString("description");
                                        String date = jsonObject.getString("date");
                                        String time = jsonObject.getString("time");
                                        String lat = jsonObject.getString("lat");
                                        String lon = jsonObject.getString("lon");
                                        String locationName = jsonObject.getString("locationame");
                                        String preferedGender = jsonObject.getString("preferedGender");
                                        String isApprove = jsonObject.getString("is_approve");
                                        String isRegistered = jsonObject.getString("isRegistered");
                                        String eventName = jsonObject.getString("eventName");
                                        String info = jsonObject.getString("info");
                                        String type = jsonObject.getString("type");
                                        // Only an info value of exactly "mine" marks the activity
                                        // as the user's own; any other value, including "Mine",
                                        // gives false.
                                        Boolean isMine = false;
                                        if (info.equals("mine")) {
                                            isMine = true;
                                        }
                                        data.add(new activityModel(id, name, description, date, time, lat, lon,
                                                locationName, preferedGender, isApprove, eventName, isRegistered,type,isMine));
                                        txtTopLabel.setVisibility(View.VISIBLE);
                                    }
                                    // The list built here replaces the adapter's list as a whole
                                    // and is redrawn at once, so results from an earlier query
                                    // never mix with these.
                                    mAdapter.setMainList(data);
                                    mAdapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    txtTopLabel.setVisibility(View.GONE);
                                }
                            } else {
                                txtTopLabel.setVisibility(View.GONE);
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
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {};
        // Requests go on the queue supplied by constants; the retry policy allows one retry with
        // the same timeout, because the backoff multiplier is 1.0.
        RequestQueue requestQueue = constants.requestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void Init() {
        /**
         * initialize Objects for  Another Classes
         */
        mConstants = new constants(getContext());
        mSession = new sessions(getContext());
        // Snackbars shown through mUiUpdate are anchored on the fragment's main layout.
        mUiUpdate = new uiUpdate(fragmentView.findViewById(R.id.searchfragment_main_layout), getContext());

        // UI views Init
        searchButton = (ImageButton) fragmentView.findViewById(R.id.fragment_search_imagebutton);
        searchText = (EditText) fragmentView.findViewById(R.id.fragment_search_editText);
        // This listener reads sprEvent only when an action fires, so sprEvent being assigned
        // further down in Init is enough.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key-down or on the keyboard's Done action; event is
                // null for many keyboard actions, hence the null check before reading its key
                // code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // A user id of "0" is the logged-out state: no search is sent and a snackbar
                    // asks the user to log in.
                    if (!mSession.getUser_id().equals("0")) {
                        // Item id 0 is the "Select Event Type" placeholder, so an empty id is sent
                        // (id=&userId=...); a selected type with id 3 sends id=3.
                        if (sprEvent.getSelectedItemId() == 0) {
                            getActivityResult("", searchText.getText().toString());
                        }
                        else
                            {
                            getActivityResult(Long.toString(sprEvent.getSelectedItemId()), searchText.getText().toString());
                        }
                    } else {
                        mUiUpdate.showSnackBarDark("Please Login First");
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for Enter or Done still runs.
                return false;
            }
        });

        sprEvent = (Spinner) fragmentView.findViewById(R.id.sprEventType);

        // The event types arrive asynchronously; the selection listener below is attached before
        // the spinner has an adapter.
        getEventType();
        sprEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real type, id above 0, runs a filtered search with whatever text is in the box
                // and hides the label; the placeholder reloads the nearby list and shows the
                // label.
                if (id > 0) {
                    updateSearchActivity(Long.toString(id));
                    txtTopLabel.setVisibility(View.GONE);
                }else {
                    txtTopLabel.setVisibility(View.VISIBLE);
                    getTopActivity(mSession.getLati(), mSession.getLongi());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void updateSearchActivity(String id) {
        topActivityList = new ArrayList<>();
        // The search text is read at the moment of selection, so a type change combines the new
        // type with the text last typed.
        getActivityResult(id, searchText.getText().toString());

    }

    /**
     * Parses the same fields as getTopActivity, but the label is only ever hidden here. On a null
     * response or a parse failure, the label and the adapter's list are left as they were.
     */
    private void getActivityResult(String id, String tag) {
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // the search text is user input and must be encoded before going into the query
        String url = "https://www.social-events.example/social/Welcome/activity_details?id=" + id +
                "&userId=" + mSession.getUser_id() + "&tag=" + Uri.encode(tag);

        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            ArrayList<activityModel> list = new ArrayList<>();
                            if (response != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    Log.e("activityData", jsonArray.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String id = jsonObject.getString("id");
                                        String name = jsonObject.getString("name");
                                        String description = jsonObject.getString("description");
                                        String date = jsonObject.getString("date");
                                        String time = jsonObject.getString("time");
                                        String lat = jsonObject.getString("lat");
                                        String lon = jsonObject.getString("lon");
                                        String locationName = jsonObject.getString("locationame");
                                        String preferedGender = jsonObject.getString("preferedGender");
                                        String isApprove = jsonObject.getString("is_approve");
                                        String isRegistered = jsonObject.getString("isRegistered");
                                        String eventName = jsonObject.getString("eventName");
                                        String info = jsonObject.getString("info");
                                        String type = jsonObject.getString("type");
                                        Boolean isMine = false;
                                        if (info.equals("mine")) {
                                            isMine = true;
                                        }
                                        list.add(new activityModel(id, name, description, date, time, lat, lon,
                                                locationName, preferedGender, isApprove, eventName, isRegistered,type,isMine));
                                        // The label is hidden once per entry; with an empty array
                                        // the loop never runs, so the label keeps its earlier
                                        // state while the list is cleared.
                                        txtTopLabel.setVisibility(View.GONE);
                                    }
                                    mAdapter.setMainList(list);
                                    mAdapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    // On a parse failure the adapter keeps its previous list, but
                                    // the dialog is still dismissed after this block.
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
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {};
        RequestQueue requestQueue = constants.requestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose "EventType" array holds entries with "id" and "name", and builds
     * the spinner's entries from them.
     */
    private void getEventType() {

        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        String url = "https://www.social-events.example/social/Welcome/getEventType";

        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            if (response != null) {
                                try {
                                    JSONObject jsonObjec = new JSONObject(response);
                                    Log.e("eventList", jsonObjec.toString());
                                    // Each response replaces spinnerModels with a fresh list, so
                                    // repeated loads never duplicate entries.
                                    spinnerModels = new ArrayList<>();
                                    JSONArray jsonArray = jsonObjec.getJSONArray("EventType");
                                    Log.e("eventList", jsonArray.toString());
                                    // The placeholder always sits at position 0 with id "0", which
                                    // both the search box and the spinner listener treat as "no
                                    // type chosen".
                                    spinnerModel First = new spinnerModel(Integer.toString(0), "Select Event Type");
                                    spinnerModels.add(First);
                                    // When the server returns no types, the spinner gets no
                                    // adapter at all and only a snackbar is shown, so no selection
                                    // can be made.
                                    if(jsonArray.length()!=0)
                                    {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String typeName = jsonObject.getString("name");
                                            String typeId = jsonObject.getString("id");
                                            spinnerModel model = new spinnerModel(typeId, typeName);
                                            spinnerModels.add(model);

                                        }
                                        dropDownAdapter adapter = new dropDownAdapter(getContext(), spinnerModels);
                                        sprEvent.setAdapter(adapter);
                                    }else
                                    {
                                        mUiUpdate.showSnackBar("No Event Found");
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
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {};
        RequestQueue requestQueue = constants.requestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

}
