/*
 * Lists event type names and hands the tapped one back to the hosting context via
 * GetRecyclerViewItem.listenerMethod with its name and numeric id. It reuses the city list row
 * layout and its tv_cityName view, so both lists render alike. The context must implement
 * GetRecyclerViewItem, because the cast happens on every tap.
 */
package com.velsator.solution.freer.Addapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.Interface.GetRecyclerViewItem;
import com.velsator.solution.freer.Models.EventTypeModel;
import com.velsator.solution.freer.R;

import java.util.List;

public class EventTypeAddapter extends RecyclerView.Adapter<EventTypeAddapter.imageViewHolder> {
    public Context context;
    List<EventTypeModel> eventTypeModels;
    GetRecyclerViewItem getRecyclerViewItem;

    public EventTypeAddapter(Context context, List<EventTypeModel> eventTypeModels) {
        this.context = context;
        this.eventTypeModels = eventTypeModels;

    }
    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout as CitiesListAddapter; the holder below depends on tv_cityName being present
        // in it.
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.cities_list_item_layout, parent, false);
        return new imageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
        final EventTypeModel eventTypeModel = this.eventTypeModels.get(position);
        //setting up views data here :);

        holder.cityName.setText(eventTypeModel.getEventType());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecyclerViewItem =(GetRecyclerViewItem) context;
                // getId must parse as an int, e.g. "3" passes 3; a non-numeric id throws
                // NumberFormatException when the row is tapped.
                getRecyclerViewItem.listenerMethod(eventTypeModel.getEventType(),Integer.parseInt(eventTypeModel.getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return eventTypeModels.size();
    }


    public class imageViewHolder extends RecyclerView.ViewHolder {
        View view;
        /**
         * Named cityName because of the shared layout; here it shows the event type.
         */
        TextView cityName;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cityName = (TextView) view.findViewById(R.id.tv_cityName);

        }
    }
}
