/*
 * Shows the details of one activity handed over in Intent extras, marks its coordinates on a map,
 * and lets the user open the attendee list or submit a rating. onCreate calls Init, which copies
 * the extras into fields, fills the text views and starts the MapView, whose onMapReady later
 * reads the stored coordinate strings. The rate button opens a dialog through UIUpdate.
 * listenerMethod receives a rate with a confirm flag; a confirmed rating with network access runs
 * RateActivityTask. That task sends a GET request off the main thread, and its onPostExecute shows
 * a snackbar chosen by the server's "message" value.
 */
package com.velsator.solution.freer.UI;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Interface.GetActivityRating;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivityDetail extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, GetActivityRating {
    private GoogleMap map;
    private TextView d_aname,d_adate,d_atime,d_adesc,d_aisapprove,d_aprefender;
    /**
     * Extras are kept as the raw strings they arrived as; alat and alang are only parsed to
     * numbers once the map is ready.
     */
    private String aname,adate, atime, ades, alat, alang,aisapprove,aprefGender,alocation;
    private String aid;
    MapView mapView;
    Button btn_attendPeople,rate_btn;
    RelativeLayout relativeLayout;
    UIUpdate uiUpdate;
    Sessions sessions;
    Constant constant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_detail);
        // Any exception thrown while reading extras or binding views is printed here instead of
        // closing the screen, so views after the failing step stay unfilled.
        try{
            Init();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    public void Init(){
        Intent intent=getIntent();
        //get data of activity for detail view show
        aname=intent.getStringExtra("aname");
        adate=intent.getStringExtra("adate");
        atime=intent.getStringExtra("atime");
        ades=intent.getStringExtra("ades");
        alat=intent.getStringExtra("alat");
        alang=intent.getStringExtra("alang");
        aisapprove=intent.getStringExtra("aisapprove");
        aprefGender=intent.getStringExtra("aprefGender");
        alocation=intent.getStringExtra("alocation");
        aid=intent.getStringExtra("aid");
        mapView=(MapView) findViewById(R.id.d_MapView);
        btn_attendPeople=(Button) findViewById(R.id.btn_peopleAttend);
        rate_btn=(Button)findViewById(R.id.btnrate);
        relativeLayout=(RelativeLayout) findViewById(R.id.main_activity_detail);

        d_aname=(TextView)findViewById(R.id.d_aname);
        d_adate=(TextView)findViewById(R.id.d_adate);
        d_atime=(TextView)findViewById(R.id.d_atime);
        d_adesc=(TextView)findViewById(R.id.d_adesc);
        d_aisapprove=(TextView)findViewById(R.id.d_isapprove);
        d_aprefender=(TextView)findViewById(R.id.d_agender);
        btn_attendPeople.setOnClickListener(this);
        rate_btn.setOnClickListener(this);
        sessions=new Sessions();
        constant=new Constant();
        uiUpdate=new UIUpdate(relativeLayout,this);
        d_aname.setText(aname);
        d_adate.setText(adate);
        d_atime.setText(atime);
        d_adesc.setText(ades);
        // Only the exact string "1" reads as approved; every other value shows "UnApproved".
        if(aisapprove.equals("1")){
            d_aisapprove.setText("Approved");
        }
        else {
            d_aisapprove.setText("UnApproved");

        }

        d_aprefender.setText(aprefGender);

        // The MapView is driven by hand: onCreate with no saved state, then onResume so it
        // renders. getMapAsync later calls onMapReady on the main thread.
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(this);
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        Log.i("lat123",alat+" "+alang);
        // Coordinates come in as strings, e.g. "31.5" and "74.3", which give LatLng(31.5, 74.3);
        // the marker's title is the location text.
        LatLng latLng= new LatLng(Double.parseDouble(alat),Double.parseDouble(alang));
        map.addMarker(new MarkerOptions().position(latLng).title(alocation));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to the activity location
                .zoom(12)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                .build();                   // Creates a CameraPosition from the builder
        // moveCamera jumps straight to the position without animation.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


    }

    @Override
    public void onClick(View v) {
        // Both buttons send their clicks here; they are told apart by view id.
        switch (v.getId()){
            case R.id.btn_peopleAttend:
                Intent intent=new Intent(RatingActivityDetail.this,PeopleAttendActivityList.class);
                // The attendee list gets this activity's id under the key "activityID".
                intent.putExtra("activityID",aid);
                startActivity(intent);
                break;
            case R.id.btnrate:
               // The dialog is given the activity name, its id and the logged-in user's id read
               // from Sessions.
               uiUpdate.ShowRatingDialog(aname,aid,sessions.getUser_id(RatingActivityDetail.this));
                break;
        }


    }

    @Override
    public void listenerMethod(String rate, String activityID, String userID, String confirm) {
        Log.i("israt",rate+" "+activityID+" "+userID+" "+confirm);
        // confirm is compared as text; a value other than "true" or "false" does nothing.
        if(confirm.equals("true")){
            if(constant.getNetworkInfo(RatingActivityDetail.this)){
                // The argument order (activity id, rate, user id) must match strings[0..2] read in
                // doInBackground.
                new RateActivityTask().execute(activityID,rate,userID);
            }
            else {
                uiUpdate.showSnackBarDark("No Internet Connection");
            }
        }
        else if(confirm.equals("false")){
            Toast.makeText(RatingActivityDetail.this, "Do not rate", Toast.LENGTH_SHORT).show();
        }
    }

    public class RateActivityTask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Declared outside the try so the finally block can disconnect even when the request
            // fails.
            HttpURLConnection httpURLConnection = null;
            try {

                String activityID=strings[0];
                String rating=strings[1];
                String userID=strings[2];
                // With aid 7, rating 4 and user 12 the request goes to the API base plus
                // "Welcome/rateActivity?aid=7&rating=4&userid=12".
                URL apiUrl = new URL(constant.getApiUrl()+"Welcome/rateActivity?aid="+activityID+"&rating="+rating+"&userid="+userID);
                Log.i("UrlCheckMy", apiUrl.toString());
                httpURLConnection = (HttpURLConnection) apiUrl.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                // Each byte is decoded as one ISO-8859-1 character. readLine drops line breaks, so
                // a body of several lines is joined into one string.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String val = "";
                while ((val = br.readLine()) != null) {
                    result += val;
                }
                br.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            // null means the request failed, and onPostExecute then shows "Please Try Again".
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so it may update the snackbar directly.
            if (s != null) {
                uiUpdate.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // An empty JSON object is only logged. If the "message" key is missing,
                    // getString throws a JSONException that is printed. A message that matches
                    // none of the three cases shows nothing.
                    if (jsonObject.length() != 0) {
                        String message=jsonObject.getString("message");
                        if (message.equals("true")) {
                            uiUpdate.showSnackBarDark("Activity Rated");
                        }
                        else if (message.equals("false")) {
                            uiUpdate.showSnackBarDark("Please Try Again");
                        }
                        else if (message.equals("Already Rated")) {
                            uiUpdate.showSnackBarDark("You have Already Rated This Activity");
                        }
                    } else {
                        Log.i("Chala", "chal para");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                uiUpdate.showSnackBarDark("Please Try Again");
            }
        }
    }
}
