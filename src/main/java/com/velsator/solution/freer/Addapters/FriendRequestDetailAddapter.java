/*
 * Shows incoming friend requests with photo, name and city, and lets the user accept or reject
 * each one on the server. A confirm or cancel tap checks the network and a non-empty session user
 * id, records the row index in the shared position field, then starts an AsyncTask that shows a
 * progress dialog, sends a GET with both ids and reads the reply. onPostExecute parses the JSON
 * reply and, on success, removes the row at the stored index, redraws the list and lowers the
 * stored request count in Sessions. Tapping elsewhere on the row opens FriendDetail for the
 * requester.
 */
package com.velsator.solution.freer.Addapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.FriendRequestModel;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestDetailAddapter extends RecyclerView.Adapter<FriendRequestDetailAddapter.imageViewHolder> {
    public Context context;
    List<FriendRequestModel> friendRequestModels;
    Constant constant;
    UIUpdate uiUpdate;
    Sessions sessions;
    /**
     * The layout handed to UIUpdate, which uses it for its snackbars and progress dialog.
     */
    RelativeLayout relativeLayout;
    /**
     * Index of the row whose accept or cancel task is running, kept as a string; set on click,
     * read in onPostExecute and set back to null after a successful removal. Only one value is
     * held for the whole adapter.
     */
    String position;

    public FriendRequestDetailAddapter(Context context, List<FriendRequestModel> friendRequestModels, RelativeLayout relativeLayout) {
        this.context = context;
        this.friendRequestModels = friendRequestModels;
        constant = new Constant();
        sessions = new Sessions();
        this.relativeLayout = relativeLayout;
        // Built after relativeLayout is assigned, because UIUpdate receives that field.
        uiUpdate = new UIUpdate(this.relativeLayout, context);
    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.friend_request_item_layout, parent, false);
        return new imageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, final int index) {
        final FriendRequestModel friendRequestModel = friendRequestModels.get(index);

        //setting up views data here :);

        final String url = (friendRequestModel.getImage());

        // Every photo is scaled to fill the view, cropped to its centre and rotated 90 degrees;
        // the avatar drawable is shown when loading fails.
        Picasso.with(context).load(url)
                .fit().centerCrop().rotate(90)
                .error(R.drawable.avatar)
                .into(holder.imageView);
        holder.name.setText(friendRequestModel.getName());
        holder.city.setText(friendRequestModel.getCity());

        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network, or with no stored user id, the tap does nothing and shows no
                // message.
                if (constant.getNetworkInfo(context)) {
                    if (!sessions.getUser_id(context).equals("")) {
                        // index is the position captured at bind time; onPostExecute removes that
                        // index from the list.
                        position = Integer.toString(index);
                        // Arguments go as the user's id, then the requester's id; doInBackground
                        // reads them as s_id and m_id in that order.
                        new acceptRequestTask().execute(sessions.getUser_id(context), friendRequestModel.getId());
                    }
                }
            }
        });
        holder.btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constant.getNetworkInfo(context)) {
                    if (!sessions.getUser_id(context).equals("")) {
                        position = Integer.toString(index);
                        new cancleRequestTask().execute(sessions.getUser_id(context), friendRequestModel.getId());
                    }
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendDetail.class);
                // FriendDetail receives the requester's id under the key "uid".
                intent.putExtra("uid", friendRequestModel.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendRequestModels.size();
    }


    public class imageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        View view;
        TextView name, city;
        Button btn_confirm, btn_cancle;

        public imageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            city = (TextView) view.findViewById(R.id.friend_city_name);
            name = (TextView) view.findViewById(R.id.friend_request_name);
            btn_confirm = (Button) view.findViewById(R.id.friend_btn_cofirm);
            btn_cancle = (Button) view.findViewById(R.id.friend_btn_cancle);
            imageView = (CircleImageView) view.findViewById(R.id.friend_request_image);
        }
    }

    /**
     * Accepts one request; run with (user id, requester id).
     */
    public class acceptRequestTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens on the UI thread before the request and is dismissed first in
            // onPostExecute, whatever the outcome.
            uiUpdate.setProgressDialog("", "Adding Friend...");
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try {
                String s_id = strings[0];
                String m_id = strings[1];
                // For user id 5 and requester id 17 the URL ends in
                // "Welcome/acceptRequest?m_id=17&s_id=5"; the ids are appended as given, without
                // URL encoding.
                URL url = new URL(constant.getApiUrl() + "Welcome/acceptRequest?m_id=" + m_id + "&s_id=" + s_id);
                Log.i("UrlCheck1", url.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.connect();
                InputStream is1 = connection.getInputStream();
                // The body is decoded as ISO-8859-1 and lines are joined with no separator, so a
                // reply spread over several lines becomes one string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is1, "iso-8859-1"));
                String line = "";
                String check = "";
                while ((line = reader.readLine()) != null) {
                    check = check + line;
                }
                reader.close();
                is1.close();
                connection.disconnect();
                Log.i("ResultCheck", check);
                result = check;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    // Expects an object with string fields "message" and "f_count"; a missing key
                    // throws JSONException, which is only logged, so no snackbar appears.
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    String f_count = jsonObject.getString("f_count");
                    Log.i("jsonObject1", jsonObject.toString());
                    // Only the exact text "Accepted Request" changes local state; a message not
                    // matched below leaves the list unchanged without any notice.
                    if (message.equals("Accepted Request")) {
                        sessions.setFriend_count(f_count, context);
                        // remove(int) is given the parsed index, so the stored string must still
                        // be a valid position in the list.
                        friendRequestModels.remove(Integer.parseInt(position));
                        // Redraws the whole list, since removing one row shifts every later index.
                        notifyDataSetChanged();
                        position = null;
                        uiUpdate.showSnackBarDark("You both are now Friends");
                        // The stored count is a numeric string read, decremented and written back;
                        // for "4" this stores "3".
                        sessions.setSendRequest(context,Integer.toString(Integer.parseInt(sessions.getSendRequest(context))-1));
                    } else if (message.equals("Request Not Exist")) {
                        uiUpdate.showSnackBarDark("Request Does Not Exist");
                    } else if (message.equals("Failed")) {
                        uiUpdate.showSnackBarDark("Request Accept Failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                uiUpdate.showSnackBarDark("Request Accept Failed");
            }

        }
    }

    /**
     * Rejects one request; same arguments and flow as acceptRequestTask, with a different endpoint
     * and reply format.
     */
    public class cancleRequestTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiUpdate.setProgressDialog("", "Please Wait...");
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try {
                String s_id = strings[0];
                String m_id = strings[1];
                // Same query layout as the accept call, pointing at cancleRequestwithids.
                URL url = new URL(constant.getApiUrl() + "Welcome/cancleRequestwithids?m_id=" + m_id + "&s_id=" + s_id);
                Log.i("UrlCheck1", url.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.connect();
                InputStream is1 = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is1, "iso-8859-1"));
                String line = "";
                String check = "";
                while ((line = reader.readLine()) != null) {
                    check = check + line;
                }
                reader.close();
                is1.close();
                connection.disconnect();
                Log.i("ResultCheck", check);
                result = check;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            uiUpdate.DismissProgressDialog();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    Log.i("jsonObject1", jsonObject.toString());
                    // Here success is the message "true"; the reply carries no f_count, so the
                    // friend count is left as is and no success snackbar is shown.
                    if (message.equals("true")) {
                        friendRequestModels.remove(Integer.parseInt(position));
                        notifyDataSetChanged();
                        position = null;
                        sessions.setSendRequest(context,Integer.toString(Integer.parseInt(sessions.getSendRequest(context))-1));
                    } else if (message.equals("false")) {
                        uiUpdate.showSnackBarDark("Request Cancle Failed");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the request threw, so the user sees the same failure text as
                // a "false" reply.
                uiUpdate.showSnackBarDark("Request Cancle Failed");
            }

        }
    }

}
