/*
 * Lists activities with their name, date and time and lets the user rate one by tapping its row. A
 * tap passes the activity name, its id and the stored session user id to a uiUpdate, which shows
 * the rating dialog. That uiUpdate is built on the RelativeLayout given to the constructor. The
 * session and the uiUpdate are created once per adapter and shared by every row.
 */
package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.MyActivitiesModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import java.util.List;

public class MyUnRatedActivitiesAddapter extends RecyclerView.Adapter<MyUnRatedActivitiesAddapter.imageViewHolder> {

    public Context context;
    List<MyActivitiesModel> myActivitiesModels;
    Constant constant;
    sessions mSessions;
    uiUpdate mUiUpdate;
    RelativeLayout relativeLayout;


    public MyUnRatedActivitiesAddapter(Context context, List<MyActivitiesModel> myActivitiesModels,RelativeLayout relativeLayout) {
        this.context=context;
        this.myActivitiesModels=myActivitiesModels;
        constant=new Constant();
        mSessions=new sessions(context);
        this.relativeLayout=relativeLayout;
        mUiUpdate=new uiUpdate(relativeLayout,context);
    }


    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.my_activities_item,parent,false);
        return new imageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
        // The model is final so the listener below can capture it. Each bind replaces the
        // listener, so a recycled row always rates the item it currently shows.
        final MyActivitiesModel myActivitiesModel=myActivitiesModels.get(position);
        holder.name.setText(myActivitiesModel.getaName());
        holder.date.setText(myActivitiesModel.getAdate());
        holder.time.setText(myActivitiesModel.getAtime());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read when the tap happens, not at bind time, so a session change
                // between binding and tapping reaches the dialog.
                mUiUpdate.ShowRatingDialog(myActivitiesModel.getaName(),myActivitiesModel.getAid(),mSessions.getUser_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return myActivitiesModels.size();
    }

    /**
     * Holds the row view and the three text fields from my_activities_item, looked up once when
     * the row is inflated.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView name,date,time;

        public imageViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            name=itemView.findViewById(R.id.aname);
            date=itemView.findViewById(R.id.adate);
            time=itemView.findViewById(R.id.atime);
        }
    }
}
