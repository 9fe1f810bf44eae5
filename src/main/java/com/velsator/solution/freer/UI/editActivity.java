/*
 * Edits an existing activity: values arrive as Intent extras and fill the form, the user can
 * change name, date, time, description, gender preference, location and event type, and a GET
 * request then updates the record on the server. onCreate must run loadIntent, then init, then
 * loadData, because loadData writes into views that init finds and reads fields that loadIntent
 * sets. A successful update copies the new values back into the same fields that onBackPressed
 * packs into the Intent for ActivityDetail, so the detail screen shows the edited data. The event
 * type list is fetched on demand by LoadEventTypeTask and shown in a layout that swaps places with
 * the form.
 */
package com.velsator.solution.freer.UI;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velsator.solution.freer.Addapters.EventTypeAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Fragments.TimePickerFragment;
import com.velsator.solution.freer.Interface.GetRecyclerViewItem;
import com.velsator.solution.freer.Models.EventTypeModel;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.prefrence.constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editActivity extends AppCompatActivity implements View.OnClickListener, GetRecyclerViewItem, TimePickerDialog.OnTimeSetListener {

    //UI Members
    RelativeLayout eventtype_layout;
    private LinearLayout location_layout;
    RelativeLayout event_type_layout;
    private RecyclerView rv_eventtype_list;
    private EditText txtName, txtActivityDate, txtActivityTime, txtDescription;
    private RadioGroup radioGroup;
    private RadioButton rbMale, rbFemale, rbBoth;
    private TextView txtLocationName, txtEventType, lblBack;
    private Button btnEditActivity;
    private EventTypeAddapter eventTypeAddapter;
    private RelativeLayout mainLayout;
    private ScrollView scrollView;

    // Projects Objects
    private List<EventTypeModel> arrayList;
    private UIUpdate uiUpdate;
    /**
     * Holds the date the date dialog opens at and that onDateSet writes into; it starts at the
     * current moment.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Sessions sessions;
    private Constant constant;
    /**
     * Timeout in milliseconds for the update request, ten seconds.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    //Values
    private String mLati, mLongi, typeEventName;
    /**
     * Type id sent as a_typeid; it comes from the typeID extra and is replaced when a type is
     * chosen from the list.
     */
    private int finalEventTypeID;
    /**
     * Gender code sent as a_pGender: 0 male, 1 female, 2 both.
     */
    private int eventPrefGender = 0;

    //Intent Data
    private String aname, adate, atime, ades, alat, alang, aisapprove, aprefGender, alocation, aid;
    private String info, eventId, isRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        loadIntent();
        init();
        loadData();
    }

    // Method to load data when activity load for editing
    private void loadData() {

        txtName.setText(aname);
        txtActivityDate.setText(adate);
        txtActivityTime.setText(atime);
        txtDescription.setText(ades);
        txtLocationName.setText(alocation);

        txtEventType.setText(typeEventName);

        // Same codes as checkRadioButtons uses: "1" selects Female, "2" selects Both, and any
        // other text selects Male with code 0.
        if (aprefGender.equals("1")) {
            rbFemale.setChecked(true);
            rbBoth.setChecked(false);
            rbMale.setChecked(false);
            eventPrefGender = 1;
        } else if (aprefGender.equals("2")) {
            rbFemale.setChecked(false);
            rbMale.setChecked(false);
            rbBoth.setChecked(true);
            eventPrefGender = 2;
        } else {
            rbFemale.setChecked(false);
            rbBoth.setChecked(false);
            rbMale.setChecked(true);
            eventPrefGender = 0;
        }

        // Copied so that an update sends the original coordinates unless a new place is picked in
        // onActivityResult.
        mLati = alat;
        mLongi = alang;

    }

    // Load Intent data
    private void loadIntent() {
        Intent mIntent = getIntent();
        aname = mIntent.getStringExtra("aname");
        adate = mIntent.getStringExtra("adate");
        atime = mIntent.getStringExtra("atime");
        ades = mIntent.getStringExtra("ades");
        alat = mIntent.getStringExtra("alat");
        alang = mIntent.getStringExtra("alang");
        aisapprove = mIntent.getStringExtra("aisapprove");
        aprefGender = mIntent.getStringExtra("aprefGender");
        alocation = mIntent.getStringExtra("alocation");
        aid = mIntent.getStringExtra("aid");
        info = mIntent.getStringExtra("info");
        typeEventName = mIntent.getStringExtra("type");
        eventId = mIntent.getStringExtra("typeID");
        // The typeID extra must be decimal integer text, otherwise parseInt throws and onCreate
        // fails.
        finalEventTypeID = Integer.parseInt(eventId);
        isRegistered = mIntent.getStringExtra("isRegistered");
    }

    private void init() {

        constant = new Constant();
        sessions = new Sessions();

        // UI Initlization
        mainLayout = (RelativeLayout) findViewById(R.id.add_new_event_mainLayout);
        // UIUpdate is given the main layout so that its snackbars are shown on this screen.
        uiUpdate = new UIUpdate(mainLayout, editActivity.this);
        txtName = (EditText) findViewById(R.id.et_addnewEventName);

        txtActivityDate = (EditText) findViewById(R.id.et_addnewevent);
        txtActivityDate.setOnClickListener(this);

        txtActivityTime = (EditText) findViewById(R.id.et_addnewevent_time);
        txtActivityTime.setOnClickListener(this);

        //get description, gender , location ,eventtype and create event
        txtDescription = (EditText) findViewById(R.id.et_addEventDesc);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbFemale = (RadioButton) findViewById(R.id.radiobutton_female);
        rbBoth = (RadioButton) findViewById(R.id.radiobutton_both);
        rbMale = (RadioButton) findViewById(R.id.radiobutton_male);

        location_layout = (LinearLayout) findViewById(R.id.location_layout);
        location_layout.setOnClickListener(this);

        btnEditActivity = (Button) findViewById(R.id.button_createEvent);
        btnEditActivity.setOnClickListener(this);
        txtLocationName = (TextView) findViewById(R.id.tv_location_update);

        txtEventType = (TextView) findViewById(R.id.tv_eventType);
        txtEventType.setOnClickListener(this);

        lblBack = (TextView) findViewById(R.id.tv_upperview);
        lblBack.setOnClickListener(this);

        // Load eventtype
        eventtype_layout = (RelativeLayout) findViewById(R.id.eventtype_layout);
        event_type_layout = (RelativeLayout) findViewById(R.id.event_type_layout);
        scrollView = (ScrollView) findViewById(R.id.eventtype_scrolbar);
        rv_eventtype_list = (RecyclerView) findViewById(R.id.rv_eventtype_list);
        rv_eventtype_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_eventtype_list.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void listenerMethod(String s, int id) {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setEnabled(true);
        eventtype_layout.setVisibility(View.GONE);
        event_type_layout.setVisibility(View.VISIBLE);
        txtEventType.setText(s);
        finalEventTypeID = id;
        Log.i("positionData", "" + finalEventTypeID);
    }

    //chk radiobtn
    public void checkRadioButtons() {

        // get selected radio button from radioGroup
        int selectedId = radioGroup.getCheckedRadioButtonId();

        // find the radiobutton by returned id
        RadioButton radioButton = (RadioButton) findViewById(selectedId);

        // Maps the checked button's label to the gender code; a label that matches none of the
        // three leaves the earlier value in place.
        if (radioButton.getText().equals("Male")) {
            eventPrefGender = 0;
        } else if (radioButton.getText().equals("Female")) {
            eventPrefGender = 1;
        } else if (radioButton.getText().equals("Both")) {
            eventPrefGender = 2;
        }

    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // DatePicker gives a zero-based month and Calendar.MONTH is zero-based too, so the
            // value is stored without any shift.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        // Fields are zero padded, year first; this text is sent unchanged as a_date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        txtActivityDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eventtype_list_layout:
                scrollView.setVisibility(View.VISIBLE);
                scrollView.setEnabled(true);
                eventtype_layout.setVisibility(View.GONE);
                event_type_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.et_addnewevent:
                uiUpdate.hideKeyboard(this);
                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.add(Calendar.DATE, -1);
                DatePickerDialog dialog = new DatePickerDialog(editActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is now minus one second, so days before today are disabled while
                // today stays selectable.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
                break;
            case R.id.et_addnewevent_time:
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.show(getSupportFragmentManager(), "time picker");
                break;
            case R.id.tv_eventType:
                // Hides the form and shows the list layout; the list is closed again by
                // listenerMethod or closeEventTypeListOffline.
                scrollView.setVisibility(View.GONE);
                scrollView.setEnabled(false);
                event_type_layout.setVisibility(View.GONE);
                eventtype_layout.setVisibility(View.VISIBLE);
                if (constant.getNetworkInfo(editActivity.this)) {
                    arrayList = new ArrayList<EventTypeModel>();
                    // A fresh list is made before the task runs because onPostExecute adds to it,
                    // so each tap shows only the latest results.
                    new editActivity.LoadEventTypeTask().execute();
                } else {
                    closeEventTypeListOffline();
                }
                break;
            case R.id.button_createEvent:
                try {
                    String mname = txtName.getText().toString();
                    String mdate = txtActivityDate.getText().toString();
                    String mTime = txtActivityTime.getText().toString();
                    String mDesc = txtDescription.getText().toString();
                    String mLocation = txtLocationName.getText().toString();
                    // Runs before validate because updateActivityData reads eventPrefGender from
                    // the field, not from a parameter.
                    checkRadioButtons();
                    if (validate(mname, mdate, mTime, mDesc, mLocation)) {
                        // Name, description and location are URL-encoded because they are pasted
                        // into the query string; date and time go in as shown. The response
                        // handler decodes them back.
                        updateActivityData(aid, URLEncoder.encode(mname, "utf-8"), mdate, mTime,
                                URLEncoder.encode(mDesc, "utf-8"), URLEncoder.encode(mLocation, "utf-8"), finalEventTypeID, mLati, mLongi);
                    } else {
                        Toast.makeText(editActivity.this, "Something Fields Required", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.location_layout:
                Log.e("add_event", "event Location");
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // Both corners of the bounds are the stored coordinates, so the picker opens
                    // centred there; request code 10 is matched in onActivityResult.
                    LatLng myLatLng = new LatLng(Double.parseDouble(alat), Double.parseDouble(alang));
                    LatLngBounds latLngBounds = new LatLngBounds(myLatLng, myLatLng);
                    builder.setLatLngBounds(latLngBounds);
                    startActivityForResult(builder.build(this), 10);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_upperview:
                onBackPressed();
                break;
        }
    }

    // UpdateActivity Data
    private void updateActivityData(final String aid, final String mname, final String adate, final String mTime, final String mDesc,
                                    final String mLocation, final int finalEventTypeID, final String mLati, final String mLongi) {

        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tUpdating Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();

        // Besides the form values, the query carries fixed values (a_image=xyz, both ages 0,
        // a_isdeleted 0, a_isapprove 1), the user id from the session and the activity id.
        String url = constant.getApiUrl() + "Welcome/addActivity?a_name=" + mname
                + "&a_desc=" + mDesc + "&a_image=xyz&a_uperage=0&a_lowerage=0&a_typeid=" + finalEventTypeID
                + "&a_long=" + mLongi + "&a_lat=" + mLati + "&a_lname=" + mLocation + "&a_uid=" + sessions.getUser_id(editActivity.this)
                + "&a_pGender=" + eventPrefGender + "&a_date=" + adate + "&a_time=" + mTime
                + "&a_isdeleted=" + "0" + "&a_isapprove=" + "1" + "&id=" + aid;

        Log.e("response", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Log.e("response", s);
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        String msg = jsonObject.getString("message");
                        // Only the message "update" counts as success; any other message shows the
                        // failure snackbar and leaves the fields unchanged.
                        if (msg.equals("update")) {
                            uiUpdate.showSnackBar("Activity Update Successfully");
                            // Decodes back to plain text so that onBackPressed passes readable
                            // values to the detail screen.
                            editActivity.this.aname = URLDecoder.decode(mname, "utf-8");
                            editActivity.this.adate = adate;
                            editActivity.this.atime = mTime;
                            editActivity.this.ades = URLDecoder.decode(mDesc, "utf-8");
                            editActivity.this.alang = mLongi;
                            editActivity.this.alat = mLati;
                            editActivity.this.aprefGender = eventPrefGender + "";
                            editActivity.this.alocation = URLDecoder.decode(mLocation, "utf-8");
                            editActivity.this.typeEventName = txtEventType.getText().toString();
                            editActivity.this.eventId = finalEventTypeID + "";
                        } else {
                            uiUpdate.showSnackBar("Activity Not Updated Successfully");
                        }
                    }
                    // The dialog is dismissed on success, on a parse failure here and in the error
                    // listener, so the non-cancelable dialog closes however the request ends.
                    pdLoading.dismiss();
                } catch (Exception io) {
                    pdLoading.dismiss();
                    io.printStackTrace();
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
        RequestQueue requestQueue = constants.requestQueue(editActivity.this);
        // Ten-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(CONNECTION_TIMEOUT,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // Validate Method to validate fields
    private boolean validate(String mname, String mdate, String mTime, String mDesc, String mLocation) {
        try {
            // Checks run in order and the first failing field shows its own message; with no
            // network nothing is checked and false comes back without a message from here, and
            // onClick shows its toast for every false result.
            if (constant.getNetworkInfo(editActivity.this)) {
                if (!mname.isEmpty()) {
                    if (!mdate.isEmpty()) {
                        if (!mTime.isEmpty()) {
                            if (!mDesc.isEmpty()) {
                                // A location label equal to "Location" counts as no place chosen.
                                if (!mLocation.equals("Location")) {
                                    return true;
                                } else {
                                    uiUpdate.showSnackBarDark("Select Activity Location");
                                }
                            } else {
                                txtDescription.setError("Description Fields Required");
                            }
                        } else {
                            uiUpdate.showSnackBarDark("Select Activity Date");
                        }
                    } else {
                        uiUpdate.showSnackBarDark("Select Activity Date");
                    }
                } else {
                    txtName.setError("Name Fields Required");
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Method to send data
    @Override
    public void onBackPressed() {
        // Rebuilds the detail screen's extras from the current fields, which hold the edited
        // values after a successful update and the original ones otherwise; finish runs before the
        // new screen starts, so this screen leaves the back stack.
        Intent intent = new Intent(this, ActivityDetail.class);
        intent.putExtra("aname", aname);
        intent.putExtra("adate", adate);
        intent.putExtra("atime", atime);
        intent.putExtra("ades", ades);
        intent.putExtra("alat", alat);
        intent.putExtra("alang", alang);
        intent.putExtra("aisapprove", aisapprove);
        intent.putExtra("aprefGender", aprefGender);
        intent.putExtra("alocation", alocation);
        intent.putExtra("aid", aid);
        intent.putExtra("info", info);
        intent.putExtra("type", typeEventName);
        intent.putExtra("isRegistered", isRegistered);
        intent.putExtra("typeID", eventId);
        finish();
        startActivity(intent);
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Hour and minute are not zero padded: 9 and 5 become "9:5".
        txtActivityTime.setText(hourOfDay + ":" + minute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with RESULT_OK is handled; a cancelled pick leaves the label and
        // coordinates unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            String address = "" + place.getAddress();
            String name = "" + place.getName();
            String latLong = "" + place.getLatLng();
            txtLocationName.setText(address);
            LatLng latLng = place.getLatLng();
            // Coordinates are stored as decimal text because they are appended to the query string
            // as they are.
            mLati = latLng.latitude + "";
            mLongi = latLng.longitude + "";
        }
    }

    // Async class to get data in background
    public class LoadEventTypeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(constant.getApiUrl() + "Welcome/getEventType/");
                Log.i("UrlCheck", url.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();
                // The body is read as ISO-8859-1 and its lines are joined without separators,
                // which JSON parsing tolerates because line breaks between tokens carry no
                // meaning.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));

                String eventtype = "";
                String line = "";
                while ((line = reader.readLine()) != null) {
                    eventtype += line;
                }
                reader.close();
                is.close();
                conn.disconnect();
                Log.i("ResultCheck", eventtype);
                return eventtype;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result sends onPostExecute to the offline path.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                JSONObject jsonObject;

                try {
                    String name, id;
                    jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    JSONArray jsonArray = null;
                    // Expects an object with an "EventType" array whose items have "name" and
                    // "id"; a missing key throws JSONException, which is caught below, and the
                    // list layout stays shown.
                    jsonArray = jsonObject.getJSONArray("EventType");
                    Log.i("jsonArray", jsonArray.toString());
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            name = json.getString("name");
                            id = json.getString("id");
                            Log.i("name", name);
                            EventTypeModel eventTypeModel = new EventTypeModel(name, id);
                            arrayList.add(eventTypeModel);
                        }
                        // The adapter is given this activity, which implements
                        // GetRecyclerViewItem.
                        eventTypeAddapter = new EventTypeAddapter(editActivity.this, arrayList);
                        rv_eventtype_list.setAdapter(eventTypeAddapter);
                        eventTypeAddapter.notifyDataSetChanged();
                    } else {
                        // With an empty array the snackbar is shown and the list layout stays
                        // open.
                        uiUpdate.showSnackBar("No Event Found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                closeEventTypeListOffline();
            }
        }
    }

    /**
     * Restores the form in place of the type list and shows the offline snackbar; it is used both
     * when there is no network before fetching and when the fetch returns null.
     */
    private void closeEventTypeListOffline() {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setEnabled(true);
        eventtype_layout.setVisibility(View.GONE);
        event_type_layout.setVisibility(View.VISIBLE);
        uiUpdate.showSnackBarDark("NO INTERNET CONNECTION");
    }
}
