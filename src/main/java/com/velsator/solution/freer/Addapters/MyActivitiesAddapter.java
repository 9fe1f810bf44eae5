/*
 * Binds a list of activities to rows of name, date and time, and on tap starts ActivityDetail with
 * the whole activity as extras. Each row is inflated from my_activities_item once per holder and
 * filled on every bind. The click listener builds a new intent from the model captured at bind
 * time, adds the extra keys below, and starts it from the stored context.
 */
package com.velsator.solution.freer.Addapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.MyActivitiesModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.ActivityDetail;

import java.util.List;

/**
 * Lists activities. Tapping opens ActivityDetail, in "mine" mode for the user's own ones, with
 * registration and event-type extras.
 */
public class MyActivitiesAddapter extends RecyclerView.Adapter<MyActivitiesAddapter.imageViewHolder> {

    Constant constant;
    private Intent intent1;
    public Context context;
    /**
     * Kept by reference; getItemCount and binding always read the current contents of this list.
     */
    List<MyActivitiesModel> myActivitiesModels;

    public MyActivitiesAddapter(Context context, List<MyActivitiesModel> myActivitiesModels, Intent intent) {
        this.context = context;
        this.myActivitiesModels = myActivitiesModels;
        this.intent1 = intent;
        constant = new Constant();
    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.my_activities_item, parent, false);
        return new imageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, final int position) {
        // Final so the listener opens the activity bound at this moment, not the one a recycled
        // holder shows later.
        final MyActivitiesModel myActivitiesModel = myActivitiesModels.get(position);

        //setting up views data here :);

        holder.name.setText(myActivitiesModel.getaName());
        holder.date.setText(myActivitiesModel.getAdate());
        holder.time.setText(myActivitiesModel.getAtime());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetail.class);
                intent.putExtra("aname", myActivitiesModel.getaName());
                intent.putExtra("adate", myActivitiesModel.getAdate());
                intent.putExtra("atime", myActivitiesModel.getAtime());
                intent.putExtra("ades", myActivitiesModel.getAdesc());
                intent.putExtra("alat", myActivitiesModel.getAlat());
                intent.putExtra("alang", myActivitiesModel.getAlang());
                intent.putExtra("aisapprove", myActivitiesModel.getAisApproved());
                intent.putExtra("aprefGender", myActivitiesModel.getaPrefferedGender());
                intent.putExtra("alocation", myActivitiesModel.getLocationame());
                intent.putExtra("aid", myActivitiesModel.getAid());
                // "mine"/"notmine", isRegistered, typeID, type and the screenName key are extras that
                // ActivityCoinAddapter does not send.
                intent.putExtra("info", myActivitiesModel.getIsMine().equals("1") ? "mine" : "notmine");
                intent.putExtra("isRegistered", myActivitiesModel.getIsRegistered());
                intent.putExtra("typeID", myActivitiesModel.getEventId());
                intent.putExtra("type", myActivitiesModel.getEventType());
                // The key comes from Constant.screenName and the value "myActivity" marks this
                // list as the origin.
                intent.putExtra(Constant.screenName, "myActivity");
                // addFlags combines both flags with bitwise OR into the flags the intent already
                // has rather than replacing them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myActivitiesModels.size();
    }


    /**
     * The row has no rating view, unlike the coin list, so only three TextViews are looked up.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView name, date, time;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) view.findViewById(R.id.aname);
            date = (TextView) view.findViewById(R.id.adate);
            time = (TextView) view.findViewById(R.id.atime);
        }
    }
}
