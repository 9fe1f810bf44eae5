/*
 * Shows one user's profile: onCreate builds the session and calls Init, which binds the views,
 * reads the "uid" intent extra and calls ShowDetail to start ShowDetailTask. The task fetches the
 * profile as JSON with an HTTP GET on a background thread, sending both the viewed id and the
 * session's user id, with a progress dialog up for the whole request. onPostExecute parses the
 * reply on the UI thread, hides or shows the mobile, email, hobbies and interest rows, and fills
 * the text fields and the avatar. The task reads mSession, uiUpdate and constant, so onCreate and
 * Init must set them before it runs.
 */
package com.velsator.solution.freer.UI;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.prefrence.sessions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class FriendDetail extends AppCompatActivity {
    String uid;
     private TextView firstname,lastname,gender,email,number,city,txtIntrest,txtHobbies,s_city;
     private RelativeLayout relativeLayout;
     private LinearLayout ly_gender,ly_lastname,ly_email,ly_city,ly_number,ly_firstname,ly_interst,ly_hobbies,ly_privacy;
    private CircleImageView circleImageView;
    /**
     * Holds the id parsed from the last successful response; it stays 0 until a reply parses that
     * far.
     */
    private int currentUserId = 0;
    private TextView s_name,privacy;
    private sessions mSession;
    UIUpdate uiUpdate;
    Constant constant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        // Any exception thrown during setup, including one from ShowDetail, is printed and
        // swallowed, so the screen stays up with its layout's default content.
        try {
            mSession = new sessions(this);
            Init();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void Init(){
        // getStringExtra returns null when the extra is absent; ShowDetail then throws on
        // uid.equals, which onCreate's catch absorbs, so no request is sent.
        uid = getIntent().getStringExtra("uid");
        relativeLayout=(RelativeLayout)findViewById(R.id.frienddetail_relativelayout);
        // The progress dialog that ShowDetailTask shows and dismisses goes through this helper, so
        // it must exist before ShowDetail runs.
        uiUpdate = new UIUpdate(relativeLayout,this);
        constant=new Constant();
        circleImageView=(CircleImageView)findViewById(R.id.friend_detail_Pict);
        s_name=(TextView)findViewById(R.id.friend_detail_Name);
        s_city=(TextView)findViewById(R.id.friend_detail_City);

        ly_firstname=(LinearLayout)findViewById(R.id.my_friend_firstNameLayout);
        ly_lastname=(LinearLayout)findViewById(R.id.my_friend_lastNameLayout);
        ly_email=(LinearLayout)findViewById(R.id.my_friend_emailLayout);
        ly_number=(LinearLayout)findViewById(R.id.my_friend_mobileLayout);
        ly_gender=(LinearLayout)findViewById(R.id.my_friend_genderLayout);
        ly_city=(LinearLayout)findViewById(R.id.my_friend_cityLayout);
        ly_interst=(LinearLayout)findViewById(R.id.my_friend_cityLayout);
        ly_hobbies=(LinearLayout)findViewById(R.id.my_friend_cityLayout);
        ly_privacy=(LinearLayout)findViewById(R.id.my_friend_cityLayout);

        firstname=(TextView)findViewById(R.id.my_friend_first_name);
        lastname=(TextView)findViewById(R.id.my_friend_last_name);
        email=(TextView)findViewById(R.id.my_friend_email);
        number=(TextView)findViewById(R.id.my_friend_mobile);
        gender=(TextView)findViewById(R.id.my_friend_gender);
        city=(TextView)findViewById(R.id.my_friend_city);
        txtIntrest=(TextView)findViewById(R.id.my_friend_interst);
        txtHobbies=(TextView)findViewById(R.id.my_friend_Hobbies);
        privacy=(TextView)findViewById(R.id.my_friend_privacy);
        ShowDetail();
    }

    public void ShowDetail(){
        // An empty id skips the request entirely, leaving every field as the layout defines it.
        if(!uid.equals(""))
        {
            new ShowDetailTask().execute(uid);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    public class ShowDetailTask extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts; onPostExecute dismisses it on
            // every path, including a null result.
            uiUpdate.setProgressDialog("","Please Wait...");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String uid = args[0];

                // The query carries the profile being viewed as id and the logged-in user as
                // my_id, so the reply's isFriend value describes the relation between the two.
                URL url = new URL(constant.getApiUrl()+"Welcome/getUserData?id="+uid+"&my_id="+mSession.getUser_id());
                Log.i("UrlCheck",url.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                InputStream inputStream = httpURLConnection.getInputStream();
                // The body is decoded as ISO-8859-1, so multi-byte UTF-8 characters in names would
                // appear garbled.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String response = "";

                String line = "";
                // readLine strips line terminators and nothing re-adds them, so a body split over
                // lines is joined into one string before it is parsed.
                while ((line = bufferedReader.readLine()) != null) {
                    response += line;
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck",response);
                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }
            // Reached only after an exception; a null result tells onPostExecute to skip parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uiUpdate.DismissProgressDialog();
            if (s != null)
            {
                try {
                    // Every key is read before any view changes; getString throws JSONException if
                    // a key is missing, and the catch then leaves all views as they were.
                    JSONObject jsonObject = new JSONObject(s);
                    String id = jsonObject.getString("id");
                    String f_name = jsonObject.getString("f_name");
                    String l_name = jsonObject.getString("l_name");
                    String email =jsonObject.getString("email");
                    String date_of_birth =jsonObject.getString("date_of_birth");
                    String mobile =jsonObject.getString("mobile");
                    String gender =jsonObject.getString("gender");
                    String image =jsonObject.getString("image");
                    String city_name =jsonObject.getString("city_name");
                    String privacy =jsonObject.getString("privacy");
                    String hobbies =jsonObject.getString("hobbies");
                    String intrests =jsonObject.getString("intrests");

                    String v_mobile =jsonObject.getString("v_mobile");
                    String v_email =jsonObject.getString("v_email");
                    String v_interest =jsonObject.getString("v_interest");
                    String v_hobbies =jsonObject.getString("v_hobbies");
                    String isFriend =jsonObject.getString("isFriend");

                    // A field is shown when its visibility flag is "0", otherwise only to friends
                    if(v_mobile.equals("0"))
                        findViewById(R.id.my_friend_mobileLayout).setVisibility(View.VISIBLE);
                    else {
                        if (isFriend.equals("0"))
                            findViewById(R.id.my_friend_mobileLayout).setVisibility(View.GONE);
                        else
                            findViewById(R.id.my_friend_mobileLayout).setVisibility(View.VISIBLE);
                    }

                    // Same rule as the mobile row, driven by v_email.
                    if(v_email.equals("0"))
                        findViewById(R.id.my_friend_emailLayout).setVisibility(View.VISIBLE);
                    else {
                        if (isFriend.equals("0"))
                            findViewById(R.id.my_friend_emailLayout).setVisibility(View.GONE);
                        else
                            findViewById(R.id.my_friend_emailLayout).setVisibility(View.VISIBLE);
                    }

                    // Same rule, driven by v_hobbies.
                    if(v_hobbies.equals("0"))
                        findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.VISIBLE);
                    else {
                        if (isFriend.equals("0"))
                            findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.GONE);
                        else
                            findViewById(R.id.my_friend_hobbiesLayout).setVisibility(View.VISIBLE);
                    }

                    // Same rule, driven by v_interest.
                    if(v_interest.equals("0"))
                        findViewById(R.id.my_friend_interstLayout).setVisibility(View.VISIBLE);
                    else {
                        if (isFriend.equals("0"))
                            findViewById(R.id.my_friend_interstLayout).setVisibility(View.GONE);
                        else
                            findViewById(R.id.my_friend_interstLayout).setVisibility(View.VISIBLE);
                    }

                    // A non-numeric id throws NumberFormatException here, after the row visibility
                    // is already set but before any text is filled in.
                    currentUserId = Integer.parseInt(id);

                    firstname.setText(f_name);
                    lastname.setText(l_name);
                    // The local String email shadows the field, so the outer instance has to be
                    // named to reach the TextView.
                    FriendDetail.this.email.setText(email);
                    number.setText(mobile);
                    // A failed image load falls back to the avatar drawable; fit and centerCrop
                    // scale the picture to the circular view's bounds.
                    Picasso.with(FriendDetail.this).load("https://www.app-host.example/social/"+image).error(R.drawable.avatar).fit().centerCrop().into(circleImageView);
                    s_city.setText(city_name);
                    // The city appears twice: in the header under the name and in the detail row.
                    city.setText(city_name);
                    txtHobbies.setText(hobbies);
                    txtIntrest.setText(intrests);

                    // Only "0" yields "Male"; every other value, including an empty string, is
                    // shown as "Female".
                    if(gender.equals("0")){
                        FriendDetail.this.gender.setText("Male");
                    }
                    else{
                        FriendDetail.this.gender.setText("Female");
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
