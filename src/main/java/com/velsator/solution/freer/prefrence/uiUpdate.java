/*
 * Groups UI helpers for one screen: styled snack bars anchored on the view passed in, one reusable
 * progress dialog, custom dialogs that share a single Dialog object, and a keyboard hider. Each
 * snack bar is built fresh with the app colors, a centered TwCen font loaded from assets and a
 * fixed duration, then shown. The dialog methods reload the shared Dialog's layout on every call,
 * so showing a second dialog replaces the content of the first. The rating dialog reports its
 * result back to the hosting context through GetActivityRating.
 */
package com.velsator.solution.freer.prefrence;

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
import android.widget.TextView;

import com.velsator.solution.freer.Interface.GetActivityRating;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.newUi.UnratedActivities;

public class uiUpdate {
    /**
     * Anchor for every snack bar; Snackbar.make searches upward from this view for a parent to
     * attach to.
     */
    private View mainLayout;
    Context context;
    /**
     * Created once in the constructor and reused by setProgressDialog and DismissProgressDialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by the three dialog methods; each call replaces its content view and its button
     * listeners.
     */
    Dialog customDialog;
    /**
     * Holds the chosen star value as text and is empty while no rating has been picked; for
     * example, 3.5 stars gives "3.5".
     */
    String rat = "";
    /**
     * Sent to the listener as "true" after a confirmed rating and as "false" after a cancel.
     */
    String isRating = "false";

    public uiUpdate(View mainLayout, Context context) {
        this.mainLayout = mainLayout;
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        customDialog = new Dialog(context);
    }

    public void showSnackBar(String massage) {
        Snackbar snackbar = Snackbar.make(mainLayout, massage, Snackbar.LENGTH_SHORT);
        // setDuration(1000) overrides LENGTH_SHORT, so the bar stays for one second.
        snackbar.setDuration(1000);
        View view = snackbar.getView();

        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        // The font is read from assets on every call, and a missing font file throws here before
        // the bar is shown.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/twcen.ttf");
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        snackbar.show();
    }

    /**
     * Builds the same bar as showSnackBar, with the same color, font and one-second duration.
     */
    public void showSnackBarDark(String massage) {

        Snackbar snackbar = Snackbar.make(mainLayout, massage, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(1000);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/twcen.ttf");
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        snackbar.show();
    }

    public void showWarningSnackBar(String msg) {

        Snackbar snackbar = Snackbar.make(mainLayout, msg, Snackbar.LENGTH_SHORT);
        // Warning bars stay for four seconds and use their own background color plus a leading
        // warning icon.
        snackbar.setDuration(4000);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.snakebarBackground));
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/twcen.ttf");
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_white, 0, 0, 0);
        tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
        tv.setTypeface(typeface);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.snackbar_textsize));
        tv.setTextColor(context.getResources().getColor(R.color.colorWhite));

        // The snackbar may sit in a CoordinatorLayout or a FrameLayout
        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            view.setLayoutParams(params);
        } catch (Exception e) {
            // Runs when the parameters are not CoordinatorLayout parameters and applies BOTTOM
            // gravity in the same way.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            view.setLayoutParams(params);
        }

        snackbar.show();

    }

    /**
     * Reuses the single dialog, so a second call only updates the title and message of the dialog
     * already showing. The back button cannot dismiss it; only DismissProgressDialog does.
     */
    public void setProgressDialog(String title, String message) {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void DismissProgressDialog() {
        progressDialog.dismiss();
    }

    public void ShowRatingInfoDialog() {
        customDialog.setContentView(R.layout.ratinginfo_dialog);
        Button close = (Button) customDialog.findViewById(R.id.btn_single_dialog_okR);
        Button cancle = (Button) customDialog.findViewById(R.id.btn_single_dialog_cancleR);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialog.dismiss();
                // The OK button closes the dialog and then opens UnratedActivities from the stored
                // context.
                Intent intent = new Intent(context, UnratedActivities.class);
                context.startActivity(intent);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });


        customDialog.setCancelable(false);
        customDialog.show();
    }

    public void ShowSingleButtonDialog(String title, String message) {
        // Title and message come from the arguments, and the only button closes the dialog, which
        // cannot be cancelled any other way.
        customDialog.setContentView(R.layout.single_button_dialogbox);
        Button close = (Button) customDialog.findViewById(R.id.btn_single_dialog_ok);
        TextView titleTxt = (TextView) customDialog.findViewById(R.id.single_dialogTitle);
        TextView messageTxt = (TextView) customDialog.findViewById(R.id.single_dialogMessage);
        titleTxt.setText(title);
        messageTxt.setText(message);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setCancelable(false);
        customDialog.show();
    }

    public void ShowRatingDialog(String title, final String aid, final String userid) {
        customDialog.setContentView(R.layout.rating_dialog_layout);
        Button close = (Button) customDialog.findViewById(R.id.btn_single_dialog_okR);
        Button cancle = (Button) customDialog.findViewById(R.id.btn_single_dialog_cancleR);
        TextView titleTxt = (TextView) customDialog.findViewById(R.id.single_dialogTitleR);
        RatingBar ratingBar = (RatingBar) customDialog.findViewById(R.id.ratebar);

        titleTxt.setText(title);
        rat = ""; // a new dialog starts with no rating chosen
        // The hosting context must implement GetActivityRating to receive the result
        final GetActivityRating getActivityRating = (GetActivityRating) context;
        // Each change overwrites rat, so only the last value chosen before OK is reported.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                rat = v + "";

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                isRating = "false";
                rat = "";
                // Cancel reports an empty rating with "false", for example listenerMethod("", aid,
                // userid, "false").
                getActivityRating.listenerMethod(rat, aid, userid, isRating);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK with no rating closes the dialog and shows a snack bar without calling the
                // listener. With 4 stars chosen, it sends ("4.0", aid, userid, "true").
                if (rat.equals("")) {
                    customDialog.dismiss();
                    showSnackBarDark("Select Rating");
                } else {
                    customDialog.dismiss();
                    isRating = "true";
                    getActivityRating.listenerMethod(rat, aid, userid, isRating);
                }
            }
        });

        customDialog.setCancelable(false);
        customDialog.show();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, a new unattached view is used so that there is a view to
            // call getWindowToken on.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
