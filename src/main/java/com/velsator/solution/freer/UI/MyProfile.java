/*
 * Shows the signed-in user's profile screen. Name, city and photo come from Sessions, while three
 * AsyncTasks each fetch one number over HTTP GET and write it into a counter TextView. onCreate
 * calls InitView, which binds the views, wires the ViewPager and its four header tabs, starts the
 * three tasks with the session user id, and then fills the fixed header fields. Each task reads
 * the whole response body into a string in doInBackground, then parses it as JSON in onPostExecute
 * on the main thread before touching views. Both swipes and tab taps go through the pager, so
 * ChangeTab is the one place that recolours the tab headers.
 */
package com.velsator.solution.freer.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Addapters.MyProfileViewPagerAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.newUi.HomeActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back arrow and the settings icon itself; the four tab layouts and the
 * profile photo use anonymous listeners.
 */
public class MyProfile extends AppCompatActivity implements View.OnClickListener
{


    private CircleImageView userImage;
     RelativeLayout myProfileRelativeLayout;
    /**
     * Tapping one of these header layouts selects pager page 0 to 3, in the order info, friends,
     * coins, events.
     */
    private LinearLayout friendLayout, myInfoLayout, coinsLayout, EventsLayout;
    private ViewPager viewPager;
    private MyProfileViewPagerAddapter myProfileViewPagerAddapter;
    /**
     * The tv_ labels come in pairs, a title and a number, and ChangeTab always recolours both
     * members of a pair together.
     */
    private TextView userName,tv_myinfo,tv_friend,tv_coins,tv_event,tv_myinfo_name,tv_friend_number,tv_event_number,tv_mycoins_number;
    private Sessions sessions;
    private Constant constant;
    private ProgressDialog progressDialog;
    private TextView userCity;
    private ImageView imgBack;
    /**
     * Text form of coin, set once the rating sum is computed and then reformatted to two decimals
     * for display.
     */
    private String totalCoins = null;
    /**
     * Running sum of every "rating" value from the activity-rating response; as an instance field
     * it starts at 0.0 once per activity instance.
     */
    private double coin = 0.0;
    /**
     * Count of entries in the attended-event array; it adds onto whatever an earlier run of the
     * task left, starting from 0.
     */
    private int totalEvent;
    private ImageView iv_setting;
    /**
     * Wraps the main layout and this activity; getAttendedEvent uses it to show and hide its wait
     * dialog.
     */
    private UIUpdate uiUpdate;
    /**
     * Only calls through to the superclass; nothing is reloaded on resume, so the counters keep
     * the values fetched during onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Any exception from binding views or starting the tasks is printed and swallowed, so the
        // screen may be left partly set up instead of crashing.
        try
        {
            InitView();
        }catch (Exception ex){
            ex.printStackTrace();

        }


    }

    /**
     * Binds every view before starting the network tasks, because each task's onPostExecute writes
     * into these fields.
     */
    private void  InitView() {
        sessions=new Sessions();
        constant=new Constant();
        myProfileRelativeLayout=(RelativeLayout)findViewById(R.id.mainLayout);
        uiUpdate=new UIUpdate(myProfileRelativeLayout,this);
        progressDialog = new ProgressDialog(this);
        iv_setting=(ImageView)findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        friendLayout = (LinearLayout) findViewById(R.id.friends_layout);
        myInfoLayout = (LinearLayout) findViewById(R.id.myinfoLayout);
        EventsLayout = (LinearLayout) findViewById(R.id.EventsLayout);
        coinsLayout = (LinearLayout) findViewById(R.id.myCoinsLayout);
        tv_myinfo=(TextView)findViewById(R.id.tv_myinfo);
        tv_friend=(TextView)findViewById(R.id.tv_friend);
        tv_coins=(TextView)findViewById(R.id.tv_myCoins);
        tv_event=(TextView)findViewById(R.id.tv_Events);
        tv_myinfo_name=(TextView)findViewById(R.id.tv_myinfo_name);
        tv_friend_number=(TextView)findViewById(R.id.tv_friends_number);
        tv_mycoins_number=(TextView)findViewById(R.id.tv_myCoins_number);
        tv_event_number=(TextView)findViewById(R.id.tv_Events_number);
        userName =(TextView)findViewById(R.id.userName);
        userCity=(TextView)findViewById(R.id.userCity);
        userImage = (CircleImageView)findViewById(R.id.userPict);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        setViewPager();
        // execute() on current Android versions queues tasks on one serial background executor, so
        // the three requests run one after another in this order, each filling a different
        // counter.
        new LoadMyActivityTask().execute(sessions.getUser_id(MyProfile.this));
        new getFriendCount().execute(sessions.getUser_id(MyProfile.this));
        new getAttendedEvent().execute(sessions.getUser_id(MyProfile.this));
        // Runs on the main thread within onCreate, so name, city and photo are set before any
        // task's onPostExecute, which is posted to the same thread, can run.
        UserDataLoader();
    }

