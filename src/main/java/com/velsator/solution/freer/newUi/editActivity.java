/*
 * Lets the user edit an existing activity passed in through the launching intent's extras, then
 * sends the changes to the server. init wires the views and listeners. intentData fills the form
 * from the serialized activityModel and records the stored gender and event-type ids. getEventType
 * then loads the event-type list and selects the matching spinner row. The date, time and location
 * pickers write back into the form fields and into mLatitude/mLongitude. The edit button reads the
 * radio group, validates, URL-encodes the text and calls updateActivityData, which on success
 * copies the new values into mainList; onBackPressed passes that model on when the extras name one
 * of two known screens.
 */
package com.velsator.solution.freer.newUi;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velsator.solution.freer.Addapters.dropDownAdapter;
import com.velsator.solution.freer.Fragments.TimePickerFragment;
import com.velsator.solution.freer.Models.spinnerModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, spinner-selection and time-set listener, so one instance receives the
 * events from every form control and the chosen time through onTimeSet.
 */
public class editActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,TimePickerDialog.OnTimeSetListener{

    private EditText txtEventName,txtDate,txtTime,txtDesc,txtTag;
    private Intent mIntent;
    private View mainLayout;
    private Spinner sprEvent;
    private uiUpdate mUiUpdate;
    /**
     * Holds the last picked date; its year, month and day seed the date dialog, and updateLabel
     * formats it. It starts at the current time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Bundle mBundle;
    private activityModel mainList;
    private ArrayList<spinnerModel> eventModel;
    private TextView txtLocationName;
    private sessions mSessions;
    private constants mConstant;
    /**
     * alat/alang keep the stored coordinates and are used to centre the place picker.
     * mLatitude/mLongitude start equal to them, are replaced when a place is picked, and are what
     * updateActivityData sends.
     */
    private String alang,alat,mLatitude,mLongitude;
    private Button btnEdit;
    private RadioGroup radioGroup;
    /**
     * genderIndex uses 0 for male, 1 for female and 2 for both. eventTypeIndex holds an event-type
     * id, not a spinner position; 0 means none is chosen, and validate rejects it.
     */
    private int genderIndex=0,eventTypeIndex=0;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit);
        try {
            // Any exception from setup, such as a missing extras bundle, is only printed, and the
            // screen stays partly initialised.
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() throws Exception{
        mSessions=new sessions(this);
        mConstant=new constants(this);
        mainLayout=findViewById(R.id.mainLayout);
        mUiUpdate=new uiUpdate(mainLayout,this);
        txtEventName=(EditText)findViewById(R.id.txtEventName);
        txtDate=(EditText)findViewById(R.id.txtDate);
        txtDate.setOnClickListener(this);
        txtTime=(EditText)findViewById(R.id.txtTime);
        txtTime.setOnClickListener(this);
        txtDesc=(EditText)findViewById(R.id.txtDesc);
        txtTag=(EditText)findViewById(R.id.txtTags);
        eventModel=new ArrayList<>();
        sprEvent=(Spinner) findViewById(R.id.sprEventType);
        sprEvent.setOnItemSelectedListener(this);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        txtLocationName=(TextView)findViewById(R.id.txtLocation);
        txtLocationName.setOnClickListener(this);
        btnEdit=(Button)findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        // intentData must run first so eventTypeIndex already holds the stored id when the
        // event-type response arrives and picks the matching spinner row.
        intentData();
        getEventType();
    }

    private void intentData() throws Exception{
        mIntent=getIntent();
        mBundle=mIntent.getExtras();
        // Requires extras carrying an activityModel under constants.activityModel. If there is no
        // bundle, this throws, and onCreate catches the exception.
        mainList=(activityModel)mBundle.getSerializable(constants.activityModel);
        txtEventName.setText(mainList.getName());
        txtDate.setText(mainList.getDate());
        txtTime.setText(mainList.getTime());
        txtDesc.setText(mainList.getDesc());
        txtLocationName.setText(mainList.getLocation());
        txtTag.setText(mainList.getTags());
        // prefGender and eventId go through Integer.parseInt, so a non-numeric value throws and
        // skips the remaining field and coordinate assignments.
        setGenderSelect(mainList.getPrefGender());
        setSpinnerSelect(mainList.getEventId(),mainList.getType());
        alat=mainList.getLat();
        mLatitude=alat;
        alang=mainList.getLang();
        mLongitude=alang;
    }

    private void setSpinnerSelect(String eventId, String type) {
        // Only stores the id. The spinner row is chosen later in getEventType once the list has
        // been downloaded.
        eventTypeIndex=Integer.parseInt(eventId);
    }

    private void setGenderSelect(String prefGender) {
        // Parsing happens before the check, so a non-numeric value throws. "2" selects both, "1"
        // selects female, and any other number selects male.
        genderIndex=Integer.parseInt(prefGender);
        if(prefGender.equals("2")){
            radioGroup.check(R.id.radiobutton_both);
        }
        else if(prefGender.equals("1")){
            radioGroup.check(R.id.radiobutton_female);
        }
        else{
            radioGroup.check(R.id.radiobutton_male);
        }

    }

    /**
     * Shows a blocking progress dialog, fetches the event types, builds the spinner list with a
     * placeholder first and server entries after, then selects the entry whose id equals
     * eventTypeIndex.
     */
    private void getEventType() {
       final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url="https://api.example/social/Welcome/getEventType";
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if(response!=null){
                                try {
                                    JSONObject mObject=new JSONObject(response);
                                    Log.e("eventList",mObject.toString());
                                    eventModel=new ArrayList<>();
                                    JSONArray jsonArray=mObject.getJSONArray("EventType");
                                    Log.e("eventList",jsonArray.toString());
                                    // The placeholder has id "0" and sits at position 0, which
                                    // onItemSelected ignores and validate treats as no choice.
                                    spinnerModel model=new spinnerModel(Integer.toString(0),"Select Event Type");
                                    eventModel.add(model);
                                    // Stays 0 when no server id matches the stored one, so the
                                    // placeholder is shown.
                                    int index=0;
                                    if(jsonArray.length()!=0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            String name, id;
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            name = jsonObject.getString("name");
                                            id = jsonObject.getString("id");
                                            // position is shifted by the placeholder entry at 0
                                            if(Integer.parseInt(id)==eventTypeIndex){
                                                // For example, stored id 5 found at j = 2 gives
                                                // index 3, because the placeholder occupies row 0.
                                                index=j+1;
                                            }
                                            spinnerModel spinuserModel = new spinnerModel(id, name);
                                            eventModel.add(spinuserModel);
                                        }
                                        dropDownAdapter adapter=new dropDownAdapter(editActivity.this,eventModel);
                                        sprEvent.setAdapter(adapter);
                                        // Choosing a non-zero row reaches onItemSelected, which
                                        // reads the row's item id from the adapter.
                                        sprEvent.setSelection(index);
                                    }
                                    else{
                                        // With an empty array no adapter is set, and
                                        // eventTypeIndex keeps the id read from the intent.
                                        mUiUpdate.showSnackBar("No Event Found");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog cannot be cancelled by the user, so the success path, the
                            // exception path and the error listener each dismiss it.
                            pdLoading.dismiss();
                        }catch (Exception e){
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdLoading.dismiss();
                        error.printStackTrace();
                    }
                }
        ) {
        };
        RequestQueue queue = constants.requestQueue(this);
        // Uses constants.CONNECTION_TIMEOUT as the initial timeout, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtDate:
                mUiUpdate.hideKeyboard(this);
                Calendar calendar=Calendar.getInstance();
                calendar.add(calendar.DATE,-1);
                DatePickerDialog mDatePicker = new DatePickerDialog(editActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Setting the minimum to now minus one second keeps today selectable and blocks
                // earlier days.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
                break;
            case R.id.btnEdit:
                try {
                    // Runs before validate and the request so genderIndex reflects the radio
                    // button currently checked.
                    checkRadioButtons();
                    if (validate(txtEventName.getText().toString(), txtDate.getText().toString(), txtTime.getText().toString(), txtDesc.getText().toString(), txtLocationName.getText().toString())) {
                        // Name, description and location are encoded here; tags are encoded inside
                        // updateActivityData, and date and time go unencoded. Encoding exceptions
                        // land in the catch below.
                        updateActivityData(mainList.getId(), URLEncoder.encode(txtEventName.getText().toString(), "utf-8"), txtDate.getText().toString(), txtTime.getText().toString(), URLEncoder.encode(txtDesc.getText().toString(), "utf-8"), URLEncoder.encode(txtLocationName.getText().toString(), "utf-8"), eventTypeIndex, mLatitude, mLongitude);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.txtTime:
                TimePickerFragment timeFragment = new TimePickerFragment();
                timeFragment.show(getSupportFragmentManager(), "time picker");
                break;
            case R.id.txtLocation:
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                try {
                    // Centres on the originally stored coordinates, not on a place picked since,
                    // so alat and alang must hold numeric strings.
                    LatLng activityLocation = new LatLng(Double.parseDouble(alat), Double.parseDouble(alang));
                    // Both corners are the same point, so the bounds cover just the stored
                    // location.
                    LatLngBounds latLngBounds = new LatLngBounds(activityLocation, activityLocation);
                    intentBuilder.setLatLngBounds(latLngBounds);
                    Intent intent = intentBuilder.build(this);
                    // Request code 10 is the one onActivityResult checks for.
                    startActivityForResult(intent, 10);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder; choosing it leaves the previous eventTypeIndex unchanged.
        if (position != 0) {
            String itemId = Long.toString(id);
            // The adapter's item id is taken as the event-type id.
            eventTypeIndex=Integer.parseInt(itemId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Maps the checked button's label text to genderIndex: "Male" gives 0, "Female" 1, "Both" 2.
     * Any other label leaves the value unchanged. With nothing checked, the id is -1, the lookup
     * yields null, and the exception is caught in onClick.
     */
    public void checkRadioButtons() {
        int id = radioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = (RadioButton) findViewById(id);
        if (selectedRadioButton.getText().equals("Male")) {
            genderIndex = 0;
        } else if (selectedRadioButton.getText().equals("Female")) {
            genderIndex = 1;
        } else if (selectedRadioButton.getText().equals("Both")) {
            genderIndex = 2;
        }
    }

    /**
     * Stores the chosen day in myCalendar and refreshes the date field, so reopening the dialog
     * starts from the last choice.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        // Gives a zero-padded year-month-day string in the device time zone, the same form sent as
        // a_date.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        sdf.setTimeZone(TimeZone.getDefault());
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hour and minute are not padded, so 9:05 appears and is sent as "9:5".
        txtTime.setText(hourOfDay+":"+minute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the place picker is handled; cancelling keeps the earlier
        // location text and coordinates.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            String address = "" + place.getAddress();
            String name = "" + place.getName();
            String latLng = "" + place.getLatLng();
            // The field shows the place address, and the coordinates become decimal strings that
            // updateActivityData sends.
            txtLocationName.setText(address);
            LatLng mLatlng = place.getLatLng();
            mLatitude = mLatlng.latitude + "";
            mLongitude = mLatlng.longitude + "";
        }
    }

    /**
     * Sends all form values as query parameters of a GET request. actName, desc and locaName
     * arrive already URL-encoded, and only the tags are encoded here.
     */
    private void updateActivityData(final String activityID, final String actName, final String date, final String time, final String desc, final String locaName, final int eventTypeId, final String lati, final String lang) throws Exception{
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tUpdating Activity...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The tags go in a_desc and the description in Desp1. a_image, both ages, a_isdeleted and
        // a_isapprove are fixed values, and id selects the activity being updated.
        String url= "https://api.example/social/Welcome/addActivity?" +
                "a_name=" + actName+
                "&a_desc="+ URLEncoder.encode(txtTag.getText().toString(), "utf-8")+
                "&a_image=xyz"+
                "&a_uperage="+0+
                "&a_lowerage=" + 0 +
                "&a_typeid=" + eventTypeId +
                "&a_long=" + lang +
                "&a_lat=" + lati +
                "&a_lname=" + locaName +
                "&a_uid=" + mSessions.getUser_id() +
                "&a_pGender=" + genderIndex +
                "&a_date=" + date +
                "&a_time=" + time +
                "&a_isdeleted=" + 0 +
                "&a_isapprove=" + 1 +
                "&id=" + activityID+
                "&Desp1=" + desc;
        Log.e("response",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",response);
                        try {
                            if(response!=null){
                                 // Expects a JSON object with a "message" key. Only "update"
                                 // counts as success, and any other value shows the failure
                                 // snackbar.
                                 JSONObject  mainObject=new JSONObject(response);
                                String message=mainObject.getString("message");
                                if (message.equals("update")){
                                    mUiUpdate.showSnackBar("Activity Update Successfully");
                                    // Decodes the pre-encoded values back so mainList holds the
                                    // plain text the user typed, which onBackPressed passes on.
                                    mainList.setName(URLDecoder.decode(actName,"utf-8"));
                                    mainList.setDate(date);
                                    mainList.setTime(time);
                                    mainList.setDesc(URLDecoder.decode(desc,"utf-8"));
                                    mainList.setLat(lati);
                                    mainList.setTags(txtTag.getText().toString());
                                    mainList.setLang(lang);
                                    mainList.setEventId(Integer.toString(eventTypeId));
                                    // Reads genderIndex when the response arrives, not when the
                                    // request was built.
                                    mainList.setPrefGender(genderIndex+"");
                                    mainList.setLocation(URLDecoder.decode(locaName,"utf-8"));
                                }
                                else{
                                    mUiUpdate.showSnackBar("Activity Not Updated Successfully");
                                }
                            }
                            pdLoading.dismiss();
                        }catch (Exception e){
                            pdLoading.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdLoading.dismiss();
                        error.printStackTrace();
                    }
                }
        ) {
        };
        RequestQueue queue = constants.requestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                constants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Checks connectivity, name, date, time, event type, description and location in order. The
     * first failing check shows its message and returns false. With no network it returns false
     * silently.
     */
    private boolean validate(String actName, String date, String time, String desc, String locaName) {
        try {
            if (mConstant.getNetworkInfo()) {
                if (!actName.isEmpty()) {
                    if (!date.isEmpty()) {
                        if (!time.isEmpty()) {
                            if (eventTypeIndex!= 0){
                                if(!desc.isEmpty()){
                                    // "Location" is treated as the label text shown when no
                                    // location has been set.
                                    if (!locaName.equals("Location")) {
                                        return true;
                                    }
                                    else{
                                        mUiUpdate.showSnackBarDark("Select Activity Location");
                                    }
                                }
                                else{
                                    txtDesc.setError("Description Fields Required");
                                }
                            }
                            else {
                                mUiUpdate.showSnackBarDark("Please select the event Type");
                            }
                        } else {
                            mUiUpdate.showSnackBarDark("Select Activity Date");
                        }
                    } else {
                        mUiUpdate.showSnackBarDark("Select Activity Date");
                    }
                } else {
                    txtEventName.setError("Name Fields Required");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The extras must contain constants.screenName, or this comparison throws.
        if(mBundle.getString(constants.screenName).equals("onlineActivity")){
            mBundle=new Bundle();
            mBundle.putSerializable(constants.activityModel,mainList);
            mBundle.putString(constants.screenName,"map");
            mIntent =new Intent(this,onlineActivity.class);
            mIntent.putExtras(mBundle);
            // Finishes this screen and opens a new instance of the calling screen with the updated
            // model, so it shows the edited values.
            finish();
            startActivity(mIntent);
        }
        else if(mBundle.getString(constants.screenName).equals("myActivityDetail")){
            mBundle=new Bundle();
            mBundle.putSerializable(constants.activityModel,mainList);
            mBundle.putString(constants.screenName,"myActivity");
            mIntent =new Intent(this,myActivityDetail.class);
            mIntent.putExtras(mBundle);
            finish();
            startActivity(mIntent);
        }
        // Runs in every branch, including after finish, and is the only action when the screen
        // name matches neither case.
        super.onBackPressed();
    }
}
