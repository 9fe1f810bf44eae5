/*
 * Lets a signed-in user fill in and submit a new event. Name, date, time, description, place,
 * gender group and event type come from text fields, date and time pickers, a place picker and a
 * server-loaded list. Clicks are routed through onClick. Two AsyncTasks talk to the API with GET
 * requests: one fills the event-type RecyclerView, and the other sends the finished form. The
 * shared fields carry each choice from its callback until the create button validates them and
 * starts the upload.
 */
package com.velsator.solution.freer.UI;

import android.app.DatePickerDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.velsator.solution.freer.Addapters.EventTypeAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Fragments.TimePickerFragment;
import com.velsator.solution.freer.Interface.GetRecyclerViewItem;
import com.velsator.solution.freer.Models.EventTypeModel;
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
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewEvent extends AppCompatActivity implements View.OnClickListener, GetRecyclerViewItem, TimePickerDialog.OnTimeSetListener {

    /**
     * Root view handed to UIUpdate, which uses it for snackbars.
     */
    RelativeLayout relativeLayout;
    private EditText et_addnewevent, et_addnewEventName, et_addEventDesc, et_addnewevent_time;
    private TextView tv_locationUpdate, tv_eventType, txtTopView;
    private Button btn_createEvent;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private LinearLayout location_layout;
    private UIUpdate uiUpdate;
    private Sessions sessions;
    private Constant constant;
    /**
     * Coordinates stored as decimal strings by onActivityResult. They stay null until a place is
     * picked.
     */
    private String selectedlatitude, selectedLongitude;
    /**
     * Event types parsed from the server. onClick replaces it with a new list before each load, so
     * reopening the picker does not pile up duplicates.
     */
    private List<EventTypeModel> arrayList;
    private EventTypeAddapter eventTypeAddapter;
    private RecyclerView rv_eventtype_list;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private ImageView iv_eventtype_list_layout;
    /**
     * eventtype_layout holds the type list and event_type_layout holds the form row. Exactly one
     * is made visible at a time, swapped by onClick, listenerMethod and closeEventTypeListOffline.
     */
    RelativeLayout eventtype_layout, event_type_layout;
    /**
     * Zero means no type has been chosen yet. The create check needs a value above zero, which
     * listenerMethod supplies.
     */
    private int finalEventTypeID = 0;
    /**
     * Gender code set by checkRadioButtons: 0 male, 1 female, 2 both, -1 none checked. It starts
     * at 0 before the first check.
     */
    private int finalRadioButtonSelected;
    /**
     * Starts at the current moment and then keeps the last picked day, so the date dialog reopens
     * on that day.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private String current_date,current_time;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_event);
        Init();

    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * binds the views and registers this activity as the click listener for each clickable view.
     */
    public void Init(){
        arrayList=new ArrayList();
        sessions=new Sessions();
        constant=new Constant();
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        eventtype_layout=(RelativeLayout) findViewById(R.id.eventtype_layout);
        event_type_layout=(RelativeLayout) findViewById(R.id.event_type_layout);
        scrollView=(ScrollView) findViewById(R.id.eventtype_scrolbar);
        iv_eventtype_list_layout=(ImageView) findViewById(R.id.iv_eventtype_list_layout);
        et_addnewevent_time=(EditText) findViewById(R.id.et_addnewevent_time);
        et_addnewevent = (EditText)findViewById(R.id.et_addnewevent);
        et_addnewEventName = (EditText)findViewById(R.id.et_addnewEventName);
        tv_eventType=(TextView)findViewById(R.id.tv_eventType);
        et_addEventDesc = (EditText)findViewById(R.id.et_addEventDesc);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        tv_locationUpdate=(TextView) findViewById(R.id.tv_location_update);
        btn_createEvent=(Button) findViewById(R.id.button_createEvent);
        location_layout=(LinearLayout)findViewById(R.id.location_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.add_new_event_mainLayout);
        uiUpdate= new UIUpdate(relativeLayout, this);
        rv_eventtype_list=(RecyclerView) findViewById(R.id.rv_eventtype_list);
        // The list uses a vertical LinearLayoutManager; its item count comes from the adapter set
        // after loading.
        rv_eventtype_list.setHasFixedSize(true);
        rv_eventtype_list.setLayoutManager(new LinearLayoutManager(this));

        et_addnewevent.setOnClickListener(this);
        tv_eventType.setOnClickListener(this);
        tv_locationUpdate.setOnClickListener(this);
        btn_createEvent.setOnClickListener(this);
        et_addnewevent_time.setOnClickListener(this);
        location_layout.setOnClickListener(this);
        iv_eventtype_list_layout.setOnClickListener(this);
        txtTopView = (TextView) findViewById(R.id.tv_upperview);
        txtTopView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.et_addnewevent:
                uiUpdate.hideKeyboard(AddNewEvent.this);
                // now is moved back one day but is not passed to the dialog below.
                final Calendar now = Calendar.getInstance();
                now.add(Calendar.DAY_OF_MONTH, -1);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewEvent.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // The lower bound is one second before the current time, so only today and later
                // days can be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

                break;



            // Opens the place picker with request code 10, which onActivityResult matches. If Play
            // Services is missing or needs repair, only a stack trace is printed and nothing
            // opens.
            case R.id.location_layout:
                Log.e("add_event","event Location");
                PlacePicker.IntentBuilder builder=  new PlacePicker.IntentBuilder();

                try {
                    startActivityForResult(builder.build(this),10);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

                break;
            // Closes the type list and shows the form again without changing the chosen type.
            case R.id.iv_eventtype_list_layout:

                scrollView.setVisibility(View.VISIBLE);
                scrollView.setEnabled(true);
                eventtype_layout.setVisibility(View.GONE);
                event_type_layout.setVisibility(View.VISIBLE);

                break;



            case R.id.button_createEvent:
                // Runs first so finalRadioButtonSelected reflects the radio group at the moment of
                // the press.
                checkRadioButtons();
                // The checks run in a fixed order, and only the first failing one is reported. The
                // order is network, name, date, time, description, location, gender, type, then a
                // stored user id. Gender and type are only checked after the location check
                // passes.
                if (constant.getNetworkInfo(AddNewEvent.this)) {
                    if (!et_addnewEventName.getText().toString().equals("")) {
                        if (!et_addnewevent.getText().toString().equals("")) {
                            if (!et_addnewevent_time.getText().toString().equals("")) {
                                if (!et_addEventDesc.getText().toString().equals("")) {
                                    // The location label counts as unset while it still reads
                                    // exactly "Location"; onActivityResult replaces it with the
                                    // picked address.
                                    if (!tv_locationUpdate.getText().toString().equals("Location")) {
                                        Log.e("add_event","event create");
                                        if (finalRadioButtonSelected >= 0) {
                                            if (finalEventTypeID >0) {
                                                Log.e("add_event","event create1");
                                                // If the session has no user id, nothing is sent and
                                                // no message is shown.
                                                if (!sessions.getUser_id(AddNewEvent.this).equals("")) {
                                                    Log.e("add_event","event create2");
                                                    // Argument order matters: addActivityTask reads the
                                                    // values by index 0 to 9 in this exact sequence.
                                                    new addActivityTask().execute(et_addnewEventName.getText().toString(), et_addnewevent.getText().toString(), et_addnewevent_time.getText().toString(), et_addEventDesc.getText().toString(), finalEventTypeID + "", finalRadioButtonSelected + "", tv_locationUpdate.getText().toString(), selectedlatitude, selectedLongitude, sessions.getUser_id(AddNewEvent.this));
                                                }
                                            }
                                            else {
                                                uiUpdate.showSnackBarDark("Select Event Type");
                                            }
                                        }
                                        else {
                                            uiUpdate.showSnackBarDark("Select Gender");
                                        }
                                    }
                                    else {
                                        uiUpdate.showSnackBarDark("Select Event Location");
                                    }
                                }
                                else {
                                    et_addEventDesc.setError("Description Missing");
                                }
                            }
                            else {
                                uiUpdate.showSnackBarDark("Select Time");
                            }
                        }
                        else {
                            uiUpdate.showSnackBarDark("Select Date");
                        }
                    }
                    else {
                        et_addnewEventName.setError("Event Name");
                    }

                } else {
                    uiUpdate.showSnackBar("NO INTERNET CONNECTION");

                }

                break;

            // Hides the form and shows the type list, then loads the types. Offline,
            // closeEventTypeListOffline swaps the views back and shows the offline message.
            case R.id.tv_eventType:

                scrollView.setVisibility(View.GONE);
                scrollView.setEnabled(false);
                event_type_layout.setVisibility(View.GONE);
                eventtype_layout.setVisibility(View.VISIBLE);
                if (constant.getNetworkInfo(AddNewEvent.this)) {
                    arrayList = new ArrayList<>();

                    new LoadEventTypeTask().execute();
                }
                else
                {
                    closeEventTypeListOffline();
                }

                break;

            case R.id.et_addnewevent_time:
                // The chosen time comes back through onTimeSet, which this activity implements.
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.show(getSupportFragmentManager(), "time picker");

                break;

            case R.id.tv_upperview:
                onBackPressed();
                break;


        }
    }



    /**
     * Fetches the event types. onPreExecute shows the spinner on the UI thread, doInBackground
     * does the network read off it, and onPostExecute parses the result and fills the list.
     */
    public class LoadEventTypeTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... parameter) {
            try {
                URL url = new URL(constant.getApiUrl()+"Welcome/getEventType/");

                Log.i("UrlCheck", url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                // The response body is decoded as ISO-8859-1 and joined line by line with the line
                // breaks dropped.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));

                String line;

                String result = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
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
            // Reached only after a URL or IO exception. The null return tells onPostExecute to
            // fall back to the offline view.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            if (s != null) {
                try {
                    // The body must be a JSON object with an EventType array whose items have name
                    // and id. A missing key or bad JSON ends in the catch with the list left
                    // empty.
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("EventType");
                    Log.i("jsonArray", jsonArray.toString());
                    if (jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String eventTypeName = jsonObject1.getString("name");
                            String eventTypeId = jsonObject1.getString("id");
                            Log.i("name", eventTypeName);

                            EventTypeModel eventTypeModel = new EventTypeModel(eventTypeName, eventTypeId);
                            arrayList.add(eventTypeModel);
                        }

                        // The activity is passed as the adapter's context and is also a
                        // GetRecyclerViewItem.
                        eventTypeAddapter = new EventTypeAddapter(AddNewEvent.this, arrayList);
                        rv_eventtype_list.setAdapter(eventTypeAddapter);
                        eventTypeAddapter.notifyDataSetChanged();


                    } else {
                        Log.i("Chala", "chal para");
                        uiUpdate.showSnackBar("No Country Found");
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
     * Sends the new event as query parameters of a GET request and reports the server's answer in
     * a snackbar.
     */
    public class addActivityTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the name, description and location text are URL-encoded as UTF-8. Date,
                // time, ids and coordinates go into the query as they are.
                String a_name= URLEncoder.encode(params[0], "utf-8");
                String a_date=params[1];
                String a_time=params[2];
                String a_desc= URLEncoder.encode(params[3], "utf-8");
                String a_typeid=params[4];
                String a_pgender=params[5];
                String a_lname=URLEncoder.encode(params[6], "utf-8");
                String a_lat=params[7];
                String a_long=params[8];
                String a_uid=params[9];


                // Image, age limits, deleted and approved flags are sent as fixed values:
                // a_image=xyz, both ages 0, a_isdeleted=0, a_isapprove=1.
                URL url = new URL(constant.getApiUrl()+"Welcome/addActivity?a_name="+a_name+"&a_desc="+a_desc+"&a_image=xyz&a_uperage=0&a_lowerage=0&a_typeid="+a_typeid+"&a_long="+a_long+"&a_lat="+a_lat+"&a_lname="+a_lname+"&a_uid="+a_uid+"&a_pGender="+a_pgender+"&a_date="+a_date+"&a_time="+a_time+"&a_isdeleted=0&a_isapprove=1");

                Log.i("UrlCheck", url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                String line;

                String result = "";
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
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
            progressBar.setVisibility(View.GONE);
            if (s != null) {
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    Log.i("jsonObject", jsonObject.toString());

                    // The key message decides the outcome. "true" means success, "Event Already
                    // Exist" means a duplicate, and any other value means failure.
                    if (jsonObject.getString("message").equals("true")) {
                        // Hiding the button after success stops the same event from being
                        // submitted a second time from this screen.
                        btn_createEvent.setVisibility(View.GONE);
                        uiUpdate.showSnackBarDark("Activity Created");
                    }else if (jsonObject.getString("message").equals("Event Already Exist"))
                        uiUpdate.showSnackBarDark("Activity Already Exist");
                    else {

                        uiUpdate.showSnackBarDark("Adding Activity Failed");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A null result means the request threw, so the same failure message is shown as
                // for a rejected request.
                uiUpdate.showSnackBarDark("Adding Activity Failed");
            }
        }
    }


    /**
     * Turns the checked radio button's label into the gender code sent to the server. If the label
     * matches none of the three texts, the previous code is kept.
     */
    public void checkRadioButtons() {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, so this lookup yields null
        // and the guard below runs.
        radioButton = (RadioButton) findViewById(selectedId);
        // No gender chosen: a negative value makes the form ask for one
        if (radioButton == null) {
            finalRadioButtonSelected = -1;
            return;
        }
        if (radioButton.getText().equals("Male")) {
            finalRadioButtonSelected = 0;
        } else if (radioButton.getText().equals("Female")) {
            finalRadioButtonSelected = 1;
        }
        else if (radioButton.getText().equals("Both")) {
            finalRadioButtonSelected = 2;
        }
    }


    @Override
    public void listenerMethod(String eventTypeName, int eventTypeId) {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setEnabled(true);
        eventtype_layout.setVisibility(View.GONE);
        event_type_layout.setVisibility(View.VISIBLE);
        tv_eventType.setText(eventTypeName);
        finalEventTypeID = eventTypeId;
        Log.i("positionData",eventTypeId+"");
    }


    /**
     * Copies the picked day into myCalendar. monthOfYear is zero-based, as Calendar.MONTH expects,
     * so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Writes the date as yyyy-MM-dd in the device time zone. Month index 2 with day 5 prints as
     * "-03-05" after the year, because the formatter adds one to the zero-based month and pads to
     * two digits.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        sdf.setTimeZone(TimeZone.getDefault());
        et_addnewevent.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hour and minute are joined without zero padding: 9 hours and 5 minutes gives "9:5",
        // while 14 and 30 gives "14:30".
        et_addnewevent_time.setText(hourOfDay+":"+minute);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 10, the place picker started in onClick, is
        // handled. A cancelled pick leaves the location label and coordinates unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            final Place place= PlacePicker.getPlace(data, this);
            String address= place.getAddress()+"";

            String location=place.getName()+"";
            String latLong=place.getLatLng()+"";
            // The label shows the address, and that address text is also the location name sent as
            // a_lname.
            tv_locationUpdate.setText(address);
            LatLng latLng = place.getLatLng();
            // The coordinates are stored as their default Java string forms and sent unencoded in
            // the create request.
            selectedlatitude = latLng.latitude+"";
            selectedLongitude = latLng.longitude+"";
        }

    }

    /**
     * Back always goes to HomeActivity rather than the previous screen. The screenName extra this
     * activity was started with is passed along to it.
     */
    @Override
    public void onBackPressed() {
        Intent intent  = new Intent(this, HomeActivity.class);
        intent.putExtra(Constant.screenName, getIntent().getStringExtra(Constant.screenName));
        finish();
        startActivity(intent);
    }

    /**
     * Used when the type list cannot load, whether there is no connection or the request failed.
     * It restores the form view and shows the offline message.
     */
    private void closeEventTypeListOffline() {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setEnabled(true);
        eventtype_layout.setVisibility(View.GONE);
        event_type_layout.setVisibility(View.VISIBLE);
        uiUpdate.showSnackBarDark("NO INTERNET CONNECTION");
    }
}
