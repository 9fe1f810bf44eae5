/*
 * Shows a full-screen splash layout and warns with a snackbar when there is no network. It then
 * opens HomeActivity after the delay from Constant.getSplashExpire() and finishes itself. initView
 * must run before anything else in onCreate, because it creates the Constant and UIUpdate objects
 * that the network check and the timer use.
 */
package com.velsator.solution.freer.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Prefrences.Sessions;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.UIUpdates.UIUpdate;
import com.velsator.solution.freer.ViewController.StatusBarController;
import com.velsator.solution.freer.newUi.HomeActivity;

public class SplashScreen extends AppCompatActivity {

    private UIUpdate uiUpdate;
    private Constant con;
    RelativeLayout mainLayout;
    Sessions sessions;
    private String dateToStr = null;
    StatusBarController statusBarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the network check, since con and uiUpdate are still null until initView
        // assigns them.
        initView();
        if (!con.getNetworkInfo(SplashScreen.this)) {
            uiUpdate.showWarningSnackBar("INTERNET NOT CONNECTED!");
        }
        try {
            // The delay runs on a plain background thread so the UI thread keeps drawing the
            // splash layout while it waits.
            Thread timer = new Thread() {
                public void run() {
                    try {
                        sleep(con.getSplashExpire());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This sits in finally, so HomeActivity opens whether the sleep finishes
                        // normally or throws, and the user is never left on the splash screen.
                        Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                        intent.putExtra("Back", "");
                        SplashScreen.this.finish();
                        startActivity(intent);
                    }
                }
            };
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initView() {

        statusBarController = new StatusBarController();
        statusBarController.HideStatusBar(getWindow().getDecorView());
        setContentView(R.layout.activity_splash_screen);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        con = new Constant();
        sessions = new Sessions();
        // UIUpdate is given mainLayout, so the layout must already be inflated by setContentView
        // above.
        uiUpdate = new UIUpdate(mainLayout, SplashScreen.this);
    }
}
