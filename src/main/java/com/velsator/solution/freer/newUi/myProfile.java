/*
 * Shows the signed-in user's profile screen. Name, city and picture come from the stored session.
 * Friend, coin and event totals come from three Volley GET requests to a web backend, each keyed
 * by the session's user id. Four header tiles sit above a four-page ViewPager: tapping a tile
 * moves the pager, and every page change recolours the tiles so the current one stands out. init
 * must run before the requests, because they read mSession and write into the text views it binds.
 * On first launch Android calls both onCreate and onResume, so this whole setup runs twice.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.ProfileSetting;
import com.velsator.solution.freer.UI.image;
import com.velsator.solution.freer.adapter.viewPagerAdapter;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles the back arrow, the four
 * tiles and the avatar, choosing by view id.
 */
public class myProfile extends AppCompatActivity implements View.OnClickListener {
  private ImageView imgBack;
  private View vInfo, vFriends, vCoins, vEvent;
  private View mainLayout;

  private constants mConstants;
  /**
   * Assigned only at the end of init, after the Picasso load has started; the load's success
   * callback reads it when the image arrives.
   */
  private uiUpdate mUiUpdate;

  private TextView txtMyInfo,txtFriends, txtCoins,txtEvents,
          txtCity,txtUsername;
  private TextView txtHeadingName;
  private sessions mSession;
  private CircleImageView userImage;

  private TextView lblMyInfo,lblFriends,lblCoins,lblEvents;

  private ViewPager viewPager;
  private viewPagerAdapter pagerAdapter;


