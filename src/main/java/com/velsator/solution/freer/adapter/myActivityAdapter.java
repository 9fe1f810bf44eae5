/*
 * Shows a list of activityModel records as rows with name, date and time, read by position from
 * the list passed to the constructor. Tapping a row opens a screen chosen by the record's event
 * id. The whole record and the screen tag "myActivity" go along as extras. The view holder looks
 * up the three text views once, so each bind only sets text and a click listener.
 */
package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.R;
import com.velsator.solution.freer.model.activityModel;
import com.velsator.solution.freer.newUi.myActivityDetail;
import com.velsator.solution.freer.newUi.onlineActivity;
import com.velsator.solution.freer.prefrence.constants;

import java.util.ArrayList;

public class myActivityAdapter extends RecyclerView.Adapter<myActivityAdapter.viewHolder> {

    /**
     * One field serves every row; each click listener assigns it inside onClick and then starts
     * it.
     */
    private Intent intent;
    private ArrayList<activityModel> mainList;
    private Context context;
    private constants mConstants;


    public myActivityAdapter(Context context, ArrayList<activityModel> mainList) {
        this.context=context;
        this.mainList=mainList;
        mConstants=new constants(context);
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_activities_item,viewGroup,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder viewHolder,final int j) {
        // Declared final so the anonymous click listener can capture it; a tap always acts on the
        // record bound at this position.
        final activityModel model=mainList.get(j);
        viewHolder.txtName.setText(model.getName());
        viewHolder.txtDate.setText(model.getDate());
        viewHolder.txtTime.setText(model.getTime());
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // putSerializable takes a Serializable, so activityModel must implement it for the
                // whole record to travel to the next screen under the constants.activityModel key.
                bundle.putSerializable(constants.activityModel, model);
                bundle.putString(constants.screenName,"myActivity");
                Log.e("event Id",model.getEventId());
                // Event id "2" opens myActivityDetail, while ids "1" and "3" both open
                // onlineActivity; the id string is compared exactly.
                if(model.getEventId().equals("2")) {
                     intent=new Intent(context,myActivityDetail.class);
                }
                else{
                    if(model.getEventId().equals("1")){
                        intent=new Intent(context,onlineActivity.class);
                    }
                    else if(model.getEventId().equals("3")){
                        intent=new Intent(context,onlineActivity.class);
                    }
                }
                intent.putExtras(bundle);
                // These are the same clear-top and clear-task flags the settings menu adds to most
                // of its screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    /**
     * Caches the row's root view and its three text views from my_activities_item, so binding does
     * not search the view tree again.
     */
    class viewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView txtName,txtDate,txtTime;
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            txtName=view.findViewById(R.id.aname);
            txtDate=view.findViewById(R.id.adate);
            txtTime=view.findViewById(R.id.atime);
        }
    }
}
