/*
 * Builds the settings menu rows and turns each tap into navigation or a logout. onBindViewHolder
 * fills a row from a Setting_menu_model and attaches a click listener that compares the row's menu
 * name against fixed English labels. Most matches start a screen with the screenName extra
 * "setting", while "Logout" overwrites the stored session fields and reloads the Settings fragment
 * in place. Any label that matches none of the checks opens the friend-request screen, so the
 * label text, not the row position, decides what a tap does.
 */
package com.velsator.solution.freer.Addapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Fragments.Settings;
import com.velsator.solution.freer.Models.Setting_menu_model;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.AddNewEvent;
import com.velsator.solution.freer.UI.LoginActivity;
import com.velsator.solution.freer.UI.MyActivities;
import com.velsator.solution.freer.UI.MyProfile;
import com.velsator.solution.freer.UI.UpcomingEvent;
import com.velsator.solution.freer.newUi.ShowFriendRequest;
import com.velsator.solution.freer.newUi.UnratedActivities;

import java.util.List;

/**
 * Adapter over a caller-owned list of menu models; it keeps the list reference, so changes to that
 * list only show after the owner calls a notify method.
 */
public class Setting_menu_Addapter extends RecyclerView.Adapter<Setting_menu_Addapter.imageViewHolder> {

    /**
     * Used for every startActivity in the click handler, which adds no FLAG_ACTIVITY_NEW_TASK, so
     * an Activity context is expected here.
     */
    public Context context;
    List<Setting_menu_model> setting_menu_models;

    public Setting_menu_Addapter(Context context, List<Setting_menu_model> setting_menu_models) {
        this.context = context;
        this.setting_menu_models = setting_menu_models;
    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_menu_item, parent, false);
        return new imageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, final int i) {
         // The model is captured at bind time, so the listener acts on the item this holder showed
         // when it was last bound.
         final Setting_menu_model settingMenuModel = setting_menu_models.get(i);
         holder.menu_name.setText(settingMenuModel.getMenu_name());
        // getMenu_icon must return a drawable resource id, as setImageResource expects.
        holder.menu_icon.setImageResource(settingMenuModel.getMenu_icon());


       // Labels are matched with case-sensitive equals, so "logout" or a label with a trailing
       // space falls through to the final else; getMenu_name must not return null or the first
       // equals call throws.
       holder.view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (settingMenuModel.getMenu_name().equals("Login")) {
                   // Login is the only branch that starts its screen without the screenName extra
                   // or the clear flags.
                   Intent intent = new Intent(context, LoginActivity.class);
                   context.startActivity(intent);
               } else if(settingMenuModel.getMenu_name().equals("My Profile")){
                   Intent mProfile = new Intent(context, MyProfile.class);
                   mProfile.putExtra(Constant.screenName, "setting");
                   // Every navigation branch below repeats this extra and flag pair; keep them in
                   // step when adding a new label.
                   mProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   context.startActivity(mProfile);
               }else if(settingMenuModel.getMenu_name().equals("Add Activity")){
                   Intent mActivity = new Intent(context, AddNewEvent.class);
                   mActivity.putExtra(Constant.screenName, "setting");
                   mActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   context.startActivity(mActivity);
               }else if(settingMenuModel.getMenu_name().equals("My Activities")){
                   Intent mEvent= new Intent(context, MyActivities.class);
                   mEvent.putExtra(Constant.screenName, "setting");
                   mEvent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   context.startActivity(mEvent);
               }else if(settingMenuModel.getMenu_name().equals("Upcoming Event")){
                   Intent mEvent = new Intent(context, UpcomingEvent.class);
                   mEvent.putExtra(Constant.screenName, "setting");
                   mEvent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   context.startActivity(mEvent);
               }else if(settingMenuModel.getMenu_name().equals("Logout")){
                   // Each profile field held in Sessions is overwritten; the user id is written as
                   // "0" while the other fields are set to empty strings.
                   Sessions sessions=new Sessions();
                   sessions.setFirst_name("", context);
                   sessions.setLast_name("", context);
                   sessions.setDate_of_birth("", context);
                   sessions.setEmail("", context);
                   sessions.setGender("", context);
                   sessions.setUser_id("0", context);
                   sessions.setImage("", context);
                   sessions.setMobile("", context);
                   sessions.setPrivacy("", context);
                   sessions.setInterst("", context);
                   sessions.setHobbies("", context);
                   sessions.setFriend_count("", context);
                   sessions.setCity_name("", context);
                   sessions.setCity_id("", context);
                   sessions.setEvent_count("", context);
                   // Uses the clicked view's context rather than the stored field and casts it, so
                   // the row must be hosted in a FragmentActivity whose layout has
                   // fragment_container, or a ClassCastException follows.
                   FragmentActivity activity = (FragmentActivity) view.getContext();
                   // A new Settings instance replaces whatever fills the container, so the
                   // fragment is created again after the session fields were cleared.
                   activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Settings()).commit();
               }else if(settingMenuModel.getMenu_name().equals("Unrated Event")){
                   Intent mUnrated = new Intent(context, UnratedActivities.class);
                   mUnrated.putExtra(Constant.screenName, "setting");
                   mUnrated.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   context.startActivity(mUnrated);
               }else {
                   // Catch-all branch: besides the friend-request label, any new or misspelt label
                   // also lands here.
                   Intent mFriendRequest = new Intent(context, ShowFriendRequest.class);
                   mFriendRequest.putExtra(Constant.screenName, "setting");
                   mFriendRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                   context.startActivity(mFriendRequest);
               }
           }
       });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the list passed to the constructor must
        // not be null.
        return setting_menu_models.size();
    }

    /**
     * Holds the row's label, icon and root view; the root view is what carries the click listener.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder {
        TextView menu_name;
        ImageView menu_icon;
        View view;


        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            menu_name = (TextView) itemView.findViewById(R.id.menu_name);
            menu_icon = (ImageView) itemView.findViewById(R.id.menu_icon);
        }

    }
}
