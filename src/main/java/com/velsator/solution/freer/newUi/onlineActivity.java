/*
 * Shows one activity's details from a serialized activityModel passed in the launching intent,
 * pins its location on a Google map, and lets the user attend it, list attendees, or, for their
 * own activity, edit, share or delete it. onCreate must run init before initMap, because the map
 * callback and every button handler read the mainList model that init loads. Attend and delete
 * send GET requests through Volley and update the screen or navigate from the response listener on
 * the main thread. Sharing takes a screenshot of the main layout and hands it to the Facebook
 * share dialog, whose results come back through the CallbackManager fed by onActivityResult.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.velsator.solution.freer.UI.MyActivities;
import com.velsator.solution.freer.UI.PeopleAttendActivityList;
import com.velsator.solution.freer.UI.UpcomingEvent;
import com.velsator.solution.freer.UIUpdates.Screenshot;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import org.json.JSONObject;

public class onlineActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Set only once onMapReady runs; the GoogleMap is delivered asynchronously, so it is null
     * before that.
     */
    private GoogleMap mMap;
    private MapView mMapView;
    private TextView txtName, txtDate, txtTime, txtDesc, txtAddress, txtIsApproved, txtPreferGender;

    private Button btnAttendees, btnAttendActivity;

    private ImageView imgBack;

    /**
     * Session store; its user id is sent to the server when attending and is checked against "0"
     * to decide whether the edit menu appears.
     */
    private sessions mSession;
    private constants mConstant;
    private uiUpdate mUiUpdate;

    private Intent intent = null;
    /**
     * The activity being displayed. It is read by almost every method, and attendActivity changes
     * its registration flag in place after a successful attend.
     */
    private activityModel mainList = null;
    private Bundle bundle = null;
    private View mainLayout;

    /**
     * Receives Facebook share results. It only works because onActivityResult forwards every
     * result to it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Same layout view as mainLayout; the share action takes its screenshot of this view.
     */
    private View shareScreen;
    private Bitmap screenShotImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        init();
        initMap();
        initFacebook();

    }

    /**
     * Needs setContentView to have run already, since it looks up the view to be screenshotted.
     */
    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareScreen = findViewById(R.id.mainLayout);

    }

    /**
     * The MapView lifecycle calls are made here once, in create then resume order, before the map
     * is requested. The map then arrives later through onMapReady.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mapView);
        if (mMapView != null) {
            mMapView.onCreate(null);
            mMapView.onResume();
            mMapView.getMapAsync(this);
        }
    }

    /**
     * Binds views and fills them from the model. The bundle is required: a launch without extras
     * or without the serialized model makes the reads below fail.
     */
    private void init() {
        mSession = new sessions(this);
        mConstant = new constants(this);
        intent = getIntent();
        bundle = getIntent().getExtras();
        mainList = (activityModel) bundle.getSerializable((constants.activityModel));
        mainLayout = findViewById(R.id.mainLayout);
        mUiUpdate = new uiUpdate(mainLayout, this);

        btnAttendees = (Button) findViewById(R.id.btn_peopleAttend);
        btnAttendees.setOnClickListener(this);

        btnAttendActivity = (Button) findViewById(R.id.btn_attend);
        btnAttendActivity.setOnClickListener(this);

        txtName = (TextView) findViewById(R.id.lblHeading);
        txtName.setText(mainList.getName());

        txtDate = (TextView) findViewById(R.id.d_adate);
        txtDate.setText(mainList.getDate());

        txtTime = (TextView) findViewById(R.id.d_atime);
        txtTime.setText(mainList.getTime());

        txtDesc = (TextView) findViewById(R.id.d_adesc);
        txtDesc.setText(mainList.getDesc());

        txtPreferGender = (TextView) findViewById(R.id.d_agender);
        // Preferred gender arrives as a string code: "0" shows Male and "1" shows Female. Any
        // other value, including an empty string, shows Both.
        if (mainList.getPrefGender().equals("0")) {
            txtPreferGender.setText("Male");
        } else if (mainList.getPrefGender().equals("1")) {
            txtPreferGender.setText("Female");
        } else {
            txtPreferGender.setText("Both");
        }

        txtAddress = (TextView) findViewById(R.id.activity_address);
        txtAddress.setText(mainList.getLocation());

        txtIsApproved = (TextView) findViewById(R.id.d_isapprove);

        if (mainList.getIsApproved().equals("1")) {
            txtIsApproved.setText("Approved");
        } else {
            txtIsApproved.setText("UnApproved");

        }
        // Owners and already registered users see the "attending" label. onClick compares against
        // this same label text to decide whether tapping the button should send an attend request.
        if (mainList.getMine() == true || mainList.getIsRegistered().equals("1")) {
            btnAttendActivity.setText(getResources().getString(R.string.attending));
        } else {
            btnAttendActivity.setVisibility(View.VISIBLE);
        }


        // Event type "2" hides the attendee list until the user is registered; every other event
        // type always shows it. For example, eventId "2" with isRegistered "0" is GONE, while
        // eventId "1" with isRegistered "0" is VISIBLE.
        if (mainList.getEventId().equals("2")) {
            if (mainList.getIsRegistered().equals("1")) {
                btnAttendees.setVisibility(View.VISIBLE);
            } else {
                btnAttendees.setVisibility(View.GONE);
            }
        } else {
            btnAttendees.setVisibility(View.VISIBLE);
        }

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The edit menu is inflated only for a user id other than "0" who owns this activity. The
        // method returns true even when nothing was added.
        if (!mSession.getUser_id().equals("0")) {
            if (mainList.getMine() == true) {
                getMenuInflater().inflate(R.menu.edit_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_edit:
                // A fresh bundle carries the model and the caller name "onlineActivity" to the
                // editor. finish is called before the editor starts, so pressing back from the
                // editor does not return to this now-stale screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable(constants.activityModel, mainList);
                bundle.putString(constants.screenName, "onlineActivity");

                intent = new Intent(this, editActivity.class);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
                break;

            case R.id.nav_share:
                // Captures the visible layout as a bitmap at the moment the menu item is tapped.
                screenShotImage = Screenshot.takeScreenShotOfRootView(shareScreen);

                // The callback is registered on every share tap, before the dialog is shown, so
                // that its success, cancel and error results can show a snackbar.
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
                    public void onError(FacebookException e) {
                        mUiUpdate.showSnackBar("Activity Not Share Successfully");
                    }
                });

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(screenShotImage)
                        .build();

                // If the device cannot show photo content, no dialog opens and no message is
                // shown.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(content);
                }

                break;

            case R.id.nav_delete:
                // Deletion runs only from the server call; the local screen is left as is until
                // the confirmation dialog navigates away.
                deleteActivity(mainList.getId());

                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_peopleAttend:
                Intent i = new Intent(this, PeopleAttendActivityList.class);
                i.putExtra("activityID", mainList.getId());
                startActivity(i);
                break;
            case R.id.btn_attend:
                // The label text acts as the "already attending" flag. Once it reads attending,
                // either from init or after a successful attend, further taps send nothing.
                if (!btnAttendActivity.getText().toString().equals(getResources().getString(R.string.attending))) {
                    attendActivity(mainList.getId());
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        MapsInitializer.initialize(this);
        this.mMap = mMap;
        this.mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        LatLng latLng = new LatLng(Double.parseDouble(mainList.getLat()), Double.parseDouble(mainList.getLang()));
        this.mMap.addMarker(new MarkerOptions().position(latLng).title(mainList.getLocation()));

        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng)
                .zoom(12)
                .bearing(0)
                .tilt(45)
                .build();

        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Forwarding to the CallbackManager is what delivers Facebook share outcomes to the callback
     * registered in the share action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a blocking progress dialog, then asks the server to delete the activity by id. The
     * dialog is dismissed on every path: no response, parse failure, or network error.
     */
    private void deleteActivity(final String activityId) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tDeleting Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = "https://www.backend.example/social/Welcome/delete_Activity?activityID=" + activityId;
        Log.e("response", url);
        StringRequest deleteRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    // The server signals success with isUpdated equal to "1". Any other value
                    // shows a dark snackbar and keeps the user on this screen.
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        String isUpdated = jsonObject.getString("isUpdated");

                        if (isUpdated.equals("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(onlineActivity.this);
                            builder.setMessage("Activity is deleted Successfully")
                                    .setTitle("Note");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The caller's screenName extra picks where to go after
                                    // deletion. A missing extra goes to UpcomingEvent, "map" goes
                                    // to HomeActivity, and "myActivity" goes to MyActivities. Any
                                    // other value just closes the dialog. FLAG_ACTIVITY_CLEAR_TOP
                                    // closes activities above the target if the target is already
                                    // in the stack.
                                    if (getIntent().getStringExtra(Constant.screenName) == null) {
                                        Intent i = new Intent(onlineActivity.this, UpcomingEvent.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra(Constant.screenName, "setting");
                                        startActivity(i);
                                    } else if (getIntent().getStringExtra(Constant.screenName).equals("map")) {
                                        Intent i = new Intent(onlineActivity.this, HomeActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
                                        startActivity(i);
                                    } else if (getIntent().getStringExtra(Constant.screenName).equals("myActivity")) {
                                        Intent i = new Intent(onlineActivity.this, MyActivities.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra(Constant.screenName, "setting");
                                        startActivity(i);
                                    }

                                }
                            });
                            builder.show();
                        } else {
                            mUiUpdate.showSnackBarDark("Activity is not deleted");
                        }
                    }
                    // Placed after the branch so that both the success and failure outcomes close
                    // the progress dialog.
                    pdLoading.dismiss();
                } catch (Exception e) {
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {

        };

        RequestQueue requestQueue = constants.requestQueue(this);
        // Volley policy allowing one retry. With a backoff multiplier of 1, the timeout doubles
        // for that retry.
        deleteRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(deleteRequest);

    }

    /**
     * Registers the session user for this activity by id. It is reached only while the button does
     * not yet read attending.
     */
    private void attendActivity(final String activityId) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tAttending Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = "https://www.backend.example/social/Welcome/attendEvent?m_id=" + mSession.getUser_id() + "&a_id=" + activityId;
        Log.e("response", url);
        StringRequest attendRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both data and e_count must be present. If either is missing, getString
                        // throws, and the catch only dismisses the progress dialog without telling
                        // the user.
                        String data = jsonObject.getString("data");
                        String eventCount = jsonObject.getString("e_count");

                        if (data.equals("true")) {
                            mUiUpdate.showSnackBar("Event Attend Successfully");
                            // Updates the label, model and session event count together, so that
                            // later taps and other screens see the user as registered.
                            btnAttendActivity.setText(getResources().getString(R.string.attending));
                            mainList.setIsRegistered("1");
                            mSession.setEvent_count(eventCount);

                            // Reapplies init's visibility rules to the updated model. Because
                            // isRegistered is now "1", an event of type "2" switches the attendee
                            // button from GONE to VISIBLE.
                            if (mainList.getMine() == true || mainList.getIsRegistered().equals("1")) {
                                btnAttendActivity.setText(getResources().getString(R.string.attending));
                            } else {
                                btnAttendActivity.setVisibility(View.VISIBLE);
                            }


                            if (mainList.getEventId().equals("2")) {
                                if (mainList.getIsRegistered().equals("1")) {
                                    btnAttendees.setVisibility(View.VISIBLE);
                                } else {
                                    btnAttendees.setVisibility(View.GONE);
                                }
                            } else {
                                btnAttendees.setVisibility(View.VISIBLE);
                            }


                        } else {
                            mUiUpdate.showSnackBar("You cannot attend this event");
                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {

        };

        RequestQueue requestQueue = constants.requestQueue(this);
        attendRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(attendRequest);

    }

}
