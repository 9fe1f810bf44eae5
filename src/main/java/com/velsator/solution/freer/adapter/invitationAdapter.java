package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class invitationAdapter extends RecyclerView.Adapter<invitationAdapter.viewHolder> {
    private Context context;
    private ArrayList<activityModel> mainList;

    public invitationAdapter(Context context, ArrayList<activityModel> mainList, View view) {
        this.context = context;
        this.mainList = mainList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_activities_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        final activityModel model = mainList.get(position);
        holder.txtName.setText(model.getName());
        holder.txtDate.setText(model.getDate());
        holder.txtTime.setText(model.getTime());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (model.getEventId().equals("2")) {
                    intent = new Intent(context, myActivityDetail.class);
                } else {
                    intent = new Intent(context, onlineActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(constants.activityModel, model);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtDate, txtTime;
        private View view;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            txtName = itemView.findViewById(R.id.aname);
            txtDate = itemView.findViewById(R.id.adate);
            txtTime = itemView.findViewById(R.id.atime);
        }
    }
}
