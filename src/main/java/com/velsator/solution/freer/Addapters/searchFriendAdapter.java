/*
 * Shows search results as people rows and lets the user send or cancel a friend request from each
 * row's status icon. Each model's friend detail value is a drawable id that doubles as the row's
 * friend state: 0 hides the icon, addfriend triggers a send, alreadyfriend does nothing, and any
 * other value triggers a cancel. Both requests are Volley GETs carrying the current user id from
 * sessions, the target id and the stored search string. The JSON array the server returns is
 * scanned for the target, and its is_friend value is mapped back to a drawable that is written
 * into the list and redrawn.
 */
package com.velsator.solution.freer.Addapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velsator.solution.freer.Models.PeopleAttendModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class searchFriendAdapter extends RecyclerView.Adapter<searchFriendAdapter.searchFriendViewHolder> {
    private Context context;
    private ArrayList<PeopleAttendModel> mainList;
    private ConstraintLayout mainViewLayout;
    private sessions mSessions;
    private uiUpdate mUiUpdate;
    private constants mConstant;
    /**
     * Read only when a request URL is built; if it is still null at that point, String.valueOf
     * sends the literal text "null".
     */
    private String searchString;

    /**
     * Initial timeout in milliseconds for both request types.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public searchFriendAdapter(Context context, ArrayList<PeopleAttendModel> mainList, ConstraintLayout mainViewLayout) {
        this.context = context;
        this.mainList = mainList;
        this.mainViewLayout = mainViewLayout;

        mConstant = new constants(context);
        // The session helper supplies the current user id, which every request sends as the
        // sender.
        mSessions = new sessions(context);
        mUiUpdate = new uiUpdate(mainViewLayout, context);
    }

    @Override
    @NonNull
    public searchFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout, parent, false);
        return new searchFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final searchFriendViewHolder viewHolder, final int i) {
        // model and i are captured for the listeners; i is the bind-time position that is later
        // used to write the server result back.
        final PeopleAttendModel model = mainList.get(i);
        viewHolder.txtPersonName.setText(model.getName());
        viewHolder.txtCity.setText(model.getCity());
        // Every photo is scaled to fill the view, rotated 90 degrees, and replaced with the avatar
        // drawable if loading fails.
        Picasso.with(context).load(model.getImage()).fit().centerCrop().rotate(90).error(R.drawable.avatar).into(viewHolder.imgPerson);
        // A friend detail of 0 means no status, so the icon is hidden; any non-zero value is used
        // directly as the icon drawable.
        if (model.getFriendDetail() != 0) {
            viewHolder.imgIcon.setImageResource(model.getFriendDetail());
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
        } else viewHolder.imgIcon.setVisibility(View.GONE);
        viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                implementClick(model, viewHolder, i);
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere else on the row opens the person's detail screen, keyed by
                // their id under "uid".
                Intent intent = new Intent(context, FriendDetail.class);
                intent.putExtra("uid", model.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Chooses the request from the icon's drawable id: addfriend sends, alreadyfriend is ignored,
     * and every other id, including send_request, cancels. Example: a row that shows send_request
     * after a send goes to cancelFriendRequest on its next tap.
     */
    private void implementClick(PeopleAttendModel model, searchFriendViewHolder viewHolder, int position) {
        if (model.getFriendDetail() == R.drawable.addfriend)
            this.sentFriendRequest(mSessions.getUser_id(), model.getId(), position);
        else if (model.getFriendDetail() != R.drawable.alreadyfriend)
            this.cancelFriendRequest(mSessions.getUser_id(), model.getId(), position);
    }


    @Override
    public int getItemCount() {
        return mainList.size();
    }

    public class searchFriendViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPersonName, txtCity;
        private ImageView imgPerson, imgIcon;
        private RelativeLayout mainLayout;

        View view;

        public searchFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPersonName = (TextView) itemView.findViewById(R.id.search_friend_name);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.clickLayout);
            txtCity = (TextView) itemView.findViewById(R.id.search_friend_city);
            imgPerson = (CircleImageView) itemView.findViewById(R.id.search_user_image);
            imgIcon = (ImageView) itemView.findViewById(R.id.search_friend_icon);
            this.view = itemView;

        }
    }

    /**
     * Sends a friend request to the server and updates the row's
     * request icon from the returned list.
     */

    private void sentFriendRequest(final String senderId, final String receiverId, final int position) {

        // The dialog is not cancelable, so it blocks the screen until one of three dismiss calls
        // runs: after a response whether or not it parses, after an unexpected exception, or on a
        // network error.
        final ProgressDialog pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("\tSending Friend Request...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // Only the search string is encoded; the sender and receiver ids are appended as they are,
        // so they must not contain characters that need escaping.
        String url = "https://www.app-server.example/social/Welcome/sendFriendRequest?m_id=" + senderId + "&s_id=" + receiverId
                + "&r_status=1&deleted=0&s_text=" + Uri.encode(String.valueOf(searchString));
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                /*Here we will parse the response*/
                Log.e("response", response);
                try {
                    if (response != null) {
                        try {
                            // The body must be a JSON array of user objects, each with string
                            // fields id and is_friend; a body that is not an array throws
                            // JSONException, which is logged and leaves the row unchanged.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.e("activityData", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only the entry for the receiver updates the row; if no entry
                                // matches, the icon keeps its old drawable.
                                if (jsonObject.getString("id").equals(receiverId)) {
                                    String friendStatus = jsonObject.getString("is_friend");
                                    // Maps is_friend to an icon: "RequestSent" gives send_request,
                                    // "Friend" gives alreadyfriend, and any other text falls back
                                    // to addfriend.
                                    int imgRequest = R.drawable.addfriend;
                                    Log.e("requestData", "" + R.drawable.addfriend);
                                    if (friendStatus.equals("RequestSent")) {
                                        imgRequest = R.drawable.send_request;
                                    } else if (friendStatus.equals("Friend"))
                                        imgRequest = R.drawable.alreadyfriend;
                                    Log.e("requestData", "" + imgRequest);
                                    // Writes by the position captured at bind time, so the list
                                    // must not be reordered or shrunk while a request runs;
                                    // otherwise a different row changes, or get throws and the
                                    // outer catch logs it.
                                    mainList.get(position).setFriendDetail(imgRequest);
                                    notifyItemChanged(position);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {

                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(context);
        // With a 10000 ms timeout, one retry and a backoff multiplier of 1, Volley gives the first
        // attempt 10 s and the retry 20 s, since the timeout grows by itself times the multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(stringRequest);
    }


    /**
     * Cancels a pending friend request on the server and updates the row's
     * request icon from the returned list.
     */

    private void cancelFriendRequest(String senderId, final String receiverId, final int position) {

        // Follows the same flow as sentFriendRequest, including the non-cancelable dialog and its
        // three dismiss paths, but calls the cancel endpoint without the extra status parameters.
        final ProgressDialog pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("\tCancel Friend Request...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        // Again only the search string is encoded, so the ids must already be URL-safe.
        String url = "https://www.app-server.example/social/Welcome/cancleRequest?m_id=" + senderId + "&s_id=" + receiverId
                + "&s_text=" + Uri.encode(String.valueOf(searchString));
        Log.e("response", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                /*Here we will parse the response*/
                Log.e("response", response);
                try {
                    if (response != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.e("activityData", jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Keep this is_friend mapping identical to the one in
                                // sentFriendRequest, since both write the same icon value that
                                // implementClick reads on the next tap.
                                if (jsonObject.getString("id").equals(receiverId)) {
                                    String friendStatus = jsonObject.getString("is_friend");
                                    int imgRequest = R.drawable.addfriend;
                                    if (friendStatus.equals("RequestSent")) {
                                        imgRequest = R.drawable.send_request;
                                    } else if (friendStatus.equals("Friend"))
                                        imgRequest = R.drawable.alreadyfriend;

                                    mainList.get(position).setFriendDetail(imgRequest);
                                    notifyItemChanged(position);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    pdLoading.dismiss();
                } catch (Exception e) {

                    pdLoading.dismiss();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdLoading.dismiss();
                error.printStackTrace();
            }
        }) {
        };
        RequestQueue requestQueue = constants.requestQueue(context);
        // Same timeout and single retry as the send request, so a slow cancel can also wait up to
        // 10 s and then 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT, 1, 1));
        requestQueue.add(stringRequest);
    }
}
