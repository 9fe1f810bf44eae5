package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.view.View;

import com.velsator.solution.freer.model.activityModel;

import java.util.ArrayList;

/**
 * The invitations a user received: rows as EventAdapter shows them, opening the activity's detail.
 */
public class invitationAdapter extends EventAdapter {

    public invitationAdapter(Context context, ArrayList<activityModel> mainList, View view) {
        super(context, mainList);
    }
}
