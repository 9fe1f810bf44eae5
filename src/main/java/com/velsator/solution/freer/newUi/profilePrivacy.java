/*
 * Lets the signed-in user choose who may see six profile items: mobile, email, interests, hobbies,
 * event invitations and event attendance. Each can be shown to friends or to everyone, with one
 * radio group per item. onCreate fetches the stored settings and checks the matching radio
 * buttons. The floating button reads the groups back into 0/1 codes and sends them all in a single
 * GET request. A single progress dialog is shared by both requests and hidden at each lifecycle
 * exit.
 */
package com.velsator.solution.freer.newUi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class profilePrivacy extends AppCompatActivity implements View.OnClickListener {
    private FloatingActionButton fabUpdatePrivacyPolicies;

    private sessions mSession;

    private RadioGroup rgMobile, rgEmail, rgInterest, rgHobbies, rgEventInvitation, rgEventAttendees;

    /**
     * Hold the codes last received from the server. They are written only while parsing the
     * get_privacy response.
     */
    private int rgMobileIndex = 0, rgEmailIndex = 0, rgInterestIndex = 0, rgHobbiesIndex = 0, rgEventInvitationIndex = 0, rgEventAttendeesIndex = 0;

    /**
     * Shared by getPrivacy and updatePrivacy; each call resets its message before showing it.
     */
    ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_privacy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        progress =new ProgressDialog(this);
        mSession = new sessions(this);

        fabUpdatePrivacyPolicies = (FloatingActionButton) findViewById(R.id.fab);
        fabUpdatePrivacyPolicies.setOnClickListener(this);

        rgMobile = (RadioGroup) findViewById(R.id.rgMobile);
        rgEmail = (RadioGroup) findViewById(R.id.rgEmail);
        rgInterest = (RadioGroup) findViewById(R.id.rgInterest);
        rgHobbies = (RadioGroup) findViewById(R.id.rgHobbies);
        rgEventInvitation = (RadioGroup) findViewById(R.id.rgInvite);
        rgEventAttendees = (RadioGroup) findViewById(R.id.rgEventAttendees);

        // The fetch starts as soon as the views are bound, so the radio groups show the layout
        // defaults until the response arrives.
        getPrivacy(mSession.getUser_id(),"Loading....");
    }

    /**
     * Hides the dialog when the screen leaves the foreground, so it does not stay attached while
     * this screen is not visible.
     */
    @Override
    protected void onPause() {
        progress.hide();
        super.onPause();
    }

    @Override
    protected void onStop() {
        progress.hide();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        progress.hide();
        super.onDestroy();
    }


    /**
     * Expects a JSON array of settings objects. Each object overwrites the radio selections, so
     * with several objects the last one wins, and an empty array leaves the defaults checked.
     */
    private void getPrivacy(String user_id, final String message) {
        progress.setMessage(message);
        progress.show();
        String url = "https://www.backend.example/social/welcome/get_privacy?user_id=" + user_id;
        StringRequest privacyRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Stored codes are numeric strings. 1 selects the friends option and any
                        // other number selects everyone; for example, "1" checks mobileFriend and
                        // "0" or "2" checks mobileEveryone. Non-numeric text makes parseInt throw,
                        // which leaves the later groups unchanged and dismisses the dialog.
                        rgMobileIndex = Integer.parseInt(jsonObject.getString("v_mobile"));
                        if (rgMobileIndex == 1) {
                            rgMobile.check(R.id.mobileFriend);
                        } else {
                            rgMobile.check(R.id.mobileEveryone);
                        }

                        rgEmailIndex = Integer.parseInt(jsonObject.getString("v_email"));
                        if (rgEmailIndex == 1) {
                            rgEmail.check(R.id.emailFriend);
                        } else {
                            rgEmail.check(R.id.emailEveryone);
                        }

                        rgHobbiesIndex = Integer.parseInt(jsonObject.getString("v_hobbies"));
                        if (rgHobbiesIndex == 1) {
                            rgHobbies.check(R.id.hobbiesFriend);
                        } else {
                            rgHobbies.check(R.id.hobbiesEveryone);
                        }

                        rgInterestIndex = Integer.parseInt(jsonObject.getString("v_interest"));
                        if (rgInterestIndex == 1) {
                            rgInterest.check(R.id.interestFriend);
                        } else {
                            rgInterest.check(R.id.interestEveryone);
                        }

                        rgEventInvitationIndex = Integer.parseInt(jsonObject.getString("v_invite_events"));
                        if (rgEventInvitationIndex == 1) {
                            rgEventInvitation.check(R.id.inviteFriend);
                        } else {
                            rgEventInvitation.check(R.id.inviteEveryone);
                        }

                        rgEventAttendeesIndex = Integer.parseInt(jsonObject.getString("v_attend_events"));
                        if (rgEventAttendeesIndex == 1) {
                            rgEventAttendees.check(R.id.eventAttendeesFriend);
                        } else {
                            rgEventAttendees.check(R.id.eventAttendeesEveryone);
                        }


                    }
                    // Reached only when every field parsed. The catch uses dismiss instead.
                    progress.hide();
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                error.printStackTrace();
            }
        }) {

        };

        RequestQueue requestQueue = constants.requestQueue(this);
        privacyRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(privacyRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Reads all six groups at the moment of the tap and sends them in one request.
                updatePrivacy(getMobilePrivacy(), getEmailPrivacy(), getInterestPrivacy(), getHobbiesPrivacy(), getEventInvitePrivacy(), getEventAttendeesPrivacy(), mSession.getUser_id(), "Updating...");
                break;
        }
    }

    /**
     * Sends each setting as a 0/1 query parameter. The server confirms with updated equal to
     * "true"; any other value, or a missing key that throws into the catch, gives no success
     * toast.
     */
    private void updatePrivacy(int mobile, int email, int interest, int hobbies, int inviteEvent, int eventAttendees, final String user_id, final String message ) {
        progress.setMessage(message);
        progress.show();
        String url = "https://www.backend.example/social/welcome/add_privacy?user_id=" + user_id + "&v_mobile=" + mobile + "&v_email=" + email + "&v_interest=" + interest + "&v_hobbies=" + hobbies + "&v_invite_events=" + inviteEvent + "&v_attend_events=" + eventAttendees;
        Log.e("update", url);
        StringRequest updateRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("updated").equals("true")) {
                        Toast.makeText(profilePrivacy.this, "Privacy Update Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(profilePrivacy.this, "Privacy Not Update", Toast.LENGTH_SHORT).show();
                    }
                    progress.hide();
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                error.printStackTrace();
            }
        }) {

        };

        RequestQueue requestQueue = constants.requestQueue(this);
        updateRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(updateRequest);
    }

    /**
     * Everyone maps to 0 and anything else to 1, the reverse of the mapping used when loading.
     * With nothing checked, getCheckedRadioButtonId returns -1, which counts as 1 (friends). The
     * other five getters below follow the same rule for their own groups.
     */
    private int getMobilePrivacy() {
        int mobile;
        if (rgMobile.getCheckedRadioButtonId() == R.id.mobileEveryone) {
            mobile = 0;
        } else {
            mobile = 1;
        }
        return mobile;
    }

    private int getEmailPrivacy() {
        int email;
        if (rgEmail.getCheckedRadioButtonId() == R.id.emailEveryone) {
            email = 0;
        } else {
            email = 1;
        }
        return email;
    }

    private int getInterestPrivacy() {
        int interest;
        if (rgInterest.getCheckedRadioButtonId() == R.id.interestEveryone) {
            interest = 0;
        } else {
            interest = 1;
        }
        return interest;
    }

    private int getHobbiesPrivacy() {
        int hobbies;
        if (rgHobbies.getCheckedRadioButtonId() == R.id.hobbiesEveryone) {
            hobbies = 0;
        } else {
            hobbies = 1;
        }
        return hobbies;
    }

    private int getEventInvitePrivacy() {
        int eventInvite;
        if (rgEventInvitation.getCheckedRadioButtonId() == R.id.inviteEveryone) {
            eventInvite = 0;
        } else {
            eventInvite = 1;
        }
        return eventInvite;
    }

    private int getEventAttendeesPrivacy() {
        int eventAttendees;
        if (rgEventAttendees.getCheckedRadioButtonId() == R.id.eventAttendeesEveryone) {
            eventAttendees = 0;
        } else {
            eventAttendees = 1;
        }
        return eventAttendees;
    }
}
