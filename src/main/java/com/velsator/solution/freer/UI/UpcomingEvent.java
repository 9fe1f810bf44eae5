/*
 * Lists the current user's events by fetching a JSON array from the Welcome/attendedEvent
 * endpoint, keyed by the user id stored in Sessions. The getAttendedEvent task downloads the body
 * in the background. It then parses each element into a MyActivitiesModel and binds the list to
 * the RecyclerView through MyActivitiesAddapter. A progress dialog spans the request, shown in
 * onPreExecute and dismissed in onPostExecute. The fetch starts from Init and again from onResume,
 * so a fresh launch issues it twice. Both the on-screen back image and the system back button
 * return to HomeActivity.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingEvent extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private UIUpdate uiUpdate;
    private Constant constant;
    private Sessions sessions;
    private ImageView imgBack;
    private RelativeLayout relativeLayout;

    /**
     * Holds the rows from the latest response only; onPostExecute replaces it with a new list, so
     * repeated fetches never duplicate rows.
     */
    List<MyActivitiesModel> arrayList;

    @Override
    protected void onResume() {
        // Refetches on every resume so the list is current after returning from another screen; on
        // first start this runs in addition to the fetch issued at the end of Init.
        new getAttendedEvent().execute(sessions.getUser_id(this));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_event);
        try {
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Init() {
        recyclerView = findViewById(R.id.rv_upActivities);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout = findViewById(R.id.myupactivitymain);
        uiUpdate = new UIUpdate(relativeLayout, UpcomingEvent.this);

        constant = new Constant();
        sessions = new Sessions();

        arrayList = new ArrayList<>();

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        // Placed last because the task's onPreExecute uses uiUpdate and the call reads sessions,
        // both assigned above.
        new getAttendedEvent().execute(sessions.getUser_id(this));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Forwards the screenName extra this activity was started with, so HomeActivity receives
        // the same value; super.onBackPressed then finishes this screen.
        intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // Routing the image through onBackPressed makes both back paths behave the same
                // way.
                onBackPressed();
                break;
        }
    }

    /**
     * Takes the member id as its first parameter and returns the raw response body, or null when
     * the URL or the connection fails.
     */
    public class getAttendedEvent extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiUpdate.setProgressDialog("", "Please Wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            String memberId = null;
            memberId = params[0];

            URL url = null;
            BufferedReader reader = null;

            try {
                // The id is concatenated unencoded into the query string; for example, id 42 gives
                // the API base followed by Welcome/attendedEvent?m_id=42.
                url = new URL(constant.getApiUrl() + "Welcome/attendedEvent?m_id=" + memberId);
                Log.i("UrlCheck123", url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();


                conn.setRequestMethod("GET");

                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.connect();

                InputStream in = conn.getInputStream();
                // Each byte decodes to exactly one character under ISO-8859-1.
                reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                StringBuilder sb = new StringBuilder();
                String line = "";

                //Read Server Response
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                in.close();
                conn.disconnect();


                Log.i("ResultCheck", sb.toString());
                return sb.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after a caught exception; onPostExecute then skips parsing and leaves the
            // current adapter in place.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            arrayList = new ArrayList<>();
            // Dismissed before parsing so the dialog closes on the null and JSON-error paths too.
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    // The body must be a top-level array. A missing key makes getString throw,
                    // which stops the loop, but rows added before that still get displayed below.
                    JSONArray jsonArray = new JSONArray(s);
                    Log.i("jsonObject", jsonArray.toString());
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String name = json.getString("name");
                            String desc = json.getString("desc");
                            String date = json.getString("date");
                            String time = json.getString("time");
                            String lat = json.getString("lat");
                            String id = json.getString("id");
                            String lang = json.getString("lang");
                            String locationame = json.getString("locationame");
                            String gender = json.getString("preferedGender");
                            String isapproved = json.getString("is_approve");
                            String eventName = json.getString("eventName");
                            String isMine = json.getString("isMine");
                            String type = json.getString("type");
                            String isRegistered = json.getString("isRegistered");
                            // Arguments are positional, so this order must match the
                            // MyActivitiesModel constructor exactly.
                            MyActivitiesModel model = new MyActivitiesModel(
                                    id,
                                            name,
                                            date,
                                            time,
                                            gender,
                                            desc,
                                            lat,
                                            lang,
                                            isapproved,
                                            locationame,
                                            eventName,
                                            isMine,
                                            type,
                                            isRegistered
                            );
                            arrayList.add(model);
                        }

                    } else {
                        Log.i("Chala", "chal para");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any JSONException too, so an empty or partly filled list replaces the
                // previous rows; the adapter also receives this activity's intent.
                recyclerView.setAdapter(new MyActivitiesAddapter(UpcomingEvent.this, arrayList, getIntent()));

            }
        }
    }
}
