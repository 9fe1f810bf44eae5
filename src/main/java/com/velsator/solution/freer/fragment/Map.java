/*
 * Shows a Google map with one marker per activity fetched from a server over Volley, along with a
 * search box and a strip of tag suggestions. onCreateView and onResume run the same setup:
 * session, map view, views and listeners, then the activity fetch and either a location request or
 * a permission request. mMap arrives later through onMapReady, and the response handlers draw
 * markers onto it while appending the parsed activities to mActivityModel. onMarkerClick then
 * scans that list to find the tapped activity and open its detail screen. Typing fetches tag
 * suggestions, and an editor action or a suggestion tap runs a full search that redraws the
 * markers.
 */
package com.velsator.solution.freer.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Interface.listeners;
import com.velsator.solution.freer.Permissions.Permissions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.suggestedAdapter;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.model.suggestedModel;
import com.velsator.solution.freer.UI.AddNewEvent;
import com.velsator.solution.freer.newUi.myActivityDetail;
import com.velsator.solution.freer.newUi.onlineActivity;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own callback for five roles: map readiness, clicks on the add button and the
 * search field, marker taps, keyword taps from the suggestion adapter, and text changes in the
 * search field.
 */
public class Map extends Fragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener, listeners, TextWatcher {

    /**
     * Null until onMapReady runs; the response handlers and onLocationChanged call methods on it.
     */
    private GoogleMap mMap;
    /**
     * Loaded in onMapReady from the marker drawable, and used for every marker the response
     * handlers add.
     */
    private BitmapDescriptor icon;
    private MapView mMapView;
    /**
     * Built from the session's latitude and longitude strings each time the map becomes ready.
     */
    private LatLng mCurrentLatLng;
    /**
     * A one-update request; onLocationChanged sets it back to null after that update arrives.
     */
    private LocationRequest mLocationRequest;
    private FloatingActionButton floatingAddActivity;
    private constants mConstants;
    private Permissions permission;
    /**
     * Set to this and handed to each new suggestedAdapter, so a tapped tag comes back to
     * onKeywordClick.
     */
    private com.velsator.solution.freer.Interface.listeners mListeners;
    private sessions mSession;
    private View mainLayout;
    private View mView;
    private RecyclerView recyclerSuggested;
    private suggestedAdapter mAdapter;
    /**
     * Suggestion models for the tag strip; each tag response builds a new list.
     */
    private ArrayList<suggestedModel> mainList;
    private EditText txtSearch, btnSearch;
    /**
     * Activities in the order the responses listed them; onMarkerClick finds a tapped marker's
     * activity here by its coordinates.
     */
    private ArrayList<activityModel> mActivityModel;
    private uiUpdate mUiUpdate;
    private boolean askedPermission; // asked once; closing the system's dialog resumes the fragment

