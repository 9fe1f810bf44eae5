/*
 * Shows the signed-in user's activities that still need a rating for today's date, and sends a
 * rating to the server. onCreate builds the views and, once a user id and a network connection are
 * present, starts LoadMyActivityTask. That task fetches a JSON array on a background thread and
 * fills the RecyclerView on the UI thread. listenerMethod, the GetActivityRating callback, starts
 * RateActivityTask; on a "true" reply the user confirms a dialog and the list is loaded again.
 * Leaving the screen, by back press or by confirming an empty list, always starts HomeActivity
 * with a screen name extra.
 */
package com.velsator.solution.freer.newUi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Interface.GetActivityRating;
import com.velsator.solution.freer.Models.MyActivitiesModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.MyUnRatedActivitiesAddapter;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetActivityRating so rating requests for an activity arrive through listenerMethod on
 * this screen.
 */
public class UnratedActivities extends AppCompatActivity implements GetActivityRating {

    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every load that returns a non-empty array.
     */
    MyUnRatedActivitiesAddapter myActivitiesAddapter ;
    private sessions mSessions;
    private constants mConstant;
    private uiUpdate mUiUpdate;
    private RelativeLayout relativeLayout;
    /**
     * Both tasks assign a new list at the start of onPostExecute, so the list shown is the one the
     * most recent load built.
     */
    List<MyActivitiesModel> arraylist;

