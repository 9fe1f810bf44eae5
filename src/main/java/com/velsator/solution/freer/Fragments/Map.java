/*
 * Shows a map screen that fetches activities from a web API, places one marker per activity, and
 * opens a detail screen when a marker is tapped. onCreateView inflates the layout and sets up the
 * add button. onViewCreated starts the MapView and requests the map asynchronously. When the map
 * is ready, onMapReady centres the camera, installs the marker listener and, if a network is
 * available, calls getActivities. That network response fills arrayList, the same list the marker
 * listener scans to match a tap, so taps made before the response arrives match nothing. mMap is
 * assigned only in onMapReady, which runs before getActivities uses it.
 */
package com.velsator.solution.freer.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.velsator.solution.freer.Models.ActivityModelList;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.ActivityDetail;
import com.velsator.solution.freer.UI.AddNewEvent;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.prefrence.constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends Fragment implements OnMapReadyCallback
{
    private Sessions sessions;
    private MapView mapView;
    private GoogleMap mMap;
    private View mView;
    /**
     * Activities parsed from the server response, kept in response order. The marker click handler
     * searches this list for a tapped marker by comparing coordinates.
     */
    private List<ActivityModelList> arrayList;
    private BitmapDescriptor icon;
    /**
     * Per-attempt timeout in milliseconds (10 seconds), passed to Volley's retry policy in
     * getActivities.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private Constant constant;
    private UIUpdate uiUpdate;
    private RelativeLayout relativeLayout;
    private FloatingActionButton floatingAddActivity;

    /**
     * Inflates the map layout and creates the objects used later: the activity list, the snackbar
     * helper bound to the root layout, and the session reader. The floating button opens
     * AddNewEvent with Constant.screenName set to "map" as an extra.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_map, container, false);
        constant = new Constant();
        arrayList = new ArrayList<>();
        relativeLayout = (RelativeLayout) mView.findViewById(R.id.main_map);
        uiUpdate = new UIUpdate(relativeLayout, getContext());
        sessions = new Sessions();
        floatingAddActivity = (FloatingActionButton) mView.findViewById(R.id.fab);
        floatingAddActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), AddNewEvent.class);
                intent.putExtra(Constant.screenName,"map");
                startActivity(intent);
            }
        });
        return mView;
    }

    /**
     * Runs after onCreateView, so mView is already inflated. A MapView needs its lifecycle calls
     * forwarded, so onCreate and onResume are called by hand before getMapAsync, which later calls
     * back onMapReady on this fragment.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) mView.findViewById(R.id.homeMapView);
        if (mapView != null) {
            // No saved state is handed to the MapView, so it starts fresh each time the view is
            // created.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
    }

    /**
     * Called through getMapAsync once the GoogleMap can be used. It centres the camera at zoom 15
     * on the stored user location, or on a fixed default coordinate. It then registers the marker
     * listener and requests activities only when constant.getNetworkInfo reports a connection.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        MapsInitializer.initialize(getContext());
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        sessions = new Sessions();
        LatLng latLng;
        // Only the exact string "0.0" selects the default position. Any other stored value is
        // parsed as a double; for example, "33.7" and "73.0" give LatLng(33.7, 73.0).
        if (sessions.getLati(getContext()).equals("0.0")) {
            latLng = new LatLng(33.6843, 72.9885);
        } else {
            Log.e("location", sessions.getLati(getContext()) + ":" + sessions.getLongi(getContext()));
            latLng = new LatLng(Double.parseDouble(sessions.getLati(getContext())), Double.parseDouble(sessions.getLongi(getContext())));
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // A tap is matched to an activity by exact double equality between the marker position and
        // the parsed lat and lang strings of each list entry. The first match opens ActivityDetail
        // with every field passed as an extra. Returning false lets the map also run its default
        // tap behaviour.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker)
            {
                Log.i("MyClickPoint", "" + marker.getPosition());
                LatLng loc = marker.getPosition();
                // An empty user id counts as not logged in; it only shows a snackbar and never
                // searches the list.
                if (!sessions.getUser_id(getContext()).equals(""))
                {
                    if (arrayList != null)
                    {
                        // Open the activity whose coordinates match the tapped marker
                        for (int i = 0; i < arrayList.size(); i++)
                        {
                            ActivityModelList activityModelList = arrayList.get(i);
                            if (loc.latitude==Double.parseDouble(activityModelList.getLat()) && loc.longitude== Double.parseDouble(activityModelList.getLang()))
                            {
                                Log.i("MyCliclPoint1",activityModelList.getLat()+" "+activityModelList.getLang());
                                Intent intent = new Intent(getContext(), ActivityDetail.class);
                                intent.putExtra("aname", activityModelList.getName());
                                intent.putExtra("adate", activityModelList.getDate());
                                intent.putExtra("atime", activityModelList.getTime());
                                intent.putExtra("ades", activityModelList.getDesc());
                                intent.putExtra("alat", activityModelList.getLat());
                                intent.putExtra("alang", activityModelList.getLang());
                                intent.putExtra("aisapprove", activityModelList.getIsApproved());
                                intent.putExtra("aprefGender", activityModelList.getPrefGeder());
                                intent.putExtra("alocation", activityModelList.getLocation());
                                intent.putExtra("aid", activityModelList.getId());
                                intent.putExtra("info", activityModelList.getInfo());
                                intent.putExtra("type",activityModelList.getType());
                                intent.putExtra("typeID",activityModelList.getEventId());
                                intent.putExtra("isRegistered",activityModelList.getIsRegistered());
                                intent.putExtra(Constant.screenName,"map");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // Stops at the first match, so when two activities share identical
                                // coordinates, only the earlier one in the list opens.
                                break;
                            }
                        }
                    }
                }
                else {
                    uiUpdate.showSnackBarDark("Login First");
                }
                return false;
            }
        });
        // Without a connection no request is sent, so the map shows no activity markers and
        // arrayList stays empty.
        if (constant.getNetworkInfo(getContext()))
        {
            getActivities(sessions.getUser_id(getContext()));
        }
        else
        {
            uiUpdate.showSnackBarDark("No Internet Connection");
        }
    }
    /**
     * Sends a GET to the API root plus Welcome/getActivities?mid=<userID> while a non-cancelable
     * progress dialog covers the screen. The body is expected to be a JSON array of activity
     * objects. Each object becomes a marker on mMap and an entry in arrayList. Both the response
     * listener and the error listener dismiss the dialog on every path.
     */
    private void getActivities(String userID) {
        final ProgressDialog pdLoading = new ProgressDialog(getContext());
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String URL_ROOT = constant.getApiUrl();
        String API = "Welcome/getActivities?mid=";
        // userID is appended as is, with no URL encoding; for example, id "7" gives
        // <root>Welcome/getActivities?mid=7.
        String  BASE_URL = URL_ROOT +  API + userID;
        Log.e("response", BASE_URL);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                BASE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    if (response != null) {
                        try {
                            // A body that is not a JSON array, or an element missing any key read
                            // below, throws JSONException. Items parsed before that point keep
                            // their markers and list entries, and the rest are skipped.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.i("jsonObject", jsonArray.toString());
                            if (jsonArray.length() != 0)
                            {
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject responser = jsonArray.getJSONObject(i);
                                    String id = responser.getString("id");
                                    String name = responser.getString("name");
                                    String description = responser.getString("description");
                                    String date = responser.getString("date");
                                    String time = responser.getString("time");
                                    String lat = responser.getString("lat");
                                    String lon = responser.getString("lon");
                                    String location = responser.getString("locationame");
                                    String prefGender = responser.getString("preferedGender");
                                    String isApprove = responser.getString("is_approve");
                                    String eventName = responser.getString("eventName");
                                    String type = responser.getString("type");
                                    String info = responser.getString("info");
                                    String isRegistered = responser.getString("isRegistered");
                                    Log.i("123abc", id + ":" + name + ":" + description + ":" + date + ":" + time + ":" + lat + ":" + lon + ":" + location + ":" + prefGender + ":" + isApprove+":"+info);
                                    BitmapDescriptor imagemark = BitmapDescriptorFactory.fromResource(R.drawable.ic_action_location);
                                    // A lat or lon string that is not a number throws
                                    // NumberFormatException here. The outer catch handles it after
                                    // the earlier items have already been added.
                                    mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon))).icon(imagemark));
                                    // The constructor order differs from the read order: after
                                    // isApprove come info, eventName, isRegistered and then type.
                                    ActivityModelList activityModelList = new ActivityModelList(id, name, description, date, time, lat, lon, location, prefGender, isApprove, info,eventName,isRegistered,type);
                                    arrayList.add(activityModelList);
                                }
                                Log.i("ListAct", "" + arrayList.size());
                            } else {
                                Log.i("Chala", "chal para");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached both after a successful parse and after a JSONException, because
                    // that exception is caught inside.
                    pdLoading.dismiss();
                } catch (Exception e)
                {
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
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(getContext());
        // Each attempt waits CONNECTION_TIMEOUT ms, and a backoff multiplier of 1.0 keeps that
        // timeout unchanged across Volley's default number of retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(strReq);
    }
}
