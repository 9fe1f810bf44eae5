/*
 * Feeds a RecyclerView with people who can be invited to one event. Each row shows the name, the
 * city with a "(Friend)" tag where it applies, a picture and an invite icon. Tapping the icon
 * sends a GET to Welcome/send_invitation, but only for a row not yet invited, while a user is
 * logged in and the device is online. The GET carries the session's user id, the event id given at
 * construction and the person's id. On a "true" reply the model is marked invited and its row is
 * rebound, which swaps the icon and blocks further sends. The models in mainList are the caller's
 * objects and are changed in place.
 */
package com.velsator.solution.freer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.model.invitePersonModel;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class invitePersonAdapter extends RecyclerView.Adapter<invitePersonAdapter.viewHolder> {
    private ArrayList<invitePersonModel> mainList;
    private Context context;
    private String eventId;
    private constants mConstant;
    private sessions mSessions;
    private uiUpdate mUiUpdate;

    /**
     * view anchors the snackbars. The list is kept by reference, so later changes made to it by
     * the caller need a notify call before they show.
     */
    public invitePersonAdapter(ArrayList<invitePersonModel> mainList, Context context, View view, String eventId) {
        this.mainList = mainList;
        this.context = context;
        this.eventId = eventId;
        mConstant = new constants(context);
        mSessions = new sessions(context);
        mUiUpdate = new uiUpdate(view, context);
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse search_item_layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        final invitePersonModel model = mainList.get(position);
        // The shown name is the first and last name joined by one space.
        holder.txtName.setText(model.getF_name() + " " + model.getL_name());
        // A friend's city shows as, for example, "Lahore (Friend)"; everyone else shows the bare
        // city name.
        holder.txtCity.setText(model.getFriend() ? model.getCityName() + " (Friend)" : model.getCityName());
        // Picasso fits, center-crops and rotates the picture by 90 degrees into the circle view,
        // and shows R.drawable.avatar when the load fails.
        Picasso.with(context).load(model.getImage()).fit()
                .centerCrop().rotate(90).error(R.drawable.avatar).into(holder.imgPerson);
        // The icon is set from the model on every bind, so a recycled holder never keeps the
        // previous row's icon.
        holder.imgIcon.setImageResource(model.getInvite() ? R.drawable.sent_request : R.drawable.send_request);
        // A new listener is set on each bind and captures this row's model, replacing the one left
        // by the holder's previous row.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing, with no message, when the person is already invited or the
                // session's user id is "0".
                if (!model.getInvite() && !mSessions.getUser_id().equals("0")) {
                    if (mConstant.getNetworkInfo()) {
                        sendInvitation(model);
                    } else {
                        mUiUpdate.showSnackBarDark(context.getResources().getString(R.string.connection_error));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    private void sendInvitation(final invitePersonModel model) {
        final ProgressDialog pdLoading = new ProgressDialog(context);
        // The non-cancelable dialog stays up until one of the two listeners dismisses it.
        pdLoading.setMessage("\tSending Invitation...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // The ids go into the query string, for example userId=12&eventId=3&invitedId=40, built
        // from the session, the constructor's eventId and the model.
        String url = constants.API_URL + "Welcome/send_invitation?userId=" + mSessions.getUser_id()
                + "&eventId=" + eventId + "&invitedId=" + model.getId();
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                pdLoading.dismiss();
                try {
                    // Only a message of "true" counts as sent. The dialog is already closed at
                    // this point, so a body that isn't JSON just logs the exception and shows no
                    // snackbar.
                    if (new JSONObject(response).getString("message").equals("true")) {
                        // The flag is set before notifying, so the rebind picks sent_request and
                        // the guard in the click listener refuses a second send.
                        model.setInvite(true);
                        // Looks up the model's current position instead of using the one from bind
                        // time, because the list may have changed while the request was running.
                        notifyItemChanged(mainList.indexOf(model));
                        mUiUpdate.showSnackBarDark("Invitation Sent");
                    } else {
                        mUiUpdate.showSnackBarDark("Invitation Failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only closes the dialog. The icon keeps send_request, so the user can
                // tap again.
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(context);
        // Allows one retry with a backoff multiplier of 1. The retry's timeout is the first one
        // plus the first one times 1, so a first timeout of 5000 ms becomes 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(constants.CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(stringRequest);
    }

    /**
     * Caches the four views of search_item_layout that onBindViewHolder fills, looking each one up
     * once per holder.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtCity;
        CircleImageView imgPerson;
        ImageView imgIcon;

        public viewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.search_friend_name);
            txtCity = itemView.findViewById(R.id.search_friend_city);
            imgPerson = itemView.findViewById(R.id.search_user_image);
            imgIcon = itemView.findViewById(R.id.search_friend_icon);
        }
    }
}