    /**
     * Today's date as yyyy-MM-dd, set once in Init and reused by the reload after a rating, so a
     * reload queries the day the screen was opened.
     */
    private String dateToStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unrated_activities);
        // Any exception during setup is printed instead of escaping onCreate, leaving the screen
        // with whatever part of Init completed.
        try {
            Init();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Init() {
        mConstant = new constants(this);
        mSessions = new sessions(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.main_unrated);
        // Built after relativeLayout is looked up because uiUpdate takes that layout, and every
        // snackbar and progress dialog here goes through it.
        mUiUpdate = new uiUpdate(relativeLayout, this);
        arraylist = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rv_unrated);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        Date date = new Date();
        // SimpleDateFormat uses the device's default time zone, so the date sent to the server is
        // the local calendar day.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        dateToStr = dateFormatter.format(date);

        // An empty user id is treated as not logged in; the load runs only with a non-empty id and
        // an available network, otherwise a snackbar explains why.
        if (!mSessions.getUser_id().equals("")){
            if (mConstant.getNetworkInfo()){
                if (dateToStr != null){

                    // Argument order matters: user id becomes strings[0] and the date strings[1]
                    // in doInBackground.
                    new LoadMyActivityTask().execute(mSessions.getUser_id(), dateToStr);

                }
            }else {
                mUiUpdate.showSnackBarDark("Check Your Internet Connection");
            }
        }else {
            mUiUpdate.showSnackBarDark("Login First");
        }
    }

    /**
     * israting is compared as text: "true" sends the rating when online, "false" shows a toast,
     * and any other value does nothing.
     */
    @Override
    public void listenerMethod(String rating, String eventid, String userid, String israting) {

        Log.i("israt", rating+" "+eventid+" "+userid+" "+israting);
        if (israting.equals("true")){
            if (mConstant.getNetworkInfo()){
                // Order must match doInBackground, which reads activity id, rating and user id
                // from indexes 0, 1 and 2.
                new RateActivityTask().execute(eventid, rating, userid);
            }else {
                mUiUpdate.showSnackBarDark("No Internet Connection");
            }
        }else if (israting.equals("false")){
            Toast.makeText(this, "Do not rate", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one rating as a GET request and hands the raw response body, or null on failure, to
     * onPostExecute.
     */
    public class RateActivityTask extends AsyncTask<String, String , String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            // Lines are appended with no separator because readLine strips line endings, so a
            // multi-line body becomes one string.
            String result = "";

            try {

                String eventid = strings[0];
                String rating = strings[1];
                String userid = strings[2];


                // The three values are appended to the query string exactly as passed.
                URL url = new URL("https://www.appserver.example/social/Welcome/rateActivity?aid="+eventid+"&rating="+rating+"&userid="+userid);

                Log.i("UrlCheckMy", url.toString());

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();

                // ISO-8859-1 maps each response byte to one character.
                BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream, "iso-8859-1"));

                String line;

                while ((line = bufferedReader.readLine()) != null){
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a malformed URL or an I/O error, so onPostExecute sees null and
            // shows the retry snackbar.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null){
                mUiUpdate.DismissProgressDialog();
                arraylist= new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // An empty object produces no message at all.
                    if (jsonObject.length() != 0){

                        // A missing "message" key throws JSONException, which is caught and
                        // printed, so nothing is shown.
                        String message = jsonObject.getString("message");
                        // Only "true", "false" and "Already Rated" produce feedback; any other
                        // message is ignored.
                        if (message.equals("true")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(UnratedActivities.this);
                            builder.setMessage("Activity Rated Successfully")
                                    .setTitle("Note");

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Reloads with the stored user id and dateToStr, so the
                                    // just-rated activity disappears if the server no longer lists
                                    // it.
                                    new LoadMyActivityTask().execute(mSessions.getUser_id(), dateToStr);

                                }
                            });
                            builder.show();

                        }else if (message.equals("false")){
                            mUiUpdate.showSnackBarDark("Please Try Again");
                        }else if (message.equals("Already Rated")){
                            mUiUpdate.showSnackBarDark("You have Already Rated This Activity");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mUiUpdate.showSnackBarDark("Please Try Again");
            }
        }

    }


    /**
     * Fetches the unrated activities for a user id and date, then replaces the list and adapter on
     * the UI thread.
     */
    public class LoadMyActivityTask extends AsyncTask<String, String , String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the request starts; onPostExecute dismisses it on every outcome.
            mUiUpdate.setProgressDialog("","Please Wait");

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            try {

                String uid = strings[0];
                String currentdate = strings[1];

                URL url = new URL("https://www.appserver.example/social/Welcome/actiity_noRated?user_id="+uid+"&currentDate="+currentdate);

                Log.i("UrlCheckMy", url.toString());

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream, "iso-8859-1"));

                String line;

                while ((line = bufferedReader.readLine()) != null){
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the null check so a failed request also closes the progress dialog.
            mUiUpdate.DismissProgressDialog();
            if (s != null){
                arraylist= new ArrayList<>();

                try {
                    // The body must be a JSON array; an object or malformed text throws, is
                    // printed, and leaves the previous list on screen.
                    JSONArray jsonArray = new JSONArray(s);
                    Log.i("jsonObject", jsonArray.toString());
                    if (jsonArray.length() != 0){
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Every key is required: one missing field in any element throws and
                            // aborts the whole load, so the adapter is not replaced.
                            String id = object.getString("id");
                            String activity_name = object.getString("name");
                            String activity_date = object.getString("date");
                            String activity_time = object.getString("time");
                            String activity_desc = object.getString("description");
                            String lat = object.getString("lat");
                            String lon = object.getString("lon");
                            String approve = object.getString("is_approve");
                            String gender_perf = object.getString("preferedGender");
                            String ActivitiesLocation = object.getString("locationame");


                            // preferedGender codes map "0" to Male, "1" to Female and "2" to Both;
                            // any other code, such as "3", skips that activity. The last four
                            // constructor arguments are always null here.
                            if (gender_perf.equals("0")){
                                MyActivitiesModel myActivitiesModel = new MyActivitiesModel(id, activity_name, activity_date, activity_time,
                                        "Male", activity_desc, lat, lon, approve, ActivitiesLocation, null, null, null, null );
                                arraylist.add(myActivitiesModel);

                            }else if (gender_perf.equals("1")){
                                MyActivitiesModel myActivitiesModel = new MyActivitiesModel(id, activity_name, activity_date, activity_time,
                                        "Female", activity_desc, lat, lon, approve, ActivitiesLocation, null, null, null, null);
                                arraylist.add(myActivitiesModel);
                            }else if (gender_perf.equals("2")){
                                MyActivitiesModel myActivitiesModel = new MyActivitiesModel(id, activity_name, activity_date, activity_time,
                                        "Both", activity_desc, lat, lon, approve, ActivitiesLocation, null, null, null, null);
                                arraylist.add(myActivitiesModel);
                            }

                        }

                        // A fresh adapter receives this activity and the newly built list;
                        // notifyDataSetChanged then redraws the rows.
                        myActivitiesAddapter = new MyUnRatedActivitiesAddapter(UnratedActivities.this,  arraylist, relativeLayout);

                        recyclerView.setAdapter(myActivitiesAddapter);
                        myActivitiesAddapter.notifyDataSetChanged();

                    }else {
                        // An empty array means nothing to rate; confirming the dialog sends the
                        // user to HomeActivity's "map" screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(UnratedActivities.this);
                        builder.setMessage("No  Activities Found")
                                .setTitle("Note");

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(UnratedActivities.this, HomeActivity.class);
                                // Started with CLEAR_TOP and CLEAR_TASK, the same flags the back
                                // navigation uses.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra(Constant.screenName, "map");
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mUiUpdate.showSnackBarDark("Please Try Again");
            }
        }

    }

    /**
     * super.onBackPressed finishes this screen, then HomeActivity is started with the caller's
     * screenName extra, or "map" when none was passed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (getIntent().getStringExtra(Constant.screenName) != null){
            Intent mIntent = new Intent(UnratedActivities.this, HomeActivity.class);
            mIntent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);

        }else {
            Intent intent = new Intent(UnratedActivities.this, HomeActivity.class);
            intent.putExtra(Constant.screenName, "map");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }
}
