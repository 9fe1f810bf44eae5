/*
 * Shows the logged-in user's pending friend requests in a vertical RecyclerView. Init wires the
 * views and helpers, then starts getFriendRequestTask with the session user id. The task fetches
 * the list in the background and, on the UI thread, turns each "message" entry into a
 * FriendRequestModel for FriendRequestDetailAddapter. The back and search buttons pass the
 * incoming screenName extra on to HomeActivity or searchFriend, so the home screen can reopen on
 * the same tab.
 */
package com.velsator.solution.freer.newUi;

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

import com.velsator.solution.freer.Addapters.FriendRequestDetailAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.FriendRequestModel;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFriendRequest extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView imgBack, imgSearch;
    private RelativeLayout main_friend_requestDetail;
    /**
     * Filled only by the task's onPostExecute; it is created once per Init, so entries from a
     * single fetch are not duplicated.
     */
    List<FriendRequestModel> arraylist;
    FriendRequestDetailAddapter friendRequestDetailAddapter;
    UIUpdate uiUpdate;
    Constant constant;
    Sessions sessions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_friend_request);
        try {

            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * uiUpdate and constant must exist before the task starts, because onPreExecute uses uiUpdate
     * and doInBackground uses constant.
     */
    public void Init() {
        main_friend_requestDetail = (RelativeLayout) findViewById(R.id.main_friend_requestDetail);
        recyclerView = (RecyclerView) findViewById(R.id.rv_friend_request);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arraylist = new ArrayList<>();
        uiUpdate=new UIUpdate(main_friend_requestDetail,this);
        constant=new Constant();
        sessions=new Sessions();
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);
        // With an empty user id no request is made, and the list stays empty with no dialog shown.
        if (!sessions.getUser_id(ShowFriendRequest.this).equals("")) {
            new getFriendRequestTask().execute(sessions.getUser_id(ShowFriendRequest.this));
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh HomeActivity with the same screenName. If that extra is null,
        // HomeActivity falls back to Map; super then finishes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
        startActivity(intent);
        super.onBackPressed();


    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.imgBack:
                {
                onBackPressed();
                }
                break;
            case R.id.imgSearch:
                {
                Intent intent = new Intent(this, searchFriend.class);
                intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
                // Finishing before the new screen starts removes this one from the task, so Back
                // from searchFriend does not return here.
                finish();
                startActivity(intent);
                }
                break;


        }
    }

    /**
     * Takes the user id as params[0]. onPreExecute and onPostExecute run on the UI thread, while
     * doInBackground performs the blocking HTTP GET.
     */
    public class getFriendRequestTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiUpdate.setProgressDialog("","Please Wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String user_id = params[0];
                URL url = new URL(constant.getApiUrl() + "Welcome/getRequestFriend?m_id=" + user_id);
                Log.i("UrlCheck1", url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                // The body is decoded as ISO-8859-1, and the lines are joined with no separators,
                // which does not change the parsed JSON.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String inLine;
                String result = "";
                while ((inLine = bufferedReader.readLine()) != null) {
                    result += inLine;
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
            // The dialog is closed before parsing, whatever the result.
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("message");
                    Log.i("jsonObject1", jsonArray.toString());
                    // An empty array sets no adapter, so the RecyclerView shows nothing.
                    if (jsonArray.length() != 0)
                    {
                        Log.i("array", "A gya");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            Log.i("loop", "chala");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // getString throws JSONException if a key is missing. That ends the
                            // loop, keeps earlier entries in arraylist and leaves the adapter
                            // unset.
                            String f_id = jsonObject1.getString("f_id");
                            String f_name = jsonObject1.getString("f_name");
                            String l_name = jsonObject1.getString("l_name");
                            String image = jsonObject1.getString("image");
                            String city_name = jsonObject1.getString("city_name");
                            // The display name joins first and last name with one space, so "A"
                            // and "B" become "A B".
                            FriendRequestModel friendRequestModel = new FriendRequestModel(f_id, f_name + " " + l_name, image,city_name);
                            arraylist.add(friendRequestModel);
                        }
                        Log.i("abc1",""+arraylist.size());
                        // A new adapter is built for the filled list and also receives the root
                        // layout.
                        friendRequestDetailAddapter = new FriendRequestDetailAddapter(ShowFriendRequest.this, arraylist,main_friend_requestDetail);
                        recyclerView.setAdapter(friendRequestDetailAddapter);
                        friendRequestDetailAddapter.notifyDataSetChanged();
                    }else
                    {Log.i("Chala","chal para");
                        uiUpdate.DismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