    @Override
    public void onResume() {
        try {
            mSession = new sessions(getContext());
            // Clearing focus means the next tap on the field gains focus again, and the focus
            // listener then fetches the tag suggestions.
            txtSearch.clearFocus();
            // The order matters: init creates mConstants and mUiUpdate, runActivityServices uses
            // them, and init itself reads the user id from the session created just above.
            initLatLng();
            initMap(mView);
            init(mView);
            runActivityServices();
            mListeners = this;
            // permission is created only in onCreateView, so this relies on that method having run
            // first.
            if (permission.isLocationPermissionGranted()) {
                getLocation();
            } else if (!askedPermission) {
                startPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_map, container, false);
        FacebookSdk.sdkInitialize(getActivity());
        // Any exception in this setup is only printed, so the view is still returned and the later
        // steps are skipped.
        try {
            mSession = new sessions(getContext());
            // Created only here and reused by onResume.
            permission = new Permissions(getContext());
            initLatLng();
            initMap(mView);
            init(mView);
            runActivityServices();
            mListeners = this;
            if (permission.isLocationPermissionGranted()) {
                getLocation();
            } else {
                // Unlike onResume, this asks every time the view is created and ignores
                // askedPermission.
                startPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Needs mConstants, mUiUpdate and mSession to be set, so it runs after init. When offline it
     * shows the connection error instead of sending a request.
     */
    private void runActivityServices() throws Exception {
        if (mConstants.getNetworkInfo()) {
            getActivities(mSession.getUser_id());
        } else {
            mUiUpdate.showSnackBarDark(getResources().getString(R.string.connection_error));
        }
    }

    @SuppressLint("RestrictedApi")
    private void init(View view) {
        // A new list on every call means each resume drops the activities from earlier loads
        // before getActivities fills it again.
        mActivityModel = new ArrayList<>();
        mConstants = new constants(getContext());
        floatingAddActivity = (FloatingActionButton) view.findViewById(R.id.fab);
        floatingAddActivity.setOnClickListener(this);
        // A user id of "0" hides the add button; onMarkerClick applies the same "0" check before
        // opening details.
        if (mSession.getUser_id().equals("0")) {
            floatingAddActivity.setVisibility(View.GONE);
        }
        mainLayout = view.findViewById(R.id.main_map);
        // uiUpdate shows its snackbars on mainLayout, so the layout lookup has to come first.
        mUiUpdate = new uiUpdate(mainLayout, getContext());

        recyclerSuggested = (RecyclerView) view.findViewById(R.id.recyclerSuggested);
        mainList = new ArrayList<>();
        txtSearch = (EditText) view.findViewById(R.id.fragment_search_editText);
        // A click on the field fetches suggestions only when the field is empty; for typed text
        // the text watcher covers it.
        txtSearch.setOnClickListener(this);
        txtSearch.removeTextChangedListener(this); // init runs again on each resume: keep one watcher
        txtSearch.addTextChangedListener(this);
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return false; // Enter also sends its key up
                try {
                    if (mConstants.getNetworkInfo()) {
                        // The text is URL-encoded so spaces and reserved characters survive in the
                        // query, for example "board games" becomes "board+games". The coordinates
                        // come from the session strings stored by onLocationChanged.
                        searchActivity(URLEncoder.encode(txtSearch.getText().toString(), "utf-8"), mSession.getLati(), mSession.getLongi(), mSession.getUser_id());
                    } else {
                        mUiUpdate.showSnackBarDark(getResources().getString(R.string.connection_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        txtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Empty text asks the server for suggestions near the stored position alone.
                    searchTags("",mSession.getLati(),mSession.getLongi());
                }
            }
        });

    }

    /**
     * Adds seven entries, "abc1" to "abc7" at positions 1 to 7, then refreshes mAdapter, which
     * must already exist.
     */
    private void getData() {
        for (int i = 1; i < 8; i++) {
            suggestedModel mSuggestedModel = new suggestedModel("abc" + i, i);
            mainList.add(mSuggestedModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initLatLng() throws Exception {

    }

    /**
     * A MapView needs the host's lifecycle calls forwarded to it, so onCreate and onResume are
     * called by hand before asking for the map. Because this runs on each resume, onMapReady and
     * its setup run again each time.
     */
    private void initMap(View view) throws Exception {
        mMapView = (MapView) view.findViewById(R.id.homeMapView);
        if (mMapView != null) {
            mMapView.onCreate(null);
            mMapView.onResume();
            // The map arrives later through onMapReady; until then mMap keeps its previous value,
            // or null on the first run.
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The session stores the coordinates as strings, and parseDouble throws on a value that is
        // not numeric; nothing here catches it.
        mCurrentLatLng = new LatLng(Double.parseDouble(mSession.getLati()), Double.parseDouble(mSession.getLongi()));
        // The map library must be initialised before BitmapDescriptorFactory is used two lines
        // below.
        MapsInitializer.initialize(getContext());
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // Opens the add screen and tells it the request came from "map".
                Intent intent = new Intent(getContext(), AddNewEvent.class);
                intent.putExtra(Constant.screenName, "map");
                startActivity(intent);
                break;
            case R.id.fragment_search_editText:
                if (txtSearch.getText().toString().length() == 0) {
                    searchTags("",mSession.getLati(),mSession.getLongi());
                }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();
        if (!mSession.getUser_id().equals("0")) {
            if (mActivityModel != null) {
                for (int i = 0; i < mActivityModel.size(); i++) {
                    activityModel mModelActivity = mActivityModel.get(i);
                    if (latLng.latitude == Double.parseDouble(mModelActivity.getLat()) && latLng.longitude == Double.parseDouble(mModelActivity.getLang())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(constants.activityModel, mModelActivity);
                        bundle.putString(constants.screenName, "map");
                        Intent intent;
                        // An event id of "2" opens myActivityDetail; any other id opens
                        // onlineActivity. The model and the screen name are passed in the bundle.
                        if (mModelActivity.getEventId().equals("2")) {
                            intent = new Intent(getContext(), myActivityDetail.class);
                        } else {
                            intent = new Intent(getContext(), onlineActivity.class);
                        }
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    }
                }
            }
        } else {
            // A user id of "0" only sees the first_login message.
            mUiUpdate.showSnackBarDark(getResources().getString(R.string.first_login));
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // loads the activities for the user and puts a marker for each on the map
    private void getActivities(final String userId) throws Exception {
        // Not cancelable; success, a parse failure and a network error each dismiss it, so it
        // never stays on screen after the request ends.
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The user id is added to the query as it is, without encoding.
        String url = "https://www.social-events.example/social/Welcome/getActivities?mid=" + userId;
        Log.e("url", url.toString());

        final StringRequest jsonreq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.e("response", s);
                        try {
                            if (s != null) {
                                JSONArray jsonArray = new JSONArray(s);
                                // An empty array leaves the current markers in place and only
                                // shows the no-record message.
                                if (jsonArray.length() != 0) {
                                    // Clears the old markers before drawing the new set, but
                                    // mActivityModel is not cleared here, so the new entries go
                                    // after the existing ones.
                                    mMap.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // getString throws if a key is missing; the catch below
                                        // then stops the loop, and the markers already added for
                                        // earlier items stay on the map.
                                        String id = object.getString("id");
                                        String name = object.getString("name");
                                        String desc = object.getString("description");
                                        String date = object.getString("date");
                                        String time = object.getString("time");
                                        String lat = object.getString("lat");
                                        String lng = object.getString("lon");
                                        String location = object.getString("locationame");
                                        String sgender = object.getString("preferedGender");
                                        String sapprove = object.getString("is_approve");
                                        String sevent = object.getString("eventName");
                                        String stype = object.getString("type");
                                        String sinfo = object.getString("info");
                                        String sRegisterd = object.getString("isRegistered");
                                        // A non-numeric lat or lon throws NumberFormatException,
                                        // which the same catch absorbs.
                                        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).icon(icon));
                                        Boolean isMine = false;
                                        // Only the exact, case-sensitive value "mine" marks an
                                        // activity as the user's own.
                                        if (sinfo.equals("mine")) {
                                            isMine = true;
                                        }
                                        // In the constructor sRegisterd comes before stype, the
                                        // reverse of the order they were read in above.
                                        activityModel mModel = new activityModel(id, name, desc, date, time, lat, lng, location, sgender, sapprove, sevent, sRegisterd, stype, isMine);
                                        mActivityModel.add(mModel);
                                    }
                                } else {
                                    mUiUpdate.showSnackBar(getResources().getString(R.string.no_record_found));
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
            public void onErrorResponse(VolleyError volleyError) {
                pdLoading.dismiss();
                volleyError.printStackTrace();

            }
        }) {
        };
        // Uses the request queue from constants with the project's timeout. Volley's default retry
        // count is one, so a timed-out request is sent at most once more.
        RequestQueue queue = constants.requestQueue(getContext());
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonreq);


    }

    @SuppressLint("RestrictedApi")
    void getLocation() {
        try {
            // With high accuracy, a 1 ms interval, a 10 ms fastest interval and one update, this
            // fetches a single fresh fix and then stops.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(1);
            mLocationRequest.setNumUpdates(1);
            mLocationRequest.setFastestInterval(10);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            builder.build();

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
            try {
                // The callback runs on the calling thread's looper, which is the main thread when
                // this is called from the lifecycle or permission callbacks.
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, new com.google.android.gms.location.LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        onLocationChanged(locationResult.getLastLocation());
                    }
                }, Looper.myLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    public void onLocationChanged(Location location) {
        // Stores the coordinates as strings in the session, where onMapReady, the searches and the
        // tag requests read them.
        mSession.setLati(Double.toString(location.getLatitude()));
        mSession.setLongi(Double.toString(location.getLongitude()));
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Moves the camera to the new position at zoom level 15.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        mLocationRequest = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 100 is the request code startPermission uses.
        if (requestCode == 100) {
            try {
                // Index 0 is fine location and index 1 is coarse, following the array in
                // startPermission. A cancelled request gives empty arrays, and the catch below
                // absorbs the index error.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If the rationale is false for both permissions after a denial, the
                        // system will not show the dialog again, so only a hint to open Settings
                        // is shown.
                        if (!shouldShowRequestPermissionRationale(permissions[0])
                                && !shouldShowRequestPermissionRationale(permissions[1])
                                ) {
                            Toast.makeText(getContext(), "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_LONG).show();
                        } else {
                            // The user can still be asked, so the request is made again.
                            startPermission();
                            Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Before API 23 there is no rationale check, so the request is always
                        // repeated.
                        startPermission();
                        Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startPermission() {
        // Set before the request, so that the resume which follows the system dialog does not ask
        // again.
        askedPermission = true;
        requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                },
                100);
    }

    @Override
    public void onKeywordClick(String item) {
        try {
            // setText triggers afterTextChanged, so one more tag request is sent before this
            // search starts.
            txtSearch.setText(item);
            if (mConstants.getNetworkInfo()) {
                searchActivity(URLEncoder.encode(item, "utf-8"), mSession.getLati(), mSession.getLongi(), mSession.getUser_id());
            } else {
                mUiUpdate.showSnackBarDark(getResources().getString(R.string.connection_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * text arrives already URL-encoded; lat and Lng are added to the query unencoded.
     */
    private void searchActivity(String text, String lat, String Lng, String userId) {
        mainList = new ArrayList<>();
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage("Loading...");
        // Unlike getActivities this dialog stays cancelable; every response path dismisses it.
        progress.show();
        String url = "https://www.social-events.example/social/welcome/search?id=" + userId + "&lat=" + lat + "&long=" + Lng + "&text=" + text;
        Log.e("urlSearch", url);

        final StringRequest jsonreq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.e("response", s);

                        try {
                            if (s != null) {
                                JSONArray jsonArray = new JSONArray(s);
                                if (jsonArray.length() != 0) {
                                    // A non-empty result replaces the markers, and its activities
                                    // are appended after any entries already in mActivityModel, so
                                    // onMarkerClick picks whichever matching entry comes first.
                                    mMap.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String id = object.getString("id");
                                        String name = object.getString("name");
                                        String desc = object.getString("description");
                                        String date = object.getString("date");
                                        String time = object.getString("time");
                                        String lat = object.getString("lat");
                                        String lng = object.getString("lon");
                                        String location = object.getString("locationame");
                                        String sgender = object.getString("preferedGender");
                                        String sapprove = object.getString("is_approve");
                                        String sevent = object.getString("eventName");
                                        String stype = object.getString("type");
                                        String sinfo = object.getString("info");
                                        String sRegisterd = object.getString("isRegistered");
                                        mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).icon(icon));
                                        Boolean isMine = false;
                                        if (sinfo.equals("mine")) {
                                            isMine = true;
                                        }
                                        activityModel mModel = new activityModel(id, name, desc, date, time, lat, lng, location, sgender, sapprove, sevent, sRegisterd, stype, isMine);
                                        mActivityModel.add(mModel);

                                    }
                                } else {
                                    // No results keep the previous markers and only show the
                                    // no-record message.
                                    mUiUpdate.showSnackBar(getResources().getString(R.string.no_record_found));
                                }
                            }
                            progress.dismiss();
                        } catch (Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                volleyError.printStackTrace();

            }
        }) {
        };
        RequestQueue queue = constants.requestQueue(getContext());
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonreq);


    }

    private void searchTags(String text, String lat, String Lng) {
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage("Loading Tags...");
        // text is empty or already encoded by afterTextChanged.
        String url = "https://www.social-events.example/social/welcome/autocomplete?text=" + text + "&lat=" + lat + "&long=" + Lng;
        Log.e("urlSearch", url);

        final StringRequest jsonreq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.e("response", s);

                        try {
                            if (s != null) {
                                JSONArray jsonArray = new JSONArray(s);
                                // A new list for each response, so the strip shows only the latest
                                // tags.
                                mainList = new ArrayList<suggestedModel>();
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String tag = object.getString("tag");
                                        // Positions start at 1, so three tags get positions 1, 2
                                        // and 3.
                                        suggestedModel mModel = new suggestedModel(tag, i + 1);
                                        mainList.add(mModel);
                                    }
                                    recyclerSuggested.setVisibility(View.VISIBLE);
                                    // A new adapter and layout manager for each response, with a
                                    // horizontal layout. With several requests in flight,
                                    // whichever response arrives last is shown.
                                    mAdapter = new suggestedAdapter(getContext(), mainList, mListeners);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerSuggested.setLayoutManager(mLayoutManager);
                                    recyclerSuggested.setItemAnimator(new DefaultItemAnimator());
                                    recyclerSuggested.setAdapter(mAdapter);
                                } else {
                                    // An empty tag list hides the strip altogether.
                                    recyclerSuggested.setVisibility(View.GONE);
                                }
                            }
                            progress.dismiss();
                        } catch (Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                volleyError.printStackTrace();

            }
        }) {
        };
        RequestQueue queue = constants.requestQueue(getContext());
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonreq);

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            searchTags(URLEncoder.encode(editable.toString(), "utf-8"),mSession.getLati(),mSession.getLongi());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
