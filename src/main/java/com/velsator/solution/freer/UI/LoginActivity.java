/*
 * Shows the login form and checks its fields when the login button is clicked. When the device is
 * online, it posts email and password through Volley to the server's Welcome/login endpoint. A
 * reply whose message is "true" has its status object copied field by field into sessions, after
 * which the screen finishes. A rejected login, an unparsable body or a network error instead shows
 * a snackbar and leaves the screen open. The sign-up link opens SignUpActivity over this screen.
 */
package com.velsator.solution.freer.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.FieldCheker.FieldChecker;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Helpers built in onCreate: mConstants answers the network check, mSessions stores the
     * logged-in user, and mUiUpdate shows the snackbars.
     */
    private constants mConstants;
    private sessions mSessions;
    private uiUpdate mUiUpdate;
    private FieldChecker fieldChecker;
    private EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mConstants = new constants(this);
        mSessions = new sessions(this);
        // Snackbars are anchored to the layout's mainLayout view, so that id must exist in
        // activity_login.
        mUiUpdate = new uiUpdate(findViewById(R.id.mainLayout), this);
        fieldChecker = new FieldChecker();
        et_email = (EditText) findViewById(R.id.et_login_email);
        et_password = (EditText) findViewById(R.id.et_login_password);
        Button btn_login = (Button) findViewById(R.id.button_login);
        TextView tv_signup = (TextView) findViewById(R.id.tv_login_signup);
        // The activity handles both clicks itself, and onClick tells them apart by view id.
        btn_login.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // The checks run in this order and stop at the first failure, so one click shows
                // at most one error. An empty email, for example, gets "Enter Your Email" and
                // never reaches the pattern check.
                if (et_email.getText().toString().equals("")) {
                    et_email.setError("Enter Your Email");
                } else if (!fieldChecker.isValidEmail(et_email)) {
                    et_email.setError("Enter Valid Email");
                } else if (et_password.getText().toString().equals("")) {
                    et_password.setError("Enter Your Password");
                } else if (mConstants.getNetworkInfo()) {
                    // Passes the fields' text exactly as typed, with no trimming, so a trailing
                    // space is part of the value the server receives.
                    login(et_email.getText().toString(), et_password.getText().toString());
                } else {
                    mUiUpdate.showSnackBarDark(getResources().getString(R.string.connection_error));
                }
                break;
            case R.id.tv_login_signup:
                // Starts sign-up without finishing this screen, so going back from sign-up returns
                // to login.
                startActivity(new Intent(this, SignUpActivity.class));
                break;
        }
    }

    private void login(final String email, final String password) {
        final ProgressDialog pdLoading = new ProgressDialog(this);
        pdLoading.setMessage("\tLoading...");
        // The dialog can't be cancelled by the user; both listeners dismiss it, and the success
        // listener does so before parsing, so even a malformed body closes it.
        pdLoading.setCancelable(false);
        pdLoading.show();
        String url = constants.API_URL + "Welcome/login";
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                pdLoading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a message that reads as the text "true" counts as a login. Any other
                    // value takes the invalid-credentials branch.
                    if (jsonObject.getString("message").equals("true")) {
                        // The user's fields sit inside the object under the key status.
                        JSONObject user = jsonObject.getJSONObject("status");
                        // All fifteen fields are read before any is stored. A missing key
                        // therefore throws a JSONException here, and the catch shows "Login
                        // Failed" without writing a partial session.
                        String first_name = user.getString("f_name");
                        String last_name = user.getString("l_name");
                        String date_of_birth = user.getString("date_of_birth");
                        // This local email shadows the method's email parameter, so the session
                        // keeps the address as the server returns it, not as it was typed.
                        String email = user.getString("email");
                        String gender = user.getString("gender");
                        String id = user.getString("id");
                        String image = user.getString("image");
                        String mobile = user.getString("mobile");
                        String privacy = user.getString("privacy");
                        // The server's key is read as intrests.
                        String interst = user.getString("intrests");
                        String hobbies = user.getString("hobbies");
                        String event_count = user.getString("event_count");
                        String f_count = user.getString("f_count");
                        String city_name = user.getString("city_name");
                        String city_id = user.getString("city_id");
                        mSessions.setFirst_name(first_name);
                        mSessions.setLast_name(last_name);
                        mSessions.setDate_of_birth(date_of_birth);
                        mSessions.setEmail(email);
                        mSessions.setGender(gender);
                        mSessions.setImage(image);
                        mSessions.setMobile(mobile);
                        mSessions.setPrivacy(privacy);
                        mSessions.setInterst(interst);
                        mSessions.setHobbies(hobbies);
                        mSessions.setEvent_count(event_count);
                        mSessions.setFriend_count(f_count);
                        mSessions.setCity_name(city_name);
                        mSessions.setCity_id(city_id);
                        // The user id is stored last. invitePersonAdapter compares it with "0",
                        // the value a session holds when nobody is logged in.
                        mSessions.setUser_id(id);
                        // Login closes only after every field has been written, so the screen
                        // underneath finds a complete session when it comes back.
                        finish();
                    } else {
                        // Any message other than "true" is reported as bad credentials, and the
                        // session is not written.
                        mUiUpdate.showSnackBarDark("Invalid email or password");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same message covers a body that isn't JSON and a reply missing one of
                    // the user's fields.
                    mUiUpdate.showSnackBarDark("Login Failed");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing first means a timeout or refused connection never leaves the
                // non-cancelable dialog on screen.
                pdLoading.dismiss();
                error.printStackTrace();
                mUiUpdate.showSnackBarDark("Login Failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() { // in the body of the POST, never in the url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // constants.requestQueue supplies the queue. The retry policy is set before add, so it is
        // already in place when the queue picks the request up.
        RequestQueue requestQueue = constants.requestQueue(this);
        // CONNECTION_TIMEOUT is the first attempt's timeout. Volley's default retry count and
        // backoff multiplier then apply, so each retry waits longer than the one before.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
