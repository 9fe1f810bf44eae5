/*
 * Binds activity models to rows that show a name and a location. A tap on a row opens a detail
 * screen and passes the tapped model as a serializable extra. The model's event id picks the
 * screen: "2" opens myActivityDetail and any other value opens onlineActivity. The list can be
 * replaced through setMainList, and the row count follows whichever list is current.
 */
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

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.imageViewHolder> {
    private Context context;
    private ArrayList<activityModel> mainList;
    /**
     * Supplies the bundle key under which the model is passed.
     */
    private constants mConstants;

    /**
     * Swaps the backing list without notifying the RecyclerView, so rows refresh only after a
     * notify call or a rebind.
     */
    public void setMainList(ArrayList<activityModel> mainList) {
        this.mainList = mainList;
    }

    public EventAdapter(Context context, ArrayList<activityModel> mainList) {
        this.context=context;
        this.mainList=mainList;
        mConstants=new constants(context);
    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attended_event_item, parent, false);
        return new EventAdapter.imageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
        final activityModel model=mainList.get(position);
        holder.name.setText(model.getName());
        holder.location.setText(model.getLocation());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The comparison is on strings, so an id of "2" opens myActivityDetail while "02"
                // or "3" opens onlineActivity; a null id throws here.
                if(model.getEventId().equals("2")) {
                    intent = new Intent(context, myActivityDetail.class);
                } else {
                    intent = new Intent(context, onlineActivity.class);
                }
                Bundle bundle = new Bundle();
                // The item is read from mainList when the tap happens, so after a setMainList call
                // the same index in the new list is what gets sent.
                bundle.putSerializable(mConstants.activityModel,mainList.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    public class imageViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView location;
        TextView name;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.eventname);
            location = itemView.findViewById(R.id.eventlocation);
        }
    }
}
