/*
 * Lists activity entries with their name, date and time, and opens ActivityDetail for the tapped
 * one. The click listener copies every field of the bound ActivityModelList into intent extras
 * under short string keys, so the detail screen gets its data from the intent rather than from
 * this adapter. The backing list can be swapped through setMyActivitiesModels.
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
import com.velsator.solution.freer.Models.ActivityModelList;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.ActivityDetail;

import java.util.List;

public class activityAdapter extends RecyclerView.Adapter<activityAdapter.viewHolder> {

    public Context context;
    List<ActivityModelList> myActivitiesModels;
   Constant constant ;
    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged or a similar
     * notify method afterwards, or the RecyclerView keeps showing and counting the old rows.
     */
    public void setMyActivitiesModels(List<ActivityModelList> myActivitiesModels) {
        this.myActivitiesModels = myActivitiesModels;
    }

    public activityAdapter(Context context, List<ActivityModelList> myActivitiesModels) {
        this.context = context;
        this.myActivitiesModels = myActivitiesModels;
         constant = new Constant();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_activities_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int i) {
        // The final local lets the listener below use the item that was bound at this position.
        final ActivityModelList myActivitiesModel = myActivitiesModels.get(i);
        holder.name.setText(myActivitiesModel.getName());
        holder.date.setText(myActivitiesModel.getDate());
        holder.time.setText(myActivitiesModel.getTime());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each key here names an extra that ActivityDetail receives; renaming a key on one
                // side only makes the detail screen read a missing extra as its default value.
                Intent intent = new Intent(context, ActivityDetail.class);
                intent.putExtra("aname", myActivitiesModel.getName());
                intent.putExtra("adate", myActivitiesModel.getDate());
                intent.putExtra("atime", myActivitiesModel.getTime());
                intent.putExtra("ades", myActivitiesModel.getDesc());
                intent.putExtra("alat", myActivitiesModel.getLat());
                intent.putExtra("alang", myActivitiesModel.getLang());
                intent.putExtra("aisapprove", myActivitiesModel.getIsApproved());
                intent.putExtra("aprefGender", myActivitiesModel.getPrefGeder());
                intent.putExtra("alocation", myActivitiesModel.getLocation());
                intent.putExtra("aid", myActivitiesModel.getId());
                intent.putExtra("info", myActivitiesModel.getInfo());
                intent.putExtra("type",myActivitiesModel.getType());
                // The event id goes out under "typeID", while getId goes out under "aid"; the two
                // are separate values.
                intent.putExtra("typeID",myActivitiesModel.getEventId());
                intent.putExtra("isRegistered", myActivitiesModel.getIsRegistered());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myActivitiesModels.size();
    }

    /**
     * Caches the three text views and the root view, looked up once for each inflated row.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView name, date, time;
        View view;

        public viewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.aname);
            date = (TextView) itemView.findViewById(R.id.adate);

            time = (TextView) itemView.findViewById(R.id.atime);
        }

    }
}
