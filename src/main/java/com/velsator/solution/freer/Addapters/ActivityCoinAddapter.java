/*
 * Shows a list of activity records as rows with name, date, time and rating, and opens
 * ActivityDetail for the tapped row. onCreateViewHolder inflates coin_item_layout once per holder,
 * onBindViewHolder fills that holder from the CoinModel at the given position and attaches a new
 * click listener, and getItemCount sizes the list from the same List the caller passed in. The
 * adapter keeps that list by reference, so the caller must call a notify method after changing it.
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
import com.velsator.solution.freer.Models.CoinModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.ActivityDetail;

import java.util.List;

public class ActivityCoinAddapter extends RecyclerView.Adapter<ActivityCoinAddapter.imageViewHolder> {
    public Context context;
    /**
     * Rows are read straight from this list; row i in the RecyclerView is index i here.
     */
    List<CoinModel> coinModels;
    Constant constant;

    public ActivityCoinAddapter(Context context, List<CoinModel> coinModels) {
        this.context = context;
        this.coinModels = coinModels;
        constant = new Constant();
    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.coin_item_layout, parent, false);
        return new imageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, final int position) {
        // Final so the click listener keeps the model bound at this moment, not whatever the
        // recycled holder shows later.
        final CoinModel coinModel = coinModels.get(position);

        //setting up views data here :);

        holder.name.setText(coinModel.getaName());
        holder.date.setText(coinModel.getAdate());
        holder.time.setText(coinModel.getAtime());
        holder.rating.setText(coinModel.getArating());


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field of the model is sent as an extra under a short key, and "info" is
                // set to the fixed value "previous" for every row of this list.
                Intent intent = new Intent(context, ActivityDetail.class);
                intent.putExtra("aname", coinModel.getaName());
                intent.putExtra("adate", coinModel.getAdate());
                intent.putExtra("atime", coinModel.getAtime());
                intent.putExtra("ades", coinModel.getAdesc());
                intent.putExtra("alat", coinModel.getAlat());
                intent.putExtra("alang", coinModel.getAlang());
                intent.putExtra("aisapprove", coinModel.getAisApproved());
                intent.putExtra("aprefGender", coinModel.getaPrefferedGender());
                intent.putExtra("alocation", coinModel.getLocationame());
                intent.putExtra("aid", coinModel.getAid());
                intent.putExtra("info", "previous");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return coinModels.size();
    }


    /**
     * Looks up the four TextViews once per inflated row, so binding only has to set text.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView name, date, time, rating;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) view.findViewById(R.id.aname_coin);
            date = (TextView) view.findViewById(R.id.adate_coin);
            time = (TextView) view.findViewById(R.id.atime_coin);
            rating = (TextView) view.findViewById(R.id.arating_coin);
        }
    }

}
