/*
 * Shows the details of one activity that another screen passes in through Intent extras. It fills
 * the text views, shows a map marker at the given coordinates, and shows or hides controls based
 * on the "info" and "isRegistered" extras. Clicks fan out from one handler to five actions:
 * attend, share a screenshot through the Facebook share dialog, list attendees, edit, and delete.
 * Attending runs a blocking HttpURLConnection call inside an AsyncTask, while deleting goes
 * through a Volley request. Init must run after setContentView, and it creates the CallbackManager
 * that onActivityResult later relies on.
 */
package com.velsator.solution.freer.UI;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.Screenshot;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.velsator.solution.freer.prefrence.constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as its own map callback and click listener, so it passes itself to
 * getMapAsync and to each setOnClickListener in Init.
 */
public class ActivityDetail extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private TextView activity_address;
    private GoogleMap map;
    TextView share;
    UIUpdate uiUpdate;
    Button btn_attend, btn_attendPeople;
    Constant constant;
    Sessions sessions;

    MapView mapView;
    RelativeLayout relativeLayout;
    /**
     * Carries share-dialog results from onActivityResult to the FacebookCallback that is
     * registered when share is clicked.
     */
    CallbackManager callbackManager;

    ShareDialog shareDialog;
    /**
     * Root view captured as a bitmap for sharing; it is looked up by the same id as
     * relativeLayout.
     */
    View ScreenView;
    Bitmap bitmap;

    private TextView d_aname;
    private TextView d_adate;
    private TextView d_atime;
    private TextView d_adesc;
    private TextView d_aisapprove;
    private TextView d_aprefender;
    private TextView txtEdit;
    private String typeEventName;
    /**
     * When this is "1", the attend button is hidden whatever the info value says.
     */
    private String isRegistered;
    private String eventId;

    private String alang;
    private String adate;
    private String alocation;
    private String atime;
    private String ades;
    private String aname;
    private String aisapprove;
    private String aprefGender;
    private String aid;
    private String alat;
    /**
     * Role string that picks which controls appear: "previous", "mine" or "notmine".
     */
    private String info;
    private TextView txtDelete;
    /**
     * Initial Volley timeout in milliseconds, so 10000 means 10 seconds per attempt for the delete
     * request.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before Init builds the ShareDialog and CallbackManager that use
        // it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_detail);
        // Any exception from Init is printed and swallowed, so the screen stays open with whatever
        // views were filled before the failure.
        try {
            Init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every extra into fields, because onMapReady, onClick and the edit intent read these
     * values again later.
     */
    public void Init() {
        Intent intent = getIntent();
        aname = intent.getStringExtra("aname");
        adate = intent.getStringExtra("adate");
        atime = intent.getStringExtra("atime");
        ades = intent.getStringExtra("ades");
        alat = intent.getStringExtra("alat");
        alang = intent.getStringExtra("alang");
        aisapprove = intent.getStringExtra("aisapprove");
        aprefGender = intent.getStringExtra("aprefGender");
        alocation = intent.getStringExtra("alocation");
        aid = intent.getStringExtra("aid");
        info = intent.getStringExtra("info");
        typeEventName = intent.getStringExtra("type");
        isRegistered = intent.getStringExtra("isRegistered");
        // Reads the same launching intent; eventId is used only when forwarding to the edit
        // screen.
        eventId = getIntent().getStringExtra("typeID");

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        ScreenView = findViewById(R.id.main_activity_detail);

        mapView = (MapView) findViewById(R.id.d_MapView);
        btn_attendPeople = (Button) findViewById(R.id.btn_peopleAttend);
        relativeLayout = (RelativeLayout) findViewById(R.id.main_activity_detail);

        btn_attend = (Button) findViewById(R.id.btn_attend);
        d_aname = (TextView) findViewById(R.id.d_aname);
        d_adate = (TextView) findViewById(R.id.d_adate);
        d_atime = (TextView) findViewById(R.id.d_atime);
        d_adesc = (TextView) findViewById(R.id.d_adesc);
        d_aisapprove = (TextView) findViewById(R.id.d_isapprove);
        d_aprefender = (TextView) findViewById(R.id.d_agender);

        share = (TextView) findViewById(R.id.tv_share);

        activity_address = (TextView) findViewById(R.id.activity_address);
        activity_address.setText(alocation);


        btn_attendPeople.setOnClickListener(this);
        btn_attend.setOnClickListener(this);
        share.setOnClickListener(this);

        sessions = new Sessions();
        constant = new Constant();
        uiUpdate = new UIUpdate(relativeLayout, this);
        // The three role values map as follows: "previous" hides attend and share, "mine" shows
        // share only, "notmine" shows attend only. Any other value leaves the layout defaults in
        // place.
        if (info.equals("previous")) {
            btn_attend.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        } else if (info.equals("mine")) {
            btn_attend.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        } else if (info.equals("notmine")) {
            btn_attend.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        }


        d_aname.setText(aname);
        d_adate.setText(adate);
        d_atime.setText(atime);
        d_adesc.setText(ades);
        // Only "1" shows Approved; every other value, including an empty string, shows UnApproved.
        if (aisapprove.equals("1")) {
            d_aisapprove.setText("Approved");
        } else {
            d_aisapprove.setText("UnApproved");
        }
        // Gender code mapping: "0" gives Male, "1" gives Female, and anything else (for example
        // "2") gives Both.
        if (aprefGender.equals("0")) {
            d_aprefender.setText("Male");
        } else if (aprefGender.equals("1")) {
            d_aprefender.setText("Female");
        } else {
            d_aprefender.setText("Both");
        }

        // MapView needs its lifecycle calls forwarded by hand. onCreate gets no saved state,
        // onResume makes it draw, and getMapAsync later calls onMapReady on the main thread.
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }

        Log.e("info", info);
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        txtEdit.setOnClickListener(this);

        txtDelete = (TextView) findViewById(R.id.txtDelete);
        txtDelete.setOnClickListener(this);

        // Edit and delete stay visible only for "mine". This check runs after the role block, and
        // the isRegistered check runs last, so a registered user never sees attend even under
        // "notmine".
        if (!info.equals("mine")) {
            txtEdit.setVisibility(View.GONE);
            txtDelete.setVisibility(View.GONE);
        }

        if (isRegistered.equals("1")) {
            btn_attend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the share dialog on to callbackManager, which then calls onSuccess,
        // onCancel or onError on the callback registered in onClick.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Sets up the maps library before the map is styled, marked and moved.
        MapsInitializer.initialize(this);
        this.map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Log.i("lat123", alat + " " + alang);
        // Coordinates arrive as decimal-degree strings. For example, "12.97" and "77.59" become
        // LatLng(12.97, 77.59). A non-numeric string throws NumberFormatException here.
        LatLng latLng = new LatLng(Double.parseDouble(alat), Double.parseDouble(alang));
        this.map.addMarker(new MarkerOptions().position(latLng).title(alocation));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to the activity location
                .zoom(12)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                .build();                   // Creates a CameraPosition from the builder
        // Jumps straight to the position at zoom 12 and 45 degrees tilt, without animation.
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; views not listed are ignored.
        switch (view.getId()) {
            case R.id.btn_attend:
                // Attending needs a network connection and a non-empty stored user id. The task
                // receives the user id as strings[0] and aid as strings[1].
                if (constant.getNetworkInfo(this)) {
                    if (!sessions.getUser_id(this).equals("")) {
                        new AttendActivityTask().execute(sessions.getUser_id(this), aid);
                    } else {
                        uiUpdate.showSnackBarDark("Login First");
                    }
                } else {
                    uiUpdate.showSnackBarDark("No Internet Connection");
                }
                break;
            case R.id.tv_share:
                // The callback is registered before the dialog is shown, so the result routed
                // through onActivityResult reaches it.
                bitmap = Screenshot.takeScreenShotOfRootView(ScreenView);
                if (bitmap != null) {
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Toast.makeText(getApplicationContext(), "Share Succesfull", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getApplicationContext(), "Share Cancle", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(FacebookException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.i("errorshare", e.getMessage());
                        }
                    });

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    // If the dialog cannot show photo content, nothing happens and no message
                    // appears.
                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        shareDialog.show(content);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Bitmap Null", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_peopleAttend:
                // The attendee list is keyed by this activity's aid under the extra "activityID".
                Intent intent = new Intent(this, PeopleAttendActivityList.class);
                intent.putExtra("activityID", aid);
                startActivity(intent);
                break;

            case R.id.txtEdit:
                // Forwards exactly the extras this screen received so the edit screen can rebuild
                // the same activity. finish() comes first, which removes this screen from the back
                // stack; startActivity still works because the activity is not yet destroyed.
                Intent intent1 = new Intent(this, editActivity.class);
                intent1.putExtra("aname", aname);
                intent1.putExtra("adate", adate);
                intent1.putExtra("atime", atime);
                intent1.putExtra("ades", ades);
                intent1.putExtra("alat", alat);
                intent1.putExtra("alang", alang);
                intent1.putExtra("aisapprove", aisapprove);
                intent1.putExtra("aprefGender", aprefGender);
                intent1.putExtra("alocation", alocation);
                intent1.putExtra("aid", aid);
                intent1.putExtra("info", info);
                intent1.putExtra("type", typeEventName);
                intent1.putExtra("isRegistered", isRegistered);
                intent1.putExtra("typeID", eventId);
                finish();
                startActivity(intent1);
                break;
            case R.id.txtDelete:
                deleteActivity(aid);
                break;
        }

    }

    /**
     * Shows a non-cancelable progress dialog and sends a GET to delete_Activity with the id as the
     * activityID query value. The dialog is dismissed on every path: after the response is
     * handled, in the catch block, and in the error listener.
     */
    private void deleteActivity(String activityid) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = constant.getApiUrl() + "Welcome/delete_Activity?activityID=" + activityid;
        Log.e("response", url);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            new ArrayList<>();
                            if (response != null) {

                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "isUpdated" key throws JSONException, which the catch
                                // below handles by dismissing the dialog with no message. Only "1"
                                // counts as deleted.
                                String responseDelete = jsonObject.getString("isUpdated");

                                if (responseDelete.equals("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetail.this);
                                    builder.setMessage("Activity is deleted Successfully").setTitle("Note");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // When OK is tapped, the next screen depends on the
                                            // screenName extra of the launching intent. No extra
                                            // goes to UpcomingEvent, "map" goes to HomeActivity
                                            // with that value passed on, and "myActivity" goes to
                                            // MyActivities. Any other value does nothing, and this
                                            // screen stays open.
                                            if (getIntent().getStringExtra(Constant.screenName) == null) {
                                                Intent intent = new Intent(ActivityDetail.this, UpcomingEvent.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra(Constant.screenName, "setting");
                                                startActivity(intent);
                                            } else if (getIntent().getStringExtra(Constant.screenName).equals("map")) {
                                                Intent intent = new Intent(ActivityDetail.this, HomeActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
                                                startActivity(intent);
                                            } else if (getIntent().getStringExtra(Constant.screenName).equals("myActivity")) {
                                                Intent intent = new Intent(ActivityDetail.this, MyActivities.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra(Constant.screenName, "setting");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    builder.show();

                                } else {
                                    uiUpdate.showSnackBarDark("Activity is not deleted");
                                }
                            }
                            // Dismissing here while the alert is already showing leaves only the
                            // alert on screen.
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
        }) {
        };

        // Uses a queue obtained from constants. The retry policy keeps Volley's default retry
        // count and backoff multiplier but raises the initial timeout to CONNECTION_TIMEOUT.
        RequestQueue rQueue = constants.requestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        rQueue.add(stringRequest);

    }


    /**
     * Expects two parameters, user id then activity id. onPreExecute shows a progress dialog on
     * the UI thread, doInBackground does the network read off it, and onPostExecute dismisses the
     * dialog and reads the reply on the UI thread.
     */
    public class AttendActivityTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiUpdate.setProgressDialog("", "Please Wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {//?m_id=1&a_id=10
                String user_id = strings[0];
                String activity_id = strings[1];
                // The ids go into the query as m_id and a_id, so user "1" with activity "10"
                // produces a URL ending in Welcome/attendEvent?m_id=1&a_id=10.
                URL url = new URL(constant.getApiUrl() + "Welcome/attendEvent?m_id=" + user_id + "&a_id=" + activity_id);
                Log.i("UrlCheck", url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                // The body is decoded as ISO-8859-1, and lines are joined with no separator, which
                // suits a single JSON object.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                inputStream.close();
                urlConnection.disconnect();
                Log.i("ResultCheck", sb.toString());
                return sb.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null is returned on any URL or I/O failure; onPostExecute then only dismisses the
            // dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // Both "data" and "e_count" must be present, otherwise JSONException is caught
                    // and nothing is shown. "true" stores e_count in the session, "already exist"
                    // and "false" show their own messages, and any other value shows nothing.
                    String data = jsonObject.getString("data");
                    String e_count = jsonObject.getString("e_count");
                    if (data.equals("true")) {
                        uiUpdate.showSnackBarDark("Sucessfully Attended");
                        sessions.setEvent_count(e_count, ActivityDetail.this);
                    } else if (data.equals("already exist")) {
                        uiUpdate.showSnackBarDark("You have Already Attending this Event");
                    } else if (data.equals("false")) {
                        uiUpdate.showSnackBarDark("You Cannot Attend this event");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
