/*
 * Registers a new user from a form of names, email, mobile, password with confirmation, a gender
 * radio choice and a city chosen from a list loaded from the server. Tapping the city field hides
 * the form, shows the city list layout and runs LoadCityTask. Choosing a city (listenerMethod) or
 * tapping the back icon brings the form back, and a choice also stores finalCityId. The sign-up
 * button maps the gender, then checks network and each field in turn. Only when all pass and a
 * city is chosen does it run UserSignUpTask, which POSTs a form-encoded body and reports the
 * "message" field in a snackbar.
 */
package com.velsator.solution.freer.UI;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velsator.solution.freer.Addapters.CitiesListAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.FieldCheker.FieldChecker;
import com.velsator.solution.freer.Interface.GetRecyclerViewItem;
import com.velsator.solution.freer.Models.CitiesListModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, GetRecyclerViewItem {
    /**
     * 0 means no city has been chosen yet; listenerMethod overwrites it with the picked id, and
     * sign-up is refused while it is 0.
     */
    int finalCityId = 0;
    /**
     * Gender code sent to the server: 0 male, 1 female, 2 any other choice, recomputed by
     * checkRadioButtons on each sign-up press.
     */
    int finalRadioButtonSelected;
    RadioGroup radioGroup;
    RadioButton radioButton;
    TextView tv_spinner;
    RelativeLayout cities_list_layout;
    RelativeLayout mainLayout, signup_Layout;
    FieldChecker fieldChecker;
    EditText et_fname, et_lname, et_email, et_mobile, et_password, et_cpassword;
    Constant constant;
    ProgressBar city_list_progressBar;
    Button btn_signup;
    RecyclerView rv_city_list;
    CitiesListAddapter citiesListAddapter;
    List<CitiesListModel> arrayList;
    UIUpdate uiUpdate_For_Snakbar;
    ImageView back_iv_city_list_layout;
    ScrollView signupScrollView;
    /**
     * The annotation is needed because initView calls setStatusBarColor, which exists only from
     * Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        try {
            // From KitKat on, FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen bounds,
            // under the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            // Any exception while binding views is printed rather than closing the screen.
            initView();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));

        constant = new Constant();
        fieldChecker = new FieldChecker();
        et_fname = (EditText) findViewById(R.id.et_signup_f_name);
        et_lname = (EditText) findViewById(R.id.et_signup_l_name);
        et_email = (EditText) findViewById(R.id.et_signup_email);
        et_mobile = (EditText) findViewById(R.id.et_signup_moile);
        et_password = (EditText) findViewById(R.id.et_signup_password);
        et_cpassword = (EditText) findViewById(R.id.et_signup_c_password);
        btn_signup = (Button) findViewById(R.id.button_signup);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tv_spinner = (TextView) findViewById(R.id.tv_spinner);
        cities_list_layout = (RelativeLayout) findViewById(R.id.cities_list_layout);
        signup_Layout = (RelativeLayout) findViewById(R.id.signup_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.signup_mainLayout);
        uiUpdate_For_Snakbar = new UIUpdate(mainLayout, this);
        back_iv_city_list_layout = (ImageView) findViewById(R.id.iv_city_list_layout);
        rv_city_list = (RecyclerView) findViewById(R.id.rv_city_list);
        rv_city_list.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes do not resize it, which lets it skip a
        // relayout on data changes.
        rv_city_list.setHasFixedSize(true);
        tv_spinner.setOnClickListener(this);
        signupScrollView=(ScrollView) findViewById(R.id.signup_scrolbar);

        back_iv_city_list_layout.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
    }

    /**
     * Selects position 0 with animation and recolours its view. getSelectedView is null before the
     * spinner is laid out, hence the check. The cast expects the item view to be a TextView.
     */
    void changeSpinnerColor(Spinner spinner) {
        spinner.setSelection(0, true);
        View v = spinner.getSelectedView();
        if (v != null) {
            ((TextView) v).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_signup:
                // Gender is mapped first so finalRadioButtonSelected is current when UserSignUp is
                // called below.
                checkRadioButtons();
                try {

                    // The checks run in a fixed order and stop at the first failure, which alone
                    // gets an error. For example, an empty last name and a malformed email flag
                    // only the last name.
                    if (constant.getNetworkInfo(SignUpActivity.this)) {
                        if (!et_fname.getText().toString().equals("")) {
                            if (!et_lname.getText().toString().equals("")) {
                                if (!et_email.getText().toString().equals("")) {
                                    if (fieldChecker.isValidEmail(et_email)) {
                                        if (!et_mobile.getText().toString().equals("")) {
                                            if (!et_password.getText().toString().equals("")) {
                                                if (!et_cpassword.getText().toString().equals("")) {
                                                    // The password and its confirmation must match
                                                    // exactly: the case counts and nothing is trimmed.
                                                    if (et_password.getText().toString().equals(et_cpassword.getText().toString())) {
                                                        // The city is checked last; 0 is the untouched
                                                        // default, so no request is sent until a city is
                                                        // chosen.
                                                        if(finalCityId !=0)
                                                            UserSignUp(et_fname.getText().toString(),
                                                                    et_lname.getText().toString(),
                                                                    et_email.getText().toString(),
                                                                    et_mobile.getText().toString(),
                                                                    et_password.getText().toString(),
                                                                    finalRadioButtonSelected + "", finalCityId + "");
                                                        else {
                                                            uiUpdate_For_Snakbar.showSnackBar("Please Select Your City");
                                                        }
                                                    } else {
                                                        uiUpdate_For_Snakbar.showSnackBar("Password don't mactch");
                                                    }
                                                }
                                                else {
                                                    et_cpassword.setError("Enter Confirm Password");
                                                }
                                            } else {
                                                et_password.setError("Enter Your Password");
                                            }
                                        } else {
                                            et_mobile.setError("Enter Your Mobile");
                                        }
                                    } else {
                                        et_email.setError("Enter Valid Email");
                                    }
                                } else {
                                    et_email.setError("Enter Your Email");
                                }
                            } else {
                                et_lname.setError("Enter Your Last Name");
                            }
                        }
                        else {
                            et_fname.setError("Enter Your Name");
                        }

                    } else {
                        // Without network the snackbar appears only while the form itself is on
                        // screen.
                        if(signup_Layout.getVisibility()==View.VISIBLE)
                        uiUpdate_For_Snakbar.showSnackBar("NO INTERNET CONNECTION");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_spinner:
                // Hides the scroll view and form and shows the city list layout in their place;
                // the city list is only loaded when network is available.
                signupScrollView.setVisibility(View.GONE);
                signupScrollView.setEnabled(false);
                signup_Layout.setVisibility(View.GONE);
                cities_list_layout.setVisibility(View.VISIBLE);
                if (constant.getNetworkInfo(SignUpActivity.this)) {
                    // A fresh list on every opening keeps LoadCityTask, which appends to
                    // arrayList, from adding the cities a second time after earlier loads.
                    arrayList = new ArrayList<>();
                    LoadCityList();
                } else {
                    uiUpdate_For_Snakbar.showSnackBar("NO INTERNET CONNECTION");
                }
                break;
            // The back icon restores the form without changing the stored city.
            case R.id.iv_city_list_layout:
                signupScrollView.setVisibility(View.VISIBLE);
                signupScrollView.setEnabled(true);
                cities_list_layout.setVisibility(View.GONE);
                signup_Layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void listenerMethod(String cityName, final int cityId) {
        signupScrollView.setVisibility(View.VISIBLE);
        signupScrollView.setEnabled(true);
        cities_list_layout.setVisibility(View.GONE);
        signup_Layout.setVisibility(View.VISIBLE);
        tv_spinner.setText(cityName);
        finalCityId=cityId;
        Log.i("positionData", cityId + "");

    }

    public void checkRadioButtons() {
        //get selected gender
        radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton.getText().equals("Male")) {
            finalRadioButtonSelected = 0;
        } else if (radioButton.getText().equals("Female")) {
            finalRadioButtonSelected = 1;
        } else {
            finalRadioButtonSelected = 2;
        }

    }

    private void LoadCityList() {
        new LoadCityTask().execute();
    }

    private void UserSignUp(String fName, String lName, String email, String mobile, String pass, String gender, String cityid) {
        // The argument order (first name, last name, email, mobile, password, gender, city) must
        // match strings[0..6] in doInBackground.
        new UserSignUpTask().execute(fName, lName, email, mobile, pass, gender, cityid);
    }

    public class LoadCityTask extends AsyncTask< String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is looked up here, not in initView, so onPostExecute depends on
            // this step having run first.
            city_list_progressBar = (ProgressBar) findViewById(R.id.progressBar);
            city_list_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // A plain GET with no parameters returns every city.
                URL apiUrl = new URL(constant.getApiUrl()+"Welcome/getCities/");
                Log.i("UrlCheck", apiUrl.toString());
                HttpURLConnection httpURLConnection = (HttpURLConnection) apiUrl.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                // Each byte is decoded as one ISO-8859-1 character, and the lines are joined
                // without separators.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String val = "";
                while ((val = br.readLine()) != null) {
                    result += val;
                }
                br.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On failure null is returned, and onPostExecute then only hides the progress bar with
            // no message.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar is hidden first so it disappears whether or not parsing succeeds.
            city_list_progressBar.setVisibility(View.GONE);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // The expected shape is {"cities":[{"c_name":..., "id":...}, ...]}. A missing
                    // key throws a JSONException that is printed, and the list stays empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("cities");
                    Log.i("jsonArray", jsonArray.toString());
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                            String cityName = jsonObjectData.getString("c_name");
                            String cityId = jsonObjectData.getString("id");
                            Log.i("cityname", cityName);
                            CitiesListModel citiesListModel = new CitiesListModel(cityName,cityId);
                            arrayList.add(citiesListModel);
                        }
                        // A new adapter is bound on each load, wrapping the freshly filled
                        // arrayList.
                        citiesListAddapter = new CitiesListAddapter(SignUpActivity.this, arrayList);
                        rv_city_list.setAdapter(citiesListAddapter);
                        citiesListAddapter.notifyDataSetChanged();

                    } else {
                        Log.i("Chala", "chal para");
                        // An empty "cities" array leaves the list blank and shows this snackbar.
                        uiUpdate_For_Snakbar.showSnackBar("No Country Found");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class UserSignUpTask extends AsyncTask< String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the request and dismissed in onPostExecute whatever the
            // result.
            uiUpdate_For_Snakbar.setProgressDialog("","Please Wit...");
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // user input is encoded so that characters like '&' or '#' cannot break the query
                String firstName = URLEncoder.encode(strings[0], "UTF-8");
                String lastName = URLEncoder.encode(strings[1], "UTF-8");
                String email = URLEncoder.encode(strings[2], "UTF-8");
                String mobile = URLEncoder.encode(strings[3], "UTF-8");
                String password = URLEncoder.encode(strings[4], "UTF-8");
                // Gender and city are digit strings built from ints in onClick, so they are sent
                // without encoding.
                String gender = strings[5];
                String city = strings[6];
                String form = "first_name="+firstName+"&last_name="+lastName+"&email="+email+"&password="+password+"&gender="+gender+"&phone="+mobile+"&city="+city;
                URL apiUrl = new URL(constant.getApiUrl()+"Welcome/register_user");
                // the form, password included, goes in the body of a POST, never in the url
                Log.i("UrlCheck", constant.getApiUrl()+"Welcome/register_user");
                HttpURLConnection httpURLConnection = (HttpURLConnection) apiUrl.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // The body is written after connect; getInputStream afterwards completes the
                // request and reads the reply.
                httpURLConnection.connect();
                httpURLConnection.getOutputStream().write(form.getBytes("UTF-8"));
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String val = "";
                while ((val = br.readLine()) != null) {
                    result += val;
                }
                br.close();
                inputStream.close();
                httpURLConnection.disconnect();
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
            // Dismissing before the null check clears the dialog even when the request failed.
            uiUpdate_For_Snakbar.DismissProgressDialog();
            // A null result (a failed request) leaves the user with no message.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                        String message=jsonObject.getString("message");
                            // Any "message" other than "true" is reported as an email that already
                            // exists. A missing "message" key throws a JSONException that is
                            // printed.
                            if (message.equals("true")) {
                                uiUpdate_For_Snakbar.showSnackBar("Signup Successfull");
                            }
                        else {
                                Log.i("Chala", "chal para");
                                uiUpdate_For_Snakbar.showSnackBar("Email Already Exist");
                            }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
