/*
 * Shows friends as rows with a round photo, full name and city. Tapping a row opens friendsDetail
 * and passes only that friend's id. Each bind loads the photo asynchronously through Picasso and
 * sets the text fields directly from the model.
 */
package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.FriendListModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.newUi.friendsDetail;
import com.velsator.solution.freer.prefrence.constants;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.imageViewHolder> {

    public Context context;
    List<FriendListModel> friendListModels;
    Constant constant;



    public FriendAdapter(Context context, List<FriendListModel> friendListModels) {
        this.context=context;
        this.friendListModels=friendListModels;
        constant=new Constant();
    }


    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.friendlist_item_layout,parent,false);
        return new imageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
         final FriendListModel friendListModel=friendListModels.get(position);
         // fit() sizes the image to the view once it is measured, and centerCrop fills the circle.
         // rotate(90) turns the picture a quarter turn, and the avatar drawable replaces it if
         // loading fails.
         Picasso.with(context).load(friendListModel.getImage()).fit()
                .centerCrop().rotate(90).error(R.drawable.avatar).into(holder.imageView);
        // First and last name are joined by one space, so "Ana" and "Ruiz" show as "Ana Ruiz"; a
        // null part appears as the text null.
        holder.name.setText(friendListModel.getFirstname()+" "+friendListModel.getLastname());
        holder.cityname.setText(friendListModel.getCity());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, friendsDetail.class);
                // The id is sent under the static constants.userId key, and the receiving screen
                // has to read that same key.
                intent.putExtra(constants.userId, friendListModel.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendListModels.size();
    }

    /**
     * Looks up the child views once per inflated row, so each bind reuses them.
     */
    public class imageViewHolder extends RecyclerView.ViewHolder{
        CircleImageView imageView;
        TextView name,cityname;
        View view;
        public imageViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            name=itemView.findViewById(R.id.name_friend);
            cityname=itemView.findViewById(R.id.cityname);
            imageView=itemView.findViewById(R.id.friendImage);
        }
    }
}
