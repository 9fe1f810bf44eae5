/*
 * Draws a view's whole window hierarchy into a new ARGB_8888 bitmap the size of the root view, and
 * returns null if that fails.
 */
package com.velsator.solution.freer.UIUpdates;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Screenshot {

    public static Bitmap takeScreenShotOfRootView(View view) {
        try {
            View root = view.getRootView();
            // Uses four bytes per pixel, so a 1080 by 1920 root takes about 8.3 MB. A root that
            // has not been laid out yet has width 0, which makes createBitmap throw and this
            // method return null.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