    /**
     * Binds views, rebuilds the pager and sends all three requests before calling super. This
     * refreshes the totals whenever the screen comes back to the front, and each call opens three
     * more progress dialogs.
     */
    @Override
    protected void onResume() {
        init();
        setViewPager();
        getCoinsCalculated();
        getEventCount();
        getFriendCount();
        super.onResume();
    }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_new_profile);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // An exception from setup is printed and swallowed, so the screen stays open with whatever
        // was filled in before the failure. onResume repeats the same calls without this guard.
        try {
            init();
            setViewPager();
            getCoinsCalculated();
            getEventCount();
            getFriendCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a fresh adapter on the same ViewPager found by id. Only onPageSelected does
     * any work: it passes the new page index to ChangeTab. Because ChangeTab runs only on a page
     * change, the colours shown before the first swipe or tap are whatever the layout defines.
     */
    private void setViewPager() {
        viewPager = (ViewPager) findViewById(R.id.myProfileViewPager);
        pagerAdapter = new viewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ChangeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.profile_menu, menu);
    return true;
  }

  /**
   * For the settings item, copies this screen's intent extra read under Constant.screenName into
   * the new intent under constants.screenName. It finishes this activity before starting
   * ProfileSetting, so back from settings does not return here. Other items fall through to the
   * default handling.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_setting) {
            Intent intent = new Intent(myProfile.this,ProfileSetting.class);
            intent.putExtra(constants.screenName, getIntent().getStringExtra(Constant.screenName));
            finish();
            startActivity(intent);
        }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Looks up every view this activity uses, attaches this activity as the click handler, then
   * fills the header from the session. Later methods depend on the fields it sets: mSession for
   * the user id, and the txt and lbl views for the totals and the tab colours.
   */
  private void init() {
    txtHeadingName = (TextView)findViewById(R.id.lblHeading);

    imgBack = (ImageView) findViewById(R.id.imgBack);
    imgBack.setOnClickListener(this);
    mainLayout = findViewById(R.id.mainLayout);

    vInfo = findViewById(R.id.myinfoLayout);
    vInfo.setOnClickListener(this);
    vFriends = findViewById(R.id.friends_layout);
    vFriends.setOnClickListener(this);
    vCoins = findViewById(R.id.myCoinsLayout);
    vCoins.setOnClickListener(this);
    vEvent = findViewById(R.id.EventsLayout);
    vEvent.setOnClickListener(this);

    txtMyInfo = (TextView)findViewById(R.id.txtFirstName);
    txtFriends = (TextView)findViewById(R.id.txtTotalFriends);
    txtCoins = (TextView)findViewById(R.id.txtTotalCoins);
    txtEvents = (TextView)findViewById(R.id.txtTotalEvents);

    lblMyInfo = (TextView)findViewById(R.id.tv_myinfo);
    lblFriends = (TextView)findViewById(R.id.tv_friend);
    lblCoins = (TextView)findViewById(R.id.tv_myCoins);
    lblEvents = (TextView)findViewById(R.id.tv_Events);

    txtUsername = (TextView)findViewById(R.id.txtUsername);
    txtCity = (TextView)findViewById(R.id.txtCityName);
    userImage = (CircleImageView)findViewById(R.id.imgUser);
    userImage.setOnClickListener(this);

    // Creates a new session object on every init, so values changed elsewhere are picked up on
    // resume.
    mSession = new sessions(this);

    // The heading and the username line both show the first and last name joined by a space; the
    // info tile shows the first name only.
    txtHeadingName.setText(mSession.getFirst_name()+" "+mSession.getLast_name());
    txtUsername.setText(mSession.getFirst_name()+" "+mSession.getLast_name());
    txtMyInfo.setText(mSession.getFirst_name());
    // A missing city is stored in the session as the literal text "Null", which is shown here as a
    // dash.
    if(!mSession.getCity_name().equals("Null")){
        txtCity.setText(mSession.getCity_name());
    }
    else
        txtCity.setText("-");
    // The picture URL is the backend base path with the session's stored image path appended.
    String img = "https://www.social-backend.example/social/"+ mSession.getImage();
    // centerCrop with fit scales the image to the circle view's measured size. If the load fails,
    // the bundled avatar drawable is shown in its place.
    Picasso.with(this).load(img).centerCrop().fit().into(userImage, new com.squareup.picasso.Callback() {
        @Override
        public void onSuccess() {
            mUiUpdate.showSnackBar("Image Loaded Successfully");
        }

        @Override
        public void onError() {
            userImage.setImageResource(R.drawable.avatar);
        }
    });

    mConstants = new constants(this);
    mUiUpdate = new uiUpdate(mainLayout,this);
  }

  /**
   * The tiles map to pager pages in the order info 0, friends 1, coins 2, events 3. This is the
   * same order ChangeTab uses. The true argument animates the scroll, and the page change then
   * triggers the recolouring.
   */
  @Override
  public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.myinfoLayout:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.friends_layout:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.myCoinsLayout:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.EventsLayout:
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.imgUser:
                Intent i1 = new Intent(myProfile.this, image.class);
                startActivity(i1);
                break;
        }
  }

    /**
     * Gives the selected tile's number and label the accent colour and the other three tiles the
     * unchecked colour. For example, swiping to page 2 colours txtCoins and lblCoins with the
     * accent and greys out info, friends and events. An index outside 0 to 3 leaves all colours as
     * they were.
     */
    private void ChangeTab(int position) {
        if (position == 0) {
            txtMyInfo.setTextColor(getResources().getColor(R.color.colorAccent));
            lblMyInfo.setTextColor(getResources().getColor(R.color.colorAccent));
            txtFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
        } else if (position == 1) {
            txtFriends.setTextColor(getResources().getColor(R.color.colorAccent));
            lblFriends.setTextColor(getResources().getColor(R.color.colorAccent));
            txtMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
        } else if (position == 2) {
            txtCoins.setTextColor(getResources().getColor(R.color.colorAccent));
            lblCoins.setTextColor(getResources().getColor(R.color.colorAccent));
            txtFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblEvents.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
        } else if (position == 3) {
            txtEvents.setTextColor(getResources().getColor(R.color.colorAccent));
            lblEvents.setTextColor(getResources().getColor(R.color.colorAccent));
            txtCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblCoins.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblFriends.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            txtMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
            lblMyInfo.setTextColor(getResources().getColor(R.color.UncheckedNevigationItemCoor));
        }
    }

  /**
   * Instead of simply going back, starts HomeActivity with CLEAR_TOP and CLEAR_TASK and passes
   * "setting" as the screen name. super then finishes this activity.
   */
  @Override
  public void onBackPressed() {
    Intent i = new Intent(myProfile.this,HomeActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    i.putExtra(constants.screenName, "setting");
    startActivity(i);
    super.onBackPressed();
  }

    /**
     * Shows a dialog that cannot be cancelled, then sends a GET request for the user's friend
     * count. The dialog is dismissed on success, on a parse failure or on a network error, so it
     * does not stay on screen after the request ends.
     */
    private void getFriendCount() {

        final ProgressDialog pdLoading = new ProgressDialog(myProfile.this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        //this method will be running on UI thread
        String url = "https://www.social-backend.example/social/Welcome/getfriendCount?id="+ mSession.getUser_id();
        // Logs the request URL at error level under the tag "response".
        Log.e("response", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {

                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response);

                               // Expects an object with an integer f_count field; for example,
                               // {"f_count":12} shows "12". If the key is missing or the body is
                               // not a JSON object, the exception is caught and the previous text
                               // stays.
                               txtFriends.setText(jsonObject.getInt("f_count") + "");

                            } else {
                                    txtFriends.setText("0");
                            }
                            pdLoading.dismiss();
                        } catch (Exception e) {
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        pdLoading.dismiss();
                        volleyError.printStackTrace();
                    }
                }) {
        };

        //Creating a Request Queue
        RequestQueue requestQueue = constants.requestQueue(myProfile.this);
        // The timeout comes from constants.CONNECTION_TIMEOUT, while the retry count and backoff
        // multiplier are Volley's defaults. The same policy is used by all three requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the user's activity ratings and shows their sum as the coin total, using the same
     * dialog, queue and retry handling as the friend count.
     */
    private void getCoinsCalculated() {

        final ProgressDialog pdLoading = new ProgressDialog(myProfile.this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        //this method will be running on UI thread
        String url = "https://www.social-backend.example/social/Welcome/getmyActivityRating?id="+ mSession.getUser_id();
        Log.e("response", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {

                            if (response != null) {
                                // The running total starts at zero. Each element's rating is read
                                // as a string and parsed as a double, so a value that is not
                                // numeric throws, the exception is caught, and the old total stays
                                // on screen.
                                Double ratingTotal = 0D;
                                JSONArray array = new JSONArray(response);
                                if (array.length() > 0) {

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        ratingTotal = ratingTotal + Double.parseDouble(jsonObject.getString("rating"));
                                    }

                                    // Formats with two decimals in the default locale. For
                                    // example, ratings "2.5" and "1" give 3.5, which is shown as
                                    // "3.50"; in some locales the separator is a comma.
                                    txtCoins.setText(String.format("%.2f",ratingTotal));
                                } else {
                                    // An empty array shows "0.0", with one decimal, unlike the
                                    // two-decimal format used for a non-empty result.
                                    txtCoins.setText("0.0");
                                }

                            } else {
                                txtCoins.setText("0.0");
                            }
                            pdLoading.dismiss();
                        } catch (Exception e) {
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        pdLoading.dismiss();
                        volleyError.printStackTrace();
                    }
                }) {
        };

        //Creating a Request Queue
        RequestQueue requestQueue = constants.requestQueue(myProfile.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the events the user attended, sending the user id as the m_id query parameter, and
     * shows how many came back.
     */
    private void getEventCount() {

        final ProgressDialog pdLoading = new ProgressDialog(myProfile.this);
        pdLoading.setMessage("Loading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        //this method will be running on UI thread
        String url = "https://www.social-backend.example/social/Welcome/attendedEvent?m_id="+ mSession.getUser_id();
        Log.e("response", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {

                            if (response != null) {
                                // The loop adds one for each element, so the count equals the
                                // array length; for example, a three-element array shows "3". The
                                // body must be a JSON array, otherwise the exception is caught and
                                // the old text stays.
                                int count = 0;
                                JSONArray array = new JSONArray(response);
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        count =count + 1;
                                    }

                                    txtEvents.setText(Integer.toString(count)+"");
                                } else {
                                    // An empty array, or a null response in the branch below,
                                    // shows "0".
                                    txtEvents.setText("0");
                                }

                            } else {
                                txtEvents.setText("0");
                            }
                            pdLoading.dismiss();
                        } catch (Exception e) {
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        pdLoading.dismiss();
                        volleyError.printStackTrace();
                    }
                }) {
        };

        //Creating a Request Queue
        RequestQueue requestQueue = constants.requestQueue(myProfile.this);
        // The request is added to the queue returned by constants.requestQueue and runs
        // asynchronously. Its listeners update the text views and dismiss this method's own dialog
        // when it completes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
}
