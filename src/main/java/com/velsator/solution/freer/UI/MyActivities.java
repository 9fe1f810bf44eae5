/*
 * Shows the signed-in user's activities as a vertical list. Init runs from onCreate and creates
 * the constant, sessions and uiUpdate helpers that onResume and the background task read, so it
 * must run before either of them. LoadMyActivityTask fetches a JSON array for the stored user id,
 * with a progress dialog shown for the duration of the request. Its onPostExecute turns each array
 * element into a MyActivitiesModel and installs a fresh adapter on the RecyclerView. Back
 * navigation always opens HomeActivity and forwards the screen name extra, and a static comparator
 * can order models by their date string.
 */
package com.velsator.solution.freer.UI;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsator.solution.freer.Addapters.MyActivitiesAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.MyActivitiesModel;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.newUi.HomeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks itself so the back image can route through onBackPressed.
 */
public class MyActivities extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView rv_myActivities;
    MyActivitiesAddapter myActivitiesAddapter;
    /**
     * Replaced by a new list on every successful response, so rows never pile up across reloads.
     */
    List<MyActivitiesModel>arraylist;
    Constant constant;
    Sessions sessions;
    private ImageView imgBack;
    private RelativeLayout relativeLayout;
    UIUpdate uiUpdate;

    @Override
    protected void onResume() {
        // Android calls onResume after onCreate, so sessions is already set here. The task
        // therefore runs on every resume, including the first one, in addition to any load Init
        // started. Failures are only printed, and super.onResume still runs.
        try {
            new LoadMyActivityTask().execute(sessions.getUser_id(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activities);
        try {
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helpers are built before any task starts, because onPreExecute uses uiUpdate and
     * doInBackground uses constant.
     */
    public void Init() {
        constant = new Constant();
        sessions = new Sessions();
        relativeLayout = (RelativeLayout) findViewById(R.id.myactivitymain);
        uiUpdate = new UIUpdate(relativeLayout, this);
        rv_myActivities = (RecyclerView) findViewById(R.id.rv_myActivities);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rv_myActivities.setHasFixedSize(true);
        rv_myActivities.setLayoutManager(new LinearLayoutManager(this));
        // An empty stored id shows a "Login First" snackbar instead of starting a request from
        // here.
        if (!sessions.getUser_id(this).equals("")) {
            new LoadMyActivityTask().execute(sessions.getUser_id(this));
            Log.i("userid", sessions.getCity_id(this));
        } else {
            uiUpdate.showSnackBarDark("Login First");
        }
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity with the screenName extra copied from the intent that launched this
        // screen. super.onBackPressed then finishes this activity.
        Intent i =new Intent(this,HomeActivity.class);
        i.putExtra(Constant.screenName,getIntent().getStringExtra(Constant.screenName));
        startActivity(i);
        super.onBackPressed();
    }

    /**
     * Takes the user id as params[0] and produces either the raw response body or null, which
     * onPostExecute parses on the UI thread.
     */
    public class LoadMyActivityTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiUpdate.setProgressDialog("","Please Wait");
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String userid = params[0];
                // The user id is appended to the query string exactly as given, with no encoding.
                URL url = new URL(constant.getApiUrl() + "Welcome/getMyActivities?my_id=" + userid);

                Log.i("UrlCheckMy", url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();
                // The body is decoded as ISO-8859-1, and its lines are joined with no separator.
                // JSON parsing is unaffected because line breaks are only whitespace there.
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                String line;
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                is.close();
                conn.disconnect();
                Log.i("ResultCheck", result);
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null signals a failed request; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            uiUpdate.DismissProgressDialog();
            if (result!=null)
            {
                arraylist = new ArrayList<>();
                // isOwner is reset inside the loop for every row, so the "0" set here is only a
                // starting value.
                String aid = null,aname = null,date = null,time = null,gender = null,description = null,lat = null,lon = null,approve = null,locationname=null,eventName=null,isOwner="0",type,isRegistered;
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Log.i("jsonArray",jsonArray.toString());
                    // An empty array adds no rows, so the list handed over below is empty.
                    if(jsonArray.length()==0)
                    {
                        Log.i("Chala","chal para");
                    }
                    else
                    {
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is absent. That jumps to
                            // the catch below, so no adapter is set and even the rows already
                            // parsed are not shown.
                            aid = object.getString("id");
                            aname = object.getString("name");
                            date = object.getString("date");
                            time = object.getString("time");
                            description = object.getString("description");
                            lat = object.getString("lat");
                            lon = object.getString("lon");
                            approve = object.getString("is_approve");
                            gender = object.getString("preferedGender");
                            locationname = object.getString("locationame");
                            eventName = object.getString("eventName");
                            type = object.getString("type");
                            isRegistered = object.getString("isRegistered");
                            String info = object.getString("info");
                            // Only an info value of exactly "mine" marks the row as owned ("1").
                            // Any other value gives "0".
                            if (info.equals("mine")){
                                isOwner = "1";
                            } else {
                                isOwner = "0";
                            }
                              // Rows whose preferedGender is not "0", "1" or "2" are dropped.
                              if(gender.equals("0"))
                              {
                                  MyActivitiesModel myactivitiesModel = new MyActivitiesModel(aid, aname, date, time, gender, description, lat, lon, approve, locationname, eventName, isOwner , type,isRegistered);
                                  arraylist.add(myactivitiesModel);
                              }
                              else if(gender.equals("1"))
                              {
                                  MyActivitiesModel myactivitiesModel = new MyActivitiesModel(aid, aname, date, time, gender, description, lat, lon, approve, locationname, eventName, isOwner , type,isRegistered);
                                  arraylist.add(myactivitiesModel);
                              }
                              else if(gender.equals("2"))
                              {
                                  MyActivitiesModel myactivitiesModel = new MyActivitiesModel(aid, aname, date, time, gender, description, lat, lon, approve, locationname, eventName, isOwner , type,isRegistered);
                                  arraylist.add(myactivitiesModel);
                              }
                        }
                    }
                    // A new adapter is built each time, and it receives the launching intent so it
                    // can use the same extras.
                    myActivitiesAddapter = new MyActivitiesAddapter(MyActivities.this,arraylist,getIntent());
                    rv_myActivities.setAdapter(myActivitiesAddapter);
                    // The adapter was just attached, so the list already renders its contents.
                    // This call only repeats the refresh.
                    myActivitiesAddapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Parses each model's date with the pattern year, month, day separated by commas, then orders
     * the dates ascending. The SimpleDateFormat instance is shared by every comparison.
     */
    static final Comparator<MyActivitiesModel> byDate = new Comparator<MyActivitiesModel>() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy,MM,dd");
        @Override
        public int compare(MyActivitiesModel ord1, MyActivitiesModel ord2) {
            Date time1 = null;
            Date time2=null;
            try {
                time1 = sdf.parse(ord1.getAdate());
                time2= sdf.parse(ord2.getAdate());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            long t1 = time1.getTime();
            long t2 = time2.getTime();

            // The result is 1 only when the first date is strictly later; equal or earlier dates
            // give -1, so the method never returns 0.
            return (t1 > t2 ? 1 : -1);

        }

    };

}
