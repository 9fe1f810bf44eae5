/*
 * Shows city names in a list and reports a tapped city to the hosting context through
 * GetRecyclerViewItem.listenerMethod, passing the name and the id as an int. The context is cast
 * on each tap, so the context given to the constructor must implement GetRecyclerViewItem or the
 * tap throws ClassCastException.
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
import com.velsator.solution.freer.Models.CitiesListModel;
import com.velsator.solution.freer.R;

import java.util.List;

public class CitiesListAddapter extends RecyclerView.Adapter<CitiesListAddapter.imageViewHolder> {
    public Context context;
    List<CitiesListModel> citiesListModel;
    /**
     * Assigned only inside the click handler, from the context; it stays null until the first tap.
     */
    GetRecyclerViewItem getRecyclerViewItem;

    public CitiesListAddapter(Context context, List<CitiesListModel> citiesListModel) {
        this.context = context;
        this.citiesListModel = citiesListModel;

    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.cities_list_item_layout, parent, false);
        return new imageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
        // Final so the listener keeps the city bound here even after the holder is recycled.
        final CitiesListModel citiesListModel1 = citiesListModel.get(position);

        //setting up views data here :);

        holder.cityName.setText(citiesListModel1.getCityName());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecyclerViewItem =(GetRecyclerViewItem) context;
                // getId is parsed with Integer.parseInt, so it must be a decimal string such as
                // "12", which passes 12; "" or "12a" throws NumberFormatException on tap.
                getRecyclerViewItem.listenerMethod(citiesListModel1.getCityName(),Integer.parseInt(citiesListModel1.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return citiesListModel.size();
    }


    /**
     * Holds the row root, which takes the click, and the single name TextView.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView cityName;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cityName = (TextView) view.findViewById(R.id.tv_cityName);

        }
    }
}
