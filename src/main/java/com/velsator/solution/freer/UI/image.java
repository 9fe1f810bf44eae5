/*
 * Shows the session user's full name and profile picture, and the back image acts like the system
 * back button.
 */
package com.velsator.solution.freer.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsator.solution.freer.R;
import com.velsator.solution.freer.prefrence.constants;
import com.velsator.solution.freer.prefrence.sessions;
import com.squareup.picasso.Picasso;

public class image extends AppCompatActivity implements View.OnClickListener {

    //Object
    private sessions mSession;
    private constants mConstant;

    //UI
    private ImageView imgProfileImage;
    private ImageView imgBack;
    private TextView txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        mSession = new sessions(image.this);
        mConstant = new constants(image.this);

        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        imgProfileImage = (ImageView)findViewById(R.id.imgProfile);

        Log.e("here","https://www.social-app.example/social/"+mSession.getImage());
        txtName=findViewById(R.id.txtPersonName);
        txtName.setText(mSession.getFirst_name()+" "+mSession.getLast_name());

        // Picasso loads the image path saved in the session, appended to a fixed base address, and
        // crops it to fill the view; the avatar drawable shows while loading and if loading fails.
        Picasso.with(image.this)
                .load("https://www.social-app.example/social/"+ mSession.getImage())
                .centerCrop()
                .fit()
                .error(R.drawable.avatar)
                .placeholder(R.drawable.avatar)
                .into(imgProfileImage);


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch(id)
        {
            // Only the back image has this listener, so no other id reaches this switch.
            case R.id.imgBack:

                onBackPressed();

                break;
        }

    }
}
