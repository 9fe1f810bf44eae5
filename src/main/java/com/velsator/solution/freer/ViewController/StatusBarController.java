/*
 * Two screen helpers: one hides the status and navigation bars for immersive fullscreen, the other
 * tints the status bar with the app's accent color.
 */
package com.velsator.solution.freer.ViewController;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.velsator.solution.freer.R;

public class StatusBarController {

    public void HideStatusBar(View view){
        // The layout flags lay content out as if the bars were absent, and IMMERSIVE keeps them
        // hidden until the user swipes from an edge.
        int newUiOption=View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_IMMERSIVE;
        view.setSystemUiVisibility(newUiOption);
    }

    public void SetStatusBarColor(Window window, Context context){
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(context,R.color.colorAccent));
        }
    }
}
