/*
 * Lists join requests for events, reusing the friend request row layout. Each row shows the
 * requester's name, the event name with its date and time, and a fixed avatar. The confirm and
 * cancel buttons both go through answerRequest, differing only in endpoint name and success
 * message; a "true" reply removes the row from mainList. Tapping elsewhere on the row opens
 * FriendDetail for the requesting user. The list is the caller's own and is shrunk in place.
 */
package com.velsator.solution.freer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.model.joinActivityModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class joinActivityAdapter extends RecyclerView.Adapter<joinActivityAdapter.viewHolder> {
    private Context context;
    private ArrayList<joinActivityModel> mainList;
    private constants mConstant;
    private sessions mSessions;
    private uiUpdate mUiUpdate;

    public joinActivityAdapter(Context context, ArrayList<joinActivityModel> mainList, View view) {
        this.context = context;
        this.mainList = mainList;
        mConstant = new constants(context);
        mSessions = new sessions(context);
        mUiUpdate = new uiUpdate(view, context);
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The borrowed friend_request_item_layout's city text view carries the event line here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_request_item_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        final joinActivityModel model = mainList.get(position);
        holder.name.setText(model.getUserName());
        // Builds the event line, for example "Hike (2020-01-05 9:5)" from name, date and time.
        holder.event.setText(model.getEventName() + " (" + model.getDate() + " " + model.getTime() + ")");
        // Every row gets the bundled avatar; no picture is loaded from the model.
        holder.imageView.setImageResource(R.drawable.avatar);
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint name and the success message are the only differences between
                // accept and decline.
                answerRequest("accept_event_request", model, "Request Accepted");
            }
        });
        holder.btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerRequest("decline_event_request", model, "Request Declined");
            }
        });
        // The listener is on the whole item view, so a tap outside the two buttons opens the
        // requester's FriendDetail, with the id under "uid".
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendDetail.class);
                intent.putExtra("uid", model.getUserId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    private void answerRequest(String api, final joinActivityModel model, final String doneMsg) {
        // The offline check comes before any dialog is shown, so an offline tap only shows the
        // connection_error snackbar and sends nothing.
        if (!mConstant.getNetworkInfo()) {
            mUiUpdate.showSnackBarDark(context.getResources().getString(R.string.connection_error));
            return;
        }
        final ProgressDialog pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("\tPlease Wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // Builds, for example, Welcome/accept_event_request?requestId=5&user_id=12. The request id
        // comes from the model and the user id from the session.
        String url = constants.API_URL + "Welcome/" + api + "?requestId=" + model.getRequestId() + "&user_id=" + mSessions.getUser_id();
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                pdLoading.dismiss();
                try {
                    // Only a message of "true" removes the row; any other value leaves it in place
                    // and shows "Request Failed".
                    if (new JSONObject(response).getString("message").equals("true")) {
                        // Removes this model rather than a position saved at bind time, because
                        // earlier removals shift the positions while requests are in flight.
                        mainList.remove(model);
                        // Redraws every row, so the rows after the removed one are rebound at
                        // their new positions.
                        notifyDataSetChanged();
                        mUiUpdate.showSnackBarDark(doneMsg);
                    } else {
                        mUiUpdate.showSnackBarDark("Request Failed");
                    }
                } catch (Exception e) {
                    // The dialog is already closed at this point, so a body that isn't JSON is
                    // only logged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog. The row stays, so the user can answer it
                // again.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(context);
        // With zero retries, each accept or decline is sent once, with CONNECTION_TIMEOUT as its
        // only timeout. A slow reply becomes an error, not a second request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 0, 1));
        requestQueue.add(stringRequest);
    }

    /**
     * Caches the row's views so binding needs no lookups.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        Button btn_confirm, btn_cancle;
        TextView name, event;
        CircleImageView imageView;
        View view;

        public viewHolder(View itemView) {
            super(itemView);
            // Keeps the item view itself so the bind can set the row-wide click listener on it.
            view = itemView;
            name = itemView.findViewById(R.id.friend_request_name);
            event = itemView.findViewById(R.id.friend_city_name);
            btn_confirm = itemView.findViewById(R.id.friend_btn_cofirm);
            btn_cancle = itemView.findViewById(R.id.friend_btn_cancle);
            imageView = itemView.findViewById(R.id.friend_request_image);
        }
    }
}
