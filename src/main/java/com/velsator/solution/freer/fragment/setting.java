/*
 * Builds the profile screen: a header with the user's name and city, and a RecyclerView menu whose
 * entries depend on whether a user is logged in, as read from the sessions store. Init rebuilds
 * the whole menu and header from the session each time it runs, both when the view is created and
 * on every onResume, so changes to login state or to pending friend requests show when the
 * fragment returns. It also keeps the title of the Profile navigation item in step with the
 * pending request count; that item comes from the constructor or, when absent, from the host
 * activity's bottom navigation menu.
 */
package com.velsator.solution.freer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.R;
import com.velsator.solution.freer.adapter.settingMenuAdapter;
import com.velsator.solution.freer.model.settingModel;
import com.velsator.solution.freer.prefrence.sessions;

import java.util.ArrayList;

public class setting extends Fragment {
    private RecyclerView mMenuRecyclerView;// menu Recycler View
    private settingMenuAdapter mAdapter; // menu recycler adapter
    private ArrayList<settingModel> menuList; // list for settings menu

    private View mView;
    private View mSettingFragment;
    /**
     * Navigation item whose title shows the pending request count; onCreateView fills it in before
     * Init first uses it.
     */
    private MenuItem item;
    private TextView txtName, txtCity;

    private sessions mSessions;

    public setting() {
    }

    /**
     * When the system recreates the fragment it calls the no-argument constructor, so item starts
     * null and onCreateView looks it up.
     */
    @SuppressLint("ValidFragment")
    public setting(MenuItem menuItem) {
        this.item = menuItem;
    }

    @Override
    public void onResume() {
        // Init is rerun so the menu reflects session changes made while the fragment was hidden;
        // any exception is only printed, leaving the views as they were.
        try {
            Init();
            // A pending count of "2" gives the title "Profile   (2)"; "0" gives plain "Profile".
            if(!mSessions.getSendRequest().equals("0"))
            {
                item.setTitle("Profile   (" + mSessions.getSendRequest() + ")");
            }
            else
            {
                item.setTitle("Profile");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        if (item == null) { // made by the system or after logout: take the Profile tab from the home screen
            item = ((BottomNavigationView) getActivity().findViewById(R.id.bottom_nav)).getMenu().findItem(R.id.user);
        }
        try {
            Init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Needs mView from onCreateView. Each call makes a new menuList and adapter instead of
     * updating the old ones.
     */
    private void Init() throws Exception {
        mSettingFragment = (RelativeLayout) mView.findViewById(R.id.main_setting_fragment_layout);
        txtName = (TextView) mView.findViewById(R.id.tv_setting_username);
        txtCity = (TextView) mView.findViewById(R.id.tv_setting_user_city);
        mMenuRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_settings_menu);
        mMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSessions = new sessions(getContext());
        menuList = new ArrayList<>();

        // Inserting data to list in desired order
        if (mSessions.getUser_id().equals("0")) {
            txtName.setText(getResources().getString(R.string.name));
            txtCity.setVisibility(View.GONE);
            settingModel model = new settingModel(R.drawable.ic_login, getResources().getString(R.string.login));
            menuList.add(model);

        } else {
            // Entries are added in the order they appear on screen.
            settingModel model_1 = new settingModel(R.drawable.ic_person, getResources().getString(R.string.myProfile));
            menuList.add(model_1);

            settingModel model_2 = new settingModel(R.drawable.ic_add, getResources().getString(R.string.addActivity));
            menuList.add(model_2);

            settingModel model_3 = new settingModel(R.drawable.ic_myevent, getResources().getString(R.string.myActivity));
            menuList.add(model_3);


            settingModel model_upComing = new settingModel(R.drawable.calendarok, getResources().getString(R.string.upComingEvents));
            menuList.add(model_upComing);

            settingModel model_6 = new settingModel(R.drawable.ic_invitation, getResources().getString(R.string.event_invitation));
            menuList.add(model_6);


            // friend entry shows the number of pending friend requests
            settingModel model_5;
            // With count "0" the friend entry and the title have no number; with "3" the entry
            // gets "(3)" and the title becomes "Profile   (3)".
            if (mSessions.getSendRequest().equals("0")){
                item.setTitle("Profile");
                model_5 = new settingModel(R.drawable.acceptrequest, getResources().getString(R.string.friend));
            }else {
                model_5 = new settingModel(R.drawable.acceptrequest, getResources().getString(R.string.friend)
                        + "(" + mSessions.getSendRequest() + ")");
                item.setTitle("Profile   (" + mSessions.getSendRequest() + ")");
            }
            menuList.add(model_5);

            settingModel model_7 = new settingModel(R.drawable.ic_rated, getResources().getString(R.string.urRated));
            menuList.add(model_7);

            settingModel model_8 = new settingModel(R.drawable.ic_request, getResources().getString(R.string.join_event_request));
            menuList.add(model_8);

            settingModel model_9 = new settingModel(R.drawable.ic_privacy, getResources().getString(R.string.privacy));
            menuList.add(model_9);

            settingModel model_10 = new settingModel(R.drawable.ic_logout, getResources().getString(R.string.logout));
            menuList.add(model_10);

            txtName.setText(mSessions.getFirst_name() + " " + mSessions.getLast_name());
            // A city stored as the literal text "Null" is shown as "-".
            if (!mSessions.getCity_name().equals("Null")) {
                txtCity.setText(mSessions.getCity_name());
            } else {
                txtCity.setText("-");
            }
        }
        mAdapter = new settingMenuAdapter(getContext(), menuList);
        mMenuRecyclerView.setAdapter(mAdapter);
    }

}