    private void setViewPager() {
        viewPager=(ViewPager)findViewById(R.id.myprofileViewPager);
        myProfileViewPagerAddapter=new MyProfileViewPagerAddapter(getSupportFragmentManager());
        viewPager.setAdapter(myProfileViewPagerAddapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both arrive here, because the tab listeners only call
                // setCurrentItem and leave the recolouring to this callback.
                ChangeTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        myInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        coinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        EventsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

    }

    /**
     * Reads every value from Sessions on each call, so calling it again shows the current session
     * data.
     */
    public  void  UserDataLoader(){
        userName.setText(sessions.getFirst_name(MyProfile.this) + " " + sessions.getLast_name(MyProfile.this));
        // The city is compared with the literal text "Null"; that value is shown as "-", and any
        // other stored value is shown as it is.
        if (!sessions.getCity_name(MyProfile.this).equals("Null")) {
            userCity.setText(sessions.getCity_name(MyProfile.this));
        } else {
            userCity.setText("-");
        }
        tv_myinfo_name.setText(sessions.getFirst_name(MyProfile.this));
        // The URL is the configured image base plus the stored image name; Picasso rotates the
        // picture 90 degrees and centre-crops it, and fit() waits until the circular view has been
        // measured.
        Picasso.with(this).load(constant.getImageUrl()+sessions.getImage(MyProfile.this)).rotate(90).centerCrop().fit().into(userImage,new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

                // This dismisses the activity's own ProgressDialog, not the dialog that uiUpdate
                // shows for the event task.
                progressDialog.dismiss();


            }

            @Override
            public void onError() {
                // On a failed load, the bundled avatar drawable replaces the picture.
                userImage.setImageResource(R.drawable.avatar);
            }
        });

