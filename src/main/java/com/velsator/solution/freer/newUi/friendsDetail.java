/*
 * Shows another user's profile and lets the signed-in user remove that user as a friend. onCreate
 * calls init, which binds the views and then calls getUserInformation. That method sends a GET
 * through the request queue with the viewed user's id from the intent extra and the session's own
 * id. The response fills the text fields, loads the photo with Picasso and hides the contact,
 * hobby and interest rows according to their visibility flags. It also stores the numeric id in
 * currentUserId, which the delete menu item checks before calling deleteUserAsFriend, whose
 * success dialog closes the screen.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class friendsDetail extends AppCompatActivity implements View.OnClickListener{

    private uiUpdate mUiUpdate;
    private sessions mSession;
    private constants mConstants;
    private TextView txtFirstName, txtLastName, txtEmail, txtMobile,
            txtGender, txtCity, txtPrivacy, txtHobbies,txtIntrest;
    private CircleImageView mImageUser;
    private ImageView imgBack;
    /**
     * Id of the profile as returned by the server. It stays 0 until getUserInformation parses a
     * response, so the delete menu item refuses to act while the profile is loading or after a
     * failed load.
     */
    private int currentUserId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any exception thrown while binding views or starting the request is only printed. A
        // missing view id therefore skips the rest of init and leaves the screen unfilled instead
        // of crashing.
        try{
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.friend_menu, menu);
        // Returning true makes the inflated friend menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_delete) {
            // delete user as a friend
            if(currentUserId != 0){
                // The friend id comes from the intent extra, not from currentUserId. currentUserId
                // only gates the call, so the request can be sent as soon as a profile has loaded.
                deleteUserAsFriend(getIntent().getStringExtra(constants.userId),mSession.getUser_id());
            }else{
                mUiUpdate.showSnackBar("User Record not Found");
            }
        }
        // True is returned for every item, so no selection is passed on to the superclass handler.
        return true;
    }

    /**
     * Must run after setContentView, because every lookup and the uiUpdate snack bar host depend
     * on the inflated layout. The request is started last so the callbacks find all text views
     * already bound.
     */
    private void init(){
        mSession = new sessions(this);
        mConstants = new constants(this);
        mUiUpdate = new uiUpdate(findViewById(R.id.mainLayout),this);
        txtFirstName = (TextView)findViewById(R.id.txtFirstname);
        txtLastName = (TextView)findViewById(R.id.txtLastName);
        txtEmail    = (TextView)findViewById(R.id.txtEmail);
        txtMobile   = (TextView)findViewById(R.id.txtMobile);

        txtIntrest  = (TextView)findViewById(R.id.txtIntrest);
        txtHobbies  = (TextView)findViewById(R.id.txtHobbies);

        txtGender   = (TextView)findViewById(R.id.txtGender);
        txtCity     = (TextView)findViewById(R.id.txtCity);
        txtPrivacy  = (TextView)findViewById(R.id.txtPrivacy);
        mImageUser  = (CircleImageView)findViewById(R.id.imgUser);
        mImageUser.setOnClickListener(this);
        imgBack     = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        getUserInformation(getIntent().getStringExtra(constants.userId));
    }

    /**
     * Loads the profile for user_id. The session's own id is sent as my_id, so the isFriend value
     * read from the response concerns the signed-in user.
     */
    private void getUserInformation(String user_id){
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("Loading Detail...");
        // The dialog is non-cancelable, so the user can't interact until a callback dismisses it.
        // Every path through both listeners calls dismiss.
        pdLoading.setCancelable(false);
        pdLoading.show();

        String url = "https://www.app-backend.example/social/Welcome/getUserData?id="+user_id+"&my_id="+mSession.getUser_id();
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        // getString throws JSONException for any absent key. A response missing
                        // even one field jumps to the catch, leaves every view unchanged and only
                        // dismisses the dialog.
                        try {

                            if(response != null){
                                JSONObject jObj = new JSONObject(response);
                                String id = jObj.getString("id");
                                String firstName = jObj.getString("f_name");
                                String lastName  = jObj.getString("l_name");
                                String email     = jObj.getString("email");
                                String dob       = jObj.getString("date_of_birth");
                                String mobile    = jObj.getString("mobile");
                                String gender    = jObj.getString("gender");
                                String image     = jObj.getString("image");
                                String cityName   = jObj.getString("city_name");
                                String privacy   = jObj.getString("privacy");
                                String hobbies   = jObj.getString("hobbies");
                                String interests = jObj.getString("intrests");

                                // visibility flags: "0" shows the field to everyone, otherwise only to friends
                                String v_mobile = jObj.getString("v_mobile");
                                String v_email  = jObj.getString("v_email");
                                String v_int    = jObj.getString("v_interest");
                                String v_hob    = jObj.getString("v_hobbies");
                                String isFriend = jObj.getString("isFriend");

                                // Example: v_mobile "1" with isFriend "0" hides the mobile row,
                                // v_mobile "1" with isFriend "1" shows it, and v_mobile "0" shows
                                // it whatever isFriend holds.
                                if(v_mobile.equals("0")){
                                    findViewById(R.id.mobileLayout).setVisibility(View.VISIBLE);
                                }else if(isFriend.equals("0")){
                                    findViewById(R.id.mobileLayout).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.mobileLayout).setVisibility(View.VISIBLE);
                                }

                                if(v_email.equals("0")){
                                    findViewById(R.id.emailLayout).setVisibility(View.VISIBLE);
                                }else if(isFriend.equals("0")){
                                    findViewById(R.id.emailLayout).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.emailLayout).setVisibility(View.VISIBLE);
                                }

                                if(v_hob.equals("0")){
                                    findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.VISIBLE);
                                }else if(isFriend.equals("0")){
                                    findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.VISIBLE);
                                }

                                if(v_int.equals("0")){
                                    findViewById(R.id.my_friend_interstLayout).setVisibility(View.VISIBLE);
                                }
                                else if(isFriend.equals("0")){
                                    findViewById(R.id.my_friend_interstLayout).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.my_friend_interstLayout).setVisibility(View.VISIBLE);
                                }

                                // Visibility has already been applied above. If id is not numeric,
                                // the NumberFormatException skips only the text and image updates
                                // below.
                                currentUserId = Integer.parseInt(id);
                                txtFirstName.setText(firstName);
                                txtLastName.setText(lastName);
                                txtEmail.setText(email);
                                txtMobile.setText(mobile);
                                txtGender.setText(gender);
                                // The image field is a path appended to the backend base URL. If
                                // the load fails, Picasso shows the bundled avatar, and fit with
                                // centerCrop scales the picture to the circular view's bounds.
                                Picasso.with(friendsDetail.this)
                                        .load("https://www.app-backend.example/social/"+image)
                                        .error(R.drawable.avatar)
                                        .fit()
                                        .centerCrop()
                                        .into(mImageUser);

                                txtCity.setText(cityName);
                                txtHobbies.setText(hobbies);
                                txtIntrest.setText(interests);

                                // Replaces the raw gender value set above: "0" shows Male, and any
                                // other value, including an empty one, shows Female.
                                if(gender.equals("0")){
                                    txtGender.setText("Male");
                                }else{
                                    txtGender.setText("Female");
                                }

                            }else{
                                // Reached only for a null body. The message does not mention the
                                // profile load.
                                mUiUpdate.showSnackBar("Error Occur During Request Accept");
                            }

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
                }
        ) {
        };

        // The retry policy set below allows one retry after the first attempt. CONNECTION_TIMEOUT
        // is the initial timeout, and the default backoff multiplier lengthens it for the retry.
        RequestQueue requestQueue = constants.requestQueue(this);
        //Adding request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to the previous one in the back stack.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled. A tap on the profile photo, which is also registered
        // with this listener, falls through with no action.
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the unfriend request with the signed-in user as u_id and the viewed profile as f_id.
     * Callers pass the friend first, so the parameter order differs from the URL order.
     */
    private void deleteUserAsFriend(String friend_id,String user_id){
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tDeleting Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        String url = "https://www.app-backend.example/social/Welcome/unfriend?u_id="+user_id+"&f_id="+friend_id;
        Log.e("response",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {

                            if(response != null){
                                JSONObject jObj = new JSONObject(response);
                                // Only the exact string "true" counts as success. Any other value
                                // shows the dark snack bar and keeps the screen open.
                                String unFriendRequest = jObj.getString("unfriend");

                                if(unFriendRequest.equals("true")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(friendsDetail.this);
                                    builder.setMessage("User Unfriend Successfully")
                                            .setTitle("Note");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Pressing Ok finishes this activity and returns to
                                            // the previous screen. Dismissing the dialog any other
                                            // way leaves the profile open.
                                            friendsDetail.this.finish();
                                        }
                                    });
                                    builder.show();
                                }else{
                                    mUiUpdate.showSnackBarDark("User is not Un friend");
                                }
                            }

                            // Dismissed after builder.show(), so the progress dialog closes while
                            // the confirmation stays on screen. A null body dismisses it with no
                            // message at all.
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
                }
        ) {
        };

        RequestQueue requestQueue = constants.requestQueue(this);
        //Adding request to the queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
