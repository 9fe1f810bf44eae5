/*
 * Lists incoming friend requests, each with a photo, name, city and confirm and cancel buttons,
 * and sends the chosen answer to the server in the background. A button tap stores the row index
 * in the shared position field. It then starts acceptRequestTask or cancleRequestTask with the
 * session user id and the request's id. Each task shows a progress dialog, makes a GET request and
 * reads the whole reply as text. Back on the UI thread it parses the JSON, removes the row and
 * updates session counters on success, and shows a snackbar for some outcomes. Tapping elsewhere
 * on a row opens FriendDetail.
 */
package com.velsator.solution.freer.adapter;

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
import android.widget.TextView;

import com.velsator.solution.freer.Models.FriendRequestModel;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UI.FriendDetail;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.velsator.solution.freer.prefrence.uiUpdate;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class friendsRequest extends RecyclerView.Adapter<friendsRequest.imageViewHolder> {
    private Context context;
    private ArrayList<FriendRequestModel> mainList;
    private constants mConstant;
    private sessions mSessions;
    private uiUpdate mUiUpdate;
    /**
     * Index of the row waiting for a server reply, stored as a decimal string. A button tap sets
     * it, onPostExecute reads it and clears it, and only the most recent tap's index is kept.
     */
    String position;

    public friendsRequest(Context context, ArrayList<FriendRequestModel> mainList,View view) {
        this.context=context;
        this.mainList=mainList;
        mConstant=new constants(context);
        mSessions=new sessions(context);
        // The view passed in goes to uiUpdate, which both tasks use for the progress dialog and
        // the snackbar messages.
        mUiUpdate=new uiUpdate(view,context);

    }

    @NonNull
    @Override
    public imageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_request_item_layout,parent,false);
        return new imageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull imageViewHolder holder, int position) {
        final FriendRequestModel friendRequestModel=mainList.get(position);
        // Uses the same Picasso chain as the friend list: fit to the measured view, center crop,
        // rotate 90 degrees, and show the avatar on error.
        Picasso.with(context).load(friendRequestModel.getImage()).fit()
                .centerCrop().rotate(90).error(R.drawable.avatar).into(holder.imageView);
        holder.name.setText(friendRequestModel.getName());
        holder.city.setText(friendRequestModel.getCity());

        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the index from bind time. A success calls notifyDataSetChanged, so
                // every row is rebound and the indices stay in step: after index 1 of 3 is
                // removed, the row that was at index 2 rebinds as 1.
                final int positon=position;

                // The task starts only when getNetworkInfo returns true and the stored user id is
                // not the string "0". Otherwise the tap does nothing and shows no message.
                if(mConstant.getNetworkInfo()) {
                    if (!mSessions.getUser_id().equals("0")) {
                        friendsRequest.this.position=Integer.toString(positon);
                        new acceptRequestTask().execute(mSessions.getUser_id(), friendRequestModel.getId());
                    }
                }
            }
        });
        holder.btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int positon=position;
                if(mConstant.getNetworkInfo()) {
                    if (!mSessions.getUser_id().equals("0")) {
                        friendsRequest.this.position=Integer.toString(positon);
                        // The arguments are the user id and then the request id, in the same order
                        // as for accepting.
                        new cancleRequestTask().execute(mSessions.getUser_id(), friendRequestModel.getId());
                    }
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FriendDetail.class);
                // The id is sent under the literal key "uid", not under the constants key the
                // other adapters use.
                intent.putExtra("uid",friendRequestModel.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    public class imageViewHolder extends RecyclerView.ViewHolder{
        Button btn_confirm,btn_cancle;
        TextView name,city;
        View view;
        CircleImageView imageView;

        public imageViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            city=itemView.findViewById(R.id.friend_city_name);
            name=itemView.findViewById(R.id.friend_request_name);
            btn_confirm=itemView.findViewById(R.id.friend_btn_cofirm);
            btn_cancle=itemView.findViewById(R.id.friend_btn_cancle);
            imageView=itemView.findViewById(R.id.friend_request_image);
        }
    }

    /**
     * Accepts the request at index position. params[0] is the session user id and is sent as s_id;
     * params[1] is the request id and is sent as m_id.
     */
    public class acceptRequestTask extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the network call, so the dialog is visible
            // while doInBackground runs.
            mUiUpdate.setProgressDialog("","Adding Friend...");
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection mHttpURLConnection=null;
            try {
                String sender_id=params[0];
                String m_id=params[1];
                // For example, user id 12 and request id 40 give acceptRequest?m_id=40&s_id=12.
                URL mUrl=new URL("https://www.social-app.example/social/Welcome/acceptRequest?m_id="+m_id+"&s_id="+sender_id);
                Log.i("UrlCheck1",mUrl.toString());

                mHttpURLConnection=(HttpURLConnection)mUrl.openConnection();
                mHttpURLConnection.setRequestMethod("GET");

                mHttpURLConnection.setDoOutput(false);
                mHttpURLConnection.setDoInput(true);
                mHttpURLConnection.connect();

                InputStream mStream=mHttpURLConnection.getInputStream();
                // The body is decoded as ISO-8859-1 and its lines are joined with no separator, so
                // a two-line reply {"a": and 1} becomes {"a":1}.
                BufferedReader mBufferedReader=new BufferedReader(new InputStreamReader(mStream,"iso-8859-1"));
                StringBuilder builder=new StringBuilder();
                String line="";
                while ((line=mBufferedReader.readLine())!=null) {
                    builder.append(line);
                }
                mBufferedReader.close();
                mStream.close();
                mHttpURLConnection.disconnect();
                Log.i("ResultCheck",builder.toString());
                return builder.toString();

            }  catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mHttpURLConnection!=null) mHttpURLConnection.disconnect();
            }
            // Reached after any MalformedURLException or IOException, including an error status
            // that getInputStream raises as an IOException; the finally block has already
            // disconnected by then.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed first, so it also closes on a null reply or a JSON error.
            mUiUpdate.DismissProgressDialog();
            if (s!=null){
                try {
                    //remove request and add friend accept
                    JSONObject jsonObject=new JSONObject(s);
                    // getString throws JSONException if message or f_count is missing, which skips
                    // every branch below, so no row is removed.
                    String acceptMsg=jsonObject.getString("message");
                    String friendCount=jsonObject.getString("f_count");
                    Log.i("jsonObject1",jsonObject.toString());
                    // Any message other than the three tested leaves the list and the counters
                    // unchanged and shows nothing.
                    if (acceptMsg.equals("Accepted Request")){
                        mSessions.setFriend_count(friendCount);
                        // position is parsed back to an int, so "2" removes the third row; it is
                        // set to null once it has been used.
                        mainList.remove(Integer.parseInt(position));
                        notifyDataSetChanged();
                        position=null;
                        mUiUpdate.showSnackBarDark("You both are now Friends");
                        // The stored sendRequest counter must hold a decimal integer; "5", for
                        // example, is rewritten as "4".
                        mSessions.setSendRequest(Integer.toString(Integer.parseInt(mSessions.getSendRequest())-1));
                    }
                    else if (acceptMsg.equals("Request Not Exist")){
                        mUiUpdate.showSnackBarDark("Request Does Not Exist");
                    }
                    else if (acceptMsg.equals("Failed")){
                        mUiUpdate.showSnackBarDark("Request Accept Failed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Declines the request at index position. Unlike accepting, the reply's message is "true" or
     * "false" and there is no friend count to store.
     */
    public class cancleRequestTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mUiUpdate.setProgressDialog("","Please Wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection mHttpURLConnection=null;
            try {
                String m_id=params[0];
                String s_id=params[1];
                // The first argument, the session user id, is sent as s_id and the second, the
                // request id, as m_id; 12 and 40 give m_id=40&s_id=12.
                URL mUrl=new URL("https://www.social-app.example/social/Welcome/cancleRequestwithids?m_id="+s_id+"&s_id="+m_id);
                Log.i("UrlCheck1",mUrl.toString());

                mHttpURLConnection=(HttpURLConnection)mUrl.openConnection();
                mHttpURLConnection.setRequestMethod("GET");

                mHttpURLConnection.setDoOutput(false);
                mHttpURLConnection.setDoInput(true);
                mHttpURLConnection.connect();

                InputStream mStream=mHttpURLConnection.getInputStream();
                BufferedReader mBufferedReader=new BufferedReader(new InputStreamReader(mStream,"iso-8859-1"));
                StringBuilder builder=new StringBuilder();
                String line="";
                while ((line=mBufferedReader.readLine())!=null) {
                    builder.append(line);
                }
                mBufferedReader.close();
                mStream.close();
                mHttpURLConnection.disconnect();
                Log.i("ResultCheck",builder.toString());
                return builder.toString();

            }  catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mHttpURLConnection!=null) mHttpURLConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mUiUpdate.DismissProgressDialog();
            if (s!=null){
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String cancleMsg=jsonObject.getString("message");
                    Log.i("jsonObject1",jsonObject.toString());
                    // On "true" the row is removed and the sendRequest counter drops by one, but
                    // no snackbar is shown and the friend count stays unchanged.
                    if (cancleMsg.equals("true")){
                        mainList.remove(Integer.parseInt(position));
                        notifyDataSetChanged();
                        position=null;
                        mSessions.setSendRequest(Integer.toString(Integer.parseInt(mSessions.getSendRequest())-1));
                    }
                    else if (cancleMsg.equals("false")){
                        mUiUpdate.showSnackBarDark("Request Cancle Failed");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
