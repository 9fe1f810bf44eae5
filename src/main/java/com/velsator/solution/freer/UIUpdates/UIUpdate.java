/*
 * Gives a screen a set of UI helpers built around one root view and Context: styled snackbars, a
 * blocking progress dialog and custom dialogs. All the custom dialogs share one Dialog instance,
 * so opening one replaces the content and button listeners of whichever was shown before. The
 * progress helpers share one ProgressDialog: setProgressDialog shows it, and only
 * DismissProgressDialog closes it. ShowRatingDialog requires the Context to implement
 * GetActivityRating. It tracks the chosen stars in a field and reports the rating, the two ids and
 * a "true"/"false" flag through listenerMethod.
 */
package com.velsator.solution.freer.UIUpdates;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsator.solution.freer.Interface.GetActivityRating;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.newUi.UnratedActivities;

public class UIUpdate
{
    /**
     * A single instance, so a second setProgressDialog call only retitles the dialog already on
     * screen.
     */
    private ProgressDialog progressDialog;
    private View mainLayout;
    /**
     * Reused by every Show*Dialog method; each call resets its content view before wiring the
     * buttons.
     */
    Dialog customDialog;
    Context context;
    /**
     * rat holds the chosen rating as text, and "" means none chosen; israting is passed to the
     * listener as "true" or "false".
     */
    String rat="",israting="false";
    public UIUpdate(View mainLayout, Context context) {
        this.mainLayout = mainLayout;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        customDialog=new Dialog(context);
    }

    /**
     * The same as the View constructor; Java picks this overload at compile time when the argument
     * is statically a RelativeLayout.
     */
    public UIUpdate(RelativeLayout mainLayout, Context context) {
        this.mainLayout = mainLayout;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        customDialog=new Dialog(context);
    }

    /**
     * Shows a message at the top of the screen on the snakebarBackground colour.
     */
    public void showSnackBar(String msg) {
        Snackbar snackbar = Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT);
        // Overrides LENGTH_SHORT, so the snackbar stays for 4000 ms.
        snackbar.setDuration(4000);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.snakebarBackground));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        // Reloads the font asset on every call; createFromAsset throws a RuntimeException if the
        // file is missing.
        Typeface face=Typeface.createFromAsset(context.getAssets(),"font/twcen.ttf");
        textView.setTypeface(face);
        textView.setGravity(Gravity.CENTER);
        // Uses COMPLEX_UNIT_PX because getDimension already returns pixels; using SP here would
        // scale the size twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        try {
            // The params type depends on the snackbar's parent: a CoordinatorLayout parent gives
            // CoordinatorLayout params. Otherwise this cast throws and the catch retries with
            // FrameLayout params, which throws in turn if that cast also fails.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            sbView.setLayoutParams(params);

        }catch (Exception e){
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            sbView.setLayoutParams(params);
        }
        snackbar.show();
    }

    /**
     * Identical to showSnackBar except for the colorPrimary background; ShowRatingDialog uses it
     * when OK is pressed with no rating.
     */
    public void showSnackBarDark(String msg) {
        Snackbar snackbar = Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(4000);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        Typeface face=Typeface.createFromAsset(context.getAssets(),"font/twcen.ttf");
        textView.setTypeface(face);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            sbView.setLayoutParams(params);

        }catch (Exception e){
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            sbView.setLayoutParams(params);
        }
        snackbar.show();
    }

    /**
     * Adds a warning icon to the left of the text and anchors the bar at the bottom rather than
     * the top.
     */
    public void showWarningSnackBar(String msg) {
        Snackbar snackbar = Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(4000);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.snakebarBackground));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        Typeface face=Typeface.createFromAsset(context.getAssets(),"font/twcen.ttf");
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_white, 0, 0, 0);
        // Sets the gap between the warning icon and the text.
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
        textView.setTypeface(face);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)sbView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            sbView.setLayoutParams(params);

        }catch (Exception e){
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            sbView.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void setProgressDialog(String title,String msg)
    {
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        // Back presses cannot close it, so every caller must pair this with DismissProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    public void DismissProgressDialog()
    {
        progressDialog.dismiss();
    }
        /**
         * OK starts UnratedActivities but leaves this dialog open; only the cancel button
         * dismisses it.
         */
        public void ShowratingInfoDialog()
    {
        customDialog.setContentView(R.layout.ratinginfo_dialog);
        Button btnOk = (Button) customDialog.findViewById(R.id.btn_single_dialog_okR);
        Button btnNo = (Button) customDialog.findViewById(R.id.btn_single_dialog_cancleR);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent in=new Intent(context,UnratedActivities.class);
                context.startActivity(in);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                customDialog.dismiss();
            }
        });
        // With the dialog not cancelable, only its buttons can close it.
        customDialog.setCancelable(false);
        customDialog.show();
    }
    public void ShowSingleButtonDialog(String title, String message)
    {
        customDialog.setContentView(R.layout.single_button_dialogbox);
        Button btnOk = (Button) customDialog.findViewById(R.id.btn_single_dialog_ok);
        TextView dtitle= (TextView) customDialog.findViewById(R.id.single_dialogTitle);
        TextView dmsg=(TextView) customDialog.findViewById(R.id.single_dialogMessage);
        // Assumes single_button_dialogbox defines both text views; a missing id makes findViewById
        // return null and this line throw.
        dtitle.setText(title);
        dmsg.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                customDialog.dismiss();
            }
        });
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * aid and userid are final so the click listeners can pass them unchanged to listenerMethod.
     */
    public void ShowRatingDialog(String activityName, final String aid, final String userid)
    {
        customDialog.setContentView(R.layout.rating_dialog_layout);
        Button btnOk = (Button) customDialog.findViewById(R.id.btn_single_dialog_okR);
        Button btnNo = (Button) customDialog.findViewById(R.id.btn_single_dialog_cancleR);
        TextView dtitle= (TextView) customDialog.findViewById(R.id.single_dialogTitleR);
        final RatingBar ratebar= (RatingBar)customDialog.findViewById(R.id.ratebar);
        dtitle.setText(activityName);
        // Throws ClassCastException when the Context does not implement GetActivityRating.
        final GetActivityRating getActivityRating = (GetActivityRating) context;
        // Each opening starts with no rating chosen.
        rat="";
        ratebar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged (RatingBar ratingBar, float v, boolean b) {
                 // Stores the float as text, so three stars becomes "3.0". The boolean b is
                 // ignored, so changes made from code are recorded too.
                 rat=v+"";
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                customDialog.dismiss();
                // Cancel always reports an empty rating with israting "false".
                israting="false";
                rat="";
                getActivityRating.listenerMethod(rat,aid,userid,israting);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no star chosen, OK closes the dialog and shows a snackbar instead of
                // calling the listener, so the dialog has to be opened again.
                if(rat.equals(""))
                {
                    customDialog.dismiss();
                    // Uses the shared mainLayout as the anchor, so the message shows on the host
                    // screen after the dialog closes.
                    showSnackBarDark("Select Rating");

                }
                else
                {
                    customDialog.dismiss();
                    // For example, choosing four stars calls listenerMethod("4.0", aid, userid,
                    // "true").
                    israting="true";
                    getActivityRating.listenerMethod(rat,aid, userid,israting);
                }

            }
        });
        customDialog.setCancelable(false);
        customDialog.show();
    }
    /**
     * Hides the soft keyboard for the focused view of the given activity.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View is used so that getWindowToken is never
        // called on null.
        if (view == null) {
            view = new View(activity);
        }
        // The flag value 0 applies neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard
        // is not kept open by either restriction.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
