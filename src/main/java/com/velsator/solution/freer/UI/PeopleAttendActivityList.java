/*
 * Shows the people attending one activity and lets the signed-in user send or cancel friend
 * requests from that list. Init reads the activity id from the Intent, builds the helpers and the
 * RecyclerView, then loadActivityUsers fetches the attendees with a Volley GET and fills mainList
 * behind a new adapter. Tapping a row's icon starts an AsyncTask that calls the send or cancel
 * endpoint; its response carries the whole attendee list again, which replaces mainList and the
 * adapter. The inner adapter and tasks are inner classes, so they read and replace the activity's
 * mainList, peopleAttendedAddapter, recyclerView, mSessions and mUiUpdate directly.
 */
package com.velsator.solution.freer.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.PeopleAttendModel;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class PeopleAttendActivityList extends AppCompatActivity {
    /**
     * Replaced with a fresh instance after the first load and after every send or cancel response;
     * each task calls notifyDataSetChanged on the current instance before it builds the next one.
     */
    PeopleAttendedAddapter peopleAttendedAddapter;
    private RecyclerView recyclerView;
    /**
     * The one list behind every adapter instance, so clear() and add() here change what the list
     * on screen shows as soon as the adapter is notified.
     */
    private List<PeopleAttendModel> mainList;
    private RelativeLayout relativeLayout,layoutNoUser;
    /**
     * These three helpers are created in Init and used later by the Volley callback and both
     * tasks, so Init must run before any request is made.
     */
    private uiUpdate mUiUpdate;
    private constants mConstants;
    private sessions mSessions;
    /**
     * Activity id taken from the "activityID" extra; the click handlers pass it to both tasks as
     * the aid query value.
     */
    private String a_id;
    /**
     * Stays null when the session user id is "0"; otherwise it holds the same id that the requests
     * read from mSessions.
     */
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_attend_list);
        // Any exception during setup is only printed, so the screen keeps its layout but may have
        // no list or no request in flight.
        try{
            Init();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Steps run in this order because loadActivityUsers and its callback need the views, helpers
     * and empty mainList to exist before the response arrives.
     */
    public void Init(){
        Intent intent = getIntent();
        a_id = intent.getStringExtra("activityID");
        layoutNoUser=findViewById(R.id.layout_noUser);
        mUiUpdate = new uiUpdate(findViewById(R.id.mainPeopleAttend), PeopleAttendActivityList.this);
        mConstants = new constants(PeopleAttendActivityList.this);
        mSessions = new sessions(PeopleAttendActivityList.this);
        // A session user id of "0" is treated as no signed-in user.
        if(!mSessions.getUser_id().equals("0")){
            mid = mSessions.getUser_id();
        }
        recyclerView = findViewById(R.id.rv_peopleAttend);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(PeopleAttendActivityList.this));
        mainList = new ArrayList<>();
        // The session user id is sent as mid even when it is "0"; the server response then decides
        // the friend state of each row.
        loadActivityUsers(intent.getStringExtra("activityID"), mSessions.getUser_id());
    }

    private void loadActivityUsers(final String activity_id, final String user_id){
        // The dialog cannot be cancelled by the user, so every path below dismisses it: a parsed
        // response, a parse exception and a Volley error.
        final ProgressDialog pdLoading = new ProgressDialog(PeopleAttendActivityList.this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        final String urls = "https://www.host.example/social/Welcome/getActivitiesUsers?a_id=" + activity_id + "&mid=" + user_id;
        Log.e("response",urls);
        // Volley delivers onResponse and onErrorResponse on the main thread, so the callback can
        // touch the views and the adapter directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, urls, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                    Log.e("response",s);
                    try {
                        if (s != null) {
                            JSONObject json = new JSONObject(s);
                            // The response must be an object whose "status" key holds an array; a
                            // missing key or malformed JSON throws, and the catch below dismisses
                            // the dialog and prints the error.
                            JSONArray jsonArray = json.getJSONArray("status");
                            // With an empty array the view visibility is left as it is and only
                            // the "No Record Found" snack bar is shown.
                            if (jsonArray.length() != 0) {
                                Log.e("attened",jsonArray.toString());
                                recyclerView.setVisibility(View.VISIBLE);
                                layoutNoUser.setVisibility(View.GONE);
                                // Rows are appended to mainList, which Init created empty, so each
                                // attendee in the array becomes one row in array order.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String f_name = jsonObject.getString("f_name");
                                    String l_name = jsonObject.getString("l_name");
                                    String image = jsonObject.getString("image");
                                    String is_friend = jsonObject.getString("is_friend");
                                    String city_name = jsonObject.getString("city_name");
                                    String fid = jsonObject.getString("f_id");
                                    // The drawable chosen here doubles as the row's friend state,
                                    // because the icon's click handler compares it to decide what
                                    // to do. For example, "Friend" gives alreadyfriend,
                                    // "Requested" gives sent_request, and any other text gives
                                    // addfriend with status 0.
                                    int friendResID;
                                    int status;
                                    if (is_friend.equals("Friend")) {
                                        friendResID = R.drawable.alreadyfriend;
                                        status = 2;
                                    } else if(is_friend.equals("Requested")){
                                        friendResID = R.drawable.sent_request;
                                        status = 2;
                                    }else{
                                        friendResID = R.drawable.addfriend;
                                        status = 0;
                                    }
                                    // The display name is first and last name joined by one space,
                                    // for example "Ana" and "Ruiz" give "Ana Ruiz". The image path
                                    // is appended to the site root, while the two tasks prefix it
                                    // with constant.getImageUrl() instead.
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(fid, f_name + " " + l_name, city_name, "https://www.host.example/social/" + image, friendResID, status);
                                    mainList.add(peopleAttendModel);
                                }
                                // A new adapter is built over the same mainList and set on the
                                // RecyclerView, which binds every row again.
                                peopleAttendedAddapter=new PeopleAttendedAddapter(PeopleAttendActivityList.this, mainList,relativeLayout);
                                recyclerView.setAdapter(peopleAttendedAddapter);
                                peopleAttendedAddapter.notifyDataSetChanged();
                            } else {
                               mUiUpdate.showSnackBar("No Record Found");
                            }
                        }
                        pdLoading.dismiss();
                    } catch (Exception ex) {
                        pdLoading.dismiss();
                        ex.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                pdLoading.dismiss();
                volleyError.printStackTrace();
            }
        }) {
        };
        // DefaultRetryPolicy allows one retry here, and a backoff multiplier of 1.0 makes Volley
        // grow the timeout by its own size before that retry. For example, a 10000 ms timeout
        // becomes 20000 ms on the second attempt.
        RequestQueue requestQueue = constants.requestQueue(PeopleAttendActivityList.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                1,
                1.0f
        ));
        requestQueue.add(stringRequest);

    }

    /**
     * Binds each PeopleAttendModel to a row and turns icon taps into send or cancel tasks whose
     * results rebuild the activity's list.
     */
    public class PeopleAttendedAddapter extends RecyclerView.Adapter<PeopleAttendedAddapter.imageViewHolder>{
        List<PeopleAttendModel>peopleAttendModels;
        Constant constant;
        public Context context;
        RelativeLayout relativeLayout;
        UIUpdate uiUpdate;
        Sessions sessions;
        /**
         * The RelativeLayout is handed to UIUpdate, which the tasks use for their progress dialog;
         * Sessions is asked for the user id with the adapter's context on every bind and click.
         */
        public PeopleAttendedAddapter(Context context1,List<PeopleAttendModel>peopleAttendModels,RelativeLayout relativeLayout){
            this.context=context1;
            this.peopleAttendModels=peopleAttendModels;
            constant= new Constant();
            this.relativeLayout=relativeLayout;
            uiUpdate= new UIUpdate(relativeLayout,context);
            sessions = new Sessions();
        }

        @NonNull
        @Override
        public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false lets the row take its layout params
            // from the RecyclerView, which attaches the view itself.
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout,parent,false);
            return new imageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
            final PeopleAttendModel peopleAttendModel= peopleAttendModels.get(position);
            // Picasso scales the image to the view bounds with fit and centerCrop, turns it 90
            // degrees, and shows the avatar drawable if loading fails.
            Picasso.with(context).load(peopleAttendModel.getImage()).fit().centerCrop().rotate(90).error(R.drawable.avatar).into(holder.imageView);
            holder.name.setText(peopleAttendModel.getName());
            holder.cityname.setText(peopleAttendModel.getCity());

            // With no signed-in user ("0") the friend icon is hidden, so no request can be started
            // from the row.
            if (sessions.getUser_id(context).equals("0")) {
                holder.icon.setVisibility(View.GONE);
            }
            // The icon shows the drawable stored in the model, which also encodes the row's friend
            // state.
            holder.icon.setImageResource(peopleAttendModel.getFriendDetail());

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawable id selects the action: addfriend sends a request and
                    // sent_request cancels one. alreadyfriend matches neither branch, so tapping
                    // it does nothing.
                    if (peopleAttendModel.getFriendDetail() == R.drawable.addfriend){
                        // A request starts only when constant reports a network connection and the
                        // session user id is not empty.
                        if(constant.getNetworkInfo(context)){

                            if(!sessions.getUser_id(context).equals("")){

                               //////////////////////////////// start request ///////////////////////////////////////
                                String senderID=sessions.getUser_id(context);
                                String friendID=peopleAttendModel.getId();
                                // The execute arguments are read by position in
                                // SentRequestTask.doInBackground, so this order of sender, friend,
                                // status, deleted and activity id must match indices 0 to 4.
                                String status="1";
                                String deleted="0";
                                new SentRequestTask().execute(senderID, friendID, status, deleted, a_id);
                            }

                        }
                    }
                    else if (peopleAttendModel.getFriendDetail() == R.drawable.sent_request){
                        if(constant.getNetworkInfo(context)){
                            ///////////////////////////// start request for cancel friend request //////////////////////////////////////
                            if(!sessions.getUser_id(context).equals("")){
                                String senderID=sessions.getUser_id(context);
                                String friendID=peopleAttendModel.getId();
                                // Arguments are read by position in
                                // CancleRequestTask.doInBackground as sender, friend and activity
                                // id.
                                new CancleRequestTask().execute(senderID, friendID, a_id);
                            }
                        }
                    }

                }
            });

            holder.cliclLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens FriendDetail for that person, passing the
                    // model id as "uid"; startActivity is the enclosing activity's method.
                    Intent intent =new Intent(context, FriendDetail.class);
                    intent.putExtra("uid",peopleAttendModel.getId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return peopleAttendModels.size();
        }


        /**
         * Cancels a pending friend request. onPreExecute and onPostExecute run on the main thread
         * around the blocking HTTP call in doInBackground.
         */
        public class CancleRequestTask extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uiUpdate.setProgressDialog("","Please Wait...");
            }

            @Override
            protected String doInBackground(String... strings) {
                // Only friendID and aid from the arguments reach the URL; the member id is read
                // again from the activity's mSessions.
                String senderID = strings[0];
                String friendID = strings[1];
                String aid = strings[2];
                try {
                    // Url Of Server
                    URL url = new URL(constant.getApiUrl() + "Welcome/cancleRequestWithoutText?m_id=" + mSessions.getUser_id() + "&s_id=" + friendID + "&aid=" +aid);
                    Log.i("UrlCheck2", url.toString());

                    // Making HTTP Request & Get Response
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // can send request by GET or POST, By Default it's GET
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoOutput(false);
                    // enable stream of data trasfer
                    httpURLConnection.setDoInput(true);
                    // make a connection with Url
                    httpURLConnection.connect();

                    // Get A Response as a Stream And Show
                    InputStream inputStream=httpURLConnection.getInputStream();
                    // The body is decoded as ISO-8859-1, and readLine strips line breaks, so the
                    // lines are joined without separators; this is harmless for the JSON that is
                    // parsed later.
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                    String line="";
                    String Result="";
                    while((line=bufferedReader.readLine())!=null)
                        Result+=line;
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("ResultCheck",Result);
                    return Result;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This Function Return null when does not Successfuly Got Response
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                uiUpdate.DismissProgressDialog();
                // A null result means the call failed; after the dialog is dismissed nothing else
                // changes on screen.
                if (s!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("status");
                        // The list is emptied and the adapter notified before any rows are
                        // rebuilt, so an empty "status" array leaves the screen with no rows.
                        mainList.clear();
                        peopleAttendedAddapter.notifyDataSetChanged();
                        Log.i("jsonObject1", jsonArray.toString());
                        if (jsonArray.length()!=0){
                            // The snack bar goes through the activity's mUiUpdate, which is tied
                            // to the mainPeopleAttend view, not through the adapter's uiUpdate.
                            mUiUpdate.showSnackBar("Cancel Friend Request Successfully");
                            Log.i("array", "A gya");
                            for (int i=0; i<jsonArray.length(); i++){
                                Log.i("loop", "chala");
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                String f_id = object1.getString("f_id");
                                String flName = object1.getString("f_name");
                                String llName = object1.getString("l_name");
                                String imgUrl = object1.getString("image");
                                String cityName = object1.getString("city_name");
                                String is_friend = object1.getString("is_friend");
                                Log.i("friend", is_friend);
                                // Unlike the first load, this mapping gives "Requested" status 1.
                                // An is_friend value other than the three listed adds no row, so
                                // that person disappears from the list.
                                if (is_friend.equals("Notfriend")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName,constant.getImageUrl() + imgUrl, R.drawable.addfriend, 0);
                                    mainList.add(peopleAttendModel);
                                }else if (is_friend.equals("Requested")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName, constant.getImageUrl() + imgUrl, R.drawable.sent_request, 1 );
                                    mainList.add(peopleAttendModel);
                                }else if (is_friend.equals("Friend")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName, constant.getImageUrl() + imgUrl, R.drawable.alreadyfriend, 2 );
                                    mainList.add(peopleAttendModel);
                                }
                            }
                            Log.i("abc1", mainList.size() + "");
                            // Rebuilds the adapter over the refilled mainList, as the first load
                            // does.
                            peopleAttendedAddapter=new PeopleAttendedAddapter(PeopleAttendActivityList.this, mainList,relativeLayout);
                            recyclerView.setAdapter(peopleAttendedAddapter);
                            peopleAttendedAddapter.notifyDataSetChanged();
                        }else {
                            Log.i("Chala", "chal para");
                            // An empty array adds no rows; the dialog dismissal is simply called
                            // again.
                            uiUpdate.DismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends a friend request and then rebuilds the list from the server's reply, using the
         * same steps as CancleRequestTask but with five arguments.
         */
        public class SentRequestTask extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uiUpdate.setProgressDialog("","Please Wait...");
            }

            @Override
            protected String doInBackground(String... strings) {
                // This local mid hides the activity's field, and the URL reads the member id from
                // mSessions rather than from it.
                String mid = strings[0];
                String fid = strings[1];
                String status = strings[2];
                String deleted = strings[3];
                String aid = strings[4];
                try {
                    // Url Of Server
                    URL url = new URL(constant.getApiUrl() + "Welcome/sendRequestWithoutText?mid=" + mSessions.getUser_id() + "&fid=" + fid + "&status=" + status + "&deleted=" + deleted + "&aid=" +aid);
                    Log.i("UrlCheck1", url.toString());

                    // Making HTTP Request & Get Response
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // can send request by GET or POST, By Default it's GET
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoOutput(false);
                    // enable stream of data trasfer
                    httpURLConnection.setDoInput(true);
                    // make a connection with Url
                    httpURLConnection.connect();

                    // Get A Response as a Stream And Show
                    InputStream inputStream=httpURLConnection.getInputStream();
                    // The body is read the same way as in the cancel task: ISO-8859-1 decoding,
                    // with lines joined and no separators.
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                    String line="";
                    String Result="";
                    while((line=bufferedReader.readLine())!=null)
                        Result+=line;
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("ResultCheck",Result);
                    return Result;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This Function Return null when does not Successfuly Got Response
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                uiUpdate.DismissProgressDialog();
                // A null result from a failed call only dismisses the dialog and leaves the
                // current rows unchanged.
                if (s!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("status");
                        // The old rows are cleared before the new ones are added, so the reply
                        // must contain the full attendee list and not just the changed person.
                        mainList.clear();
                        peopleAttendedAddapter.notifyDataSetChanged();
                        Log.i("jsonObject1", jsonArray.toString());
                        if (jsonArray.length()!=0){
                            mUiUpdate.showSnackBar("Friend Request sent Successfully");
                            for (int i=0; i<jsonArray.length(); i++){
                                Log.i("loop", "chala");
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                String f_id = object1.getString("f_id");
                                String flName = object1.getString("f_name");
                                String llName = object1.getString("l_name");
                                String imgUrl = object1.getString("image");
                                String cityName = object1.getString("city_name");
                                String is_friend = object1.getString("is_friend");
                                Log.i("friend", is_friend);
                                // The same three-way mapping as the cancel task: "Notfriend" gives
                                // addfriend with status 0, "Requested" gives sent_request with 1,
                                // "Friend" gives alreadyfriend with 2, and any other value is
                                // skipped.
                                if (is_friend.equals("Notfriend")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName,constant.getImageUrl() + imgUrl, R.drawable.addfriend, 0);
                                    mainList.add(peopleAttendModel);
                                }else if (is_friend.equals("Requested")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName, constant.getImageUrl() + imgUrl, R.drawable.sent_request, 1 );
                                    mainList.add(peopleAttendModel);
                                }else if (is_friend.equals("Friend")){
                                    PeopleAttendModel peopleAttendModel = new PeopleAttendModel(f_id, flName + " " + llName, cityName, constant.getImageUrl() + imgUrl, R.drawable.alreadyfriend, 2 );
                                    mainList.add(peopleAttendModel);
                                }
                            }
                            Log.i("abc1", mainList.size() + "");
                            // The refilled list gets a new adapter, so every row binds again with
                            // its updated icon.
                            peopleAttendedAddapter=new PeopleAttendedAddapter(PeopleAttendActivityList.this, mainList, relativeLayout);
                            recyclerView.setAdapter(peopleAttendedAddapter);
                            peopleAttendedAddapter.notifyDataSetChanged();
                        }else {
                            Log.i("Chala", "chal para");
                            uiUpdate.DismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        /**
         * Looks up the row's views once when the row is inflated, so onBindViewHolder only sets
         * their content.
         */
        public class imageViewHolder extends RecyclerView.ViewHolder{
            View view;
            TextView name;
            TextView cityname;
            CircleImageView imageView;
            RelativeLayout cliclLayout;
            ImageView icon;
            /**
             * Each id must exist in search_item_layout; otherwise the field stays null and binding
             * that row fails.
             */
            public imageViewHolder(View itemView) {
                super(itemView);
                this.view=itemView;
               name=itemView.findViewById(R.id.search_friend_name);
               cliclLayout=itemView.findViewById(R.id.clickLayout);
               cityname=itemView.findViewById(R.id.search_friend_city);
               imageView=itemView.findViewById(R.id.search_user_image);
               icon=itemView.findViewById(R.id.search_friend_icon);
            }

        }
    }
}
