/*
 * Underlines a TextView's text by adding the underline paint flag and keeping its other paint
 * flags.
 */
package com.velsator.solution.freer.ViewController;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

public class UnderLineText {

    public void setUnderLine(Context context, TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
