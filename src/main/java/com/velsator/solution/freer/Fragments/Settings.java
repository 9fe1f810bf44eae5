/*
 * Builds the settings screen: a header with the user's name and city, and a vertical menu whose
 * entries depend on whether a user is logged in. Init does the building and runs both from
 * onCreateView and again from each onResume, so the menu is rebuilt every time the fragment
 * resumes. The MenuItem passed to the constructor gets the pending request count in its title; for
 * example, a count of "3" gives "Settings   (3)".
 */
package com.velsator.solution.freer.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Addapters.Setting_menu_Addapter;
import com.velsator.solution.freer.Models.Setting_menu_model;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class Settings extends Fragment {

    TextView setting_usercity, setting_username;
    RelativeLayout mainsettingfragmentLayout;
    Setting_menu_Addapter setting_menu_addapter;
    ArrayList<String> menu_name_list;
    ArrayList<Integer> menu_icon_list;
    ArrayList<Setting_menu_model> arrayList;
    private RecyclerView rv_settings_menu;
    View fragmentView;
    Sessions sessions;
    /**
     * Navigation menu item whose title shows the request count. It is null when the fragment was
     * created through the empty constructor.
     */
    MenuItem item;

    public Settings() {
    }

    public Settings(MenuItem item) {
        this.item=item;
    }

    /**
     * Rebuilds the menu through Init and then refreshes the item title. Any exception, including
     * one raised when item is null, is only printed. super.onResume is called after the try in
     * every case.
     */
    @Override
    public void onResume() {

        try{
            Log.e("outer","yes");

            Init();
            if(!sessions.getSendRequest(getContext()).equals("0"))
            {
                Log.e("inner","yes");
                item.setTitle("Settings   ("+sessions.getSendRequest(getContext())+")");
            }
            else
            {
                item.setTitle("Settings");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        fragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        try {
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    /**
     * New lists and a new Sessions are created only when fragmentView exists. A user id of "0"
     * marks a guest, who gets a single Login entry. Any other id gets seven entries, with icons
     * and names paired by index.
     */
    public void Init() {

        if (fragmentView != null) {
            mainsettingfragmentLayout = (RelativeLayout) fragmentView.findViewById(R.id.main_setting_fragment_layout);
            setting_username = (TextView) fragmentView.findViewById(R.id.tv_setting_username);
            setting_usercity = (TextView) fragmentView.findViewById(R.id.tv_setting_user_city);
            rv_settings_menu = (RecyclerView) fragmentView.findViewById(R.id.rv_settings_menu);
            rv_settings_menu.setHasFixedSize(true);
            rv_settings_menu.setLayoutManager(new LinearLayoutManager(getContext()));
            menu_icon_list = new ArrayList<>();
            menu_name_list = new ArrayList<>();
            arrayList = new ArrayList<>();
            sessions = new Sessions();
        }
        if (sessions.getUser_id(getContext()).equals("0")) {
            menu_icon_list.add(R.drawable.ic_login);
            menu_name_list.add("Login");
            setting_username.setText("Guest");
            setting_usercity.setText("Unknown");
        } else {
            menu_icon_list.add(R.drawable.ic_person);
            menu_icon_list.add(R.drawable.ic_add);
            menu_icon_list.add(R.drawable.ic_myevent);
            menu_icon_list.add(R.drawable.calendarok);
            menu_icon_list.add(R.drawable.acceptrequest);
            menu_icon_list.add(R.drawable.ic_rated);
            menu_icon_list.add(R.drawable.ic_logout);
            menu_name_list.add("My Profile");
            menu_name_list.add("Add Activity");
            menu_name_list.add("My Activities");
            menu_name_list.add("Upcoming Event");
            // A request count other than "0" appears in the Friend label; for example, "2" gives
            // "Friend (2)".
            if(!sessions.getSendRequest(getContext()).equals("0"))
            {
                menu_name_list.add("Friend ("+sessions.getSendRequest(getContext())+")");
            }
            else
            {
                menu_name_list.add("Friend");
            }
            menu_name_list.add("Unrated Event");

            // This mirrors the request count in the navigation item's title, the same as in
            // onResume. A fragment recreated through the empty constructor has no item.
            if(item != null && !sessions.getSendRequest(getContext()).equals("0"))
            {
                Log.e("inner","yes");
                item.setTitle("Settings   ("+sessions.getSendRequest(getContext())+")");
            }
            else if(item != null)
            {
                item.setTitle("Settings");
            }
            // Logout must stay the last name so that it lines up with ic_logout, the last icon
            // added.
            menu_name_list.add("Logout");
            setting_username.setText(sessions.getFirst_name(getContext()) + " " + sessions.getLast_name(getContext()));
            // The city is compared with the literal string "Null"; that value is shown as "-".
            if (!sessions.getCity_name(getContext()).equals("Null")) {
                setting_usercity.setText(sessions.getCity_name(getContext()));

            } else {
                setting_usercity.setText("-");
            }

        }
        // Icons and names are paired by position, so the adapter is built only when both lists
        // have equal length. Otherwise the RecyclerView keeps whatever adapter it already had.
        if (menu_icon_list.size() == menu_name_list.size()) {

            for (int i = 0; i < menu_icon_list.size(); i++) {

                Setting_menu_model setting_menu_model = new Setting_menu_model(menu_name_list.get(i), menu_icon_list.get(i));
                arrayList.add(setting_menu_model);
            }
            setting_menu_addapter = new Setting_menu_Addapter(getContext(), arrayList);
            rv_settings_menu.setAdapter(setting_menu_addapter);
        }

    }

}