        // The photo opens the full-image screen only when the stored user id is not "0"; for "0"
        // no click listener is attached.
        if(!sessions.getUser_id(MyProfile.this).equals("0")) {
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MyProfile.this, image.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Shows the selected page's title and number pair in the accent colour and greys the other
     * three pairs; positions outside 0 to 3 change nothing.
     */
    private void ChangeTab(int position) {
        if (position == 0) {
            tv_myinfo.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_myinfo_name.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_friend.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_friend_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_coins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_mycoins_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));

        } else if (position == 1) {
            tv_friend.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_friend_number.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_myinfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_myinfo_name.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_coins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_mycoins_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
        } else if (position == 2) {
            tv_coins.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_mycoins_number.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_friend.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_friend_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_myinfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_myinfo_name.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_event_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));

        } else if (position == 3) {
            tv_event.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_event_number.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_coins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_mycoins_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_myinfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_myinfo_name.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_friend.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            tv_friend_number.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));


        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the settings icon reach this method; the tabs and the photo have
        // their own listeners.
        switch (view.getId()){
            case  R.id.imgBack:
            {
                // Goes through the overridden onBackPressed, so the arrow and the system back key
                // take the same path to the home screen.
                onBackPressed();
                break;
            }
            case R.id.iv_setting:
            {
                Intent intent=new Intent(MyProfile.this,ProfileSetting.class);

                // Forwards the screenName extra this activity was started with, so the settings
                // screen receives the same value.
                intent.putExtra(Constant.screenName,getIntent().getStringExtra(Constant.screenName));

                // finish() before startActivity still launches settings; this activity leaves the
                // back stack, so backing out of settings does not return here.
                finish();
                startActivity(intent);


                break;
            }
            default:
                break;
        }

    }
    @Override
    public void onBackPressed() {
        // Logs the incoming screenName extra at error level for tracing.
        Log.e("navigation",getIntent().getStringExtra(Constant.screenName));


        // Starts the home activity with the same screenName extra before the default back handling
        // runs.
        Intent intent=new Intent(MyProfile.this, HomeActivity.class);

        intent.putExtra(Constant.screenName,getIntent().getStringExtra(Constant.screenName));
        startActivity(intent);
        // Calls AppCompatActivity's implementation, which finishes this activity after the home
        // screen has been started.
        MyProfile.super.onBackPressed();
    }

    /**
     * Fetches the friend count for the id passed to execute and shows the "f_count" field of the
     * returned JSON object.
     */
    public class getFriendCount extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try
            {
                String id=strings[0];
                // The id goes straight into the query string of the friend-count endpoint, which
                // sits under the configured API base.
                URL url=new URL(constant.getApiUrl()+"Welcome/getfriendCount?id="+id);
                Log.i("UrlCheckMy", url.toString());
                HttpURLConnection conn=(HttpURLConnection)url.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput (true);
                conn.connect();

                InputStream is = conn.getInputStream();
                // The body is decoded as ISO-8859-1, and its lines are joined without line breaks,
                // which JSON parsing does not need.
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                String line;

                StringBuilder response = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                result=response.toString();
                is.close();
                conn.disconnect();
                Log.i("ResultCheck", result);
                // If the connection or the read fails, the error is printed and null is returned,
                // and onPostExecute then leaves the counter unchanged.
                return result;
            }
            catch (MalformedURLException e1) {


                e1.printStackTrace();
            }
            catch (IOException e) {

                e.printStackTrace();
            }
            return  null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // getString throws JSONException when "f_count" is missing or the body is not
                    // a JSON object; the catch below handles it, and the counter keeps its layout
                    // text.
                    String fcount= jsonObject.getString("f_count");
                    tv_friend_number.setText(fcount);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Sums the "rating" of every activity entry returned for the user and shows the total as the
     * coin count.
     */
    public class LoadMyActivityTask extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }


        /**
         * Runs the same GET-and-read steps as getFriendCount, against the activity-rating
         * endpoint.
         */
        protected String doInBackground(String... strings) {
            String result = null;
            try
            {
                String id=strings[0];
                URL url=new URL(constant.getApiUrl()+"Welcome/getmyActivityRating?id="+id);
                Log.e("UrlCheckMy", url.toString());
                HttpURLConnection conn=(HttpURLConnection)url.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput (true);
                conn.connect();

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                String line;

                StringBuilder response = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                result=response.toString();
                is.close();
                conn.disconnect();
                Log.i("ResultCheck", result);
                return result;
            }
            catch (MalformedURLException e1) {


                e1.printStackTrace();
            }
            catch (IOException e) {

                e.printStackTrace();
            }
            return  null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    // The body must be a JSON array of objects; an object or non-JSON body throws
                    // JSONException, and nothing is shown.
                    JSONArray jsonArray = new JSONArray(s);
                    Log.i("jsonObject", jsonArray.toString());

                    if (jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String rating = jsonObject.getString("rating");

                            // Each rating arrives as a string; a non-numeric one throws
                            // NumberFormatException, which stops the loop and leaves the label
                            // unset, though earlier ratings have already been added to coin.
                            double tempRating = Double.parseDouble(rating);

                            coin += tempRating;


                        }

                        totalCoins = "" + coin;
                        // Example: ratings "2.5", "1" and "0.333" sum to 3.833, totalCoins becomes
                        // "3.833", and the label shows "3.83"; String.format uses the default
                        // locale, so the separator may be a comma.
                        tv_mycoins_number.setText(""+ String.format("%.2f", Double.parseDouble(totalCoins)));

                    } else {
                        // An empty array leaves the coin label as it was.
                        Log.i("Chala", "chal para");
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Counts the user's attended events: it shows a wait dialog before the request, then sets the
     * event label to the number of array entries returned.
     */
    public class getAttendedEvent extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is visible while the
            // request is in flight.
            uiUpdate.setProgressDialog("","Please Wait...");

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try
            {
                String id=strings[0];
                // This endpoint takes the id as m_id, unlike the other two, which use id.
                URL url=new URL(constant.getApiUrl()+"Welcome/attendedEvent?m_id="+id);
                Log.i("UrlCheck123", url.toString());
                HttpURLConnection conn=(HttpURLConnection)url.openConnection();

                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput (true);
                conn.connect();

                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                String line;

                StringBuilder response = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                result=response.toString();
                is.close();
                conn.disconnect();
                Log.i("ResultCheck", result);
                return result;
            }
            catch (MalformedURLException e1) {


                e1.printStackTrace();
            }
            catch (IOException e) {

                e.printStackTrace();
            }
            return  null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed whether or not a body was received.
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    Log.i("jsonObject", jsonArray.toString());

                    if (jsonArray.length() != 0) {
                        // one attended event per array entry
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Adding one per entry gives the array length; for a three-entry array
                            // on a fresh activity, the label shows "3".
                            totalEvent += 1;

                        }

                        tv_event_number.setText("" + totalEvent);

                    } else {
                        // With an empty array, the label is not set to zero and keeps its layout
                        // text.
                        Log.i("Chala", "chal para");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
