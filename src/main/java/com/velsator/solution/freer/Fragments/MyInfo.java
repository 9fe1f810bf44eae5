/*
 * Shows the signed-in user's profile as read-only text, filled once from the sessions store when
 * the view is created. Gender and privacy are stored as codes and mapped to words; every other
 * field is shown exactly as stored.
 */
package com.velsator.solution.freer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.sessions;

public class MyInfo extends Fragment {
    private View fragmentView;
    private TextView txtFirstName;
    private TextView txtLastName;
    private TextView txtEmail;
    private TextView txtMobile;
    private TextView txtGender;
    private TextView txtPrivacy;
    private TextView txtCity;
    private TextView txtHobbies;
    private TextView txtIntrest;
    private sessions mSessions;

    public MyInfo() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_my_info, container, false);
        // Any exception from Init, such as a missing view id or a null stored value, is only
        // printed. The fragment still returns its view, which may then be partly filled.
        try {
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    /**
     * Looks up every text view and then copies session values into them. It must run after
     * fragmentView is inflated, since every lookup goes through it.
     */
    public void Init() {

        txtFirstName = (TextView) fragmentView.findViewById(R.id.my_info_first_name);
        txtLastName = (TextView) fragmentView.findViewById(R.id.my_info_last_name);
        txtEmail = (TextView) fragmentView.findViewById(R.id.my_info_email);
        txtMobile = (TextView) fragmentView.findViewById(R.id.my_info_mobile);
        txtGender = (TextView) fragmentView.findViewById(R.id.my_info_gender);
        txtPrivacy = (TextView) fragmentView.findViewById(R.id.my_info_privacy);
        txtCity = (TextView) fragmentView.findViewById(R.id.my_info_city);
        txtHobbies = (TextView) fragmentView.findViewById(R.id.my_info_Hobbies);
        txtIntrest = (TextView) fragmentView.findViewById(R.id.my_info_interest);

        mSessions = new sessions(getContext());

        txtFirstName.setText(mSessions.getFirst_name());
        txtLastName.setText(mSessions.getLast_name());
        txtEmail.setText(mSessions.getEmail());
        txtMobile.setText(mSessions.getMobile());

        // The code "0" shows Male and "1" shows Female; any other code leaves the view with its
        // layout text. Privacy follows the same scheme, with Public and Private.
        if(mSessions.getGender().equals("0")){
            txtGender.setText("Male");
        }else if(mSessions.getGender().equals("1")){
            txtGender.setText("Female");
        }
        if(mSessions.getPrivacy().equals("0")){
            txtPrivacy.setText("Public");
        }else if(mSessions.getPrivacy().equals("1")){
            txtPrivacy.setText("Private");
        }

        txtCity.setText(mSessions.getCity_name());
        txtHobbies.setText(mSessions.getHobbies());
        txtIntrest.setText(mSessions.getInterst());

    }

}
