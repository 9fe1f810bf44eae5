/*
 * Fills the settings menu with rows, each showing a name and an icon, and routes a tap by
 * comparing the row's name. Some names are matched against fixed text and others against string
 * resources. The checks run in order, the first match wins, and any name that matches none opens
 * user_friend. Most targets get the screen tag "setting" plus the clear-top and clear-task flags.
 * Logout instead empties the stored session fields and swaps a fresh setting fragment into the
 * host activity.
 */
package com.velsator.solution.freer.adapter;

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

import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.LoginActivity;
import com.velsator.solution.freer.fragment.setting;
import com.velsator.solution.freer.model.settingModel;
import com.velsator.solution.freer.newUi.UnratedActivities;
import com.velsator.solution.freer.UI.AddNewEvent;
import com.velsator.solution.freer.UI.UpcomingEvent;
import com.velsator.solution.freer.newUi.eventInvitation;
import com.velsator.solution.freer.newUi.joinPersonRequest;
import com.velsator.solution.freer.newUi.myActivity;
import com.velsator.solution.freer.newUi.myProfile;
import com.velsator.solution.freer.newUi.profilePrivacy;
import com.velsator.solution.freer.newUi.user_friend;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;

import java.util.ArrayList;

public class settingMenuAdapter extends RecyclerView.Adapter<settingMenuAdapter.viewHolder> {

    /**
     * Used both to start the target screens and to resolve the string resources that menu names
     * are compared against.
     */
    public Context context;
    ArrayList<settingModel> menuModel;

    /**
     * The list is stored as given, and getItemCount reads its size on each call.
     */
    public settingMenuAdapter(Context context, ArrayList<settingModel> menuModel) {
        this.context = context;
        this.menuModel = menuModel;
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int i) {
        final settingModel model = menuModel.get(i);
        holder.menu_name.setText(model.getName());
        // The model's id is passed as a drawable resource id, so it must hold an R.drawable value.
        holder.menu_icon.setImageResource(model.getId());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact and case-sensitive, so "Login", "My Profile", "Add
                // Activity" and "Logout" must match the model names character for character.
                if (model.getName().equals("Login")) {
                    // Login is started with no screen tag and no flags, unlike the other screens.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (model.getName().equals("My Profile")) {
                    Intent i1 = new Intent(context, myProfile.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                }
                else if (model.getName().equals("Add Activity")) {
                    Intent i1 = new Intent(context, AddNewEvent.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                } else if (model.getName().equals(context.getResources().getString(R.string.myActivity))) {
                    Intent i1 = new Intent(context, myActivity.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                } else if (model.getName().equals(context.getResources().getString(R.string.upComingEvents))) {
                    Intent i1 = new Intent(context, UpcomingEvent.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                } else if (model.getName().equals(context.getResources().getString(R.string.privacy))) {
                    Intent i1 = new Intent(context, profilePrivacy.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                } else if (model.getName().equals("Logout")) {
                    // Each profile field held by sessions is set to null one by one; a field added
                    // to sessions would need its own line here to be cleared at logout.
                    sessions mSessions=new sessions(context);
                    mSessions.setFirst_name(null);
                    mSessions.setLast_name(null);
                    mSessions.setDate_of_birth(null);
                    mSessions.setEmail(null);
                    mSessions.setGender(null);
                    mSessions.setUser_id(null);
                    mSessions.setImage(null);
                    mSessions.setMobile(null);
                    mSessions.setPrivacy(null);
                    mSessions.setInterst(null);
                    mSessions.setHobbies(null);
                    mSessions.setFriend_count(null);
                    mSessions.setCity_name(null);
                    mSessions.setCity_id(null);
                    mSessions.setEvent_count(null);
                    // The cast needs the row's view to sit in a FragmentActivity whose layout
                    // holds R.id.fragment_container; any other host throws a ClassCastException or
                    // fails the replace.
                    FragmentActivity mFragmentActivity=(FragmentActivity)v.getContext();
                    mFragmentActivity.getSupportFragmentManager().beginTransaction().
                            replace(R.id.fragment_container,new setting()).commit();
                } else if (model.getName().equals(context.getResources().getString(R.string.urRated))) {
                    Intent i1 = new Intent(context, UnratedActivities.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                }
                else if (model.getName().equals(context.getResources().getString(R.string.event_invitation))) {
                    Intent i1 = new Intent(context, eventInvitation.class);
                    i1.putExtra(constants.screenName, "setting");
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i1);
                }
                else if (model.getName().equals(context.getResources().getString(R.string.join_event_request))) {
                    // Join requests pass the screen tag but add no flags, unlike the neighbouring
                    // branches.
                    Intent i1 = new Intent(context, joinPersonRequest.class);
                    i1.putExtra(constants.screenName, "setting");
                    context.startActivity(i1);
                }
                else {
                    Intent intent=new Intent(context,user_friend.class);
                    intent.putExtra(constants.screenName,"setting");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.settings_menu_item, viewGroup, false);
        return new viewHolder(view);
    }

    @Override
    public int getItemCount() {
        return menuModel.size();
    }

    /**
     * Keeps the row's root view, which takes the click listener, along with its name and icon
     * views.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView menu_name;
        ImageView menu_icon;

        public viewHolder(View itemView) {
            super(itemView);
            view = itemView;
            menu_name = view.findViewById(R.id.menu_name);
            menu_icon = view.findViewById(R.id.menu_icon);
        }
    }
}
