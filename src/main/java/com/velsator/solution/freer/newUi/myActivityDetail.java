/*
 * Shows one activity passed in the launching intent as a serialized activityModel: its text
 * fields, a map marker at its coordinates, and buttons and menu items chosen from whether the
 * activity is the user's own, its event id and its registration flag. onCreate calls init, which
 * reads the model and fills the views, then initMap, whose onMapReady callback reads the same
 * model, then initFacebook. From the menu the user can edit, invite, delete, share a screenshot,
 * or send an attend request; delete and attend are Volley GETs behind a non-cancelable progress
 * dialog. onActivityResult forwards to callbackManager so the share dialog's callbacks can fire.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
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
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.PeopleAttendActivityList;
import com.velsator.solution.freer.UI.UpcomingEvent;
import com.velsator.solution.freer.UIUpdates.Screenshot;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import org.json.JSONObject;

public class myActivityDetail extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener {
    /**
     * Set only once onMapReady delivers the map.
     */
    private GoogleMap mMap;
    private TextView txtName,txtDate,txtTime,txtDesc,txtPreferGender,txtAddress,txtIsApproved;
    /**
     * The single activity this screen shows, read from the extras in init and reused by the map,
     * menu and network calls.
     */
    private activityModel mainList;
    private Bundle bundle;
    /**
     * Holds the launching intent after init; the edit and invite menu items overwrite it with
     * their navigation intents.
     */
    private Intent intent = null;
    private constants mConstant;
    private sessions mSession;
    private View mainLayout,shareScreen;
    private uiUpdate mUiUpdate;
    private Button btnAttendees,btnAttendActivity;
    private ImageView imgBack;
    private MapView mMapView;
    /**
     * Screenshot taken each time Share is chosen; replaced on every share.
     */
    private Bitmap screenShotImage;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run first because onMapReady and onCreateOptionsMenu read mainList and
        // mSession, which init assigns.
        init();
        initMap();
        // callbackManager is created here, so onActivityResult depends on onCreate having reached
        // this call.
        initFacebook();
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Same root view as mainLayout; its current contents become the shared image.
        shareScreen = findViewById(R.id.mainLayout);
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mapView);
        // A layout without R.id.mapView skips the map, and onMapReady is then never called.
        if (mMapView != null) {
            // Initialise the MapView
            mMapView.onCreate(null);
            // Set the map ready callback to receive the GoogleMap object
            mMapView.onResume();
            // The map arrives asynchronously; this activity receives it in onMapReady.
            mMapView.getMapAsync(this);
        }
    }

    private void init(){
        mSession = new sessions(this);
        mConstant = new constants(this);
        intent = getIntent();
        // Precondition: the intent must carry extras holding the model under
        // constants.activityModel; init has no try block, so without them onCreate ends in an
        // exception.
        bundle = getIntent().getExtras();
        mainList = (activityModel)bundle.getSerializable(constants.activityModel);
        mainLayout = findViewById(R.id.mainLayout);
        mUiUpdate = new uiUpdate(mainLayout,this);
        btnAttendees = (Button) findViewById(R.id.btn_peopleAttend);
        btnAttendees.setOnClickListener(this);
        btnAttendActivity = (Button)findViewById(R.id.btn_attend);
        btnAttendActivity.setOnClickListener(this);

        txtName = (TextView)findViewById(R.id.lblHeading);
        txtName.setText(mainList.getName());
        txtDate = (TextView)findViewById(R.id.d_adate);
        txtDate.setText(mainList.getDate());
        txtTime = (TextView) findViewById(R.id.d_atime);
        txtTime.setText(mainList.getTime());
        txtDesc = (TextView) findViewById(R.id.d_adesc);
        txtDesc.setText(mainList.getDesc());
        txtPreferGender = (TextView)findViewById(R.id.d_agender);
        // Preferred gender is coded as "0" for Male and "1" for Female; any other value, including
        // an empty string, shows Both.
        if(mainList.getPrefGender().equals("0")){
            txtPreferGender.setText("Male");
        }else if(mainList.getPrefGender().equals("1")){
            txtPreferGender.setText("Female");
        }else{
            txtPreferGender.setText("Both");
        }
        txtAddress = (TextView)findViewById(R.id.activity_address);
        txtAddress.setText(mainList.getLocation());

        txtIsApproved = (TextView)findViewById(R.id.d_isapprove);
        // Only "1" reads as approved; every other value shows UnApproved.
        if(mainList.getIsApproved().equals("1")){
            txtIsApproved.setText("Approved");
        }else{
            txtIsApproved.setText("UnApproved");
        }

        // Attend button: hidden for the user's own activity. Otherwise, for event id "2" it shows
        // the attending text when isRegistered is "1" and is hidden when not. For any other event
        // id it is visible. Example: someone else's activity with event id "2" and isRegistered
        // "0" hides it, and the send-request menu item is offered instead.
        if(mainList.getMine()){
            btnAttendActivity.setVisibility(View.GONE);
        }else{
            if(mainList.getEventId().equals("2")){
                if(mainList.getIsRegistered().equals("1")){
                    btnAttendActivity.setText(getResources().getString(R.string.attending));
                }else{
                    btnAttendActivity.setVisibility(View.GONE);
                }
            }else{
                btnAttendActivity.setVisibility(View.VISIBLE);
            }
        }

        // The attendees button applies the event id "2" rule regardless of ownership, so an own
        // activity with event id "2" that is not registered hides it too.
        if(mainList.getEventId().equals("2")){
            if(mainList.getIsRegistered().equals("1")){
                btnAttendees.setVisibility(View.VISIBLE);
            }else{
                btnAttendees.setVisibility(View.GONE);
            }
        }else{
            btnAttendees.setVisibility(View.VISIBLE);
        }

        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (!mSession.getUser_id().equals("0")) {
            // The edit menu is inflated only for a signed-in user (id not "0") viewing their own
            // activity.
            if(mainList.getMine()){
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.edit_menu_private, menu);
            }
        }

        // The users menu is offered only for someone else's activity with event id "2" and
        // isRegistered exactly "0". If neither rule applies, the menu stays empty, but returning
        // true still shows it.
        if(!mainList.getMine()){
            if(mainList.getEventId().equals("2")){
                if(mainList.getIsRegistered().equals("0")){
                    MenuInflater inflater = getMenuInflater();
                    inflater.inflate(R.menu.users_menu, menu);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The model and a screenName tag go to editActivity. finish removes this screen first,
            // so back from the editor does not return here.
            case R.id.nav_edit:
                Bundle bundleData = new Bundle();
                bundleData.putSerializable(constants.activityModel, mainList);
                bundleData.putString(constants.screenName,"myActivityDetail");
                intent = new Intent(this,editActivity.class);
                intent.putExtras(bundleData);
                finish();
                startActivity(intent);
                return true;

            // Same hand-off as edit, plus the activity id under constants.eventId for inviteUsers.
            case R.id.nav_invite:
                Bundle bundleData1 = new Bundle();
                bundleData1.putSerializable(constants.activityModel, mainList);
                bundleData1.putString(constants.screenName,"myActivityDetail");
                bundleData1.putString(constants.eventId,mainList.getId());
                intent = new Intent(this,inviteUsers.class);
                intent.putExtras(bundleData1);
                finish();
                startActivity(intent);
                return true;

            case R.id.nav_delete:
                deleteActivity(mainList.getId());
                return true;

            case R.id.nav_share:

                // Captured from shareScreen at tap time, so it reflects what is on screen then.
                screenShotImage = Screenshot.takeScreenShotOfRootView(shareScreen);
                // A new callback is registered on every Share tap; the results come back through
                // onActivityResult and callbackManager.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        mUiUpdate.showSnackBar("Activity Share Successfully");
                    }

                    @Override
                    public void onCancel() {
                        mUiUpdate.showSnackBar("Activity Not Share Successfully");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        mUiUpdate.showSnackBar("Activity Not Share Successfully");
                    }
                });

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(screenShotImage)
                        .build();

                // When the share dialog cannot show photo content, nothing happens and no message
                // is shown.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(content);
                }

                return true;

            case R.id.nav_send_request:
                sendAttendRequest(mainList.getId());
                return true;

            // Every other item is consumed without action, including the toolbar's home item.
            default:
                return true;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // PeopleAttendActivityList receives the activity id under the literal key
            // "activityID".
            case R.id.btn_peopleAttend:
                Intent i = new Intent(this, PeopleAttendActivityList.class);
                i.putExtra("activityID", mainList.getId());
                startActivity(i);
                break;

            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(this);
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Add a marker at the activity location and move the camera
        LatLng activityLocation = new LatLng(Double.parseDouble(mainList.getLat()), Double.parseDouble(mainList.getLang()));
        mMap.addMarker(new MarkerOptions().position(activityLocation).title(mainList.getLocation()));
        // Fixed camera: zoom 12, north-up bearing, 45 degree tilt, centred on the marker.
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(activityLocation)
                .zoom(12)
                .bearing(0)
                .tilt(45)
                .build();

        // moveCamera jumps without animation.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the share dialog's FacebookCallback report success,
        // cancel or error.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes the activity on the server, then confirms with a dialog whose OK button leaves this
     * screen for one chosen by the screenName extra.
     */
    private void deleteActivity(String deleteID){
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tDeleting Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The id is appended to the query string as is.
        String url = "https://www.backend.example/social/Welcome/delete_Activity?activityID="+deleteID;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if (response != null) {
                                // The reply must be a JSON object with an isUpdated key; otherwise
                                // the catch closes the progress dialog and the user sees no
                                // message.
                                JSONObject mainObject = new JSONObject(response);
                                String isUpdated = mainObject.getString("isUpdated");
                                // Only the string "1" counts as deleted; any other value shows the
                                // dark snackbar.
                                if (isUpdated.equals("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(myActivityDetail.this);
                                    builder.setMessage("Activity is deleted Successfully").setTitle("Note");
                                    // Add the buttons
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // User clicked OK button
                                            if(getIntent().getStringExtra(Constant.screenName) == null) {
                                                Intent i1 = new Intent(myActivityDetail.this, UpcomingEvent.class);
                                                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                i1.putExtra(Constant.screenName,"setting");
                                                startActivity(i1);
                                            }else if(getIntent().getStringExtra(Constant.screenName).equals("map")){
                                                Intent i1 = new Intent(myActivityDetail.this, HomeActivity.class);
                                                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                i1.putExtra(Constant.screenName,getIntent().getStringExtra(Constant.screenName));
                                                startActivity(i1);
                                            }else if(getIntent().getStringExtra(Constant.screenName).equals("myActivity")){
                                                Intent i1 = new Intent(myActivityDetail.this, myActivity.class);
                                                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                i1.putExtra(Constant.screenName,"setting");
                                                startActivity(i1);
                                            }

                                        }
                                    });
                                    builder.show();

                                }else{
                                    mUiUpdate.showSnackBarDark("Activity is not deleted");
                                }
                            }
                            // The progress dialog closes right after the confirmation is built;
                            // the alert stays open on its own until the user taps OK.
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
                        // Network errors close the dialog silently apart from the printed trace.
                        pdLoading.dismiss();
                        error.printStackTrace();
                    }
                }){};
        // Adding request to request queue
        com.android.volley.RequestQueue queue =  com.velsator.solution.freer.prefrence.constants.requestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Asks the server to add the signed-in user to this activity; reached only from the users
     * menu, which is inflated for others' event id "2" activities not yet registered.
     */
    private void sendAttendRequest(String activityID){
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tSending Request...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // Both the session user id and the activity id are appended unencoded.
        String url = "https://www.backend.example/social/Welcome/send_event_request?user_id="+mSession.getUser_id()+ "&activity_id="+activityID;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if (response != null) {
                                JSONObject mainObject = new JSONObject(response);
                                String requestSent = mainObject.getString("request_sent");
                                // Success is read from request_sent compared as the string "true";
                                // any other value, including a missing-but-null result, shows the
                                // failure snackbar.
                                if (requestSent.equals("true")) {
                                    mUiUpdate.showSnackBar("Request Send Successfully");
                                }else{
                                    mUiUpdate.showSnackBar("Request not Send");
                                }
                            }
                            // A null response skips the message but still closes the dialog.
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
                }){};
        // Adding request to request queue
        com.android.volley.RequestQueue queue =  com.velsator.solution.freer.prefrence.constants.requestQueue(this);
        // Same timeout and retry setup as deleteActivity, using constants.CONNECTION_TIMEOUT with
        // Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
}
