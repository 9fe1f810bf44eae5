/*
 * Lets the signed-in user edit a stored profile (name, email, phone, city, interests, hobbies,
 * privacy flag and an optional picture) and send it to the server. Fields start from the values
 * kept in Sessions; a city comes from a list fetched in the background and chosen through the
 * GetRecyclerViewItem callback, and a picture comes from a system chooser after the storage
 * permissions are granted. On update the form is checked field by field, then sent either as a
 * multipart upload with the picture or as a form POST without it. Both paths then fetch the user's
 * detail again and write every returned field back into Sessions, so other screens read the saved
 * values.
 */
package com.velsator.solution.freer.UI;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Addapters.CitiesListAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.FieldCheker.FieldChecker;
import com.velsator.solution.freer.Interface.GetRecyclerViewItem;
import com.velsator.solution.freer.Models.CitiesListModel;
import com.velsator.solution.freer.Permissions.Permissions;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.prefrence.constants;
import com.suke.widget.SwitchButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen with two panels: the settings form and a city list that replaces it until a city is
 * picked or the list's back arrow is pressed.
 */
public class ProfileSetting extends AppCompatActivity implements GetRecyclerViewItem, View.OnClickListener {
    private EditText firstname, lastname, email, mobile, interst, hobbies;
    /**
     * Timeout in milliseconds for the Volley profile POST only (10 seconds); the HttpURLConnection
     * tasks set no timeout of their own.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    ProgressBar city_list_progressBar;
    private RelativeLayout mainLayout, signup_Layout, cities_list_layout;
    private ScrollView settingScrollView;
    private TextView textviewcity;
    private SwitchButton aSwitch;
    /**
     * Filled by LoadCityTask; a new empty list is made on each tap of the city row, just before
     * the task starts.
     */
    private List<CitiesListModel> arrayList;
    Constant constant;
    /**
     * status is the privacy flag sent to the server as "1" or "0"; it starts as "0", is
     * overwritten from the session, and then follows the switch. path starts as the session image
     * and is replaced by the picked file's path when a picture is uploaded.
     */
    String path, status = "0";
    FieldChecker fieldChecker;
    Sessions session;
    RecyclerView rv_city_list;
    CitiesListAddapter citiesListAddapter;
    /**
     * Selected city id; 0 means no city, and both update paths refuse to send while it is not
     * above 0.
     */
    int finalCityId = 0;
    private ImageView imgBack;
    private LinearLayout cityLayout;
    private Button btn_uploadimage, button_update;
    UIUpdate uiUpdate;
    Permissions permissions;
    ImageView back_iv_city_list_layout;
    /**
     * Uri of the picked picture; it stays null until onActivityResult receives one, which keeps
     * uploadImage on the path without an image.
     */
    private Uri filepath = null;
    /**
     * Request code that ties the chooser started in ShowFileChooser to the check in
     * onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;
    Bitmap bitmap;
    /**
     * Request code that ties startPermissionStorage to the branch in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 4655;

    /**
     * Any exception from Init is printed and dropped, so the screen still shows, but the wiring
     * after the step that failed is left undone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        try {
            Init();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views and helpers, fills the form from the session, then attaches the listeners.
     * setDefualtDetail runs after the helpers are built because it reads session and writes into
     * the bound fields; the city row and switch listeners are attached after it, and so is the
     * back arrow.
     */
    private void Init() {
        mainLayout = (RelativeLayout) findViewById(R.id.setting_mainLayout);
        cities_list_layout = (RelativeLayout) findViewById(R.id.cities_list_layout);
        signup_Layout = (RelativeLayout) findViewById(R.id.setting_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.setting_mainLayout);
        settingScrollView = (ScrollView) findViewById(R.id.setting_scrolbar);
        textviewcity = findViewById(R.id.textviewcity);
        cityLayout = findViewById(R.id.cityLayout);
        firstname = findViewById(R.id.et_setting_f_name);
        lastname = findViewById(R.id.et_setting_l_name);
        email = findViewById(R.id.et_setting_email);
        mobile = findViewById(R.id.et_setting_moile);
        interst = findViewById(R.id.et_setting_interst);
        hobbies = findViewById(R.id.et_setting_hobbies);
        btn_uploadimage = findViewById(R.id.btn_setting_uploadimage);
        button_update = findViewById(R.id.button_update);
        back_iv_city_list_layout = (ImageView) findViewById(R.id.iv_city_list_layout);
        aSwitch = findViewById(R.id.switch_button);
        rv_city_list = findViewById(R.id.rv_city_list);
        // The city list scrolls vertically; fixed size lets the RecyclerView skip re-measuring
        // itself when the adapter's contents change.
        rv_city_list.setLayoutManager(new LinearLayoutManager(ProfileSetting.this));
        rv_city_list.setHasFixedSize(true);
        constant = new Constant();
        session = new Sessions();
        fieldChecker = new FieldChecker();
        permissions = new Permissions(ProfileSetting.this);
        // uiUpdate shows snack bars and the upload progress dialog against the main layout.
        uiUpdate = new UIUpdate(mainLayout, ProfileSetting.this);
        btn_uploadimage.setOnClickListener(this);
        button_update.setOnClickListener(this);
        back_iv_city_list_layout.setOnClickListener(this);

        setDefualtDetail();
        // Tapping the city row hides the form and shows the city panel first, so the panel stays
        // visible even with no network; the list is only fetched when Constant reports a
        // connection.
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click", "here");
                settingScrollView.setVisibility(View.GONE);
                settingScrollView.setEnabled(false);
                signup_Layout.setVisibility(View.GONE);
                cities_list_layout.setVisibility(View.VISIBLE);
                if (constant.getNetworkInfo(ProfileSetting.this)) {
                    // A fresh list each time, so reopening the panel does not append the cities a
                    // second time to the previous load.
                    arrayList = new ArrayList<>();
                    LoadCityList();
                } else {
                    uiUpdate.showSnackBarDark("NO INTERNET CONNECTION");
                }
            }
        });

        // Maps the switch to the string flag the server expects: checked gives "1", unchecked
        // gives "0".
        aSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    status = "1";
                } else {
                    status = "0";
                }
            }
        });
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
    }


    /**
     * Receives the chosen city's name and id through GetRecyclerViewItem, restores the form panel,
     * shows the name and stores the id that both update paths send as "city".
     */
    @Override
    public void listenerMethod(String city_name, int id) {
        settingScrollView.setVisibility(View.VISIBLE);
        settingScrollView.setEnabled(true);
        cities_list_layout.setVisibility(View.GONE);
        signup_Layout.setVisibility(View.VISIBLE);
        textviewcity.setText(city_name);
        finalCityId = id;
        Log.i("positionData", "" + id);
    }


    /**
     * Runs the city fetch on AsyncTask's background executor; the results reach the RecyclerView
     * in onPostExecute on the main thread.
     */
    private void LoadCityList() {
        new LoadCityTask().execute();
    }

    /**
     * One click handler for four views, chosen by view id; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack: {
                onBackPressed();
            }
            break;
            // With the permission already held the chooser opens at once; otherwise the request is
            // made and onRequestPermissionsResult opens the chooser if it is granted.
            case R.id.btn_setting_uploadimage: {
                if (permissions.isStoragePermissionGranted()) {
                    ShowFileChooser();
                } else {
                    startPermissionStorage();
                }
            }
            break;
            // uploadImage decides whether the picture goes along or only the text fields are sent.
            case R.id.button_update: {
                uploadImage();
            }
            break;
            // Back arrow on the city panel: the same panel switch as listenerMethod, but the city
            // shown and finalCityId are left unchanged.
            case R.id.iv_city_list_layout: {
                settingScrollView.setVisibility(View.VISIBLE);
                settingScrollView.setEnabled(true);
                cities_list_layout.setVisibility(View.GONE);
                signup_Layout.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Asks any app that can return an image for content; the chosen Uri comes back in
     * onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void ShowFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }


    /**
     * Handles the answer to startPermissionStorage, which asks for read then write storage, so
     * index 0 is read and index 1 is write. An empty result array throws in grantResults[0], which
     * the catch prints.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            try {
                // Only the first permission, read storage, has to be granted for the chooser to
                // open.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    ShowFileChooser();
                } else {
                    // From Android M, shouldShowRequestPermissionRationale returns false for a
                    // denied permission the user has blocked from being asked again; if that holds
                    // for both, only the settings hint is shown and nothing is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                            Toast.makeText(this, "Go to Settings and Grant the permission to use this feature.", Toast.LENGTH_LONG).show();

                        } else {
                            // When a rationale may still be shown, the permission is requested
                            // again at once, so the dialog returns until the user grants or blocks
                            // it.
                            startPermissionStorage();
                            Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        startPermissionStorage();
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fills the form from Sessions. The city name "-" or the city id "Null" means no city is
     * stored; then the prompt string is shown and the id is 0.
     */
    public void setDefualtDetail() {
        firstname.setText(session.getFirst_name(ProfileSetting.this));
        lastname.setText(session.getLast_name(ProfileSetting.this));
        email.setText(session.getEmail(ProfileSetting.this));
        mobile.setText(session.getMobile(ProfileSetting.this));

        if (!session.getCity_name(ProfileSetting.this).equals("-") && !session.getCity_id(ProfileSetting.this).equals("Null")) {
            textviewcity.setText(session.getCity_name(ProfileSetting.this));
            // parseInt throws on a non-numeric id; the exception reaches the catch in onCreate and
            // the listeners set up after this call in Init are skipped.
            finalCityId = Integer.parseInt(session.getCity_id(ProfileSetting.this));
        } else {
            textviewcity.setText(getResources().getString(R.string.please_select_city));
            finalCityId = 0;
        }
        interst.setText(session.getInterst(ProfileSetting.this));
        hobbies.setText(session.getHobbies(ProfileSetting.this));
        // The privacy flag is copied before the switch is set, so status is right even when the
        // switch is left unchecked.
        status = session.getPrivacy(ProfileSetting.this);
        path = session.getImage(ProfileSetting.this);
        // Only "1" checks the switch; other values leave the switch's initial state and keep
        // status as read from the session.
        if (session.getPrivacy(ProfileSetting.this).equals("1")) {
            aSwitch.setChecked(true);
        }
        // Sets the id again on its own check: with city name "-" but a numeric city id, the prompt
        // text stays while finalCityId takes the stored id.
        if (!session.getCity_id(ProfileSetting.this).equals("-")&&!session.getCity_id(ProfileSetting.this).equals("Null")){
            finalCityId = Integer.parseInt(session.getCity_id(ProfileSetting.this));
        }
    }

    /**
     * Sends the form, choosing the multipart path only when a picture was picked and the button
     * label shows its file name. Both branches check the same fields in the same order and mark
     * only the first that fails: empty first name, empty last name, empty email, invalid email,
     * empty mobile, then a city id that is not above 0.
     */
    private void uploadImage() {
        // The label is replaced by the file name in onActivityResult; if decoding failed there,
        // the label still reads "Upload Image" and the profile is sent without the picture even
        // though filepath is set.
        if (filepath != null && !btn_uploadimage.getText().toString().equals("Upload Image")) {
            // getPath gives a file-system path when the media store knows the picture, otherwise
            // the content Uri as a string.
            path = getPath(filepath);
            Log.e("image_url",path);
            try {
                if (!firstname.getText().toString().equals("")) {
                    if (!lastname.getText().toString().equals("")) {
                        if (!email.getText().toString().equals("")) {
                            if (fieldChecker.isValidEmail(email)) {
                                if (!mobile.getText().toString().equals("")) {
                                    if (finalCityId > 0) {
                                        // This dialog belongs to uiUpdate; it is closed by
                                        // onError, onCancelled, the catch below, or
                                        // UserUpdateProfileTask once the refreshed detail arrives.
                                        uiUpdate.setProgressDialog("", "Please Wait...");
                                        // Random id that names this upload job for the upload
                                        // service.
                                        String uploadId = UUID.randomUUID().toString();

                                        // The upload service sends the fields and the file as the
                                        // multipart part "file", shows a notification and retries
                                        // up to 3 times; the delegate below gets the outcome back
                                        // on this activity.
                                        new MultipartUploadRequest(this, uploadId, constant.getApiUrl() + "Welcome/UpdateProfileWithImagepost")
                                                .addParameter("first_name", firstname.getText().toString()).
                                                addParameter("last_name", lastname.getText().toString()).
                                                addParameter("email", email.getText().toString()).
                                                addParameter("privacy", status).
                                                addParameter("intrests", interst.getText().toString()).
                                                addParameter("phone", mobile.getText().toString()).
                                                addParameter("city", finalCityId + "").
                                                addParameter("hobbies", hobbies.getText().toString()).
                                                addParameter("id", session.getUser_id(ProfileSetting.this)).
                                                addFileToUpload(path, "file")
                                                .setNotificationConfig(new UploadNotificationConfig())
                                                .setMaxRetries(3)
                                                .setDelegate(new UploadStatusDelegate() {
                                                    // Progress updates are ignored; the progress dialog
                                                    // stays up until an outcome callback arrives.
                                                    @Override
                                                    public void onProgress(Context context, UploadInfo uploadInfo) {
                                                    }

                                                    // A failed upload closes the dialog and asks the
                                                    // user to try again; the session is left as it was.
                                                    @Override
                                                    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                                                        uiUpdate.DismissProgressDialog();
                                                        Toast.makeText(ProfileSetting.this, "Please Try Again", Toast.LENGTH_LONG).show();
                                                    }

                                                    // After the upload, the user's detail is fetched
                                                    // again so the session picks up the new values,
                                                    // including the new image path.
                                                    @Override
                                                    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                                                        new UserUpdateProfileTask().execute(new String[]{session.getUser_id(ProfileSetting.this)});
                                                    }

                                                    // A cancelled upload only closes the dialog, with no
                                                    // message.
                                                    @Override
                                                    public void onCancelled(Context context, UploadInfo uploadInfo) {
                                                        uiUpdate.DismissProgressDialog();
                                                    }
                                                })
                                                .startUpload();

                                    } else {
                                        Toast.makeText(ProfileSetting.this, "City is Required", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    mobile.setError("Enter Mobile Number");
                                }
                            } else {
                                email.setError("Enter Valid Email");
                            }
                        } else {
                            email.setError("Enter Email");
                        }
                    } else {
                        lastname.setError("Enter Last Name");
                    }
                } else {
                    firstname.setError("Enter First Name");
                }
            } catch (Exception e) {
                // Catches failures raised while preparing the request, such as in getPath or
                // building it, so the dialog, if shown, is closed again.
                uiUpdate.DismissProgressDialog();
                Toast.makeText(ProfileSetting.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                if (!firstname.getText().toString().equals("")) {
                    if (!lastname.getText().toString().equals("")) {
                        if (!email.getText().toString().equals("")) {
                            if (fieldChecker.isValidEmail(email)) {
                                if (!mobile.getText().toString().equals("")) {
                                    if (finalCityId > 0) {
                                        // Interests and hobbies are read from the fields inside
                                        // updateProfileInformation rather than passed in.
                                        updateProfileInformation(firstname.getText().toString(), lastname.getText().toString(), email.getText().toString(), mobile.getText().toString());
                                    } else {
                                        Toast.makeText(ProfileSetting.this, "City is Required", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    mobile.setError("Enter Mobile Number");
                                }
                            } else {
                                email.setError("Enter Valid Email");
                            }
                        } else {
                            email.setError("Enter Email");
                        }
                    } else {
                        lastname.setError("Enter Last Name");
                    }
                } else {
                    firstname.setError("Enter First Name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the text fields as a form-encoded POST through Volley and, on any response, refreshes
     * the session with UserUpdateProfileTask. It uses its own ProgressDialog, not the uiUpdate one
     * used by the multipart path.
     */
    private void updateProfileInformation(String firstname, String lastname, String email, String mobile) {
        final ProgressDialog pdLoading = new ProgressDialog(ProfileSetting.this);
        pdLoading.setMessage("\tLoading...");
        // Not cancelable, so the user cannot dismiss the dialog before the response or the error
        // arrives.
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = null;
        try {
            // Builds a query string first only to reuse it as the POST body. URLEncoder turns
            // spaces into "+" and escapes other non-alphanumeric characters, so "New York" becomes
            // "New+York".
            url = "https://www.social-app.example/social/Welcome/UpdateProfile1?" +
                    "first_name=" + URLEncoder.encode(firstname, "utf-8") +
                    "&last_name=" + URLEncoder.encode(lastname, "utf-8") +
                    "&email=" + URLEncoder.encode(email, "utf-8")
                    + "&phone=" + URLEncoder.encode(mobile, "utf-8") +
                    "&privacy=" + status + "" +
                    "&intrests=" + URLEncoder.encode(interst.getText().toString(), "utf-8") +
                    "&hobbies=" + URLEncoder.encode(hobbies.getText().toString(), "utf-8") +
                    "&city=" + finalCityId + "&id=" + session.getUser_id(ProfileSetting.this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Everything after the first "?" is the body, e.g. "first_name=Ann&last_name=Lee&…"; this
        // must be taken before the next line cuts the url down.
        final String form = url.substring(url.indexOf('?') + 1); // sent as the body of the POST, not in the url
        // The request goes to the address without its query, so the fields travel only in the
        // body.
        url = url.substring(0, url.indexOf('?'));
        Log.e("response", url);
        // StringRequest's default body content type is form-urlencoded, which matches the
        // "key=value&…" body.
        StringRequest sr = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("response", s);
                try {
                    // Starting the refresh does not wait for it; this dialog closes at once and
                    // the refresh ends with its own snack bar.
                    new UserUpdateProfileTask().execute(new String[]{session.getUser_id(ProfileSetting.this)});
                    pdLoading.dismiss();
                } catch (Exception e) {
                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pdLoading.dismiss();
                volleyError.printStackTrace();
            }
        }) {
            // Supplies the prepared body; the URL-encoded text is all ASCII, so the default
            // charset gives the same bytes as UTF-8.
            @Override
            public byte[] getBody() {
                return form.getBytes();
            }
        };
        // The queue comes from the constants helper rather than a new Volley queue per request.
        RequestQueue queue = constants.requestQueue(ProfileSetting.this);
        // A 10-second timeout with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Writes each of the fifteen fields from the refreshed user detail into Sessions, so later
     * reads there, including setDefualtDetail, get the saved values.
     */
    private void StoreUserSession(String first_name, String last_name, String date_of_birth, String email, String gender, String user_id, String image, String mobile, String privacy, String interst, String hobbies, String f_count, String city_name, String city_id, String event_count) {
        Sessions sessions = new Sessions();
        sessions.setFirst_name(first_name, ProfileSetting.this);
        sessions.setLast_name(last_name, ProfileSetting.this);
        sessions.setDate_of_birth(date_of_birth, ProfileSetting.this);
        sessions.setEmail(email, ProfileSetting.this);
        sessions.setGender(gender, ProfileSetting.this);
        sessions.setUser_id(user_id, ProfileSetting.this);
        sessions.setImage(image, ProfileSetting.this);
        sessions.setMobile(mobile, ProfileSetting.this);
        sessions.setPrivacy(privacy, ProfileSetting.this);
        sessions.setInterst(interst, ProfileSetting.this);
        sessions.setHobbies(hobbies, ProfileSetting.this);
        sessions.setFriend_count(f_count, ProfileSetting.this);
        sessions.setCity_name(city_name, ProfileSetting.this);
        sessions.setCity_id(city_id, ProfileSetting.this);
        sessions.setEvent_count(event_count, ProfileSetting.this);
    }

    /**
     * Finishes this screen and opens MyProfile with the same screen-name extra this screen was
     * started with, asking for the activities above it to be cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ProfileSetting.this, MyProfile.class);
        intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Fetches the city list and fills the RecyclerView; it expects arrayList to have been set to a
     * fresh list before execute.
     */
    public class LoadCityTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is looked up here, so it exists only once a fetch has started.
            city_list_progressBar = (ProgressBar) findViewById(R.id.progressBar);
            city_list_progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Plain GET on a worker thread; returns the whole body, or null on a bad URL or an I/O
         * error.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(constant.getApiUrl() + "Welcome/getCities/");
                Log.i("UrlCheck", url.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                InputStream inputStream = httpURLConnection.getInputStream();
                // The body is decoded as ISO-8859-1, one byte per character.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                String result = "";

                // Lines are joined without their line breaks; that is harmless for JSON, where
                // line breaks are only whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    result = result + line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // null tells onPostExecute to skip parsing; the panel stays empty with no message.
            return null;
        }

        /**
         * Runs on the main thread: hides the progress bar, then parses a JSON object holding a
         * "cities" array of objects with "c_name" and "id".
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            city_list_progressBar.setVisibility(View.GONE);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());

                    JSONArray jsonArray = jsonObject.getJSONArray("cities");
                    Log.i("jsonArray", jsonArray.toString());
                    // An empty array shows a message and sets no adapter.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String cityname = jsonObject1.getString("c_name");
                            String id = jsonObject1.getString("id");
                            Log.i("cityname", cityname);
                            CitiesListModel cities = new CitiesListModel(cityname, id);
                            // A missing "c_name" or "id" in any entry throws JSONException; the
                            // catch then skips the adapter, so no cities are shown.
                            arrayList.add(cities);
                        }
                        //build the adapter
                        citiesListAddapter = new CitiesListAddapter(ProfileSetting.this, arrayList);
                        //now adding the adapter to recyclerview
                        rv_city_list.setAdapter(citiesListAddapter);
                        // The adapter is given this activity as its GetRecyclerViewItem, which
                        // routes a tap back to listenerMethod.
                        citiesListAddapter.notifyDataSetChanged();
                    } else {
                        Log.i("Chala", "chal para");
                        uiUpdate.showSnackBarDark("No Country Found");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-reads the user's detail for the id in params[0] and stores it in Sessions; it is the last
     * step of both update paths.
     */
    public class UserUpdateProfileTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String id = params[0];
                // The id travels in the query string even though the method is POST; no body is
                // written.
                URL url = new URL(constant.getApiUrl() + "Welcome/getUserDetail1?id=" + id);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                Log.i("UrlCheck123", url.toString());
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                String result = "";

                while ((line = bufferedReader.readLine()) != null) {
                    result = result + line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck123", result);
                return result;

            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Closes the uiUpdate progress dialog first, before checking the result, so it closes even
         * when the fetch or the parsing fails.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject123", jsonObject.toString());

                    // The user's fields sit inside the "status" object of the response.
                    JSONObject userInformation = jsonObject.getJSONObject("status");
                    Log.i("userInformation", userInformation.toString());

                    int user_status_count = userInformation.length();
                    String first_name, last_name, date_of_birth, email, gender, id, image, mobile, privacy, interst, hobbies, city_name, city_id, f_count, event_count;
                    // An empty "status" object stores nothing and shows no message.
                    if (user_status_count != 0) {
                        //fetch data from jsonobject and store it in the session
                        first_name = userInformation.getString("f_name");
                        last_name = userInformation.getString("l_name");
                        date_of_birth = userInformation.getString("date_of_birth");
                        email = userInformation.getString("email");
                        gender = userInformation.getString("gender");
                        id = userInformation.getString("id");
                        image = userInformation.getString("image");
                        mobile = userInformation.getString("mobile");
                        privacy = userInformation.getString("privacy");
                        interst = userInformation.getString("intrests");
                        hobbies = userInformation.getString("hobbies");
                        event_count = userInformation.getString("event_count");
                        f_count = userInformation.getString("f_count");
                        city_name = userInformation.getString("city_name");
                        city_id = userInformation.getString("city_id");

                        // Any of the fifteen keys missing makes getString throw before this call,
                        // so the session is written in full or not at all.
                        StoreUserSession(first_name, last_name, date_of_birth, email, gender, id, image, mobile, privacy, interst, hobbies, f_count, city_name, city_id, event_count);

                        uiUpdate.showSnackBarDark("Successfully Updated");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a result for PICK_IMAGE_REQUEST that carries a Uri is used; a cancelled chooser
     * normally returns no data and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            // The Uri is kept before decoding, so a decoding failure still leaves filepath set.
            filepath = data.getData();
            try {
                // Decoding the whole picture checks that it can be read; a failure lands in the
                // empty catch and leaves the button label unchanged.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                btn_uploadimage.setText(getFileName(filepath));
                Log.i("PictPath", getPath(filepath));

            } catch (Exception e) {

            }
        }
    }

    /**
     * Turns a picker Uri into a file path for the uploader. For example, a first column of
     * "image:1234" gives the id "1234", which is looked up in the external media store for its
     * DATA path.
     */
    private String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        // The resolver returns no cursor here, so the Uri's own path is used.
        if (cursor == null) return uri.getPath(); // a file uri: no provider answers it
        cursor.moveToFirst();
        // Reads the first column of the first row; an empty cursor throws here.
        String document_id = cursor.getString(0);
        cursor.close();
        // Keeps only the text after the last ':'; an id with no ':' is kept whole.
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

        // Looks up that id as a row _ID of external images.
        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + "=?", new String[]{document_id}, null);
        // not a media store picture (a cloud provider's, say): the uploader reads the content uri itself
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : uri.toString();
        // The result is either the media store DATA path or, when no row matched, the original Uri
        // as text.
        cursor.close();

        return path;
    }


    /**
     * Asks for read and write storage in that order; onRequestPermissionsResult reads its arrays
     * by these positions.
     */
    void startPermissionStorage() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Gives a short name for the picked file, shown on the upload button. Content Uris use the
     * provider's display name; otherwise, or if that is missing, the last path segment is used, so
     * "/storage/pics/a.jpg" gives "a.jpg".
     */
    public String getFileName(Uri uri) {
        String result = null;
        // getScheme returns null for a Uri with no scheme, and calling equals on it then throws.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        // A path with no '/' is returned whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

}
